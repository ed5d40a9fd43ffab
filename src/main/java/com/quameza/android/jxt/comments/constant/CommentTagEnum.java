/*
 * Integer codes for comment badges: 1 gold, 2 silver, 3 bronze.
 */
package com.quameza.android.jxt.comments.constant;

/**
 * 评语徽章：1 金牌，2 银牌，3 铜牌
 */
public enum CommentTagEnum {
    GOLD(1),
    SILVER(2),
    BRONZE(3);

    private final int value;

    private CommentTagEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
