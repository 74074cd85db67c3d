/*
 * Keeps a host and port in the private preferences file "lib.http.config" and caches them in
 * memory. setHttpConfig and saveHttpConfig write to both. The getters load from preferences on
 * first use, falling back to the loopback host and port 8000 when nothing is stored.
 */
package com.common.httplibrary.http;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.httplibrary.HttpLibrary;

public class HttpConfigSupport {

	private final static String pref_name = "lib.http.config";
	private static final String key_ip = "http.config.ip";
	private static final String key_port = "http.config.port";

	private HttpConfig httpConfig;

	public void setHttpConfig(String ip, int port) {
		HttpConfig httpConfig = new HttpConfig();
		httpConfig.ip = ip;
		httpConfig.port = port;
		saveHttpConfig(httpConfig);
	}

	public void saveHttpConfig(HttpConfig httpConfig) {
		this.httpConfig = httpConfig;
		SharedPreferences.Editor edit = getSharedPreferences().edit();
		edit.putString(key_ip, httpConfig.ip);
		edit.putInt(key_port, httpConfig.port);
		// commit writes synchronously, so the values are stored before this returns.
		edit.commit();
	}

	private HttpConfig readHttpConfig() {
		SharedPreferences sp = getSharedPreferences();
		HttpConfig httpConfig = new HttpConfig();
		httpConfig.ip = sp.getString(key_ip, "127.0.0.1");
		httpConfig.port = sp.getInt(key_port, 8000);
		return httpConfig;
	}

	private SharedPreferences getSharedPreferences() {
		// Needs the context saved by HttpLibrary.init; before init runs, that context is null.
		return HttpLibrary.getContent().getSharedPreferences(pref_name, Context.MODE_PRIVATE);
	}

	public HttpConfig getHttpConfig() {
		// Once loaded, the cache is never reread, so preference changes made through another
		// instance are not seen.
		if (httpConfig == null ) {
			httpConfig = readHttpConfig();
		}
		return httpConfig;
	}

	public String getIp() {
		return getHttpConfig().ip;
	}

	public int getPort() {
		return getHttpConfig().port;
	}

	private static class HttpConfig {
		String ip;
		int port;
	}
}
