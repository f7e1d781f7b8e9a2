/*
 * Every call goes through server() before the shared client sends it, so one rewrite rule covers
 * all GET and POST requests.
 */
package com.velnofen.propertymanage.utils;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.velnofen.propertymanage.constant.Constant;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * 所有联网请求的入口：一个共用的 AsyncHttpClient。
 * 设置了系统属性 propertymanage.server（如 http://127.0.0.1:8080）时，
 * 发往 Constant.HTTP 的请求改发到该服务器。
 */
public class HttpUtil {

	private static final AsyncHttpClient client = new AsyncHttpClient() {
		// 每个请求用自己的 HttpContext：共用一个时，同时发出的请求会拿到别的请求已释放的连接
		@Override
		protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient httpClient,
				HttpContext httpContext, HttpUriRequest request, String contentType,
				ResponseHandlerInterface handler, Context context) {
			return super.newAsyncHttpRequest(httpClient, new BasicHttpContext(), request,
					contentType, handler, context);
		}
	};

	static {
		// Timeout in milliseconds for every request of the shared client, i.e. 15 seconds.
		client.setTimeout(15000);
	}

	public static void get(String url, RequestParams params,
			AsyncHttpResponseHandler handler) {
		client.get(server(url), params, handler);
	}

	public static void post(String url, RequestParams params,
			AsyncHttpResponseHandler handler) {
		client.post(server(url), params, handler);
	}

	public static void post(String url, AsyncHttpResponseHandler handler) {
		client.post(server(url), handler);
	}

	private static String server(String url) {
		String server = System.getProperty("propertymanage.server");
		// Only URLs starting with Constant.HTTP are moved; other hosts, and every call made
		// without the property, keep their URL.
		if (server != null && url.startsWith(Constant.HTTP)) {
			// The prefix is dropped and the rest appended as is, so the property value must carry
			// whatever separator Constant.HTTP ends with. For example, the prefix followed by
			// user/login becomes the server value followed by user/login.
			return server + url.substring(Constant.HTTP.length());
		}
		return url;
	}
}
