/*
 * Stores per-user key/value settings in ConfigTable through the shared DBHelper, with keys taken
 * from Config.getValue(). getConfigs returns all of a user's settings, getConfig one of them, and
 * setConfig writes one.
 */
package db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;

import db.table.ConfigTable;
import db.table.ConfigTable.Config;
import db.table.ConfigTable.ConfigColumns;

/**
 * 配置项，按用户保存；userId为0时是全局配置
 */
public class ConfigDao {

	private static ConfigDao instance;

	private final DBHelper helper;

	private ConfigDao(DBHelper helper) {
		this.helper = helper;
	}

	public static synchronized ConfigDao getInstance(Context context) {
		DBHelper helper = DBHelper.getInstance(context);
		// Rebuilt whenever DBHelper.getInstance hands back a different helper, so the DAO follows
		// the current database.
		if (instance == null || instance.helper != helper) {
			instance = new ConfigDao(helper);
		}
		return instance;
	}

	/**
	 * @return 该用户的全部配置，键为Config.getValue()
	 */
	public HashMap<String, String> getConfigs(long userId) {
		HashMap<String, String> map = new HashMap<String, String>();
		Cursor c = helper.getReadableDatabase().query(ConfigTable.table,
				new String[] { ConfigColumns.config_key, ConfigColumns.config_value }, ConfigColumns.user_id + "=?",
				new String[] { String.valueOf(userId) }, null, null, null);
		try {
			while (c.moveToNext()) {
				// If several rows share a key, the last one read wins.
				map.put(c.getString(0), c.getString(1));
			}
		} finally {
			c.close();
		}
		return map;
	}

	/**
	 * @return 没有时为null
	 */
	public String getConfig(long userId, Config config) {
		Cursor c = helper.getReadableDatabase().query(ConfigTable.table, new String[] { ConfigColumns.config_value },
				ConfigColumns.user_id + "=? AND " + ConfigColumns.config_key + "=?",
				new String[] { String.valueOf(userId), config.getValue() }, null, null, null);
		try {
			// If several rows match, the first row returned is used.
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	public void setConfig(long userId, Config config, String value) {
		ContentValues values = new ContentValues();
		values.put(ConfigColumns.user_id, userId);
		values.put(ConfigColumns.config_key, config.getValue());
		values.put(ConfigColumns.config_value, value);
		values.put(ConfigColumns.updatetime, System.currentTimeMillis());
		// CONFLICT_REPLACE makes an insert that breaks a unique constraint replace the clashing
		// row instead of failing; updatetime records when it was written.
		helper.getWritableDatabase().insertWithOnConflict(ConfigTable.table, null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
	}
}
