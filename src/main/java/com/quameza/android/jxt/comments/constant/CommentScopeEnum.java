/*
 * Integer codes for a comment's target: 1 one student, 2 several students, 3 the whole class.
 */
package com.quameza.android.jxt.comments.constant;

/**
 * 评语对象范围：1 班级内某一人，2 班级内多人，3 全班
 */
public enum CommentScopeEnum {
    SINGLE(1),
    SOME(2),
    ALL(3);

    private final int value;

    private CommentScopeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
