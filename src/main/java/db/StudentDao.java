/*
 * Keeps each teacher's class rosters and loads student names into ContactCache. saveClassStudent
 * swaps a class's stored rows for the fetched roster in one transaction, attaching each student's
 * parent display name found by id in the same response, then caches the names. doStudentCache
 * fills the cache from stored rows instead.
 */
package db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.http.sdk.bean.ClassStudent;
import com.android.http.sdk.bean.Parents;
import com.android.http.sdk.bean.Student;
import com.quameza.android.jxt.ContactCache;

import db.table.StudentTable;
import db.table.StudentTable.StudentColumns;

/**
 * 老师各班的学生与家长：各班最近一次查到的名单，学生姓名载入ContactCache
 */
public class StudentDao {

	private static StudentDao instance;

	private final DBHelper helper;

	private StudentDao(DBHelper helper) {
		this.helper = helper;
	}

	public static synchronized StudentDao getInstance(Context context) {
		DBHelper helper = DBHelper.getInstance(context);
		if (instance == null || instance.helper != helper) {
			instance = new StudentDao(helper);
		}
		return instance;
	}

	/**
	 * 以查到的名单替换该班已存的名单，并载入ContactCache
	 */
	public void saveClassStudent(long userId, long classId, ClassStudent classStudent) {
		SQLiteDatabase db = helper.getWritableDatabase();
		long now = System.currentTimeMillis();
		db.beginTransaction();
		try {
			// The delete runs even for a null roster or student list, which leaves the class
			// empty.
			db.delete(StudentTable.table, StudentColumns.user_id + "=? AND " + StudentColumns.class_id + "=?",
					new String[] { String.valueOf(userId), String.valueOf(classId) });
			if (classStudent != null && classStudent.getStudents() != null) {
				for (Student s : classStudent.getStudents()) {
					ContentValues values = new ContentValues();
					values.put(StudentColumns.user_id, userId);
					values.put(StudentColumns.class_id, classId);
					values.put(StudentColumns.parent_id, s.getParentId());
					// A parent missing from the response leaves parent_showName unset for that
					// student.
					Parents p = findParent(classStudent, s.getParentId());
					if (p != null) {
						values.put(StudentColumns.parent_showName, p.getShowName());
					}
					values.put(StudentColumns.student_id, s.getStudentId());
					values.put(StudentColumns.student_name, s.getName());
					values.put(StudentColumns.student_sex, s.getSex());
					values.put(StudentColumns.updatetime, now);
					values.put(StudentColumns.createtime, now);
					db.insert(StudentTable.table, null, values);
				}
			}
			// If anything throws before this mark, endTransaction rolls back the delete and the
			// inserts alike, and the exception skips the cache step.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		if (classStudent != null && classStudent.getStudents() != null) {
			for (Student s : classStudent.getStudents()) {
				// Students with a null name are not cached.
				if (s.getName() != null) {
					ContactCache.putStudentName(s.getStudentId(), s.getName());
				}
			}
		}
	}

	private static Parents findParent(ClassStudent classStudent, long parentId) {
		if (classStudent.getParents() != null) {
			for (Parents p : classStudent.getParents()) {
				// The first parent with a matching user id wins; the result is null when the
				// parents list is absent or nothing matches.
				if (p.getUserId() == parentId) {
					return p;
				}
			}
		}
		return null;
	}

	/**
	 * 把该班已存的学生姓名载入ContactCache(查询名单失败时用)
	 */
	public void doStudentCache(long userId, long classId) {
		Cursor c = helper.getReadableDatabase().query(StudentTable.table,
				new String[] { StudentColumns.student_id, StudentColumns.student_name },
				StudentColumns.user_id + "=? AND " + StudentColumns.class_id + "=?",
				new String[] { String.valueOf(userId), String.valueOf(classId) }, null, null, null);
		try {
			while (c.moveToNext()) {
				// Rows whose name is null are skipped, as in saveClassStudent.
				if (c.getString(1) != null) {
					ContactCache.putStudentName(c.getLong(0), c.getString(1));
				}
			}
		} finally {
			c.close();
		}
	}
}
