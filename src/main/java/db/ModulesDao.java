/*
 * Caches a user's interaction and other modules in ModulesTable. addModules swaps the user's
 * stored modules for a new list in one transaction, and getModules reads them back as
 * InteractionModule objects in the order they were inserted.
 */
package db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.http.sdk.bean.InteractionModule;

import java.util.ArrayList;
import java.util.List;

import db.table.ModulesTable;
import db.table.ModulesTable.ModuleColumns;

/**
 * 用户的交流和其他模块
 */
public class ModulesDao {

	private static ModulesDao instance;

	private final DBHelper helper;

	private ModulesDao(DBHelper helper) {
		this.helper = helper;
	}

	public static synchronized ModulesDao getInstance(Context context) {
		DBHelper helper = DBHelper.getInstance(context);
		if (instance == null || instance.helper != helper) {
			instance = new ModulesDao(helper);
		}
		return instance;
	}

	/**
	 * 以modules替换该用户已存的模块
	 */
	public void addModules(long userId, List<InteractionModule> modules) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Delete and inserts share one transaction, so a failure midway keeps the old modules
		// instead of a partial list.
		db.beginTransaction();
		try {
			db.delete(ModulesTable.table, ModuleColumns.user_id + "=?", new String[] { String.valueOf(userId) });
			for (InteractionModule m : modules) {
				ContentValues values = new ContentValues();
				// A null module id is stored as 0.
				values.put(ModuleColumns.moduleId, m.getModuleId() == null ? 0 : m.getModuleId());
				values.put(ModuleColumns.user_id, userId);
				values.put(ModuleColumns.moduleName, m.getModuleName());
				values.put(ModuleColumns.moduleImg, m.getModuleImg());
				values.put(ModuleColumns.moduleType, m.getModuleType());
				values.put(ModuleColumns.moduleLinkUrl, m.getLinkUrl());
				values.put(ModuleColumns.moduleValue, m.getModuleValue());
				values.put(ModuleColumns.tag, m.getTag());
				db.insert(ModulesTable.table, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * @return 该用户的模块，按保存顺序；没有时为空表
	 */
	public List<InteractionModule> getModules(long userId) {
		List<InteractionModule> list = new ArrayList<InteractionModule>();
		Cursor c = helper.getReadableDatabase().query(ModulesTable.table,
				new String[] { ModuleColumns.moduleId, ModuleColumns.moduleName, ModuleColumns.moduleImg,
						ModuleColumns.moduleType, ModuleColumns.moduleLinkUrl, ModuleColumns.moduleValue,
						ModuleColumns.tag },
				ModuleColumns.user_id + "=?", new String[] { String.valueOf(userId) }, null, null,
				ModuleColumns._ID);
		try {
			while (c.moveToNext()) {
				InteractionModule m = new InteractionModule();
				// Column indexes follow the projection order above.
				m.setModuleId(c.getInt(0));
				m.setModuleName(c.getString(1));
				m.setModuleImg(c.getString(2));
				m.setModuleType(c.getInt(3));
				m.setLinkUrl(c.getString(4));
				m.setModuleValue(c.getInt(5));
				m.setTag(c.getInt(6));
				list.add(m);
			}
		} finally {
			c.close();
		}
		return list;
	}
}
