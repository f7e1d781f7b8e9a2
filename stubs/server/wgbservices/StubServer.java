/*
 * Stand-in for the app's backend (WGBServices), which cannot be had: a small HTTP server on
 * 127.0.0.1 that serves /WGBServices/api/<name> for the endpoints the app calls. It reads the
 * form, query and multipart parameters the app sends, works on an in-memory Store loaded from the
 * seed files in stubs/seed/, and answers {"state":1,"body":...} or {"state":0,"errMsg":"..."}.
 * Uploaded pictures are kept in memory and served back under /WGBServices/upload/; a picture the
 * seed names (upload/...) is served as a small image of one colour, derived from its name; the seed's
 * "pages" (adverts' and notices' pages) are served at their paths under /WGBServices/.
 *
 * Run on its own: mvn -q test-compile exec:java -Dexec.classpathScope=test
 *                 -Dexec.mainClass=wgbservices.StubServer [-Dwgbservices.port=8080]
 */
package wgbservices;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class StubServer {

	/** One endpoint: computes the body of a successful answer, or throws ApiError. */
	public interface Api {
		Object handle(Request request) throws ApiError;
	}

	/** A successful answer's body with a message beside it (errMsg), for screens that show one. */
	public static class Noted {
		final Object body;
		final String message;

		public Noted(Object body, String message) {
			this.body = body;
			this.message = message;
		}
	}

	/** A refused request: answered with state 0 and this message. */
	public static class ApiError extends Exception {
		public ApiError(String message) {
			super(message);
		}
	}

	private static final String API = "/WGBServices/api/";
	private static final String UPLOAD = "/WGBServices/upload/";

	private final Gson gson = new Gson();
	private final Map<String, Api> apis = new HashMap<>();
	private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
	private final HttpServer http;
	public final Store store;
	/** The picture paths the seed names */
	private final Set<String> seedPictures;

	public StubServer(int port) throws IOException {
		store = Store.load();
		seedPictures = store.texts("upload/");
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.setExecutor(Executors.newFixedThreadPool(4));
		http.createContext("/", this::serve);
		Account.register(this);
		Home.register(this);
		Comments.register(this);
		Community.register(this);
		Property.register(this);
		Fees.register(this);
		Life.register(this);
		Shop.register(this);
		Center.register(this);
		Pictures.register(this);
	}

	public static void main(String[] args) throws IOException {
		StubServer server = new StubServer(Integer.getInteger("wgbservices.port", 8080));
		server.start();
		System.out.println("WGBServices stand-in listening on " + server.base());
	}

	public StubServer start() {
		http.start();
		return this;
	}

	public void stop() {
		http.stop(0);
	}

	/** http://127.0.0.1:port, the value for the system property propertymanage.server */
	public String base() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void api(String name, Api api) {
		apis.put(name, api);
	}

	/** Keeps an uploaded picture and answers the URL it is served at. */
	public String saveUpload(byte[] data) {
		String name = "pic" + (uploads.size() + 1) + "_" + Math.abs(java.util.Arrays.hashCode(data)) + ".jpg";
		uploads.put(name, data);
		return base() + UPLOAD + name;
	}

	/** The absolute URL of a picture path kept in the seed data (relative to the server). */
	public String url(String path) {
		if (path == null || path.startsWith("http")) {
			return path;
		}
		return base() + "/WGBServices/" + path;
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		try {
			if (path.startsWith(UPLOAD) && uploads.containsKey(path.substring(UPLOAD.length()))) {
				send(exchange, 200, "image/jpeg", uploads.get(path.substring(UPLOAD.length())));
				return;
			}
			if (seedPictures.contains(path.substring("/WGBServices/".length()))) {
				send(exchange, 200, "image/png", picture(path));
				return;
			}
			JsonObject page = store.find("pages", "path", path.substring("/WGBServices/".length()));
			if (page != null) {
				send(exchange, 200, "text/html;charset=UTF-8",
						page.get("html").getAsString().getBytes(StandardCharsets.UTF_8));
				return;
			}
			Api api = path.startsWith(API) ? apis.get(path.substring(API.length())) : null;
			if (api == null) {
				send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				return;
			}
			Request request = new Request(exchange.getRequestURI().getRawQuery(),
					exchange.getRequestHeaders().getFirst("Content-Type"),
					readAll(exchange.getRequestBody()));
			JsonObject answer = new JsonObject();
			try {
				Object body;
				synchronized (store) {
					body = api.handle(request);
				}
				if (body instanceof Noted) {
					answer.addProperty("errMsg", ((Noted) body).message);
					body = ((Noted) body).body;
				}
				answer.addProperty("state", 1);
				answer.add("body", gson.toJsonTree(body));
			} catch (ApiError e) {
				answer.addProperty("state", 0);
				answer.addProperty("errMsg", e.getMessage());
			}
			send(exchange, 200, "application/json;charset=UTF-8",
					gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** A small picture of one colour, derived from its name. */
	private static byte[] picture(String name) throws IOException {
		BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < image.getHeight(); y++) {
				image.setRGB(x, y, name.hashCode() & 0xFFFFFF);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] data)
			throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, data.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(data);
		}
	}
}
