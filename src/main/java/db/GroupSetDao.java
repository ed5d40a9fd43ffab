/*
 * Keeps a user's group settings from the server: the team ids not shown as groups and the parent
 * and teacher speaking flags. addGroupSet writes a row for any user id, while getNotGroupIds reads
 * only the row of the user returned by SharedStatic.getLoginEty. Both rely on the comma-joined id
 * text as their shared format.
 */
package db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.http.sdk.bean.GroupSetInfo;
import com.android.http.sdk.bean.Login;

import java.util.ArrayList;
import java.util.List;

import db.table.GroupSetTable;
import db.table.GroupSetTable.GroupSetColumns;

import shared.local.data.SharedStatic;

/**
 * 用户的分组设置(qryGroupSetting)
 */
public class GroupSetDao {

	private static GroupSetDao instance;

	private final DBHelper helper;

	private GroupSetDao(DBHelper helper) {
		this.helper = helper;
	}

	public static synchronized GroupSetDao getInstance(Context context) {
		DBHelper helper = DBHelper.getInstance(context);
		if (instance == null || instance.helper != helper) {
			instance = new GroupSetDao(helper);
		}
		return instance;
	}

	public void addGroupSet(long userId, GroupSetInfo info) {
		// Joins ids with commas and no trailing comma: [3, 7] becomes "3,7", and a null or empty
		// list becomes "".
		StringBuilder ids = new StringBuilder();
		if (info.getNotGroupIds() != null) {
			for (Integer id : info.getNotGroupIds()) {
				if (ids.length() > 0) {
					ids.append(",");
				}
				ids.append(id);
			}
		}
		ContentValues values = new ContentValues();
		values.put(GroupSetColumns.user_id, userId);
		values.put(GroupSetColumns.not_group_ids, ids.toString());
		// When speak settings are missing, both speak columns are left out of the values written.
		if (info.getSpeakAble() != null) {
			values.put(GroupSetColumns.allow_parent_speak, info.getSpeakAble().getIsAllowParentSpeak());
			values.put(GroupSetColumns.allow_teacher_speak, info.getSpeakAble().getIsAllowTeacherSpeak());
		}
		values.put(GroupSetColumns.updatetime, System.currentTimeMillis());
		// CONFLICT_REPLACE makes an insert that breaks a unique constraint replace the clashing
		// row instead of failing.
		helper.getWritableDatabase().insertWithOnConflict(GroupSetTable.table, null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * @return 当前登录用户不显示为分组的群id；没有时为空表
	 */
	public List<Integer> getNotGroupIds() {
		List<Integer> list = new ArrayList<Integer>();
		Login login = SharedStatic.getLoginEty();
		// With no signed-in user an empty list is returned without touching the database.
		if (login == null) {
			return list;
		}
		Cursor c = helper.getReadableDatabase().query(GroupSetTable.table,
				new String[] { GroupSetColumns.not_group_ids }, GroupSetColumns.user_id + "=?",
				new String[] { String.valueOf(login.getUserId()) }, null, null, null);
		try {
			if (c.moveToFirst() && c.getString(0) != null) {
				for (String id : c.getString(0).split(",")) {
					// Splitting "" yields one empty piece, skipped here, so an empty stored value
					// gives an empty list; "3,7" gives [3, 7].
					if (id.length() > 0) {
						list.add(Integer.valueOf(id));
					}
				}
			}
		} finally {
			c.close();
		}
		return list;
	}
}
