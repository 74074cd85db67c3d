/*
 * Binds a list of BannersBean items to item_work rows, loading each item's imgPath into the
 * item_iv image with Glide and one shared rounded-corner transform.
 */
package com.zenrarel.work;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenrarel.R;
import com.zenrarel.common.entity.BannersBean;
import com.zenrarel.utils.GlideRoundTransform;

import java.util.List;

/**
 * 工作adapter
 */

public class WorkAdapter extends BaseQuickAdapter<BannersBean, BaseViewHolder> {

    /**
     * Built once in the constructor and reused for every row, with GlideRoundTransform given 10.
     */
    private final RequestOptions options;

    public WorkAdapter(@Nullable List<BannersBean> data) {
        super(R.layout.item_work, data);
        options = new RequestOptions().transform(new GlideRoundTransform(mContext, 10));
    }

    @Override
    protected void convert(BaseViewHolder helper, BannersBean item) {

        // Each bind starts a new Glide load into the row's image, so a reused row shows the newly
        // bound item's picture.
        Glide.with(mContext).load(item.imgPath).apply(options).into((ImageView) helper.getView(R.id.item_iv));

    }

}
