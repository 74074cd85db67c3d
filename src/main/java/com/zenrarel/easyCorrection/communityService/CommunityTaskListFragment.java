/*
 * Supplies the community task page's endpoints, query parameters and row binding to the shared
 * task-list base fragment. Each row's JSON may keep the activity details under "tbCommunityActive"
 * or at the top level, while sign-in and sign-out times always come from the top level. bind and
 * getPlaceName read the place name the same way. The sign-in state picks which action button a row
 * shows.
 */
package com.zenrarel.easyCorrection.communityService;

import android.text.Html;
import android.view.View;

import chef.com.lib.framework.bean.ListRequestParams;
import chef.com.lib.framework.utils.Utils;

import com.zenrarel.R;
import com.zenrarel.common.AppContext;
import com.zenrarel.common.ui.BaseListFragment;

import org.json.JSONObject;

public class CommunityTaskListFragment extends BaseCommunitTaskFragment {

    /**
     * Not read by any code in this class.
     */
    public boolean isCommunity = true;
    @Override
    public boolean getIsSelf() {
        return false;
    }

    @Override
    public String getListUrl() {
        return "TbMemberActive/listPage.do";
    }

    @Override
    public void collectionParams(ListRequestParams params) {
        // Asks for the current member's tasks with task state "now".
        params.put("memberId",AppContext.getMemberId());
        params.put("taskState","now");
    }

    @Override
    public String getSignInUrl() {
        return  "TbMemberActive/saveSginIn.do";
    }

    @Override
    public String getSignOutUrl() {
        return "TbMemberActive/updateSiginout.do";
    }

    @Override
    public String getOutOfAreaUrl() {
        return "TbMemberActive/calIsoutArea.do";
    }

    @Override
    public void bindData(BaseListFragment.ViewHolder holder, int position) {
        bind(holder,position);
    }
    /**
     * Every field defaults to an empty string, so a missing key or a JSON error leaves blanks in
     * the row rather than failing the bind.
     */
    protected void bind(BaseListFragment.ViewHolder h, int position) {
        String activeName = "";
        String placeName = "";
        String notes = "";
        String organizer = "";
        String createTim = "";
        String startTime = "";
        String endTime = "";
        String signTime = "";
        boolean isSigin = false;
        boolean isSignBack = false;

        CommunityTaskHolder holder = (CommunityTaskHolder) h;
        final JSONObject object = getItem(position);
        try {
            // Read from the outer record first; a "signInTimeString" inside the nested activity,
            // if present, overrides it below.
            if (object.has("signInTimeString")) {
                signTime = object.getString("signInTimeString");
            }
            if (object.has("createTimeString")) {
                createTim = object.getString("createTimeString");
            }

            JSONObject item = null;
            // When there is no nested object, the record itself is read for the activity fields.
            if (object.has("tbCommunityActive")) {
                item = object.getJSONObject("tbCommunityActive");
            } else {
                item = object;
            }
            if (item.has("activeName")) {
                activeName = item.getString("activeName");
            }
            if (item.has("organizer")) {
                organizer = item.getString("organizer");
            }
            if (item.has("activeNotes")) {
                notes = item.getString("activeNotes");
            }
            if (item.has("tbServerPlace")) {
                JSONObject serverPlace = item.getJSONObject("tbServerPlace");
                if (serverPlace.has("placeName")) {
                    placeName = (serverPlace.getString("placeName"));
                }
            }
            if (item.has("beginTimeString")) {
                startTime = item.getString("beginTimeString");
            }
            if (item.has("endTimeString")) {
                endTime = item.getString("endTimeString");
            }
            if (item.has("signInTimeString")){
                signTime = item.getString("signInTimeString");
            }
            if (object.has("signInTimeString")){
                // Sign-in state comes only from the outer record: a non-empty time counts as
                // signed in.
                isSigin = !Utils.isEmpty(object.getString("signInTimeString"));
            }
            if (object.has("signOutTimeString")){
                isSignBack = !Utils.isEmpty(object.getString("signOutTimeString"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.tvTitle.setText(activeName);
        holder.tvTime.setText(createTim);
        holder.tvStartTime.setText(startTime + "-" + endTime);
        holder.tvAddress.setText(placeName);
        holder.tvIntro.setText(Html.fromHtml(notes));
        holder.tvManagePerson.setText(organizer);
        holder.tvSignTime.setText(signTime);
        holder.tvSignTimeTitle.setText("签到时间");

        // Not signed in shows sign-in only; signed in but not out shows sign-back only; signed in
        // and out shows neither.
        holder.signBack.setVisibility(isSigin && !isSignBack ? View.VISIBLE : View.GONE);
        holder.signIn.setVisibility(!isSigin ? View.VISIBLE : View.GONE);
        holder.state.setText("即将开始的任务");
        holder.stateIcon.setImageResource(R.mipmap.begin_state_icon);
        // The row position is stored on each button so the shared click handlers can find this
        // row's record.
        holder.signBack.setTag(position);
        holder.signIn.setTag(position);
        holder.mapGuidance.setTag(position);
    }
    @Override
    public String getPlaceName(JSONObject object) {
        String placeName = "";
        try {
            // As in bind, the details sit under "tbCommunityActive" or at the top level.
            JSONObject communityActive = object.has("tbCommunityActive") ? object.getJSONObject("tbCommunityActive") : object;
            if (communityActive.has("tbServerPlace")) {
                JSONObject serverPlace = communityActive.getJSONObject("tbServerPlace");
                if (serverPlace.has("placeName")) {
                    placeName = (serverPlace.getString("placeName"));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return placeName;
    }

    @Override
    public String getEmptyString() {
        return "社区活动";
    }


}
