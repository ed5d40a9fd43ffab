package com.quameza.android.jxt.main.reminder;

/**
 * Values must stay unique so the session and contact lists can be told apart.
 */
public class ReminderId {

    // session list
    public final static int SESSION = 0;

    // contact list
    public final static int CONTACT = 1;
}
