/*
 * Saves and reads team members as contacts of the signed-in user in ContactTable.
 * addContactForTeamMember replaces one team's rows, tagging each with a team key that marks
 * whether the member is still in the team. getContactItem reads rows back by that key as
 * ContactItem objects wrapping MemberContact. The delete methods remove rows by team or by account
 * across all users.
 */
package db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.quameza.android.jxt.contact.core.item.AbsContactItem;
import com.quameza.android.jxt.contact.core.item.ContactItem;
import com.quameza.android.jxt.contact.model.IContact;

import java.util.ArrayList;
import java.util.List;

import db.table.ContactTable;
import db.table.ContactTable.ContactColumns;

/**
 * 群成员联系人：老师(群主、管理员)为1，家长(普通成员)为2
 */
public class ContactDao {

	private static ContactDao instance;

	private final DBHelper helper;

	private ContactDao(DBHelper helper) {
		this.helper = helper;
	}

	public static synchronized ContactDao getInstance(Context context) {
		DBHelper helper = DBHelper.getInstance(context);
		// Rebuilt whenever DBHelper.getInstance hands back a different helper.
		if (instance == null || instance.helper != helper) {
			instance = new ContactDao(helper);
		}
		return instance;
	}

	/**
	 * 以members替换该用户在该群已存的成员
	 */
	public void addContactForTeamMember(long userId, long teamId, List<TeamMember> members) {
		SQLiteDatabase db = helper.getWritableDatabase();
		long now = System.currentTimeMillis();
		// Delete and inserts share one transaction, so a failure midway leaves the previous
		// members in place rather than a partial list.
		db.beginTransaction();
		try {
			db.delete(ContactTable.table, ContactColumns.user_id + "=? AND " + ContactColumns.team_id + "=?",
					new String[] { String.valueOf(userId), String.valueOf(teamId) });
			for (TeamMember m : members) {
				ContentValues values = new ContentValues();
				values.put(ContactColumns.user_id, userId);
				values.put(ContactColumns.team_id, String.valueOf(teamId));
				// The key is the team id plus "1" for members still in the team or "0" otherwise;
				// team 123 gives "1231" or "1230", and getContactItem with "1231" returns only
				// current members.
				values.put(ContactColumns.team_key, teamId + (m.isInTeam() ? "1" : "0"));
				values.put(ContactColumns.account, m.getAccount());
				// Normal members are stored as 2 (parent), owners and managers as 1 (teacher).
				values.put(ContactColumns.user_type, m.getType() == TeamMemberType.Normal ? 2 : 1);
				values.put(ContactColumns.team_nick, m.getTeamNick());
				values.put(ContactColumns.updatetime, now);
				db.insert(ContactTable.table, null, values);
			}
			// Without this call, endTransaction rolls back the delete and every insert.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * @param teamKey
	 * 群id后接"1"：该群仍在群内的成员
	 */
	public List<AbsContactItem> getContactItem(long userId, String teamKey) {
		List<AbsContactItem> list = new ArrayList<AbsContactItem>();
		Cursor c = helper.getReadableDatabase().query(ContactTable.table,
				new String[] { ContactColumns.account, ContactColumns.team_nick, ContactColumns.team_id,
						ContactColumns.user_type },
				ContactColumns.user_id + "=? AND " + ContactColumns.team_key + "=?",
				new String[] { String.valueOf(userId), teamKey }, null, null, null);
		try {
			while (c.moveToNext()) {
				// Columns are read by position in the projection: account, team nick, team id,
				// user type.
				list.add(new ContactItem(new MemberContact(c.getString(0), c.getString(1)), IContact.TYPE_BUDDY,
						c.getString(2), c.getInt(3)));
			}
		} finally {
			c.close();
		}
		return list;
	}

	/**
	 * 删除该群的全部成员
	 */
	public void delTeamMember(String teamId) {
		// Deletes the team's rows for every user, not only the signed-in one.
		helper.getWritableDatabase().delete(ContactTable.table, ContactColumns.team_id + "=?",
				new String[] { teamId });
	}

	/**
	 * 删除该账号在各群的成员记录
	 */
	public void delBuddyMember(String account) {
		helper.getWritableDatabase().delete(ContactTable.table, ContactColumns.account + "=?",
				new String[] { account });
	}

	private static class MemberContact implements IContact {

		private final String account;
		private final String name;

		MemberContact(String account, String name) {
			this.account = account;
			this.name = name;
		}

		@Override
		public String getContactId() {
			return account;
		}

		@Override
		public int getContactType() {
			return TYPE_BUDDY;
		}

		@Override
		public String getDisplayname() {
			// A member without a team nick is shown by account.
			return name == null ? account : name;
		}
	}
}
