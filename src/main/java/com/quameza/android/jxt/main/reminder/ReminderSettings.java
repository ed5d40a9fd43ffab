/*
 * Caps counts for display: unreadMessageShowRule(150) gives 99 and foldMessageShowRule(1200) gives
 * 999, while smaller counts, negatives included, pass through unchanged.
 */
package com.quameza.android.jxt.main.reminder;

public class ReminderSettings {
    public final static int MAX_UNREAD_SHOW_NUMBER = 99;
    public final static int MAX_FOLD_NUMBER = 999;

    public static int unreadMessageShowRule(int unread) {
        return Math.min(MAX_UNREAD_SHOW_NUMBER, unread);
    }

    public static int foldMessageShowRule(int msgNumber) {
        return Math.min(MAX_FOLD_NUMBER, msgNumber);
    }
}
