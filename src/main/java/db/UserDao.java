/*
 * Stores logged-in users and rebuilds them as Login beans. Writes share toValues, which sets
 * password, user id and IM token, and sets the two JSON columns only when present. addUser adds
 * account and createtime, and the updates match rows by account. getUser finds a row by user id,
 * or by account when the id is 0, and hands the columns to Gson as one JSON object.
 */
package db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.android.http.sdk.bean.Login;
import com.android.http.sdk.bean.UserInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import db.table.UserTable;
import db.table.UserTable.UserColumns;

/**
 * 登录过的用户。serverToken与模块不存于此表
 */
public class UserDao {

	private static UserDao instance;

	private static final Gson gson = new Gson();

	private final DBHelper helper;

	private UserDao(DBHelper helper) {
		this.helper = helper;
	}

	public static synchronized UserDao getInstance(Context context) {
		DBHelper helper = DBHelper.getInstance(context);
		if (instance == null || instance.helper != helper) {
			instance = new UserDao(helper);
		}
		return instance;
	}

	/**
	 * @param userId
	 * 为0时按account查
	 * @return 没有时为null
	 */
	public Login getUser(long userId, String account) {
		// Column and argument switch together: a nonzero userId ignores account.
		String selection = userId != 0 ? UserColumns.user_id + "=?" : UserColumns.account + "=?";
		String arg = userId != 0 ? String.valueOf(userId) : account;
		Cursor c = helper.getReadableDatabase().query(UserTable.table,
				new String[] { UserColumns.account, UserColumns.pwd, UserColumns.user_id, UserColumns.im_token,
						UserColumns.user_info, UserColumns.school_simple_info },
				selection, new String[] { arg }, null, null, null);
		try {
			// Only the first matching row is read.
			if (!c.moveToFirst()) {
				return null;
			}
			// The property names set here decide which Login fields Gson fills from the columns.
			JsonObject obj = new JsonObject();
			obj.addProperty("account", c.getString(0));
			obj.addProperty("pwd", c.getString(1));
			obj.addProperty("userId", c.getLong(2));
			obj.addProperty("imToken", c.getString(3));
			// The two blob columns hold JSON text written by toValues and are parsed back as
			// trees; a null column leaves the property out.
			if (c.getString(4) != null) {
				obj.add("userInfo", JsonParser.parseString(c.getString(4)));
			}
			if (c.getString(5) != null) {
				obj.add("schoolSimpleInfo", JsonParser.parseString(c.getString(5)));
			}
			return gson.fromJson(obj, Login.class);
		} finally {
			c.close();
		}
	}

	public void addUser(Login login) {
		ContentValues values = toValues(login);
		// Account is set only here; toValues omits it, so an update never rewrites the key it
		// matches on.
		values.put(UserColumns.account, login.getAccount());
		values.put(UserColumns.createtime, System.currentTimeMillis());
		helper.getWritableDatabase().insert(UserTable.table, null, values);
	}

	/**
	 * 按account更新
	 */
	public void updateUser(Login login) {
		helper.getWritableDatabase().update(UserTable.table, toValues(login), UserColumns.account + "=?",
				new String[] { login.getAccount() });
	}

	public void updateUser(String account, UserInfo userInfo) {
		ContentValues values = new ContentValues();
		// A null userInfo clears the column, unlike updateUser(Login), which keeps the stored one.
		values.put(UserColumns.user_info, userInfo == null ? null : gson.toJson(userInfo));
		values.put(UserColumns.updatetime, System.currentTimeMillis());
		helper.getWritableDatabase().update(UserTable.table, values, UserColumns.account + "=?",
				new String[] { account });
	}

	private ContentValues toValues(Login login) {
		ContentValues values = new ContentValues();
		// A null password is stored as an empty string.
		values.put(UserColumns.pwd, login.getPwd() == null ? "" : login.getPwd());
		values.put(UserColumns.user_id, login.getUserId());
		values.put(UserColumns.im_token, login.getImToken());
		// 登录返回的Login还没有userInfo(随后由qryUserInfo补上)，为null时保留已存的
		if (login.getUserInfo() != null) {
			values.put(UserColumns.user_info, gson.toJson(login.getUserInfo()));
		}
		if (login.getSchoolSimpleInfo() != null) {
			values.put(UserColumns.school_simple_info, gson.toJson(login.getSchoolSimpleInfo()));
		}
		values.put(UserColumns.updatetime, System.currentTimeMillis());
		return values;
	}
}
