/*
 * Configures list requests for self-built community activities and renders each returned JSON item
 * as a task row. onCreate reads an optional "supportId" extra from the host activity's intent.
 * collectionParams sends the member id, a finish flag taken from getIsMine, and a fixed status
 * "2". bind copies optional item fields into the holder, using defaults where a field is missing.
 * It then picks the state text and icon from activeStatus and shows at most one of the sign-in and
 * sign-back buttons according to canSign. The URL getters return fixed relative paths under
 * TbSelfSupport.
 */
package com.zenrarel.easyCorrection.communityService.selfconstruction;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import chef.com.lib.framework.bean.ListRequestParams;

import com.zenrarel.R;
import com.zenrarel.common.AppContext;
import com.zenrarel.easyCorrection.communityService.BaseCommunitTaskFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class SelfCreatingListFragment extends BaseCommunitTaskFragment {
    /**
     * Stays empty unless the host activity's intent carries a "supportId" extra.
     */
    String supportId = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        if (intent.hasExtra("supportId")) {
            supportId = getActivity().getIntent().getStringExtra("supportId");
        }
    }

    @Override
    public void collectionParams(ListRequestParams params) {
        params.put("memberId", AppContext.getMemberId());
        // getIsMine returns false in this class, so "0" is sent unless a subclass overrides it.
        params.put("isFinish", getIsMine() ? "1" : "0");
        params.put("status", "2");
    }

    @Override
    public String getPlaceName(JSONObject json) {
        // getString throws JSONException when "address" is absent; that is caught here, so a
        // missing key yields "".
        String address = "";
        try {
            address = json.getString("address");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return address;
    }

    @Override
    public void bindData(ViewHolder holder, int position) {
        bind(holder, position);
    }

    /**
     * Each field is read only when present and otherwise keeps its default. All reads share one
     * catch, so the first failing read skips every later one. For example, a non-numeric
     * activeStatus makes getInt throw, and the sign times and canSign then stay at "", "" and 0.
     */
    protected void bind(ViewHolder viewHolder, int position) {
        CommunityTaskHolder holder = (CommunityTaskHolder) viewHolder;
        JSONObject item = getItem(position);

        String activeName = "";
        String applyTimeString = "";
        String orgTeamName = "";
        String address = "";
        String activeBeginTimeString = "";
        String activeEndTimeString = "";
        // The default 1 falls into the upcoming-task branch below.
        int activeStatus = 1;
        String signInTimeString = "";
        String signOutTimeString = "";
        // The default 0 hides both the sign-in and sign-back buttons.
        int canSign = 0;
        try {
            if (item.has("activeName")) {
                activeName = item.getString("activeName");
            }

            if (item.has("applyTimeString")) {
                applyTimeString = item.getString("applyTimeString");
            }

            if (item.has("orgTeamName")) {
                orgTeamName = item.getString("orgTeamName");
            }

            if (item.has("address")) {
                address = item.getString("address");
            }

            if (item.has("activeBeginTimeString")) {
                activeBeginTimeString = item.getString("activeBeginTimeString");
            }

            if (item.has("activeEndTimeString")) {
                activeEndTimeString = item.getString("activeEndTimeString");
            }

            if (item.has("activeStatus")) {
                activeStatus = item.getInt("activeStatus");
            }

            if (item.has("signInTimeString")) {
                signInTimeString = item.getString("signInTimeString");
            }
            if (item.has("signOutTimeString")) {
                signOutTimeString = item.getString("signOutTimeString");
            }
            if (item.has("canSign")) {
                canSign = item.getInt("canSign");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.tvTitle.setText(activeName);
        holder.tvTime.setText(applyTimeString);
        // Team name goes into tvAddress and address into tvIntro, matching the captions
        // SelfCreatingHolder sets on textView_1 and textView_2.
        holder.tvAddress.setText(orgTeamName);
        holder.tvIntro.setText(address);
        // Begin "09:00" and end "11:00" give "09:00-11:00"; if both are missing, only "-" is
        // shown.
        holder.tvStartTime.setText(activeBeginTimeString + "-" + activeEndTimeString);
        holder.tvSignTime.setText(signInTimeString);
        holder.tvSignTimeTitle.setText("签到时间");

        //活动状态
        int stateIcon = 0;
        String stateStr = "";

        // Only status 2 selects the running icon and text; every other value, including the
        // default 1, selects the upcoming ones.
        if (activeStatus == 2) {
            //进行中
            stateIcon = R.mipmap.starting_task_icon;
            stateStr = "正在进行的任务";
        } else {
            stateStr = "即将开始的任务";
            stateIcon = R.mipmap.begin_state_icon;
        }

        // canSign 2 shows sign-back and 1 shows sign-in, so the two are never visible together;
        // any other value hides both.
        holder.signBack.setVisibility(canSign == 2 ? View.VISIBLE : View.GONE);
        holder.signIn.setVisibility(canSign == 1 ? View.VISIBLE : View.GONE);


        holder.state.setText(stateStr);
        holder.stateIcon.setImageResource(stateIcon);

        // The row position is stored as a tag so code that receives only the clicked view can find
        // this row's item.
        holder.signBack.setTag(position);
        holder.signIn.setTag(position);
        holder.mapGuidance.setTag(position);
    }

    @Override
    public ViewHolder getViewHolder(ViewGroup parent) {
        // attachToRoot is false, so the parent's layout params are applied but the list attaches
        // the row itself.
        return new SelfCreatingHolder(getLayoutInflater().inflate(R.layout.community_task_item, parent, false));
    }

    @Override
    public String getEmptyString() {
        return "自建活动";
    }

    @Override
    public boolean getIsSelf() {
        return true;
    }

    @Override
    public String getListUrl() {
        return "TbSelfSupport/listPage.do";
    }

    /**
     * Controls the "isFinish" parameter sent in collectionParams.
     */
    public boolean getIsMine() {
        return false;
    }

    /**
     * Reuses the shared task-item layout: it relabels two captions and hides the manager field and
     * the third row's dot and caption.
     */
    public class SelfCreatingHolder extends CommunityTaskHolder {
        public SelfCreatingHolder(View v) {
            super(v);

            ((TextView) v.findViewById(R.id.textView_1)).setText("组织团队：");
            ((TextView) v.findViewById(R.id.textView_2)).setText("详细地址：");
            tvManagePerson.setVisibility(View.GONE);
            v.findViewById(R.id.radius_3).setVisibility(View.GONE);
            v.findViewById(R.id.textView_3).setVisibility(View.GONE);
        }
    }

    /**
     * This and the next two getters return fixed relative paths for sign-in, sign-out and the
     * out-of-area check.
     */
    @Override
    public String getSignInUrl() {
        return "TbSelfSupport/signIn.do";
    }

    @Override
    public String getSignOutUrl() {
        return "TbSelfSupport/siginOut.do";
    }

    @Override
    public String getOutOfAreaUrl() {
        return "TbSelfSupport/calIsoutArea.do";
    }
}
