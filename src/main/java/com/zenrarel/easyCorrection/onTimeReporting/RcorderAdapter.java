/*
 * Fills each row of the check-in history: the day, a success or failure label, the slot's start
 * and end times, and the check-in time.
 */
package com.zenrarel.easyCorrection.onTimeReporting;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenrarel.R;

public class RcorderAdapter extends BaseQuickAdapter<CheckInBean, BaseViewHolder> {

    public RcorderAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, CheckInBean item) {
        boolean check = false;
        String startTimeStr = "";
        String endTimeStr = "";
        String checkInTimeStr = "";
        String dayStr = "";
        // A null item keeps the defaults, so its row shows blank times and counts as a failure.
        if (item != null) {
            check = item.isCheck();
            startTimeStr = item.getStartTimeString();
            endTimeStr = item.getEndTimeString();
            checkInTimeStr = item.getCheckInTimeString();
            dayStr = item.getDay();
        }

        // A signed record gets the selected-tab color and the success text; any other record gets
        // the progress color and the failure text.
        int color = check ? R.color.color_tab_select_txt : R.color.color_progress;
        String content = check ? "成功" : "失败";
        helper.setText(R.id.tv_day_one, dayStr);
        TextView textSign = helper.getView(R.id.tv_sign_state);
        textSign.setTextColor(mContext.getResources().getColor(color));
        helper.setText(R.id.tv_sign_state, content);
        helper.setText(R.id.tv_start_time, "开始时间：" + startTimeStr);
        helper.setText(R.id.tv_end_time, "结束时间：" + endTimeStr);
        // An empty or null check-in time leaves this line blank instead of showing the label with
        // no value.
        String signStr = TextUtils.isEmpty(checkInTimeStr) ? "" : "签到时间：" + checkInTimeStr;
        helper.setText(R.id.tv_sign_time, signStr);

    }
}
