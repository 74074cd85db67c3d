/*
 * Computes the user agent once, from the package name, in the constructor. Each
 * getDataSourceFactory call returns a new DefaultHttpDataSource factory that sends that agent on
 * the player's HTTP requests.
 */
package com.zenrarel.common;

import android.content.Context;

import chuangyuan.ycj.videolibrary.listener.DataSourceListener;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.Util;

/**
 * Video data source: exoplayer's HTTP source with the app's user agent.
 */
public class Data2Source implements DataSourceListener {
    private final String userAgent;

    public Data2Source(Context context) {
        userAgent = Util.getUserAgent(context, context.getPackageName());
    }

    @Override
    public DataSource.Factory getDataSourceFactory() {
        return new DefaultHttpDataSource.Factory().setUserAgent(userAgent);
    }
}
