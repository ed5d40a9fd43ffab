package com.quameza.android.jxt.contact.cache;

/**
 * 联系人相关的计数缓存（系统消息未读数）
 */
public class ContactDataCache {

    private static ContactDataCache instance;

    private int sysMsgUnreadCount;

    public static synchronized ContactDataCache getInstance() {
        if (instance == null) {
            instance = new ContactDataCache();
        }
        return instance;
    }

    public synchronized void setSysMsgUnreadCount(int count) {
        sysMsgUnreadCount = count;
    }

    public synchronized void clearBuddyCache() {
        sysMsgUnreadCount = 0;
    }
}
