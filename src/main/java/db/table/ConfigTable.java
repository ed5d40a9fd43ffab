/*
 * Defines the config table: per-user key and value rows with an updatetime, where key names come
 * from the Config enum. A unique index on user id plus key lets each pair exist once, so a second
 * plain insert of the same pair is rejected by the database.
 */
package db.table;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import db.base.BaseTable;

import log.LogUtil;

public class ConfigTable extends BaseTable {

	public static final String table = "config";

	/**
	 * 配置项，getValue()为表中的键；user_id为0的行是全局配置
	 */
	public enum Config {
		/**
		 * Each stored key equals its constant's name; renaming a constant without keeping its
		 * value string would lose access to saved rows.
		 */
		moneyMsgId("moneyMsgId"), vistorId("vistorId"), downLoad_app("downLoad_app"), homeWorkId("homeWorkId"),
		commentId("commentId"), noticeId("noticeId"), examScoreId("examScoreId"), dynamicId("dynamicId");

		private final String value;

		private Config(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	public final class ConfigColumns {

		public static final String user_id = "user_id";
		public static final String config_key = "config_key";
		public static final String config_value = "config_value";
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
			// IF NOT EXISTS makes a repeat call on an existing table a no-op; any failure is
			// logged and returned as false.
			sbu.append("CREATE TABLE IF NOT EXISTS " + table + "(");
			sbu.append(ConfigColumns.user_id + " BIGINT NOT NULL,");
			sbu.append(ConfigColumns.config_key + " VARCHAR(50) NOT NULL,");
			sbu.append(ConfigColumns.config_value + " TEXT,");
			sbu.append(ConfigColumns.updatetime + " BIGINT NOT NULL");
			sbu.append(");");
			sql = sbu.toString();
			LogUtil.d("DB", sql);
			db.execSQL(sql);
		} catch (Exception e) {
			LogUtil.e("DB", "create config table ! ", e);
			suc = false;
		}
		return suc;
	}

	@Override
	public boolean addIndex(SQLiteDatabase db, Context context) {
		boolean suc = true;
		try {
			// Creating the unique index fails, and returns false, if the table already holds
			// duplicate user and key pairs.
			db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS config_user_key ON " + table + "(" + ConfigColumns.user_id
					+ "," + ConfigColumns.config_key + ");");
		} catch (Exception e) {
			LogUtil.e("DB", "create config index ! ", e);
			suc = false;
		}
		return suc;
	}

	@Override
	public boolean addTrigger(SQLiteDatabase db, Context context) {
		// No triggers or seed rows; both steps report success without acting.
		return true;
	}

	@Override
	public boolean addData(SQLiteDatabase db, Context context) {
		return true;
	}
}
