/*
 * Wires FrgmtLoginFTTH to its layout. The constructor looks up each required view by id, stores it
 * in the fragment's matching field and routes clicks to the fragment's handler methods.
 * ButterKnife.bind in the fragment creates this binding, so the fields are set before createViews
 * uses them.
 */
package com.mq.myvtg.fragment.ftth;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnemex.app.myunitel.R;

public class FrgmtLoginFTTH_ViewBinding implements Unbinder {
    public FrgmtLoginFTTH_ViewBinding(final FrgmtLoginFTTH target, View source) {
        // A required lookup throws when the id is missing or has the wrong type, and the quoted
        // text names the field or method in that error.
        target.input_phone_no = Utils.findRequiredViewAsType(source, R.id.input_phone_no, "field 'input_phone_no'", EditText.class);
        target.input_pwd = Utils.findRequiredViewAsType(source, R.id.input_pwd, "field 'input_pwd'", EditText.class);
        // tv_reset_pwd and btn_signup are both stored and clickable, so one local view serves the
        // lookup, the cast and the listener.
        View view = Utils.findRequiredView(source, R.id.tv_reset_pwd, "field 'tv_reset_pwd' and method 'tv_reset_pwd'");
        target.tv_reset_pwd = Utils.castView(view, R.id.tv_reset_pwd, "field 'tv_reset_pwd'", TextView.class);
        // The debouncing listener drops rapid repeat taps, so a quick double tap runs the handler
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.tv_reset_pwd();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_signup, "field 'btn_signup' and method 'btn_signup'");
        target.btn_signup = Utils.castView(view, R.id.btn_signup, "field 'btn_signup'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.btn_signup();
            }
        });
        target.hotnews = Utils.findRequiredViewAsType(source, R.id.hotnews, "field 'hotnews'", RecyclerView.class);
        // btn_login and imgEye have no fields; only their click handlers are wired.
        Utils.findRequiredView(source, R.id.btn_login, "method 'btn_login'").setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.btn_login();
            }
        });
        Utils.findRequiredView(source, R.id.imgEye, "method 'imgEye'").setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.imgEye();
            }
        });
    }

    /**
     * The body is empty, so unbinding releases nothing and the fields keep their views.
     */
    @Override
    public void unbind() {
    }
}
