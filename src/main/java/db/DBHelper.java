/*
 * Opens the app's SQLite database lazily and creates or rebuilds every table listed in tables().
 * getInstance keeps one helper per application context. onCreate runs each table's create, index,
 * trigger and seed steps, and onUpgrade drops all those tables and calls onCreate, so any version
 * change clears stored data.
 */
package db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import db.base.BaseTable;
import db.table.ConfigTable;
import db.table.ContactTable;
import db.table.GroupSetTable;
import db.table.ModulesTable;
import db.table.ReadFlagTable;
import db.table.StudentTable;
import db.table.UserTable;

import shared.local.data.AppConfig;

/**
 * 本地数据库，表见 {@link #tables()}
 */
public class DBHelper extends SQLiteOpenHelper {

	private static DBHelper instance;

	private final Context context;

	private DBHelper(Context context) {
		super(context, AppConfig.db_name, null, AppConfig.db_version);
		this.context = context;
	}

	/**
	 * 不打开数据库，只在第一次读写时打开。应用上下文变化时(测试中每次换一个应用)换一个实例。
	 */
	public static synchronized DBHelper getInstance(Context context) {
		// Falls back to the given context when it has no application context.
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (instance == null || instance.context != app) {
			instance = new DBHelper(app);
		}
		return instance;
	}

	private static BaseTable[] tables() {
		// Tables are created in this array's order.
		return new BaseTable[] { new UserTable(), new ModulesTable(), new StudentTable(), new ReadFlagTable(),
				new ConfigTable(), new GroupSetTable(), new ContactTable() };
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (BaseTable table : tables()) {
			// Index, trigger and seed steps follow creation because they act on the table just
			// created.
			table.createTable(db, context);
			table.addIndex(db, context);
			table.addTrigger(db, context);
			table.addData(db, context);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (BaseTable table : tables()) {
			table.dropTable(db, context);
		}
		onCreate(db);
	}
}
