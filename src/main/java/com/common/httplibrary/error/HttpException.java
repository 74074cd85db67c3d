/*
 * IOException subtype that carries an optional integer code beside the message. It also holds
 * shared user-facing message texts that the error handler throws with.
 */
package com.common.httplibrary.error;

import java.io.IOException;

public class HttpException extends IOException {

    /**
     * HTTP's status code for a request timeout; SimpleErrorHandlerImpl uses it for socket
     * timeouts.
     */
    public static final int TIMEOUT_CODE = 408;

    /**
     * These texts are public and not final, so code elsewhere can replace them, and exceptions
     * built afterwards pick up the new text.
     */
    public static String TIMEOUT_MSG = "请求超时,请稍后再试";
    public static String CONNECT_EXCEPTION = "服务器未找到,请检查地址是否正确";
    public static String NETWORK_NOT_AVAILABLE = "无网络可用,请检查你的网络";
    public static String NETWORK_NOT_NORMAL = "网络出现问题,请检查网络是否正常";
    public static String THREAD_INTERRUPTED = "您请求太频繁了,有的请求被中断";
    public static String REQUEST_FAILURE = "请求失败,请稍后再试";
    public static String SOCKET_EXCEPTION = "请求连接出现异常，请重试";
    public static String ACCOUNT_INVALIDATION = "账号失效";
    private static final long serialVersionUID = 1L;
    /**
     * Stays 0 when a constructor without errCode is used.
     */
    private int exceptionCode;

    public HttpException() {
        super();
    }

    public HttpException(String detailMessage) {
        super(detailMessage);
    }

    public HttpException(String detailMessage, Throwable t) {
        super(detailMessage, t);
    }

    public HttpException(Throwable t) {
        super(t);
    }

    public HttpException(int errCode) {
        this.exceptionCode = errCode;
    }

    public HttpException(int errCode, String detailMessage) {
        super(detailMessage);
        this.exceptionCode = errCode;
    }

    public HttpException(int errCode, String detailMessage, Throwable t) {
        super(detailMessage, t);
        this.exceptionCode = errCode;
    }

    public HttpException(int errCode, Throwable t) {
        super(t);
        this.exceptionCode = errCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
