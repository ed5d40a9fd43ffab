package com.quameza.android.jxt.main.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quameza.android.jxt.common.fragment.BaseFragment;
import com.quameza.android.jxt.common.util.Util;
import com.quameza.android.jxt.contact.cache.TeamDataCache;
import com.quameza.android.jxt.main.activity.MainActivity;
import com.quameza.android.jxt.main.reminder.ReminderManager;
import com.quameza.android.jxt.main.reminder.ReminderSettings;
import com.quameza.android.jxt.server.ContactUtil;
import com.quameza.android.jxt.teacher.R;
import com.netease.nim.demo.common.ui.imageview.HeadImageView;
import com.netease.nim.demo.session.activity.P2PMessageActivity;
import com.netease.nim.demo.session.activity.TeamMessageActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 消息：最近会话列表，显示未读数，点击进入聊天
 */
@SuppressLint("ValidFragment")
public class MessageFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private final List<RecentContact> items = new ArrayList<RecentContact>();

    private RecentAdapter adapter;

    private TextView emptyView;

    public MessageFragment() {
    }

    public MessageFragment(MainActivity mainActivity) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_message, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView listView = (ListView) view.findViewById(R.id.message_list);
        emptyView = (TextView) view.findViewById(R.id.message_empty);
        adapter = new RecentAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentObserver, true);
        queryRecentContacts();
    }

    @Override
    public void onDestroy() {
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentObserver, false);
        super.onDestroy();
    }

    private void queryRecentContacts() {
        NIMClient.getService(MsgService.class).queryRecentContacts()
                .setCallback(new RequestCallback<List<RecentContact>>() {
                    @Override
                    public void onSuccess(List<RecentContact> recents) {
                        items.clear();
                        items.addAll(recents);
                        refresh();
                    }

                    @Override
                    public void onFailed(int code) {
                    }

                    @Override
                    public void onException(Throwable exception) {
                    }
                });
    }

    private Observer<List<RecentContact>> recentObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> changed) {
            for (RecentContact r : changed) {
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getContactId().equals(r.getContactId())
                            && items.get(i).getSessionType() == r.getSessionType()) {
                        items.remove(i);
                        break;
                    }
                }
                items.add(r);
            }
            refresh();
        }
    };

    /**
     * 按时间排序，刷新列表及未读数
     */
    private void refresh() {
        Collections.sort(items, new Comparator<RecentContact>() {
            @Override
            public int compare(RecentContact a, RecentContact b) {
                return Long.valueOf(b.getTime()).compareTo(a.getTime());
            }
        });
        int unread = 0;
        for (RecentContact r : items) {
            unread += r.getUnreadCount();
        }
        ReminderManager.getInstance().updateSessionUnreadNum(unread);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RecentContact r = items.get(position);
        if (r.getSessionType() == SessionTypeEnum.Team) {
            TeamMessageActivity.start(getActivity(), r.getContactId());
        } else {
            P2PMessageActivity.start(getActivity(), r.getContactId());
        }
    }

    // 联系人或群资料更新后刷新名字、头像
    @Override
    public void load(boolean rebuild) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void reloadOk() {
        load(true);
    }

    private class RecentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_item, parent, false);
            }
            RecentContact r = items.get(position);
            HeadImageView head = (HeadImageView) convertView.findViewById(R.id.message_item_head);
            TextView name = (TextView) convertView.findViewById(R.id.message_item_name);
            TextView content = (TextView) convertView.findViewById(R.id.message_item_content);
            TextView time = (TextView) convertView.findViewById(R.id.message_item_time);
            TextView unread = (TextView) convertView.findViewById(R.id.message_item_unread);
            if (r.getSessionType() == SessionTypeEnum.Team) {
                Team team = TeamDataCache.getInstance().getTeamById(r.getContactId());
                name.setText(team == null ? r.getContactId() : team.getName());
                head.setImageResource(R.drawable.avatar_group);
            } else {
                name.setText(ContactUtil.getDisplayName(r.getContactId()));
                head.loadBuddyHeadImage(r.getContactId());
            }
            content.setText(r.getContent());
            time.setText(Util.getFormatTime("MM-dd HH:mm", r.getTime()));
            unread.setVisibility(r.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
            unread.setText(String.valueOf(ReminderSettings.unreadMessageShowRule(r.getUnreadCount())));
            return convertView;
        }
    }
}
