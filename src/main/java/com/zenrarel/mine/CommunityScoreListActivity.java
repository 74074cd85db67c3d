/*
 * Reuses the active-list screen for community tasks, with two score-list pages and no approval
 * list.
 */
package com.zenrarel.mine;

import android.os.Bundle;

import com.zenrarel.R;

public class CommunityScoreListActivity extends MyActiveActivity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.community_task);
    }

    @Override
    public void initFragments() {
        // Two pages, made from arguments 0 and 1; the meaning of each argument is defined in
        // BaseCommunityScoreList.
        fragments.add(BaseCommunityScoreList.newInstance(0));
        fragments.add(BaseCommunityScoreList.newInstance(1));
    }

    @Override
    public boolean showApprovalList() {
        // Returning false hides the approval list that MyActiveActivity may otherwise offer.
        return false;
    }
}
