package chef.com.lib.framework.widget.autorefresh;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import chef.com.lib.framework.bean.GridPage;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the rows. An LRecyclerView fills it page by page through getNextPage; other lists set
 * them with setDataList.
 */
public abstract class RecyclerViewAdapter<VH extends RecyclerViewHolder, T> extends RecyclerView.Adapter<VH> {
    final List<T> mDataList = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public T getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public void setDataList(List<T> dataList) {
        mDataList.clear();
        if (dataList != null) {
            mDataList.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    public void setmOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Sends clicks and long clicks on the holder's item view to the listener, with its position.
     */
    protected void setDefaultItemClickListener(final VH holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return mOnItemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION
                        && mOnItemClickListener.onItemLongClick(v, holder.getAdapterPosition());
            }
        });
    }

    /**
     * Page pageNumber (from 1) of the rows; called off the main thread. Null or no rows ends the list.
     */
    public GridPage<T> getNextPage(int pageNumber) {
        return null;
    }
}
