/*
 * Connects FrgmtIntro to its inflated layout. It looks up the web view and three tab labels by id
 * and stores them in the fragment's fields. It also attaches click listeners on three container
 * ids, which call the fragment's tab handlers. Each required lookup fails with the given
 * description if its id is missing.
 */
package com.mq.myvtg.fragment.privilege.intro;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnemex.app.myunitel.R;

public class FrgmtIntro_ViewBinding implements Unbinder {
    public FrgmtIntro_ViewBinding(final FrgmtIntro target, View source) {
        target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
        target.lbl_introduction = Utils.findRequiredViewAsType(source, R.id.lbl_introduction, "field 'lbl_introduction'", TextView.class);
        target.lbl_membership = Utils.findRequiredViewAsType(source, R.id.lbl_membership, "field 'lbl_membership'", TextView.class);
        target.lbl_benefits = Utils.findRequiredViewAsType(source, R.id.lbl_benefits, "field 'lbl_benefits'", TextView.class);
        // The click targets are the introduction, membership and benefits containers, not the
        // labels themselves. The debouncing listener ignores rapid repeat clicks.
        Utils.findRequiredView(source, R.id.introduction, "method 'onClickIntro'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickIntro();
            }
        });
        Utils.findRequiredView(source, R.id.membership, "method 'onClickMembership'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMembership();
            }
        });
        Utils.findRequiredView(source, R.id.benefits, "method 'onClickBenefit'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBenefit();
            }
        });
    }

    /**
     * Nothing is cleared here, so the fragment's fields and the click listeners stay set after
     * unbinding.
     */
    @Override
    public void unbind() {
    }
}
