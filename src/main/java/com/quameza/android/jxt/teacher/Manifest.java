/*
 * Holds the app's custom permission names as string constants inside a nested permission class.
 */
package com.quameza.android.jxt.teacher;

public final class Manifest {
    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.quameza.android.jxt.teacher.permission.MIPUSH_RECEIVE";
        public static final String RECEIVE_MSG = "com.quameza.android.jxt.teacher.permission.RECEIVE_MSG";
    }
}
