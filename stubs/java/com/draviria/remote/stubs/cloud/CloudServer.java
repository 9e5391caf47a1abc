/*
 * Stand-in for the cloud backend, which can't be had here. A small HTTP server on 127.0.0.1 that answers the
 * Parse REST calls of the Parse Android SDK 1.13.1 (class queries, object create, the cloud functions
 * increase_download_number and get_configuration_download_number, config, file downloads) and the two image
 * search shapes the app reads (Google Custom Search JSON, Bing JSON). Its data lives in stubs/cloud-data/:
 * classes/<Class>.json rows, config.json, images.json (the image index) and files/. Queries filter by where
 * (equality and $ne), order and limit; created objects and download counts are kept while it runs.
 */
package com.draviria.remote.stubs.cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class CloudServer {

	private final File dataDir;

	private final HttpServer server;

	private final Map<String, List<JSONObject>> classes = new HashMap<>();

	private final JSONObject config;

	private final JSONArray images;

	private int nextId;

	public CloudServer(File dataDir, int port) throws IOException, JSONException {
		this.dataDir = dataDir;
		File[] files = new File(dataDir, "classes").listFiles();
		for (File file : files) {
			JSONArray rows = new JSONArray(read(file));
			List<JSONObject> list = new ArrayList<>();
			for (int i = 0; i < rows.length(); i++) {
				list.add(rows.getJSONObject(i));
			}
			classes.put(file.getName().replace(".json", ""), list);
		}
		config = new JSONObject(read(new File(dataDir, "config.json")));
		images = new JSONArray(read(new File(dataDir, "images.json")));
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** Changes a config value, as the backend's owner would in its dashboard. */
	public synchronized void setConfig(String key, Object value) throws JSONException {
		config.put(key, value);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
		try {
			if (path.startsWith("/files/")) {
				sendFile(exchange, new File(new File(dataDir, "files"), path.substring(7)));
			} else if (path.equals("/parse/config")) {
				send(exchange, 200, new JSONObject().put("params", config));
			} else if (path.startsWith("/parse/classes/")) {
				JSONObject body = new JSONObject(read(exchange.getRequestBody()));
				String className = path.substring(15);
				if ("GET".equals(body.optString("_method"))) {
					send(exchange, 200, new JSONObject().put("results", find(className, body, base)));
				} else {
					send(exchange, 201, create(className, body));
				}
			} else if (path.startsWith("/parse/functions/")) {
				callFunction(exchange, path.substring(17), new JSONObject(read(exchange.getRequestBody())));
			} else if (path.equals("/customsearch/v1")) {
				JSONArray items = new JSONArray();
				for (String url : searchImages(query(exchange).get("q"), base, 10)) {
					items.put(new JSONObject().put("link", url));
				}
				JSONObject search = new JSONObject().put("kind", "customsearch#search");
				send(exchange, 200, items.length() > 0 ? search.put("items", items) : search);
			} else if (path.equals("/Bing/Search/v1/Image")) {
				Map<String, String> params = query(exchange);
				JSONArray results = new JSONArray();
				for (String url : searchImages(params.get("Query").replace("'", ""), base,
						Integer.parseInt(params.get("$top")))) {
					results.put(new JSONObject().put("MediaUrl", url)
							.put("Thumbnail", new JSONObject().put("MediaUrl", url)));
				}
				send(exchange, 200, new JSONObject().put("d", new JSONObject().put("results", results)));
			} else {
				send(exchange, 404, error(119, "unknown path " + path));
			}
		} catch (JSONException | RuntimeException e) {
			send(exchange, 400, error(107, "bad request: " + e));
		}
	}

	private JSONArray find(String className, JSONObject body, String base) throws JSONException {
		List<JSONObject> rows = new ArrayList<>();
		JSONObject where = new JSONObject(body.optString("where", "{}"));
		for (JSONObject row : rowsOf(className)) {
			if (matches(row, where)) {
				rows.add(row);
			}
		}
		if (body.has("order")) {
			final List<String> keys = Arrays.asList(body.getString("order").split(","));
			rows.sort((a, b) -> {
				for (String key : keys) {
					boolean desc = key.startsWith("-");
					String name = desc ? key.substring(1) : key;
					int c = compare(a.opt(name), b.opt(name));
					if (c != 0) {
						return desc ? -c : c;
					}
				}
				return 0;
			});
		}
		// The default of 100 matches Parse, but skip is ignored here, so asking for a later page
		// returns the first rows again.
		int limit = body.has("limit") ? Integer.parseInt(body.getString("limit")) : 100;
		JSONArray results = new JSONArray();
		for (int i = 0; i < rows.size() && i < limit; i++) {
			results.put(withFileUrls(rows.get(i), base));
		}
		return results;
	}

	private boolean matches(JSONObject row, JSONObject where) throws JSONException {
		for (Iterator<String> it = where.keys(); it.hasNext();) {
			String key = it.next();
			Object wanted = where.get(key);
			// Only $ne is understood. Another operator object, such as $in or $exists, is compared
			// with the field as plain text and fails, where Parse would apply the operator.
			if (wanted instanceof JSONObject && ((JSONObject) wanted).has("$ne")) {
				if (compare(row.opt(key), ((JSONObject) wanted).get("$ne")) == 0) {
					return false;
				}
			} else if (compare(row.opt(key), wanted) != 0) {
				return false;
			}
		}
		return true;
	}

	/** Missing values sort first; numbers by value, everything else by its text. */
	private static int compare(Object a, Object b) {
		if (a == null || b == null) {
			return a == null ? (b == null ? 0 : -1) : 1;
		}
		if (a instanceof Number && b instanceof Number) {
			return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
		}
		return a.toString().compareTo(b.toString());
	}

	private JSONObject withFileUrls(JSONObject row, String base) throws JSONException {
		JSONObject copy = new JSONObject(row.toString());
		for (Iterator<String> it = row.keys(); it.hasNext();) {
			Object value = copy.get(it.next());
			if (value instanceof JSONObject && "File".equals(((JSONObject) value).optString("__type"))) {
				JSONObject file = (JSONObject) value;
				file.put("url", base + "files/" + file.getString("name"));
			}
		}
		return copy;
	}

	private JSONObject create(String className, JSONObject body) throws JSONException {
		JSONObject row = new JSONObject(body.toString());
		String now = isoNow();
		// Ids come from a per-run counter (n1, n2 and so on), unlike the random ten-character ids
		// that Parse Server hands out.
		row.put("objectId", "n" + (++nextId)).put("createdAt", now).put("updatedAt", now);
		rowsOf(className).add(row);
		return new JSONObject().put("objectId", row.get("objectId")).put("createdAt", now);
	}

	private void callFunction(HttpExchange exchange, String name, JSONObject params) throws IOException, JSONException {
		List<JSONObject> configurations = rowsOf("IRConfiguration");
		if (name.equals("increase_download_number")) {
			for (JSONObject row : configurations) {
				if (row.getString("objectId").equals(params.optString("objectId"))) {
					row.put("download_number", row.optInt("download_number") + 1);
					send(exchange, 200, new JSONObject().put("result", String.valueOf(row.getInt("download_number"))));
					return;
				}
			}
			send(exchange, 400, error(101, "Object not found."));
		} else if (name.equals("get_configuration_download_number")) {
			int total = 0;
			for (JSONObject row : configurations) {
				total += row.optInt("download_number");
			}
			send(exchange, 200, new JSONObject().put("result", total));
		} else {
			send(exchange, 400, error(141, "Invalid function: " + name));
		}
	}

	/** URLs of the indexed images whose tags hold every word of the query. */
	private List<String> searchImages(String query, String base, int max) throws JSONException {
		List<String> words = new ArrayList<>();
		for (String word : query.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) {
			if (!word.isEmpty()) {
				words.add(word);
			}
		}
		List<String> urls = new ArrayList<>();
		for (int i = 0; i < images.length() && urls.size() < max; i++) {
			JSONObject image = images.getJSONObject(i);
			if (!words.isEmpty() && Arrays.asList(image.getString("tags").split(" ")).containsAll(words)) {
				urls.add(base + "files/" + image.getString("file"));
			}
		}
		return urls;
	}

	private List<JSONObject> rowsOf(String className) {
		List<JSONObject> rows = classes.get(className);
		if (rows == null) {
			rows = new ArrayList<>();
			classes.put(className, rows);
		}
		return rows;
	}

	private static Map<String, String> query(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return params;
	}

	private static JSONObject error(int code, String message) throws IOException {
		try {
			return new JSONObject().put("code", code).put("error", message);
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	private static String isoNow() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date());
	}

	private static void sendFile(HttpExchange exchange, File file) throws IOException {
		if (!file.isFile() || file.getName().startsWith(".")) {
			send(exchange, 404, error(100, "no file"));
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", file.getName().endsWith(".png") ? "image/png" : file.getName().endsWith(".html") ? "text/html" : "text/xml");
		write(exchange, 200, Files.readAllBytes(file.toPath()));
	}

	private static void send(HttpExchange exchange, int status, JSONObject json) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		write(exchange, status, json.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void write(HttpExchange exchange, int status, byte[] bytes) throws IOException {
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		return out.toString("UTF-8");
	}
}
