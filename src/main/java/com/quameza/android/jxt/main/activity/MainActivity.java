package com.quameza.android.jxt.main.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.http.sdk.HttpCommonServerSdk;
import com.android.http.sdk.HttpSchoolServerSdk;
import com.android.http.sdk.HttpUserServerSdk;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.ClassStudent;
import com.android.http.sdk.bean.GroupSetInfo;
import com.android.http.sdk.bean.QryMsgMaxId;
import com.android.http.sdk.bean.StartPage;
import com.android.http.sdk.bean.TeacherInfo;
import com.android.http.sdk.bean.Version;
import com.android.http.sdk.bean.VistorInfo;
import com.android.http.sdk.bean.moneycenter.BillItem;
import com.android.http.sdk.util.ResultCode;
import com.quameza.android.jxt.EwxCache;
import com.quameza.android.jxt.JxtApplication;
import com.quameza.android.jxt.announce.activity.AnnounceDetailActivity;
import com.quameza.android.jxt.attendance.activity.AttendanceActivity;
import com.quameza.android.jxt.comments.activity.CommentDetailActivity;
import com.quameza.android.jxt.comments.constant.WebViewObj;
import com.quameza.android.jxt.common.activity.ToolbarActivity;
import com.quameza.android.jxt.common.preference.Preferences;
import com.quameza.android.jxt.common.preference.UserPreferences;
import com.quameza.android.jxt.common.util.AppDownloadReceiver;
import com.quameza.android.jxt.common.util.Util;
import com.quameza.android.jxt.contact.cache.ContactDataCache;
import com.quameza.android.jxt.contact.cache.TeamDataCache;
import com.quameza.android.jxt.contact.protocol.ContactHttpClient;
import com.quameza.android.jxt.dynamic.activity.DynamicActivity;
import com.quameza.android.jxt.homework.activity.HomeworkDetailActivity;
import com.quameza.android.jxt.homework.utils.ImageLoaderUtil;
import com.quameza.android.jxt.main.consts.MyConst;
import com.quameza.android.jxt.main.dialog.MessageAlertDialog;
import com.quameza.android.jxt.main.dialog.UpdateDialog;
import com.quameza.android.jxt.main.fragment.ContactGroupFragment;
import com.quameza.android.jxt.main.fragment.InteractionFragment;
import com.quameza.android.jxt.main.fragment.MessageFragment;
import com.quameza.android.jxt.main.fragment.SettingFragment;
import com.quameza.android.jxt.main.util.ConstantValues;
import com.quameza.android.jxt.main.reminder.ReminderId;
import com.quameza.android.jxt.main.reminder.ReminderItem;
import com.quameza.android.jxt.main.reminder.ReminderManager;
import com.quameza.android.jxt.main.view.MyTabWidget;
import com.quameza.android.jxt.moneycenter.activity.NoticeListActivity;
import com.quameza.android.jxt.moneycenter.activity.PayOrderDetailActivity;
import com.quameza.android.jxt.receiver.NotiInfo;
import com.quameza.android.jxt.server.ContactUtil;
import com.quameza.android.jxt.teacher.R;
import com.quameza.android.jxt.vistor.VistorDetailActivity;
import com.netease.nim.demo.database.DatabaseManager;
import com.netease.nim.demo.session.activity.P2PMessageActivity;
import com.netease.nim.demo.session.activity.TeamMessageActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.SystemMessageObserver;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.TeamServiceObserver;
import com.netease.nimlib.sdk.team.model.MemberChangeAttachment;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import db.ConfigDao;
import db.ContactDao;
import db.StudentDao;
import db.table.ConfigTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import log.LogUtil;

import shared.local.data.AppConfig;

/**
 * 主界面
 */
public class MainActivity extends ToolbarActivity implements MyTabWidget.OnTabSelectedListener,
		ReminderManager.UnreadNumChangedCallback {

	private static final String EXTRA_APP_QUIT = "APP_QUIT";

	private static final String TAG = "MainActivity";

	private int mIndex = 0;
	private MyTabWidget mTabWidget;
	private FragmentManager mFragmentManager;

	/**
	 * 交互fragment
	 */
	private InteractionFragment mInteractionFragment;

	/**
	 * 消息fragment
	 */
	private MessageFragment mMessageFragment;

	/**
	 * 通讯录fragment
	 */
	private ContactGroupFragment contactGroupFragment;

	/**
	 * 设置fragment
	 */
	private SettingFragment mSettingFragment;

	protected int getLayoutResource() {
		return R.layout.activity_main;
	}

	public static void start(Context context) {
		start(context, null);
	}

	public static void start(Context context, Intent extras) {
		Intent intent = new Intent();
		intent.setClass(context, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (extras != null) {
			intent.putExtras(extras);
		}
		context.startActivity(intent);
	}

	public static void logout(Context context, boolean quit) {
		Intent extra = new Intent();
		extra.putExtra(EXTRA_APP_QUIT, quit);
		start(context, extra);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		JxtApplication.getInstance().addActivity(this);
		onParseIntent();
		init();
		initEvents();
		reqTeamSetting();
		requestParentAndstudent();
		// 请求同步联系人
		if (UserPreferences.getAccountFirstLogin()) {
			showProgressDialog(this, "正在同步联系人", false);
			getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					requestTeamData();
				}
			}, 5 * 1000);
			UserPreferences.saveAccountFirstLogin(false);
		} else {
			requestTeamData();
		}
		requestBuddyData();
		requestMessages();
		// 监听在线状态
		NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, true);
		registerMsgUnreadInfoObserver(true);
		// 监听系统消息未读数、群移除及新消息
		registerSystemMessageObservers(true);
		requestSystemMessageUnreadCount();
		requestGroupSetting();
		// 检查更新
		CheckUpdate(null);
	}

	@Override
	protected void onDestroy() {
		NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, false);
		registerMsgUnreadInfoObserver(false);
		registerSystemMessageObservers(false);
		registerTeamUpdateObserver(false);
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		setIntent(intent);
		onParseIntent();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("index", mIndex);
	}

	private void onParseIntent() {
		Intent intent = getIntent();
		if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
			IMMessage message = (IMMessage) getIntent()
					.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");

			switch (message.getSessionType()) {
            case P2P:
            	P2PMessageActivity.start(this, message.getSessionId());
                break;
            case Team:
            	TeamMessageActivity.start(this, message.getSessionId());
                break;
            default:
                break;
            }
		} else if (intent.hasExtra(EXTRA_APP_QUIT)) {
			onLogout();
			return;
		} else if (intent.hasExtra("EXTRA_JUMP_P2P")) {
			Intent data = intent
					.getParcelableExtra("data");
			String account = data
					.getStringExtra("account");
			if (!TextUtils.isEmpty(account)) {
				P2PMessageActivity.start(this, account);
			}
		} else if (intent.hasExtra("custom_notify_attendance")) {
			// 考勤
			AttendanceActivity.start(this);
		} else if (intent.hasExtra("custom_notify_comments")) {
			// 评论功能
			CommentDetailActivity.start(this,intent);
		} else if (intent.hasExtra("custom_notify_homework")) {
			// 作业
			HomeworkDetailActivity.start(this,intent);
		} else if (intent.hasExtra("custom_notify_announce")) {
			// 通知公告
			AnnounceDetailActivity.start(this,intent);
		} else if (intent.hasExtra("custom_notify_net")) {
			// 打开url
			NotiInfo notiInfo = (NotiInfo) intent
					.getSerializableExtra("custom_notify_content");
			WebViewObj webViewObj = new WebViewObj();
			webViewObj.setChangeTitle(false);
			webViewObj.setTitle("");
			webViewObj.setUrl(notiInfo.getUrl());
			WebViewActivity.start(this, webViewObj);
		} else if (intent.hasExtra("custom_notify_examsorce")) {
			// 考试
			
		} else if (intent.hasExtra("custom_notify_dynamic")) {
			// 动态
			DynamicActivity.start(this);
		}else if (intent.hasExtra("custom_notify_watch")) {
			// 视频
		} else if (intent.hasExtra("custom_notify_payaccount_msg")) {
			// 财务消息
			NoticeListActivity.start(this, intent);
		}  else if (intent.hasExtra("custom_notify_payaccount_pay")) {
			// 支付
			NotiInfo notiInfo = (NotiInfo) intent
					.getSerializableExtra("custom_notify_content");
			BillItem item = new BillItem();
			item.setOrderId(notiInfo.getId());
			item.setOrderTitle(notiInfo.getContent());
			item.setOrderType(notiInfo.getType());
			item.setTotalAmount(0l);
			intent.putExtra("billitem", item);
			PayOrderDetailActivity.start(this, intent);

		} else if (intent.hasExtra("custom_vistor")) {
			NotiInfo notiInfo = (NotiInfo) intent
					.getSerializableExtra("custom_notify_content");
			VistorInfo info = new VistorInfo();
			info.setVistorId(notiInfo.getId());
			info.setVisitReason(notiInfo.getContent());
			intent.putExtra("data", info);
			intent.putExtra("from", "notice");
			VistorDetailActivity.start(this, intent);
			
		}
	}

	private void kickOut(StatusCode code) {
		Preferences.saveUserPwd("");
		Preferences.saveNimToken("");

		if (code == StatusCode.PWD_ERROR) {
			LogUtil.e("Auth", "user password error");
			Toast.makeText(this, R.string.login_failed, Toast.LENGTH_SHORT).show();
		} else {
			LogUtil.i("Auth", "Kicked!");
			Toast.makeText(this, R.string.kick_out, Toast.LENGTH_SHORT).show();
		}
		onLogout();
	}

	Observer<StatusCode> userStatusObserver = new Observer<StatusCode>() {
		@Override
		public void onEvent(StatusCode code) {
			if (code.wontAutoLogin()) {
				kickOut(code);
			}
		}
	};

	void init() {

		mFragmentManager = getSupportFragmentManager();
		mTabWidget = (MyTabWidget) findViewById(R.id.tab_widget);
		updateTitle(getString(R.string.empty),true);
		setDisplayHomeAsUpEnabled(false);
	}

    void updateTitle(String title,boolean isShow){
        setToolbarTitle(title);
        setToolbarDiaplay(isShow);
    }

	private void initEvents() {
		mTabWidget.setOnTabSelectedListener(this);
	}

	private void hideFragments(FragmentTransaction fragmentTransaction) {
		if (mInteractionFragment != null) {
			fragmentTransaction.hide(mInteractionFragment);
		}
		if (mMessageFragment != null) {
			fragmentTransaction.hide(mMessageFragment);
		}
		if (contactGroupFragment != null) {
			fragmentTransaction.hide(contactGroupFragment);
		}
		if (mSettingFragment != null) {
			fragmentTransaction.hide(mSettingFragment);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		onTabSelected(mIndex);
		mTabWidget.setTabsDisplay(this, mIndex);
		cacheAdvertising();
		reqmsgMaxId();
	}

	/**
	 * 设置财务消息
	 */
	void reqmsgMaxId() {
		HttpCommonServerSdk.qryMsgMaxId(this,
				new ActionListener<QryMsgMaxId>() {

					@Override
					public void OK(QryMsgMaxId obj) {
						HashMap<String, String> map = ConfigDao.getInstance(MainActivity.this).getConfigs(
								EwxCache.getUserId());
						//财务
						if(obj.getMoneyMsgId()>0){
							String moneyMsgId_s=map.get(ConfigTable.Config.moneyMsgId.getValue());
							if(Util.isEmpty(moneyMsgId_s)){
								moneyMsgId_s="0";
							}
							if (Util.isNumeric(moneyMsgId_s) && obj.getMoneyMsgId() > Long.parseLong(moneyMsgId_s)) {
								mTabWidget.setIndicateDisplay(MainActivity.this, ConstantValues.SETTING_FRAGMENT_INDEX, true);
							} else {
								mTabWidget.setIndicateDisplay(MainActivity.this, ConstantValues.SETTING_FRAGMENT_INDEX, false);
							}
						}
					}

					@Override
					public void ERROR(int errorCode, String errorMsg) {

					}

					@Override
					public void HTTPERROR(int errorCode) {

					}
				});
	}

	/**
	 * 更新广告
	 */
	private void cacheAdvertising() {
		HttpCommonServerSdk.qryStartPages(this, new ActionListener<StartPage>() {
			@Override
			public void OK(StartPage startPage) {
				if (startPage != null && !TextUtils.isEmpty(startPage.getImgUrl())) {
					ImageLoader.getInstance().loadImage(startPage.getImgUrl(),
							new SimpleImageLoadingListener() {
								@Override
								public void onLoadingComplete(String imageUri, View view,
										Bitmap loadedImage) {
									super.onLoadingComplete(imageUri, view, loadedImage);
									ImageLoaderUtil.saveBitmap(loadedImage,
											MyConst.ADVERTISING_CACHE_DIR, "advertising.jpg");
									ImageLoaderUtil.scanPhotos(MyConst.ADVERTISING_CACHE_DIR
											+ "advertising.jpg", getApplicationContext());
								}
							});
				}
			}

			@Override
			public void ERROR(int errorCode, String errorMsg) {
			}

			@Override
			public void HTTPERROR(int errorCode) {
			}
		});
	}

	public static long lastRunBackTime = 0;

	@Override
	public void onBackPressed() {
		long curTime = System.currentTimeMillis();
		String appName = getResources().getString(R.string.click_exit_app,getString(com.classic.common.R.string.app_name));
		if (lastRunBackTime == 0) {
			Toast.makeText(this, appName, Toast.LENGTH_SHORT).show();
			lastRunBackTime = curTime;
		} else {
			if ((curTime - lastRunBackTime) > 3000) {
				Toast.makeText(this, appName, Toast.LENGTH_SHORT).show();
				lastRunBackTime = curTime;
			} else {
				mMessageFragment = null;
				contactGroupFragment = null;
				super.onBackPressed();
			}
		}
	}

	@Override
	public void onTabSelected(int index) {
		FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();

		hideFragments(fragmentTransaction);

		switch (index) {
		case ConstantValues.INTERACTION_FRAGMENT_INDEX:
			if (mInteractionFragment == null) {
				mInteractionFragment = new InteractionFragment(this);
				fragmentTransaction.add(R.id.center_layout, mInteractionFragment);
			} else {
				fragmentTransaction.show(mInteractionFragment);
			}
            updateTitle(getString(R.string.interaction),true);
			break;
		case ConstantValues.MESSAGE_FRAGMENT_INDEX:
			if (mMessageFragment == null) {
				mMessageFragment = new MessageFragment(this);
				fragmentTransaction.add(R.id.center_layout, mMessageFragment);
			} else {
				fragmentTransaction.show(mMessageFragment);
			}
            updateTitle(getString(R.string.message),true);
			break;
		case ConstantValues.CONTRACT_FRAGMENT_INDEX:
			if (contactGroupFragment == null) {
				contactGroupFragment = new ContactGroupFragment(this);
				fragmentTransaction.add(R.id.center_layout, contactGroupFragment);
			} else {
				fragmentTransaction.show(contactGroupFragment);
			}
            updateTitle(getString(R.string.contract),true);
            break;
		case ConstantValues.SETTING_FRAGMENT_INDEX:
			if (mSettingFragment == null) {
				mSettingFragment = new SettingFragment(this);
				fragmentTransaction.add(R.id.center_layout, mSettingFragment);
			} else {
				fragmentTransaction.show(mSettingFragment);
			}
            updateTitle(getString(R.string.setting),false);
            break;
		}
		mIndex = index;
		fragmentTransaction.commitAllowingStateLoss();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
 
	}

	private void onLogout() {
		// 清理缓存&注销监听
		DatabaseManager.getInstance().close();
		ContactDataCache.getInstance().clearBuddyCache();
		TeamDataCache.getInstance().clearTeamCache();
		ContactHttpClient.getInstance().resetToken();
		EwxCache.clear();

		mMessageFragment = null;
		contactGroupFragment = null;
		LoginActivity.start(this);
		JxtApplication.getInstance().removeAllActivity();
	}
	
	// 后台设置群支持家长或老师发言
	private void requestGroupSetting() {
		HttpSchoolServerSdk.qryGroupSetting(EwxCache.getContext(), new ActionListener<GroupSetInfo>() {

			@Override
			public void OK(GroupSetInfo obj) {
				UserPreferences.saveAllowParentSpeak(obj.getSpeakAble().getIsAllowParentSpeak());
				UserPreferences.saveAllowTeacherSpeak(obj.getSpeakAble().getIsAllowTeacherSpeak());
			}

			@Override
			public void ERROR(int errorCode, String errorMsg) {

			}

			@Override
			public void HTTPERROR(int errorCode) {

			}
		});
	}

	public static void reqTeamSetting() {
		HttpSchoolServerSdk.qryGroupSetting(EwxCache.getContext(), new ActionListener<GroupSetInfo>() {

			@Override
			public void OK(GroupSetInfo obj) {
				LogUtil.d("qryGroup", "ok:" + obj.getSpeakAble().getIsAllowTeacherSpeak());
			}

			@Override
			public void ERROR(int errorCode, String errorMsg) {
				LogUtil.d("qryGroup", errorMsg);
			}

			@Override
			public void HTTPERROR(int errorCode) {
				LogUtil.d("qryGroup", ResultCode.getResultText(errorCode));
			}
		});

	}
	/**
	 * ************************************ 同步群联系人
	 * ************************************
	 */

	public static void requestParentAndstudent() {
		if (EwxCache.getAccount() == null
				|| EwxCache.getAccount().getSchoolSimpleInfo() == null
				|| EwxCache.getAccount().getSchoolSimpleInfo().getTeacherClassInfos() == null) {
			return;
		}
		for (final TeacherInfo teacherInfo : EwxCache.getAccount().getSchoolSimpleInfo().getTeacherClassInfos()) {
			final long classId=teacherInfo.getClassId();
			HttpUserServerSdk.qryClassStudent(EwxCache.getContext(), classId, "y",
					new ActionListener<ClassStudent>() {

						@Override
						public void OK(ClassStudent obj) {
						}

						@Override
						public void ERROR(int errorCode, String errorMsg) {
							StudentDao.getInstance(EwxCache.getContext()).doStudentCache(EwxCache.getUserId(),
									classId);
						}

						@Override
						public void HTTPERROR(int errorCode) {
							StudentDao.getInstance(EwxCache.getContext()).doStudentCache(EwxCache.getUserId(),
									classId);
						}
					});
		}

	}

	public void requestTeamData() {
		final ContactUtil.SimpleInfoCallBack simpleInfoCallBack=qryUserSimpleInfo();
		TeamDataCache.getInstance().queryTeamList(new TeamDataCache.QueryTeamCallback() {

			@Override
			public void onResult(final List<Team> teams) {
				if (!teams.isEmpty()) {
					for (int i = 0; i < teams.size(); i++) {
						final int index_i = i;
						final Team team=teams.get(i);
						// 查询群成员并写入本地联系人
						NIMClient.getService(TeamService.class).queryMemberList(team.getId())
								.setCallback(new RequestCallback<List<TeamMember>>() {
									@Override
									public void onSuccess(List<TeamMember> teamMembers) {
										ContactDao.getInstance(EwxCache.getContext()).addContactForTeamMember(
												EwxCache.getUserId(), Long.parseLong(team.getId()), teamMembers);
										//最后一次
										if(index_i==(teams.size()-1)){
											ContactUtil.findUserSimpleInfo(simpleInfoCallBack);
										    MainActivity.this.dismissProgressDialog();
										}
									}

									@Override
									public void onFailed(int code) {
										MainActivity.this.dismissProgressDialog();
										if(simpleInfoCallBack!=null){
											simpleInfoCallBack.httpError();
										}
									}

									@Override
									public void onException(Throwable exception) {
										MainActivity.this.dismissProgressDialog();
										if(simpleInfoCallBack!=null){
											simpleInfoCallBack.error();
										}
									}
								});
					}
					if(simpleInfoCallBack!=null){
						simpleInfoCallBack.load(true);
					}
				} else {
					MainActivity.this.dismissProgressDialog();
				}

			}
		});
		registerTeamUpdateObserver(true);
	}
	
	/************************************* 同步好友 ****************************************/

	public static void requestBuddyData() {
	}
	
	
	/************************************* Team基础资料变化监听 ****************************************/
	
	TeamDataCache.TeamDataChangedObserver teamDataChangedObserver = new TeamDataCache.TeamDataChangedObserver() {

		@Override
		public void onUpdateTeams(List<Team> teams) { // 更新缓存
			qryUserSimpleInfo().load(true);
		}

		@Override
		public void onRemoveTeam(Team team) {
			
			qryUserSimpleInfo().load(true);
		}
	};

	private void registerTeamUpdateObserver(boolean register) {
		if (register) {
			TeamDataCache.getInstance().registerTeamDataChangedObserver(teamDataChangedObserver);
		} else {
			TeamDataCache.getInstance().unregisterTeamDataChangedObserver(teamDataChangedObserver);
		}
	}

	ContactUtil.SimpleInfoCallBack qryUserSimpleInfo() {
		return new ContactUtil.SimpleInfoCallBack() {

			@Override
			public void load(boolean rebuild) {
				
				LogUtil.d("fw", "SimpleInfoCallBack load !!!!!!!!!!");
				if (mMessageFragment != null) {
					mMessageFragment.load(rebuild);
				}
				if (contactGroupFragment != null) {
					contactGroupFragment.load(rebuild);
				}
				
				sendRefreshBroadcast();
			}

			@Override
			public void reload() {
				if (mMessageFragment != null) {
					mMessageFragment.reload();
				}
				if (contactGroupFragment != null) {
					contactGroupFragment.reload();
				}
				
			}

			@Override
			public void reloadOk() {
				
				LogUtil.d("fw", "SimpleInfoCallBack reloadOk !!!!!!!!!!");
				if (mMessageFragment != null) {
					mMessageFragment.reloadOk();
				}
				if (contactGroupFragment != null) {
					contactGroupFragment.reloadOk();
				}
				sendRefreshBroadcast();
				
			}

			@Override
			public void httpError() {
				if (mMessageFragment != null) {
					mMessageFragment.httpError();
				}
				if (contactGroupFragment != null) {
					contactGroupFragment.httpError();
				}

			}

			@Override
			public void error() {
				if (mMessageFragment != null) {
					mMessageFragment.error();
				}
				if (contactGroupFragment != null) {
					contactGroupFragment.error();
				}

			}
		};
	}
	
	void sendRefreshBroadcast(){
		LogUtil.d("fw", "send EXTRA_REFRESH_CONTACTS~~~~~~~~~");
		Intent intent = new Intent("refresh_contacts");
		sendBroadcast(intent);
	}

	/************************************* 版本检测 ****************************************/
	private MessageAlertDialog alertDialog;

	public void CheckUpdate(final TextView update_text) {
		HttpCommonServerSdk.qryNewVersion(getApplication(), new ActionListener<Version>() {
			@Override
			public void OK(final Version version) {
				if (version == null) {
					return;
				}
				if (AppConfig.getVersionName().equals(version.getVersion())
						&& AppConfig.getVersionCode() >= version.getVersionCode()) {
					return;
				}
				String localPath = ConfigDao.getInstance(getApplication()).getConfig(0,
						ConfigTable.Config.downLoad_app);

				if (com.android.http.sdk.util.Util.isNotEmpty(localPath)
						&& com.android.http.sdk.util.Util.NUllToString(version.getIsForce()).equalsIgnoreCase("y")) {
					if (AppDownloadReceiver.installApk(getApplication(), localPath)) {
						MainActivity.this.finish();
						return;
					}
				}
				alertDialog = MessageAlertDialog.createNormalDialog(MainActivity.this);
				alertDialog.setTitleText("版本升级");
				alertDialog.setMessage(Html.fromHtml(version.getNote()));
				alertDialog.setMessageTextGravity(Gravity.LEFT);
				alertDialog.setOkayText("立刻升级");
				alertDialog.setOnOkClickListener(new MessageAlertDialog.OnClickListener() {
					@Override
					public void onClick(View v, Dialog dialog) {
						dialog.dismiss();
						UpdateDialog ud = UpdateDialog.getUpdateDialog(MainActivity.this,
								com.android.http.sdk.util.Util.NUllToString(version.getIsForce()).equalsIgnoreCase("y"),
								version.getUrl(), version.getCrcValue());
						ud.show();
					}
				});
				if (com.android.http.sdk.util.Util.NUllToString(version.getIsForce()).equalsIgnoreCase("y")) {
					// 强制升级时，不能跳过及返回
					alertDialog.disableCancelButton();
					alertDialog.setCancelable(false);
					alertDialog.setCanceledOnTouchOutside(false);
				} else {
					alertDialog.setCancelText("暂不升级");
				}
				alertDialog.show();
			}

			@Override
			public void ERROR(int errorCode, String errorMsg) {

			}

			@Override
			public void HTTPERROR(int errorCode) {
			}
		});
	}
	
	/************************************* 未读消息数变化 ****************************************/
	// 注册未读消息数量观察者
	private void registerMsgUnreadInfoObserver(boolean register) {
		if (register) {
			ReminderManager.getInstance().registerUnreadNumChangedCallback(this);
		} else {
			ReminderManager.getInstance().unregisterUnreadNumChangedCallback(this);
		}
	}

	@Override
	public void onUnreadNumChanged(ReminderItem item) {
		if (item.getId() == ReminderId.SESSION) {
			mTabWidget.setIndicateDisplay(this, ConstantValues.MESSAGE_FRAGMENT_INDEX, item);
		}
	}
	
	/************************************* System Message Unread Count ****************************************/
	private Observer<Integer> sysMsgUnreadCountChangedObserver = new Observer<Integer>() {
		@Override
		public void onEvent(Integer unreadCount) {
			ContactDataCache.getInstance().setSysMsgUnreadCount(unreadCount);
			ReminderManager.getInstance().updateContactUnreadNum(unreadCount);
		}
	};
	
	private void registerSystemMessageObservers(boolean register) {
		NIMClient.getService(SystemMessageObserver.class).observeUnreadCountChange(sysMsgUnreadCountChangedObserver,
				register);
		
		NIMClient.getService(TeamServiceObserver.class).observeTeamRemove(teamRemoveObserver, register);
		
		NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, register);
		
	}
	
	Observer<Team> teamRemoveObserver = new Observer<Team>() {
		
		@Override
		public void onEvent(Team team) {
			LogUtil.d("teamMessage",team.getId() + team.getName());
			ContactDao.getInstance(MainActivity.this).delTeamMember(team.getId());
		}
	};
	
	private void requestSystemMessageUnreadCount() {
		NIMClient.getService(SystemMessageService.class).querySystemMessageUnreadCount()
				.setCallback(new RequestCallback<Integer>() {
					@Override
					public void onSuccess(Integer unreadCount) {
						ContactDataCache.getInstance().setSysMsgUnreadCount(unreadCount);
						ReminderManager.getInstance().updateContactUnreadNum(unreadCount);
					}

					@Override
					public void onFailed(int code) {

					}

					@Override
					public void onException(Throwable exception) {

					}
				});
	}
	
	/************************************* 最近联系人 ****************************************/
	private List<RecentContact> loadedRecents;
	
	private void requestMessages() {
		getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				NIMClient.getService(MsgService.class).queryRecentContacts()
						.setCallback(new RequestCallback<List<RecentContact>>() {
							@Override
							public void onSuccess(List<RecentContact> recents) {
								loadedRecents = recents;

								// 收集本地缓存中没有的群，先查询群资料
								ArrayList<String> tids = new ArrayList<String>();
								for (RecentContact r : recents) {
									if (r.getSessionType() == SessionTypeEnum.Team) {
										if (!TeamDataCache.getInstance().isTeamInCache(
												r.getContactId())) {
											tids.add(r.getContactId());
										}
									}
								}

								if (tids.isEmpty()) {
									onRecentsLoaded(); // refresh UnreadNum
								} else {
									NIMClient.getService(TeamService.class).queryTeamListById(tids)
											.setCallback(new RequestCallback<List<Team>>() {
												@Override
												public void onSuccess(List<Team> teams) {
													onRecentsLoaded();
												}

												@Override
												public void onFailed(int code) {

												}

												@Override
												public void onException(Throwable exception) {

												}
											});
								}
							}

							@Override
							public void onFailed(int code) {

							}

							@Override
							public void onException(Throwable exception) {

							}
						});
			}
		}, 0L);
	}

	private List<RecentContact> items = new ArrayList<RecentContact>();

	protected void onRecentsLoaded() {
		items.clear();
		if (loadedRecents != null) {
			items.addAll(loadedRecents);
			refreshMessages(true);
		} else {
			refreshMessages(false);
		}
	}

	public void refreshMessages(boolean unreadChanged) {

		if (unreadChanged) {
			// 更新未读数
			int unreadNum = 0;
			for (RecentContact r : items) {
				unreadNum += r.getUnreadCount();
			}

			ReminderManager.getInstance().updateSessionUnreadNum(unreadNum);
		}
	}
	Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {

		@Override
		public void onEvent(List<IMMessage> imMessages) {
			if (imMessages == null || imMessages.isEmpty()) {
				return;
			}
			requestMessages();

			for (IMMessage imMessage : imMessages) {
				if (imMessage.getSessionId() != null) {
					buildNotification(imMessage);
				} else {
					return;
				}
			}
		}
	};
	
	private void buildNotification(IMMessage notice) {

		if (notice.getAttachment() instanceof NotificationAttachment) {
			NotificationAttachment attachment = (NotificationAttachment) notice.getAttachment();
			if (attachment != null) {
				switch (attachment.getType()) {
				case InviteMember:
					// 重新同步群联系人
					requestTeamData();
					break;
				case KickMember:
					for (String uid : ((MemberChangeAttachment) attachment).getTargets()) {
						if (!TextUtils.isEmpty(notice.getFromAccount())
								&& notice.getFromAccount().equals(uid)) {
							continue;
						}
						if (uid.equals(String.valueOf(EwxCache.getUserId()))) {
							// 自己被踢
							ContactDao.getInstance(this).delTeamMember(notice.getSessionId());
						
						} else {
							// 对方被踢
							ContactDao.getInstance(this).delBuddyMember(uid);
						}
					}
					break;
				case LeaveTeam:
					if (notice.getFromAccount().equals(String.valueOf(EwxCache.getUserId()))) {
						ContactDao.getInstance(this).delTeamMember(notice.getSessionId());
					} else {
						ContactDao.getInstance(this).delBuddyMember(notice.getFromAccount());
					}
					break;
				case DismissTeam:
					ContactDao.getInstance(this).delTeamMember(notice.getSessionId());
					break;
				default:
					break;
				}
			}
		}
	}

}
