/*
 * Wraps one shared OkHttpClient, held in static fields together with a main-thread Handler, an
 * optional ErrorHandler and a cookie jar; init creates all of these and must run before anything
 * else. Requests come in pairs: execute variants block and return the body text from
 * getResultByResponse. Enqueue variants post onStart, run the call on OkHttp's threads and deliver
 * the outcome to the main thread through HttpCallback. Bodies are built as a query string (GET), a
 * JSON string, a form or a multipart form, and the timeout setters swap in a rebuilt client.
 */
package com.common.httplibrary.http;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.common.httplibrary.body.ProgressRequestBody;
import com.common.httplibrary.body.ProgressResponseBody;
import com.common.httplibrary.cookie.CookiesManager;
import com.common.httplibrary.error.ErrorHandler;
import com.common.httplibrary.error.HttpException;
import com.common.httplibrary.listener.HttpListener;
import com.common.httplibrary.listener.HttpLoadListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Http访问类
 */
class OkHttpUtil {
    private static OkHttpClient mOkHttpClient;
    private static Handler mDelivery;
    private static ErrorHandler mErrorHandler;                  //网络错误处理

    /**
     * Content types for JSON bodies and for each uploaded file part.
     */
    private static final MediaType MEDIA_TYPE_JSON = MediaType
            .parse("application/json; charset=utf-8");
    private static final MediaType MEDIA_TYPE_ATTACH = MediaType
            .parse("application/octet-stream");
    /**
     * Fixed defaults in seconds, used only by setDefaultTimeout.
     */
    private static final int DEFAULT_READ_TIMEOUT = 60;
    private static final int DEFAULT_CONNECT_TIMEOUT = 30;
    private static final int DEFAULT_WRITE_TIMEOUT = 20;
    /**
     * Current values in seconds, changed by the setters and read only by initOkHttpClick;
     * setDefaultTimeout does not reset them.
     */
    private static int CONNECT_TIMEOUT = 30;
    private static int READ_TIMEOUT = 60;
    private static int WRITE_TIMEOUT = 20;
    private static final String TRUE = "true";
    /**
     * onResult treats a result equal to FALSE as failure, so a response body that is exactly
     * "tag_false" would also reach onFailure.
     */
    private static final String FALSE = "tag_false";
    private static CookiesManager mCookiesManager;

    /**
     * Default multipart field name for uploaded files, replaced through setPostFileKey.
     */
    private static String mPostFileKey="files";


    /**
     * Order matters here: setDefaultTimeout derives from mOkHttpClient, so the client must be
     * built first.
     */
    static void init(Context context,ErrorHandler errorHandler){
        // All listener callbacks are posted through this Handler, so they run on the main thread.
        mDelivery = new Handler(Looper.getMainLooper());
        mErrorHandler = errorHandler;

        mCookiesManager = new CookiesManager(context);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.cookieJar(mCookiesManager);
        mOkHttpClient = builder.build();

        setDefaultTimeout();
    }

    static void setDefaultTimeout(){
        // newBuilder copies the current client, cookie jar included, and only the three timeouts
        // change.
        OkHttpClient.Builder builder = mOkHttpClient.newBuilder();
        builder.connectTimeout(DEFAULT_CONNECT_TIMEOUT, TimeUnit.SECONDS);
        builder.readTimeout(DEFAULT_READ_TIMEOUT, TimeUnit.SECONDS);
        builder.writeTimeout(DEFAULT_WRITE_TIMEOUT, TimeUnit.SECONDS);
        mOkHttpClient = builder.build();
    }


    static void initOkHttpClick() {
        // Starts from a fresh builder, so no setting from the old client carries over except the
        // cookie jar added back below; mCookiesManager must already exist from init.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS);
        builder.readTimeout(READ_TIMEOUT, TimeUnit.SECONDS);
        builder.writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS);
        builder.cookieJar(mCookiesManager);
        mOkHttpClient = builder.build();
    }

    static void setConnectTimeout(int time) {
        CONNECT_TIMEOUT = time;
        initOkHttpClick();
    }

    static void setReadTimeout(int time) {
        READ_TIMEOUT = time;
        initOkHttpClick();
    }

    static void setWriteTimeout(int time) {
        WRITE_TIMEOUT = time;
        initOkHttpClick();
    }

    static Handler getHandler() {
        return mDelivery;
    }


    /**
     * get请求封装
     */
    static String getStringFromServer(String url) throws IOException {
        return getStringFromServer(url, null);
    }

    /**
     * get请求封装
     */
    static String getStringFromServer(String url,
                                      Map<String, String> params) throws IOException {
        // Parameters go into the query string, and a request without a body is a GET.
        url = mergeUrlAndParams(url, params);
        Request request = builderRequest(url);
        Response response = execute(request);
        return getResultByResponse(response);
    }

    /**
     * get请求提交数据
     *
     * @param url
     * @param params
     * @param httpListener 回调
     */
    static void enqueueKeyValuePairWithGet(String url, Map<String, String> params,
                                    HttpListener httpListener) {
        // Builds the URL the same way as the blocking GET, but the call is queued and answered
        // through HttpCallback.
        url = mergeUrlAndParams(url, params);
        Request request = builderRequest(url);
        startHttpRequestByCallback(request, httpListener);
    }

    /**
     * 提交json数据
     *
     * @param url
     * @param json
     */
    static String executeJsonWithPost(String url, String json)
            throws IOException {
        // The URL and JSON payload are logged before sending.
        LogUtil.getInstance().e("===========================================");
        LogUtil.getInstance().e(url);
        LogUtil.getInstance().e("-------------------------------------------");
        LogUtil.getInstance().e(json);
        LogUtil.getInstance().e("===========================================");
        // The charset in MEDIA_TYPE_JSON makes OkHttp encode the string as UTF-8.
        RequestBody requestBody = RequestBody.create(MEDIA_TYPE_JSON, json);
        Request request = builderRequest(url, requestBody);
        Response response = execute(request);
        return getResultByResponse(response);
    }


    /**
     * 提交json数据
     *
     * @param url
     * @param json
     * @param httpListener
     */
    static void enqueueJsonWithPost(String url, String json,
                                    HttpListener httpListener) {
        LogUtil.getInstance().e("===========================================");
        LogUtil.getInstance().e(url);
        LogUtil.getInstance().e("-------------------------------------------");
        LogUtil.getInstance().e(json);
        LogUtil.getInstance().e("===========================================");
        RequestBody requestBody = RequestBody.create(MEDIA_TYPE_JSON, json);
        Request request = builderRequest(url, requestBody);
        startHttpRequestByCallback(request, httpListener);
    }


    /**
     * post提交请求
     *
     * @param url
     * @param params
     */
    static String executeKeyValuePairWithPost(String url,
                                       Map<String, String> params) throws IOException {
        mergeUrlAndParams(url, params);
        //创建一个Request
        FormBody.Builder builder = getFormEncodingBuilder(params);
        // Form body built from params; entries with an empty key or value are left out, and params
        // must not be null, since its entries are read directly.
        RequestBody requestBody = builder.build();
        Request request = builderRequest(url, requestBody);

        final Response response = execute(request);
        return getResultByResponse(response);
    }

    /**
     * post提交请求
     *
     * @param url
     * @param params
     * @param httpLoadListener 回调
     */
    static void enqueueKeyValuePairWithPost(String url,
                                     Map<String, String> params, HttpListener httpLoadListener) {
        mergeUrlAndParams(url, params);
        //创建一个Request
        FormBody.Builder builder = getFormEncodingBuilder(params);
        RequestBody requestBody = builder.build();
        Request request = builderRequest(url, requestBody);
        startHttpRequestByCallback(request, httpLoadListener);
    }


    /**
     * post提交请求
     *
     * @param url
     * @param params
     * @throws IOException
     */
    static String executeFilesWithPost(String url, Map<String, String> params, List<File> files)
            throws IOException {
        mergeUrlAndParams(url, params);
        // Multipart form with params as text parts and each existing file as a binary part under
        // mPostFileKey.
        MultipartBody.Builder builder = getMultipartBuilder(params, files);
        RequestBody requestBody = builder.build();
        Request request = builderRequest(url, requestBody);
        final Response response = execute(request);
        return getResultByResponse(response);
    }


    /**
     * post提交请求
     *
     * @param url
     * @param params
     * @param httpLoadListener 回调
     */
    static void enqueueFilesWithPost(String url, Map<String, String> params, List<File> files,
                              String fileKey, HttpListener httpLoadListener) {
        mergeUrlAndParams(url, params);
        MultipartBody.Builder builder = getMultipartBuilder(params, files, fileKey);
        RequestBody requestBody = builder.build();
        final Request request;
        // For upload progress, an HttpLoadListener gets the body wrapped in ProgressRequestBody
        // together with the listener; other listeners, or null, get the plain body.
        if (httpLoadListener instanceof HttpLoadListener) {
            request = builderRequest(url, new ProgressRequestBody(requestBody,
                    (HttpLoadListener) httpLoadListener));
        } else {
            request = builderRequest(url, requestBody);
        }
        startHttpRequestByCallback(request, httpLoadListener);
    }

    /**
     * 文件下载
     */
    static void downloadAsync(String url, String destFileDir,
                                    HttpLoadListener httpLoadListener) {
        LogUtil.getInstance().e(url);
        Request request = builderRequest(url);
        // Downloads run on a client derived from the shared one, with an interceptor that wraps
        // the response body for progress; the shared client is left unchanged. onStart is not
        // posted here, unlike requests sent through startHttpRequestByCallback.
        OkHttpClient okHttpClient = addProgressResponseListener(mOkHttpClient, httpLoadListener);
        Call call = okHttpClient.newCall(request);
        // A non-null path puts HttpCallback in download mode, which streams the body to that file.
        call.enqueue(new OkHttpUtil.HttpCallback(destFileDir, httpLoadListener));
    }

    static OkHttpClient addProgressResponseListener(OkHttpClient client, final HttpLoadListener progressListener) {
        OkHttpClient.Builder builder = client.newBuilder();
        //增加拦截器
        builder.addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // As a network interceptor, this replaces the body after the network returns it,
                // so every read HttpCallback makes goes through ProgressResponseBody.
                Response response = chain.proceed(chain.request());
                return response.newBuilder()
                        .body(new ProgressResponseBody(response.body
                                (), progressListener))
                        .build();
            }
        });
        return builder.build();
    }

    //----------------------------------------私有方法-------------------------------------------

    private static Response execute(Request request) throws IOException {
        try {
            // With no ErrorHandler the IOException propagates. Otherwise handle decides, and if it
            // returns without throwing, null is returned in place of a Response.
            return mOkHttpClient.newCall(request).execute();
        }catch (IOException e){
            if (mErrorHandler==null){
                throw e;
            }
            mErrorHandler.handle(e);
            return null;
        }
    }

    private static void enqueue(Request request) {
        enqueue(request, new HttpCallback(null));
    }

    private static void enqueue(Request request, Callback callback) {
        // The callback runs on an OkHttp worker thread, not on the main thread.
        mOkHttpClient.newCall(request).enqueue(callback);
    }

    private static Request builderRequest(String url) {
        return builderRequest(url, null);
    }

    private static Request builderRequest(String url, RequestBody requestBody) {
        // 创建一个请求对象
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        // A body makes this a POST; without one the builder's default GET is kept.
        if (requestBody != null) {
            builder.post(requestBody);
        }
        return builder.build();
    }


    private static String getResultByResponse(Response response) throws IOException {
        try {
            // string() reads the whole body and closes it; when an ErrorHandler is set, its
            // handle(String) result is returned in place of the raw text.
            String result = response.body().string();
            LogUtil.getInstance().e(result);
            return mErrorHandler == null ? result : mErrorHandler.handle(result);
        } catch (Exception e) {
            // An exception whose message is exactly "closed" becomes HttpException
            // REQUEST_FAILURE; any other is rethrown as it is.
            if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals("closed")) {
                throw new HttpException(HttpException.REQUEST_FAILURE);
            }
            throw e;
        }
    }

    /**
     * url与参数合并
     *
     * @param url
     * @param params
     */
    private static String mergeUrlAndParams(String url,
                                            Map<String, String> params) {
        StringBuilder sBuilder = new StringBuilder();
        // Example: url "u" with {a:"1", b:""} gives "u?a=1", and Uri.encode percent-encodes keys
        // and values, so "x y" becomes "x%20y". A non-empty map whose entries are all skipped
        // leaves a trailing "?".
        if (params == null || params.size() == 0) {
            sBuilder.append(url);
        } else {
            sBuilder.append(url);
            sBuilder.append("?");
            Set<Entry<String, String>> entries = params.entrySet();
            Iterator<Entry<String, String>> iterator = entries
                    .iterator();
            while (iterator.hasNext()) {
                Entry<String, String> entry = iterator.next();
                String key = entry.getKey();
                String value = entry.getValue();
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    // This check keeps "&" from following "?" directly, so the first kept entry
                    // writes no separator.
                    if (sBuilder.charAt(sBuilder.length() - 1) != '?') {
                        sBuilder.append("&");
                    }
                    sBuilder.append(Uri.encode(key));
                    sBuilder.append("=");
                    sBuilder.append(Uri.encode(value));
                }
            }
        }
        url = sBuilder.toString();
        // The merged URL is logged as well as returned.
        LogUtil.getInstance().e(url);
        return url;
    }



    /**
     * Entries with an empty key or value are skipped, so {a:"1", b:""} posts only a=1; params must
     * not be null.
     */
    private static FormBody.Builder getFormEncodingBuilder(Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        Set<Entry<String, String>> entries = params.entrySet();
        for (Entry<String, String> entry : entries) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                builder.add(key, value);
            }
        }
        return builder;
    }

    /**
     * 创建 MultipartBody.Builder 对象
     *
     * @param params
     * @param files
     * @return
     */
    private static MultipartBody.Builder getMultipartBuilder(Map<String, String> params,
                                                             List<File> files) {
        // Text parts come first, then one binary part per existing file, each named by its file
        // name. Missing files are skipped, and both collections must be non-null.
        MultipartBody.Builder requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        Set<Entry<String, String>> entries = params.entrySet();
        for (Entry<String, String> entry : entries) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                requestBody.addFormDataPart(key, value);
            }
        }
        Iterator<File> iterator = files.iterator();
        while (iterator.hasNext()) {
            File file = iterator.next();
            if (file.exists()) {
                LogUtil.getInstance().e(file.getAbsolutePath());
                requestBody.addFormDataPart(mPostFileKey, file.getName(),
                        RequestBody.create(MEDIA_TYPE_ATTACH, file));
            }
        }
        return requestBody;
    }

    /**
     * 创建 MultipartBody.Builder 对象
     *
     * @param params
     * @param files
     * @return
     */
    private static MultipartBody.Builder getMultipartBuilder(Map<String, String> params, List<File> files, String fileKey) {
        MultipartBody.Builder requestBodyBuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        //设置请求参数
        Set<Entry<String, String>> entries = params.entrySet();
        for (Entry<String, String> entry : entries) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                requestBodyBuilder.addFormDataPart(key, value);
            }
        }
        //设置文件参数
        Iterator<File> iterator = files.iterator();
        while (iterator.hasNext()) {
            File file = iterator.next();
            if (file.exists()) {
                LogUtil.getInstance().e(file.getAbsolutePath());
                //以文件的形式提交
                requestBodyBuilder.addFormDataPart(TextUtils.isEmpty(fileKey)?mPostFileKey:fileKey, file.getName(),
                        RequestBody.create(MEDIA_TYPE_ATTACH, file));
            }
        }
        return requestBodyBuilder;
    }

    private static void startHttpRequestByCallback(final Request request,
                                                   final HttpListener httpListener) {

        // onStart is posted before the call is queued. Results are posted afterwards to the same
        // main-thread Handler, so onStart runs before onSuccess or onFailure.
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                if (httpListener != null) {
                    httpListener.onStart();
                }
            }
        });
        enqueue(request, new HttpCallback(httpListener));
    }

    /**
     * 回调处理
     */
    static class HttpCallback implements Callback {
        /**
         * May be null; then results are dropped.
         */
        private HttpListener httpListener;                      //封装回调接口
        /**
         * Non-null switches onResponse to download mode and names the file the body is written to.
         */
        private String downFilePath;

        public HttpCallback(HttpListener httpListener) {
            this(null, httpListener);
        }

        public HttpCallback(String downFilePath,
                            HttpListener httpListener) {
            this.downFilePath = downFilePath;
            this.httpListener = httpListener;
        }

        /**
         * Runs the listener on the main thread: a result equal to FALSE goes to onFailure with e,
         * anything else goes to onSuccess, and onStop follows either way.
         */
        public void onResult(final String result, final IOException e) {
            if (httpListener == null) {
                return;
            }
            mDelivery.post(new Runnable() {
                @Override
                public void run() {
                    if (FALSE.equals(result)) {
                        httpListener.onFailure(e);
                    } else {
                        httpListener.onSuccess(result);
                    }
                    httpListener.onStop();
                }
            });
        }

        /**
         * 请求失败回调方法
         */
        @Override
        public void onFailure(Call call, IOException e) {
            try {
                // With an ErrorHandler set, the listener is told only if handle throws
                // HttpException; if handle returns normally, no callback reaches the listener.
                if (mErrorHandler!=null) {
                    mErrorHandler.handle(e);
                }else{
                    onResult(FALSE, e);
                }
            }catch (HttpException e2){
                onResult(FALSE, e2);
            }
        }

        /**
         * 请求成功回调方法
         */
        @Override
        public void onResponse(Call call,
                               Response response) throws IOException {
            try {
                String result = TRUE;
                // 获取响应流
                if (downFilePath != null) {
                    //下载文件
                    if (!response.isSuccessful()) {
                        throw new IOException("下载失败 " + response.code());
                    }
                    File file = new File(downFilePath);
                    InputStream inputStream = response.body().byteStream();
                    Util.write(inputStream, file);
                    LogUtil.getInstance().e("download success:" + downFilePath);
                    result = downFilePath;
                }else{
                    // In normal mode the processed body text becomes the result; an IOException
                    // from reading it, HttpException included, is reported as a failure.
                    result = getResultByResponse(response);
                }
                onResult(result, null);
            } catch (IOException e) {
                onResult(FALSE, e);
            }
        }
    }


    /**
     * Called from HttpSender.init; it affects multipart bodies built after the call.
     */
    public static void setPostFileKey(String postFileKey) {
        mPostFileKey = postFileKey;
    }
}
