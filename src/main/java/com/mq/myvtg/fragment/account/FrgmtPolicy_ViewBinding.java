/*
 * Binder for FrgmtPolicy: it assigns the term text view and the btn_accept button, and routes
 * Accept clicks to the target's accept method. Missing or mistyped views fail at bind time. unbind
 * does nothing.
 */
package com.mq.myvtg.fragment.account;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnemex.app.myunitel.R;

public class FrgmtPolicy_ViewBinding implements Unbinder {
    public FrgmtPolicy_ViewBinding(final FrgmtPolicy target, View source) {
        target.term = Utils.findRequiredViewAsType(source, R.id.term, "field 'term'", TextView.class);
        // The view is looked up once and used for both the field, after castView checks its type,
        // and the click listener.
        View viewSource = Utils.findRequiredView(source, R.id.btn_accept, "field 'btn_accept' and method 'accept'");
        target.btn_accept = Utils.castView(viewSource, R.id.btn_accept, "field 'btn_accept'", Button.class);
        // Debounced, so taps repeated before re-enabling do not push the sign-up screen twice.
        viewSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.accept();
            }
        });
    }

    @Override
    public void unbind() {
    }
}
