/*
 * Stand-in for the school's servers (user, basis, school, friend, ecard, file, payaccount,
 * thirdPay), which can't be had: a small working replacement on com.sun.net.httpserver.
 * It speaks the request envelope of com.android.http.sdk.base.AbstractHttpBase (form or
 * multipart fields cmd, userId, timestamp, params (DES, Base64), sign, ...) and answers
 * {"resultCode":..,"returnObject":..}. State lives in memory, seeded from stubs/data/school.json
 * (system property jxt.stub.data overrides the path); GET /fileServer/files/<name> serves uploaded
 * files and those of stubs/data/files, GET /childWatch/index.html the child_watch.html there. Each
 * server's commands live in a class with a static register(StubServer) (UserCommands,
 * CommonCommands, ...). The school side: POST /admin/<op> with
 * a JSON body: reset (reload the data file, end all sessions), get / set {path, value} / add
 * {path, value} on a dotted path of the state ("homeworks.0.content"), commandCount, failNext
 * {cmd, code} (the next request of that cmd answers resultCode code: 1999 a server error, 0 a
 * failed request); the areas add their own ops with onAdmin.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class StubServer {

	/** A command: computes the returnObject from the state and the request, or throws Fail. */
	public interface Handler {
		Object handle(Req req) throws Exception;
	}

	/** An operation of the school side: POST /admin/&lt;op&gt; with a JSON body. */
	public interface AdminHandler {
		Object handle(JsonObject body) throws Exception;
	}

	/** A plain endpoint outside the envelope (e.g. /thirdPayServer/wxPrePay.do): form fields in, whole JSON answer out. */
	public interface RawHandler {
		Object handle(Map<String, String> form) throws Exception;
	}

	public static final int OK = 1000;
	public static final int NOT_LOGGED_IN = 1001;
	public static final int BAD_SIGN = 1002;
	public static final int BAD_PARAM = 1003;
	public static final int NOT_FOUND = 1004;
	public static final int WRONG_PASSWORD = 1005;
	public static final int UNKNOWN_CMD = 1010;

	private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
	private final HttpServer http;
	private final Map<String, Handler> handlers = new HashMap<String, Handler>();
	private final Set<String> publicCmds = new HashSet<String>();
	private final Map<String, AdminHandler> admin = new HashMap<String, AdminHandler>();
	private final Map<String, RawHandler> raw = new HashMap<String, RawHandler>();
	/** userId -> serverToken of the user's current login */
	private final Map<Long, String> sessions = new HashMap<Long, String>();
	private final SecureRandom random = new SecureRandom();
	/** envelope requests received (any path, any cmd) */
	private int commandCount;
	/** cmd -> what its next request answers instead of the command's result (failNext) */
	private final Map<String, Integer> failNext = new HashMap<String, Integer>();
	private final File dataFile;
	private State state;

	private StubServer(int port) throws IOException {
		dataFile = new File(System.getProperty("jxt.stub.data", "stubs/data/school.json"));
		state = State.load(dataFile);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::serve);
		onAdmin("reset", body -> {
			reset();
			return "ok";
		});
		onAdmin("get", body -> state.get(body.get("path").getAsString()));
		onAdmin("set", body -> {
			state.set(body.get("path").getAsString(), body.get("value"));
			return "ok";
		});
		onAdmin("add", body -> state.add(body.get("path").getAsString(), body.getAsJsonObject("value")));
		onAdmin("commandCount", body -> commandCount);
		onAdmin("failNext", body -> failNext.put(body.get("cmd").getAsString(), body.get("code").getAsInt()));
		UserCommands.register(this);
		CommonCommands.register(this);
		SchoolCommands.register(this);
		FriendCommands.register(this);
		MoralCommands.register(this);
		FileCommands.register(this);
		MoneyCommands.register(this);
		ImCommands.register(this);
	}

	/** Starts a server on 127.0.0.1:port (0 = a free port). */
	public static StubServer start(int port) {
		try {
			StubServer s = new StubServer(port);
			s.http.start();
			return s;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("stub school server at 127.0.0.1:" + s.getPort()
				+ "  (run the app with -Djxt.server=127.0.0.1:" + s.getPort() + ")");
	}

	// ---- registration ----

	/** Registers a command of the server at path (e.g. "/user/service.do"). */
	public void on(String path, String cmd, Handler h) {
		handlers.put(path + "#" + cmd, h);
	}

	/** Registers a command that runs before login: its params are keyed with the default DES key. */
	public void onPublic(String path, String cmd, Handler h) {
		on(path, cmd, h);
		publicCmds.add(path + "#" + cmd);
	}

	public void onAdmin(String op, AdminHandler h) {
		admin.put(op, h);
	}

	public void onRaw(String path, RawHandler h) {
		raw.put(path, h);
	}

	// ---- state and sessions ----

	public synchronized State state() {
		return state;
	}

	/** Reloads the state from the data file and ends every session. */
	public synchronized void reset() {
		state = State.load(dataFile);
		sessions.clear();
		failNext.clear();
	}

	/** Starts a session: a fresh serverToken (the user's DES key from now on). */
	public synchronized String newSession(long userId) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 16; i++) {
			sb.append(Integer.toHexString(random.nextInt(16)));
		}
		sessions.put(userId, sb.toString());
		return sb.toString();
	}

	public File filesDir() {
		return new File(dataFile.getAbsoluteFile().getParentFile(), "files");
	}

	// ---- HTTP ----

	private synchronized void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/fileServer/files/")) {
				serveFile(ex, path.substring("/fileServer/files/".length()));
			} else if (path.equals("/childWatch/index.html")) {
				serveFile(ex, "child_watch.html");
			} else if (path.startsWith("/admin/")) {
				AdminHandler h = admin.get(path.substring("/admin/".length()));
				String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
				JsonObject json = body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
				if (h == null) {
					send(ex, 404, result(UNKNOWN_CMD, "未知操作"));
				} else {
					send(ex, 200, result(OK, h.handle(json)));
				}
			} else if (raw.containsKey(path)) {
				Req req = Req.parse(ex, readAll(ex.getRequestBody()));
				send(ex, 200, raw.get(path).handle(req.form));
			} else if ("POST".equals(ex.getRequestMethod())) {
				commandCount++;
				Req req = Req.parse(ex, readAll(ex.getRequestBody()));
				Integer fail = failNext.remove(req.cmd);
				if (fail == null) {
					send(ex, 200, command(path, req));
				} else {
					send(ex, 200, result(fail, "服务器错误"));
				}
			} else {
				send(ex, 404, result(UNKNOWN_CMD, "未知地址"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, result(1999, "服务器错误: " + e));
		} finally {
			ex.close();
		}
	}

	private Map<String, Object> command(String path, Req req) throws Exception {
		String key = path + "#" + req.cmd;
		Handler h = handlers.get(key);
		if (h == null) {
			return result(UNKNOWN_CMD, "不支持的命令: " + req.cmd);
		}
		if (!md5(req.cmd + req.form.get("timestamp") + req.form.get("params") + state.keys("hashKey")).equals(req.form.get("sign"))) {
			return result(BAD_SIGN, "签名错误");
		}
		String desKey;
		if (publicCmds.contains(key)) {
			desKey = state.keys("defDesKey");
		} else {
			desKey = sessions.get(req.userId);
			req.user = state.user(req.userId);
			if (desKey == null || req.user == null) {
				return result(NOT_LOGGED_IN, "请先登录");
			}
		}
		String plain = req.form.get("params") == null || req.form.get("params").isEmpty() ? "{}" : decrypt(req.form.get("params"), desKey);
		if (plain == null) {
			return result(publicCmds.contains(key) ? BAD_PARAM : NOT_LOGGED_IN, publicCmds.contains(key) ? "参数错误" : "请先登录");
		}
		try {
			req.p = plain.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(plain).getAsJsonObject();
		} catch (RuntimeException e) {
			return result(publicCmds.contains(key) ? BAD_PARAM : NOT_LOGGED_IN, publicCmds.contains(key) ? "参数错误" : "请先登录");
		}
		req.server = this;
		try {
			Object answer = h.handle(req);
			return result(OK, answer == null ? null : urls(tree(gson, answer), req.host));
		} catch (Fail f) {
			return result(f.code, f.getMessage());
		}
	}

	private void serveFile(HttpExchange ex, String name) throws IOException {
		byte[] data = state.file(name);
		File f = new File(filesDir(), name);
		if (data == null && !name.contains("..") && f.isFile()) {
			data = Files.readAllBytes(f.toPath());
		}
		if (data == null) {
			send(ex, 404, result(NOT_FOUND, "文件不存在"));
			return;
		}
		String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg"
				: name.endsWith(".html") ? "text/html; charset=UTF-8" : name.endsWith(".apk") ? "application/vnd.android.package-archive"
				: "application/octet-stream";
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, data.length);
		OutputStream out = ex.getResponseBody();
		out.write(data);
		out.close();
	}

	public static Map<String, Object> result(int code, Object returnObject) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("resultCode", code);
		m.put("returnObject", returnObject);
		return m;
	}

	private void send(HttpExchange ex, int status, Object body) throws IOException {
		byte[] out = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		ex.sendResponseHeaders(status, out.length);
		ex.getResponseBody().write(out);
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	static Map<String, String> parseForm(String body) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			String v = i < 0 ? "" : pair.substring(i + 1);
			form.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
		}
		return form;
	}

	// ---- crypto, as the client's DESUtil and MD5 ----

	public static String md5(String s) {
		return md5(s.getBytes(StandardCharsets.UTF_8));
	}

	public static String md5(byte[] data) {
		try {
			return hex(MessageDigest.getInstance("MD5").digest(data));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String hex(byte[] d) {
		StringBuilder sb = new StringBuilder();
		for (byte b : d) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	private static Cipher cipher(int mode, String key) throws Exception {
		Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
		c.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
		return c;
	}

	/** null when the text does not decrypt with the key. */
	public static String decrypt(String b64, String key) {
		try {
			return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getMimeDecoder().decode(b64)), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	/** Values of these keys in an answer that are paths of this server ("/fileServer/files/a.png", comma-separated lists too) become URLs. */
	private static final Set<String> URL_KEYS = new HashSet<String>(Arrays.asList("imgUrl", "htmlUrl", "linkUrl",
			"moduleImg", "headImg", "url", "attachUrls", "vistorPics", "coverImg", "callbackUrl"));

	static JsonElement urls(JsonElement e, String host) {
		if (e.isJsonArray()) {
			for (JsonElement c : e.getAsJsonArray()) {
				urls(c, host);
			}
		} else if (e.isJsonObject()) {
			for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
				JsonElement v = en.getValue();
				if (URL_KEYS.contains(en.getKey()) && v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) {
					en.setValue(new JsonPrimitive(url(v.getAsString(), host)));
				} else {
					urls(v, host);
				}
			}
		}
		return e;
	}

	/** "/a.png,/b.png" → "http://host/a.png,http://host/b.png"; full URLs stay. */
	public static String url(String paths, String host) {
		String[] parts = paths.split(",", -1);
		for (int i = 0; i < parts.length; i++) {
			parts[i] = parts[i].startsWith("/") ? "http://" + host + parts[i] : parts[i];
		}
		return String.join(",", parts);
	}

	/** Turns an element into the plain JSON tree the answer is written from. */
	static JsonElement tree(Gson g, Object o) {
		return o instanceof JsonElement ? ((JsonElement) o).deepCopy() : g.toJsonTree(o);
	}
}
