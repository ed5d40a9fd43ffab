/*
 * Opens a group chat screen for one team, reusing BaseMessageActivity and supplying the session
 * type, a title looked up in the team cache, and a send gate read from user preferences.
 */
package com.netease.nim.demo.session.activity;

import android.content.Context;
import android.content.Intent;

import com.quameza.android.jxt.common.preference.UserPreferences;
import com.quameza.android.jxt.contact.cache.TeamDataCache;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;

/**
 * 群聊；学校设置不允许老师发言时不能发送
 */
public class TeamMessageActivity extends BaseMessageActivity {

    public static void start(Context context, String teamId) {
        Intent intent = new Intent();
        intent.setClass(context, TeamMessageActivity.class);
        // The team id goes under EXTRA_ACCOUNT, the same key P2PMessageActivity uses for an
        // account.
        intent.putExtra(EXTRA_ACCOUNT, teamId);
        context.startActivity(intent);
    }

    @Override
    protected SessionTypeEnum getSessionType() {
        return SessionTypeEnum.Team;
    }

    @Override
    protected String getSessionTitle() {
        Team team = TeamDataCache.getInstance().getTeamById(sessionId);
        // Falls back to the raw team id when TeamDataCache has no entry, so the title is never
        // null as long as sessionId is not.
        return team == null ? sessionId : team.getName();
    }

    @Override
    protected boolean canSend() {
        // Any nonzero stored value allows sending; only 0 blocks it.
        return UserPreferences.getAllowTeacherSpeak() != 0;
    }
}
