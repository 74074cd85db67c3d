/*
 * Robolectric tests of the messages tab. Each test launches the main screen as a member, taps the
 * third tab, opens one message kind by its row, and checks the list and the screen a row leads to.
 * The static helpers messagesTab, kind and titles are chained in that order. kind relies on the
 * fragment at index 2 being the messages tab. Tests that add records to the shared server store
 * take them out again in finally blocks, so later tests see the same data.
 */
package com.zenrarel.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import chef.com.lib.framework.widget.autorefresh.LRecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenrarel.AppTest;
import com.zenrarel.Harness;
import com.zenrarel.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class MessageTest extends AppTest {

    /** The main screen with the messages tab tapped. */
    static Activity messagesTab(String member) throws Exception {
        Activity main = Harness.launchAs(member);
        ((ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(2).performClick();
        // The condition never holds, so this only gives the tab up to 200 of idle time to attach
        // its fragment before callers look it up.
        Harness.idleUntil(() -> false, 200);
        return main;
    }

    /** Opens the message kind (row of the messages tab) and waits for its first page. */
    static RecyclerView kind(Activity main, int row) {
        // Index 2 of the fragment list is taken as the messages fragment; its
        // function_recyclerview holds one row per message kind.
        RecyclerView modules = ((FragmentActivity) main).getSupportFragmentManager().getFragments().get(2)
                .getView().findViewById(R.id.function_recyclerview);
        // Row n starts MessageActivity with type n+1, as threeKindsOpenWithTheirType checks, so
        // row 0 is type 1 and row 2 is type 3.
        modules.getChildAt(row).performClick();
        MessageActivity screen = Harness.follow(main, 5000);
        RecyclerView list = ((LRecyclerView) screen.findViewById(R.id.recycler_view)).getAutoLoadRecyclerView();
        // The wait's result is not checked here; if no row arrives, the title assertions in the
        // callers report it.
        Harness.idleUntil(() -> list.getChildCount() > 0, 5000);
        return list;
    }

    /**
     * Reads item_tv_title from attached children only, so it covers the rows laid out, not every
     * adapter item; toString on the result gives the bracketed form, e.g. one row gives "[title]".
     */
    static List<String> titles(RecyclerView list) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            l.add(((TextView) list.getChildAt(i).findViewById(R.id.item_tv_title)).getText().toString());
        }
        return l;
    }

    @Test
    public void threeKindsOpenWithTheirType() throws Exception {
        Activity main = messagesTab("1");
        RecyclerView modules = ((FragmentActivity) main).getSupportFragmentManager().getFragments().get(2)
                .getView().findViewById(R.id.function_recyclerview);
        // Clicks kind rows 0, 1 and 2 in turn; each click leaves one pending intent, with type
        // "1", "2" and "3".
        for (int i = 0; i < 3; i++) {
            modules.getChildAt(i).performClick();
            // getNextStartedActivity takes the intent off the queue, so each pass reads only the
            // one its own click started.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(MessageActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(String.valueOf(i + 1), next.getStringExtra("type"));
        }
        // Clicking row 1 again and following it to the real screen shows the single entry of type
        // 2.
        assertEquals("[活动报名成功]", titles(kind(main, 1)).toString());

        // turned, the screen keeps one list, of its kind
        MessageActivity turned = Robolectric.buildActivity(MessageActivity.class, new Intent().putExtra("type", "3")).setup().recreate().get();
        List<String> types = new ArrayList<>();
        for (Fragment f : turned.getSupportFragmentManager().getFragments()) if (f instanceof MessageFragment) types.add(((MessageFragment) f).type);
        assertEquals("[3]", types.toString());
    }

    @Test
    public void noticeOpensPostDetail() throws Exception {
        // Row 0 is type 1; member 1's type-1 list holds one notice.
        RecyclerView list = kind(messagesTab("1"), 0);
        assertEquals("[元旦放假通知]", titles(list).toString());
        list.getChildAt(0).performClick();
        // The list's context is the MessageActivity that holds it, so follow starts from that
        // screen rather than from the main screen.
        PostDetailActivity post = Harness.follow((Activity) list.getContext(), 5000);
        // describe's output is also the failure message, so a failed check shows what the detail
        // screen displayed.
        assertTrue(Harness.describe(post), Harness.describe(post).contains("[元旦放假通知]"));
        assertFalse(((TextView) post.findViewById(R.id.tv_time)).getText().toString().isEmpty());
        // The notice body reaches the WebView as HTML data, read back through the shadow's last
        // loaded data.
        assertEquals("<p>元旦期间报到时间顺延。</p>",
                shadowOf((WebView) post.findViewById(R.id.webView)).getLastLoadData().data);
    }

    @Test
    public void activityMessageSignsUp() throws Exception {
        // Row 2 is type 3.
        RecyclerView list = kind(messagesTab("1"), 2);
        assertEquals("[敬老院志愿服务招募]", titles(list).toString());
        list.getChildAt(0).performClick();
        ActiveDetailActivity detail = Harness.follow((Activity) list.getContext(), 5000);
        TextView title = detail.findViewById(R.id.tv_title);
        // The detail title is filled in after a request, so the test waits for non-empty text
        // before reading it.
        Harness.idleUntil(() -> title.getText().length() > 0, 5000);
        assertEquals("敬老院志愿服务", title.getText().toString());
        Button signUp = detail.findViewById(R.id.btn_sign_up);
        // links is the live array inside the server store, so its size follows the sign-ups the
        // server records; the finally block trims it back to before.
        JsonArray links = Harness.server.store().getAsJsonArray("memberActives");
        int before = links.size();
        signUp.performClick();
        // The button turning disabled marks that the sign-up answer has been applied.
        Harness.idleUntil(() -> !signUp.isEnabled(), 5000);
        try {
            assertEquals("已报名", signUp.getText().toString());
            // Exactly one record is appended at index before; e.g. with 3 records before, the new
            // one is links[3] and the size becomes 4.
            assertEquals(before + 1, links.size());
            JsonObject mine = links.get(before).getAsJsonObject();
            assertEquals("1", mine.get("memberId").getAsString());
            assertEquals("2", mine.get("caId").getAsString());
            // opened again, the server's isBm keeps sign-up closed
            Button again = Robolectric.buildActivity(ActiveDetailActivity.class, detail.getIntent()).setup().get()
                    .findViewById(R.id.btn_sign_up);
            assertTrue(Harness.idleUntil(() -> !again.isEnabled() && "已报名".contentEquals(again.getText()), 5000));
        } finally {
            while (links.size() > before) links.remove(before);
        }
    }

    @Test
    public void listLoadsMoreAtTheEnd() throws Exception {
        // Eleven type-1 messages for member 2 are added so that the list needs more than one page.
        JsonArray messages = Harness.server.store().getAsJsonArray("messages");
        List<JsonElement> added = new ArrayList<>();
        for (int i = 0; i < 11; i++) {
            JsonObject m = new JsonObject();
            m.addProperty("msgId", "p" + i);
            m.addProperty("memberId", "2");
            m.addProperty("messageType", 1);
            m.addProperty("messageTitle", "通知" + i);
            m.addProperty("notes", "");
            // createTime falls by one for each i, so p0 through p10 all have distinct times.
            m.addProperty("createTime", 1700000000000L - i);
            messages.add(m);
            added.add(m);
        }
        try {
            RecyclerView list = kind(messagesTab("2"), 0);
            // The first page shows 10 items.
            assertEquals(10, list.getAdapter().getItemCount());
            list.scrollToPosition(9);
            // Scrolling to position 9, the tenth row, must load a second page that brings the
            // count to 12.
            Harness.idleUntil(() -> list.getAdapter().getItemCount() == 12, 5000);
            assertEquals(12, list.getAdapter().getItemCount());
        } finally {
            // Removes each added object again, leaving the store's other messages for later tests.
            for (JsonElement m : added) messages.remove(m);
        }
    }
}
