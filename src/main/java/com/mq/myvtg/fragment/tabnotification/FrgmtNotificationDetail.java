/*
 * Shows one notification: its title in the header, an image loaded from a URL, and HTML content in
 * a WebView. The caller must fill title, content and imageUrl through the chained setters before
 * the view is created, because createViews reads them only once. The content is HTML-unescaped and
 * then wrapped in a page with a white background and no margins.
 */
package com.mq.myvtg.fragment.tabnotification;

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
    ImageView image;
    WebView desc;

    private String title;
    private String content;
    private String imageUrl;

    @Override
    protected String getTitle() {
        return title;
    }

    @SuppressLint("WrongConstant")
    private View createViews(int layout, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(layout, container, false);
        ButterKnife.bind(this, view);
        setupHeader(view);

        // Loads imageUrl into the bound ImageView. Because of that, ButterKnife.bind has to run
        // before this line.
        DialogUtils.loadImage(getContext(), image, imageUrl);

        DialogUtils.setupWebView(desc);
        // Null or empty content skips loading, leaving the WebView blank.
        if (!TextUtils.isEmpty(content)) {
            // Turns entity-encoded markup into real tags, so for example &lt;b&gt; becomes <b> and
            // is rendered rather than shown as text.
            content = StringEscapeUtils.unescapeHtml(content);
            String initHTML = "<html><body style=\"background: #ffffff; margin:0; padding:0;\">" + content + "</body></html>";
            // With a null base URL, relative links and image paths inside the content have nothing
            // to resolve against.
            desc.loadDataWithBaseURL(null, initHTML, "text/html" , "UTF-8", null);
        }
        return view;
    }

    /**
     * Each setter returns this so a caller can chain them on the new fragment before opening it.
     */
    public FrgmtNotificationDetail setContent(String content) {
        this.content = content;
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
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view the base class already holds is returned as is, so the content is not unescaped
        // and loaded a second time.
        if (rootView != null) {
            return rootView;
        } else {
            return createViews(R.layout.frgmt_notification_detail, inflater, container);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
