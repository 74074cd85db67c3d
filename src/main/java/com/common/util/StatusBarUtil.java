package com.common.util;

import android.app.Activity;

import com.blankj.utilcode.util.BarUtils;

public class StatusBarUtil {
    /**
     * Lays the content under a transparent status bar; layouts that must stay below it fit system windows.
     */
    public static void setTranslucent(Activity activity) {
        BarUtils.transparentStatusBar(activity);
    }
}
