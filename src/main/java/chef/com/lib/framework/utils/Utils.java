package chef.com.lib.framework.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.util.CustomWindowsUtils;

import java.util.List;

public class Utils {

    /**
     * Empty also for the text "null", which org.json gives for a JSON null.
     */
    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s) || "null".equals(s);
    }

    /**
     * Narrows each tab, and so its indicator, to the width of its title, with 10dp on each side.
     */
    public static void reflex(final TabLayout tabLayout) {
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
                int margin = CustomWindowsUtils.dip2px(tabLayout.getContext(), 10);
                for (int i = 0; i < strip.getChildCount(); i++) {
                    ViewGroup tabView = (ViewGroup) strip.getChildAt(i);
                    for (int j = 0; j < tabView.getChildCount(); j++) {
                        View child = tabView.getChildAt(j);
                        if (child instanceof TextView) {
                            child.measure(0, 0);
                            tabView.setPadding(0, 0, 0, 0);
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                            params.width = child.getMeasuredWidth();
                            params.leftMargin = margin;
                            params.rightMargin = margin;
                            tabView.setLayoutParams(params);
                        }
                    }
                }
            }
        });
    }

    /**
     * The explicit intent of the one service that answers the implicit intent, or null when none or several do.
     */
    public static Intent createExplicitFromImplicitIntent(Context context, Intent implicitIntent) {
        List<ResolveInfo> list = context.getPackageManager().queryIntentServices(implicitIntent, 0);
        if (list == null || list.size() != 1) {
            return null;
        }
        ServiceInfo info = list.get(0).serviceInfo;
        return new Intent(implicitIntent).setComponent(new ComponentName(info.packageName, info.name));
    }
}
