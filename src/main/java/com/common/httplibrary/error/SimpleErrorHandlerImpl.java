/*
 * Default ErrorHandler: it rejects empty response text and maps each I/O failure to an
 * HttpException with a fixed message.
 */
package com.common.httplibrary.error;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class SimpleErrorHandlerImpl implements ErrorHandler {


	public String handle(String result) throws HttpException {
		if (TextUtils.isEmpty(result)) {
			// An empty or null result fails with code -1.
			throw new HttpException(-1, "服务器返回信息为空");
		}
		return result;
	}

	/**
	 * Never returns normally: every branch throws, and only timeouts get a non-zero code.
	 */
	public void handle(IOException e) throws HttpException {
		// SocketTimeoutException is a subclass of InterruptedIOException, so it must be tested
		// first, or timeouts would get the interrupted message.
		if (e instanceof SocketTimeoutException) {
			throw new HttpException(HttpException.TIMEOUT_CODE, HttpException.TIMEOUT_MSG);
		} else if (e instanceof ConnectException) {
			throw new HttpException(HttpException.CONNECT_EXCEPTION);
		} else if (e instanceof UnknownHostException) {
			throw new HttpException(HttpException.NETWORK_NOT_NORMAL);
		} else if (e instanceof InterruptedIOException) {// 多线程访问时有的线程被中断
			throw new HttpException(HttpException.THREAD_INTERRUPTED);

		} else if (e.getMessage() != null && e.getMessage().startsWith("unexpected end of stream")) {// 某种情况下被请求的接口未响应,请求失败

			throw new HttpException(HttpException.REQUEST_FAILURE);

		} else {
			throw new HttpException(e.getMessage());
		}

	}

}
