/*
 * Turns a relative request path into an absolute URL, using the host and port held by a lazily
 * created HttpConfigSupport. It works in test mode (the default) or release mode; setHttpConfig
 * stores the host and port and switches the mode.
 */
package com.common.httplibrary.http;

import android.text.TextUtils;

/**
 * http封装
 */
public class HttpWrapper {
    private static final String URL_FORMAT = "https://%s%s";//实际使用
    private static final String httpPre = "http://%s:%s/";//测试使用
    private static boolean mIsDebug = true;
    private static HttpConfigSupport mHttpConfigSupport;

    public static String getRealUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        // Anything starting with "http" is returned untouched.
        if (url.startsWith("http")) {
            return url;
        }

        String path = "";
        path = url.replace("\\", "/");
        if (path.startsWith("/")) {
            // Only one leading slash is removed, so the slash that ends the test prefix is not
            // doubled.
            path = path.substring(1);
        }
        if (!mIsDebug && !path.startsWith("api/")) {
            path = "api" + "/" + path;
        }
        String realUrl = "";
        //测试地址
        if (mIsDebug) {
            realUrl = String.format(httpPre, getIp(), getPort()) + path;
        } else {
            //实际地址
            if (!path.startsWith("/")) {
                path = "/" + path;
            }
            realUrl = String.format(URL_FORMAT, getIp(), path);
        }
        return realUrl;
    }

    /**
     * 配置http
     * @param isTest 是否是测试模式
     * @param ip
     * @param port
     */
    public static void setHttpConfig(boolean isTest, String ip, int port) {
        if (ip == null) {
            throw new RuntimeException("设置网络参数错误,ip不允许为空");
        }
        mIsDebug = isTest;
        getHttpConfigSupport().setHttpConfig(ip, port);
    }

    private static HttpConfigSupport getHttpConfigSupport() {
        if (mHttpConfigSupport == null) {
            mHttpConfigSupport = new HttpConfigSupport();
        }
        return mHttpConfigSupport;
    }

    public static String getIp() {
        return getHttpConfigSupport().getIp();
    }

    public static int getPort() {
        return getHttpConfigSupport().getPort();
    }
}
