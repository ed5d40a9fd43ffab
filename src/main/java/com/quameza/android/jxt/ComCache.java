/*
 * Reads and sets read or unread flags in ReadFlagDao, keyed by the logged-in user, a TypeFlag and
 * an item id. The user id comes from EwxCache, which gives 0 when nobody is logged in.
 */
package com.quameza.android.jxt;

import android.content.Context;

import db.ReadFlagDao;
import db.bean.ReadFlag;
import db.bean.TypeFlag;

/**
 * 已读/未读标记
 */
public class ComCache {

    /**
     * Returns whatever ReadFlagDao holds for this user, type and id.
     */
    public static ReadFlag findFlag(Context context, TypeFlag type, long id) {
        return ReadFlagDao.getInstance(context).getFlag(EwxCache.getUserId(), type, id);
    }

    public static void doReadFlag(Context context, TypeFlag type, long id) {
        ReadFlagDao.getInstance(context).setFlag(EwxCache.getUserId(), type, id, ReadFlag.read);
    }
}
