/*
 * A Glide bitmap transformation that rounds the corners with TransformationUtils.roundedCorners
 * and ignores the requested output width and height.
 */
package com.zenrarel.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Rounds the image's corners by radius pixels. The context is not used (callers may pass null).
 */
public class GlideRoundTransform extends BitmapTransformation {
    /**
     * Corner radius in pixels, which is also part of the disk cache key.
     */
    private final int radius;

    public GlideRoundTransform(Context context, int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key joins the class name and the radius, so images rounded with different radii are
        // cached apart. For example, radius 8 hashes the bytes of "GlideRoundTransform8".
        messageDigest.update(("GlideRoundTransform" + radius).getBytes());
    }
}
