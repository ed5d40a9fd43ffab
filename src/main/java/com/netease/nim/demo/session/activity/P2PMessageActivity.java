/*
 * Opens a one-to-one chat screen for a single account, reusing BaseMessageActivity and supplying
 * only the session type and the title.
 */
package com.netease.nim.demo.session.activity;

import android.content.Context;
import android.content.Intent;

import com.quameza.android.jxt.server.ContactUtil;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * 单聊
 */
public class P2PMessageActivity extends BaseMessageActivity {

    /**
     * Puts the account under EXTRA_ACCOUNT, the same key TeamMessageActivity uses for a team id.
     */
    public static void start(Context context, String account) {
        Intent intent = new Intent();
        intent.setClass(context, P2PMessageActivity.class);
        intent.putExtra(EXTRA_ACCOUNT, account);
        context.startActivity(intent);
    }

    @Override
    protected SessionTypeEnum getSessionType() {
        return SessionTypeEnum.P2P;
    }

    @Override
    protected String getSessionTitle() {
        // The title is the display name ContactUtil resolves for the session id.
        return ContactUtil.getDisplayName(sessionId);
    }
}
