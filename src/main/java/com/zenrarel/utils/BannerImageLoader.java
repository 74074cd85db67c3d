/*
 * Feeds banner slides into Glide: each slide object must be a BannersBean, whose imgPath is loaded
 * into the slide's ImageView.
 */
package com.zenrarel.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenrarel.common.entity.BannersBean;
import com.youth.banner.loader.ImageLoader;

public class BannerImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Any other object type makes this cast throw ClassCastException.
        BannersBean bannersBean  = (BannersBean)path;
        Glide.with(context).load(bannersBean.imgPath).into(imageView);
    }
}
