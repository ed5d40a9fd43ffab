/*
 * Integer codes for comment kinds: 1 homework, 2 score, 3 everyday.
 */
package com.quameza.android.jxt.comments.constant;

/**
 * 评语类型：1 作业，2 成绩，3 日常
 */
public enum CommentTypeEnum {
    HOMEWORK(1),
    SCORE(2),
    NORMAL(3);

    private final int value;

    private CommentTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
