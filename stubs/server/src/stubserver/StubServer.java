/*
 * Stand-in for the app's backend servers (not the real service): a small HTTP server run as its own
 * process. The app reaches it through the JVM's proxy settings, so every host name in the code
 * lands here; an https host arrives as CONNECT and is answered with TLS under a self-signed key.
 * Replies are computed from the request and the in-memory state seeded from data.json.
 *
 * Usage: java stubserver.StubServer PORT DATA_FILE KEYSTORE
 */
package stubserver;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import com.alibaba.fastjson.JSON;

public class StubServer {

	/** Computes the reply to one request: a String, a byte[] (PNG), or any object sent as JSON. */
	public interface Handler {
		Object handle(Request r) throws Exception;
	}

	private final Map<String, Handler> routes = new HashMap<String, Handler>();
	/** Scheme, method and target of the last request to each path, for the tests (/__seen?path=). */
	private final Map<String, String> seen = new ConcurrentHashMap<String, String>();
	private final String dataFile;
	private final SSLContext tls;
	State state;

	public StubServer(String dataFile, String keystore) throws Exception {
		this.dataFile = dataFile;
		KeyStore ks = KeyStore.getInstance("JKS");
		try (InputStream in = new FileInputStream(keystore)) {
			ks.load(in, "changeit".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, "changeit".toCharArray());
		tls = SSLContext.getInstance("TLS");
		tls.init(kmf.getKeyManagers(), null, null);
		state = new State(dataFile);
		on("/__reset", r -> {
			state = new State(this.dataFile);
			return "ok";
		});
		on("/__sms", r -> state.smsCodes.getOrDefault(r.param("mobile"), ""));
		on("/__seen", r -> seen.getOrDefault(r.param("path"), ""));
		Routes.register(this);
	}

	/** Registers the handler for a path, whatever the host; "host/path" registers it for that host alone. */
	public void on(String path, Handler h) {
		routes.put(path, h);
	}

	public static void main(String[] args) throws Exception {
		StubServer server = new StubServer(args[1], args[2]);
		ServerSocket ss = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress());
		System.out.println("stub server listening on " + ss.getLocalPort());
		ExecutorService pool = Executors.newCachedThreadPool();
		while (true) {
			Socket s = ss.accept();
			pool.execute(() -> server.serve(s));
		}
	}

	private void serve(Socket s) {
		try {
			Request r = Request.read(s.getInputStream());
			if (r == null) {
				s.close();
				return;
			}
			if ("CONNECT".equals(r.method)) {
				OutputStream out = s.getOutputStream();
				out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
				out.flush();
				String host = r.target.substring(0, r.target.indexOf(':'));
				SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(s, host, s.getPort(), true);
				ssl.setUseClientMode(false);
				ssl.startHandshake();
				s = ssl;
				r = Request.read(s.getInputStream());
				if (r == null) {
					s.close();
					return;
				}
				r.https = true;
				if (r.host == null) {
					r.host = host;
				}
			}
			respond(r, s.getOutputStream());
			s.close();
		} catch (Exception e) {
			System.out.println("stub server: " + e);
			try {
				s.close();
			} catch (IOException ignored) {
			}
		}
	}

	private void respond(Request r, OutputStream raw) throws IOException {
		int status = 200;
		String type = "application/json;charset=utf-8";
		byte[] body;
		Handler h = routes.containsKey(r.host + r.path) ? routes.get(r.host + r.path) : routes.get(r.path);
		String how = (r.https ? "https " : "http ") + r.method + " " + r.target;
		seen.put(r.path, how);
		seen.put(r.host + r.path, how);
		try {
			Object reply;
			if (h != null) {
				synchronized (this) {
					reply = h.handle(r);
				}
			} else if (r.path.matches("(?i).*\\.(png|jpe?g|gif)$")) {
				reply = Png.SMALL;
			} else {
				status = 404;
				reply = "no such path: " + r.path;
			}
			if (reply instanceof byte[]) {
				type = "image/png";
				body = (byte[]) reply;
			} else if (reply instanceof String) {
				String text = (String) reply;
				if (text.startsWith("<")) {
					type = "text/html;charset=utf-8";
				}
				body = text.getBytes(StandardCharsets.UTF_8);
			} else {
				body = JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			e.printStackTrace(System.out);
			status = 500;
			body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		System.out.println(r.method + " " + r.host + r.path + " " + r.params + " -> " + status);
		OutputStream out = new BufferedOutputStream(raw);
		out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\nContent-Type: " + type
				+ "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n")
				.getBytes(StandardCharsets.ISO_8859_1));
		out.write(body);
		out.flush();
	}

	static byte[] readAll(InputStream in, int n) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		while (n > 0) {
			int k = in.read(buf, 0, Math.min(buf.length, n));
			if (k < 0) {
				break;
			}
			b.write(buf, 0, k);
			n -= k;
		}
		return b.toByteArray();
	}
}
