/*
 * Shows a message in a centered toast built from the toast_style layout and cancels it after 2000
 * ms through a Handler, even though the duration is set to LENGTH_LONG. The static toast field
 * doubles as a busy flag: while one toast is visible, further calls are ignored, and their
 * messages are lost, until the delayed cancel clears it.
 */
package com.zenrarel.utils;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrarel.R;

public class MyToastUtil {
    private static Toast toast = null;
    private static Handler handler;

    /**
     * 使用自定义Toast实现在屏幕正中间显示消息
     *
     * @param context 上下文对象
     * @param message 提示消息
     */
    public static void showToast(Context context, String message) {
        if (toast == null) {
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one, normally the main thread.
            handler = new Handler();
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.toast_style, null);
            TextView toast_tv = (TextView) view.findViewById(R.id.toast_tv);
            toast = new Toast(context);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(view);
            toast_tv.setText(message);
            toast.show();
            // Setting toast back to null is what lets the next showToast call through.
            handler.postDelayed(new Runnable() {
                public void run() {
                    toast.cancel();
                    toast = null;
                }
            }, 2000);
        }
    }
}
