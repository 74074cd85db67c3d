/*
 * Creates a new OSS client on each call from the bean's STS credentials and endpoint, then starts
 * an asynchronous put of one local file. The SDK's completion callback is relayed through a
 * main-looper Handler, so the caller's callback can touch views. Nothing is cached between calls,
 * so every upload needs a bean with valid credentials.
 */
package com.common.httplibrary.http.oss;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;

public class UploadHelper {

    /**
     * Puts the file into the bucket as "image/<millis>_<file name>" and answers on the main thread.
     */
    public static void uploadImageSync(OSSKeyBean bean, String path, Context context,
                                       final OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        ClientConfiguration conf = new ClientConfiguration();
        // Host header for an endpoint given as an IP address (the SDK then puts to /bucket/objectKey).
        conf.setIpWithHeader(Uri.parse(bean.endpoint).getAuthority());
        // The application context keeps the client from holding on to an activity.
        OSSClient oss = new OSSClient(context.getApplicationContext(), bean.endpoint,
                new OSSStsTokenCredentialProvider(bean.accessKeyId, bean.accessKeySecret, bean.securityToken), conf);
        // Example: path "/sdcard/pics/p.jpg" at millis 123 gives "image/123_p.jpg"; the millis
        // prefix keeps uploads that share a file name from overwriting each other.
        String objectKey = "image/" + System.currentTimeMillis() + "_" + new File(path).getName();
        // Created here with the main looper, so posts reach the main thread whichever thread the
        // SDK calls back on.
        final Handler main = new Handler(Looper.getMainLooper());
        oss.asyncPutObject(new PutObjectRequest(bean.bucketName, objectKey, path), new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(final PutObjectRequest request, final PutObjectResult result) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(request, result);
                    }
                });
            }

            @Override
            public void onFailure(final PutObjectRequest request, final ClientException clientException, final ServiceException serviceException) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(request, clientException, serviceException);
                    }
                });
            }
        });
    }
}
