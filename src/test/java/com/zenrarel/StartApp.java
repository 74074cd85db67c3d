package com.zenrarel;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.zenrarel.common.AppContext;
import com.zenrarel.common.ui.LaunchActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): runs the app in its host, from AppContext and LaunchActivity,
 * following each started activity and printing where it lands. Not a test: `mvn test` does not
 * pick it by name. With -Dstart.member=ID -Dstart.county=ID it starts as that member logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @BeforeClass
    public static void server() throws Exception {
        Harness.startServer();
    }

    @Test
    public void start() {
        String member = System.getProperty("start.member");
        if (member != null) {
            AppContext.setMemberId(member);
            AppContext.setCountyId(System.getProperty("start.county", ""));
        }
        Activity screen = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        System.out.println("start: " + Harness.describe(screen));
        while ((screen = next(screen)) != null) {
            System.out.println("lands on: " + Harness.describe(screen));
        }
    }

    /** Follows the screen's next activity; on the guide, goes to its last page and presses its button. */
    private static Activity next(Activity screen) {
        ViewPager pager = screen.findViewById(R.id.viewPager);
        if (pager != null && screen.findViewById(R.id.btn_go) != null) {
            pager.setCurrentItem(pager.getAdapter().getCount() - 1);
            screen.findViewById(R.id.btn_go).performClick();
        }
        return Harness.follow(screen, 5000);
    }
}
