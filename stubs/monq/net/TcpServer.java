/* Replacement of monq for this project: only what its filters call. */
package monq.net;

import java.io.IOException;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Accepts connections on a port and runs one service per connection on its own thread.
 */
public class TcpServer {
	private final int port;
	private final ServiceFactory factory;
	private PrintStream log;

	public TcpServer(int port, ServiceFactory factory) {
		this.port = port;
		this.factory = factory;
	}

	public void setLogging(PrintStream log) {
		this.log = log;
	}

	public void serve() throws IOException {
		try (ServerSocket server = new ServerSocket(port)) {
			log("% serving on port " + server.getLocalPort());
			while (true) {
				Socket socket = server.accept();
				log("% connection from " + socket.getRemoteSocketAddress());
				try {
					Service service = factory.createService(socket.getInputStream(), socket.getOutputStream(), null);
					new Thread(() -> {
						service.run();
						close(socket);
					}).start();
				} catch (ServiceCreateException e) {
					log("% no service for " + socket.getRemoteSocketAddress() + ": " + e.getCause());
					close(socket);
				}
			}
		}
	}

	private void close(Socket socket) {
		try {
			socket.close();
			log("% closed " + socket.getRemoteSocketAddress());
		} catch (IOException e) {
			log("% closing failed: " + e);
		}
	}

	private void log(String line) {
		if (log != null) log.println(line);
	}
}
