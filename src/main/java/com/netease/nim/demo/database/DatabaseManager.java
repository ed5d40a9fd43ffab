/*
 * Single shared holder that opens the DBHelper database in open and releases it in close; both
 * methods and getInstance are synchronized.
 */
package com.netease.nim.demo.database;

import android.content.Context;

import db.DBHelper;

/**
 * 登录后打开本地数据库，注销时关闭
 */
public class DatabaseManager {

    private static DatabaseManager instance;

    private DBHelper helper;

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            instance = new DatabaseManager();
        }
        return instance;
    }

    public synchronized void open(Context context) {
        helper = DBHelper.getInstance(context);
        // Asks for the writable database right away, so it is opened here rather than on first
        // use.
        helper.getWritableDatabase();
    }

    public synchronized void close() {
        // Clearing helper turns a second close into a no-op.
        if (helper != null) {
            helper.close();
            helper = null;
        }
    }
}
