/*
 * Part of the stand-in for the school's servers (see StubServer): the basis server
 * (/basis/service.do): red-dot ids, start page, versions, banners, notices, visitors, group
 * messages, SMS batches, the news feed, buses and feedback.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommonCommands {

	public static final String PATH = "/basis/service.do";

	public static void register(final StubServer s) {
		s.on(PATH, "qryMsgMaxId", CommonCommands::qryMsgMaxId);
		s.on(PATH, "qryStartPages", r -> r.state().root.get("startPage"));
		s.on(PATH, "qryNewVersion", CommonCommands::qryNewVersion);
		s.on(PATH, "qryBanners", r -> r.state().arr("banners"));
		s.on(PATH, "qrySysMsg", r -> {
			List<JsonObject> l = State.newestFirst(r.state().where("sysMessages", "msgType", r.lng("msgType", 0)), "id");
			return r.page(l);
		});
		s.on(PATH, "qryVistorInfos", r -> {
			List<JsonObject> l = State.newestFirst(r.state().where("visitors", "teacherId", r.userId), "vistorId");
			return r.page(l);
		});
		s.on(PATH, "qryVistorInfoDetail", r -> visitor(r));
		s.on(PATH, "replyVistor", r -> {
			JsonObject v = visitor(r);
			int result = r.num("resultCode", 0);
			if (result != 1 && result != 2) {
				throw new Fail(StubServer.BAD_PARAM, "参数错误: resultCode");
			}
			if (State.l(v, "resultCode") != 0) {
				throw new Fail(StubServer.BAD_PARAM, "该访客请求已处理");
			}
			v.addProperty("resultCode", result);
			return result == 1 ? "已同意" : "已拒绝";
		});
		s.on(PATH, "groupSendMsg", CommonCommands::groupSendMsg);
		s.on(PATH, "qryGroupSendMsg", r -> {
			List<JsonObject> l = State.newestFirst(r.state().where("groupMessages", "teacherId", r.userId), "sendTime");
			return r.page(l);
		});
		s.on(PATH, "qryGroupSendMsgDetail", r -> {
			JsonObject m = r.state().need("groupMessages", "msgId", r.lng("msgId", 0), "群发消息不存在");
			JsonArray names = new JsonArray();
			for (String n : State.s(m, "toUserNames").split(",")) {
				names.add(n);
			}
			JsonObject d = new JsonObject();
			d.add("groupSendMsgDetails", names);
			return d;
		});
		s.on(PATH, "batchSend", CommonCommands::batchSend);
		s.on(PATH, "qryBatchSend", r -> {
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject b : State.newestFirst(r.state().where("smsBatches", "teacherId", r.userId), "sendTime")) {
				if (State.l(b, "sendType") == r.lng("sendType", 0)) {
					l.add(batchRow(b));
				}
			}
			return r.page(l);
		});
		s.on(PATH, "qryBatchSendDetail", r -> {
			JsonObject b = r.state().need("smsBatches", "batchId", r.lng("batchId", 0), "短信批次不存在");
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonElement e : b.getAsJsonArray("receivers")) {
				JsonObject row = e.getAsJsonObject().deepCopy();
				row.addProperty("batchId", State.l(b, "batchId"));
				row.addProperty("objType", State.l(b, "objType"));
				row.addProperty("content", State.s(b, "content"));
				l.add(row);
			}
			return r.page(l);
		});
		s.on(PATH, "qryDynamicMsg", CommonCommands::qryDynamicMsg);
		s.on(PATH, "qryAllBus", r -> {
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject b : r.state().list("buses")) {
				l.add(busAt(b));
			}
			return l;
		});
		s.on(PATH, "qryBusInfo", r -> {
			JsonObject b = r.state().need("buses", "busId", r.lng("busId", 0), "校车不存在");
			// the bus moves on along its route between calls
			b.addProperty("pos", (State.l(b, "pos") + 1) % b.getAsJsonArray("route").size());
			return busAt(b);
		});
		s.on(PATH, "feedBack", r -> {
			String content = r.need("content");
			if (content.length() > 1000) {
				throw new Fail(StubServer.BAD_PARAM, "意见超过1000字");
			}
			JsonObject f = new JsonObject();
			f.addProperty("userId", r.userId);
			f.add("type", r.p.get("type"));
			f.addProperty("content", content);
			f.addProperty("contact", r.str("contact"));
			f.addProperty("createTime", System.currentTimeMillis());
			r.state().arr("feedbacks").add(f);
			return true;
		});
	}

	private static Object qryMsgMaxId(Req r) {
		State st = r.state();
		JsonObject m = new JsonObject();
		m.addProperty("homeWorkId", State.max(st.where("homeworks", "teacherId", r.userId), "id"));
		m.addProperty("commentId", State.max(st.where("comments", "teacherId", r.userId), "id"));
		m.addProperty("noticeId", State.max(st.list("notices"), "id"));
		m.addProperty("examScoreId", State.max(st.list("examScores"), "examId"));
		m.addProperty("dynamicId", State.max(st.list("dynamics"), "id"));
		m.addProperty("vistorId", State.max(st.where("visitors", "teacherId", r.userId), "vistorId"));
		m.addProperty("moneyMsgId", State.max(st.where("sysMessages", "msgType", 9), "id"));
		return m;
	}

	/** The newest version for the envelope's osType, when it is newer than the envelope's version (code); else null. */
	private static Object qryNewVersion(Req r) throws Exception {
		JsonObject newest = null;
		for (JsonObject v : r.state().where("versions", "osType", r.field("osType", 1))) {
			if (newest == null || State.l(v, "versionCode") > State.l(newest, "versionCode")) {
				newest = v;
			}
		}
		if (newest == null || State.l(newest, "versionCode") <= r.field("version", 0)) {
			return null;
		}
		JsonObject v = State.pick(newest, "version", "versionCode", "isForce", "note", "crcValue");
		String file = State.s(newest, "file");
		v.addProperty("url", "/fileServer/files/" + file);
		if (!v.has("crcValue")) {
			v.addProperty("crcValue", StubServer.md5(Files.readAllBytes(new File(r.server.filesDir(), file).toPath())));
		}
		return v;
	}

	private static JsonObject visitor(Req r) throws Fail {
		JsonObject v = r.state().need("visitors", "vistorId", r.lng("vistorId", 0), "访客记录不存在");
		if (State.l(v, "teacherId") != r.userId) {
			throw new Fail(StubServer.NOT_FOUND, "访客记录不存在");
		}
		return v;
	}

	/** Stores a group message to a class's parents (userType 1) or a department's teachers (2), now or at sendTime. */
	private static Object groupSendMsg(Req r) throws Fail {
		State st = r.state();
		int userType = r.num("userType", 1);
		long classId = r.lng("classId", 0);
		if (userType == 2) {
			st.need("departments", "departmentId", classId, "部门不存在");
		} else {
			st.need("classes", "classId", classId, "班级不存在");
		}
		String[] ids = r.need("toUserIds").split(",");
		for (String id : ids) {
			try {
				if (st.user(Long.parseLong(id.trim())) == null) {
					throw new Fail(StubServer.NOT_FOUND, "接收人不存在: " + id);
				}
			} catch (NumberFormatException e) {
				throw new Fail(StubServer.BAD_PARAM, "参数错误: toUserIds");
			}
		}
		boolean schedule = "y".equalsIgnoreCase(r.need("isSchedule"));
		long sendTime = schedule ? r.lng("sendTime", 0) : System.currentTimeMillis();
		if (schedule && sendTime <= System.currentTimeMillis()) {
			throw new Fail(StubServer.BAD_PARAM, "定时发送的时间须晚于当前时间");
		}
		JsonObject m = new JsonObject();
		m.addProperty("msgId", st.nextId("groupMessages", "msgId"));
		m.addProperty("teacherId", r.userId);
		m.addProperty("userType", userType);
		m.addProperty("classId", classId);
		m.addProperty("className", r.need("className"));
		m.addProperty("contentType", r.num("contentType", 0));
		m.addProperty("content", r.need("content"));
		m.addProperty("isWholeClass", "y".equalsIgnoreCase(r.need("isWholeClass")));
		m.addProperty("isSchedule", schedule ? "y" : "n");
		m.addProperty("sendTime", sendTime);
		m.addProperty("toUserIds", r.need("toUserIds"));
		m.addProperty("toUserNames", r.need("toUserNames"));
		m.addProperty("num", ids.length);
		st.arr("groupMessages").add(m);
		return String.valueOf(State.l(m, "msgId"));
	}

	/**
	 * Stores an SMS batch; the receivers follow objType (0 everyone, 1 teachers, 2 students,
	 * 3 departments, 4 grades, 5 classes, 6 all teachers, 7 all students) and toObjIds. A
	 * student's SMS goes to the phone of the student's parent; one with no phone fails (3).
	 */
	private static Object batchSend(Req r) throws Fail {
		State st = r.state();
		int objType = r.num("objType", 0);
		String ids = r.str("toObjIds");
		List<String> idList = new ArrayList<String>();
		if (ids != null) {
			for (String id : ids.split(",")) {
				if (!id.trim().isEmpty()) {
					idList.add(id.trim());
				}
			}
		}
		if (idList.isEmpty() && objType != 0 && objType != 6 && objType != 7) {
			throw new Fail(StubServer.BAD_PARAM, "请选择发送对象");
		}
		Map<Long, JsonObject> teachers = new LinkedHashMap<Long, JsonObject>();
		Map<Long, JsonObject> students = new LinkedHashMap<Long, JsonObject>();
		for (JsonObject t : st.list("teachers")) {
			long id = State.l(t, "userId");
			if (objType == 0 || objType == 6 || objType == 1 && idList.contains(String.valueOf(id))
					|| objType == 3 && idList.contains(String.valueOf(State.l(t, "departmentId")))) {
				teachers.put(id, t);
			}
		}
		for (JsonObject s : st.list("students")) {
			JsonObject c = st.find("classes", "classId", State.l(s, "classId"));
			if (objType == 0 || objType == 7 || objType == 2 && idList.contains(String.valueOf(State.l(s, "studentId")))
					|| objType == 5 && idList.contains(String.valueOf(State.l(s, "classId")))
					|| objType == 4 && idList.contains(String.valueOf(State.l(c, "gradeId")))) {
				students.put(State.l(s, "studentId"), s);
			}
		}
		if (teachers.isEmpty() && students.isEmpty()) {
			throw new Fail(StubServer.NOT_FOUND, "没有符合条件的接收人");
		}
		boolean schedule = "y".equalsIgnoreCase(r.need("isSchedule"));
		JsonArray receivers = new JsonArray();
		for (JsonObject t : teachers.values()) {
			receivers.add(receiver(State.s(t, "name"), State.s(t, "phone"), schedule));
		}
		for (JsonObject s : students.values()) {
			JsonObject p = st.find("parents", "userId", State.l(s, "parentId"));
			receivers.add(receiver(State.s(s, "name"), p == null ? null : State.s(p, "phone"), schedule));
		}
		JsonObject b = new JsonObject();
		b.addProperty("batchId", st.nextId("smsBatches", "batchId"));
		b.addProperty("teacherId", r.userId);
		b.addProperty("sendType", r.num("sendType", 1));
		b.addProperty("objType", objType);
		b.addProperty("toObjIds", ids);
		b.addProperty("content", r.need("content"));
		b.addProperty("isSchedule", schedule ? "y" : "n");
		b.addProperty("sendTime", schedule ? r.lng("sendTime", System.currentTimeMillis()) : System.currentTimeMillis());
		b.add("receivers", receivers);
		st.arr("smsBatches").add(b);
		return String.valueOf(State.l(b, "batchId"));
	}

	private static JsonObject receiver(String name, String phone, boolean schedule) {
		JsonObject o = new JsonObject();
		o.addProperty("receiverName", name);
		o.addProperty("receiverPhone", phone == null ? "" : phone);
		o.addProperty("sendResult", phone == null || phone.isEmpty() ? 3 : schedule ? 1 : 2);
		return o;
	}

	/** A batch as a row of the sent list: its receiver count and the count of each result. */
	private static JsonObject batchRow(JsonObject b) {
		JsonObject row = State.pick(b, "batchId", "sendType", "objType", "content", "isSchedule", "sendTime");
		JsonArray rec = b.getAsJsonArray("receivers");
		int ok = 0;
		for (JsonElement e : rec) {
			if (State.l(e.getAsJsonObject(), "sendResult") == 2) {
				ok++;
			}
		}
		row.addProperty("num", rec.size());
		row.addProperty("successNum", ok);
		return row;
	}

	/** DynamicInfo: {id, pubTime, data: the JSON text of [{subTitle, coverImg, htmlUrl}]} */
	private static Object qryDynamicMsg(Req r) throws Fail {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject d : r.page(State.newestFirst(r.state().list("dynamics"), "pubTime"))) {
			JsonObject info = State.pick(d, "id", "pubTime");
			info.addProperty("data", StubServer.urls(d.get("subs").deepCopy(), r.host).toString());
			l.add(info);
		}
		return l;
	}

	/** Bus: {busId, busNo, latitude, longitude, speed, lastCheckTime} at its current point of the route */
	private static JsonObject busAt(JsonObject b) {
		JsonArray route = b.getAsJsonArray("route");
		JsonObject at = route.get((int) State.l(b, "pos")).getAsJsonObject();
		JsonObject bus = State.pick(b, "busId", "busNo");
		bus.add("latitude", at.get("latitude"));
		bus.add("longitude", at.get("longitude"));
		bus.add("speed", at.get("speed"));
		bus.addProperty("lastCheckTime", State.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
		return bus;
	}
}
