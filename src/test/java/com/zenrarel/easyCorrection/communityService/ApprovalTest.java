/*
 * Checks the approval records screen, which the creation screen's add menu item opens; each page
 * is a BaseApprovalFragment picked by its position. Page 3 is checked for refused entries and
 * their reasons, page 1 for another entry, and page 2 for an approved one. The approved entry's
 * button leads to the task screen's sign-in. The refused entry's button reopens the creation form,
 * and resubmitting it updates the same selfSupports row.
 */
package com.zenrarel.easyCorrection.communityService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrarel.AppTest;
import com.zenrarel.Harness;
import com.zenrarel.R;
import com.zenrarel.easyCorrection.communityService.selfconstruction.BaseApprovalFragment;
import com.zenrarel.easyCorrection.communityService.selfconstruction.CreateActivities;

import org.junit.Test;

public class ApprovalTest extends AppTest {
    @Test
    public void refusedReEditsAndApprovedGoesToSignIn() throws Exception {
        CreateActivities create = Flow.tile(Flow.hub("1"), 2);
        shadowOf(create).clickMenuItem(R.id.menu_id_add);
        FragmentActivity records = Harness.follow(create, 10000);
        // Waiting for the 夜间巡逻 row first ensures page 3 has loaded before its whole text is read.
        Flow.in(page(records, 3), "夜间巡逻", R.id.btn_approval_handle);
        String refused = Harness.texts(page(records, 3));
        assertTrue(refused.contains("夜间活动不安全") && refused.contains("小区义诊协助") && !refused.contains("社区垃圾分类宣传"));
        assertTrue(Flow.in(page(records, 1), "帮扶独居老人", R.id.tv_approval_status) != null && !Harness.texts(page(records, 1)).contains("夜间巡逻"));

        TextView pass = (TextView) Flow.in(page(records, 2), "社区垃圾分类宣传", R.id.btn_approval_handle);
        assertEquals("去签到", pass.getText().toString());
        pass.performClick();
        CommunityTaskActivity tasks = Harness.follow(records, 10000);
        // The task screen opens on its second page (item 1), where the approved activity's sign-in
        // button is visible.
        assertEquals(1, tasks.mViewPager.getCurrentItem());
        assertEquals(View.VISIBLE, Flow.in(tasks, "社区垃圾分类宣传", R.id.sign_in_btn).getVisibility());

        Flow.in(page(records, 3), "夜间巡逻", R.id.btn_approval_handle).performClick();
        CreateActivities edit = Harness.follow(records, 10000);
        EditText name = edit.findViewById(R.id.et_activity_name);
        assertEquals("夜间巡逻", name.getText().toString());
        name.setText("傍晚巡逻");
        CreateTest.submit(edit);
        // Resubmitting the edited refused entry (supportId 4) renames it in place; its status then
        // reads "1" and its reson is empty.
        assertTrue(Harness.idleUntil(() -> Flow.row("selfSupports", "supportId", "4", "activeName").equals("傍晚巡逻"), 10000));
        assertEquals("1", Flow.row("selfSupports", "supportId", "4", "status"));
        assertFalse(Flow.row("selfSupports", "supportId", "4", "reson").length() > 0);
    }

    /**
     * Returns the view of the attached BaseApprovalFragment whose position equals status, or null
     * when no such fragment is held by the support fragment manager.
     */
    private static View page(FragmentActivity records, int status) {
        for (Fragment f : records.getSupportFragmentManager().getFragments())
            if (f instanceof BaseApprovalFragment && ((BaseApprovalFragment) f).position == status) return f.getView();
        return null;
    }
}
