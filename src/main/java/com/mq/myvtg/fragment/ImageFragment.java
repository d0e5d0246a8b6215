/*
 * Shows one image full screen from base64 data set through setImageUrl, and closes when the image
 * or its background is tapped. onCreateView returns BaseFragment's rootView when it is set;
 * otherwise it inflates the layout and decodes the image.
 */
package com.mq.myvtg.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.util.BitmapUtils;
import com.telnemex.app.myunitel.R;

public class ImageFragment extends BaseFragment {

    /**
     * Holds base64 image data rather than a URL, because it is decoded with
     * BitmapUtils.decodeBase64Bitmap.
     */
    private String imageUrl;


    private View createViews(int layout, LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(layout, container, false);
        ImageView imgLogo = (ImageView) v.findViewById(R.id.img);
        // Decoded from imageUrl at view creation, so setImageUrl must be called before the view is
        // built.
        imgLogo.setImageBitmap(BitmapUtils.decodeBase64Bitmap(imageUrl));

        imgLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        // Taps outside the image close the screen as well.
        v.findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        return v;
    }

    public ImageFragment setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When rootView is already set, it is returned without inflating or decoding again.
        if (rootView != null) return rootView;
        return createViews(R.layout.activity_image, inflater, container);
    }
}
