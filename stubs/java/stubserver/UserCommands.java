/*
 * Part of the stand-in for the school's servers (see StubServer): the user server
 * (/user/service.do): login, accounts, the school's classes, teachers, students and parents.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class UserCommands {

	public static final String PATH = "/user/service.do";

	public static void register(final StubServer s) {
		s.onPublic(PATH, "login", UserCommands::login);
		s.onPublic(PATH, "forgetPwdReq", r -> {
			account(r, r.need("account"));
			return true;
		});
		s.onPublic(PATH, "forgetPwdNewPwd", r -> {
			JsonObject u = account(r, r.need("account"));
			u.addProperty("pwdMd5", r.need("pwd"));
			return true;
		});
		s.on(PATH, "qryUserInfo", r -> userInfo(r.state(), r.user));
		s.on(PATH, "updatePwd", r -> {
			if (!r.need("oldPwd").equalsIgnoreCase(pwdMd5(r.user))) {
				throw new Fail(StubServer.WRONG_PASSWORD, "原密码错误");
			}
			r.user.addProperty("pwdMd5", r.need("newPwd"));
			return true;
		});
		s.on(PATH, "updateHeadPic", r -> {
			r.user.addProperty("headImg", r.need("headImg"));
			return true;
		});
		s.on(PATH, "updateTeacherUserInfo", UserCommands::updateTeacherUserInfo);
		s.on(PATH, "qrySimpleInfo", UserCommands::qrySimpleInfo);
		s.on(PATH, "qryClassStudent", r -> classStudent(r.state(), r.lng("classId", 0)));
		s.on(PATH, "qryGradeClasses", UserCommands::qryGradeClasses);
		s.on(PATH, "qrySchoolTeachers", r -> {
			school(r);
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject t : r.state().list("teachers")) {
				if (!r.has("departmentId") || State.l(t, "departmentId") == r.lng("departmentId", 0)) {
					l.add(teacherEty(t));
				}
			}
			return l;
		});
		s.on(PATH, "qrySchoolDepartments", r -> {
			school(r);
			return r.state().arr("departments");
		});
	}

	private static Object login(Req r) throws Fail {
		State st = r.state();
		JsonObject u = st.account(r.need("account"));
		if (u == null || !r.need("pwd").equalsIgnoreCase(pwdMd5(u))) {
			throw new Fail(StubServer.WRONG_PASSWORD, "账号或密码错误");
		}
		if (State.l(u, "status") == 0 || !State.isTeacher(u)) {
			throw new Fail(1006, "该账号已停用");
		}
		long userId = State.l(u, "userId");
		u.addProperty("hasLogin", "y");
		JsonObject login = new JsonObject();
		login.addProperty("userId", userId);
		login.addProperty("imToken", State.s(u, "imToken"));
		login.addProperty("serverToken", r.server.newSession(userId));
		login.addProperty("status", State.l(u, "status"));
		login.add("schoolSimpleInfo", schoolSimpleInfo(st, u));
		login.add("modules", u.get("modules").deepCopy());
		return login;
	}

	/** The password as the client sends it: the MD5 hex of the plain one, unless it was changed since. */
	static String pwdMd5(JsonObject u) {
		return u.has("pwdMd5") ? State.s(u, "pwdMd5") : StubServer.md5(State.s(u, "password"));
	}

	private static JsonObject account(Req r, String account) throws Fail {
		JsonObject u = r.state().account(account);
		if (u == null) {
			throw new Fail(StubServer.NOT_FOUND, "该账号不存在");
		}
		return u;
	}

	private static void school(Req r) throws Fail {
		if (r.lng("schoolId", 0) != State.l(r.state().obj("school"), "schoolId")) {
			throw new Fail(StubServer.NOT_FOUND, "学校不存在");
		}
	}

	/** {schoolId, schoolName, teacherClassInfos[{gradeId, classId, courseId, gradeName, className, courseName}]} */
	static JsonObject schoolSimpleInfo(State st, JsonObject teacher) {
		JsonObject school = st.obj("school");
		JsonObject info = new JsonObject();
		info.addProperty("schoolId", State.l(school, "schoolId"));
		info.addProperty("schoolName", State.s(school, "schoolName"));
		JsonArray infos = new JsonArray();
		for (JsonElement e : teacher.getAsJsonArray("teacherClasses")) {
			JsonObject tc = e.getAsJsonObject();
			JsonObject c = classInfo(st, State.l(tc, "classId"));
			JsonObject course = st.find("courses", "courseId", State.l(tc, "courseId"));
			c.addProperty("courseId", State.l(tc, "courseId"));
			c.addProperty("courseName", course == null ? "" : State.s(course, "courseName"));
			infos.add(c);
		}
		info.add("teacherClassInfos", infos);
		return info;
	}

	/** {classId, gradeId, className, gradeName} of a class of the state */
	static JsonObject classInfo(State st, long classId) {
		JsonObject c = st.find("classes", "classId", classId);
		JsonObject grade = st.find("grades", "gradeId", State.l(c, "gradeId"));
		JsonObject info = State.pick(c, "classId", "gradeId", "className");
		info.addProperty("gradeName", State.s(grade, "gradeName"));
		return info;
	}

	static JsonObject userInfo(State st, JsonObject u) {
		JsonObject info = State.pick(u, "userId", "account", "name", "sex", "headImg", "hasLogin", "phone", "email", "age",
				"homeAddress", "signature", "isShowPhone", "nickName", "realName");
		if (!info.has("name")) {
			info.addProperty("name", State.s(u, "realName"));
		}
		return info;
	}

	private static Object updateTeacherUserInfo(Req r) throws Fail {
		if (r.has("name") && r.str("name").trim().isEmpty()) {
			throw new Fail(StubServer.BAD_PARAM, "姓名不能为空");
		}
		if (r.has("sex") && !"m".equals(r.str("sex")) && !"f".equals(r.str("sex"))) {
			throw new Fail(StubServer.BAD_PARAM, "参数错误: sex");
		}
		for (String k : new String[] { "name", "sex", "phone", "email", "homeAddress", "signature" }) {
			if (r.has(k)) {
				r.user.addProperty(k, r.str(k));
			}
		}
		for (String k : new String[] { "age", "isShowPhone" }) {
			if (r.has(k)) {
				r.user.addProperty(k, r.num(k, 0));
			}
		}
		return true;
	}

	static JsonObject teacherEty(JsonObject t) {
		JsonObject e = State.pick(t, "name", "sex", "headImg", "departmentId", "phone");
		e.addProperty("teacherId", State.l(t, "userId"));
		return e;
	}

	/** ClassStudent: {students[{studentId, name, sex, parentId, ...}], parents[{userId, showName, realName, sex, headImg}]} */
	static JsonObject classStudent(State st, long classId) throws Fail {
		st.need("classes", "classId", classId, "班级不存在");
		JsonArray students = new JsonArray();
		JsonArray parents = new JsonArray();
		for (JsonObject s : st.where("students", "classId", classId)) {
			students.add(State.pick(s, "studentId", "name", "sex", "parentId", "code", "classId"));
			JsonObject p = st.find("parents", "userId", State.l(s, "parentId"));
			if (p != null) {
				parents.add(State.pick(p, "userId", "showName", "realName", "sex", "headImg", "phone"));
			}
		}
		JsonObject cs = new JsonObject();
		cs.add("students", students);
		cs.add("parents", parents);
		return cs;
	}

	private static Object qryGradeClasses(Req r) throws Fail {
		school(r);
		State st = r.state();
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject g : st.list("grades")) {
			JsonArray classes = new JsonArray();
			for (JsonObject c : st.where("classes", "gradeId", State.l(g, "gradeId"))) {
				classes.add(classInfo(st, State.l(c, "classId")));
			}
			JsonObject gc = State.pick(g, "gradeId", "gradeName");
			gc.add("classInfos", classes);
			l.add(gc);
		}
		return l;
	}

	/** The simple info of the users named in userIds ("1,2,3"); unknown ids are left out. */
	private static Object qrySimpleInfo(Req r) throws Fail {
		State st = r.state();
		List<JsonObject> l = new ArrayList<JsonObject>();
		String ids = r.has("userIds") ? r.str("userIds") : String.valueOf(r.lng("userId", r.userId));
		for (String id : ids.split(",")) {
			JsonObject u;
			try {
				u = st.user(Long.parseLong(id.trim()));
			} catch (NumberFormatException e) {
				throw new Fail(StubServer.BAD_PARAM, "参数错误: userIds");
			}
			if (u != null) {
				l.add(simpleInfo(u));
			}
		}
		return l;
	}

	/** UserInfo of a teacher or parent: {userId, name, headImg, sex, hasLogin, userType (1 teacher, 2 parent)} */
	static JsonObject simpleInfo(JsonObject u) {
		JsonObject i = State.pick(u, "userId", "sex", "headImg");
		i.addProperty("hasLogin", u.has("hasLogin") ? State.s(u, "hasLogin") : "n");
		i.addProperty("name", State.isTeacher(u) ? State.s(u, "name") : State.s(u, "showName"));
		i.addProperty("userType", State.isTeacher(u) ? 1 : 2);
		return i;
	}
}
