/*
 * Defines the SQLite table "user", with one row per login account holding its password, user id,
 * status, IM token and three TEXT fields of user, school and child data. createTable builds the
 * CREATE statement from the column constants and runs it. The index, trigger and data hooks return
 * true without touching the database.
 */
package db.table;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import db.base.BaseTable;

import log.LogUtil;

public class UserTable extends BaseTable {

	public static final String table = "user";

	public final class UserColumns implements BaseColumns {

		public static final String account = "account";
		public static final String pwd = "pwd";
		public static final String user_id = "user_id";
		public static final String status = "status";
		public static final String im_token = "im_token";
		public static final String user_info = "user_info";
		public static final String school_simple_info = "school_simple_info";
		public static final String child_infos = "child_infos";
		public static final String updatetime = "updatetime";
		public static final String createtime = "createtime";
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
			// account is the primary key, so a second row with the same account violates the
			// constraint unless the insert uses a conflict rule such as replace.
			sbu.append(UserColumns.account + " VARCHAR(50) PRIMARY KEY NOT NULL,");
			sbu.append(UserColumns.pwd + " VARCHAR(50) NOT NULL,");
			sbu.append(UserColumns.user_id + " BIGINT NOT NULL,");
			// status becomes 1 when an insert omits it.
			sbu.append(UserColumns.status + " INTEGER NOT NULL DEFAULT 1,");
			sbu.append(UserColumns.im_token + " VARCHAR(50),");
			sbu.append(UserColumns.user_info + " TEXT,");
			sbu.append(UserColumns.school_simple_info + " TEXT,");
			sbu.append(UserColumns.child_infos + " TEXT,");
			sbu.append(UserColumns.updatetime + " BIGINT NOT NULL,");
			sbu.append(UserColumns.createtime + " BIGINT NOT NULL");
			sbu.append(");");
			sql = sbu.toString();
			LogUtil.d("DB", sql);
			db.execSQL(sql);
		} catch (Exception e) {
			LogUtil.e("DB", "create user table ! ", e);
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
