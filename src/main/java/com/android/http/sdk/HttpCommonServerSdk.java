/*
 * Static entry points for one group of server commands. Each method packs its arguments, in the
 * same order, into a new action object together with the listener, and starts that object on a
 * fresh, unpooled Thread, so the call returns at once and gives no value back. Nothing is shared
 * between calls and no call order is enforced, so two calls made in a row run in parallel and may
 * finish in either order.
 */
package com.android.http.sdk;

import android.content.Context;

import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.Banner;
import com.android.http.sdk.bean.Bus;
import com.android.http.sdk.bean.DynamicInfo;
import com.android.http.sdk.bean.GroupSMSEty;
import com.android.http.sdk.bean.GroupSendMsg;
import com.android.http.sdk.bean.QryGroupSendMsgDetail;
import com.android.http.sdk.bean.QryMsgMaxId;
import com.android.http.sdk.bean.StartPage;
import com.android.http.sdk.bean.SysMessage;
import com.android.http.sdk.bean.Version;
import com.android.http.sdk.bean.VistorInfo;
import com.android.http.sdk.face.commonServer.BatchSendAction;
import com.android.http.sdk.face.commonServer.FeedBackAction;
import com.android.http.sdk.face.commonServer.GroupSendMsgAction;
import com.android.http.sdk.face.commonServer.QryAllBusAction;
import com.android.http.sdk.face.commonServer.QryBannersAction;
import com.android.http.sdk.face.commonServer.QryBatchSendAction;
import com.android.http.sdk.face.commonServer.QryBatchSendDetailAction;
import com.android.http.sdk.face.commonServer.QryBusInfoAction;
import com.android.http.sdk.face.commonServer.QryDynamicMsgAction;
import com.android.http.sdk.face.commonServer.QryGroupSendMsgAction;
import com.android.http.sdk.face.commonServer.QryGroupSendMsgDetailAction;
import com.android.http.sdk.face.commonServer.QryMsgMaxIdAction;
import com.android.http.sdk.face.commonServer.QryNewVersionAction;
import com.android.http.sdk.face.commonServer.QryStartPagesAction;
import com.android.http.sdk.face.commonServer.QrySysMsgAction;
import com.android.http.sdk.face.commonServer.QryVistorInfoDetailAction;
import com.android.http.sdk.face.commonServer.QryVistorInfosAction;
import com.android.http.sdk.face.commonServer.ReplyVistorAction;

import java.util.List;

/**
 * commonServer接口，每个请求在新线程中执行，结果回调在主线程
 */
public class HttpCommonServerSdk {

	/**
	 * 查询各类消息的最大id
	 */
	public static void qryMsgMaxId(Context context, ActionListener<QryMsgMaxId> listener) {
		// Only the context and listener are passed; the request takes no other input from the
		// caller.
		new Thread(new QryMsgMaxIdAction(context, listener)).start();
	}

	/**
	 * 查询启动页
	 */
	public static void qryStartPages(Context context, ActionListener<StartPage> listener) {
		new Thread(new QryStartPagesAction(context, listener)).start();
	}

	/**
	 * 查询新版本，无更新时为空
	 */
	public static void qryNewVersion(Context context, ActionListener<Version> listener) {
		// The started Thread is not kept, so the caller has no handle to join or interrupt it.
		new Thread(new QryNewVersionAction(context, listener)).start();
	}

	public static void qryBanners(Context context, ActionListener<List<Banner>> listener) {
		new Thread(new QryBannersAction(context, listener)).start();
	}

	/**
	 * msgType, pageNum and pageSize go to the action unchecked, so zero or negative page values
	 * reach it as given.
	 */
	public static void qrySysMsg(Context context, int msgType, int pageNum, int pageSize, ActionListener<List<SysMessage>> listener) {
		new Thread(new QrySysMsgAction(context, msgType, pageNum, pageSize, listener)).start();
	}

	public static void qryVistorInfos(Context context, int pageNum, int pageSize, ActionListener<List<VistorInfo>> listener) {
		new Thread(new QryVistorInfosAction(context, pageNum, pageSize, listener)).start();
	}

	/**
	 * vistorId is a primitive long, so it cannot be null; replyVistor takes the same id type.
	 */
	public static void qryVistorInfoDetail(Context context, long vistorId, ActionListener<VistorInfo> listener) {
		new Thread(new QryVistorInfoDetailAction(context, vistorId, listener)).start();
	}

	/**
	 * resultCode is forwarded as a plain int; its meaning is decided inside ReplyVistorAction.
	 */
	public static void replyVistor(Context context, long vistorId, int resultCode, ActionListener<String> listener) {
		new Thread(new ReplyVistorAction(context, vistorId, resultCode, listener)).start();
	}

	/**
	 * Eleven values are passed positionally to GroupSendMsgAction, and several neighbours share a
	 * type (toUserIds and toUserNames, isWholeClass and isSchedule), so swapping them still
	 * compiles. sendTime is a primitive long, so the caller must pass some number even without a
	 * schedule.
	 */
	public static void groupSendMsg(Context context, String toUserIds, String toUserNames, String className, long classId, int contentType, String content, String isWholeClass, String isSchedule, long sendTime, int userType, ActionListener<String> listener) {
		new Thread(new GroupSendMsgAction(context, toUserIds, toUserNames, className, classId, contentType, content, isWholeClass, isSchedule, sendTime, userType, listener)).start();
	}

	/**
	 * 群发消息记录
	 */
	public static void qryGroupSendMsg(Context context, int pageNum, int pageSize, ActionListener<List<GroupSendMsg>> listener) {
		new Thread(new QryGroupSendMsgAction(context, pageNum, pageSize, listener)).start();
	}

	/**
	 * 群发消息接收人
	 */
	public static void qryGroupSendMsgDetail(Context context, long msgId, ActionListener<QryGroupSendMsgDetail> listener) {
		new Thread(new QryGroupSendMsgDetailAction(context, msgId, listener)).start();
	}

	/**
	 * The time bounds are Strings, so their format is not checked here; sendType and the page
	 * values are forwarded unchanged.
	 */
	public static void qryBatchSend(Context context, int sendType, String qryStartTime, String qryEndTime, int pageNum, int pageSize, ActionListener<List<GroupSMSEty>> listener) {
		new Thread(new QryBatchSendAction(context, sendType, qryStartTime, qryEndTime, pageNum, pageSize, listener)).start();
	}

	public static void qryBatchSendDetail(Context context, int sendType, long batchId, int pageNum, int pageSize, ActionListener<List<GroupSMSEty>> listener) {
		// Takes a batchId instead of a time range but shares sendType, paging and the
		// List<GroupSMSEty> listener type with qryBatchSend.
		new Thread(new QryBatchSendDetailAction(context, sendType, batchId, pageNum, pageSize, listener)).start();
	}

	/**
	 * 校园动态
	 */
	public static void qryDynamicMsg(Context context, int pageNum, int pageSize, ActionListener<List<DynamicInfo>> listener) {
		// Each page request gets its own thread, so paging forward quickly starts several threads
		// whose work may finish out of order.
		new Thread(new QryDynamicMsgAction(context, pageNum, pageSize, listener)).start();
	}

	/**
	 * 查询全部校车
	 */
	public static void qryAllBus(Context context, ActionListener<List<Bus>> listener) {
		new Thread(new QryAllBusAction(context, listener)).start();
	}

	/**
	 * 查询校车位置
	 */
	public static void qryBusInfo(Context context, long busId, ActionListener<Bus> listener) {
		// Each position query spawns a new thread, so polling this repeatedly creates one thread
		// per poll.
		new Thread(new QryBusInfoAction(context, busId, listener)).start();
	}

	/**
	 * 意见反馈
	 */
	public static void feedBack(Context context, int type, String content, String contact, ActionListener<Boolean> listener) {
		// type, content and contact are forwarded as given; the listener is typed for a Boolean
		// outcome.
		new Thread(new FeedBackAction(context, type, content, contact, listener)).start();
	}

	/**
	 * sendTime is a boxed Long here, unlike the primitive long in groupSendMsg, so null can be
	 * passed through to BatchSendAction.
	 */
	public static void batchSend(Context context, int sendType, int objType, String toObjIds, String content, String isSchedule, Long sendTime, ActionListener<String> listener) {
		new Thread(new BatchSendAction(context, sendType, objType, toObjIds, content, isSchedule, sendTime, listener)).start();
	}
}
