/*
 * Builds the signed-in user's contact list from the members of every team, fetches those users'
 * head image, sex and login flag from the server into ContactCache, and resolves display names.
 * findUserSimpleInfo calls getAllContacts to collect the ids, then reports through
 * SimpleInfoCallBack. findContact and getDisplayName scan the same per-team rows that
 * getAllContacts reads through ContactDao, so all of them depend on those rows already being
 * stored.
 */
package com.quameza.android.jxt.server;

import android.text.TextUtils;

import com.android.http.sdk.HttpUserServerSdk;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.UserInfo;
import com.quameza.android.jxt.ContactCache;
import com.quameza.android.jxt.EwxCache;
import com.quameza.android.jxt.contact.cache.TeamDataCache;
import com.quameza.android.jxt.contact.core.item.AbsContactItem;
import com.quameza.android.jxt.contact.core.item.ContactItem;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import db.ContactDao;

/**
 * 联系人资料：从服务器取本地联系人的头像、性别、是否登录过，存入 ContactCache
 */
public class ContactUtil {

    /**
     * Receives the outcome of findUserSimpleInfo: on success reload runs before reloadOk, while
     * ERROR maps to error and HTTPERROR maps to httpError.
     */
    public interface SimpleInfoCallBack {
        void load(boolean rebuild);

        void reload();

        void reloadOk();

        void httpError();

        void error();
    }

    /**
     * 查询本地联系人（及自己）的资料；成功后 reload 重建通讯录，再 reloadOk
     */
    public static void findUserSimpleInfo(final SimpleInfoCallBack callBack) {
        // The id list starts with the user's own id so the user's own profile is fetched too; user
        // 10 with contacts "21" and "35" gives "10,21,35".
        StringBuilder ids = new StringBuilder(String.valueOf(EwxCache.getUserId()));
        for (ContactItem item : getAllContacts()) {
            ids.append(',').append(item.getContactId());
        }
        HttpUserServerSdk.qrySimpleInfo(EwxCache.getContext(), EwxCache.getUserId(), ids.toString(),
                new ActionListener<List<UserInfo>>() {
                    @Override
                    public void OK(List<UserInfo> infos) {
                        for (UserInfo info : infos) {
                            // Every returned user is stored in ContactCache before reload runs, so
                            // the rebuilt list can read the new data.
                            ContactCache.putUser(info.getUserId(), info.getHeadImg(), info.getSex(), info.getHasLogin());
                        }
                        // callBack may be null, in which case only the cache is updated.
                        if (callBack != null) {
                            callBack.reload();
                            callBack.reloadOk();
                        }
                    }

                    @Override
                    public void ERROR(int errorCode, String errorMsg) {
                        if (callBack != null) {
                            callBack.error();
                        }
                    }

                    @Override
                    public void HTTPERROR(int errorCode) {
                        if (callBack != null) {
                            callBack.httpError();
                        }
                    }
                });
    }

    /**
     * 所在各群的成员（不含自己），同一账号只取一次
     */
    public static List<ContactItem> getAllContacts() {
        // Keyed by account in insertion order, so an account in several teams keeps the entry from
        // the first team seen, and the result follows team order.
        Map<String, ContactItem> contacts = new LinkedHashMap<String, ContactItem>();
        String self = String.valueOf(EwxCache.getUserId());
        for (Team t : TeamDataCache.getInstance().getAllTeams()) {
            for (AbsContactItem item : ContactDao.getInstance(EwxCache.getContext()).getContactItem(
                    EwxCache.getUserId(), t.getId() + "1")) {
                if (!self.equals(item.getContactId()) && !contacts.containsKey(item.getContactId())) {
                    // The cast holds because ContactDao.getContactItem builds only ContactItem
                    // objects.
                    contacts.put(item.getContactId(), (ContactItem) item);
                }
            }
        }
        return new ArrayList<ContactItem>(contacts.values());
    }

    /**
     * 账号对应的联系人；不在本地联系人中时为 null
     */
    public static ContactItem findContact(String account) {
        // 与 getAllContacts 同序查找，首个匹配即其保留的那一项；自己也照此查找
        for (Team t : TeamDataCache.getInstance().getAllTeams()) {
            for (AbsContactItem item : ContactDao.getInstance(EwxCache.getContext()).getContactItem(
                    EwxCache.getUserId(), t.getId() + "1")) {
                if (item.getContactId().equals(account)) {
                    return (ContactItem) item;
                }
            }
        }
        return null;
    }

    /**
     * 账号的显示名；找不到时为账号本身
     */
    public static String getDisplayName(String account) {
        // Scans the stored team members; callers that already hold the item can use the
        // two-argument form to skip the scan.
        return getDisplayName(account, findContact(account));
    }

    /**
     * @param item findContact(account) 的结果
     */
    public static String getDisplayName(String account, ContactItem item) {
        // Falls back to the account when there is no item or its display name is null or empty.
        return item == null || TextUtils.isEmpty(item.getContact().getDisplayname()) ? account
                : item.getContact().getDisplayname();
    }
}
