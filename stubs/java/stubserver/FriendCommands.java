/*
 * Part of the stand-in for the school's servers (see StubServer): the friend server
 * (/friendserver/service.do): the user's friends, friend groups and blacklist.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class FriendCommands {

	public static final String PATH = "/friendserver/service.do";

	public static void register(final StubServer s) {
		s.on(PATH, "qryFriends", r -> {
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject f : r.state().where("friends", "ownerId", r.userId)) {
				l.add(friend(r.state(), f));
			}
			return l;
		});
		s.on(PATH, "addFriend", r -> {
			long friendId = r.lng("friendId", 0);
			user(r, friendId);
			if (friendOf(r, friendId) != null) {
				throw new Fail(StubServer.BAD_PARAM, "对方已是您的好友");
			}
			JsonObject f = new JsonObject();
			f.addProperty("ownerId", r.userId);
			f.addProperty("friendId", friendId);
			f.addProperty("remark", r.has("remark") ? r.str("remark") : "");
			f.addProperty("groupId", 0);
			r.state().arr("friends").add(f);
			return "添加成功";
		});
		s.on(PATH, "delFriends", r -> {
			r.state().arr("friends").remove(needFriend(r, r.lng("friendId", 0)));
			return "删除成功";
		});
		s.on(PATH, "updateFriendRemark", r -> {
			needFriend(r, r.lng("friendId", 0)).addProperty("remark", r.need("remark"));
			return "修改成功";
		});
		s.on(PATH, "qryFriendGroups", r -> {
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject g : r.state().where("friendGroups", "ownerId", r.userId)) {
				JsonObject row = State.pick(g, "groupId", "groupName");
				List<String> ids = new ArrayList<String>();
				for (JsonObject f : r.state().where("friends", "ownerId", r.userId)) {
					if (State.l(f, "groupId") == State.l(g, "groupId")) {
						ids.add(String.valueOf(State.l(f, "friendId")));
					}
				}
				row.addProperty("friendIds", String.join(",", ids));
				l.add(row);
			}
			return l;
		});
		s.on(PATH, "createFriendGroup", r -> {
			String name = r.need("groupName");
			for (JsonObject g : r.state().where("friendGroups", "ownerId", r.userId)) {
				if (name.equals(State.s(g, "groupName"))) {
					throw new Fail(StubServer.BAD_PARAM, "分组名称已存在");
				}
			}
			List<JsonObject> members = r.has("friendIds") ? friends(r, r.str("friendIds")) : new ArrayList<JsonObject>();
			JsonObject g = new JsonObject();
			long id = r.state().nextId("friendGroups", "groupId");
			g.addProperty("groupId", id);
			g.addProperty("ownerId", r.userId);
			g.addProperty("groupName", name);
			r.state().arr("friendGroups").add(g);
			for (JsonObject f : members) {
				f.addProperty("groupId", id);
			}
			return id;
		});
		s.on(PATH, "moveFriendToGroup", r -> {
			long groupId = r.lng("groupId", 0);
			needGroup(r, groupId);
			for (JsonObject f : friends(r, r.need("friendIds"))) {
				f.addProperty("groupId", groupId);
			}
			return "移动成功";
		});
		s.on(PATH, "updateFriendGroupName", r -> {
			needGroup(r, r.lng("groupId", 0)).addProperty("groupName", r.need("groupName"));
			return "修改成功";
		});
		s.on(PATH, "deleteFriendGroup", r -> {
			long groupId = r.lng("groupId", 0);
			JsonObject g = needGroup(r, groupId);
			for (JsonObject f : r.state().where("friends", "ownerId", r.userId)) {
				if (State.l(f, "groupId") == groupId) {
					f.addProperty("groupId", 0);
				}
			}
			r.state().arr("friendGroups").remove(g);
			return "删除成功";
		});
		s.on(PATH, "qrySysDefaultFriends", r -> {
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonElement id : r.state().arr("sysDefaultFriends")) {
				JsonObject u = r.state().user(id.getAsLong());
				if (u != null) {
					l.add(UserCommands.simpleInfo(u));
				}
			}
			return l;
		});
		s.on(PATH, "addBlacklist", r -> {
			long userId = r.lng("userId", 0);
			user(r, userId);
			for (JsonObject b : r.state().where("blacklists", "ownerId", r.userId)) {
				if (State.l(b, "userId") == userId) {
					throw new Fail(StubServer.BAD_PARAM, "对方已在黑名单中");
				}
			}
			JsonObject b = new JsonObject();
			long id = r.state().nextId("blacklists", "id");
			b.addProperty("id", id);
			b.addProperty("ownerId", r.userId);
			b.addProperty("userId", userId);
			b.addProperty("createTime", System.currentTimeMillis());
			r.state().arr("blacklists").add(b);
			return id;
		});
		s.on(PATH, "qryBlacklists", r -> {
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject b : r.state().where("blacklists", "ownerId", r.userId)) {
				JsonObject row = State.pick(b, "id", "userId", "createTime");
				JsonObject u = r.state().user(State.l(b, "userId"));
				row.addProperty("name", u == null ? "" : State.s(UserCommands.simpleInfo(u), "name"));
				l.add(row);
			}
			return l;
		});
		s.on(PATH, "deleteBlacklist", r -> {
			JsonObject b = r.state().find("blacklists", "id", r.lng("id", 0));
			if (b == null || State.l(b, "ownerId") != r.userId) {
				throw new Fail(StubServer.NOT_FOUND, "黑名单记录不存在");
			}
			r.state().arr("blacklists").remove(b);
			return "删除成功";
		});
	}

	private static JsonObject user(Req r, long userId) throws Fail {
		JsonObject u = r.state().user(userId);
		if (u == null) {
			throw new Fail(StubServer.NOT_FOUND, "用户不存在");
		}
		return u;
	}

	private static JsonObject friendOf(Req r, long friendId) {
		for (JsonObject f : r.state().where("friends", "ownerId", r.userId)) {
			if (State.l(f, "friendId") == friendId) {
				return f;
			}
		}
		return null;
	}

	private static JsonObject needFriend(Req r, long friendId) throws Fail {
		JsonObject f = friendOf(r, friendId);
		if (f == null) {
			throw new Fail(StubServer.NOT_FOUND, "好友不存在");
		}
		return f;
	}

	private static JsonObject needGroup(Req r, long groupId) throws Fail {
		JsonObject g = r.state().find("friendGroups", "groupId", groupId);
		if (g == null || State.l(g, "ownerId") != r.userId) {
			throw new Fail(StubServer.NOT_FOUND, "分组不存在");
		}
		return g;
	}

	/** The user's friends named in friendIds ("1,2"); an id that is no friend is refused. */
	private static List<JsonObject> friends(Req r, String friendIds) throws Fail {
		List<JsonObject> friends = new ArrayList<JsonObject>();
		for (String id : friendIds.split(",")) {
			try {
				friends.add(needFriend(r, Long.parseLong(id.trim())));
			} catch (NumberFormatException e) {
				throw new Fail(StubServer.BAD_PARAM, "参数错误: friendIds");
			}
		}
		return friends;
	}

	/** Friend: {friendId, name, remark, headImg} (with groupId, sex, userType) */
	private static JsonObject friend(State st, JsonObject f) {
		JsonObject row = State.pick(f, "friendId", "remark", "groupId");
		JsonObject u = st.user(State.l(f, "friendId"));
		if (u != null) {
			JsonObject info = UserCommands.simpleInfo(u);
			row.add("name", info.get("name"));
			row.add("headImg", info.get("headImg"));
			row.add("sex", info.get("sex"));
			row.add("userType", info.get("userType"));
		}
		return row;
	}
}
