package com.quameza.android.jxt.main.reminder;

/**
 * 一类未读提醒（见 ReminderId）
 */
public class ReminderItem {

    private int id;

    private int unread;

    public ReminderItem(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }
}
