/*
 * Sex values whose codes "m" and "f", from getValue, are what the profile screen stores and
 * compares.
 */
package com.quameza.android.jxt.setting.util;

/**
 * 性别：m 男，f 女
 */
public enum SexEnum {
    MALE("m"), FEMALE("f");

    private final String value;

    private SexEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
