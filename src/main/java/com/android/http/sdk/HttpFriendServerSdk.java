/*
 * Static entry points for friend, friend-group and blacklist commands. Each method builds one
 * action from its arguments and the listener and runs it on a new Thread, returning immediately
 * with no value. Calls share no state here, so an operation that depends on another, such as
 * moving friends into a group just created, must be started only after the earlier one has
 * finished.
 */
package com.android.http.sdk;

import android.content.Context;

import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.face.friendServer.AddBlacklistAction;
import com.android.http.sdk.face.friendServer.AddFriendAction;
import com.android.http.sdk.face.friendServer.CreateFriendGroupAction;
import com.android.http.sdk.face.friendServer.DelFriendsAction;
import com.android.http.sdk.face.friendServer.DeleteBlacklistAction;
import com.android.http.sdk.face.friendServer.DeleteFriendGroupAction;
import com.android.http.sdk.face.friendServer.MoveFriendToGroupAction;
import com.android.http.sdk.face.friendServer.QryBlacklistsAction;
import com.android.http.sdk.face.friendServer.QryFriendGroupsAction;
import com.android.http.sdk.face.friendServer.QryFriendsAction;
import com.android.http.sdk.face.friendServer.QrySysDefaultFriendsAction;
import com.android.http.sdk.face.friendServer.UpdateFriendGroupNameAction;
import com.android.http.sdk.face.friendServer.UpdateFriendRemarkAction;
import com.android.http.sdk.face.friendServer.bean.Blacklist;
import com.android.http.sdk.face.friendServer.bean.Friend;
import com.android.http.sdk.face.friendServer.bean.FriendGroup;

import java.util.List;

/**
 * friendServer接口，每个请求在新线程中执行，结果回调在主线程
 */
public class HttpFriendServerSdk {

	/**
	 * 好友列表
	 */
	public static void qryFriends(Context context, ActionListener<List<Friend>> listener) {
		new Thread(new QryFriendsAction(context, listener)).start();
	}

	/**
	 * 添加好友
	 */
	public static void addFriend(Context context, long friendId, String remark, ActionListener<String> listener) {
		// friendId is a primitive long and remark a String that is forwarded as is, null included.
		new Thread(new AddFriendAction(context, friendId, remark, listener)).start();
	}

	/**
	 * 删除好友
	 */
	public static void delFriends(Context context, long friendId, ActionListener<String> listener) {
		// Takes a single friendId; several removals need several calls, each on its own thread.
		new Thread(new DelFriendsAction(context, friendId, listener)).start();
	}

	/**
	 * 修改好友备注
	 */
	public static void updateFriendRemark(Context context, long friendId, String remark, ActionListener<String> listener) {
		new Thread(new UpdateFriendRemarkAction(context, friendId, remark, listener)).start();
	}

	/**
	 * 好友分组
	 */
	public static void qryFriendGroups(Context context, ActionListener<List<FriendGroup>> listener) {
		new Thread(new QryFriendGroupsAction(context, listener)).start();
	}

	/**
	 * 新建分组
	 */
	public static void createFriendGroup(Context context, String groupName, String friendIds, ActionListener<Long> listener) {
		// friendIds is one String, so several ids must be packed into it by the caller; the
		// listener is typed to receive a Long.
		new Thread(new CreateFriendGroupAction(context, groupName, friendIds, listener)).start();
	}

	/**
	 * 移动好友到分组
	 */
	public static void moveFriendToGroup(Context context, long groupId, String friendIds, ActionListener<String> listener) {
		// Uses the same single-String friendIds form as createFriendGroup, with the target group
		// given by groupId.
		new Thread(new MoveFriendToGroupAction(context, groupId, friendIds, listener)).start();
	}

	/**
	 * 修改分组名
	 */
	public static void updateFriendGroupName(Context context, long groupId, String groupName, ActionListener<String> listener) {
		new Thread(new UpdateFriendGroupNameAction(context, groupId, groupName, listener)).start();
	}

	/**
	 * 删除分组
	 */
	public static void deleteFriendGroup(Context context, long groupId, ActionListener<String> listener) {
		// Only the groupId is passed on; no member list is sent with it.
		new Thread(new DeleteFriendGroupAction(context, groupId, listener)).start();
	}

	/**
	 * 系统默认好友
	 */
	public static void qrySysDefaultFriends(Context context, ActionListener<List<Friend>> listener) {
		new Thread(new QrySysDefaultFriendsAction(context, listener)).start();
	}

	/**
	 * 加入黑名单
	 */
	public static void addBlacklist(Context context, long userId, ActionListener<Long> listener) {
		// Takes a userId and types the listener for a Long, while deleteBlacklist takes a
		// parameter named id instead.
		new Thread(new AddBlacklistAction(context, userId, listener)).start();
	}

	/**
	 * 黑名单
	 */
	public static void qryBlacklists(Context context, ActionListener<List<Blacklist>> listener) {
		new Thread(new QryBlacklistsAction(context, listener)).start();
	}

	/**
	 * 移出黑名单
	 */
	public static void deleteBlacklist(Context context, long id, ActionListener<String> listener) {
		// The id is forwarded unchanged to DeleteBlacklistAction, with no lookup from a userId
		// here.
		new Thread(new DeleteBlacklistAction(context, id, listener)).start();
	}
}
