package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stands in for the speed-test server (the fixed address the speed tests name, read through
 * unnamed.SpeedServer.host): files to download under /app/file/ and /homenet/file/ on port 80,
 * sent at a paced rate like a line to a distant server, and a TCP sink on port 60080 that takes the
 * upload test's packets. It listens on {@link #HOST}, a loopback address of its own. Also the rating
 * server (router-rating.example, on the server stand-in): /homenet/routerRate_add.action keeps the
 * best download and upload rate posted for each router MAC.
 */
public final class SpeedService {
	public static final String HOST = "127.0.0.3";
	public static final int UPLOAD_PORT = 60080;
	/** Size of every download file, and the pace it is sent at (one CHUNK per CHUNK_PAUSE_MS, about 1 MB/s per connection). */
	public static final int FILE_SIZE = 2 * 1024 * 1024;
	private static final int CHUNK = 16 * 1024;
	private static final long CHUNK_PAUSE_MS = 16;

	private static final AtomicLong uploaded = new AtomicLong();
	private static final AtomicLong downloaded = new AtomicLong();
	private static final Map<String, float[]> bestRates = new LinkedHashMap<String, float[]>();
	private static final Object lock = new Object();

	private SpeedService() {
	}

	static void register() {
		ServerStandIn.onReset(() -> {
			uploaded.set(0);
			downloaded.set(0);
			synchronized (bestRates) {
				bestRates.clear();
			}
		});
		ServerStandIn.on("/homenet/routerRate_add.action", request -> {
			String mac = request.param("mac");
			if (mac == null || request.param("rate") == null || request.param("uprate") == null) {
				return ServerStandIn.Reply.status(400);
			}
			float rate = Float.parseFloat(request.param("rate"));
			float uprate = Float.parseFloat(request.param("uprate"));
			synchronized (bestRates) {
				float[] best = bestRates.get(mac);
				if (best == null) {
					bestRates.put(mac, new float[] { rate, uprate });
				} else {
					best[0] = Math.max(best[0], rate);
					best[1] = Math.max(best[1], uprate);
				}
			}
			return ServerStandIn.Reply.json(ServerStandIn.map("ReturnCode", 200));
		});
		start();
	}

	/** Starts the file server and the upload sink once per JVM (old ones of another class loader closed). */
	private static void start() {
		synchronized (lock) {
			Object old = System.getProperties().get("stubs.SpeedService.http");
			if (old instanceof HttpServer) {
				((HttpServer) old).stop(0);
			}
			old = System.getProperties().get("stubs.SpeedService.upload");
			if (old instanceof ServerSocket) {
				try {
					((ServerSocket) old).close();
				} catch (IOException e) {
					// closed already
				}
			}
			try {
				HttpServer http = HttpServer.create(new InetSocketAddress(HOST, 80), 0);
				http.createContext("/", exchange -> {
					String path = exchange.getRequestURI().getPath();
					if (!path.matches("/[^/]+/file/.+")) {
						exchange.sendResponseHeaders(404, -1);
						exchange.close();
						return;
					}
					exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
					exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
					if ("HEAD".equals(exchange.getRequestMethod())) {
						exchange.getResponseHeaders().set("Content-Length", String.valueOf(FILE_SIZE));
						exchange.sendResponseHeaders(200, -1);
						exchange.close();
						return;
					}
					// a part of the file ("Range: bytes=first-last") or all of it
					int first = 0;
					int last = FILE_SIZE - 1;
					String range = exchange.getRequestHeaders().getFirst("Range");
					if (range != null && range.matches("bytes=\\d+-\\d*")) {
						String[] ends = range.substring(6).split("-", -1);
						first = Math.min(Integer.parseInt(ends[0]), FILE_SIZE);
						if (!ends[1].isEmpty()) {
							last = Math.min(Integer.parseInt(ends[1]), FILE_SIZE - 1);
						}
						exchange.getResponseHeaders().set("Content-Range", "bytes " + first + "-" + last + "/" + FILE_SIZE);
					}
					int length = Math.max(0, last - first + 1);
					exchange.sendResponseHeaders(range != null ? 206 : 200, length == 0 ? -1 : length);
					byte[] chunk = new byte[CHUNK];
					try (OutputStream out = exchange.getResponseBody()) {
						for (int sent = 0; sent < length; sent += CHUNK) {
							int n = Math.min(CHUNK, length - sent);
							out.write(chunk, 0, n);
							out.flush();
							downloaded.addAndGet(n);
							Thread.sleep(CHUNK_PAUSE_MS);
						}
					} catch (IOException | InterruptedException e) {
						// the test stopped reading
					}
				});
				http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
					Thread t = new Thread(r, "stubs.SpeedService.http");
					t.setDaemon(true);
					return t;
				}));
				http.start();
				System.getProperties().put("stubs.SpeedService.http", http);

				final ServerSocket sink = new ServerSocket();
				sink.setReuseAddress(true);
				sink.bind(new InetSocketAddress(HOST, UPLOAD_PORT));
				System.getProperties().put("stubs.SpeedService.upload", sink);
				Thread acceptor = new Thread(() -> {
					while (!sink.isClosed()) {
						try {
							final Socket s = sink.accept();
							Thread reader = new Thread(() -> {
								byte[] buf = new byte[8192];
								try (InputStream in = s.getInputStream()) {
									for (int n; (n = in.read(buf)) > 0; ) {
										uploaded.addAndGet(n);
									}
								} catch (IOException e) {
									// the phone closed the connection
								}
							}, "stubs.SpeedService.upload");
							reader.setDaemon(true);
							reader.start();
						} catch (IOException e) {
							return;
						}
					}
				}, "stubs.SpeedService.accept");
				acceptor.setDaemon(true);
				acceptor.start();
			} catch (IOException e) {
				throw new IllegalStateException("cannot listen on " + HOST, e);
			}
		}
	}

	/** Bytes the upload sink has received since the last reset. */
	public static long uploadedBytes() {
		return uploaded.get();
	}

	/** Bytes of download files sent since the last reset. */
	public static long downloadedBytes() {
		return downloaded.get();
	}

	/** The best {download, upload} rate posted for a router MAC, or null. */
	public static float[] bestRates(String mac) {
		synchronized (bestRates) {
			float[] best = bestRates.get(mac);
			return best == null ? null : best.clone();
		}
	}
}
