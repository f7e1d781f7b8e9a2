/*
 * Part of the WGBServices stand-in (see StubServer): the in-memory data, loaded at start from
 * every JSON file in stubs/seed/ (each an object of named lists of records; lists of the same name
 * in several files are joined, the files taken in the order of their names).
 */
package wgbservices;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import wgbservices.StubServer.ApiError;

public class Store {

	private final Map<String, List<JsonObject>> tables = new TreeMap<>();

	/** Loads the seed files of the directory named by wgbservices.seed, or stubs/seed. */
	static Store load() throws IOException {
		Store store = new Store();
		Path dir = Paths.get(System.getProperty("wgbservices.seed", "stubs/seed"));
		List<Path> seeds = new ArrayList<>();
		try (DirectoryStream<Path> files = Files.newDirectoryStream(dir, "*.json")) {
			files.forEach(seeds::add);
		}
		seeds.sort(null);
		for (Path seed : seeds) {
			JsonObject tables = JsonParser.parseString(
					new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)).getAsJsonObject();
			for (Map.Entry<String, JsonElement> table : tables.entrySet()) {
				for (JsonElement row : table.getValue().getAsJsonArray()) {
					store.table(table.getKey()).add(row.getAsJsonObject());
				}
			}
		}
		return store;
	}

	/** The rows of a table (created empty when the seed has none). */
	public List<JsonObject> table(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<>());
	}

	/** The rows whose field key has the given value (compared as text). */
	public List<JsonObject> where(String name, String key, Object value) {
		return filter(name, row -> same(row, key, value));
	}

	public List<JsonObject> filter(String name, Predicate<JsonObject> test) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject row : table(name)) {
			if (test.test(row)) {
				rows.add(row);
			}
		}
		return rows;
	}

	/** The first row whose field key has the given value, or null. */
	public JsonObject find(String name, String key, Object value) {
		List<JsonObject> rows = where(name, key, value);
		return rows.isEmpty() ? null : rows.get(0);
	}

	/** Like find, but refuses the request with message when there is no such row. */
	public JsonObject get(String name, String key, Object value, String message) throws ApiError {
		JsonObject row = find(name, key, value);
		if (row == null) {
			throw new ApiError(message);
		}
		return row;
	}

	/** Adds a row, giving it the next number of its id field. */
	public JsonObject insert(String name, String idKey, JsonObject row) {
		int max = 0;
		for (JsonObject other : table(name)) {
			if (other.has(idKey)) {
				max = Math.max(max, other.get(idKey).getAsInt());
			}
		}
		row.addProperty(idKey, max + 1);
		table(name).add(row);
		return row;
	}

	public static boolean same(JsonObject row, String key, Object value) {
		JsonElement field = row.get(key);
		return value != null && field != null && !field.isJsonNull()
				&& field.getAsString().equals(value instanceof JsonElement
						? ((JsonElement) value).getAsString() : String.valueOf(value));
	}

	/** The page of rows asked for by the request's start and rows (all rows when not given). */
	public static <T> List<T> page(List<T> rows, Request request) {
		int start = Math.max(0, request.getInt("start", 0));
		int count = request.getInt("rows", rows.size());
		if (start >= rows.size()) {
			return new ArrayList<>();
		}
		return new ArrayList<>(rows.subList(start, Math.min(rows.size(), start + count)));
	}

	/** A copy of the row holding only the given fields (those it has). */
	public static JsonObject pick(JsonObject row, String... keys) {
		JsonObject copy = new JsonObject();
		for (String key : keys) {
			if (row.has(key)) {
				copy.add(key, row.get(key));
			}
		}
		return copy;
	}

	/** The {"result": value} body that many endpoints answer. */
	public static JsonObject result(int value) {
		JsonObject body = new JsonObject();
		body.addProperty("result", value);
		return body;
	}

	/** Every text in the tables, at any depth, that starts with prefix. */
	Set<String> texts(String prefix) {
		Set<String> texts = new HashSet<>();
		for (List<JsonObject> rows : tables.values()) {
			for (JsonObject row : rows) {
				texts(row, prefix, texts);
			}
		}
		return texts;
	}

	private static void texts(JsonElement element, String prefix, Set<String> texts) {
		if (element.isJsonObject()) {
			for (JsonElement value : element.getAsJsonObject().asMap().values()) {
				texts(value, prefix, texts);
			}
		} else if (element.isJsonArray()) {
			for (JsonElement value : element.getAsJsonArray()) {
				texts(value, prefix, texts);
			}
		} else if (element.isJsonPrimitive() && element.getAsString().startsWith(prefix)) {
			texts.add(element.getAsString());
		}
	}

	static JsonArray array(List<JsonObject> rows) {
		JsonArray array = new JsonArray();
		for (JsonObject row : rows) {
			array.add(row);
		}
		return array;
	}
}
