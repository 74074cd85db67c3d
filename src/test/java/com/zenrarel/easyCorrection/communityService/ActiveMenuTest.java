/*
 * Drives the activity menu screen that the hub's tile at index 1 opens, as member "1". One test
 * signs up for an activity and cancels it, checking the button label, the toast and the server's
 * memberActives table each time. The other test picks an area from the header popup and checks
 * that the list shows that area's activities.
 */
package com.zenrarel.easyCorrection.communityService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrarel.AppTest;
import com.zenrarel.Harness;
import com.zenrarel.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ActiveMenuTest extends AppTest {
    @Test
    public void signUpAndCancelChangeTheRow() throws Exception {
        Activity menu = Flow.tile(Flow.hub("1"), 1);
        TextView btn = (TextView) Flow.in(menu, "敬老院志愿服务", R.id.handle_btn);
        assertEquals("报名", btn.getText().toString());
        btn.performClick();
        // The click's effect comes back asynchronously, so each poll fetches the row's button
        // again instead of reusing btn.
        Harness.idleUntil(() -> "取消报名".equals(((TextView) Flow.in(menu, "敬老院志愿服务", R.id.handle_btn)).getText().toString()), 10000);
        assertEquals("报名成功", Flow.toast());
        // The sign-up row is found by caId "2" and its maId is kept, so the cancel can later be
        // proved by that same id's removal.
        String maId = Flow.rows("memberActives", "caId", "2").get(0).get("maId").getAsString();
        Flow.in(menu, "敬老院志愿服务", R.id.handle_btn).performClick();
        assertTrue(Harness.idleUntil(() -> "报名".equals(((TextView) Flow.in(menu, "敬老院志愿服务", R.id.handle_btn)).getText().toString()), 10000));
        assertEquals("取消成功", Flow.toast());
        assertTrue(Flow.rows("memberActives", "maId", maId).isEmpty());
    }

    @Test
    public void areaHeaderPicksTheArea() throws Exception {
        Activity menu = Flow.tile(Flow.hub("1"), 1);
        assertNotNull(Flow.in(menu, "社区环境清洁", R.id.tv_title));
        TextView area = menu.findViewById(R.id.ll_select_area).findViewById(R.id.tv_title);
        area.performClick();
        // The area list lives in a popup window, reached through the application shadow's latest
        // popup; each entry equal to 拱墅区 is clicked.
        ListView areas = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.simple_list_view);
        for (int i = 0; i < areas.getCount(); i++)
            if ("拱墅区".equals(areas.getItemAtPosition(i))) shadowOf(areas).performItemClick(i);
        // A title from the other area appearing shows the list was reloaded for the picked area.
        assertNotNull(Flow.in(menu, "图书馆整理", R.id.tv_title));
        assertEquals("拱墅区", area.getText().toString());
    }
}
