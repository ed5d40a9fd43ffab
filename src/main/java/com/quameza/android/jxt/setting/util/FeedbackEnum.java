/*
 * Feedback types, each carrying the integer code returned by getValue; SUGGEST is 1.
 */
package com.quameza.android.jxt.setting.util;

/**
 * 意见反馈类型
 */
public enum FeedbackEnum {
    SUGGEST(1);

    private final int value;

    private FeedbackEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
