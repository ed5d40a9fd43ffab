/*
 * Wraps an IContact together with the row type, group id and user type fixed at construction. The
 * contact id and letter group are read from the wrapped contact on every call.
 */
package com.quameza.android.jxt.contact.core.item;

import android.text.TextUtils;

import com.quameza.android.jxt.contact.core.query.TextComparator;
import com.quameza.android.jxt.contact.model.IContact;

/**
 * 通讯录里的联系人或群；类型 1 联系人，2 群，3 群成员
 */
public class ContactItem extends AbsContactItem {

    private final IContact contact;

    private final int itemType;

    private final String groupId;

    private final int userType;

    public ContactItem(IContact contact, int itemType, String groupId, int userType) {
        this.contact = contact;
        this.itemType = itemType;
        this.groupId = groupId;
        this.userType = userType;
    }

    public IContact getContact() {
        return contact;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public String belongsGroup() {
        // Names that do not start with an ASCII letter, such as one starting with a digit, go to
        // the group "#". A name like "alice" goes to "A".
        String group = TextComparator.getLeadingUp(contact.getDisplayname());
        return TextUtils.isEmpty(group) ? "#" : group;
    }

    @Override
    public String getContactId() {
        return contact.getContactId();
    }

    @Override
    public String getGroupId() {
        return groupId;
    }

    @Override
    public int getUserType() {
        return userType;
    }
}
