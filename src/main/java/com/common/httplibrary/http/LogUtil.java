package com.common.httplibrary.http;

import android.util.Log;

/**
 * Logs strings, or the stack trace of a Throwable, at error level.
 */
public class LogUtil {
    private static final LogUtil INSTANCE = new LogUtil();

    protected LogUtil() {
    }

    public static LogUtil getInstance() {
        return INSTANCE;
    }

    public void e(Object msg) {
        Log.e("LogUtil", msg instanceof Throwable ? Log.getStackTraceString((Throwable) msg) : String.valueOf(msg));
    }
}
