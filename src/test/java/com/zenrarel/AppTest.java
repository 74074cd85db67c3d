package com.zenrarel;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.SPUtils;
import com.zenrarel.common.AppContext;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Map;

/**
 * Base of the app's tests: the stand-in server runs before the app is created (AppContext reads
 * api.host/api.port), and each test starts like a fresh process, with no member in memory and clicks enabled, against
 * a server holding its seed again.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @BeforeClass
    public static void server() throws Exception {
        Harness.startServer();
    }

    @Before
    public void freshProcess() throws Exception {
        // ButterKnife re-enables clicks through a posted task that an ended test may never run
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        Harness.server.reset();
        // screens of earlier tests stay registered on the default bus
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        AppContext.setMemberId("");
        AppContext.setMemberType(0);
        AppContext.setCountyId("");
        // utilcode keeps its SharedPreferences stores (the first-run flag) in a static map
        for (SPUtils store : ReflectionHelpers.<Map<String, SPUtils>>getStaticField(SPUtils.class, "SP_UTILS_MAP").values()) {
            store.clear();
        }
    }

    @After
    public void settle() throws InterruptedException {
        // the login screen's 60 s countdown thread outlives its screen: run it out, so that it posts
        // nothing into later tests
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            while (t.isAlive() && Arrays.toString(t.getStackTrace()).contains("LoginActivity")) {
                t.interrupt();
                Thread.sleep(1);
            }
        }
        // answers still on their way (list pages, HTTP) land while this test's app is alive
        Harness.idleUntil(() -> false, 500);
    }
}
