/*
 * Defines the SQLite table "student", where each row links a user and class to a student and to
 * that student's parent's name, sex and head image. createTable joins the column constants into
 * one CREATE statement and runs it, logging the error and returning false on any exception. The
 * index, trigger and data hooks succeed without doing anything.
 */
package db.table;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import db.base.BaseTable;

import log.LogUtil;

public class StudentTable extends BaseTable {

	public static final String table = "student";

	/**
	 * Column names shared by the schema and by code that reads or writes rows; no column is a
	 * primary key, so repeated inserts of the same student are kept as separate rows.
	 */
	public final class StudentColumns implements BaseColumns {

		public static final String user_id = "user_id";
		public static final String class_id = "class_id";
		public static final String parent_id = "parent_id";
		public static final String parent_realName = "parent_realName";
		public static final String parent_showName = "parent_showName";
		public static final String parent_sex = "parent_sex";
		public static final String parent_headImg = "parent_headImg";
		public static final String student_id = "student_id";
		public static final String student_name = "student_name";
		public static final String student_sex = "student_sex";
		public static final String student_code = "student_code";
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
			sbu.append(StudentColumns.user_id + " BIGINT NOT NULL,");
			sbu.append(StudentColumns.class_id + " BIGINT NOT NULL,");
			// parent_id becomes 0 when an insert omits it, unlike the other id columns, which must
			// always be given.
			sbu.append(StudentColumns.parent_id + " BIGINT NOT NULL DEFAULT 0,");
			sbu.append(StudentColumns.parent_realName + " VARCHAR(50),");
			sbu.append(StudentColumns.parent_showName + " VARCHAR(50),");
			// CHAR(1) holds one character, but SQLite applies type affinity rather than length
			// limits, so longer values are still stored.
			sbu.append(StudentColumns.parent_sex + "  CHAR(1),");
			sbu.append(StudentColumns.parent_headImg + " VARCHAR(200),");
			sbu.append(StudentColumns.student_id + " BIGINT NOT NULL,");
			sbu.append(StudentColumns.student_name + " VARCHAR(50),");
			sbu.append(StudentColumns.student_sex + "  CHAR(1),");
			sbu.append(StudentColumns.student_code + " VARCHAR(50),");
			sbu.append(StudentColumns.updatetime + " BIGINT NOT NULL,");
			sbu.append(StudentColumns.createtime + " BIGINT NOT NULL");
			sbu.append(");");
			sql = sbu.toString();
			LogUtil.d("DB", sql);
			db.execSQL(sql);
		} catch (Exception e) {
			LogUtil.e("DB", "create student table ! ", e);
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
