/*
 * Shows the detail screen for one notification. The caller sets the title, description and image
 * URL through chained setters. onCreateView returns any rootView already held; otherwise
 * createViews inflates the layout, binds the image and web view, loads the image and renders the
 * description as HTML. getTitle gives the stored title to the header that setupHeader draws.
 */
package com.mq.myvtg.fragment.tabmore;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.util.DialogUtils;
import com.telnemex.app.myunitel.R;

import org.apache.commons.lang.StringEscapeUtils;

public class FrgmtNotificationDetail extends BaseFragment {
    private String title;
    private String description;
    private String imageUrl;

    WebView desc;

    ImageView image;

    @SuppressLint("WrongConstant")
    private View createViews(int layoutId, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(layoutId, container, false);
        ButterKnife.bind(this, view);
        setupHeader(view);
        // The image loads on its own, before the web view is set up, and whether a description
        // exists makes no difference to it.
        DialogUtils.loadImage(getContext(), image, this.imageUrl);
        DialogUtils.setupWebView(desc);
        // A null or empty description leaves the web view with no content loaded.
        if (!TextUtils.isEmpty(description)) {
            // The description arrives HTML-escaped
            description = StringEscapeUtils.unescapeHtml(description);
            // The white, margin-free body lets the HTML fill the view edge to edge. With a null
            // base URL, relative links in the description have nothing to resolve against.
            desc.loadDataWithBaseURL(null, "<html><body style=\"background: #ffffff; margin:0; padding:0;\">" + description + "</body></html>", "text/html", "UTF-8", null);
        }
        return view;
    }

    /**
     * The setters return this so a caller can chain them. They must run before onCreateView,
     * because createViews reads the fields only while building the view.
     */
    public FrgmtNotificationDetail setDescription(String description) {
        this.description = description;
        return this;
    }

    public FrgmtNotificationDetail setTitle(String title) {
        this.title = title;
        return this;
    }

    public FrgmtNotificationDetail setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    @Override
    protected String getTitle() {
        return title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.rootView != null) {
            return this.rootView;
        }
        return createViews(R.layout.frgmt_notification_detail, inflater, container);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected boolean shouldShowHeader() {
        return true;
    }
}
