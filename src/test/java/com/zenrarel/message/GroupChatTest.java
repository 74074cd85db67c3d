/*
 * Checks group chat from the messages tab through the screens and the chat SDK's client: opening
 * the first group in the education list, sending a text that appears under the sender's name, and
 * the group details rows that rename the group, block its messages and leave it. openGroup is
 * shared by both tests and returns the open ChatActivity for member1, while edit finds the text
 * field inside a dialog. Assertions read state back from EMClient's chat and group managers as
 * well as from the views.
 */
package com.zenrarel.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.zenrarel.AppTest;
import com.zenrarel.Harness;
import com.zenrarel.R;
import com.zenrarel.message.im.ChatActivity;
import com.zenrarel.message.im.GroupDetailsActivity;
import com.zenrarel.message.im.utils.ChatUserInfoHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class GroupChatTest extends AppTest {

    /**
     * Grants storage and location permissions, opens the messages tab as member 1 and waits up to
     * 5 s for the group list in the third fragment; the first row must be 北山街道矫正群 and the
     * signed-in chat user member1, and clicking that row opens the chat.
     */
    private ChatActivity openGroup() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION");
        Activity main = MessageTest.messagesTab("1");
        RecyclerView groups = ((FragmentActivity) main).getSupportFragmentManager().getFragments().get(2)
                .getView().findViewById(R.id.education_rv);
        Harness.idleUntil(() -> groups.getChildCount() > 0, 5000);
        assertEquals("北山街道矫正群", ((TextView) groups.getChildAt(0).findViewById(R.id.item_tv_title)).getText().toString());
        assertEquals("member1", EMClient.getInstance().getCurrentUser());
        groups.getChildAt(0).performClick();
        return Harness.follow(main, 5000);
    }

    /**
     * Depth-first search that returns the first EditText in the view tree, or null when there is
     * none; the rename dialog's field is found this way, through the dialog's decor view.
     */
    private static EditText edit(View v) {
        if (v instanceof EditText) return (EditText) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = edit(((ViewGroup) v).getChildAt(i));
            if (e != null) return e;
        }
        return null;
    }

    @Test
    public void sentTextAppearsUnderMemberName() throws Exception {
        ChatActivity chat = openGroup();
        assertTrue(Harness.describe(chat), Harness.describe(chat).contains("[北山街道矫正群]"));
        // The helper maps the id staff3 to the name 王芳.
        assertEquals("王芳", ChatUserInfoHelper.get().getUser("staff3").getUsername());
        ((EditText) chat.findViewById(R.id.chat_input)).setText("大家好");
        chat.findViewById(R.id.chat_send).performClick();
        // A short idle lets the send finish before the conversation is read.
        Harness.idleUntil(() -> false, 200);
        // The last message in conversation g1, read as a group chat without creating the
        // conversation, must come from member1 with the body 大家好.
        List<EMMessage> sent = EMClient.getInstance().chatManager()
                .getConversation("g1", EMConversation.EMConversationType.GroupChat, false).getAllMessages();
        assertEquals("member1", sent.get(sent.size() - 1).getFrom());
        assertEquals("大家好", sent.get(sent.size() - 1).getBody().getMessage());
        // On screen the line appears under the name 张明 rather than under the id member1.
        assertTrue(Harness.describe(chat), Harness.describe(chat).contains("[张明] [大家好]"));
    }

    @Test
    public void detailsRowsActOnTheGroup() throws Exception {
        ChatActivity chat = openGroup();
        // The chat's right tab opens the group details, whose id row must read g1.
        chat.getTabRight().performClick();
        GroupDetailsActivity details = Harness.follow(chat, 5000);
        String groupId = ((TextView) details.findViewById(R.id.tv_group_id)).getText().toString();
        assertEquals("g1", groupId);

        // layout_name opens an AlertDialog; its positive button renames the group both in the
        // group manager and in the row's tv_name.
        details.findViewById(R.id.layout_name).performClick();
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        edit(rename.getWindow().getDecorView()).setText("新群名");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Harness.idleUntil(() -> false, 100);
        assertEquals("新群名", EMClient.getInstance().groupManager().getGroup("g1").getGroupName());
        assertEquals("新群名", ((TextView) details.findViewById(R.id.layout_name).findViewById(R.id.tv_name)).getText().toString());

        details.findViewById(R.id.linear_close_receive).performClick();
        // Blocking is checked straight after the click, before any idle.
        assertTrue(EMClient.getInstance().groupManager().getGroup("g1").isMsgBlocked());
        Harness.idleUntil(() -> false, 100);

        // Confirming the leave dialog finishes the details screen and removes member1 from g1's
        // members.
        details.findViewById(R.id.btn_delete).performClick();
        Dialog leave = ShadowDialog.getLatestDialog();
        leave.findViewById(R.id.lib_alert_positive).performClick();
        assertTrue(details.isFinishing());
        assertTrue(!EMClient.getInstance().groupManager().getGroup("g1").getMembers().contains("member1"));
    }
}
