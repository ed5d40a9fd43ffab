/*
 * Part of the stand-in for the school's servers (see StubServer): the school's data in memory,
 * a JSON tree seeded from the data file. Times in the file may be written "yyyy-MM-dd HH:mm",
 * "yyyy-MM-dd" or relative to the day the file is loaded ("today", "today-3 08:00"); they are
 * held as epoch milliseconds (vistorDateTime as "yyyy-MM-dd HH:mm" text). timeStart/timeEnd
 * "HH:mm" are held as seconds after midnight.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class State {

	private static final Set<String> TIME_KEYS = new HashSet<String>(Arrays.asList("createtime", "createTime",
			"overTime", "pubTime", "sendTime", "checkTime", "checkinDate", "examTime"));
	/** times that the answers carry as text */
	private static final Set<String> TEXT_TIME_KEYS = new HashSet<String>(Arrays.asList("vistorDateTime"));
	private static final Set<String> SECOND_KEYS = new HashSet<String>(Arrays.asList("timeStart", "timeEnd"));

	public final JsonObject root;
	/** files uploaded since the last load, by name */
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();

	private State(JsonObject root) {
		this.root = root;
	}

	public static State load(File f) {
		try {
			JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8))
					.getAsJsonObject();
			convert(root);
			return new State(root);
		} catch (Exception e) {
			throw new IllegalStateException("cannot load " + f.getAbsolutePath(), e);
		}
	}

	private static void convert(JsonElement e) {
		if (e.isJsonArray()) {
			for (JsonElement c : e.getAsJsonArray()) {
				convert(c);
			}
		} else if (e.isJsonObject()) {
			for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
				JsonElement v = en.getValue();
				if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) {
					if (TIME_KEYS.contains(en.getKey())) {
						en.setValue(new JsonPrimitive(time(v.getAsString())));
					} else if (TEXT_TIME_KEYS.contains(en.getKey())) {
						en.setValue(new JsonPrimitive(format(time(v.getAsString()), "yyyy-MM-dd HH:mm")));
					} else if (SECOND_KEYS.contains(en.getKey())) {
						String[] hm = v.getAsString().split(":");
						en.setValue(new JsonPrimitive(Integer.parseInt(hm[0]) * 3600 + Integer.parseInt(hm[1]) * 60));
					}
				} else {
					convert(v);
				}
			}
		}
	}

	/** "yyyy-MM-dd[ HH:mm[:ss]]" or "today[±N][ HH:mm[:ss]]" to epoch ms. */
	public static long time(String s) {
		try {
			String day = s.trim();
			String clock = "00:00:00";
			int sp = day.indexOf(' ');
			if (sp > 0) {
				clock = day.substring(sp + 1).trim();
				day = day.substring(0, sp);
			}
			if (clock.length() == 5) {
				clock += ":00";
			}
			if (day.startsWith("today")) {
				Calendar c = Calendar.getInstance();
				if (day.length() > 5) {
					c.add(Calendar.DAY_OF_MONTH, Integer.parseInt(day.substring(5).replace("+", "")));
				}
				day = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
			}
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(day + " " + clock).getTime();
		} catch (Exception e) {
			throw new IllegalArgumentException("bad time in data file: " + s, e);
		}
	}

	public static String format(long ms, String pattern) {
		return new SimpleDateFormat(pattern).format(ms);
	}

	public String keys(String name) {
		return root.getAsJsonObject("keys").get(name).getAsString();
	}

	public JsonObject obj(String name) {
		if (!root.has(name) || !root.get(name).isJsonObject()) {
			root.add(name, new JsonObject());
		}
		return root.getAsJsonObject(name);
	}

	public JsonArray arr(String name) {
		if (!root.has(name) || !root.get(name).isJsonArray()) {
			root.add(name, new JsonArray());
		}
		return root.getAsJsonArray(name);
	}

	/** The objects of a list of the state (a copy of the list, the same objects). */
	public List<JsonObject> list(String name) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonElement e : arr(name)) {
			l.add(e.getAsJsonObject());
		}
		return l;
	}

	public List<JsonObject> where(String name, String key, long value) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject o : list(name)) {
			if (o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsLong() == value) {
				l.add(o);
			}
		}
		return l;
	}

	public JsonObject find(String name, String key, long value) {
		List<JsonObject> l = where(name, key, value);
		return l.isEmpty() ? null : l.get(0);
	}

	/** Like find, but an unknown id is refused with the message. */
	public JsonObject need(String name, String key, long value, String message) throws Fail {
		JsonObject o = find(name, key, value);
		if (o == null) {
			throw new Fail(StubServer.NOT_FOUND, message);
		}
		return o;
	}

	/** The largest value of key in l (0 for none). */
	public static long max(List<JsonObject> l, String key) {
		long max = 0;
		for (JsonObject o : l) {
			max = Math.max(max, l(o, key));
		}
		return max;
	}

	public long nextId(String name, String key) {
		return max(list(name), key) + 1;
	}

	/** The teacher or parent with this userId. */
	public JsonObject user(long userId) {
		JsonObject t = find("teachers", "userId", userId);
		return t != null ? t : find("parents", "userId", userId);
	}

	/** The teacher or parent with this account (login name). */
	public JsonObject account(String account) {
		for (String l : new String[] { "teachers", "parents" }) {
			for (JsonObject o : list(l)) {
				if (account.equals(o.get("account").getAsString())) {
					return o;
				}
			}
		}
		return null;
	}

	public static boolean isTeacher(JsonObject user) {
		return user.has("teacherClasses");
	}

	public static List<JsonObject> newestFirst(List<JsonObject> l, final String key) {
		Collections.sort(l, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return Long.compare(b.get(key).getAsLong(), a.get(key).getAsLong());
			}
		});
		return l;
	}

	/** Page pageNum (from 1) of size pageSize; a size of 0 or less gives everything. */
	public static <T> List<T> page(List<T> l, int pageNum, int pageSize) {
		if (pageSize <= 0) {
			return l;
		}
		int from = Math.max(0, (Math.max(pageNum, 1) - 1) * pageSize);
		if (from >= l.size()) {
			return new ArrayList<T>();
		}
		return new ArrayList<T>(l.subList(from, Math.min(l.size(), from + pageSize)));
	}

	public static String s(JsonObject o, String k) {
		return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
	}

	public static long l(JsonObject o, String k) {
		return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsLong() : 0;
	}

	/** A copy of o with only the given keys (those present). */
	public static JsonObject pick(JsonObject o, String... keys) {
		JsonObject r = new JsonObject();
		for (String k : keys) {
			if (o.has(k)) {
				r.add(k, o.get(k).deepCopy());
			}
		}
		return r;
	}

	// ---- uploaded files ----

	public void putFile(String name, byte[] data) {
		files.put(name, data);
	}

	public byte[] file(String name) {
		return files.get(name);
	}

	// ---- the school side's generic ops: a dotted path into the tree ("versions.0.isForce") ----

	private JsonElement walk(String path, boolean parent) {
		String[] parts = path.split("\\.");
		JsonElement e = root;
		for (int i = 0; i < parts.length - (parent ? 1 : 0); i++) {
			e = e.isJsonArray() ? e.getAsJsonArray().get(Integer.parseInt(parts[i])) : e.getAsJsonObject().get(parts[i]);
			if (e == null) {
				throw new IllegalArgumentException("no " + path);
			}
		}
		return e;
	}

	public JsonElement get(String path) {
		return walk(path, false);
	}

	public void set(String path, JsonElement value) {
		JsonElement p = walk(path, true);
		String last = path.substring(path.lastIndexOf('.') + 1);
		if (p.isJsonArray()) {
			p.getAsJsonArray().set(Integer.parseInt(last), value);
		} else {
			p.getAsJsonObject().add(last, value);
		}
		convert(p);
	}

	/** Appends value to the list at path; returns it (with its times converted). */
	public JsonObject add(String path, JsonObject value) {
		convert(value);
		walk(path, false).getAsJsonArray().add(value);
		return value;
	}
}
