/*
 * Part of the stand-in for the school's servers (see StubServer): the IM part that the IM SDK's
 * stand-in (com.netease.nimlib.sdk.ImLink) talks to, in place of the IM cloud. An IM account is a
 * user's userId as text, its token the user's imToken. Teams are the school's classes (team id =
 * classId, named grade + class) with their teachers (Owner: the first one listed, Manager: the
 * others) and their students' parents (Normal), and one team of all the school's teachers (team
 * id = schoolId). It keeps messages, recent contacts with unread counts and system messages, and
 * queues for each logged-in account the events its client fetches with "poll".
 *
 * Client requests: POST /im/<op>, form field json = {"account":..,"session":.., ...}; answer
 * {"code":200,"data":..} or {"code":n,"msg":..} (302 wrong account or token, 401 not logged in,
 * 404 unknown session or team, 803 not a member of the team).
 * School side: POST /admin/imSend {from, to, text[, sessionType "P2P"|"Team"]} (someone sends a
 * message), /admin/kick {account[, status "KICKOUT"|"PWD_ERROR"]} (ends the account's sessions),
 * /admin/notify {account, content[, from]} (a custom notification; content a JSON object or text),
 * /admin/imTeamChange {tid, type "InviteMember"|"KickMember"|"LeaveTeam"|"DismissTeam",
 * accounts[][, from]} (a team notification to the members, the team removed for those who leave it),
 * /admin/imSysMsg {account} (one more unread system message). Accounts may be given as userId or
 * login name.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ImCommands {

	private static final int OK = 200;
	private static final int BAD_TOKEN = 302;
	private static final int NOT_LOGGED_IN = 401;
	private static final int NOT_FOUND = 404;
	private static final int NOT_MEMBER = 803;

	private interface Op {
		Object handle(Im im, String account, JsonObject p) throws Fail;
	}

	/** The IM state, built again whenever the server's state is (re)loaded. */
	private static class Im {
		final State st;
		final Map<String, Team> teams = new LinkedHashMap<String, Team>();
		final Map<String, Set<String>> sessions = new HashMap<String, Set<String>>();
		/** session ended by the school side -> the status its next poll gets */
		final Map<String, String> kicked = new HashMap<String, String>();
		final List<JsonObject> messages = new ArrayList<JsonObject>();
		/** account -> (sessionType + "/" + contactId) -> recent contact */
		final Map<String, Map<String, JsonObject>> recents = new HashMap<String, Map<String, JsonObject>>();
		final Map<String, JsonObject> events = new HashMap<String, JsonObject>();
		final Map<String, Integer> sysUnread = new HashMap<String, Integer>();
		long lastId;

		Im(State st) {
			this.st = st;
			for (JsonObject c : st.list("classes")) {
				long classId = State.l(c, "classId");
				JsonObject grade = st.find("grades", "gradeId", State.l(c, "gradeId"));
				Team t = new Team(String.valueOf(classId),
						(grade == null ? "" : State.s(grade, "gradeName")) + State.s(c, "className"));
				for (JsonObject teacher : st.list("teachers")) {
					for (JsonElement tc : teacher.getAsJsonArray("teacherClasses")) {
						if (State.l(tc.getAsJsonObject(), "classId") == classId && !t.members.containsKey(id(teacher))) {
							t.members.put(id(teacher), t.members.isEmpty() ? "Owner" : "Manager");
						}
					}
				}
				for (JsonObject s : st.where("students", "classId", classId)) {
					t.members.put(String.valueOf(State.l(s, "parentId")), "Normal");
				}
				teams.put(t.id, t);
			}
			JsonObject school = st.obj("school");
			Team all = new Team(String.valueOf(State.l(school, "schoolId")), State.s(school, "schoolName") + "全体教师");
			for (JsonObject teacher : st.list("teachers")) {
				all.members.put(id(teacher), all.members.isEmpty() ? "Owner" : "Manager");
			}
			teams.put(all.id, all);
		}

		String nick(String account) {
			JsonObject u = st.user(Long.parseLong(account));
			if (u == null) {
				return account;
			}
			return State.isTeacher(u) ? State.s(u, "name") : State.s(u, "showName");
		}

		/** The event queue of a logged-in account; null when it is not logged in. */
		JsonObject queue(String account) {
			Set<String> s = sessions.get(account);
			if (s == null || s.isEmpty()) {
				return null;
			}
			JsonObject q = events.get(account);
			if (q == null) {
				q = new JsonObject();
				events.put(account, q);
			}
			return q;
		}

		void push(String account, String kind, JsonElement item) {
			JsonObject q = queue(account);
			if (q != null) {
				if (!q.has(kind)) {
					q.add(kind, new JsonArray());
				}
				q.getAsJsonArray(kind).add(item);
			}
		}

		JsonObject recent(String account, String type, String contactId) {
			Map<String, JsonObject> m = recents.get(account);
			if (m == null) {
				m = new LinkedHashMap<String, JsonObject>();
				recents.put(account, m);
			}
			JsonObject r = m.get(type + "/" + contactId);
			if (r == null) {
				r = new JsonObject();
				r.addProperty("contactId", contactId);
				r.addProperty("sessionType", type);
				r.addProperty("unread", 0);
				m.put(type + "/" + contactId, r);
			}
			return r;
		}

		/** Stores a message and hands it to the session's other accounts. */
		JsonObject send(String from, String type, String to, String content, JsonObject attach) throws Fail {
			List<String> receivers = new ArrayList<String>();
			if ("Team".equals(type)) {
				Team t = team(to);
				if (!t.members.containsKey(from)) {
					throw new Fail(NOT_MEMBER, "不在群内");
				}
				receivers.addAll(t.members.keySet());
			} else {
				if (user(to) == null) {
					throw new Fail(NOT_FOUND, "账号不存在");
				}
				receivers.add(to);
			}
			if (attach == null) {
				// a team notification goes to every member, the operator too
				receivers.remove(from);
			}
			JsonObject m = new JsonObject();
			// The uuid here is a running number counted from 1 that starts again whenever the IM
			// state is rebuilt, unlike NIM, which gives each message a UUID string.
			m.addProperty("uuid", String.valueOf(++lastId));
			m.addProperty("from", from);
			m.addProperty("sessionType", type);
			m.addProperty("to", to);
			m.addProperty("content", content);
			m.addProperty("time", Math.max(System.currentTimeMillis(), messages.isEmpty() ? 0
					: messages.get(messages.size() - 1).get("time").getAsLong() + 1));
			if (attach != null) {
				m.add("attach", attach);
			}
			messages.add(m);
			if (attach == null) {
				JsonObject own = recent(from, type, to);
				own.addProperty("content", content);
				own.addProperty("time", m.get("time").getAsLong());
				push(from, "recents", own.deepCopy());
			}
			for (String r : receivers) {
				push(r, "messages", view(m, r));
				if (attach == null) {
					JsonObject rc = recent(r, type, "Team".equals(type) ? to : from);
					rc.addProperty("content", content);
					rc.addProperty("time", m.get("time").getAsLong());
					rc.addProperty("unread", rc.get("unread").getAsInt() + 1);
					push(r, "recents", rc.deepCopy());
				}
			}
			return m;
		}

		Team team(String tid) throws Fail {
			Team t = teams.get(tid);
			if (t == null) {
				throw new Fail(NOT_FOUND, "群不存在");
			}
			return t;
		}

		JsonObject user(String account) {
			try {
				return st.user(Long.parseLong(account));
			} catch (NumberFormatException e) {
				return null;
			}
		}

		/** An account given as userId or login name, as its IM account. */
		String account(String a) {
			JsonObject u = st.account(a);
			return u != null ? id(u) : a;
		}
	}

	private static class Team {
		final String id;
		final String name;
		/** account -> member type, in join order */
		final Map<String, String> members = new LinkedHashMap<String, String>();

		Team(String id, String name) {
			this.id = id;
			this.name = name;
		}

		JsonObject json() {
			JsonObject o = new JsonObject();
			o.addProperty("id", id);
			o.addProperty("name", name);
			return o;
		}
	}

	private static final SecureRandom random = new SecureRandom();
	private static final Map<StubServer, Im> ims = new HashMap<StubServer, Im>();

	private static synchronized Im im(StubServer s) {
		Im im = ims.get(s);
		if (im == null || im.st != s.state()) {
			im = new Im(s.state());
			ims.put(s, im);
		}
		return im;
	}

	private static String id(JsonObject user) {
		return String.valueOf(State.l(user, "userId"));
	}

	/** A message as the account sees it: the session is the other account, or the team. */
	private static JsonObject view(JsonObject m, String account) {
		JsonObject v = m.deepCopy();
		String type = State.s(m, "sessionType");
		String from = State.s(m, "from");
		v.addProperty("sessionId", "Team".equals(type) || from.equals(account) ? State.s(m, "to") : from);
		v.remove("to");
		return v;
	}

	public static void register(final StubServer s) {
		s.onRaw("/im/login", form -> {
			JsonObject p = JsonParser.parseString(form.get("json")).getAsJsonObject();
			synchronized (ImCommands.class) {
				Im im = im(s);
				String account = State.s(p, "account");
				JsonObject u = account == null ? null : im.user(account);
				if (u == null || !State.s(u, "imToken").equals(State.s(p, "token"))) {
					return answer(BAD_TOKEN, "账号或密码错误");
				}
				Set<String> set = im.sessions.get(account);
				if (set == null) {
					set = new HashSet<String>();
					im.sessions.put(account, set);
				}
				if (set.isEmpty()) {
					im.events.remove(account);
				}
				String session = Long.toHexString(random.nextLong());
				set.add(session);
				JsonObject d = new JsonObject();
				d.addProperty("session", session);
				return answer(OK, d);
			}
		});
		op(s, "poll", (im, account, p) -> {
			JsonObject q = im.events.remove(account);
			return q == null ? new JsonObject() : q;
		});
		op(s, "teams", (im, account, p) -> {
			JsonArray l = new JsonArray();
			for (Team t : im.teams.values()) {
				if (p.has("tids") ? contains(p.getAsJsonArray("tids"), t.id) : t.members.containsKey(account)) {
					l.add(t.json());
				}
			}
			return l;
		});
		op(s, "members", (im, account, p) -> {
			Team t = im.team(State.s(p, "tid"));
			JsonArray l = new JsonArray();
			for (Map.Entry<String, String> e : t.members.entrySet()) {
				JsonObject m = new JsonObject();
				m.addProperty("tid", t.id);
				m.addProperty("account", e.getKey());
				m.addProperty("type", e.getValue());
				m.addProperty("teamNick", im.nick(e.getKey()));
				m.addProperty("inTeam", true);
				l.add(m);
			}
			return l;
		});
		op(s, "recents", (im, account, p) -> {
			List<JsonObject> l = new ArrayList<JsonObject>();
			Map<String, JsonObject> m = im.recents.get(account);
			if (m != null) {
				l.addAll(m.values());
			}
			JsonArray a = new JsonArray();
			for (JsonObject r : State.newestFirst(l, "time")) {
				a.add(r.deepCopy());
			}
			return a;
		});
		op(s, "history", (im, account, p) -> {
			String type = State.s(p, "sessionType");
			String id = State.s(p, "sessionId");
			if ("Team".equals(type)) {
				im.team(id);
			}
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject m : im.messages) {
				if (type.equals(State.s(m, "sessionType")) && id.equals(State.s(view(m, account), "sessionId"))
						&& ("Team".equals(type) || account.equals(State.s(m, "from")) || account.equals(State.s(m, "to")))) {
					l.add(m);
				}
			}
			int end = Math.max(0, l.size() - p.get("offset").getAsInt());
			int from = Math.max(0, end - p.get("limit").getAsInt());
			JsonArray a = new JsonArray();
			for (JsonObject m : l.subList(from, end)) {
				a.add(view(m, account));
			}
			return a;
		});
		op(s, "send", (im, account, p) -> view(im.send(account, State.s(p, "sessionType"), State.s(p, "sessionId"),
				State.s(p, "content"), null), account));
		op(s, "clearUnread", (im, account, p) -> {
			JsonObject r = im.recent(account, State.s(p, "sessionType"), State.s(p, "sessionId"));
			if (r.get("unread").getAsInt() != 0) {
				r.addProperty("unread", 0);
				im.push(account, "recents", r.deepCopy());
			}
			return null;
		});
		op(s, "sysUnread", (im, account, p) -> im.sysUnread.containsKey(account) ? im.sysUnread.get(account) : 0);

		s.onAdmin("imSend", body -> {
			synchronized (ImCommands.class) {
				Im im = im(s);
				String type = body.has("sessionType") ? body.get("sessionType").getAsString() : "P2P";
				String to = "Team".equals(type) ? body.get("to").getAsString() : im.account(body.get("to").getAsString());
				return im.send(im.account(body.get("from").getAsString()), type, to, body.get("text").getAsString(), null);
			}
		});
		s.onAdmin("kick", body -> {
			synchronized (ImCommands.class) {
				Im im = im(s);
				String account = im.account(body.get("account").getAsString());
				Set<String> set = im.sessions.remove(account);
				if (set == null || set.isEmpty()) {
					return false;
				}
				for (String session : set) {
					im.kicked.put(session, body.has("status") ? body.get("status").getAsString() : "KICKOUT");
				}
				im.events.remove(account);
				return true;
			}
		});
		s.onAdmin("notify", body -> {
			synchronized (ImCommands.class) {
				Im im = im(s);
				JsonElement content = body.get("content");
				JsonObject n = new JsonObject();
				n.addProperty("sessionId", body.has("from") ? body.get("from").getAsString()
						: String.valueOf(State.l(im.st.obj("school"), "schoolId")));
				n.addProperty("sessionType", "P2P");
				n.addProperty("content", content.isJsonPrimitive() ? content.getAsString() : content.toString());
				String account = im.account(body.get("account").getAsString());
				boolean online = im.queue(account) != null;
				im.push(account, "customs", n);
				return online;
			}
		});
		s.onAdmin("imSysMsg", body -> {
			synchronized (ImCommands.class) {
				Im im = im(s);
				String account = im.account(body.get("account").getAsString());
				int n = (im.sysUnread.containsKey(account) ? im.sysUnread.get(account) : 0) + 1;
				im.sysUnread.put(account, n);
				JsonObject q = im.queue(account);
				if (q != null) {
					q.addProperty("sysUnread", n);
				}
				return n;
			}
		});
		s.onAdmin("imTeamChange", body -> {
			synchronized (ImCommands.class) {
				return teamChange(im(s), body);
			}
		});
	}

	private static Object teamChange(Im im, JsonObject body) throws Fail {
		Team t = im.team(body.get("tid").getAsString());
		String type = body.get("type").getAsString();
		List<String> accounts = new ArrayList<String>();
		if (body.has("accounts")) {
			for (JsonElement e : body.getAsJsonArray("accounts")) {
				accounts.add(im.account(e.getAsString()));
			}
		}
		// the operator: given, or the first member not named
		String from = body.has("from") ? im.account(body.get("from").getAsString()) : null;
		for (String a : t.members.keySet()) {
			if (from == null && !accounts.contains(a)) {
				from = a;
			}
		}
		if ("LeaveTeam".equals(type)) {
			from = accounts.get(0);
		}
		List<String> removed = new ArrayList<String>();
		StringBuilder names = new StringBuilder();
		for (String a : accounts) {
			names.append(names.length() > 0 ? "、" : "").append(im.nick(a));
		}
		String content;
		if ("InviteMember".equals(type)) {
			for (String a : accounts) {
				if (im.user(a) == null) {
					throw new Fail(NOT_FOUND, "账号不存在");
				}
				t.members.put(a, State.isTeacher(im.user(a)) ? "Manager" : "Normal");
				im.push(a, "teamsUpdated", t.json());
			}
			content = names + " 加入了群";
		} else if ("KickMember".equals(type)) {
			removed.addAll(accounts);
			content = names + " 被移出了群";
		} else if ("LeaveTeam".equals(type)) {
			removed.add(from);
			content = im.nick(from) + " 退出了群";
		} else if ("DismissTeam".equals(type)) {
			removed.addAll(t.members.keySet());
			content = "群已解散";
		} else {
			throw new Fail(StubServer.BAD_PARAM, "未知的群通知: " + type);
		}
		JsonObject attach = new JsonObject();
		attach.addProperty("type", type);
		if ("InviteMember".equals(type) || "KickMember".equals(type)) {
			attach.add("targets", strings(accounts));
		}
		JsonObject m = im.send(from, "Team", t.id, content, attach);
		for (String a : removed) {
			t.members.remove(a);
			im.push(a, "teamsRemoved", t.json());
		}
		if ("DismissTeam".equals(type)) {
			im.teams.remove(t.id);
		}
		return m;
	}

	/** A client request of a logged-in account. */
	private static void op(final StubServer s, final String name, final Op op) {
		s.onRaw("/im/" + name, form -> {
			JsonObject p = JsonParser.parseString(form.get("json")).getAsJsonObject();
			synchronized (ImCommands.class) {
				Im im = im(s);
				String account = State.s(p, "account");
				Set<String> set = account == null ? null : im.sessions.get(account);
				if (set == null || !set.contains(State.s(p, "session"))) {
					String status = "poll".equals(name) ? im.kicked.remove(State.s(p, "session")) : null;
					if (status != null) {
						JsonObject q = new JsonObject();
						q.addProperty("status", status);
						return answer(OK, q);
					}
					return answer(NOT_LOGGED_IN, "请先登录");
				}
				try {
					return answer(OK, op.handle(im, account, p));
				} catch (Fail f) {
					return answer(f.code, f.getMessage());
				}
			}
		});
	}

	private static Map<String, Object> answer(int code, Object data) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("code", code);
		m.put(code == OK ? "data" : "msg", data);
		return m;
	}

	private static boolean contains(JsonArray a, String s) {
		for (JsonElement e : a) {
			if (s.equals(e.getAsString())) {
				return true;
			}
		}
		return false;
	}

	private static JsonArray strings(List<String> l) {
		JsonArray a = new JsonArray();
		for (String s : l) {
			a.add(s);
		}
		return a;
	}
}
