/*
 * Defines the contact table of group members per logged-in user: group id and key, member account,
 * member type and group nickname, with an updatetime. Only creation does work; the index, trigger
 * and data steps report success without acting.
 */
package db.table;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import db.base.BaseTable;

import log.LogUtil;

public class ContactTable extends BaseTable {

	public static final String table = "contact";

	public final class ContactColumns {

		public static final String user_id = "user_id";
		public static final String team_id = "team_id";
		/**
		 * 群id后接"1"(仍在群内)或"0"
		 */
		public static final String team_key = "team_key";
		public static final String account = "account";
		/**
		 * 1 老师，2 家长
		 */
		public static final String user_type = "user_type";
		public static final String team_nick = "team_nick";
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
			sbu.append(ContactColumns.user_id + " BIGINT NOT NULL,");
			sbu.append(ContactColumns.team_id + " VARCHAR(50) NOT NULL,");
			sbu.append(ContactColumns.team_key + " VARCHAR(50) NOT NULL,");
			sbu.append(ContactColumns.account + " VARCHAR(50) NOT NULL,");
			// With no key or unique index, nothing stops duplicate rows for the same user, group
			// and account; a row inserted without user_type gets 2.
			sbu.append(ContactColumns.user_type + " INTEGER NOT NULL DEFAULT 2,");
			// team_nick is the only nullable column.
			sbu.append(ContactColumns.team_nick + " VARCHAR(50),");
			sbu.append(ContactColumns.updatetime + " BIGINT NOT NULL");
			sbu.append(");");
			sql = sbu.toString();
			LogUtil.d("DB", sql);
			// IF NOT EXISTS keeps an existing table and its rows; a failure is logged and returned
			// as false.
			db.execSQL(sql);
		} catch (Exception e) {
			LogUtil.e("DB", "create contact table ! ", e);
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
