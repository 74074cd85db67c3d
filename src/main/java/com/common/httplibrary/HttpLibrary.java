/*
 * Sets the HTTP layer up once and builds request URLs. init stores the context, hands the entity
 * to HttpSender, sets the static base URL and gives the host, port and debug flag to HttpWrapper.
 * getRealUrl joins paths onto that base URL, so init must run first.
 */
package com.common.httplibrary;

import android.content.Context;
import android.text.TextUtils;

import com.common.httplibrary.http.HttpSender;
import com.common.httplibrary.http.HttpWrapper;

public class HttpLibrary {
	private static String baseUrl = "";
	private final static String httpPre = "http://%s/";
	private final static String char_http_pre = "/";
	private static Context mContent;

	public static void init(HttpEntity httpEntity) {
		mContent = httpEntity.getContext();
		try {
			HttpSender.init(httpEntity);
			boolean noPort = TextUtils.isEmpty(httpEntity.getPort());
			HttpLibrary.baseUrl = String.format(httpPre, noPort ? httpEntity.getIp() : httpEntity.getIp()+":"+httpEntity.getPort());
			// no port: HTTP's own, 80
			HttpWrapper.setHttpConfig(httpEntity.isDebug(),httpEntity.getIp(),noPort ? 80 : Integer.valueOf(httpEntity.getPort()));
		} catch (Exception e){
			e.printStackTrace();
			// A non-numeric port makes Integer.valueOf throw; the trace is printed and the
			// exception still reaches the caller.
			throw e;
		}
	}

	public static Context getContent() {
		return mContent;
	}

	public static String getRealUrl(String baseUrl, String relativeUrl) {
		if (TextUtils.isEmpty(baseUrl)) {
			baseUrl = HttpLibrary.baseUrl;
		}
		if (TextUtils.isEmpty(relativeUrl)) {
			return null;
		}
		if (relativeUrl.startsWith("http")) {
			return relativeUrl;
		}
		relativeUrl = relativeUrl.replace("\\", char_http_pre);

		if (baseUrl.endsWith(char_http_pre) && !relativeUrl.startsWith(char_http_pre)) {
			return baseUrl + relativeUrl;
		} else if (!baseUrl.endsWith(char_http_pre) && relativeUrl.startsWith(char_http_pre)) {
			return baseUrl + relativeUrl;
		} else if (baseUrl.endsWith(char_http_pre) && relativeUrl.startsWith(char_http_pre)) {
			return baseUrl + relativeUrl.substring(1);
		} else {
			return baseUrl + char_http_pre + relativeUrl;
		}

	}

	public static String getRealUrl(String relativeUrl) {
		return getRealUrl(null, relativeUrl);
	}
}
