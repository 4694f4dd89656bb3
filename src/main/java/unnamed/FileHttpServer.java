package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Serves one file (the app's own APK) over HTTP on a port, to phones that open its address.
 */
public class FileHttpServer implements Runnable {
	private final File file;
	private final ServerSocket serverSocket;

	public FileHttpServer(String fileName, int port) throws IOException {
		file = new File(fileName);
		serverSocket = new ServerSocket(port);
		Thread thread = new Thread(this);
		thread.setDaemon(true);
		thread.start();
	}

	@Override
	public void run() {
		while (!serverSocket.isClosed()) {
			try {
				final Socket socket = serverSocket.accept();
				Thread client = new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							serve(socket);
						} catch (IOException e) {
							// one client failed
						}
					}
				});
				client.setDaemon(true);
				client.start();
			} catch (IOException e) {
				// closed by stop()
			}
		}
	}

	private void serve(Socket socket) throws IOException {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			String line;
			while ((line = reader.readLine()) != null && line.length() > 0) {
				// skip the request line and headers
			}
			OutputStream out = socket.getOutputStream();
			out.write(("HTTP/1.0 200 OK\r\nContent-Type: application/vnd.android.package-archive\r\nContent-Length: "
					+ file.length() + "\r\n\r\n").getBytes("US-ASCII"));
			InputStream in = new FileInputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
			} finally {
				in.close();
			}
			out.flush();
		} finally {
			socket.close();
		}
	}

	public void stop() {
		try {
			serverSocket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
