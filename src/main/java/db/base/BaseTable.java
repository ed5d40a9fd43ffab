/*
 * Base for table definitions: each subclass names its table and supplies create, index, trigger
 * and initial-data steps, each returning false on failure. dropTable reuses the subclass's name.
 */
package db.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import log.LogUtil;

/**
 * 表的基类：建表、索引、触发器、初始数据
 */
public abstract class BaseTable {

	/**
	 * 表名
	 */
	protected abstract String configTableName();

	public abstract boolean createTable(SQLiteDatabase db, Context context);

	public abstract boolean addIndex(SQLiteDatabase db, Context context);

	public abstract boolean addTrigger(SQLiteDatabase db, Context context);

	public abstract boolean addData(SQLiteDatabase db, Context context);

	public boolean dropTable(SQLiteDatabase db, Context context) {
		boolean suc = true;
		try {
			// IF EXISTS keeps dropping an absent table from failing; any exception is logged and
			// reported as false.
			db.execSQL("DROP TABLE IF EXISTS " + configTableName());
		} catch (Exception e) {
			LogUtil.e("DB", "drop " + configTableName() + " table ! ", e);
			suc = false;
		}
		return suc;
	}
}
