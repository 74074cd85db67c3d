package com.zenrarel;

import com.zenrarel.common.AppContext;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the app's tests: the stand-in server runs before the app is created (AppContext reads
 * api.host/api.port), and each test starts like a fresh process, with no member in memory.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @BeforeClass
    public static void server() throws Exception {
        Harness.startServer();
    }

    @Before
    public void freshProcess() {
        AppContext.setMemberId("");
        AppContext.setMemberType(0);
        AppContext.setCountyId("");
    }
}
