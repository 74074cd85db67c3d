/*
 * Lists a member's messages through BaseListFragment, which gets its request URL, parameters, row
 * holder and tap handling from the overrides here. The type sent as msgType is copied from the
 * hosting MessageActivity in onCreate. While the fragment is started, an EventBus event with code
 * EVENT_GET_MESSAGE refreshes the list. Each row is read from the item's nested tbMessage object,
 * and tapping a row opens a post or activity screen depending on its messageType.
 */
package com.zenrarel.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import chef.com.lib.framework.bean.ListRequestParams;

import com.blankj.utilcode.util.TimeUtils;
import com.zenrarel.R;
import com.zenrarel.common.AppContext;
import com.zenrarel.common.Contants;
import com.zenrarel.common.entity.EventBean;
import com.zenrarel.common.ui.BaseListFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Description:消息列表
 */

public class MessageFragment extends BaseListFragment {

    /**
     * Sent as msgType. It stays "1" unless the host is a MessageActivity, whose type value
     * replaces it.
     */
    public String type = "1";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof MessageActivity) {
            type = ((MessageActivity) getActivity()).type;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, so events posted while the fragment is
        // stopped are not delivered and cause no refresh.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(EventBean bean) {
        // Other event codes are ignored.
        if (bean.code == Contants.EVENT_GET_MESSAGE) {
            refresh();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // This text is shown by the list when there are no rows.
        mLRecyclerView.setEmptyMessage("暂无消息");
        return rootView;
    }

    @Override
    public ViewHolder getViewHolder(ViewGroup parent) {
        return new MessageViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.rv_item_message, parent, false));
    }

    @Override
    public void collectionParams(ListRequestParams parmas) {
        // Adds the member id and the type chosen in onCreate to the list request.
        parmas.put("memberId", AppContext.getMemberId());
        parmas.put("msgType",type);
    }

    @Override
    public String getListUrl() {
        return "TbMemberMsg/listPage.do";
    }

    @Override
    public String getEmptyString() {
        return "消息";
    }

    @Override
    protected void gotoDetail(int position,JSONObject object) {
        // Only types 1 and 3 open a screen. Type 1 passes the title, a relative time from
        // createTime and the HTML notes to PostDetailActivity. Type 3 passes relateId as the
        // "active_id" that ActiveDetailActivity reads. Any other type, such as 2, does nothing.
        int messageType = object.optJSONObject("tbMessage").optInt("messageType");
        switch (messageType) {
            case 1:
                Intent postDetailIntent = new Intent(getToolBarActivity(), PostDetailActivity.class);
                postDetailIntent.putExtra("postTitle", object.optJSONObject("tbMessage").optString("messageTitle"));
                postDetailIntent.putExtra("time", TimeUtils.getFriendlyTimeSpanByNow(object.optJSONObject("tbMessage").optLong("createTime")));
                postDetailIntent.putExtra("html", object.optJSONObject("tbMessage").optString("notes"));
                startActivity(postDetailIntent);
                break;
            case 3:
                Intent intent = new Intent(getToolBarActivity(), ActiveDetailActivity.class);
                intent.putExtra("active_id", object.optJSONObject("tbMessage").optString("relateId"));
                startActivity(intent);
                break;
        }
    }

    @Override
    public void bindData(ViewHolder holder, int position) {
        MessageViewHolder messageViewHolder = (MessageViewHolder) holder;
        JSONObject object = getItem(position);
        // These defaults stay for any field absent from tbMessage, and for every field after one
        // that fails to read: empty text, time 0, type 0 and not read.
        String title = "";
        String content = "";
        long createTime = 0;
        int messageType = 0;
        int isRead = 0;
        try {
            if (object.has("tbMessage")) {
                JSONObject tbMessage = object.getJSONObject("tbMessage");
                if (tbMessage.has("messageTitle"))
                    title = tbMessage.getString("messageTitle");
                if (tbMessage.has("notes"))
                    content = tbMessage.getString("notes");
                if (tbMessage.has("createTime"))
                    createTime = tbMessage.getLong("createTime");
                if (tbMessage.has("messageType"))
                    messageType = tbMessage.getInt("messageType");
                if (tbMessage.has("isRead"))
                    isRead = tbMessage.getInt("isRead");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        messageViewHolder.tvTitle.setText(title);
        // fromHtml followed by toString shows the notes as plain text with the markup removed.
        messageViewHolder.tvContent.setText(Html.fromHtml(content).toString());
        messageViewHolder.tvTime.setText(TimeUtils.getFriendlyTimeSpanByNow(createTime));
        // The badge is visible only when isRead is 1, and hidden otherwise, including when the
        // field is missing.
        messageViewHolder.tvUnread.setVisibility(isRead == 1 ? View.VISIBLE : View.GONE);

        // Types 1 to 3 each set an icon. Type 0 or any other value sets none, so the row keeps
        // whatever image its recycled holder last showed.
        switch (messageType) {
            case 1:
                messageViewHolder.icon.setImageResource(R.mipmap.ic_system_message);
                break;
            case 2:
                messageViewHolder.icon.setImageResource(R.mipmap.ic_active);
                break;
            case 3:
                messageViewHolder.icon.setImageResource(R.mipmap.ic_educational_activities);
                break;

        }
    }

    /**
     * Looks up the row's child views once per inflated item, so bindData only sets their content.
     */
    public class MessageViewHolder extends ViewHolder {

        public ImageView icon;
        public TextView tvTitle, tvTime, tvContent, tvUnread;

        public MessageViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.item_iv_icon);
            tvTitle = (TextView) itemView.findViewById(R.id.item_tv_title);
            tvTime = (TextView) itemView.findViewById(R.id.item_tv_time);
            tvContent = (TextView) itemView.findViewById(R.id.item_tv_content);
            tvUnread = (TextView) itemView.findViewById(R.id.item_tv_unread);
        }
    }
}
