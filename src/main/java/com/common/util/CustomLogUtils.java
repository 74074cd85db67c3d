/*
 * Logs a Throwable's stack trace at error level, with an empty message.
 */
package com.common.util;

import android.util.Log;

public class CustomLogUtils {
    public static void e(Throwable e) {
        Log.e("CustomLogUtils", "", e);
    }
}
