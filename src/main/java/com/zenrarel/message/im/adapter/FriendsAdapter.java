/*
 * Binds each FriendInfoBean to one contact row. The display name goes to tv_name, and Glide loads
 * an avatar into iv_person_icon. It falls back to the bundled default avatar when the bean has no
 * own image or when anything in the load setup throws.
 */
package com.zenrarel.message.im.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenrarel.R;
import com.zenrarel.message.im.bean.FriendInfoBean;

import java.util.List;

/**
 * 联系人
 */
public class FriendsAdapter extends BaseQuickAdapter<FriendInfoBean, BaseViewHolder> {

    public FriendsAdapter(@LayoutRes int layoutResId, @Nullable List<FriendInfoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FriendInfoBean item) {
        // getName prefers realName, then owner, and otherwise returns an empty string.
        helper.setText(R.id.tv_name, item.getName());

        try {
            // TextUtils.isEmpty covers both null and "", so either case shows the default avatar.
            if (TextUtils.isEmpty(item.getSelfHeadImg())) {
                setDefaultImg(helper);
            } else {
                setHeadImg(helper, item.getSelfHeadImg());
            }
        } catch (Exception e) {
            e.printStackTrace();
            setDefaultImg(helper);
        }
    }

    public void setDefaultImg(BaseViewHolder holder) {
        Glide.with(mContext)
                .load(R.drawable.ease_default_avatar)
                .apply(RequestOptions.placeholderOf(R.drawable.ease_default_avatar))
                .into((ImageView) holder.getView(R.id.iv_person_icon));
    }

    /**
     * The default avatar doubles as the placeholder while the URL loads, so the row never shows an
     * empty image view.
     */
    public void setHeadImg(BaseViewHolder holder, String headImg) {
        Glide.with(mContext)
                .load(headImg)
                .apply(RequestOptions.placeholderOf(R.drawable.ease_default_avatar))
                .into((ImageView) holder.getView(R.id.iv_person_icon));
    }
}
