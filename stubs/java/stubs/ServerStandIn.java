package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the app's web servers: every `*.example` host the code names (update, templates,
 * feedback, vote, app store, push, statistics, share, smart matching), which stubs/hosts maps to
 * 127.0.0.1. One HTTP server on 127.0.0.1 port 80 (the port the code's URLs name); each area adds its
 * endpoints from its own file (see {@link #areas()}), keyed by request path.
 */
public final class ServerStandIn {

	/** One endpoint: answers a request from the area's own state. */
	public interface Endpoint {
		Reply handle(Request request) throws Exception;
	}

	/** The request as the endpoint sees it: query and form fields merged into params. */
	public static final class Request {
		public final String method;
		public final String host;
		public final String path;
		public final String query;
		public final Map<String, String> params = new LinkedHashMap<String, String>();
		public final Map<String, List<String>> headers;
		public final byte[] body;

		Request(String method, String host, String path, String query, Map<String, List<String>> headers, byte[] body) {
			this.method = method;
			this.host = host;
			this.path = path;
			this.query = query;
			this.headers = headers;
			this.body = body;
			parseForm(query, params);
			String type = header("Content-Type");
			if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
				parseForm(bodyText(), params);
			}
		}

		public String param(String name) {
			return params.get(name);
		}

		public String bodyText() {
			return new String(body, StandardCharsets.UTF_8);
		}

		public String header(String name) {
			for (Map.Entry<String, List<String>> e : headers.entrySet()) {
				if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
					return e.getValue().get(0);
				}
			}
			return null;
		}
	}

	/** What an endpoint answers. */
	public static final class Reply {
		public final int status;
		public final String type;
		public final byte[] body;

		public Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}

		public static Reply json(Object value) {
			return new Reply(200, "application/json; charset=UTF-8", toJson(value).getBytes(StandardCharsets.UTF_8));
		}

		public static Reply text(String text) {
			return new Reply(200, "text/plain; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
		}

		public static Reply html(String text) {
			return new Reply(200, "text/html; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
		}

		public static Reply bytes(byte[] data, String type) {
			return new Reply(200, type, data);
		}

		public static Reply status(int status) {
			return new Reply(status, "text/plain", new byte[0]);
		}
	}

	public static final String HOST = "127.0.0.1";
	public static final int PORT = 80;

	private static final Map<String, Endpoint> endpoints = new ConcurrentHashMap<String, Endpoint>();
	private static final List<Runnable> resets = new ArrayList<Runnable>();
	private static HttpServer server;

	private ServerStandIn() {
	}

	/** The areas: one line each, registering that area's endpoints (and its reset). */
	private static void areas() {
		UpdateService.register();
		TemplateService.register();
		StatisticsService.register();
		SpeedService.register();
		PublicSites.register();
		VoteService.register();
		AppStoreService.register();
		FeedbackService.register();
		PushService.register();
		SmartMatchService.register();
	}

	/** Starts the server once per JVM (a server left by an earlier class loader is closed first). */
	public static synchronized void start() {
		if (server != null) {
			return;
		}
		lockMachine();
		areas();
		server = listen(HOST, PORT, "stubs.ServerStandIn", new Dispatch() {
			@Override
			public Reply dispatch(Request request) throws Exception {
				Endpoint endpoint = endpoints.get(request.path);
				if (endpoint == null) {
					// a path ending in "/" serves everything below it (file downloads); the longest such path wins
					String best = "";
					for (Map.Entry<String, Endpoint> e : endpoints.entrySet()) {
						if (e.getKey().endsWith("/") && request.path.startsWith(e.getKey()) && e.getKey().length() > best.length()) {
							endpoint = e.getValue();
							best = e.getKey();
						}
					}
				}
				return endpoint == null ? Reply.status(404) : endpoint.handle(request);
			}
		});
	}

	/** Registers an endpoint for a request path (a path ending in "/" takes everything below it). */
	public static void on(String path, Endpoint endpoint) {
		endpoints.put(path, endpoint);
	}

	/** Registers how an area clears its state. */
	public static synchronized void onReset(Runnable reset) {
		resets.add(reset);
	}

	/** Clears every area's state (a test calls this through StandIns.start()). */
	public static synchronized void reset() {
		for (Runnable r : resets) {
			r.run();
		}
	}

	// ---- shared by the stand-ins of this folder ----

	/**
	 * The stand-ins' addresses and ports are the machine's, not the JVM's: test JVMs run one after another.
	 * The first start in a JVM waits (at most 10 minutes) for a lock that the JVM then keeps until it ends.
	 */
	static void lockMachine() {
		synchronized (System.class) {
			if (System.getProperties().get("stubs.lock") != null) {
				return;
			}
			try {
				java.nio.channels.FileChannel channel = java.nio.channels.FileChannel.open(
						java.nio.file.Paths.get(System.getProperty("java.io.tmpdir"), "stubs-standins.lock"),
						java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.WRITE);
				long end = System.currentTimeMillis() + 10 * 60 * 1000;
				java.nio.channels.FileLock lock;
				while ((lock = channel.tryLock()) == null) {
					if (System.currentTimeMillis() > end) {
						throw new IllegalStateException("another test JVM holds the stand-ins for more than 10 minutes");
					}
					Thread.sleep(200);
				}
				System.getProperties().put("stubs.lock", lock);
			} catch (IOException | InterruptedException e) {
				throw new IllegalStateException("cannot lock the stand-ins", e);
			}
		}
	}

	interface Dispatch {
		Reply dispatch(Request request) throws Exception;
	}

	/**
	 * Binds an HTTP server on host:port. Its handle is kept in the system properties under key, so that a
	 * server bound by another class loader (Robolectric sandboxes) is closed before binding again.
	 */
	static HttpServer listen(String host, int port, String key, final Dispatch dispatch) {
		Object old = System.getProperties().get(key);
		if (old instanceof HttpServer) {
			((HttpServer) old).stop(0);
		}
		try {
			HttpServer s = HttpServer.create(new InetSocketAddress(host, port), 0);
			s.createContext("/", exchange -> serve(exchange, dispatch));
			s.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, key);
				t.setDaemon(true);
				return t;
			}));
			s.start();
			System.getProperties().put(key, s);
			return s;
		} catch (IOException e) {
			throw new IllegalStateException("cannot listen on " + host + ":" + port, e);
		}
	}

	private static void serve(HttpExchange exchange, Dispatch dispatch) throws IOException {
		Reply reply;
		try {
			byte[] body = readAll(exchange.getRequestBody());
			String host = exchange.getRequestHeaders().getFirst("Host");
			if (host != null && host.indexOf(':') > 0) {
				host = host.substring(0, host.indexOf(':'));
			}
			Request request = new Request(exchange.getRequestMethod(), host, exchange.getRequestURI().getPath(),
					exchange.getRequestURI().getRawQuery(), exchange.getRequestHeaders(), body);
			reply = dispatch.dispatch(request);
		} catch (Exception e) {
			e.printStackTrace();
			reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
		exchange.getResponseHeaders().set("Content-Type", reply.type);
		exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(reply.body);
		out.close();
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	static void parseForm(String text, Map<String, String> into) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String part : text.split("&")) {
			if (part.isEmpty()) {
				continue;
			}
			int eq = part.indexOf('=');
			String k = eq < 0 ? part : part.substring(0, eq);
			String v = eq < 0 ? "" : part.substring(eq + 1);
			into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	/** JSON text of a Map / Collection / String / Number / Boolean / null. */
	public static String toJson(Object v) {
		StringBuilder b = new StringBuilder();
		if (v == null) {
			b.append("null");
		} else if (v instanceof Map) {
			b.append('{');
			boolean first = true;
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
				if (!first) {
					b.append(',');
				}
				first = false;
				b.append(toJson(String.valueOf(e.getKey()))).append(':').append(toJson(e.getValue()));
			}
			b.append('}');
		} else if (v instanceof Collection) {
			b.append('[');
			boolean first = true;
			for (Object o : (Collection<?>) v) {
				if (!first) {
					b.append(',');
				}
				first = false;
				b.append(toJson(o));
			}
			b.append(']');
		} else if (v instanceof Number || v instanceof Boolean) {
			b.append(v);
		} else {
			b.append('"');
			for (char c : v.toString().toCharArray()) {
				if (c == '"' || c == '\\') {
					b.append('\\').append(c);
				} else if (c < 0x20) {
					b.append(String.format("\\u%04x", (int) c));
				} else {
					b.append(c);
				}
			}
			b.append('"');
		}
		return b.toString();
	}

	/** A map from alternating keys and values, for JSON replies. */
	public static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			m.put(String.valueOf(kv[i]), kv[i + 1]);
		}
		return m;
	}
}
