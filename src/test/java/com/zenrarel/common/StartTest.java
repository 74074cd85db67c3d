/*
 * Covers first launch, where LaunchActivity opens the three-page guide, and a launch with a stored
 * member, which loads the county's areas and opens MainActivity.
 */
package com.zenrarel.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zenrarel.AppTest;
import com.zenrarel.Harness;
import com.zenrarel.R;
import com.zenrarel.common.entity.AreaBean;
import com.zenrarel.common.ui.LaunchActivity;
import com.zenrarel.common.ui.MainActivity;
import com.zenrarel.common.ui.YindaoActivity;
import com.zenrarel.mine.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

/** Launch and guide. */
public class StartTest extends AppTest {
    private static Activity launch() {
        // Builds LaunchActivity and returns the first activity with an explicit component that it
        // starts within 5 s, or null.
        return Harness.follow(Robolectric.buildActivity(LaunchActivity.class).setup().get(), 5000);
    }

    @Test
    public void firstRunShowsGuideWhoseLastPageOpensLoginOnce() {
        Activity guide = launch();
        assertTrue(guide instanceof YindaoActivity);
        ViewPager pager = guide.findViewById(R.id.viewPager);
        View go = guide.findViewById(R.id.btn_go);
        assertEquals(3, pager.getAdapter().getCount());
        // The go button stays hidden until the last page, index 2, is current.
        assertEquals(View.GONE, go.getVisibility());
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, go.getVisibility());
        go.performClick();
        assertTrue(Harness.follow(guide, 1000) instanceof LoginActivity);
        assertTrue(guide.isFinishing());
        // A second launch in the same test goes straight to login instead of the guide.
        assertTrue(launch() instanceof LoginActivity);
    }

    @Test
    public void storedMemberLoadsCountyAreasThenMain() throws Exception {
        // Emptied first, so an area name found afterwards must come from this launch.
        AppContext.setAreaBeanList(new ArrayList<>());
        assertTrue(Harness.launchAs("3") instanceof MainActivity);
        ArrayList<String> names = new ArrayList<>();
        for (AreaBean a : AppContext.getAreaBeanList()) names.add(a.areaName);
        assertTrue(names.toString(), names.contains("西湖区"));
    }
}
