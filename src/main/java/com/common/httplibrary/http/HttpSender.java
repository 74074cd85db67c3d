/*
 * Static entry point for HTTP calls. Each request method turns an int id into a URL through
 * HttpLibrary.getContent().getString, checks connectivity with validationNetwork, expands relative
 * paths with HttpWrapper.getRealUrl, then hands off to OkHttpUtil. Overloads that return String
 * block and return the processed response body, throwing IOException (HttpException included).
 * Void overloads run asynchronously and report through the listener. init must run before any
 * request or timeout call, because it creates the client and main-thread Handler that OkHttpUtil
 * uses.
 */
package com.common.httplibrary.http;

import android.os.Handler;

import com.common.httplibrary.HttpEntity;
import com.common.httplibrary.HttpLibrary;
import com.common.httplibrary.error.HttpException;
import com.common.httplibrary.listener.HttpListener;
import com.common.httplibrary.listener.HttpLoadListener;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * http网络访问类(封装)
 */
public class HttpSender {

    /**
     * 初始化
     * @param httpEntity
     */
    public static void init(HttpEntity httpEntity) {
        // The client, Handler, cookie store and ErrorHandler are set first; the multipart field
        // name is then stored for file uploads that pass no key of their own.
        OkHttpUtil.init(httpEntity.getContext(),httpEntity.getErrorHandler());
        OkHttpUtil.setPostFileKey(httpEntity.getPostFileKey());
    }

    /*
     * get请求封装
     */

    public static String get(int id) throws IOException {
        return get(HttpLibrary.getContent().getString(id));
    }

    public static String get(String url) throws IOException {
        // The cast picks the Map overload; a bare null would match both get(String, Map) and
        // get(String, HttpListener) and fail to compile.
        return get(url, (HashMap<String, String>) null);
    }

    public static String get(int id, Map<String, String> params)
            throws IOException {
        return get(HttpLibrary.getContent().getString(id), params);
    }

    public static String get(String url, Map<String, String> params)
            throws IOException {
        // Connectivity is checked before the URL is built, so when offline an HttpException with
        // NETWORK_NOT_AVAILABLE is thrown and no request is created.
        validationNetwork();
        url = HttpWrapper.getRealUrl(url);
        return OkHttpUtil.getStringFromServer(url, params);
    }


    /*
    * get请求封装
    */

    public static void get(int id, HttpListener httpListener) {
        get(HttpLibrary.getContent().getString(id), httpListener);
    }

    public static void get(String url, HttpListener httpListener) {
        get(url, null, httpListener);
    }

    public static void get(int id, Map<String, String> params,
                           HttpListener httpListener) {
        get(HttpLibrary.getContent().getString(id), params, httpListener);
    }

    public static void get(String url, Map<String, String> params,
                           HttpListener httpListener) {
        // Only the offline check is caught here. That failure goes to onFailure at once on the
        // calling thread, without the onStart and onStop calls that queued requests get.
        try {
            validationNetwork();
            url = HttpWrapper.getRealUrl(url);
            OkHttpUtil.enqueueKeyValuePairWithGet(url, params, httpListener);
        } catch (HttpException e) {
            httpListener.onFailure(e);
        }
    }

    /*
     * post json请求封装
     */

    public static String post(int id, String json)
            throws IOException {
        return post(HttpLibrary.getContent().getString(id), json);
    }

    public static String post(String url, String json) throws IOException {
        validationNetwork();
        url = HttpWrapper.getRealUrl(url);
        // The JSON string is sent as the POST body unchanged; nothing is added to the URL.
        return OkHttpUtil.executeJsonWithPost(url, json);
    }

    /*
     * post json请求封装
     */

    public static void post(int id, String json, HttpListener httpListener) {
        post(HttpLibrary.getContent().getString(id), json, httpListener);
    }

    public static void post(String url, String json, HttpListener httpListener) {
        try {
            validationNetwork();
            url = HttpWrapper.getRealUrl(url);
            OkHttpUtil.enqueueJsonWithPost(url, json, httpListener);
        } catch (HttpException e) {
            httpListener.onFailure(e);
        }
    }

    /*
    * post请求封装
    */

    public static String post(int id, Map<String, String> params)
            throws IOException {
        return post(HttpLibrary.getContent().getString(id), params);
    }

    public static String post(String url, Map<String, String> params)
            throws IOException {
        validationNetwork();
        url = HttpWrapper.getRealUrl(url);
        // Parameters travel as a form-encoded body; entries with an empty key or value are
        // dropped, and params must not be null.
        return OkHttpUtil.executeKeyValuePairWithPost(url, params);
    }

    /*
     * post请求封装
     */

    public static void post(int id, Map<String, String> params, HttpListener httpListener) {
        post(HttpLibrary.getContent().getString(id), params, httpListener);
    }

    public static void post(String url, Map<String, String> params, HttpListener httpListener) {
        try {
            validationNetwork();
            url = HttpWrapper.getRealUrl(url);
            OkHttpUtil.enqueueKeyValuePairWithPost(url, params, httpListener);
        } catch (HttpException e) {
            httpListener.onFailure(e);
        }
    }

    /*
    * post请求封装（文件）
    */

    public static String post(int id, Map<String, String> params,
                              List<File> files) throws IOException {
        return post(HttpLibrary.getContent().getString(id), params, files);
    }

    public static String post(String url, Map<String, String> params,
                              List<File> files) throws IOException {
        validationNetwork();
        url = HttpWrapper.getRealUrl(url);
        // Files that do not exist are left out of the multipart body; every file is sent under the
        // field name set through init.
        return OkHttpUtil.executeFilesWithPost(url, params, files);
    }

    /*
    * post请求封装（文件）
    */
    public static void post(int id, Map<String, String> params,
                            List<File> files, HttpListener httpLoadListener) {
        // Passes a null field key on, so the name set through init is used for the file parts.
        post(HttpLibrary.getContent().getString(id), params, files, null, httpLoadListener);
    }

    public static void post(String url, Map<String, String> params,
                            List<File> files, HttpListener httpLoadListener) {
        try {
            validationNetwork();
            url = HttpWrapper.getRealUrl(url);
            OkHttpUtil.enqueueFilesWithPost(url, params, files, null, httpLoadListener);
        } catch (HttpException e) {
            httpLoadListener.onFailure(e);
        }

    }
    /*
    * post请求封装（文件）
    */
    public static void post(String url, Map<String, String> params,
                            List<File> files, String fileKey, HttpListener httpLoadListener) {
        try {

            validationNetwork();
            url = HttpWrapper.getRealUrl(url);
            // A null or empty fileKey falls back to the field name from init; every file in the
            // list shares the one key.
            OkHttpUtil.enqueueFilesWithPost(url, params, files, fileKey, httpLoadListener);
        } catch (HttpException e) {
            httpLoadListener.onFailure(e);
        }

    }


    /**
     * 下载文件
     */
    public static void downloadFile(int id, String filePath,
                                    HttpLoadListener httpLoadListener) {
        downloadFile(HttpLibrary.getContent().getString(id), filePath, httpLoadListener);
    }

    public static void downloadFile(String url, String filePath,
                                    HttpLoadListener httpLoadListener) {
        try {
            validationNetwork();
            url = HttpWrapper.getRealUrl(url);
            // filePath names the file the response body is written to; on success the listener's
            // onSuccess receives that same path.
            OkHttpUtil.downloadAsync(url, filePath, httpLoadListener);
        } catch (HttpException e) {
            httpLoadListener.onFailure(e);
        }

    }

    public static void setDefaultTimeout() {
        // Applies the 30/60/20 second defaults on top of the current client but leaves the stored
        // custom values alone, so a later setter restores them. For example, after
        // setReadTimeout(10), setDefaultTimeout() and setConnectTimeout(5), the read timeout is 10
        // seconds again.
        OkHttpUtil.setDefaultTimeout();
    }

    /**
     * 设置连接超时
     *
     * @param time 单位秒
     */

    public static void setConnectTimeout(int time) {
        // Each timeout setter builds a new client from the three stored values, and later requests
        // use it; calls already started stay on the old client.
        OkHttpUtil.setConnectTimeout(time);
    }

    /**
     * 设置读取超时
     *
     * @param time 单位秒
     */
    public static void setReadTimeout(int time) {
        OkHttpUtil.setReadTimeout(time);
    }


    /**
     * 设置写入超时
     *
     * @param time 单位秒
     */
    public static void setWriteTimeout(int time) {
        OkHttpUtil.setWriteTimeout(time);
    }


    /**
     * 获取主线程Handler
     */
    public static Handler getHandler() {
        // Handler bound to the main Looper; null until init has run.
        return OkHttpUtil.getHandler();
    }


    /**
     * 网络异常验证
     */
    public static void validationNetwork() throws HttpException {
        // Every request overload runs this as its first step.
        if (!Util.validationNetwork()) {
            throw new HttpException(HttpException.NETWORK_NOT_AVAILABLE);
        }
    }
}
