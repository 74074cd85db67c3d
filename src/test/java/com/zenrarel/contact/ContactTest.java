/*
 * Exercises the contacts tab. Staff member 3 sees a collapsible tree of the county office, its
 * people and its street offices, and can dial a person after confirming; member 1 sees only their
 * own street office, and a pull refresh re-reads contacts added to the server's store. The list
 * field is set by open() and read by rows() and tap(), so open() must run first.
 */
package com.zenrarel.contact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenrarel.AppTest;
import com.zenrarel.Harness;
import com.zenrarel.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ContactTest extends AppTest {
    private RecyclerView list;

    private ContactFragment open(String member) throws Exception {
        Activity main = Harness.launchAs(member);
        ((ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(1).performClick();
        // Index 1 in the support fragment manager is taken to be the contacts fragment after the
        // tab click.
        ContactFragment f = (ContactFragment) ((FragmentActivity) main).getSupportFragmentManager().getFragments().get(1);
        list = f.getView().findViewById(R.id.recyclerView);
        Harness.idleUntil(() -> !rows().isEmpty(), 5000);
        return f;
    }

    /**
     * Reads the titles of the rows currently laid out, skipping children without a title view, so
     * rows below the screen are not listed.
     */
    private List<String> rows() {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.tv_title);
            if (t != null) l.add(t.getText().toString());
        }
        return l;
    }

    private void tap(String title) {
        // The title must be among the shown rows; its index in rows() is used as the child index,
        // which holds only while every child has a title.
        list.getChildAt(rows().indexOf(title)).performClick();
        // Runs the main looper for about 100 ms so the tree expands or collapses before the next
        // read.
        Harness.idleUntil(() -> false, 100);
    }

    @Test
    public void staffSeeCountyTreeExpandAndDial() throws Exception {
        open("3");
        assertEquals("[西湖区司法局]", rows().toString());
        tap("西湖区司法局");
        assertEquals("[西湖区司法局, 周科长, 吴干事, 北山街道司法所, 西溪街道司法所]", rows().toString());
        tap("北山街道司法所");
        assertEquals("[西湖区司法局, 周科长, 吴干事, 北山街道司法所, 郑所长, 西溪街道司法所]", rows().toString());
        tap("北山街道司法所");
        assertEquals(5, rows().size());
        tap("西湖区司法局");
        assertEquals("[西湖区司法局]", rows().toString());

        tap("西湖区司法局");
        list.getChildAt(1).findViewById(R.id.item_iv_phone).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("确定要拨打周科长的电话吗？", ((TextView) d.findViewById(R.id.lib_alert_title)).getText().toString());
        // The dial intent follows the dialog's negative button, as this screen lays it out.
        d.findViewById(R.id.lib_alert_negative).performClick();
        Intent dial = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000001", dial.getDataString());
    }

    @Test
    public void memberSeesOwnStreetAndPullRefreshes() throws Exception {
        ContactFragment f = open("1");
        tap("北山街道司法所");
        assertEquals("[北山街道司法所, 郑所长]", rows().toString());

        JsonArray contacts = Harness.server.store().getAsJsonArray("contacts");
        JsonObject added = new JsonObject();
        added.addProperty("realName", "新干事");
        added.addProperty("mobilePhone", "13900000009");
        added.addProperty("areaId", "330106001");
        contacts.add(added);
        // a contact whose name is empty is listed too
        JsonObject unnamed = added.deepCopy();
        unnamed.addProperty("realName", "");
        contacts.add(unnamed);
        try {
            // as the pull gesture ends: the layout tells its listener
            SwipeRefreshLayout pull = f.getView().findViewById(R.id.refreshLayout);
            Field l = SwipeRefreshLayout.class.getDeclaredField("mListener");
            l.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) l.get(pull)).onRefresh();
            // After the refresh the tree is back to the one collapsed street office.
            Harness.idleUntil(() -> rows().equals(List.of("北山街道司法所")), 5000);
            tap("北山街道司法所");
            assertEquals("[北山街道司法所, 郑所长, 新干事, ]", rows().toString());
        } finally {
            // Takes the added contacts out again, even when an assertion fails.
            contacts.remove(added);
            contacts.remove(unnamed);
        }
    }
}
