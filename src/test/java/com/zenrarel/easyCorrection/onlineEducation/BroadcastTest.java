/*
 * Drives a live broadcast as user "3" from the online education screen's second tab. The status of
 * the lives row with liveId "3" is read after entering and again after stopping. The preview
 * surface is created by hand through Robolectric's fake surface holder before push is pressed.
 * Starting shows the stop label and the camera switch; stopping through the confirm dialog
 * finishes the screen with RESULT_OK.
 */
package com.zenrarel.easyCorrection.onlineEducation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import com.google.gson.JsonElement;
import com.zenrarel.AppTest;
import com.zenrarel.Harness;
import com.zenrarel.R;
import com.zenrarel.easyCorrection.LiveBroadcastActivity;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

public class BroadcastTest extends AppTest {
    /**
     * Returns the status of the lives row with that liveId, or null when none matches.
     */
    static String status(String liveId) {
        for (JsonElement e : Harness.server.store().getAsJsonArray("lives")) {
            if (e.getAsJsonObject().get("liveId").getAsString().equals(liveId)) return e.getAsJsonObject().get("status").getAsString();
        }
        return null;
    }

    @Test
    public void staffBroadcastsAndStops() throws Exception {
        OnlineEducationActivity edu = Steps.tab("3", 1);
        Steps.row(edu, "就业指导讲座", R.id.enter_live).performClick();
        LiveBroadcastActivity cast = Harness.follow(edu, 10000);
        // Entering the live sets its status to "4" on the server.
        assertEquals("4", status("3"));
        Button push = cast.findViewById(R.id.start_push);
        cast.findViewById(R.id.title_right).performClick();
        // The title's right button, pressed before pushing, gives the not-started toast; the wait
        // is bounded to 2 seconds and the assert below checks the outcome.
        Harness.idleUntil(() -> "直播暂未开始".equals(ShadowToast.getTextOfLatestToast()), 2000);
        assertEquals("直播暂未开始", ShadowToast.getTextOfLatestToast());
        SurfaceView preview = cast.findViewById(R.id.preview_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(preview)).getFakeSurfaceHolder();
        // Each callback registered on the fake holder is told by hand that the surface was
        // created.
        for (SurfaceHolder.Callback c : holder.getCallbacks()) c.surfaceCreated(holder);
        // A condition that is never true just lets about 200 ms pass while the looper idles.
        Harness.idleUntil(() -> false, 200);
        push.performClick();
        Harness.idleUntil(() -> "直播开始".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("停止直播", push.getText().toString());
        assertEquals(View.VISIBLE, cast.findViewById(R.id.switch_camera).getVisibility());
        cast.findViewById(R.id.switch_camera).performClick();

        push.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm dialog's negative button ends the broadcast here; afterwards the row's
        // status is "5".
        confirm.findViewById(R.id.lib_alert_negative).performClick();
        Harness.idleUntil(cast::isFinishing, 10000);
        assertEquals(Activity.RESULT_OK, shadowOf(cast).getResultCode());
        assertEquals("5", status("3"));
    }
}
