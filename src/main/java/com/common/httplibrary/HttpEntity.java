/*
 * Holds the settings that HttpLibrary.init reads: a context, a host, an optional port, a debug
 * flag, an error handler and the key under which posted files go. Getters fill in defaults for
 * unset values instead of returning null.
 */
package com.common.httplibrary;

import android.content.Context;

import com.common.httplibrary.error.ErrorHandler;
import com.common.httplibrary.error.SimpleErrorHandlerImpl;

public class HttpEntity {
	/**
	 * Debug is off unless setDebug(true) is called; init passes the flag on to HttpWrapper.
	 */
	private boolean isDebug = false;
	private Context mContext;
	private String ip;
	private String port;
	private ErrorHandler mErrorHandler;
	private String postFileKey;

	public HttpEntity(Context context, String ip) {
		this.mContext = context;
		this.ip = ip;
	}

	public HttpEntity(Context context, String ip, String port) {
		this.mContext = context;
		this.ip = ip;
		this.port = port;
	}

	public boolean isDebug() {
		return isDebug;
	}

	public void setDebug(boolean isDebug) {
		this.isDebug = isDebug;
	}

	public Context getContext() {
		return mContext;
	}

	public String getIp() {
		return ip;
	}

	/**
	 * A missing port comes back as an empty string, which init reads as HTTP's own port.
	 */
	public String getPort() {
		return port == null ? "" : port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public ErrorHandler getErrorHandler() {
		// With no handler set, each call builds a new SimpleErrorHandlerImpl, so callers never get
		// null.
		return mErrorHandler == null ? new SimpleErrorHandlerImpl(): mErrorHandler;
	}

	public void setErrorHandler(ErrorHandler errorHandler) {
		this.mErrorHandler = errorHandler;
	}

	public String getPostFileKey() {
		// An unset key falls back to "files".
		return postFileKey == null ? "files" : postFileKey;
	}

	public void setPostFileKey(String postFileKey) {
		this.postFileKey = postFileKey;
	}
}
