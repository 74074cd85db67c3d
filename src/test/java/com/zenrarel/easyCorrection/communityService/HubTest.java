/*
 * Checks the community hub for two users. Member "1" sees a progress figure, a banner of two
 * pages, and four tiles that open the task, activity menu, creation and history screens. Member
 * "3" sees 100.0% and is stopped at the creation tile with the 工作人员不可进入 toast.
 */
package com.zenrarel.easyCorrection.communityService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.youth.banner.Banner;
import com.zenrarel.AppTest;
import com.zenrarel.Harness;
import com.zenrarel.R;
import com.zenrarel.easyCorrection.communityService.selfconstruction.CreateActivities;

import org.junit.Test;

import java.util.Calendar;

public class HubTest extends AppTest {
    @Test
    public void memberHubShowsBannerProgressAndOpensTiles() throws Exception {
        Activity hub = Flow.hub("1");
        TextView tip = hub.findViewById(R.id.progress);
        assertEquals("45.0%", tip.getText().toString());
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // The expected colour depends on the day the test runs: from the 25th it is #FD4A2E, from
        // the 22nd #FF6C3F, and otherwise color_main; on the 23rd, for example, it is #FF6C3F.
        int colour = day >= 25 ? Color.parseColor("#FD4A2E") : day >= 22 ? Color.parseColor("#FF6C3F") : hub.getResources().getColor(R.color.color_main);
        assertEquals(colour, tip.getCurrentTextColor());
        ViewPager banner = (ViewPager) ((Banner) hub.findViewById(R.id.service_scroll_img)).getChildAt(0);
        // The Banner's first child is its ViewPager, whose adapter is polled until it exists and
        // holds two pages.
        assertTrue(Harness.idleUntil(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 2, 10000));
        assertTrue(Flow.tile(hub, 0) instanceof CommunityTaskActivity);
        assertTrue(Flow.tile(hub, 1) instanceof ActiveMenuActivity);
        assertTrue(Flow.tile(hub, 2) instanceof CreateActivities);
        Activity history = Flow.tile(hub, 3);
        // The history screen gets labelString as an intent extra from the hub.
        assertTrue(history.getIntent().getStringExtra("labelString").contains("组织有序"));
    }

    @Test
    public void staffGetsTipForSelfBuilt() throws Exception {
        Activity hub = Flow.hub("3");
        assertEquals("100.0%", ((TextView) hub.findViewById(R.id.progress)).getText().toString());
        Flow.tile(hub, 2);
        assertEquals("工作人员不可进入", Flow.toast());
    }
}
