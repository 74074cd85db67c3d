/*
 * Comments on a finished activity from the history screen (hub tile 3) as member "1". A four-star
 * rating and text are sent through the comment popup and saved as a comments row for caId "3". The
 * activity's row then shows its rating bar.
 */
package com.zenrarel.easyCorrection.communityService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import chef.com.lib.framework.widget.RatingBar;

import com.zenrarel.AppTest;
import com.zenrarel.Harness;
import com.zenrarel.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class HistoryTest extends AppTest {
    @Test
    public void commentAHistoryTask() throws Exception {
        Activity history = Flow.tile(Flow.hub("1"), 3);
        assertEquals(View.VISIBLE, Flow.in(history, "交通文明劝导", R.id.comment_btn).getVisibility());
        Flow.in(history, "交通文明劝导", R.id.comment_btn).performClick();
        // The comment form is a popup window, found through the application shadow's latest popup.
        View dialog = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((RatingBar) dialog.findViewById(R.id.score_course)).setStar(4);
        ((EditText) dialog.findViewById(R.id.comment_content)).setText("很有意义");
        dialog.findViewById(R.id.submit).performClick();
        assertTrue(Harness.idleUntil(() -> !Flow.rows("comments", "caId", "3").isEmpty(), 10000));
        assertEquals("4", Flow.rows("comments", "caId", "3").get(0).get("score").getAsString());
        // 已评価 appearing in a community_bar row shows the list was refreshed after the comment was
        // saved.
        assertNotNull(Flow.in(history, "已评价", R.id.community_bar));
        assertEquals(View.VISIBLE, Flow.in(history, "交通文明劝导", R.id.community_bar).getVisibility());
    }
}
