/*
 * showDialog posts an empty form to URL_APP_VERSION and reads versionCode, versionName, content
 * and apkUrl from the answer's data. offer shows the choice, and download runs FileDownloader to a
 * fixed path, driving a horizontal progress dialog before launching the installer. The showTip
 * flag, fixed at construction, decides whether up-to-date and error outcomes are reported at all.
 * The context is cast to FragmentActivity and is also used for dialogs, so it must be an activity
 * of that kind.
 */
package com.zenrarel.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.common.httplibrary.http.FileDownloader;
import com.common.httplibrary.http.HttpSender;
import com.common.util.CustomPackageUtils;
import com.common.util.FileUtils;
import com.common.util.Tip;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import chef.com.lib.framework.DefaultGsonHttpListener;
import chef.com.lib.framework.widget.IosAlertDialog;

/**
 * Version check: asks the backend for the newest version and compares its code with the installed
 * versionCode. A newer one is offered (取消 / 立即更新); 立即更新 downloads the APK into the app's files
 * directory with a progress dialog and hands it to the installer through the FileProvider. Nothing
 * newer, or a failed request: the manual check (showTip) says so, the automatic one stays silent.
 */
public class UpDateDialog {
    private final Context context;
    private final boolean showTip;

    /**
     * The one-argument form is the manual check, which reports every outcome.
     */
    public UpDateDialog(Context context) {
        this(context, true);
    }

    public UpDateDialog(Context context, boolean showTip) {
        this.context = context;
        this.showTip = showTip;
    }

    public void showDialog() {
        HttpSender.post(Contants.URL_APP_VERSION, new HashMap<String, String>(),
                new DefaultGsonHttpListener((FragmentActivity) context, showTip, showTip) {
                    @Override
                    public void onSuccessData(String data) {
                        try {
                            JSONObject version = new JSONObject(data);
                            // Example: server 12 against installed 11 offers the update; 11 or
                            // lower falls to the tip.
                            if (version.getInt("versionCode") > CustomPackageUtils.getPackageInfo(context, null).versionCode) {
                                offer(version);
                            } else if (showTip) {
                                Tip.show("当前已是最新版本 " + CustomPackageUtils.getPackageVersionName(context));
                            }
                        } catch (Exception e) {
                            onFailure(new IOException("返回数据出错"));
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        if (showTip) {
                            // Only the manual check passes the error on to the default handling.
                            super.onFailure(e);
                        }
                    }
                });
    }

    private void offer(final JSONObject version) {
        new IosAlertDialog(context).builder().setTitle("发现新版本 " + version.optString("versionName"))
                .setMsg(version.optString("content"))
                .setNegativeButton("取消", null)
                .setPositiveButton("立即更新", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // optString gives "" when apkUrl is missing.
                        download(version.optString("apkUrl"));
                    }
                }).show();
    }

    private void download(String url) {
        final ProgressDialog progress = new ProgressDialog(context);
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setMessage("正在下载新版本");
        // Back presses and outside taps can't hide the dialog during the download.
        progress.setCancelable(false);
        // A fixed name in internal storage, so each update overwrites the previous APK.
        final String path = new File(context.getFilesDir(), "update.apk").getPath();
        new FileDownloader() {
            @Override
            public void onPreDownload(int tag) {
                progress.show();
            }

            @Override
            public void onDownloadProcessUpdated(long downloadLength, long fileLength, int tag) {
                // An unknown size (0 or less) leaves the bar as it is. Example: 3 of 12 bytes
                // gives 3*100/12 = 25; multiplying first, in long, keeps the division from
                // dropping to 0.
                if (fileLength > 0) {
                    progress.setProgress((int) (downloadLength * 100 / fileLength));
                }
            }

            @Override
            public void onDownloadCompletely(String fileSavePath, int tag, boolean success) {
                progress.dismiss();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // FileUtils.init must have set the authority of the manifest's FileProvider, whose
                // paths must cover the files directory, or getUriForFile throws.
                intent.setDataAndType(FileProvider.getUriForFile(context, FileUtils.authority, new File(fileSavePath)),
                        "application/vnd.android.package-archive");
                // The read grant lets the installer open the content URI; NEW_TASK lets the start
                // work from a non-activity context.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

            @Override
            public void onError(int tag) {
                progress.dismiss();
                // Removes any partial APK so a later attempt starts clean.
                FileUtils.deleteFile(path);
                Tip.show("新版本下载失败");
            }
        }.downloadFile(url, path, 0);
    }
}
