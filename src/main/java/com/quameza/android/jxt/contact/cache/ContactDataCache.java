/*
 * A lazily created singleton whose unread-count setter and buddy-cache clear both have empty
 * bodies, so calls on it keep no state.
 */
package com.quameza.android.jxt.contact.cache;

/**
 * 联系人相关的计数缓存：系统消息未读数无人读取，不保存
 */
public class ContactDataCache {

    private static ContactDataCache instance;

    public static synchronized ContactDataCache getInstance() {
        if (instance == null) {
            instance = new ContactDataCache();
        }
        return instance;
    }

    public void setSysMsgUnreadCount(int count) {
    }

    public void clearBuddyCache() {
    }
}
