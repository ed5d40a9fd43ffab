/*
 * An abstract row of the contacts list. Each subclass supplies the row type, letter group, contact
 * id, id of the containing group and user type.
 */
package com.quameza.android.jxt.contact.core.item;

/**
 * 通讯录列表的一行
 */
public abstract class AbsContactItem {

    public abstract int getItemType();

    /**
     * 所属的字母分组
     */
    public abstract String belongsGroup();

    public abstract String getContactId();

    /**
     * 所在群的id
     */
    public abstract String getGroupId();

    /**
     * 1 老师，2 家长
     */
    public abstract int getUserType();
}
