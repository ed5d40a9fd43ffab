/*
 * Builds the settings screen: it fills the user's account, name and avatar from EwxCache, labels
 * and icons six setting rows, and sends their clicks and the avatar's to onClick. When the view is
 * created, and again each time the fragment is shown after being hidden, it refreshes the name and
 * avatar and asks the server for the latest money message id to toggle the money-center indicator.
 * A pay-account request sets isSetPayPassword, which decides whether the money-center row opens
 * its screen directly or first shows a pay-password dialog whose result creates the password. The
 * cache row shows the size of an external-storage folder and is reset to "0M" through onDataSet.
 */
package com.quameza.android.jxt.main.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.http.sdk.HttpCommonServerSdk;
import com.android.http.sdk.HttpMoneyServerSdk;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.QryMsgMaxId;
import com.android.http.sdk.bean.UserInfo;
import com.android.http.sdk.bean.moneycenter.PayAccountInfo;
import com.quameza.android.jxt.ContactCache;
import com.quameza.android.jxt.EwxCache;
import com.quameza.android.jxt.comments.constant.WebViewObj;
import com.quameza.android.jxt.common.fragment.BaseFragment;
import com.quameza.android.jxt.common.ui.dialog.DialogWidget;
import com.quameza.android.jxt.common.ui.scrollview.PullScrollView;
import com.quameza.android.jxt.common.util.RoundPicassoTransformation;
import com.quameza.android.jxt.common.util.Util;
import com.quameza.android.jxt.main.activity.MainActivity;
import com.quameza.android.jxt.main.activity.WebViewActivity;
import com.quameza.android.jxt.main.view.ClearCacheDialog;
import com.quameza.android.jxt.main.view.MySetView;
import com.quameza.android.jxt.moneycenter.activity.MoneyCenterActivity;
import com.quameza.android.jxt.moneycenter.ui.PayPasswordView;
import com.quameza.android.jxt.setting.activity.FeedbackActivity;
import com.quameza.android.jxt.setting.activity.PasswordActivity;
import com.quameza.android.jxt.setting.activity.PersonalActivity;
import com.quameza.android.jxt.setting.activity.SetMessageActivity;
import com.quameza.android.jxt.setting.util.SexEnum;
import com.quameza.android.jxt.teacher.R;
import com.netease.nim.demo.common.util.file.FileUtil;
import com.squareup.picasso.Picasso;

import db.ConfigDao;
import db.table.ConfigTable;

import java.io.File;
import java.util.HashMap;

@SuppressLint("ValidFragment")
public class SettingFragment extends BaseFragment implements
		PullScrollView.OnTurnListener, View.OnClickListener, ClearCacheDialog.OnClearListener {

	private MySetView passwordView,messageView,moneyCenterView,suggestView,aboutView,cacheView;
	private PullScrollView mScrollView;
	private ImageView mScrollImg;
	private TextView nameTV, accountTV;
	private ImageView headImg;
	public SettingFragment() {
	}

	public SettingFragment(MainActivity mainActivity) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent; the fragment framework attaches the returned view itself.
		View view = inflater.inflate(R.layout.set_lay, null);
		return view;
	}
	@Override
	public void onViewCreated(View view,Bundle savedInstanceState){
		super.onViewCreated(view, savedInstanceState);
		// initView must run first because updateViews and every later refresh use the views it
		// looks up.
		initView(view);
		updateViews();
		reqmsgMaxId();
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Only on becoming visible again, since onViewCreated does not rerun for show/hide
		// switching; the account text, row labels and cache size are not refreshed here.
		if (hidden == false) {
			updateHeaderImg();
			updateName();
			reqmsgMaxId();
		}
	}

	void initView(View view) {
		mScrollView = (PullScrollView) view.findViewById(R.id.scroll_view);
		mScrollImg = (ImageView) view.findViewById(R.id.img_bigShoplogo);
		nameTV = (TextView) view.findViewById(R.id.user_name);
		accountTV = (TextView) view.findViewById(R.id.user_account);
		headImg = (ImageView) view.findViewById(R.id.user_avatar);
		// The header image is handed to the pull scroll view, which also reports turns to this
		// fragment through onTurn.
		mScrollView.setHeader(mScrollImg);
		mScrollView.setOnTurnListener(this);
		passwordView = (MySetView)view.findViewById(R.id.set_password);
		messageView = (MySetView)view.findViewById(R.id.set_message);
		aboutView = (MySetView)view.findViewById(R.id.set_about);
		suggestView = (MySetView)view.findViewById(R.id.set_suggest);
		cacheView = (MySetView)view.findViewById(R.id.set_cache);
		moneyCenterView = (MySetView)view.findViewById(R.id.set_moneycenter);
		// Only icons are set here; the row names and click listeners are assigned in updateViews.
		moneyCenterView.setIconView(R.drawable.setting_account_center);
		passwordView.setIconView(R.drawable.setting_password_modify);
		messageView.setIconView(R.drawable.setting_message);
		aboutView.setIconView(R.drawable.setting_about);
		suggestView.setIconView(R.drawable.setting_feedback);
		cacheView.setIconView(R.drawable.setting_clear);

	}
	
	void updateName(){
		UserInfo info = EwxCache.getAccount().getUserInfo();
		// When no user info is cached, the name view keeps whatever text it had.
		if(info!=null){
			nameTV.setText(info.getName());
		}
	}
	void updateViews(){
		accountTV.setText(EwxCache.getAccount().getAccount());
		/**
		 * 修改昵称
		 * */
		updateName();
		/**
		 * 修改头像
		 * */
		updateHeaderImg();
		//请求支付账号信息
		requestPayAccount();
		passwordView.setName(getString(R.string.set_password));
		messageView.setName(getString(R.string.set_message));
		moneyCenterView.setName(getString(R.string.set_money_center));
		aboutView.setName(getString(R.string.set_about));
		suggestView.setName(getString(R.string.set_suggest));
		cacheView.setName(getString(R.string.set_cache));
		// The cache row shows the folder size in its text instead of an arrow, since it opens a
		// dialog, not a screen.
		cacheView.setArrowDisplay(false);
		setCache();
		headImg.setOnClickListener(this);
		passwordView.setOnClickListener(this);
		messageView.setOnClickListener(this);
		aboutView.setOnClickListener(this);
		suggestView.setOnClickListener(this);
		cacheView.setOnClickListener(this);
		moneyCenterView.setOnClickListener(this);
	}

	private void updateHeaderImg() {
		UserInfo info = EwxCache.getAccount().getUserInfo();
		//根据设置的性别来显示头像
		int defresId = R.drawable.default_male_avator;
		// The female default is chosen only when the cached sex for the current user matches the
		// FEMALE value ignoring case; any other value, or none, gives the male default.
		if(SexEnum.FEMALE.getValue().equalsIgnoreCase(ContactCache.getUserSex(EwxCache.getUserId()))){
			defresId = R.drawable.default_female_avator;
		}
		// With no head image URL the default drawable is shown unrounded; otherwise the URL is
		// loaded, rounded, with the same default as placeholder and on load error.
		if (info == null || Util.isEmpty(info.getHeadImg()))
			Picasso.with(getActivity()).load(defresId).into(headImg);
		else
			Picasso.with(getActivity()).load(info.getHeadImg())
					.placeholder(defresId).error(defresId)
					.transform(new RoundPicassoTransformation())
					.into(headImg);
	}
	
	void requestPayAccount(){
		HttpMoneyServerSdk.getPayAccountInfo(getActivity(), new ActionListener<PayAccountInfo>() {
			@Override
			public void OK(PayAccountInfo obj) {
				// Only a successful reply updates the flag; on ERROR or HTTPERROR it stays true,
				// so the money center opens without asking for a password.
				isSetPayPassword = obj.isIsSetPayPassword();
			}

			@Override
			public void ERROR(int code, String message) {
			}

			@Override
			public void HTTPERROR(int statusCode) {
			}
		});
	}
	private boolean isSetPayPassword = true;
	

	@Override
	public void onTurn() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_avatar:
			PersonalActivity.start(getActivity(),null);
			break;
		case R.id.set_moneycenter:
			// False only after the server reported no pay password, in which case the password
			// dialog is shown and its result goes through requestCreatePwd.
			if(isSetPayPassword){
				MoneyCenterActivity.start(getActivity());
			}else{
				mDialogWidget = new DialogWidget(getActivity(), getDecorViewDialog());
				mDialogWidget.show();
			}
			break;
		case R.id.set_password:
			PasswordActivity.start(getActivity(), null);
			break;
		case R.id.set_message:
			SetMessageActivity.start(getActivity(), null);
			break;
		case R.id.set_about:
			WebViewObj viewObj = new WebViewObj();
			viewObj.setChangeTitle(false);
			viewObj.setTitle(getString(R.string.set_about));
			viewObj.setUrl("file:///android_asset/html/about_us.html");
			WebViewActivity.start(getActivity(), viewObj);
			break;
		case R.id.set_suggest:
			FeedbackActivity.start(getActivity(), null);
			break;
		case R.id.set_cache:
			// Only the exact text "0M", which onDataSet writes after clearing, counts as empty;
			// any other formatted size opens the clear dialog.
			if(cacheView.getFunTV().equals("0M")){
				Util.showToast(getActivity(), "暂无缓存！");
				break;
			}
			// This fragment is the dialog's OnClearListener, so onDataSet is called back through
			// it.
			ClearCacheDialog dialog = new ClearCacheDialog(getActivity(), this);
			dialog.show();
			break;
		default:
			break;
		}
	}
	
	
	
	void requestCreatePwd(String pwd){
		HttpMoneyServerSdk.createPayPassword(getActivity(),
				pwd,
				new ActionListener<String>() {
					@Override
					public void OK(String obj) {
						// Setting the flag means later clicks open the money center directly
						// instead of showing the dialog again.
						MoneyCenterActivity.start(getActivity());
						isSetPayPassword = true;
					}

					@Override
					public void ERROR(int code, String message) {
						Util.showToast(getActivity(), "设置支付密码失败，请重试");
					}

					@Override
					public void HTTPERROR(int statusCode) {
						Util.showToast(getActivity(), "设置支付密码失败，请重试");
					}
				});
	}
	private DialogWidget mDialogWidget;
	/**
	 * Both dialog callbacks dismiss mDialogWidget and null it, so they rely on onClick having
	 * created and shown the dialog; the entered password is sent only after the dialog is closed.
	 */
	protected View getDecorViewDialog() {
		return PayPasswordView.getInstance(1, getActivity(),
				new PayPasswordView.OnPayListener() {

					@Override
					public void onSurePay(String pwd,String memo) {
						mDialogWidget.dismiss();
						mDialogWidget = null;
						requestCreatePwd(pwd);
					}

					@Override
					public void onCancelPay() {
						mDialogWidget.dismiss();
						mDialogWidget = null;
					}

					@Override
					public void onBankSelect() {
					}

				}).getView();
	}

	@Override
	public void onDataSet() {
		// The row is set to "0M" directly rather than measuring the folder again.
		cacheView.setFunTV("0M");
	}
	
	private void setCache() {
		String diskCachePath = Environment.getExternalStorageDirectory()+"//jxt_teacher";
		// Any exception while measuring leaves the total at 0, so the row shows the formatted size
		// of zero bytes.
		long totle = 0;
		try{
			totle = FileUtil.getFolderSize(new File(diskCachePath));
		}catch(Exception e){}
		String totleText = FileUtil.formetFileSize(totle);
		cacheView.setFunTV(totleText);
	}
	
	void reqmsgMaxId(){
		HttpCommonServerSdk.qryMsgMaxId(getActivity(), new ActionListener<QryMsgMaxId>() {
			@Override
			public void OK(QryMsgMaxId obj) {
				// The stored moneyMsgId for the current user is compared with the server's id:
				// server 12 against stored "10" shows the indicator; against "12" it hides it; a
				// missing value counts as "0", so any positive id shows it; a non-numeric value
				// hides it.
				HashMap<String, String> hashMap = ConfigDao.getInstance(getActivity()).getConfigs(EwxCache.getUserId());
				// When the server id is 0 or negative, the indicator is left as it was.
				if(obj.getMoneyMsgId()>0){
					String moneyMsgId_s = hashMap.get(ConfigTable.Config.moneyMsgId.getValue());
					if(Util.isEmpty(moneyMsgId_s))
						moneyMsgId_s = "0";
					if(Util.isNumeric(moneyMsgId_s) && obj.getMoneyMsgId() > Long.parseLong(moneyMsgId_s)){
						moneyCenterView.setIndicatorDisplay(true);
					}else{
						moneyCenterView.setIndicatorDisplay(false);
					}
				}
			}
			@Override
			public void ERROR(int code, String message) {

			}
			@Override
			public void HTTPERROR(int statusCode) {

			}
		});
	}
	
}
