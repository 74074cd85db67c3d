/*
 * Every overload ends in show(String, boolean), which builds the toast with UtilLibrary's context.
 * UtilLibrary.init must therefore have run first, and the int overload resolves its string
 * resource on the calling thread.
 */
package com.common.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts from any thread: the toast is always posted to the main thread.
 */
public class Tip {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void show(String msg) {
        show(msg, false);
    }

    public static void show(int resId) {
        show(UtilLibrary.getContext().getString(resId));
    }

    public static void show(final String msg, final boolean isLong) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(UtilLibrary.getContext(), msg, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        });
    }
}
