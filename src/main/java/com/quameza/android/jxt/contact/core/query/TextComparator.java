/*
 * Helpers for ordering and bucketing names: an uppercase first-letter bucket, and a
 * case-insensitive comparison done with the Chinese-locale Collator.
 */
package com.quameza.android.jxt.contact.core.query;

import java.text.Collator;
import java.util.Locale;

/**
 * 按名字排序、分组
 */
public class TextComparator {

    private static final Collator collator = Collator.getInstance(Locale.CHINA);

    /**
     * 名字的首字母（大写）；不以字母开头时为空
     */
    public static String getLeadingUp(String text) {
        if (text == null || text.length() == 0) {
            return "";
        }
        char c = Character.toUpperCase(text.charAt(0));
        // Only ASCII A to Z counts as a letter. For example, "bob" gives "B", while "3a" gives an
        // empty string.
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "";
    }

    public static int compareIgnoreCase(String a, String b) {
        // Both strings are lowercased before collating, and a null argument throws.
        return collator.compare(a.toLowerCase(), b.toLowerCase());
    }
}
