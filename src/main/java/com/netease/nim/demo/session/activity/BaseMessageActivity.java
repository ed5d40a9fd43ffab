/*
 * Chat screen for one session, whose id arrives in the "account" intent extra; subclasses supply
 * the session type and title and may block sending. onCreate wires the list and send button,
 * subscribes to incoming messages and loads up to 100 stored messages. Matching incoming messages
 * and successfully sent texts are appended to messages, and every change calls refresh, which
 * redraws through ChatAdapter and scrolls to the end. onResume and onPause tell the message
 * service which session is on screen.
 */
package com.netease.nim.demo.session.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quameza.android.jxt.EwxCache;
import com.quameza.android.jxt.JxtApplication;
import com.quameza.android.jxt.common.activity.ToolbarActivity;
import com.quameza.android.jxt.common.util.Util;
import com.quameza.android.jxt.server.ContactUtil;
import com.quameza.android.jxt.teacher.R;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天界面：会话的消息列表和文字输入框
 */
public abstract class BaseMessageActivity extends ToolbarActivity {

    /**
     * Intent extra key for the session id; whatever starts this screen must supply it.
     */
    protected static final String EXTRA_ACCOUNT = "account";

    /**
     * Upper bound on stored messages fetched when the screen opens.
     */
    private static final int HISTORY_LIMIT = 100;

    protected String sessionId;

    /**
     * Single list behind ChatAdapter: history goes in at the front, live and sent messages at the
     * end.
     */
    private final List<IMMessage> messages = new ArrayList<IMMessage>();

    private ChatAdapter adapter;

    private ListView listView;

    private EditText input;

    protected abstract SessionTypeEnum getSessionType();

    protected abstract String getSessionTitle();

    /**
     * 能否在本会话发言
     */
    protected boolean canSend() {
        // Default lets the user send. A subclass returning false makes onCreate disable the input
        // and send button and show the mute hint.
        return true;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_chat;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JxtApplication.getInstance().addActivity(this);
        sessionId = getIntent().getStringExtra(EXTRA_ACCOUNT);
        setTitle(R.string.empty);
        setToolbarTitle(getSessionTitle());

        listView = (ListView) findViewById(R.id.chat_list);
        input = (EditText) findViewById(R.id.chat_input);
        View send = findViewById(R.id.chat_send);
        adapter = new ChatAdapter();
        listView.setAdapter(adapter);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        if (!canSend()) {
            input.setEnabled(false);
            send.setEnabled(false);
            findViewById(R.id.chat_mute_hint).setVisibility(View.VISIBLE);
        }
        // Paired with the unregister in onDestroy; without that, the service would keep a
        // reference to this activity after it is gone.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingObserver, true);
        loadHistory();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen comes to the front, marks this session as the one being viewed and
        // zeroes its unread count.
        NIMClient.getService(MsgService.class).setChattingAccount(sessionId, getSessionType());
        NIMClient.getService(MsgService.class).clearUnreadCount(sessionId, getSessionType());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen clears the chatting account, so the service no longer treats this
        // session as open.
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE,
                SessionTypeEnum.None);
    }

    @Override
    protected void onDestroy() {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingObserver, false);
        super.onDestroy();
    }

    private void loadHistory() {
        // Asks for at most HISTORY_LIMIT stored messages from offset 0; failure callbacks do
        // nothing and leave the list as it is.
        NIMClient.getService(MsgService.class).queryMessageList(sessionId, getSessionType(), 0, HISTORY_LIMIT)
                .setCallback(new RequestCallback<List<IMMessage>>() {
                    @Override
                    public void onSuccess(List<IMMessage> history) {
                        // Inserted at index 0 so messages that arrived while the query ran stay
                        // after the history.
                        messages.addAll(0, history);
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

    private Observer<List<IMMessage>> incomingObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> incoming) {
            boolean added = false;
            for (IMMessage m : incoming) {
                // The observer receives incoming messages for every session, so only those
                // matching this session's type and id are kept; a message from another contact is
                // skipped.
                if (m.getSessionType() == getSessionType() && sessionId.equals(m.getSessionId())) {
                    messages.add(m);
                    added = true;
                }
            }
            // The unread count is cleared only when something was added, since those messages are
            // now on screen.
            if (added) {
                refresh();
                NIMClient.getService(MsgService.class).clearUnreadCount(sessionId, getSessionType());
            }
        }
    };

    private void sendText() {
        // The text is trimmed, so blank or whitespace-only input sends nothing.
        String text = input.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        final IMMessage message = MessageBuilder.createTextMessage(sessionId, getSessionType(), text);
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                // The input is cleared and the message appended only after a successful send; on
                // failure the text stays in the box for another try.
                input.setText("");
                messages.add(message);
                refresh();
            }

            @Override
            public void onFailed(int code) {
                Util.showToast(BaseMessageActivity.this, R.string.chat_send_failed);
            }

            @Override
            public void onException(Throwable exception) {
                Util.showToast(BaseMessageActivity.this, R.string.chat_send_failed);
            }
        });
    }

    private void refresh() {
        adapter.notifyDataSetChanged();
        // Jumps to the last row so the newest message is visible.
        listView.setSelection(messages.size() - 1);
    }

    private class ChatAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_item, parent, false);
            }
            IMMessage m = messages.get(position);
            LinearLayout box = (LinearLayout) convertView.findViewById(R.id.chat_item_box);
            TextView name = (TextView) convertView.findViewById(R.id.chat_item_name);
            TextView content = (TextView) convertView.findViewById(R.id.chat_item_content);
            // A message counts as the user's own when its sender account equals the current user
            // id written as a decimal string.
            boolean self = String.valueOf(EwxCache.getUserId()).equals(m.getFromAccount());
            if (m.getAttachment() != null) {
                // 群通知：居中显示，不显示发送者
                box.setGravity(Gravity.CENTER_HORIZONTAL);
                name.setVisibility(View.GONE);
            } else {
                // Each branch sets gravity and name visibility because rows are recycled; leaving
                // one unset would carry over another message's layout. Own messages sit on the
                // right under the chat_self label, others on the left under the sender's display
                // name, both followed by the time as MM-dd HH:mm.
                box.setGravity(self ? Gravity.RIGHT : Gravity.LEFT);
                name.setVisibility(View.VISIBLE);
                name.setText((self ? getString(R.string.chat_self) : ContactUtil.getDisplayName(m.getFromAccount()))
                        + "  " + Util.getFormatTime("MM-dd HH:mm", m.getTime()));
            }
            // Content is set on every call, so a recycled row never keeps text from an earlier
            // message.
            content.setText(m.getContent());
            return convertView;
        }
    }
}
