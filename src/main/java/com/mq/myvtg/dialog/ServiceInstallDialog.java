/*
 * Full-screen prompt with a guide image loaded from a URL, a warning text, an install button and
 * an optional close button. Install hands actionValue to the ConfirmCallback once, and the dialog
 * closes itself on install only when the close button is shown. All values come from the
 * constructor and are applied in onCreate.
 */
package com.mq.myvtg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mq.myvtg.ui.TVMontserratRegular;
import com.mq.myvtg.util.DialogUtils;
import com.telnemex.app.myunitel.R;

public class ServiceInstallDialog extends Dialog implements View.OnClickListener {

    public interface ConfirmCallback {
        void onConfirmed(String value);
    }

    private String imageUrl;
    private String actionValue;
    private boolean showClose;
    private String warningText;

    private ConfirmCallback callback;

    public ServiceInstallDialog(Context context, String imageUrl, String value, String warningText, boolean showClose, ConfirmCallback callback) {
        super(context);
        this.callback = callback;
        this.imageUrl = imageUrl;
        this.actionValue = value;
        this.warningText = warningText;
        this.showClose = showClose;
    }

    /**
     * The callback is cleared after its first use, so repeated install taps reach it at most once.
     * With showClose false the dialog stays open after confirming.
     */
    private void confirm() {
        if (callback != null) {
            if (showClose) {
                dismiss();
            }
            callback.onConfirmed(this.actionValue);
        }
        callback = null;
    }

    @Override
    public void onClick(View v) {
        // Taps on the guide image also arrive here but match neither id, so they do nothing.
        if (v.getId() == R.id.btn_install) {
            confirm();
        } else if (v.getId() == R.id.btn_close) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.cell_popup_login_servce);
        // Not cancelable, so the back key does not close it.
        setCancelable(false);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ImageView imageGuide = (ImageView) findViewById(R.id.image_guide);
        LinearLayout btnInstall = (LinearLayout) findViewById(R.id.btn_install);
        TextView textWarning = (TVMontserratRegular) findViewById(R.id.textWarning);
        DialogUtils.loadImage(getContext(), imageGuide, imageUrl, R.drawable.place_hole_image);
        imageGuide.setOnClickListener(this);
        btnInstall.setOnClickListener(this);

        ImageView btnClose = (ImageView) findViewById(R.id.btn_close);
        btnClose.setOnClickListener(this);
        // INVISIBLE keeps the button's space in the layout.
        btnClose.setVisibility(showClose ? View.VISIBLE : View.INVISIBLE);
        textWarning.setText(warningText);
    }
}
