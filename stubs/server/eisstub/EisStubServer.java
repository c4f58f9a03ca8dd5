// Stand-in for the institute's EIS server: HTTP plumbing (sessions, params, multipart, uploads, routing).
package eisstub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves S/eis/rest/login, S/eis/rest/&lt;role&gt;/&lt;action&gt; (bearer token needed, else 401),
 * S/openlms/public_user_login, S/openlms/&lt;action&gt; (bearer token), S/videolib/rest/&lt;role&gt;/&lt;action&gt; (the video library: no session) and GET S/eis/uploads/&lt;path&gt;. Data: seed.json (and seed-*.json) of stubs/server (or of
 * the folder in system property eisstub.dir), kept in memory; uploads in memory, seeded files in files/.
 */
public class EisStubServer {

	static final ObjectMapper MAPPER = new ObjectMapper();

	static class Req {
		String action, token;
		ObjectNode user;
		final Map<String, String> params = new HashMap<>();
		final Map<String, byte[]> files = new HashMap<>();

		String p(String key) {
			return params.get(key);
		}
	}

	/** Answers with an HTTP status other than 200. */
	static class HttpError extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final int code;

		HttpError(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	private final HttpServer server;
	private final Path filesDir;
	private final EisHandlers handlers;
	final Map<String, ObjectNode> sessions = new ConcurrentHashMap<>();
	final Map<String, byte[]> uploads = new ConcurrentHashMap<>();

	private EisStubServer(int port, Path dir) throws IOException {
		handlers = new EisHandlers(this, readSeed(dir));
		filesDir = dir.resolve("files").normalize();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
	}

	/** seed.json, then each seed-*.json beside it: their rows join the lists of the same name. */
	private static ObjectNode readSeed(Path dir) throws IOException {
		ObjectNode seed = (ObjectNode) MAPPER.readTree(dir.resolve("seed.json").toFile());
		try (java.nio.file.DirectoryStream<Path> parts = Files.newDirectoryStream(dir, "seed-*.json")) {
			for (Path part : parts) {
				MAPPER.readTree(part.toFile()).fields().forEachRemaining(f -> {
					if (f.getValue().isArray()) seed.withArray(f.getKey()).addAll((com.fasterxml.jackson.databind.node.ArrayNode) f.getValue());
					else seed.set(f.getKey(), f.getValue());
				});
			}
		}
		return seed;
	}

	/** Port 0 takes any free port. */
	public static EisStubServer start(int port) throws IOException {
		EisStubServer s = new EisStubServer(port, Paths.get(System.getProperty("eisstub.dir", "stubs/server")));
		s.server.start();
		return s;
	}

	public void stop() {
		server.stop(0);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** Server base S, e.g. http://127.0.0.1:8765 */
	public String getBaseUrl() {
		return "http://127.0.0.1:" + getPort();
	}

	/** The live data, for tests that check what a call changed. */
	public ObjectNode getData() {
		return handlers.data;
	}

	public static void main(String[] args) throws IOException {
		EisStubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
		System.out.println("EIS stand-in server on " + s.getBaseUrl() + " (Ctrl-C stops it)");
	}

	String newToken(ObjectNode user) {
		String token = UUID.randomUUID().toString().replace("-", "");
		sessions.put(token, user);
		return token;
	}

	private byte[] readFile(String rel) throws IOException {
		Path f = filesDir.resolve(rel).normalize();
		return uploads.containsKey(rel) ? uploads.get(rel) : f.startsWith(filesDir) && Files.isRegularFile(f) ? Files.readAllBytes(f) : null;
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		int code = 200;
		byte[] body;
		String path = ex.getRequestURI().getPath(), type = "text/plain; charset=UTF-8";
		try {
			Object result;
			if (path.startsWith("/eis/uploads/")) {
				result = readFile(path.substring(13).replaceFirst("^/+", ""));
				if (result == null) throw new HttpError(404, "File not found");
				type = URLConnection.guessContentTypeFromName(path);
			} else {
				Req req = parse(ex);
				if (path.equals("/eis/rest/login") || path.equals("/openlms/public_user_login") || path.startsWith("/videolib/rest/")) {
					req.action = path.substring(path.lastIndexOf('/') + 1);
				} else if (path.startsWith("/eis/rest/") && path.indexOf('/', 10) > 0 || path.startsWith("/openlms/")) {
					// the segment after /eis/rest/ is the role ("admin", "student", ...): route by what follows it
					req.action = path.startsWith("/openlms/") ? path.substring(9) : path.substring(path.indexOf('/', 10) + 1);
					String auth = ex.getRequestHeaders().getFirst("authorization");
					req.token = auth != null && auth.toLowerCase().startsWith("bearer ") ? auth.substring(7).split("###")[0] : "";
					req.user = sessions.get(req.token);
					if (req.user == null) throw new HttpError(401, "ERROR: Not signed in");
				} else {
					throw new HttpError(404, "ERROR: Page not found");
				}
				result = handlers.handle(req);
			}
			if (result instanceof JsonNode) type = "application/json; charset=UTF-8";
			body = result instanceof JsonNode ? MAPPER.writeValueAsBytes(result)
					: result instanceof byte[] ? (byte[]) result : String.valueOf(result).getBytes(StandardCharsets.UTF_8);
		} catch (HttpError e) {
			code = e.code;
			body = e.getMessage().getBytes(StandardCharsets.UTF_8);
		} catch (Exception e) {
			code = 500;
			body = ("ERROR: " + e).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	/** Query string and form body (k=v&amp;k2=v2), or a multipart/form-data body. */
	private static Req parse(HttpExchange ex) throws IOException {
		Req req = new Req();
		readForm(ex.getRequestURI().getRawQuery(), req.params);
		byte[] body = ex.getRequestBody().readAllBytes();
		String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		if (!ct.toLowerCase().startsWith("multipart/form-data")) {
			readForm(new String(body, StandardCharsets.UTF_8), req.params);
			return req;
		}
		// parts: --boundary CRLF headers CRLF CRLF content CRLF --boundary ... --boundary--
		byte[] delim = ("--" + ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
		for (int pos = indexOf(body, delim, 0), next; pos >= 0 && (next = indexOf(body, delim, pos + delim.length)) > 0; pos = next) {
			String part = new String(body, pos + delim.length, next - pos - delim.length, StandardCharsets.ISO_8859_1);
			int sep = part.indexOf("\r\n\r\n");
			if (sep < 0) continue;
			String headers = part.substring(0, sep), name = attr(headers, "name");
			int from = pos + delim.length + sep + 4, to = next - (part.endsWith("\r\n") ? 2 : 0);
			if (name == null) continue;
			if (attr(headers, "filename") != null) req.files.put(name, Arrays.copyOfRange(body, from, to));
			else req.params.put(name, new String(body, from, to - from, StandardCharsets.UTF_8).trim());
		}
		return req;
	}

	private static void readForm(String s, Map<String, String> into) throws IOException {
		if (s == null || s.isEmpty()) return;
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	private static String attr(String headers, String key) {
		int i = headers.indexOf(" " + key + "=\"");
		return i < 0 ? null : headers.substring(i + key.length() + 3, headers.indexOf('"', i + key.length() + 3));
	}

	private static int indexOf(byte[] data, byte[] pat, int from) {
		outer:
		for (int i = from; i <= data.length - pat.length; i++) {
			for (int j = 0; j < pat.length; j++) if (data[i + j] != pat[j]) continue outer;
			return i;
		}
		return -1;
	}
}
