/*
 * A BaseListFragment subclass whose hooks supply no view holder and no list URL, and whose binding
 * and parameter methods do nothing.
 */
package com.zenrarel.easyCorrection;

import android.view.ViewGroup;

import chef.com.lib.framework.bean.ListRequestParams;

import com.zenrarel.common.ui.BaseListFragment;

public class PoiFragment extends BaseListFragment {

    public PoiFragment() {
    }

    @Override
    public BaseListFragment.ViewHolder getViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public String getListUrl() {
        return null;
    }

    @Override
    public void bindData(ViewHolder viewHolder, int position) {

    }

    @Override
    public void collectionParams(ListRequestParams params) {

    }
}
