/*
 * Uploads one file to the file server as multipart form data and reads the reply as a single
 * string.
 */
package com.android.http.sdk.face.fileServer;

import android.content.Context;

import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.face.HttpUtil;
import com.android.http.sdk.face.fileServer.base.FileAbstractHttpPost;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;

/**
 * 上传文件，返回文件地址
 */
public class UploadFileAction extends FileAbstractHttpPost<String> {

	/**
	 * The file must still exist and be readable when execute runs, because HttpUtil adds it to the
	 * request body at that point.
	 */
	private File file;

	public UploadFileAction(Context context, File file, ActionListener<String> actionListener) {
		super(context, actionListener);
		this.file = file;
	}

	@Override
	protected HttpResponse execute(String url, List<NameValuePair> params) throws Exception {
		// Replaces the plain form post, so the same parameters are sent as text parts next to a
		// part named file.
		return HttpUtil.httpPost(url, params, file);
	}

	@Override
	protected Type getFromType() {
		return new TypeToken<String>() {
		}.getType();
	}
}
