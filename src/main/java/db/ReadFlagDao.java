/*
 * Keeps a read or unread flag per user, content type and item id in the read_flag table. getFlag
 * also creates rows: the first lookup of an item stores it as unread, stamped with that moment.
 * setFlag updates the row or inserts one. updateFlagTimeOut later marks unread rows as read once
 * their createtime is older than FLAG_TIME_OUT, and updates never change createtime.
 */
package db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import db.bean.ReadFlag;
import db.bean.TypeFlag;
import db.table.ReadFlagTable;
import db.table.ReadFlagTable.ReadFlagColumns;

/**
 * 内容的已读标记。第一次查到某条内容时记为未读(createtime为那一刻)，读过后记为已读；
 * 未读超过FLAG_TIME_OUT的在updateFlagTimeOut时记为已读
 */
public class ReadFlagDao {

	/**
	 * 未读标记的有效期(毫秒)：7天
	 */
	private static final long FLAG_TIME_OUT = 7L * 24 * 60 * 60 * 1000;

	private static ReadFlagDao instance;

	private final DBHelper helper;

	private ReadFlagDao(DBHelper helper) {
		this.helper = helper;
	}

	public static synchronized ReadFlagDao getInstance(Context context) {
		DBHelper helper = DBHelper.getInstance(context);
		// The cached DAO is replaced whenever DBHelper.getInstance returns a different helper, so
		// callers get one bound to the current helper.
		if (instance == null || instance.helper != helper) {
			instance = new ReadFlagDao(helper);
		}
		return instance;
	}

	/**
	 * Placeholder order is user id, type name, item id; every caller builds its arguments in that
	 * order.
	 */
	private static final String WHERE = ReadFlagColumns.user_id + "=? AND " + ReadFlagColumns.type + "=? AND "
			+ ReadFlagColumns.id + "=?";

	/**
	 * @return 已存的标记；没有时记为未读并返回未读
	 */
	public ReadFlag getFlag(long userId, TypeFlag type, long id) {
		Cursor c = helper.getReadableDatabase().query(ReadFlagTable.table, new String[] { ReadFlagColumns.flag },
				WHERE, new String[] { String.valueOf(userId), type.name(), String.valueOf(id) }, null, null, null);
		try {
			if (c.moveToFirst()) {
				return ReadFlag.valueOf(c.getInt(0));
			}
		} finally {
			c.close();
		}
		// No row yet: this lookup is the item's first sighting, so its timeout clock starts now.
		insertFlag(helper.getWritableDatabase(), userId, type, id, ReadFlag.unread, System.currentTimeMillis());
		return ReadFlag.unread;
	}

	public void setFlag(long userId, TypeFlag type, long id, ReadFlag flag) {
		SQLiteDatabase db = helper.getWritableDatabase();
		long now = System.currentTimeMillis();
		ContentValues values = new ContentValues();
		values.put(ReadFlagColumns.flag, flag.getValue());
		values.put(ReadFlagColumns.updatetime, now);
		String[] args = new String[] { String.valueOf(userId), type.name(), String.valueOf(id) };
		// Zero rows changed means the item has no row; an existing row keeps its createtime.
		if (db.update(ReadFlagTable.table, values, WHERE, args) == 0) {
			insertFlag(db, userId, type, id, flag, now);
		}
	}

	private static void insertFlag(SQLiteDatabase db, long userId, TypeFlag type, long id, ReadFlag flag, long now) {
		ContentValues values = new ContentValues();
		values.put(ReadFlagColumns.flag, flag.getValue());
		values.put(ReadFlagColumns.updatetime, now);
		values.put(ReadFlagColumns.user_id, userId);
		values.put(ReadFlagColumns.type, type.name());
		values.put(ReadFlagColumns.id, id);
		values.put(ReadFlagColumns.createtime, now);
		db.insert(ReadFlagTable.table, null, values);
	}

	/**
	 * 该用户未读超过FLAG_TIME_OUT的标记改为已读
	 */
	public void updateFlagTimeOut(long userId) {
		long now = System.currentTimeMillis();
		ContentValues values = new ContentValues();
		values.put(ReadFlagColumns.flag, ReadFlag.read.getValue());
		values.put(ReadFlagColumns.updatetime, now);
		// The cutoff is now minus 604,800,000 ms: an unread row created 8 days ago is marked read,
		// while one created 6 days ago stays unread.
		helper.getWritableDatabase().update(ReadFlagTable.table, values,
				ReadFlagColumns.user_id + "=? AND " + ReadFlagColumns.flag + "=? AND " + ReadFlagColumns.createtime
						+ "<?",
				new String[] { String.valueOf(userId), String.valueOf(ReadFlag.unread.getValue()),
						String.valueOf(now - FLAG_TIME_OUT) });
	}
}
