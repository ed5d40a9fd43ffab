/*
 * Downloads an application package and shows progress both in the dialog and in a status bar
 * notification. Once the download finishes, it compares the file's MD5 with the expected code
 * before starting the installer. getUpdateDialog builds the dialog, takes the file name from the
 * URL and registers the dialog as the DownloadHelper's progress listener. show starts the download
 * and registers a receiver for the helper's finish broadcast, and dismiss unregisters it.
 * filePath, fileName and md5Code are shared by the receiver and the notification code, which both
 * rebuild the same File from them.
 */
package com.quameza.android.jxt.main.dialog;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.android.http.sdk.util.UiUtil;
import com.android.http.sdk.util.Util;
import com.quameza.android.jxt.common.util.DownloadHelper;
import com.quameza.android.jxt.common.util.FileCheckUtil;
import com.quameza.android.jxt.teacher.R;
import com.netease.nim.demo.util.storage.StorageType;
import com.netease.nim.demo.util.storage.StorageUtil;

import java.io.File;

public class UpdateDialog extends CustomAlertDialog implements View.OnClickListener,
		DownloadHelper.OnDownloadProgressUpgradeListener {
	private DownloadHelper helper;
	private String filePath;
	private String fileName;
	private String md5Code;
	
	private ProgressBar vProgressBar;
	private TextView vProgressText;
	private TextView vProgressMaxText;
	private View vBtnBack;
	private View vBtnCancel;
	private View vBtnParent;
	private View vBtnDivider;

	public static UpdateDialog getUpdateDialog(Context context,
			boolean isForce, String downloadUrl,String md5Code) {
		UpdateDialog dialog = new UpdateDialog(context);
		// The name is everything after the last '/'. For example, a URL ending in
		// /files/teacher.apk gives teacher.apk. With no '/', lastIndexOf returns -1 and the whole
		// string is kept.
		dialog.fileName = downloadUrl.substring(
				downloadUrl.lastIndexOf('/') + 1, downloadUrl.length());
		dialog.filePath = StorageUtil.getDirectoryByDirType(StorageType.TYPE_TEMP);
		dialog.helper = new DownloadHelper(context, downloadUrl, dialog.filePath,
				dialog.fileName);
		dialog.md5Code=md5Code;
		dialog.helper.setOnDownloadProgressUpgradeListener(dialog);
		// A forced update hides the button row and its divider. It also blocks cancelling the
		// dialog with the back key or a touch outside it.
		if (isForce) {
			dialog.vBtnParent.setVisibility(View.GONE);
			dialog.vBtnDivider.setVisibility(View.GONE);
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
		}
		return dialog;
	}

	private UpdateDialog(Context context) {
		super(context, R.style.no_title_dialog,Gravity.CENTER);
		init(context);
	}

	private void init(Context context) {
		customView = LayoutInflater.from(context).inflate(
				R.layout.update_dialog, null, false);
		vProgressBar = (ProgressBar) customView
				.findViewById(R.id.dialog_progress);
		vProgressText = (TextView) customView
				.findViewById(R.id.dialog_progress_text);
		vProgressMaxText = (TextView) customView
				.findViewById(R.id.dialog_progress_max_text);
		vBtnDivider = customView.findViewById(R.id.dialog_divider);
		vBtnBack = customView.findViewById(R.id.dialog_back);
		vBtnCancel = customView.findViewById(R.id.dialog_cancel);
		vBtnParent = (View) vBtnCancel.getParent();
		vBtnBack.setOnClickListener(this);
		vBtnCancel.setOnClickListener(this);
	}

	@Override
	public void show() {
		super.show();
		// The download starts only when the dialog is shown. The receiver is registered right
		// after, and it hears the finish broadcast until dismiss unregisters it.
		helper.start();
		getContext().registerReceiver(
				receiver,
				new IntentFilter(DownloadHelper.ACTION_FINISH));
	}

    @Override
    public void dismiss() {
        super.dismiss();
            getContext().unregisterReceiver(receiver);
    }
    /**
     * On the finish broadcast, hashes the downloaded file. On a mismatch it shows an error toast
     * and deletes the file; on a match it opens the package installer. NEW_TASK is set because the
     * receiver's Context need not be an Activity.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			File file = new File(filePath,fileName);
			String path = file.getAbsolutePath();
			String code=FileCheckUtil.getMd5(path);
			if (!Util.NUllToString(md5Code).equals(code)) {
			    UiUtil.ToastShow(context, "安装包校验有误，请重新下载！");
				file.delete();
			} else {
				Intent appintent = new Intent(Intent.ACTION_VIEW);
				appintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				appintent.setDataAndType(Uri.fromFile(file),
						"application/vnd.android.package-archive");
				context.startActivity(appintent);
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Cancel pauses the download and removes the progress notification, using the same id
		// passed to notify. Back only dismisses and does not pause the helper.
		case R.id.dialog_cancel:
			this.dismiss();
			helper.pause();
			NotificationManager notificationManager= (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancel(com.classic.common.R.string.app_name);
			break;
		case R.id.dialog_back:
			this.dismiss();
			break;
		}
	}
	/**
	 * Last whole percent posted to the notification. Starting at -1 makes the first callback post
	 * one, even at 0%.
	 */
	private int CurrentPercent=-1;
	@Override
	public void onDownloadProgressUpgrade(long currentSize, long maxSize) {
		float f = 1f * currentSize / maxSize;
		float formatC=1f * currentSize/1024/1024;
		float formatM=1f * maxSize/1024/1024;
		f *= 100;
		vProgressBar.setProgress((int) f);
		vProgressText.setText((int) f + "%");
		vProgressMaxText.setText(String.format("%.1fM / %.1fM",formatC,formatM));
		if ((int)f-CurrentPercent>0){
			showNotification(getContext(),currentSize,maxSize);
		}
		CurrentPercent=(int)f;
		// Completion is detected only when the two sizes are exactly equal.
		if (currentSize==maxSize){
			Toast.makeText(getContext(),"下载完成",Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Builds a new notification from the update layout on each call. A fixed id makes each call
	 * replace the previous notification, and FLAG_ONGOING_EVENT keeps the user from swiping it
	 * away.
	 */
	private void showNotification(Context ctx,long currentSize,long maxSize) {
		float f = 1f * currentSize / maxSize;
		float formatC=1f * currentSize/1024/1024;
		float formatM=1f * maxSize/1024/1024;
		f *= 100;
		NotificationManager manager = (NotificationManager) ctx
				.getSystemService(Context.NOTIFICATION_SERVICE);
		int icon = R.drawable.ic_launcher;
		CharSequence tickerText = "家校无忧·教师更新";
		long when = System.currentTimeMillis();
		Notification notification = new Notification(icon, tickerText, when);
		RemoteViews contentView = new RemoteViews(ctx.getPackageName(),
				R.layout.update_notification);
		contentView.setProgressBar(R.id.dialog_progress, 100, (int) f, false);
		contentView.setTextViewText(R.id.progress_text,(int) f+"%");
		contentView.setTextViewText(R.id.progress_max_text,String.format("%.1fM / %.1fM",formatC,formatM));
		notification.contentView = contentView;
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		// Reaches 100 when currentSize equals maxSize. Only then, and only if the MD5 matches,
		// does the notification get a tap action that opens the installer and a changed title
		// text.
		if (f==100){
			// 下载完成后点击通知安装
			File file = new File(filePath,fileName);
			String code = FileCheckUtil.getMd5(file.getAbsolutePath());
			if (Util.NUllToString(md5Code).equals(code)) {
				Intent appintent = new Intent(Intent.ACTION_VIEW);
				appintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				appintent.setDataAndType(Uri.fromFile(file),
						"application/vnd.android.package-archive");
				PendingIntent contentIntent = PendingIntent.getActivity(getContext(), 0, appintent, 0);
				notification.contentIntent = contentIntent;
				contentView.setTextViewText(com.pgyersdk.R.id.title,"家校无忧·教师更新已完成请点击安装");
			}

		}
		manager.notify(com.classic.common.R.string.app_name, notification);
	}

}
