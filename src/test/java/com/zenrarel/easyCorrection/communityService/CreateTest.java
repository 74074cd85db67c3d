/*
 * Fills in the self-built activity creation form step by step as member "1" and checks that it
 * submits a row to the server's selfSupports table. Validation toasts are checked as fields are
 * filled. Dates go through a date dialog and then a time dialog, and the city through a two-list
 * picker dialog. The address goes through AMap's tip search, whose answer is handed to the screen
 * directly. submit is shared with ApprovalTest, which resubmits an edited form.
 */
package com.zenrarel.easyCorrection.communityService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Tip;
import com.google.gson.JsonObject;
import com.zenrarel.AppTest;
import com.zenrarel.Harness;
import com.zenrarel.R;
import com.zenrarel.common.entity.JsonBean;
import com.zenrarel.easyCorrection.communityService.selfconstruction.CreateActivities;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

public class CreateTest extends AppTest {
    @Test
    public void createASelfBuiltActivity() throws Exception {
        CreateActivities c = Flow.tile(Flow.hub("1"), 2);
        submit(c);
        // An empty form stops at the first check, the activity name; once name and team are set,
        // the next failing check is the start time.
        assertEquals("请填写活动名称", Flow.toast());
        ((EditText) c.findViewById(R.id.et_activity_name)).setText("社区植树");
        ((EditText) c.findViewById(R.id.et_activity_team_name)).setText("北山志愿队");
        submit(c);
        assertEquals("请选择活动开始时间", Flow.toast());
        pick(c, R.id.tv_start_time, 9);
        pick(c, R.id.tv_end_time, 11);
        // pick sets 2027-03-01 (updateDate's month 2 is March, since months count from 0) at the
        // given hour, so hour 9 shows as 2027-03-01 09:00.
        assertEquals("2027-03-01 09:00", ((TextView) c.findViewById(R.id.tv_start_time)).getText().toString());
        ((EditText) c.findViewById(R.id.et_activity_radius)).setText("300");

        c.findViewById(R.id.et_activity_city).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ListView left = d.findViewById(R.id.lv_left), right = d.findViewById(R.id.lv_right);
        // The left list's first entry selects the province; the right list then offers its cities
        // and, after a city is chosen, its districts, giving 浙江省杭州市西湖区.
        left.performItemClick(null, 0, 0);
        choose(right, "杭州市");
        choose(right, "西湖区");
        assertEquals("浙江省杭州市西湖区", ((TextView) c.findViewById(R.id.et_activity_city)).getText().toString());

        // the keyboard's search key comes with no key event; the search runs, and AMap's error
        // answer (it can't reach its server here) is logged by the screen
        EditText address = c.findViewById(R.id.et_activity_address_detail);
        address.setText("北山街道");
        address.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The wait ends at any LogUtil log line made only of digits.
        assertTrue(Harness.idleUntil(() -> ShadowLog.getLogsForTag("LogUtil").stream().anyMatch(l -> l.msg.matches("\\d+")), 10000));

        // AMap's tip search can't reach its server here: its answer is handed to the screen as it would come
        Tip tip = new Tip();
        tip.setName("北山街道社区服务中心");
        tip.setAddress("曙光路1号");
        tip.setPostion(new LatLonPoint(30.259, 120.148));
        // onGetInputtips is called directly with one tip and code 1000, AMap's success code;
        // picking row 0 of the list dialog it opens fills the address field with the tip's name.
        c.onGetInputtips(Collections.singletonList(tip), 1000);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view)).performItemClick(null, 0, 0);
        assertEquals("北山街道社区服务中心", ((TextView) c.findViewById(R.id.et_activity_address_detail)).getText().toString());

        submit(c);
        assertTrue(Harness.idleUntil(() -> !Flow.rows("selfSupports", "activeName", "社区植树").isEmpty(), 10000));
        JsonObject row = Flow.rows("selfSupports", "activeName", "社区植树").get(0);
        // The saved row carries the county id for the district chosen above, the 11:00 end from
        // the second pick, and the latitude of the tip's point.
        assertEquals("330106", row.get("countyId").getAsString());
        assertEquals("2027-03-01 11:00", row.get("activeEndTimeString").getAsString());
        assertEquals("30.259", row.get("latItude").getAsString());
        assertEquals("1", row.get("status").getAsString());
        // After a successful submit the screen finishes itself.
        assertTrue(Harness.idleUntil(c::isFinishing, 10000));
    }

    /**
     * Package-visible so ApprovalTest can resubmit an edited form the same way.
     */
    static void submit(CreateActivities c) {
        c.findViewById(R.id.btn_submit_approval).performClick();
    }

    /**
     * Opens the date dialog from the field and confirms 2027-03-01, then confirms the time dialog
     * that follows at hour:00. Each Flow.pass(0) runs posted main-looper work, so the next dialog
     * exists before it is fetched.
     */
    private static void pick(CreateActivities c, int id, int hour) {
        c.findViewById(id).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2027, 2, 1);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Flow.pass(0);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, 0);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Flow.pass(0);
    }

    /**
     * Polls because the right list fills asynchronously; the last matching index wins. The
     * one-element array lets the lambda hand its index out. If nothing matches within 10 seconds,
     * at[0] stays -1 and that is the position passed to the click.
     */
    private static void choose(ListView list, String name) {
        int[] at = {-1};
        Harness.idleUntil(() -> {
            for (int i = 0; i < list.getCount(); i++)
                if (name.equals(((JsonBean) list.getItemAtPosition(i)).getName())) at[0] = i;
            return at[0] >= 0;
        }, 10000);
        list.performItemClick(null, at[0], at[0]);
    }
}
