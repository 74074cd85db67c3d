/*
 * BaseQuickAdapter calls convert for each row with its PoiItem. The layout passed to the
 * constructor must contain tv_poi_title and tv_poi_snippet, which receive the POI's title and
 * snippet.
 */
package com.zenrarel.easyCorrection;

import android.support.annotation.Nullable;

import com.amap.api.services.core.PoiItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenrarel.R;

import java.util.List;

/**
 * Nearby places of MapActivity: each row shows the POI's name and address.
 */
public class AddressAdapter extends BaseQuickAdapter<PoiItem, BaseViewHolder> {

    public AddressAdapter(int layoutResId, @Nullable List<PoiItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PoiItem item) {
        helper.setText(R.id.tv_poi_title, item.getTitle()).setText(R.id.tv_poi_snippet, item.getSnippet());
    }
}
