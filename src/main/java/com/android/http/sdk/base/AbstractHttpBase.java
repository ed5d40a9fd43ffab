/*
 * Base for request actions: a subclass names its server URL and declares request values as
 * @JSONParam fields, and sendData posts them. buildParams gathers those fields as JSON through
 * readParams, DES-encrypts it with a key picked by @PublicCMD, MD5-signs it with the command and
 * timestamp, and adds client fields from SharedStatic and AppConfig. execute performs the POST and
 * can be overridden.
 */
package com.android.http.sdk.base;

import android.content.Context;

import com.android.http.sdk.base.annotations.JSONParam;
import com.android.http.sdk.base.annotations.PublicCMD;
import com.android.http.sdk.bean.Login;
import com.android.http.sdk.face.HttpUtil;
import com.android.http.sdk.util.DESUtil;
import com.android.http.sdk.util.MD5;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import shared.local.data.AppConfig;
import shared.local.data.SharedStatic;

/**
 * 请求基类：组装公共参数、加密参数、签名
 */
public abstract class AbstractHttpBase {

	/**
	 * 请求方式
	 */
	public enum Method {
		POST
	}

	private static final Gson paramGson = new Gson();

	protected Context context;

	public AbstractHttpBase(Context context) {
		this.context = context;
	}

	/**
	 * 服务地址
	 */
	protected abstract String getServerUrl();

	/**
	 * 命令名：类名去掉Action，首字母小写
	 */
	public String getCmd() {
		// Derives the command from the runtime class: QryMsgMaxIdAction becomes qryMsgMaxId, and a
		// name without the Action suffix is only decapitalised.
		String name = getClass().getSimpleName();
		if (name.endsWith("Action")) {
			name = name.substring(0, name.length() - "Action".length());
		}
		// An anonymous subclass has an empty simple name, so charAt(0) would throw here.
		return Character.toLowerCase(name.charAt(0)) + name.substring(1);
	}

	/**
	 * 发送请求
	 */
	public HttpResponse sendData(Method method) throws Exception {
		return execute(getServerUrl(), buildParams());
	}

	/**
	 * 执行请求（上传文件时重写）
	 */
	protected HttpResponse execute(String url, List<NameValuePair> params) throws Exception {
		return HttpUtil.httpPost(url, params);
	}

	/**
	 * 公共参数 + 加密后的params + 签名
	 */
	protected List<NameValuePair> buildParams() throws Exception {
		String cmd = getCmd();
		// Classes marked @PublicCMD use SharedStatic.getDefDesKey(), all others
		// SharedStatic.getDesKey().
		String key = getClass().isAnnotationPresent(PublicCMD.class) ? SharedStatic.getDefDesKey()
				: SharedStatic.getDesKey();
		String params = DESUtil.encrypt(readParams().toString(), key);
		String timestamp = String.valueOf(System.currentTimeMillis());
		Login login = SharedStatic.getLoginEty();
		// Without a stored login the userId field is sent as 0.
		long userId = login == null ? 0L : login.getUserId();
		// The MD5 covers cmd, timestamp, ciphertext and hash key concatenated in that order, so
		// the timestamp must be the same string that is sent below.
		String sign = MD5.md5(cmd + timestamp + params + SharedStatic.getHashKey());

		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("cmd", cmd));
		list.add(new BasicNameValuePair("clientType", String.valueOf(SharedStatic.getClienttype())));
		list.add(new BasicNameValuePair("osType", String.valueOf(SharedStatic.getOstype())));
		list.add(new BasicNameValuePair("fromSource", String.valueOf(SharedStatic.getFromsource())));
		list.add(new BasicNameValuePair("channel", SharedStatic.getChannel()));
		list.add(new BasicNameValuePair("version", String.valueOf(AppConfig.getVersionCode())));
		list.add(new BasicNameValuePair("userId", String.valueOf(userId)));
		list.add(new BasicNameValuePair("schoolId", String.valueOf(SharedStatic.getSchoolid())));
		list.add(new BasicNameValuePair("timestamp", timestamp));
		list.add(new BasicNameValuePair("params", params));
		list.add(new BasicNameValuePair("sign", sign));
		return list;
	}

	/**
	 * 发送时读取本类及父类的@JSONParam字段，null不传，必填为空则抛出
	 */
	private JsonObject readParams() throws Exception {
		JsonObject json = new JsonObject();
		// Walks from the concrete class up toward Object, so subclass fields are seen first.
		for (Class<?> c = getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				JSONParam param = field.getAnnotation(JSONParam.class);
				if (param == null) {
					continue;
				}
				field.setAccessible(true);
				Object value = field.get(this);
				// Required fields fail when null or equal to the empty String; other empty-looking
				// values such as 0 still pass.
				if (param.necessity() && (value == null || "".equals(value))) {
					throw new Exception("缺少必要参数：" + field.getName());
				}
				// Skipping names already present means a subclass field wins over a same-named
				// superclass field; null optional fields are omitted entirely.
				if (value != null && !json.has(field.getName())) {
					json.add(field.getName(), paramGson.toJsonTree(value));
				}
			}
		}
		return json;
	}

	public String entityToString(HttpEntity entity) throws Exception {
		return EntityUtils.toString(entity, "UTF-8");
	}

	/**
	 * 回调完成后释放
	 */
	public void dispose() {
		context = null;
	}
}
