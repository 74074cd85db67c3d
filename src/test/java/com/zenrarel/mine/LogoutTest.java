/*
 * Robolectric tests of the two logout paths: the settings button, and an IM disconnect that
 * reports a login on another device. Before each test, storage and location permissions are
 * granted, member 3 is launched, and the test waits for the IM client to be logged in. Both paths
 * end in backToLogin. backToLogin hands the MainActivity intent the path started to the running
 * main screen as a new intent, then checks that AppContext is cleared and the login screen opens.
 */
package com.zenrarel.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.zenrarel.AppTest;
import com.zenrarel.Harness;
import com.zenrarel.R;
import com.zenrarel.common.AppContext;
import com.zenrarel.common.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Logout from the settings screen, and the forced logout when the IM reports another device. */
public class LogoutTest extends AppTest {
    private Activity main;

    @Before
    public void loggedIn() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        main = Harness.launchAs("3");
        // Tests start only once the IM client reports an earlier login, so logout has an IM
        // session to end.
        assertTrue(Harness.idleUntil(() -> EMClient.getInstance().isLoggedInBefore(), 5000));
    }

    /** The MainActivity(logout) that from starts reaches the running (singleTask) main screen. */
    private void backToLogin(Activity from) throws Exception {
        // Takes the first started intent that names a component, skipping any implicit ones.
        Intent next = Harness.started(from, i -> i.getComponent() != null, 5000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Launch mode singleTask routes the intent to the existing instance, so the test calls
        // onNewIntent on main directly instead of building a new screen.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, main.getPackageManager().getActivityInfo(next.getComponent(), 0).launchMode);
        new Instrumentation().callActivityOnNewIntent(main, next);
        assertEquals("", AppContext.getMemberId());
        assertEquals(0, AppContext.getMemberType());
        assertEquals("", AppContext.getCountyId());
        assertNull(AppContext.getUserInfo());
        // Handling the logout intent opens LoginActivity and finishes the main screen.
        assertTrue(Harness.follow(main, 1000) instanceof LoginActivity);
        assertTrue(main.isFinishing());
    }

    @Test
    public void settingsLogoutEndsImAndServerSession() throws Exception {
        JsonObject m = LoginTest.member("3");
        // A non-empty androidId is set first so that clearing it can be seen.
        m.addProperty("androidId", "reg3");
        ((ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(3).performClick();
        // The setting row sits on the me tab, child 3 of the tab layout.
        main.findViewById(R.id.layout_setting).performClick();
        Activity settings = Harness.follow(main, 3000);
        assertTrue(settings instanceof SettingActivity);
        settings.findViewById(R.id.btn_logout).performClick();
        // The server empties androidId once the logout request reaches it; the IM session must be
        // closed as well.
        assertTrue(Harness.idleUntil(() -> m.get("androidId").getAsString().isEmpty(), 5000));
        assertFalse(EMClient.getInstance().isLoggedInBefore());
        backToLogin(settings);
    }

    @Test
    public void imLoginElsewhereShowsDialogThenLogin() throws Exception {
        // Makes the IM client report USER_LOGIN_ANOTHER_DEVICE.
        EMClient.getInstance().disconnect(EMError.USER_LOGIN_ANOTHER_DEVICE);
        Harness.idleUntil(() -> true, 0);
        // Progress dialogs are skipped so that the alert dialog is the one found.
        Dialog d = Harness.dialog(x -> !(x instanceof ProgressDialog));
        assertTrue(d.isShowing());
        ArrayList<View> v = new ArrayList<>();
        d.getWindow().getDecorView().findViewsWithText(v, "您的账号在其他手机登录，请重新登录", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, v.size());
        v.clear();
        d.getWindow().getDecorView().findViewsWithText(v, "确定", View.FIND_VIEWS_WITH_TEXT);
        // Tapping the confirm button starts the same MainActivity logout intent that backToLogin
        // checks.
        v.get(0).performClick();
        backToLogin(main);
    }
}
