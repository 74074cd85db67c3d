/*
 * Backs the left column of a linked selection list. It holds a chain of JsonBean entries, shows
 * each entry's name in a row, and tracks the selected row. addSelectOrg appends an entry and
 * selects it; remove cuts the chain back to a row and selects that row.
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

public class LeftAdapter extends BaseAdapter {
    public List<JsonBean> mDatas = new ArrayList<>();
    private LayoutInflater mInflater;
    /**
     * Index of the selected row. A value of -1 means no row is selected, and getSelectOrg then
     * returns null.
     */
    public int selectPosition = 0;

    public LeftAdapter(Context context, List<JsonBean> values) {
        mDatas.addAll(values);
        this.mInflater = LayoutInflater.from(context);
    }

    public JsonBean getSelectOrg(){
        return selectPosition == -1? null : getItem(selectPosition);
    }

    public void addSelectOrg(JsonBean item){
        if(item == null || mDatas == null || mDatas.size()<=0){
            return;
        }
        // An entry that is already present is ignored, so adding the same entry twice leaves the
        // rows and the selection unchanged.
        if(!mDatas.contains(item)){
            int lastPosition =  getCount() - 1;
            JsonBean lastItem = getItem(lastPosition);
            // When the last entry's street id string matches the new item's street id, the last
            // entry is replaced rather than kept; row 0 is never replaced. Example: [A, B] with a
            // match on B becomes [A, item], with selection 1.
            if(lastPosition != 0 && lastItem.getStreetIdString().equals(item.getStreetId())){
                mDatas.remove(lastPosition);
            }
            mDatas.add(item);
            selectPosition = mDatas.size()-1;
            notifyDataSetChanged();
        }
    }

    public void remove(int position){
        if(position < getCount()){
            selectPosition = position;
            // Works from the end downward so each removal leaves lower indices in place. Example:
            // remove(1) on five rows keeps rows 0 and 1 and selects row 1.
            for (int i = getCount() - 1; i > position; i--) {
                mDatas.remove(i);
            }
            notifyDataSetChanged();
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
        // A row is inflated only when none is offered for reuse. Its TextView is cached in the tag
        // so reused rows skip findViewById.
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
