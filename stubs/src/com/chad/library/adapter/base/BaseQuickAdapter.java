// Stand-in for BRVAH 2.x BaseQuickAdapter: a RecyclerView adapter with a header, an empty view, click listeners and expandable items.
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int HEADER = 0x10000111, EMPTY = 0x10000555;
    protected Context mContext;
    protected int mLayoutResId;
    protected List<T> mData;
    private LinearLayout mHeaderLayout;
    private FrameLayout mEmptyLayout;
    private boolean headerAndEmpty;
    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    protected abstract void convert(K helper, T item);

    int typeOf(int index) {
        return 0;
    }

    int layoutOf(int type) {
        return mLayoutResId;
    }

    private int headerCount() {
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    private boolean showEmpty() {
        return mEmptyLayout != null && mData.isEmpty();
    }

    @Override
    public int getItemCount() {
        return showEmpty() ? 1 + (headerAndEmpty ? headerCount() : 0) : headerCount() + mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (showEmpty()) return headerAndEmpty && headerCount() == 1 && position == 0 ? HEADER : EMPTY;
        return position < headerCount() ? HEADER : typeOf(position - headerCount());
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = viewType == HEADER ? mHeaderLayout : viewType == EMPTY ? mEmptyLayout : null;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(layoutOf(viewType), parent, false);
        } else if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // This is always a plain BaseViewHolder cast to K, unlike BRVAH, which builds the holder
        // subclass named by K by reflection, so code expecting a subclass gets a
        // ClassCastException when it receives this holder.
        final K holder = (K) new BaseViewHolder(view);
        holder.adapter = this;
        if (viewType != HEADER && viewType != EMPTY) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null)
                        mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, holder.getLayoutPosition() - headerCount());
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int type = holder.getItemViewType();
        if (type != HEADER && type != EMPTY) convert(holder, mData.get(position - headerCount()));
    }

    void childClick(View v, int layoutPosition) {
        if (mOnItemChildClickListener != null)
            mOnItemChildClickListener.onItemChildClick(this, v, layoutPosition - headerCount());
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void addHeaderView(View header) {
        if (mHeaderLayout == null) {
            mHeaderLayout = new LinearLayout(header.getContext());
            mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
            mHeaderLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        }
        mHeaderLayout.addView(header);
        notifyDataSetChanged();
    }

    public void setHeaderView(View header) {
        if (headerCount() > 0) mHeaderLayout.removeViewAt(0);
        addHeaderView(header);
    }

    public void setHeaderAndEmpty(boolean isHeadAndEmpty) {
        headerAndEmpty = isHeadAndEmpty;
        notifyDataSetChanged();
    }

    public void setEmptyView(View emptyView) {
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(emptyView.getContext());
            mEmptyLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        }
        mEmptyLayout.removeAllViews();
        ViewGroup.LayoutParams lp = emptyView.getLayoutParams();
        mEmptyLayout.addView(emptyView, lp != null ? lp : new FrameLayout.LayoutParams(-1, -1));
        notifyDataSetChanged();
    }

    public void setEmptyView(int layoutResId, ViewGroup viewGroup) {
        setEmptyView(LayoutInflater.from(viewGroup.getContext()).inflate(layoutResId, viewGroup, false));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public void expand(int position) {
        expand(position, true);
    }

    /**
     * Animate is ignored and the whole list is rebound, where BRVAH notifies only the inserted
     * rows; a row that is not an AbstractExpandableItem throws ClassCastException here, where
     * BRVAH does nothing.
     */
    public void expand(int position, boolean animate) {
        int index = position - headerCount();
        AbstractExpandableItem item = (AbstractExpandableItem) mData.get(index);
        if (item.isExpanded()) return;
        mData.addAll(index + 1, item.getSubItems());
        item.setExpanded(true);
        notifyDataSetChanged();
    }

    public void collapse(int position) {
        collapse(position, true);
    }

    /**
     * Animate is ignored here too, and the whole list is rebound rather than only the removed
     * rows.
     */
    public void collapse(int position, boolean animate) {
        int index = position - headerCount();
        AbstractExpandableItem item = (AbstractExpandableItem) mData.get(index);
        if (!item.isExpanded()) return;
        mData.subList(index + 1, index + 1 + openCount(item)).clear();
        notifyDataSetChanged();
    }

    private int openCount(AbstractExpandableItem item) {
        int n = 0;
        if (item.isExpanded()) {
            for (Object sub : item.getSubItems()) {
                n++;
                if (sub instanceof AbstractExpandableItem) n += openCount((AbstractExpandableItem) sub);
            }
        }
        item.setExpanded(false);
        return n;
    }
}
