package com.quameza.android.jxt.main.reminder;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 未读数管理：更新后通知所有观察者
 */
public class ReminderManager {

    private static ReminderManager instance;

    private SparseArray<ReminderItem> items = new SparseArray<ReminderItem>();

    private List<UnreadNumChangedCallback> unreadNumChangedCallbacks = new ArrayList<UnreadNumChangedCallback>();

    public static synchronized ReminderManager getInstance() {
        if (instance == null) {
            instance = new ReminderManager();
        }
        return instance;
    }

    public void updateSessionUnreadNum(int unreadNum) {
        updateUnreadMessageNum(ReminderId.SESSION, unreadNum);
    }

    public void updateContactUnreadNum(int unreadNum) {
        updateUnreadMessageNum(ReminderId.CONTACT, unreadNum);
    }

    private void updateUnreadMessageNum(int id, int unreadNum) {
        ReminderItem item = items.get(id);
        if (item == null) {
            item = new ReminderItem(id);
            items.put(id, item);
        }
        item.setUnread(unreadNum);
        for (UnreadNumChangedCallback cb : new ArrayList<UnreadNumChangedCallback>(unreadNumChangedCallbacks)) {
            cb.onUnreadNumChanged(item);
        }
    }

    public void registerUnreadNumChangedCallback(UnreadNumChangedCallback cb) {
        if (!unreadNumChangedCallbacks.contains(cb)) {
            unreadNumChangedCallbacks.add(cb);
        }
    }

    public void unregisterUnreadNumChangedCallback(UnreadNumChangedCallback cb) {
        unreadNumChangedCallbacks.remove(cb);
    }

    public interface UnreadNumChangedCallback {
        void onUnreadNumChanged(ReminderItem item);
    }
}
