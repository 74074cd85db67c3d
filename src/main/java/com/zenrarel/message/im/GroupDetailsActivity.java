/*
 * Shows one IM group's id, icon, members, name, announcement and message-block state, and lets its
 * rows change them. onCreate binds the views, loads the group from the groupId extra and fills the
 * member list once. After each change, show() re-reads the group to refresh the name, announcement
 * and switch. Name, announcement and message search share a text dialog whose OK button routes
 * back to onInput by row id. Clearing history and leaving the group each go through a confirm
 * dialog first.
 */
package com.zenrarel.message.im;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ch.ielse.view.SwitchView;

import chef.com.lib.framework.widget.IosAlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.common.util.Tip;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupManager;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseUser;
import com.zenrarel.R;
import com.zenrarel.common.Contants;
import com.zenrarel.common.entity.EventBean;
import com.zenrarel.common.ui.EventBusActivity;
import com.zenrarel.message.im.adapter.FriendsAdapter;
import com.zenrarel.message.im.bean.FriendInfoBean;
import com.zenrarel.message.im.utils.ChatUserInfoHelper;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Group details (extra groupId), each row acting on the IM group. Leaving the group answers
 * RESULT_OK, so the chat closes too.
 */
public class GroupDetailsActivity extends EventBusActivity {
    ImageView ivLeft;
    TextView tvLeft;
    TextView tvTitle;
    ImageView ivRight;
    TextView tvRight;
    FrameLayout layoutTitle;
    RecyclerView recyclerView;
    TextView tvGroupId;
    ImageView ivIcon;
    AutoLinearLayout layoutIcon;
    TextView tvName;
    AutoLinearLayout layoutName;
    TextView tvPostHasSet;
    AutoLinearLayout layoutPost;
    TextView tvPost;
    AutoLinearLayout layoutGroupNotification;
    AutoLinearLayout linearCloseReceive;
    SwitchView switchView;
    Button btnDelete;

    private String groupId;
    private EMGroup group;
    /**
     * Resolved when the activity object is created, before onCreate runs.
     */
    private EMGroupManager groupManager = EMClient.getInstance().groupManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideToolBar();
        setContentView(R.layout.activity_group_details);
        ButterKnife.bind(this);
        groupId = getIntent().getStringExtra("groupId");
        group = groupManager.getGroup(groupId);
        tvTitle.setText("群详情");
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The switch toggles itself on a tap; the row's action then sets it from the IM.
        switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the switch tap through the row's case, so blocking and unblocking have a
                // single code path.
                onViewClicked(linearCloseReceive);
            }
        });
        tvGroupId.setText(groupId);
        // The placeholder shows while the icon loads and when the helper has no icon for this
        // group.
        Glide.with(this).load(ChatUserInfoHelper.get().getGroupIcon(groupId))
                .apply(RequestOptions.placeholderOf(R.mipmap.ic_post)).into(ivIcon);
        List<FriendInfoBean> members = new ArrayList<>();
        // Each member id becomes a FriendInfoBean. When ChatUserInfoHelper has no user for the id,
        // the id itself is used as the name and the avatar is null.
        for (String name : group.getMembers()) {
            EaseUser user = ChatUserInfoHelper.get().getUser(name);
            FriendInfoBean member = new FriendInfoBean();
            member.setRealName(user == null ? name : user.getUsername());
            member.setSelfHeadImg(user == null ? null : user.getAvatar());
            members.add(member);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new FriendsAdapter(R.layout.item_chat_message, members));
        show();
    }

    private void show() {
        tvName.setText(group.getGroupName());
        // TextUtils.isEmpty counts both null and "" as an unset announcement.
        tvPostHasSet.setText(TextUtils.isEmpty(group.getAnnouncement()) ? "未设置" : "已设置");
        tvPost.setText(group.getAnnouncement());
        // Sets the switch from the IM's blocked flag, overriding whatever state the user's tap
        // left it in.
        switchView.setOpened(group.isMsgBlocked());
    }

    /**
     * Looked up on each use rather than stored. The true argument creates the conversation if it
     * is missing, so clearing or searching also works for a group with no local history.
     */
    private EMConversation conversation() {
        return EMClient.getInstance().chatManager().getConversation(groupId, EMConversation.EMConversationType.GroupChat, true);
    }

    void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_name:
                // The name and announcement dialogs open with the current value, while the search
                // dialog opens empty.
                input("群名称", group.getGroupName(), view.getId());
                break;
            case R.id.layout_post:
                input("群公告", group.getAnnouncement(), view.getId());
                break;
            case R.id.layout_search_message:
                input("查找聊天记录", "", view.getId());
                break;
            case R.id.linear_close_receive:
                // Flips the IM's block state for this group according to its current flag. show()
                // then resets the switch from the flag the group now reports.
                if (group.isMsgBlocked()) {
                    groupManager.unblockGroupMessage(groupId);
                } else {
                    groupManager.blockGroupMessage(groupId);
                }
                show();
                break;
            case R.id.layout_clear:
                new IosAlertDialog(this).builder().setTitle("温馨提示").setMsg("确定清空聊天记录吗？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Removes the conversation's messages. An open ChatActivity shows
                                // the change when it reloads on resume.
                                conversation().clearAllMessages();
                                Tip.show("聊天记录已清空");
                            }
                        }).show();
                break;
            case R.id.btn_delete:
                new IosAlertDialog(this).builder().setTitle("温馨提示").setMsg("确定退出该群吗？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // First leaves the IM group, then deletes the local conversation
                                // together with its messages (true). Next it posts
                                // EVENT_DESTORY_GROUP with the group id on EventBus for other
                                // screens, and finally answers RESULT_OK before closing.
                                groupManager.leaveGroup(groupId);
                                EMClient.getInstance().chatManager().deleteConversation(groupId, true);
                                EventBus.getDefault().post(new EventBean(Contants.EVENT_DESTORY_GROUP, groupId));
                                setResult(RESULT_OK);
                                finish();
                            }
                        }).show();
                break;
            case R.id.layout_icon:
                // The icon, notification and shared-file rows only show a notice and change
                // nothing.
                Tip.show("暂不支持修改群头像");
                break;
            case R.id.layout_group_notification:
                Tip.show("暂无群通知");
                break;
            case R.id.layout_shared_files:
                Tip.show("暂无共享文件");
                break;
        }
    }

    /**
     * rowId and edit are final so the dialog's listener can use them. OK passes the trimmed text
     * to onInput; Cancel does nothing.
     */
    private void input(String title, String text, final int rowId) {
        final EditText edit = new EditText(this);
        edit.setText(text);
        new AlertDialog.Builder(this).setTitle(title).setView(edit).setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onInput(rowId, edit.getText().toString().trim());
                    }
                }).show();
    }

    private void onInput(int rowId, String text) {
        if (rowId == R.id.layout_name) {
            groupManager.changeGroupName(groupId, text);
        } else if (rowId == R.id.layout_post) {
            groupManager.updateGroupAnnouncement(groupId, text);
        } else {
            // Lists every message whose body text contains the query, one per line, in
            // conversation order. For example, the query "ok" over "ok", "no" and "okay" lists
            // "ok" and "okay". An empty query matches every message, because contains("") is true.
            StringBuilder found = new StringBuilder();
            for (EMMessage message : conversation().getAllMessages()) {
                if (message.getBody().getMessage().contains(text)) {
                    found.append(message.getBody().getMessage()).append('\n');
                }
            }
            new AlertDialog.Builder(this).setTitle("查找结果")
                    .setMessage(found.length() == 0 ? "没有找到相关聊天记录" : found).show();
        }
        // Runs after every input, search included, so the rows show the name and announcement as
        // the IM now reports them.
        show();
    }
}
