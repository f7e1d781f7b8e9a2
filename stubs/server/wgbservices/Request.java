/*
 * Part of the WGBServices stand-in (see StubServer): the parameters of one request, from its
 * query string and its form or multipart body.
 */
package wgbservices;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import wgbservices.StubServer.ApiError;

/**
 * Gathers a request's parameters from the query string and then the body, keeping every value per
 * name in arrival order; multipart parts with a filename go to files, other parts and form pairs
 * go to params, and get answers the first value.
 */
public class Request {

	private final Map<String, List<String>> params = new LinkedHashMap<>();
	private final Map<String, List<byte[]>> files = new LinkedHashMap<>();

	Request(String query, String contentType, byte[] body) {
		parseForm(query);
		if (contentType != null && contentType.startsWith("multipart/form-data")) {
			parseMultipart(contentType.substring(contentType.indexOf("boundary=") + 9), body);
		} else {
			// Any body that is not multipart is read as URL-encoded form text, whatever its
			// content type.
			parseForm(new String(body, StandardCharsets.UTF_8));
		}
	}

	/** The first value of the parameter, or null. */
	public String get(String key) {
		List<String> values = params.get(key);
		return values == null || values.isEmpty() ? null : values.get(0);
	}

	/** The parameter's value; refused when it is missing or empty. */
	public String require(String key) throws ApiError {
		String value = get(key);
		if (value == null || value.trim().isEmpty()) {
			throw new ApiError("缺少参数 " + key);
		}
		return value;
	}

	/** The parameter as an int, or def when it is missing or not a number. */
	public int getInt(String key, int def) {
		try {
			return Integer.parseInt(get(key).trim());
		} catch (RuntimeException e) {
			return def;
		}
	}

	/** The files sent under key, or under key followed by an index (picList0, picList[1]...). */
	public List<byte[]> files(String key) {
		List<byte[]> result = new ArrayList<>();
		for (Map.Entry<String, List<byte[]>> entry : files.entrySet()) {
			if (entry.getKey().equals(key) || entry.getKey().startsWith(key)
					&& entry.getKey().substring(key.length()).matches("\\[?\\d*\\]?")) {
				result.addAll(entry.getValue());
			}
		}
		return result;
	}

	private void parseForm(String form) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = decode(eq < 0 ? pair : pair.substring(0, eq));
			String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
			params.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
		}
	}

	private static String decode(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	private void parseMultipart(String boundary, byte[] body) {
		if (boundary.startsWith("\"")) {
			boundary = boundary.substring(1, boundary.length() - 1);
		}
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delimiter, 0);
		while (pos >= 0) {
			int start = pos + delimiter.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start += 2;
			int next = indexOf(body, delimiter, start);
			if (next < 0) {
				break;
			}
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
			byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
			String name = attribute(headers, "name");
			if (name != null) {
				if (attribute(headers, "filename") != null) {
					files.computeIfAbsent(name, k -> new ArrayList<>()).add(content);
				} else {
					params.computeIfAbsent(name, k -> new ArrayList<>())
							.add(new String(content, StandardCharsets.UTF_8));
				}
			}
			pos = next;
		}
	}

	private static String attribute(String headers, String name) {
		int at = headers.indexOf("; " + name + "=\"");
		if (at < 0) {
			return null;
		}
		at += name.length() + 4;
		return headers.substring(at, headers.indexOf('"', at));
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
