/*
 * Shows one full-screen drawable as a fragment. getInstance stores the drawable id in the
 * arguments bundle under "imageRes", and onCreateView reads it back to build a centre-cropped
 * ImageView that fills its container.
 */
package com.zenrarel.common.ui;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class YindaoFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This relies on the fragment being built through getInstance. A fragment created without
        // arguments has null getArguments() and fails here.
        int imageRes = getArguments().getInt("imageRes");
        ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(imageRes);
        return imageView;
    }

    public static YindaoFragment getInstance(@DrawableRes int imageRes) {
        YindaoFragment fragment = new YindaoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("imageRes", imageRes);
        fragment.setArguments(bundle);
        return fragment;
    }
}
