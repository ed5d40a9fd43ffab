/*
 * Starts a file upload on a new Thread by handing the File and listener to UploadFileAction; the
 * call returns before the upload runs.
 */
package com.android.http.sdk;

import android.content.Context;

import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.face.fileServer.UploadFileAction;

import java.io.File;

/**
 * fileServer接口，每个请求在新线程中执行，结果回调在主线程
 */
public class HttpFileServerSdk {

	/**
	 * 上传文件，返回文件地址
	 */
	public static void uploadFile(Context context, File file, ActionListener<String> listener) {
		new Thread(new UploadFileAction(context, file, listener)).start();
	}
}
