/*
 * Tests of the me tab header, reached through Me.tab, for a member with scores and for a staff
 * account. The member test also builds and recreates a main screen while holding the server
 * object's monitor, so the tab's request is still unanswered when the screen is recreated.
 */
package com.zenrarel.mine;

import static com.zenrarel.mine.Me.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.zenrarel.AppTest;
import com.zenrarel.Harness;
import com.zenrarel.R;
import com.zenrarel.common.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;

public class MineTabTest extends AppTest {
    @Test
    public void memberSeesProfileScoresAndBars() throws Exception {
        View v = Me.tab("1");
        assertEquals("张明", text(v, R.id.tv_name));
        assertEquals("北山街道司法所", text(v, R.id.tv_company));
        assertEquals("12 积分", text(v, R.id.tv_integral));
        assertEquals("6 积分", text(v, R.id.tv_integral2));
        assertEquals("40%", text(v, R.id.tv_edu_progress));
        assertEquals("45%", text(v, R.id.tv_community_progress));
        // The progress bars keep their value in a private progress field, read by reflection.
        assertEquals(45f, (float) ReflectionHelpers.getField(v.findViewById(R.id.progress_community), "progress"), 0);
        assertEquals(40f, (float) ReflectionHelpers.getField(v.findViewById(R.id.progress_edu), "progress"), 0);
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // The warning colour depends on the day of month: from the 25th the first hex colour, from
        // the 22nd the second, otherwise color_main; e.g. on the 23rd the second colour is
        // expected.
        int warn = day >= 25 ? Color.parseColor("#FD4A2E") : day >= 22 ? Color.parseColor("#FF6C3F") : v.getResources().getColor(R.color.color_main);
        assertEquals(warn, ((TextView) v.findViewById(R.id.tv_edu_progress)).getCurrentTextColor());
        // The community bar must use the same warning colour as the education percentage text.
        assertEquals(warn, (int) ReflectionHelpers.getField(v.findViewById(R.id.progress_community), "progressColor"));
        assertEquals(View.VISIBLE, v.findViewById(R.id.layout_progress).getVisibility());

        // the tab asks as the screen comes up, and the screen turns before the answer comes
        synchronized (Harness.server) {
            // Setup and recreate both run while the server's monitor is held.
            Robolectric.buildActivity(MainActivity.class).setup().recreate();
        }
        Harness.idleUntil(() -> false, 1000);
        // The answer arriving after recreate must not raise the data error toast.
        assertNotEquals("返回数据出错", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void staffSeeNicknameAndSignatureWithoutScores() throws Exception {
        View v = Me.tab("3");
        assertEquals("王老师", text(v, R.id.tv_name));
        assertEquals("西湖区司法局", text(v, R.id.tv_company));
        assertEquals("用心帮教", text(v, R.id.tv_signature));
        // Staff have no progress section, no lectures row and an empty integral text.
        assertEquals(View.GONE, v.findViewById(R.id.layout_progress).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.layout_my_teach).getVisibility());
        assertEquals("", text(v, R.id.tv_integral));
    }
}
