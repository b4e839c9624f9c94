package de.hu.wbi.textmining;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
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
		Process p = start(dir, javaArgs);
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		Thread errReader = copyInBackground(p.getErrorStream(), err);
		try (OutputStream in = p.getOutputStream()) {
			in.write(stdin.getBytes(StandardCharsets.UTF_8));
		}
		Result r = new Result();
		r.out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		r.exit = p.waitFor();
		errReader.join();
		r.err = err.toString(StandardCharsets.UTF_8);
		return r;
	}

	public static Process start(File dir, String... javaArgs) throws IOException {
		List<String> cmd = new ArrayList<String>(Arrays.asList(
				System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path")));
		cmd.addAll(Arrays.asList(javaArgs));
		return new ProcessBuilder(cmd).directory(dir).start();
	}

	/** Starts a server program; its output is drained so it never blocks. */
	public static Process startServer(File dir, String... javaArgs) throws IOException {
		Process p = start(dir, javaArgs);
		copyInBackground(p.getInputStream(), OutputStream.nullOutputStream());
		copyInBackground(p.getErrorStream(), OutputStream.nullOutputStream());
		return p;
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

	private static Thread copyInBackground(InputStream in, OutputStream out) {
		Thread t = new Thread(() -> {
			try {
				in.transferTo(out);
			} catch (IOException e) {
				// the process ended
			}
		});
		t.start();
		return t;
	}
}
