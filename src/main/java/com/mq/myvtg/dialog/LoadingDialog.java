/*
 * Shows a spinning loading indicator in a transparent, no-title dialog that a touch outside cannot
 * close. onCreate, which runs on the first show, sets the layout and loads the rotation; show then
 * starts it on the icon, and cancel and dismiss stop it. show and dismiss print any exception
 * instead of throwing it.
 */
package com.mq.myvtg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.telnemex.app.myunitel.R;

public class LoadingDialog extends Dialog {
	
	private ImageView loadingIcon;
	private Animation rotateAnimation;

    public LoadingDialog(Context context) {
        super(context);
    }

    @Override
    public void cancel() {
        super.cancel();

        if (rotateAnimation != null) {
            rotateAnimation.cancel();
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();

            if (rotateAnimation != null) {
                rotateAnimation.cancel();
            }
        } catch (Exception ex) {
            // Errors from dismissing are printed, not thrown, so callers need no try block.
            ex.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title request has to come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_loading_indicator);
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(com.brirodor.R.drawable.transparent);
        loadingIcon = (ImageView) findViewById(R.id.login_loading);

        rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_rotate);
    }

    @Override
    public void show() {
        try {
            super.show();
            // Runs after super.show, which triggers onCreate the first time, so loadingIcon and
            // rotateAnimation exist by now.
            loadingIcon.startAnimation(rotateAnimation);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
