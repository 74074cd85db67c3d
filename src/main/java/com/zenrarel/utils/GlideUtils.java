/*
 * Static helpers that load any Glide-accepted source into an ImageView, center-cropped, with the
 * same drawable used while loading and on failure.
 */
package com.zenrarel.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenrarel.R;

public class GlideUtils {

    /**
     * Private constructor, so the class is used only through its static methods.
     */
    private GlideUtils() {
    }

    public static void defaultLoad(Context context,Object url,ImageView iv){
        Glide.with(context).load(url).apply(RequestOptions.placeholderOf(R.drawable.ic_default_image)
                .error(R.drawable.ic_default_image).centerCrop()).into(iv);
    }

    /**
     * Uses the default person icon and turns off Glide animations for avatars.
     */
    public static void avatarLoad(Context context,Object url,ImageView iv){
        Glide.with(context).load(url).apply(RequestOptions.placeholderOf(R.mipmap.ic_default_person)
                .error(R.mipmap.ic_default_person).dontAnimate().centerCrop()).into(iv);
    }

    /**
     * Same as avatarLoad, but the caller's resource id serves as both placeholder and error image.
     */
    public static void load(Context context,Object url,int defaultImg,ImageView iv){
        Glide.with(context).load(url).apply(RequestOptions.placeholderOf(defaultImg)
                .error(defaultImg).dontAnimate().centerCrop()).into(iv);
    }
}
