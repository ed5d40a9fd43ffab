/*
 * Part of the stand-in for the school's servers (see StubServer): the school server
 * (/schoolserver/service.do): group setting, homework, comments, timetable, attendance,
 * teacher clock-in, notices and exam scores.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class SchoolCommands {

	public static final String PATH = "/schoolserver/service.do";

	public static void register(final StubServer s) {
		s.on(PATH, "qryGroupSetting", r -> r.state().obj("groupSetting"));
		s.on(PATH, "qryHomeWorks", r -> {
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject h : State.newestFirst(r.state().where("homeworks", "teacherId", r.userId), "createtime")) {
				l.add(named(r.state(), h));
			}
			return r.page(l);
		});
		s.on(PATH, "getHomeWorkInfo", r -> named(r.state(),
				r.state().need("homeworks", "id", r.lng("homeworkId", 0), "作业不存在")));
		s.on(PATH, "createHomeWork", SchoolCommands::createHomeWork);
		s.on(PATH, "qryComments", r -> {
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject c : State.newestFirst(r.state().where("comments", "teacherId", r.userId), "createTime")) {
				l.add(comment(r.state(), c));
			}
			return r.page(l);
		});
		s.on(PATH, "getCommentInfo", r -> comment(r.state(),
				r.state().need("comments", "id", r.lng("commentId", 0), "点评不存在")));
		s.on(PATH, "createComment", SchoolCommands::createComment);
		s.on(PATH, "qryCommentModels", r -> r.state().arr("commentModels"));
		s.on(PATH, "qryClassCourse", SchoolCommands::qryClassCourse);
		s.on(PATH, "qryTeacherCheckin", SchoolCommands::qryTeacherCheckin);
		s.on(PATH, "qryNoNomalCheckin", SchoolCommands::qryNoNomalCheckin);
		s.on(PATH, "qryStudentCheckin", SchoolCommands::qryStudentCheckin);
		s.on(PATH, "teacherCheckIn", r -> {
			double lng = r.dbl("longitude", 0);
			double lat = r.dbl("latitude", 0);
			if (lng == 0 && lat == 0) {
				throw new Fail(StubServer.BAD_PARAM, "未获取到位置，打卡失败");
			}
			State st = r.state();
			JsonObject c = new JsonObject();
			c.addProperty("id", st.nextId("teacherCheckins", "id"));
			c.addProperty("teacherId", r.userId);
			c.addProperty("createTime", System.currentTimeMillis());
			c.addProperty("longitude", lng);
			c.addProperty("latitude", lat);
			c.addProperty("address", r.str("address"));
			c.addProperty("imei", r.str("imei"));
			st.arr("teacherCheckins").add(c);
			return "打卡成功";
		});
		s.on(PATH, "teacherCheckInList", r -> r.page(
				State.newestFirst(r.state().where("teacherCheckins", "teacherId", r.userId), "createTime")));
		s.on(PATH, "qryNotices", r -> r.page(State.newestFirst(r.state().list("notices"), "pubTime")));
		s.on(PATH, "qryExamScores", r -> {
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject e : State.newestFirst(r.state().list("examScores"), "examTime")) {
				if (teaches(r.user, State.l(e, "classId"))) {
					l.add(exam(r.state(), e));
				}
			}
			return r.page(l);
		});
	}

	static boolean teaches(JsonObject teacher, long classId) {
		return courseOf(teacher, classId) >= 0;
	}

	/** The teacher's course in the class: its id, 0 for none set, -1 when the teacher has not the class. */
	static long courseOf(JsonObject teacher, long classId) {
		if (!teacher.has("teacherClasses")) {
			return -1;
		}
		for (JsonElement e : teacher.getAsJsonArray("teacherClasses")) {
			if (State.l(e.getAsJsonObject(), "classId") == classId) {
				return State.l(e.getAsJsonObject(), "courseId");
			}
		}
		return -1;
	}

	/** The class of gradeId/classId, refused when unknown or not in that grade. */
	static JsonObject clazz(State st, long gradeId, long classId) throws Fail {
		JsonObject c = st.need("classes", "classId", classId, "班级不存在");
		if (State.l(c, "gradeId") != gradeId) {
			throw new Fail(StubServer.NOT_FOUND, "班级不存在");
		}
		return c;
	}

	/** A record with its class's gradeName/className and its courseName added. */
	private static JsonObject named(State st, JsonObject o) {
		JsonObject n = o.deepCopy();
		JsonObject c = UserCommands.classInfo(st, State.l(o, "classId"));
		n.addProperty("gradeName", State.s(c, "gradeName"));
		n.addProperty("className", State.s(c, "className"));
		JsonObject course = st.find("courses", "courseId", State.l(o, "courseId"));
		n.addProperty("courseName", course == null ? "" : State.s(course, "courseName"));
		return n;
	}

	private static Object createHomeWork(Req r) throws Fail {
		State st = r.state();
		long classId = r.lng("classId", 0);
		long gradeId = r.lng("gradeId", 0);
		clazz(st, gradeId, classId);
		long courseId = r.lng("courseId", 0);
		if (courseId == 0) {
			courseId = Math.max(0, courseOf(r.user, classId));
		}
		if (courseId == 0) {
			throw new Fail(9998, "该班级未设置课程");
		}
		st.need("courses", "courseId", courseId, "课程不存在");
		String attach = r.str("attachUrls");
		JsonObject h = new JsonObject();
		h.addProperty("id", st.nextId("homeworks", "id"));
		h.addProperty("teacherId", r.userId);
		h.addProperty("gradeId", gradeId);
		h.addProperty("classId", classId);
		h.addProperty("courseId", courseId);
		h.addProperty("content", r.need("content"));
		h.addProperty("createtime", System.currentTimeMillis());
		h.addProperty("overTime", r.lng("overTime", 0));
		h.addProperty("hasAttach", attach == null ? "n" : "y");
		h.addProperty("attachUrls", attach == null ? "" : attach);
		st.arr("homeworks").add(h);
		return State.l(h, "id");
	}

	/** A comment with class names and studentName (the students' names, joined by ","). */
	private static JsonObject comment(State st, JsonObject c) {
		JsonObject n = named(st, c);
		StringBuilder names = new StringBuilder();
		for (String id : State.s(c, "studentIds").split(",")) {
			JsonObject s = id.isEmpty() ? null : st.find("students", "studentId", Long.parseLong(id));
			if (s != null) {
				names.append(names.length() > 0 ? "," : "").append(State.s(s, "name"));
			}
		}
		n.addProperty("studentName", names.toString());
		return n;
	}

	/** Stores a comment for students of the class; scope 3 (whole class) with no ids takes them all. */
	private static Object createComment(Req r) throws Fail {
		State st = r.state();
		long classId = r.lng("classId", 0);
		long gradeId = r.lng("gradeId", 0);
		clazz(st, gradeId, classId);
		int scope = r.num("scope", 0);
		Set<String> ids = new LinkedHashSet<String>();
		if (r.has("studentIds")) {
			for (String id : r.str("studentIds").split(",")) {
				if (!id.trim().isEmpty()) {
					ids.add(id.trim());
				}
			}
		}
		if (ids.isEmpty() && scope == 3) {
			for (JsonObject s : st.where("students", "classId", classId)) {
				ids.add(String.valueOf(State.l(s, "studentId")));
			}
		}
		if (ids.isEmpty()) {
			throw new Fail(StubServer.BAD_PARAM, "请选择点评的学生");
		}
		for (String id : ids) {
			JsonObject s;
			try {
				s = st.find("students", "studentId", Long.parseLong(id));
			} catch (NumberFormatException e) {
				throw new Fail(StubServer.BAD_PARAM, "参数错误: studentIds");
			}
			if (s == null || State.l(s, "classId") != classId) {
				throw new Fail(StubServer.NOT_FOUND, "学生不在该班级: " + id);
			}
		}
		JsonObject c = new JsonObject();
		c.addProperty("id", st.nextId("comments", "id"));
		c.addProperty("teacherId", r.userId);
		c.addProperty("gradeId", gradeId);
		c.addProperty("classId", classId);
		c.addProperty("courseId", r.lng("courseId", 0));
		c.addProperty("type", r.num("type", 0));
		c.addProperty("content", r.need("content"));
		c.addProperty("tag", r.num("tag", 0));
		c.addProperty("scope", scope);
		c.addProperty("studentIds", String.join(",", ids));
		c.addProperty("createTime", System.currentTimeMillis());
		st.arr("comments").add(c);
		return State.l(c, "id");
	}

	/** QryClassCourse: {classcourses[{serialNo, weekNo, courseName, gradeName, className}], schedules[...]} */
	private static Object qryClassCourse(Req r) throws Fail {
		State st = r.state();
		long classId = r.lng("classId", 0);
		clazz(st, r.lng("gradeId", 0), classId);
		JsonObject info = UserCommands.classInfo(st, classId);
		JsonObject timetable = st.obj("timetable");
		JsonArray courses = new JsonArray();
		for (JsonElement e : timetable.getAsJsonArray("classes")) {
			if (State.l(e.getAsJsonObject(), "classId") != classId) {
				continue;
			}
			JsonArray week = e.getAsJsonObject().getAsJsonArray("week");
			for (int day = 0; day < week.size(); day++) {
				JsonArray lessons = week.get(day).getAsJsonArray();
				for (int i = 0; i < lessons.size(); i++) {
					JsonObject course = st.find("courses", "courseId", lessons.get(i).getAsLong());
					if (course == null) {
						continue;
					}
					JsonObject cc = new JsonObject();
					cc.addProperty("serialNo", i + 1);
					cc.addProperty("weekNo", day + 1);
					cc.addProperty("courseId", State.l(course, "courseId"));
					cc.addProperty("courseName", State.s(course, "courseName"));
					cc.addProperty("gradeName", State.s(info, "gradeName"));
					cc.addProperty("className", State.s(info, "className"));
					courses.add(cc);
				}
			}
		}
		JsonObject q = new JsonObject();
		q.add("classcourses", courses);
		q.add("schedules", timetable.get("schedules").deepCopy());
		return q;
	}

	/** The class's check sessions of the month ("yyyy-MM"), oldest first, with the counts. */
	private static Object qryTeacherCheckin(Req r) throws Fail {
		State st = r.state();
		long classId = r.lng("classId", 0);
		clazz(st, r.lng("gradeId", 0), classId);
		String month = r.need("month");
		int total = st.where("students", "classId", classId).size();
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject s : st.where("checkSessions", "classId", classId)) {
			if (State.format(State.l(s, "checkinDate"), "yyyy-MM").equals(month)) {
				JsonObject c = State.pick(s, "id", "classId", "checkinDate", "timeStart", "timeEnd");
				c.addProperty("checkNum", s.getAsJsonArray("checkins").size());
				c.addProperty("totalNum", total);
				l.add(c);
			}
		}
		// reversed around the (stable) newest-first sort: a day's sessions stay in the file's order
		Collections.reverse(l);
		List<JsonObject> sorted = State.newestFirst(l, "checkinDate");
		Collections.reverse(sorted);
		return sorted;
	}

	/** NoNomalCheckin of a day ("yyyy-MM-dd"): who did not check in at a session, who came after its end. */
	private static Object qryNoNomalCheckin(Req r) throws Fail {
		State st = r.state();
		long classId = r.lng("classId", 0);
		clazz(st, r.lng("gradeId", 0), classId);
		String date = r.need("date");
		JsonArray noCheckin = new JsonArray();
		JsonArray noNomal = new JsonArray();
		for (JsonObject s : st.where("checkSessions", "classId", classId)) {
			long day = State.l(s, "checkinDate");
			if (!State.format(day, "yyyy-MM-dd").equals(date)) {
				continue;
			}
			long end = State.time(State.format(day, "yyyy-MM-dd")) + State.l(s, "timeEnd") * 1000;
			for (JsonObject student : st.where("students", "classId", classId)) {
				JsonObject in = null;
				for (JsonElement e : s.getAsJsonArray("checkins")) {
					if (State.l(e.getAsJsonObject(), "studentId") == State.l(student, "studentId")) {
						in = e.getAsJsonObject();
					}
				}
				JsonObject row = new JsonObject();
				row.addProperty("studentId", State.l(student, "studentId"));
				row.addProperty("studentName", State.s(student, "name"));
				if (in == null) {
					noCheckin.add(row);
				} else if (State.l(in, "checkTime") > end) {
					row.addProperty("checkTime", State.l(in, "checkTime"));
					noNomal.add(row);
				}
			}
		}
		JsonObject n = new JsonObject();
		n.add("noCheckin", noCheckin);
		n.add("noNomal", noNomal);
		return n;
	}

	/** StudentCheckin rows of the month for the students of the teacher's classes. */
	private static Object qryStudentCheckin(Req r) throws Fail {
		State st = r.state();
		String month = r.need("month");
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject s : st.list("checkSessions")) {
			long day = State.l(s, "checkinDate");
			if (!teaches(r.user, State.l(s, "classId")) || !State.format(day, "yyyy-MM").equals(month)) {
				continue;
			}
			long end = State.time(State.format(day, "yyyy-MM-dd")) + State.l(s, "timeEnd") * 1000;
			for (JsonElement e : s.getAsJsonArray("checkins")) {
				JsonObject in = e.getAsJsonObject();
				JsonObject c = new JsonObject();
				c.addProperty("confId", State.l(s, "id"));
				c.addProperty("studentId", State.l(in, "studentId"));
				c.addProperty("createTime", State.l(in, "checkTime"));
				c.addProperty("isBus", "n");
				c.addProperty("isNomal", State.l(in, "checkTime") > end ? "n" : "y");
				l.add(c);
			}
		}
		return State.newestFirst(l, "createTime");
	}

	/** An exam of a class: names, average. */
	private static JsonObject exam(State st, JsonObject e) {
		JsonObject n = named(st, State.pick(e, "examId", "examName", "classId", "courseId", "examTime"));
		n.addProperty("id", State.l(e, "examId"));
		JsonArray scores = e.getAsJsonArray("scores");
		double sum = 0;
		for (JsonElement x : scores) {
			sum += x.getAsJsonObject().get("score").getAsDouble();
		}
		n.addProperty("avgScore", scores.size() == 0 ? 0 : Math.round(sum * 10 / scores.size()) / 10.0);
		return n;
	}
}
