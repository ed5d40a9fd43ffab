/*
 * A name-search condition that matches when a name contains the query text, ignoring case.
 */
package com.quameza.android.jxt.contact.core.query;

/**
 * 按名字查找联系人的条件
 */
public class TextQuery {

    private final String text;

    public TextQuery(String text) {
        this.text = text;
    }

    /**
     * 名字含查找的文字（不分大小写）
     */
    public boolean hits(String name) {
        // A null name or null query text never matches, and empty query text matches every
        // non-null name.
        return name != null && text != null && name.toLowerCase().contains(text.toLowerCase());
    }
}
