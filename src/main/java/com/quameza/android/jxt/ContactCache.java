/*
 * Keeps an in-memory, process-wide lookup of contact display details by id. Every method
 * synchronizes on the class, so writes and reads from different threads do not interleave. clear
 * empties all four maps together.
 */
package com.quameza.android.jxt;

import java.util.HashMap;
import java.util.Map;

/**
 * 联系人显示信息缓存（头像、性别、是否登录过、学生姓名）
 */
public class ContactCache {

    /**
     * Keyed by user id; headUrls, sexes and hasLogins are filled together by putUser.
     */
    private static final Map<Long, String> headUrls = new HashMap<Long, String>();
    private static final Map<Long, String> sexes = new HashMap<Long, String>();
    private static final Map<Long, String> hasLogins = new HashMap<Long, String>();
    private static final Map<Long, String> studentNames = new HashMap<Long, String>();

    /**
     * Overwrites any earlier values for the same userId in all three maps at once.
     */
    public static synchronized void putUser(long userId, String headUrl, String sex, String hasLogin) {
        headUrls.put(userId, headUrl);
        sexes.put(userId, sex);
        hasLogins.put(userId, hasLogin);
    }

    public static synchronized void putStudentName(long studentId, String name) {
        studentNames.put(studentId, name);
    }

    /**
     * Returns def only when no head URL is cached; a stored null also yields def.
     */
    public static synchronized String getUserHeadUrl(long userId, String def) {
        String url = headUrls.get(userId);
        return url == null ? def : url;
    }

    /**
     * Unlike the head URL and student name getters, this returns null, not a default, when the id
     * is unknown.
     */
    public static synchronized String getUserSex(long userId) {
        return sexes.get(userId);
    }

    public static synchronized String getUserHasLogin(long userId) {
        return hasLogins.get(userId);
    }

    public static synchronized String getStudentName(long studentId, String def) {
        String name = studentNames.get(studentId);
        return name == null ? def : name;
    }

    /**
     * Empties all four maps under the same lock.
     */
    public static synchronized void clear() {
        headUrls.clear();
        sexes.clear();
        hasLogins.clear();
        studentNames.clear();
    }
}
