/*
 * Lists the current member's activities from TbMemberActive/listPage.do, filtered by memberId, and
 * fills each row of the inherited community-task holder. bindData reads activity details from the
 * nested tbCommunityActive object and the sign-in and sign-out times from the item itself. Each
 * value defaults to an empty string, and long names are shortened before the texts are set.
 */
package com.zenrarel.mine.selfcreatefragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import chef.com.lib.framework.bean.ListRequestParams;

import com.zenrarel.common.AppContext;
import com.zenrarel.common.ui.BaseListFragment;
import com.zenrarel.easyCorrection.communityService.BaseCommunitTaskFragment;

import org.json.JSONObject;

/**
 * 我的活动列表
 */

public class MyActiveFragment extends BaseCommunitTaskFragment {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Gives the list a light grey background behind its rows.
        mLRecyclerView.setBackgroundColor(Color.parseColor("#f0f0f0"));
    }

    @Override
    public void collectionParams(ListRequestParams params) {
        // Limits the list request to the logged-in member by its id.
        params.put("memberId", AppContext.getMemberId());
    }

    @Override
    public void bindData(BaseListFragment.ViewHolder viewHolder, int position) {
        CommunityTaskHolder holder = (CommunityTaskHolder)viewHolder;
        JSONObject object = getItem(position);
        String activeName = "";
        String beginTimeString = "";
        String placeName = "";
        String activeNotes = "";
        String organizer = "";
        String signInTimeString = "";
        String signOutTimeString = "";
        try {
            if (object.has("tbCommunityActive")) {
                JSONObject activeObject = object.optJSONObject("tbCommunityActive");
                if (activeObject.has("activeName")) {
                    activeName = activeObject.getString("activeName");
                }
                if (activeObject.has("beginTimeString")) {
                    beginTimeString = activeObject.getString("beginTimeString");
                }
                if (activeObject.has("tbServerPlace")) {
                    JSONObject jsonObject = activeObject.getJSONObject("tbServerPlace");
                    if (jsonObject.has("placeName")) {
                        placeName = jsonObject.getString("placeName");
                    }
                }
                if (activeObject.has("activeNotes")) {
                    activeNotes = activeObject.getString("activeNotes");
                }
                if (activeObject.has("organizer")) {
                    organizer = activeObject.getString("organizer");
                }

                // The sign times sit on the item, not on the activity, but are read only when
                // tbCommunityActive exists.
                if (object.has("signInTimeString")) {
                    signInTimeString = object.getString("signInTimeString");
                }
                if (object.has("signOutTimeString")) {
                    signOutTimeString = object.getString("signOutTimeString");
                }
            }


        } catch (Exception e) {
            // A parse error stops reading at that point; fields read before it keep their values
            // and the rest stay empty.
            e.printStackTrace();
        }
        // Names over 10 characters become their first 8 plus "...", e.g. a 12-character name shows
        // as 11 characters; a 10-character name stays whole.
        if (!TextUtils.isEmpty(activeName) && activeName.length() > 10) {
            activeName = activeName.substring(0, 8) + "...";
        }

        holder.tvTitle.setText(activeName);
        holder.tvTime.setText(beginTimeString);
        holder.tvAddress.setText(placeName);
        // Activity notes may hold HTML; fromHtml renders it and toString drops the markup, leaving
        // plain text.
        holder.tvIntro.setText(Html.fromHtml(activeNotes).toString());
        holder.tvManagePerson.setText(organizer);
        // Shown as in/out; with neither time present the row reads just "/".
        holder.tvSignTime.setText(signInTimeString + "/" + signOutTimeString);

    }

    @Override
    public String getEmptyString() {
        return "我的活动";
    }

    @Override
    public String getListUrl() {
        return "TbMemberActive/listPage.do";
    }
    @Override
    public boolean isShowHandle() {
        return false;
    }


    /**
     * Only delegates to the base class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
