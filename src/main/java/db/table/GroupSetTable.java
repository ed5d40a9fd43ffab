/*
 * Defines group_set, which holds one settings row per user: the group ids not shown as groups and
 * two speaking permissions. The index, trigger and data steps do nothing and report success.
 */
package db.table;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import db.base.BaseTable;

import log.LogUtil;

public class GroupSetTable extends BaseTable {

	public static final String table = "group_set";

	public final class GroupSetColumns {

		public static final String user_id = "user_id";
		/**
		 * 不显示为分组的群id，以","分隔
		 */
		public static final String not_group_ids = "not_group_ids";
		public static final String allow_parent_speak = "allow_parent_speak";
		public static final String allow_teacher_speak = "allow_teacher_speak";
		public static final String updatetime = "updatetime";
	}

	@Override
	protected String configTableName() {
		return table;
	}

	@Override
	public boolean createTable(SQLiteDatabase db, Context context) {
		boolean suc = true;
		String sql = null;
		try {
			StringBuffer sbu = new StringBuffer();
			sbu.append("CREATE TABLE IF NOT EXISTS " + table + "(");
			// As primary key, user_id rejects a second insert for the same user, so changes go
			// through update or replace.
			sbu.append(GroupSetColumns.user_id + " BIGINT PRIMARY KEY NOT NULL,");
			sbu.append(GroupSetColumns.not_group_ids + " TEXT,");
			// Both permissions are stored as integers and default to 0 when a row is inserted
			// without them.
			sbu.append(GroupSetColumns.allow_parent_speak + " INTEGER NOT NULL DEFAULT 0,");
			sbu.append(GroupSetColumns.allow_teacher_speak + " INTEGER NOT NULL DEFAULT 0,");
			sbu.append(GroupSetColumns.updatetime + " BIGINT NOT NULL");
			sbu.append(");");
			sql = sbu.toString();
			LogUtil.d("DB", sql);
			// A failure is logged and returned as false.
			db.execSQL(sql);
		} catch (Exception e) {
			LogUtil.e("DB", "create group_set table ! ", e);
			suc = false;
		}
		return suc;
	}

	@Override
	public boolean addIndex(SQLiteDatabase db, Context context) {
		return true;
	}

	@Override
	public boolean addTrigger(SQLiteDatabase db, Context context) {
		return true;
	}

	@Override
	public boolean addData(SQLiteDatabase db, Context context) {
		return true;
	}
}
