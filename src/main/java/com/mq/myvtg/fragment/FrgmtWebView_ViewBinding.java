/*
 * Connects the inflated web layout to FrgmtWebView. It stores the WebView, install, backward,
 * forward and exit views in the fragment's fields, and gives each button a
 * DebouncingOnClickListener that calls the fragment method of the same name. Each lookup is
 * required, so a layout without any of these ids throws during binding, before onCreateView uses
 * the fields.
 */
package com.mq.myvtg.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnemex.app.myunitel.R;

public class FrgmtWebView_ViewBinding implements Unbinder {
    public FrgmtWebView_ViewBinding(FrgmtWebView target, View view) {
        target.webView = Utils.findRequiredViewAsType(view, R.id.webView, "field 'webView'", WebView.class);

        View installButton = Utils.findRequiredView(view, R.id.btn_install, "field 'btn_install' and method 'btn_install'");
        // The install view is cast to TextView so its label can be set; a view of another type
        // throws here.
        target.btn_install = Utils.castView(installButton, R.id.btn_install, "field 'btn_install'", TextView.class);
        installButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_install();
            }
        });
        (target.btn_backward = Utils.findRequiredView(view, R.id.btn_backward, "field 'btn_backward' and method 'btn_backward'"))
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.btn_backward();
                    }
                });
        (target.btn_forward = Utils.findRequiredView(view, R.id.btn_forward, "field 'btn_forward' and method 'btn_forward'"))
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.btn_forward();
                    }
                });
        (target.btn_exit = Utils.findRequiredView(view, R.id.btn_exit, "field 'btn_exit' and method 'btn_exit'"))
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.btn_exit();
                    }
                });
    }

    /**
     * Nothing is cleared on unbind, so the fields and listeners stay in place.
     */
    @Override
    public void unbind() {
    }
}
