/*
 * Defines the SQLite table "read_flag", which stores a flag per user, type and id together with
 * update and create times. createTable assembles the statement from the column constants and runs
 * it, while the index, trigger and data hooks return true without doing any work.
 */
package db.table;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import db.base.BaseTable;

import log.LogUtil;

public class ReadFlagTable extends BaseTable {

	public static final String table = "read_flag";

	/**
	 * Although this implements BaseColumns, createTable adds no _ID column and declares no key or
	 * unique constraint, so the schema itself allows several rows for the same user, type and id.
	 */
	public final class ReadFlagColumns implements BaseColumns {

		public static final String user_id = "user_id";
		public static final String type = "type";
		public static final String id = "id";
		public static final String flag = "flag";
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
			sbu.append(ReadFlagColumns.user_id + " BIGINT NOT NULL,");
			sbu.append(ReadFlagColumns.type + " VARCHAR(50) NOT NULL,");
			sbu.append(ReadFlagColumns.id + " BIGINT NOT NULL,");
			sbu.append(ReadFlagColumns.flag + " INTEGER NOT NULL DEFAULT 0,");
			sbu.append(ReadFlagColumns.updatetime + " BIGINT NOT NULL,");
			sbu.append(ReadFlagColumns.createtime + " BIGINT NOT NULL");
			sbu.append(");");
			sql = sbu.toString();
			LogUtil.d("DB", sql);
			db.execSQL(sql);
		} catch (Exception e) {
			LogUtil.e("DB", "create read_flag table ! ", e);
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
