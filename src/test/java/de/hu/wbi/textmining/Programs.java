package de.hu.wbi.textmining;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts the project's programs in a child JVM, as a user does: java -cp CLASSPATH javaArgs...
 */
public class Programs {

	public static final File ROOT = new File(System.getProperty("user.dir"));

	public static class Result {
		public int exit;
		public String out;
		public String err;
	}

	/** Runs to the end with stdin as input; javaArgs are JVM options, the class and its arguments. */
	public static Result run(File dir, String stdin, String... javaArgs) throws Exception {
		File err = File.createTempFile("stderr", ".txt");
		Process p = builder(dir, javaArgs).redirectError(err).start();
		try (OutputStream in = p.getOutputStream()) {
			in.write(stdin.getBytes(StandardCharsets.UTF_8));
		}
		Result r = new Result();
		r.out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		r.exit = p.waitFor();
		r.err = Files.readString(err.toPath());
		err.delete();
		return r;
	}

	private static ProcessBuilder builder(File dir, String... javaArgs) {
		List<String> cmd = new ArrayList<String>(Arrays.asList(
				System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path")));
		cmd.addAll(Arrays.asList(javaArgs));
		return new ProcessBuilder(cmd).directory(dir);
	}

	/** Starts a server program; its output is thrown away. */
	public static Process startServer(File dir, String... javaArgs) throws IOException {
		return builder(dir, javaArgs).redirectOutput(ProcessBuilder.Redirect.DISCARD)
				.redirectError(ProcessBuilder.Redirect.DISCARD).start();
	}

	/** Sends the request to a server on this machine, closes the output and reads the answer. */
	public static String exchange(int port, String request) throws Exception {
		for (int attempt = 0;; attempt++) {
			try (Socket s = new Socket("localhost", port)) {
				s.getOutputStream().write(request.getBytes(StandardCharsets.UTF_8));
				s.shutdownOutput();
				return new String(s.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			} catch (IOException e) {
				if (attempt > 100) throw e;
				Thread.sleep(200);
			}
		}
	}

	public static int freePort() throws IOException {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	/** Sets a system property back to the value System.setProperty returned. */
	public static void restore(String key, String value) {
		if (value == null) System.clearProperty(key);
		else System.setProperty(key, value);
	}

	/** A token with its surface form as lemma, e.g. tok("binds", "v", "3s"). */
	public static String tok(String sur, String cat, String mor) {
		return "<tok><sur>" + sur + "</sur><lem cat=\"" + cat + "\" mor=\"" + mor + "\">" + sur + "</lem></tok>\n";
	}
}
