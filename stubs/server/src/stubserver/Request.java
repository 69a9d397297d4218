/*
 * Part of the backend stand-in (see StubServer): one parsed HTTP request. Query, form and
 * multipart text fields all land in params; uploaded files in files.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Request {
	public String method, target, host, path;
	public boolean https;
	public final Map<String, String> headers = new HashMap<String, String>();
	public final Map<String, String> params = new LinkedHashMap<String, String>();
	public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
	public byte[] body = new byte[0];

	public String param(String name) {
		return params.get(name);
	}

	public String param(String name, String fallback) {
		String v = params.get(name);
		return v == null || v.isEmpty() ? fallback : v;
	}

	public int intParam(String name, int fallback) {
		try {
			return Integer.parseInt(params.get(name).trim());
		} catch (Exception e) {
			return fallback;
		}
	}

	static Request read(InputStream in) throws IOException {
		String line = readLine(in);
		if (line == null || line.isEmpty()) {
			return null;
		}
		Request r = new Request();
		String[] parts = line.split(" ");
		r.method = parts[0];
		r.target = parts[1];
		String h;
		while ((h = readLine(in)) != null && !h.isEmpty()) {
			int c = h.indexOf(':');
			r.headers.put(h.substring(0, c).trim().toLowerCase(), h.substring(c + 1).trim());
		}
		if ("CONNECT".equals(r.method)) {
			return r;
		}
		String t = r.target;
		if (t.startsWith("http://") || t.startsWith("https://")) {
			t = t.substring(t.indexOf("//") + 2);
			int slash = t.indexOf('/');
			r.host = slash < 0 ? t : t.substring(0, slash);
			t = slash < 0 ? "/" : t.substring(slash);
		} else {
			r.host = r.headers.get("host");
		}
		if (r.host != null && r.host.indexOf(':') > 0) {
			r.host = r.host.substring(0, r.host.indexOf(':'));
		}
		int q = t.indexOf('?');
		r.path = q < 0 ? t : t.substring(0, q);
		r.path = r.path.replaceAll("/+", "/");
		if (q >= 0) {
			parseForm(t.substring(q + 1), r.params);
		}
		if (r.headers.containsKey("content-length")) {
			r.body = StubServer.readAll(in, Integer.parseInt(r.headers.get("content-length")));
		} else if ("chunked".equalsIgnoreCase(r.headers.get("transfer-encoding"))) {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			int n;
			while ((n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0) {
				b.write(StubServer.readAll(in, n));
				readLine(in);
			}
			readLine(in);
			r.body = b.toByteArray();
		}
		String type = r.headers.getOrDefault("content-type", "");
		if (type.startsWith("multipart/")) {
			parseMultipart(r, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
		} else if (r.body.length > 0 && !type.contains("json")) {
			parseForm(new String(r.body, StandardCharsets.UTF_8), r.params);
		}
		return r;
	}

	private static void parseForm(String s, Map<String, String> into) {
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int e = pair.indexOf('=');
			try {
				String k = URLDecoder.decode(e < 0 ? pair : pair.substring(0, e), "UTF-8");
				String v = e < 0 ? "" : URLDecoder.decode(pair.substring(e + 1), "UTF-8");
				into.put(k, v);
			} catch (IllegalArgumentException | IOException ex) {
				into.put(pair.substring(0, Math.max(e, 0)), e < 0 ? "" : pair.substring(e + 1));
			}
		}
	}

	private static void parseMultipart(Request r, String boundary) {
		String all = new String(r.body, StandardCharsets.ISO_8859_1);
		for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0) {
				continue;
			}
			String head = part.substring(0, split);
			String content = part.substring(split + 4);
			if (content.endsWith("\r\n")) {
				content = content.substring(0, content.length() - 2);
			}
			java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
			if (!m.find()) {
				continue;
			}
			byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
			if (head.contains("filename=")) {
				r.files.put(m.group(1), bytes);
			} else {
				r.params.put(m.group(1), new String(bytes, StandardCharsets.UTF_8));
			}
		}
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) >= 0) {
			if (c == '\n') {
				break;
			}
			if (c != '\r') {
				b.write(c);
			}
		}
		if (c < 0 && b.size() == 0) {
			return null;
		}
		return b.toString("UTF-8");
	}
}
