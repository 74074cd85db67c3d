/*
 * Lists the member's self-organized activity applications, filtered by the approval state that
 * matches its tab, and lets the member act on a row. bindData turns each row's status and canSign
 * into a status label, a colour, an optional action button and a failure reason. onClick sends
 * failed rows to CreateActivities and approved rows to CommunityTaskActivity, both started for a
 * result. A successful result only sets isRefresh, and onResume then reloads the list once.
 */
package com.zenrarel.easyCorrection.communityService.selfconstruction;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import chef.com.lib.framework.bean.ListRequestParams;

import com.zenrarel.R;
import com.zenrarel.common.AppContext;
import com.zenrarel.common.ui.BaseListFragment;
import com.zenrarel.easyCorrection.communityService.CommunityTaskActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseApprovalFragment extends BaseListFragment {

    /**
     * Tab index from newInstance: 0 requests every record, and 1 to 3 are sent as the status
     * filter.
     */
    public int position = 0;
    /**
     * Set by onActivityResult and consumed by onResume, so the reload happens when the fragment is
     * shown again.
     */
    public boolean isRefresh = false;

    public static BaseApprovalFragment newInstance(int position){
        BaseApprovalFragment fragment = new BaseApprovalFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position",position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            // Read before super.onCreate so the field already holds the tab index during the base
            // class's setup.
            position = args.getInt("position", 0);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume(){
        super.onResume();
        if(isRefresh){
            // Cleared before refresh so that one result triggers exactly one reload.
            isRefresh = false;
            refresh();
        }
    }

    /**
     * Here position is the row index, which shadows the tab-index field of the same name.
     */
    @Override
    public void bindData(ViewHolder holder, int position) {
        ApprovalHolder mHolder = (ApprovalHolder)holder;

        String activityName = "";
        String teamName = "";
        String activityTime = "";
        String address = "";
        String limitArea = "";
        String reason = "";
        String statusStr = "";
        String btnText = "";
        int color = R.color.color_approval;
        boolean showReason = false;
        try{
            JSONObject jsonObject = getItem(position);
            if(jsonObject.has("activeName")){
                activityName = jsonObject.getString("activeName");
            }
            if(jsonObject.has("orgTeamName")){
                teamName = jsonObject.getString("orgTeamName");
            }
            String beginTime = "";
            String endTime = "";
            if(jsonObject.has("activeBeginTimeString")){
                beginTime = jsonObject.getString("activeBeginTimeString");
            }
            if(jsonObject.has("activeEndTimeString")){
                endTime = jsonObject.getString("activeEndTimeString");
            }
            // Joined even when parts are missing, so a row with neither time shows just "-".
            activityTime = beginTime + "-" +endTime;
            if(jsonObject.has("address")){
                address = jsonObject.getString("address");
            }
            if(jsonObject.has("limitArea")){
                limitArea = jsonObject.getString("limitArea");
            }
            // The server sends this key spelled reson.
            if(jsonObject.has("reson")){
                reason = jsonObject.getString("reson");
            }
            int canSign = 0;
            if(jsonObject.has("canSign")){
                // canSign defaults to 0, which leaves an approved row without an action button.
                canSign = jsonObject.getInt("canSign");
            }

            if(jsonObject.has("status")){
                int status = jsonObject.getInt("status");
                // Status 1 and 4 show as under review, 2 and 5 as passed, and 3 and 6 as failed;
                // only 2 and 3 can get a button. For example, status 2 with canSign 2 shows 去签退,
                // while status 5 never shows a button. A missing or unknown status leaves the
                // label empty in the default colour.
                if(status == 1 || status == 4){
                    statusStr = "审核中";
                    color = R.color.color_approval;
                }else if(status == 2 || status == 5){
                    if(status == 2){
                        if(canSign == 1){
                            btnText = "去签到";
                        }else if(canSign == 2){
                            btnText = "去签退";
                        }
                    }
                    statusStr = "已通过";
                    color = R.color.color_approval_pass;
                }else if(status == 3 || status == 6){
                    if(status == 3){
                        btnText = "重新编辑";
                    }
                    statusStr = "未通过";
                    color = R.color.color_approval_failure;
                    // Only failed rows show the reason views.
                    showReason = true;
                }
            }
        } catch (Exception e) {
            // A parse failure keeps whatever fields were read before it.
            e.printStackTrace();
        }

        mHolder.activityName.setText(TextUtils.isEmpty(activityName)?"":activityName);
        mHolder.teamName.setText(TextUtils.isEmpty(teamName)?"":teamName);
        mHolder.activityTime.setText(TextUtils.isEmpty(activityTime)?"":activityTime);
        mHolder.activityPlace.setText(TextUtils.isEmpty(address)?"":address);
        mHolder.radius.setText(TextUtils.isEmpty(limitArea)?"":limitArea);
        mHolder.failureReasons.setText(TextUtils.isEmpty(reason)?"":reason);
        mHolder.approvalStatus.setText(TextUtils.isEmpty(statusStr)?"":statusStr);
        // color holds a colour resource id, resolved to a colour here.
        mHolder.approvalStatus.setTextColor(getResources().getColor(color));
        // Tags the button with the row index so onClick can look the row up again.
        mHolder.btnApprovalHandle.setTag(position);
        mHolder.btnApprovalHandle.setText(TextUtils.isEmpty(btnText)?"":btnText);
        // The button is hidden whenever no action text was chosen.
        mHolder.btnApprovalHandle.setVisibility(TextUtils.isEmpty(btnText)?View.GONE:View.VISIBLE);
        mHolder.showFailureReasons(showReason);
    }

    @Override
    public ViewHolder getViewHolder(ViewGroup parent) {
        return new ApprovalHolder(LayoutInflater.from(getContext()).inflate(R.layout.fragment_approval_list_item,parent,false));
    }

    @Override
    public void collectionParams(ListRequestParams params) {
        params.put("memberId", AppContext.getMemberId());
        if(position != 0) {
            // For example, tab 2 sends status "2", while tab 0 sends no status parameter.
            params.put("status", "" + position);
        }
    }

    @Override
    protected boolean hasViewPremission() {
        return false;
    }

    @Override
    public String getListUrl() {
        return "TbSelfSupport/listPage.do";
    }

    @Override
    public void onClick(View v) {
        if (R.id.btn_approval_handle == v.getId()) {
            try {
                // The row's status is read again here: 3 or 6 open the edit screen, 2 opens
                // sign-in, and anything else, including a missing status, does nothing.
                int position = (int)v.getTag();
                JSONObject jsonObject = getItem(position);
                int status = -1;
                if(jsonObject.has("status")){
                    status = jsonObject.getInt("status");
                }
                switch (status){
                    case 3:
                    case 6:
                        ReEdit(jsonObject);
                        break;
                    case 2:
                        gotoSigin(jsonObject);
                        break;
                }
            } catch (Exception e) {
                // A bad tag or a JSON error is logged and the click is ignored.
                e.printStackTrace();
            }
        }else{
            super.onClick(v);
        }
    }

    public class ApprovalHolder extends BaseListFragment.ViewHolder{

        public TextView activityName;
        public TextView teamName;
        public TextView activityTime;
        public TextView activityPlace;
        public TextView radius;
        public TextView approvalStatus;
        public TextView btnApprovalHandle;
        public View radius5;
        public TextView textView5;
        public TextView failureReasons;

        public ApprovalHolder(View itemView) {
            super(itemView);
            activityName = itemView.findViewById(R.id.tv_activity_name);
            teamName = itemView.findViewById(R.id.tv_team_name);
            activityTime = itemView.findViewById(R.id.tv_activity_time);
            activityPlace = itemView.findViewById(R.id.tv_activity_place);
            radius = itemView.findViewById(R.id.tv_activity_radius);
            approvalStatus = itemView.findViewById(R.id.tv_approval_status);
            btnApprovalHandle = itemView.findViewById(R.id.btn_approval_handle);
            radius5 = itemView.findViewById(R.id.radius_5);
            textView5 = itemView.findViewById(R.id.textView_5);
            failureReasons = itemView.findViewById(R.id.tv_failure_reasons);
            // Registers the action button through the base holder's helper; onClick tells this
            // button apart by its id.
            setOnClickListener(btnApprovalHandle);
        }

        /**
         * Shows or hides the three failure-reason views together.
         */
        public void showFailureReasons(boolean isShow){
            radius5.setVisibility(isShow?View.VISIBLE:View.GONE);
            textView5.setVisibility(isShow?View.VISIBLE:View.GONE);
            failureReasons.setVisibility(isShow?View.VISIBLE:View.GONE);
        }
    }

    public void ReEdit(JSONObject obj) {
        // Request code 273 lets onActivityResult recognise a return from editing.
        startActivityForResult(initIntent(obj, CreateActivities.class), 273);
    }

    public void gotoSigin(JSONObject obj) {
        try {
            // If supportId is missing, the JSONException is caught and no screen opens.
            String supportId = obj.getString("supportId");
            Intent intent = initIntent(obj, CommunityTaskActivity.class);
            intent.putExtra("showCreate", true);
            intent.putExtra("supportId", supportId);
            // Request code 1003 lets onActivityResult recognise a return from sign-in.
            startActivityForResult(intent, 1003);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both target screens receive the whole row as a JSON string under courseItem.
     */
    public Intent initIntent(JSONObject obj, Class c) {
        Intent intent = new Intent(getActivity(), c);
        intent.putExtra("courseItem", obj.toString());
        return intent;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) return;
        // Any OK result that carries data flags a refresh, and so do the edit and sign-in request
        // codes even without data.
        if (requestCode == 273 || requestCode == 1003 || data != null) {
            isRefresh = true;
        }
    }
}
