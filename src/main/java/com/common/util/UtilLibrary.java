package com.common.util;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;

public class UtilLibrary {
    private static Context mContext;

    /**
     * Keeps the application context and readies the cache paths, the screen sizes and utilcode.
     */
    public static void init(Context context, boolean debug) {
        mContext = context.getApplicationContext();
        CustomPathUtils.init(mContext, false);
        CustomWindowsUtils.init(mContext);
        Utils.init((Application) mContext);
    }

    public static Context getContext() {
        return mContext;
    }
}
