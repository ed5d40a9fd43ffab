/*
 * Defines the SQLite table "module" for the local store. The nested column constants supply the
 * names that both the CREATE statement and callers use, and createTable builds that statement and
 * runs it. The index, trigger and data hooks do nothing and report success.
 */
package db.table;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import db.base.BaseTable;

import log.LogUtil;

public class ModulesTable extends BaseTable {

	public static final String table = "module";

	/**
	 * Holds the column names; _ID comes from BaseColumns and is a local autoincrement key, kept
	 * apart from the "id" column, which holds the module's own id.
	 */
	public final class ModuleColumns implements BaseColumns {

		public static final String moduleId = "id";
		public static final String user_id = "userId";
		public static final String moduleName = "name";
		public static final String moduleImg = "img";
		/**
		 * 模块类型
		 */
		public static final String moduleType = "type";
		/**
		 * 模块对应上的链接url
		 */
		public static final String moduleLinkUrl = "linkUrl";
		/**
		 * 模块对应上的值
		 */
		public static final String moduleValue = "value";
		/**
		 * 标识
		 */
		public static final String tag = "tag";
	}

	@Override
	protected String configTableName() {
		return table;
	}

	@Override
	public boolean createTable(SQLiteDatabase db, Context context) {
		// Stays true unless the SQL throws; errors are logged and turned into false, never
		// rethrown.
		boolean suc = true;
		String sql = null;
		try {
			StringBuffer sbu = new StringBuffer();
			// IF NOT EXISTS makes a second call a no-op when the table is already there, so column
			// changes made here do not reach databases that already have the table.
			sbu.append("CREATE TABLE IF NOT EXISTS " + table + "(");
			sbu.append(BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,");
			sbu.append(ModuleColumns.moduleId + " BIGINT NOT NULL,");
			sbu.append(ModuleColumns.user_id + " BIGINT NOT NULL,");
			sbu.append(ModuleColumns.moduleName + " VARCHAR(50) NOT NULL,");
			sbu.append(ModuleColumns.moduleImg + " TEXT,");
			sbu.append(ModuleColumns.moduleType + " INTEGER NOT NULL DEFAULT 0,");
			sbu.append(ModuleColumns.moduleLinkUrl + " TEXT,");
			sbu.append(ModuleColumns.moduleValue + " INTEGER NOT NULL DEFAULT 0,");
			sbu.append(ModuleColumns.tag + " INTEGER NOT NULL DEFAULT 0");
			sbu.append(");");
			sql = sbu.toString();
			LogUtil.d("DB", sql);
			db.execSQL(sql);
		} catch (Exception e) {
			LogUtil.e("DB", "create module table ! ", e);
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
