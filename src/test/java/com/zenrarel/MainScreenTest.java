/*
 * Drives MainActivity for logged-in member 3 through the shared launch helper. Tab switching is
 * checked by which of the four tab fragments is hidden. A denied permission request must produce a
 * toast and an explanation dialog, the silent update check must not announce the current version,
 * and the province list must be filled from the server. The second case delivers a new intent with
 * the mine extra.
 */
package com.zenrarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.Instrumentation;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.common.util.CustomPackageUtils;
import com.common.util.rxpermissions.RxPermissions;
import com.flyco.tablayout.CommonTabLayout;
import com.zenrarel.common.AppContext;
import com.zenrarel.common.entity.JsonBean;
import com.zenrarel.common.ui.MainActivity;
import com.zenrarel.contact.ContactFragment;
import com.zenrarel.message.NewMessageFrament;
import com.zenrarel.mine.MineFragment;
import com.zenrarel.work.WorkFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The main screen: tabs, permissions, silent update check, provinces, the "mine" extra. */
public class MainScreenTest extends AppTest {
    /**
     * Listed in tab order, so the index of the matching class is the tab position that shows()
     * compares against.
     */
    private static final Class<?>[] TABS = {WorkFragment.class, ContactFragment.class, NewMessageFrament.class, MineFragment.class};

    private static void shows(Activity main, int tab) {
        for (android.support.v4.app.Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments())
            for (int i = 0; i < TABS.length; i++)
                if (TABS[i].isInstance(f)) assertEquals(f.toString(), i != tab, f.isHidden());
    }

    @Test
    public void tabsPermissionsUpdateAndProvinces() throws Exception {
        // Emptied first, so the later wait proves the provinces were loaded during this launch.
        AppContext.setmProvices(new ArrayList<>());
        Activity main = Harness.launchAs("3");
        CommonTabLayout tabs = main.findViewById(R.id.tab_layout);
        assertEquals(4, tabs.getChildCount());
        shows(main, 0);
        for (int i : new int[]{1, 2, 3, 0}) {
            tabs.getChildAt(i).performClick();
            // With a timeout of 0 and a condition already true, this runs the main looper exactly
            // once.
            Harness.idleUntil(() -> true, 0);
            shows(main, i);
        }
        for (Fragment f : main.getFragmentManager().getFragments())
            if (f instanceof RxPermissions.PermissionFragment) f.onRequestPermissionsResult(42, new String[0], new int[]{-1});
        assertTrue(Harness.idleUntil(() -> ShadowToast.showedToast("获取权限失败请去设置里打开"), 2000));
        boolean asked = false;
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof AlertDialog) asked |= String.valueOf(shadowOf((AlertDialog) d).getMessage()).contains("(读取文件,写入文件,访问的精细定位)");
        assertTrue(asked);
        // The update check is silent: the up-to-date toast with the version name must not appear.
        assertFalse(ShadowToast.showedToast("当前已是最新版本 " + CustomPackageUtils.getPackageVersionName(main)));
        assertTrue(Harness.idleUntil(() -> !AppContext.mProvices.isEmpty(), 5000));
        ArrayList<String> names = new ArrayList<>();
        for (JsonBean p : AppContext.mProvices) names.add(p.getName());
        assertTrue(names.toString(), names.contains("浙江省"));
    }

    @Test
    public void mineExtraSelectsMeTab() throws Exception {
        Activity main = Harness.launchAs("3");
        new Instrumentation().callActivityOnNewIntent(main, new Intent(main, MainActivity.class).putExtra("mine", true));
        Harness.idleUntil(() -> true, 0);
        assertEquals(3, ((CommonTabLayout) main.findViewById(R.id.tab_layout)).getCurrentTab());
        shows(main, 3);
    }
}
