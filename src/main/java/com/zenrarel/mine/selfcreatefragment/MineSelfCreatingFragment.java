/*
 * Reuses SelfCreatingListFragment, with isShowHandle answering false and getIsMine answering true.
 */
package com.zenrarel.mine.selfcreatefragment;

import com.zenrarel.easyCorrection.communityService.selfconstruction.SelfCreatingListFragment;

public class MineSelfCreatingFragment extends SelfCreatingListFragment {

    @Override
    public boolean isShowHandle() {
        return false;
    }

    @Override
    public boolean getIsMine() {
        return true;
    }

}
