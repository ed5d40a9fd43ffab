/*
 * Part of the stand-in for the school's servers (see StubServer): the ecard server
 * (/ecardserver/service.do): moral-education categories and records by student card.
 */
package stubserver;

import com.google.gson.JsonObject;

public class MoralCommands {

	public static final String PATH = "/ecardserver/service.do";

	public static void register(final StubServer s) {
		// with no parentId both levels, else the children of parentId (0 = the first level)
		s.on(PATH, "sortLists", r -> r.has("parentId") ? r.state().where("moralSorts", "parentId", r.lng("parentId", 0))
				: r.state().list("moralSorts"));
		s.on(PATH, "education", MoralCommands::education);
	}

	private static Object education(Req r) throws Fail {
		State st = r.state();
		String cardId = r.need("cardId");
		JsonObject student = null;
		for (JsonObject s : st.list("students")) {
			if (cardId.equals(State.s(s, "cardId"))) {
				student = s;
			}
		}
		if (student == null) {
			throw new Fail(StubServer.NOT_FOUND, "学生卡号不存在");
		}
		if (!String.valueOf(r.userId).equals(r.need("teacherId"))) {
			throw new Fail(StubServer.BAD_PARAM, "参数错误: teacherId");
		}
		JsonObject first = st.find("moralSorts", "sortId", r.lng("firstSortId", 0));
		JsonObject second = st.find("moralSorts", "sortId", r.lng("secondSortId", 0));
		if (first == null || State.l(first, "parentId") != 0) {
			throw new Fail(StubServer.NOT_FOUND, "一级分类不存在");
		}
		if (second == null || State.l(second, "parentId") != State.l(first, "sortId")) {
			throw new Fail(StubServer.BAD_PARAM, "二级分类不属于所选一级分类");
		}
		JsonObject rec = new JsonObject();
		rec.addProperty("id", st.nextId("moralRecords", "id"));
		rec.addProperty("studentId", State.l(student, "studentId"));
		rec.addProperty("cardId", cardId);
		rec.addProperty("teacherId", r.userId);
		rec.addProperty("firstSortId", State.l(first, "sortId"));
		rec.addProperty("secondSortId", State.l(second, "sortId"));
		rec.addProperty("desc", r.need("desc"));
		rec.addProperty("createTime", System.currentTimeMillis());
		st.arr("moralRecords").add(rec);
		return "提交成功";
	}
}
