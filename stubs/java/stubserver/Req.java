/*
 * Part of the stand-in for the school's servers (see StubServer): one request of the envelope,
 * with its decrypted params and the logged-in user.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Req {

	public String cmd;
	/** the envelope's fields (cmd, clientType, osType, version, userId, schoolId, timestamp, params, sign) */
	public Map<String, String> form = new HashMap<String, String>();
	/** the decrypted params */
	public JsonObject p = new JsonObject();
	public long userId;
	/** the logged-in user's record (teacher or parent) of the state; null for public commands */
	public JsonObject user;
	/** Host header, e.g. "127.0.0.1:43210", to make the state's "/..." paths into URLs */
	public String host;
	/** multipart: the part named "file" */
	public byte[] fileData;
	public String fileName;
	public StubServer server;

	static Req parse(HttpExchange ex, byte[] body) throws IOException {
		Req r = new Req();
		r.host = ex.getRequestHeaders().getFirst("Host");
		if (r.host == null) {
			r.host = "127.0.0.1:" + ex.getLocalAddress().getPort();
		}
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.toLowerCase().startsWith("multipart/")) {
			r.multipart(body, type);
		} else {
			String q = ex.getRequestURI().getRawQuery();
			if (q != null) {
				r.form.putAll(StubServer.parseForm(q));
			}
			r.form.putAll(StubServer.parseForm(new String(body, StandardCharsets.UTF_8)));
		}
		r.cmd = r.form.get("cmd");
		try {
			r.userId = Long.parseLong(r.form.get("userId"));
		} catch (Exception e) {
			r.userId = 0;
		}
		return r;
	}

	private void multipart(byte[] body, String type) {
		String boundary = null;
		for (String part : type.split(";")) {
			part = part.trim();
			if (part.startsWith("boundary=")) {
				boundary = part.substring("boundary=".length()).replace("\"", "");
			}
		}
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start += 2; // CRLF
			int next = indexOf(body, delim, start);
			if (next < 0) {
				break;
			}
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			int dataStart = headEnd + 4;
			int dataEnd = next - 2; // CRLF before the delimiter
			byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
			System.arraycopy(body, dataStart, data, 0, data.length);
			String name = attr(head, "name");
			String file = attr(head, "filename");
			if (file != null) {
				fileName = file;
				fileData = data;
			} else if (name != null) {
				form.put(name, new String(data, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	private static String attr(String head, String key) {
		int i = head.indexOf(" " + key + "=\"");
		if (i < 0) {
			i = head.indexOf(";" + key + "=\"");
		}
		if (i < 0) {
			return null;
		}
		int s = i + key.length() + 3;
		return head.substring(s, head.indexOf('"', s));
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer: for (int i = from; i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) {
				if (hay[i + j] != needle[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	// ---- params ----

	public boolean has(String k) {
		JsonElement e = p.get(k);
		return e != null && !e.isJsonNull() && !(e.isJsonPrimitive() && e.getAsString().isEmpty());
	}

	public String str(String k) {
		return has(k) ? p.get(k).getAsString() : null;
	}

	/** A required text param: missing or empty → error 1003. */
	public String need(String k) throws Fail {
		if (!has(k)) {
			throw new Fail(StubServer.BAD_PARAM, "缺少参数" + k);
		}
		return p.get(k).getAsString();
	}

	public long lng(String k, long def) throws Fail {
		try {
			return has(k) ? p.get(k).getAsLong() : def;
		} catch (NumberFormatException e) {
			throw new Fail(StubServer.BAD_PARAM, "参数错误: " + k);
		}
	}

	public int num(String k, int def) throws Fail {
		return (int) lng(k, def);
	}

	public double dbl(String k, double def) throws Fail {
		try {
			return has(k) ? p.get(k).getAsDouble() : def;
		} catch (NumberFormatException e) {
			throw new Fail(StubServer.BAD_PARAM, "参数错误: " + k);
		}
	}

	/** The page of l that the params pageNum (from 1) and pageSize (0 or none: everything) ask for. */
	public <T> List<T> page(List<T> l) throws Fail {
		return State.page(l, num("pageNum", 1), num("pageSize", 0));
	}

	public State state() {
		return server.state();
	}

	/** The envelope's field as a number (e.g. "version", "osType", "schoolId"). */
	public long field(String k, long def) {
		try {
			return Long.parseLong(form.get(k));
		} catch (Exception e) {
			return def;
		}
	}
}
