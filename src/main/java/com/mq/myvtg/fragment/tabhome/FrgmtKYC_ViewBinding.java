/*
 * Binds the KYC fragment's subscribe button to its field and sends taps to the fragment's
 * btn_subscribe method. It uses Butter Knife's debouncing listener, which drops repeat taps that
 * arrive before the first one has been handled.
 */
package com.mq.myvtg.fragment.tabhome;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnemex.app.myunitel.R;

public class FrgmtKYC_ViewBinding implements Unbinder {
    public FrgmtKYC_ViewBinding(final FrgmtKYC frgmt, View view) {
        View button = Utils.findRequiredView(view, R.id.btn_subscribe, "field 'btn_subscribe' and method 'btn_subscribe'");
        // The same view found for the click listener is cast here, so a non-Button with this id
        // fails at bind time.
        frgmt.btn_subscribe = Utils.castView(button, R.id.btn_subscribe, "field 'btn_subscribe'", Button.class);
        button.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                frgmt.btn_subscribe();
            }
        });
    }

    /**
     * Nothing is released: the listener and the field stay set after unbinding.
     */
    @Override
    public void unbind() {

    }
}
