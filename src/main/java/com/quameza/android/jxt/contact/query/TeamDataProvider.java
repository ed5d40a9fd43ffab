/*
 * Turns the teams held in TeamDataCache into contact-list rows, keeping only those whose name
 * matches the query.
 */
package com.quameza.android.jxt.contact.query;

import com.quameza.android.jxt.contact.cache.TeamDataCache;
import com.quameza.android.jxt.contact.core.item.AbsContactItem;
import com.quameza.android.jxt.contact.core.item.ContactItem;
import com.quameza.android.jxt.contact.core.query.TextQuery;
import com.quameza.android.jxt.contact.model.IContact;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;
import java.util.List;

/**
 * 缓存中的群，作为通讯录项；query 为空时全部
 */
public class TeamDataProvider {

    public static List<AbsContactItem> provide(TextQuery query, int itemType) {
        List<AbsContactItem> items = new ArrayList<AbsContactItem>();
        // Reads a snapshot from the cache, so teams added while this loop runs are not included.
        for (final Team t : TeamDataCache.getInstance().getAllTeams()) {
            // A null query keeps every team. Otherwise TextQuery.hits tests the team name, which
            // also drops teams whose name is null.
            if (query == null || query.hits(t.getName())) {
                // Each row wraps an anonymous IContact of TYPE_TEAM that reads the id and name
                // from the Team on every call. The team id also serves as the group id, and the
                // user type is 0.
                items.add(new ContactItem(new IContact() {
                    @Override
                    public String getContactId() {
                        return t.getId();
                    }

                    @Override
                    public int getContactType() {
                        return TYPE_TEAM;
                    }

                    @Override
                    public String getDisplayname() {
                        return t.getName();
                    }
                }, itemType, t.getId(), 0));
            }
        }
        return items;
    }
}
