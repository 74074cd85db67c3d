/*
 * Shows and sends the text messages of one IM group conversation. onCreate resolves the group and
 * its local conversation from the group id extra, builds the message list adapter and wires the
 * send button. onResume sets the title from the group's name and reloads every stored message. A
 * successful send clears the input and reloads again on the main thread. When the details screen
 * answers RESULT_OK, this screen closes as well.
 */
package com.zenrarel.message.im;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.util.Tip;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseUser;
import com.zenrarel.R;
import com.zenrarel.common.ui.EventBusActivity;
import com.zenrarel.message.im.utils.ChatUserInfoHelper;

/**
 * Group chat: extras chat_user_id (the group id), chat_group_name, memberType, chatType (2 = group).
 * Names and avatars of the senders come from ChatUserInfoHelper; the title bar's right text opens
 * GroupDetailsActivity, which answers RESULT_OK when the member has left the group.
 */
public class ChatActivity extends EventBusActivity {
    private String groupId;
    private EMGroup group;
    private EMConversation conversation;
    private RecyclerView list;
    private EditText input;
    private BaseQuickAdapter<EMMessage, BaseViewHolder> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        groupId = getIntent().getStringExtra("chat_user_id");
        group = EMClient.getInstance().groupManager().getGroup(groupId);
        // The IM knows the group by id only until someone names it.
        if (TextUtils.isEmpty(group.getGroupName())) {
            // Renames the IM group from the chat_group_name extra, but only when the group has no
            // name yet.
            EMClient.getInstance().groupManager().changeGroupName(groupId, getIntent().getStringExtra("chat_group_name"));
        }
        // The true argument makes the chat manager create the conversation when none is stored, so
        // conversation can be used before the first message exists.
        conversation = EMClient.getInstance().chatManager().getConversation(groupId, EMConversation.EMConversationType.GroupChat, true);
        getTabRight().setText("群详情");
        getTabRight().setVisibility(View.VISIBLE);
        getTabRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(ChatActivity.this, GroupDetailsActivity.class).putExtra("groupId", groupId), 1);
            }
        });
        list = findViewById(R.id.chat_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<EMMessage, BaseViewHolder>(R.layout.item_chat_message) {
            @Override
            protected void convert(BaseViewHolder helper, EMMessage item) {
                // A sender unknown to ChatUserInfoHelper falls back to their IM id as the name.
                // Glide then gets a null model, so the placeholder avatar is shown.
                EaseUser user = ChatUserInfoHelper.get().getUser(item.getFrom());
                helper.setText(R.id.tv_name, user == null ? item.getFrom() : user.getUsername())
                        .setText(R.id.tv_content, item.getBody().getMessage());
                Glide.with(ChatActivity.this)
                        .load(user == null ? null : user.getAvatar())
                        .apply(RequestOptions.placeholderOf(R.drawable.ease_default_avatar))
                        .into((ImageView) helper.getView(R.id.iv_person_icon));
            }
        };
        list.setAdapter(adapter);
        input = findViewById(R.id.chat_input);
        findViewById(R.id.chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so input made only of spaces becomes empty and send drops it.
                send(input.getText().toString().trim());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        setTitle(group.getGroupName());
        refresh();
    }

    private void refresh() {
        adapter.setNewData(conversation.getAllMessages());
        // Jumps to the last item so the newest message is at the bottom.
        list.scrollToPosition(adapter.getItemCount() - 1);
    }

    private void send(String text) {
        // Empty text is not sent, and the input is left untouched.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(text, groupId);
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                // The status callback is not tied to the main thread, so the view updates are
                // posted to it. The input is cleared only after a successful send, so a failed
                // text stays in the box for another try.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        input.setText("");
                        refresh();
                    }
                });
            }

            @Override
            public void onError(int code, String error) {
                Tip.show("发送失败：" + error);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        // The send result arrives later through the callback set above, not from this call.
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked. Any result of RESULT_OK from a screen started for
        // result closes the chat, and the only one started is GroupDetailsActivity.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }
}
