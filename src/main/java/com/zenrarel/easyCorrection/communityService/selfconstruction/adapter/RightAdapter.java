/*
 * Backs the right column of the linked list. It shows each JsonBean's name in a flat list whose
 * contents callers replace through updateData. It keeps no selection, and its rows are built the
 * same way as the left column's.
 */
package com.zenrarel.easyCorrection.communityService.selfconstruction.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrarel.R;
import com.zenrarel.common.entity.JsonBean;

import java.util.ArrayList;
import java.util.List;

public class RightAdapter extends BaseAdapter {
    public List<JsonBean> mDatas = new ArrayList<>();
    private LayoutInflater mInflater;

    public RightAdapter(Context context, List<JsonBean> values) {
        mDatas.addAll(values);
        mInflater = LayoutInflater.from(context);
    }

    /**
     * A null list is ignored and the current rows stay. An empty list clears the rows. Any other
     * list replaces all rows and refreshes the view.
     */
    public void updateData(List<JsonBean> beanList){
        if(beanList != null){
            if(mDatas.size()>0){
                mDatas.clear();
            }
            mDatas.addAll(beanList);
            notifyDataSetChanged();
        }
    }

    public void clear(){
        if(mDatas.size()>0){
            mDatas.clear();
        }
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public JsonBean getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A fresh row is inflated only when there is none to reuse. Its TextView is kept in the
        // view's tag so later calls can reuse it.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_three_linkage_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        JsonBean bean = getItem(position);
        viewHolder.mText.setText(bean.getName());

        return convertView;
    }


    public class ViewHolder {
        TextView mText;

        public ViewHolder(View item) {
            this.mText = (TextView) item.findViewById(R.id.id_item_text);
        }
    }
}
