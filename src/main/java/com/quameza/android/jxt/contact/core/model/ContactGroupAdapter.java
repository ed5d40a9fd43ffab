/*
 * Feeds an ExpandableListView with contact groups and their members, built off the UI thread. load
 * and query start a GroupTask whose doInBackground runs a GroupDataTask. That task hands the new
 * group list back through the Host callback onData, and each group's children are then collected,
 * filtered by the optional TextQuery and keyed by group id. onPostExecute swaps mGroupData and
 * mChildData on the UI thread, refreshes the list and expands the first and last groups. Child
 * lookups go from a group's id into mChildData, so both must come from the same task run.
 */
package com.quameza.android.jxt.contact.core.model;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quameza.android.jxt.ContactCache;
import com.quameza.android.jxt.EwxCache;
import com.quameza.android.jxt.common.util.RoundPicassoTransformation;
import com.quameza.android.jxt.common.util.Util;
import com.quameza.android.jxt.contact.core.item.AbsContactItem;
import com.quameza.android.jxt.contact.core.item.ContactItem;
import com.quameza.android.jxt.contact.core.item.Group;
import com.quameza.android.jxt.contact.core.query.TextQuery;
import com.quameza.android.jxt.contact.model.IContact;
import com.quameza.android.jxt.contact.query.TeamDataProvider;
import com.quameza.android.jxt.setting.util.SexEnum;
import com.quameza.android.jxt.teacher.R;
import com.netease.nim.demo.common.ui.imageview.HeadImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import log.LogUtil;

public class ContactGroupAdapter extends BaseExpandableListAdapter {

    private LayoutInflater mInflater;
    private List<Group> mGroupData;
    /**
     * Keyed by Group.getGroupId, not by list position.
     */
    private HashMap<String, List<AbsContactItem>> mChildData;
    private final Context context;
    private ExpandableListView lvContacts;

    public ContactGroupAdapter(Context context, ExpandableListView lvContacts) {
        this.context = context;
        this.lvContacts=lvContacts;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getGroupCount() {
        return mGroupData != null ? mGroupData.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Gives 0 when either collection is unset, the group list is empty, the entry is null, or
        // no list is stored under that group's id. groupPosition must still be within the group
        // list, since List.get throws otherwise.
        return (mChildData == null || mGroupData == null || mGroupData.size() == 0 || mGroupData
                .get(groupPosition) == null
                || mChildData.get(mGroupData.get(groupPosition).getGroupId()) == null) ? 0 : mChildData.get(
                mGroupData.get(groupPosition).getGroupId()).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroupData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Same guard as getChildrenCount but yields null. childPosition must be inside the child
        // list found.
        return (mChildData == null || mGroupData == null || mGroupData.size() == 0 || mGroupData
                .get(groupPosition) == null
                || mChildData.get(mGroupData.get(groupPosition).getGroupId()) == null) ? null : mChildData.get(
                mGroupData.get(groupPosition).getGroupId()).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so child ids repeat across groups: child 0 of every group has
        // id 0.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        View view;
        // Inflates only when the list offers no recycled row. The name is set every time, so a
        // reused row shows the current group.
        if (convertView == null) {
            view = mInflater.inflate(R.layout.item_list_expandable_group, parent, false);
        } else {
            view = convertView;
        }
        Group group = mGroupData.get(groupPosition);
        TextView groupNameTV = (TextView) view.findViewById(R.id.item_expandable_group);
        groupNameTV.setText(group.getGroupName());
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {

        View view;
        if (convertView == null) {
            view = mInflater.inflate(R.layout.contacts_item, parent, false);
        } else {
            view = convertView;
        }

        HeadImageView head= (HeadImageView) view.findViewById(R.id.contacts_item_head);
        TextView name = (TextView) view.findViewById(R.id.contacts_item_name);
        TextView desc = (TextView) view.findViewById(R.id.contacts_item_desc);
        ImageView hasLogin = (ImageView) view.findViewById(R.id.contacts_item_haslogin);
        // Every child must be a ContactItem or this cast throws ClassCastException.
        ContactItem contactItem = (ContactItem) getChild(groupPosition, childPosition);
        if (contactItem != null) {
            IContact contact = contactItem.getContact();
            if(contact.getContactType() == IContact.TYPE_BUDDY) {
                int deafult;
                // The placeholder follows the sex cached for the signed-in user from
                // EwxCache.getUserId, not this contact's: female gives head_icon_1, anything else
                // head_icon_5.
                if (SexEnum.FEMALE.getValue().equalsIgnoreCase(ContactCache.getUserSex(EwxCache.getUserId()))) {
                    deafult = R.drawable.head_icon_1;
                } else {
                    deafult = R.drawable.head_icon_5;
                }
                // The contact id must be numeric; Long.parseLong throws NumberFormatException
                // otherwise.
                String url = ContactCache.getUserHeadUrl(Long.parseLong(contact.getContactId()), null);
                head.loadBuddyHeadImage(Long.parseLong(contact.getContactId()));
                // Picasso replaces the image set by loadBuddyHeadImage only when a cached URL
                // exists, showing the default while loading or on error.
                if (Util.isNotEmpty(url)) {
                    Picasso.with(context).load(url).placeholder(deafult).error(deafult).transform(
                            new RoundPicassoTransformation()).into(head);
                }
            }else{
                head.setImageResource(R.drawable.avatar_group);
            }

            name.setText(contact.getDisplayname());
            desc.setVisibility(View.GONE);
            // Shown only when the cached value is exactly "y". This id is parsed for team contacts
            // too, so their ids must be numeric as well.
            hasLogin.setVisibility("y".equals(ContactCache.getUserHasLogin(Long.parseLong(contact.getContactId()))) ? View.VISIBLE : View.GONE);

        }
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean isEmpty() {
        // True until the first task delivers data, which lets load skip reloading.
        return mGroupData != null ? mGroupData.isEmpty() : true;
    }

    /**
     * 加载所有联系人。
     * 
     * @see #query(String)
     */
    public final void load(boolean force) {
        // Without force, a task starts only while no groups are held. The null query lists
        // everyone, and false means a running task is not cancelled.
        if (force || isEmpty()) {
        	LogUtil.d("fw", "load");
            startTask(null, false);
        }
    }

    /**
     * 根据给定的条件查询联系人。
     * 
     * @see #load(boolean)
     */
    public final void query(String text) {
        startTask(new TextQuery(text), true);
    }
   
    public final void query(TextQuery query) {
        startTask(query, true);
    }

    private GroupTask task;

    private void startTask(TextQuery query, boolean findGroup) {
        // a query replaces the load or query still running
        if (findGroup && task != null) {
            task.cancel(true);
        }
        // A new GroupDataTask and GroupTask are built each time, because an AsyncTask instance can
        // execute only once.
        task = new GroupTask(new GroupDataTask(context), query);
        task.execute();
    }

    /**
     * Takes no input. Progress values are the (groups, searchMode) pair from onData, and the
     * result is the child map keyed by group id.
     */
    private class GroupTask extends AsyncTask<Void, Object, HashMap<String, List<AbsContactItem>>>
            implements GroupDataTask.Host {

        GroupDataTask task;
        /**
         * Set by onData on the worker thread during task.run and read right after in
         * doInBackground.
         */
        List<Group> groups;
        // null: everyone
        final TextQuery query;

        GroupTask(GroupDataTask task, TextQuery query) {
            task.setHost(this);
            this.task = task;
            this.query = query;
        }

        @Override
        protected HashMap<String, List<AbsContactItem>> doInBackground(Void... params) {
            // run does not fill the list it is given. The new groups come through onData before
            // run returns, and the loop below reads them; the adapter takes both in onPostExecute.
            task.run(mGroupData);
            HashMap<String, List<AbsContactItem>> childData = new HashMap<>();
            for (Group group : groups) {
                // Group "0" is the team group GroupDataTask creates first. Its children come from
                // TeamDataProvider with the same query, not from the group's stored members.
                if (group.getGroupId().equals("0")) {
                    List<AbsContactItem> groupItem = TeamDataProvider.provide(query, IContact.TYPE_TEAM);
                    // Removing at j shifts later items down, so j-- makes the next pass recheck
                    // the same index. For example, after removing index 2, the old index 3 is
                    // examined as 2.
                    for (int j = 0; j < groupItem.size(); j++) {
                        ContactItem t = (ContactItem) groupItem.get(j);
                        if(t.getContact().getDisplayname().length()>=4) {
                            if (t.getContact().getDisplayname().contains("全体教师")) {
                                groupItem.remove(j);
                                j--;
                            }
                        }
                    }
                    childData.put(group.getGroupId(), groupItem);
                } else {
                    List<AbsContactItem> members = new ArrayList<>();
                    for (AbsContactItem member : group.getAllMembers()) {
                        // A null query keeps every member; otherwise only members whose display
                        // name the query hits are kept.
                        if (query == null || query.hits(((ContactItem) member).getContact().getDisplayname())) {
                            members.add(member);
                        }
                    }
                    childData.put(group.getGroupId(), members);
                }
            }
            return childData;
        }

        @Override
        protected void onPostExecute(HashMap<String, List<AbsContactItem>> childData) {
            // Both fields are replaced together on the UI thread, so the adapter's getters never
            // see a mix of old groups and new children.
            mGroupData = groups;
            mChildData = childData;
            notifyDataSetChanged();
            // Expands the first and the last group. With 4 groups that is 0 and 3; with one group
            // both calls target index 0.
            lvContacts.expandGroup(0);
            lvContacts.expandGroup(getGroupCount()>0?getGroupCount()-1:0);
        }

        @Override
        public void onData(GroupDataTask task, List<Group> items, boolean searchMode) {
            // groups must be assigned before run returns, because doInBackground reads it
            // immediately afterwards.
            publishProgress(items, searchMode);
            groups = items;
        }

        @Override
        public boolean isCancelled(GroupDataTask task) {
            // Returning false lets GroupDataTask.run go ahead whatever this AsyncTask's own cancel
            // state is.
            return false;
        }
    }

}
