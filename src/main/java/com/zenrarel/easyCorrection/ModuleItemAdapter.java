/*
 * RecyclerView adapter that shows ModuleItem entries as a title and an icon in
 * layout_function_item and reports taps through OnRecyclerViewItemClick. The adapter keeps its own
 * copy of the list. Each holder captures the click listener and recyclerViewId when it is created,
 * so both setters must run before the RecyclerView creates its holders.
 */
package com.zenrarel.easyCorrection;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import chef.com.lib.framework.bean.ModuleItem;

import com.zenrarel.R;

import java.util.ArrayList;
import java.util.List;

public class ModuleItemAdapter extends RecyclerView.Adapter<ModuleItemAdapter.ItemViewHolder> {
    /**
     * An owned copy. getItems returns this live list, so edits made through it show only after a
     * notify call.
     */
    private final List<ModuleItem> mItems = new ArrayList<>();
    private OnRecyclerViewItemClick mOnRecyclerItemClick;
    private LayoutInflater inflater;
    private int recyclerViewId;

    public void setOnRecyclerItemClick(OnRecyclerViewItemClick onRecyclerItemClick) {
        mOnRecyclerItemClick = onRecyclerItemClick;
    }

    public void setRecyclerViewId(int recyclerViewId) {
        this.recyclerViewId = recyclerViewId;
    }

    public List<ModuleItem> getItems() {
        return mItems;
    }

    /**
     * A null list is ignored and the current items stay; any other list replaces them all.
     */
    public void updateItems(List<ModuleItem> data) {
        if (data != null) {
            mItems.clear();
            mItems.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * The position must lie in 0..size, or ArrayList throws IndexOutOfBoundsException; the whole
     * list is redrawn rather than one row.
     */
    public void addItem(ModuleItem item, int position) {
        mItems.add(position, item);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        mItems.remove(position);
        notifyDataSetChanged();
    }

    public ModuleItem getItem(int position) {
        return mItems.get(position);
    }

    /**
     * items must not be null, since addAll would throw.
     */
    public ModuleItemAdapter(Context context, List<ModuleItem> items) {
        mItems.addAll(items);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = inflater.inflate(R.layout.layout_function_item, parent, false);
        return new ItemViewHolder(v, mOnRecyclerItemClick, recyclerViewId);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        ModuleItem item = mItems.get(position);
        holder.textView.setText(item.getTitle());
        holder.icon.setImageResource(item.getIcon());
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView textView;
        public ImageView icon;
        public View convertView;
        public int recyclerViewId;
        private OnRecyclerViewItemClick onRecyclerItemClick;

        public ItemViewHolder(View itemView, OnRecyclerViewItemClick onRecyclerItemClick, int recyclerViewId) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.title);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            this.recyclerViewId = recyclerViewId;
            this.onRecyclerItemClick = onRecyclerItemClick;
            convertView = itemView;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onRecyclerItemClick != null) {
                // getLayoutPosition gives the row as it is currently laid out; recyclerViewId lets
                // one listener tell several lists apart.
                onRecyclerItemClick.onRecyclerViewItemClick(recyclerViewId, convertView, getLayoutPosition());
            }
        }
    }

    public interface OnRecyclerViewItemClick {
        /**
         * @param recyclerViewId 当前RecyclerView的ID
         * @param itemView       点击的item View
         * @param itemPosition   item index
         */
        void onRecyclerViewItemClick(int recyclerViewId, View itemView, int itemPosition);
    }
}
