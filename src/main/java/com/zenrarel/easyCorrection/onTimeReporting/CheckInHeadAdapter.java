/*
 * Fills the grid of open check-in slots. Each cell shows the slot's start and end times and an
 * icon marking it as signed or not yet signed.
 */
package com.zenrarel.easyCorrection.onTimeReporting;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenrarel.R;

import java.util.List;

public class CheckInHeadAdapter extends BaseQuickAdapter<CheckInBean, BaseViewHolder> {

    public CheckInHeadAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CheckInBean item) {
        helper.setText(R.id.tv_start_time, item.getStartTimeString()).setText(R.id.tv_end_time, item.getEndTimeString());
        ImageView view = helper.getView(R.id.iv_check_in);
        view.setImageResource(item.isCheck() ? R.mipmap.icon_has_sigined : R.mipmap.icon_check_in);
        // Registers the icon as a child click target so the activity's item child listener
        // receives taps on it.
        helper.addOnClickListener(R.id.iv_check_in);
    }
}
