/*
 * Sends form and multipart POST requests through one static pooled client shared by the whole
 * process. Both httpPost overloads build an HttpPost and pass it to execute, which buffers the
 * body and releases the pooled connection before returning the response.
 */
package com.android.http.sdk.face;

import java.io.File;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

/**
 * HTTP请求
 */
public class HttpUtil {

	/**
	 * 15000 ms, used for connecting, for leasing a pooled connection and for waiting on socket
	 * data.
	 */
	private static final int TIMEOUT = 15 * 1000;

	private static final Charset UTF_8 = Charset.forName("UTF-8");

	// 服务地址均为http，只注册明文连接
	private static final PoolingHttpClientConnectionManager manager = new PoolingHttpClientConnectionManager(
			RegistryBuilder.<ConnectionSocketFactory>create()
					.register("http", PlainConnectionSocketFactory.getSocketFactory()).build());

	static {
		// At most 20 connections in all and 10 to any one host, so an eleventh concurrent request
		// to the same server waits up to TIMEOUT for a free connection.
		manager.setMaxTotal(20);
		manager.setDefaultMaxPerRoute(10);
	}

	private static final CloseableHttpClient client = HttpClients.custom()
			.setConnectionManager(manager)
			.setDefaultRequestConfig(RequestConfig.custom()
					.setConnectTimeout(TIMEOUT)
					.setConnectionRequestTimeout(TIMEOUT)
					.setSocketTimeout(TIMEOUT).build())
			.build();

	/**
	 * 表单POST
	 */
	public static HttpResponse httpPost(String url, List<NameValuePair> params) throws Exception {
		HttpPost post = new HttpPost(url);
		// Parameters are percent-encoded as UTF-8 so non-ASCII text is not lost.
		post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		return execute(post);
	}

	/**
	 * 文件上传POST，文件部分名为file
	 */
	public static HttpResponse httpPost(String url, List<NameValuePair> params, File file) throws Exception {
		HttpPost post = new HttpPost(url);
		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		// RFC6532 mode writes header values as UTF-8, so a file name with non-ASCII characters is
		// sent unchanged.
		builder.setMode(HttpMultipartMode.RFC6532);
		builder.setCharset(UTF_8);
		ContentType text = ContentType.create("text/plain", UTF_8);
		for (NameValuePair pair : params) {
			// Each parameter becomes a text/plain part in UTF-8 next to the file part.
			builder.addTextBody(pair.getName(), pair.getValue(), text);
		}
		builder.addBinaryBody("file", file, ContentType.DEFAULT_BINARY, file.getName());
		post.setEntity(builder.build());
		return execute(post);
	}

	/**
	 * 读完响应体，连接立即归还连接池
	 */
	private static HttpResponse execute(HttpPost post) throws Exception {
		HttpResponse response = client.execute(post);
		HttpEntity entity = response.getEntity();
		if (entity != null) {
			// The buffered copy keeps the whole body in memory so callers can read it after the
			// connection is gone; consuming the original entity then returns the connection to the
			// pool for reuse.
			response.setEntity(new BufferedHttpEntity(entity));
			EntityUtils.consume(entity);
		}
		return response;
	}
}
