/*
 * Message dialog with a positive button, a negative button and a close button. Every value is read
 * in onCreate, so it has to be set before the dialog is first shown. Each button first uses its
 * own click listener if one was set, then the shared MessageDialogListener, and otherwise only
 * logs a warning. The positive and negative buttons never dismiss the dialog themselves. The close
 * button and the back key do dismiss it and report onDismissed.
 */
package com.mq.myvtg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mq.myvtg.util.Logger;
import com.mq.myvtg.util.PressAnimationTouchListener;
import com.telnemex.app.myunitel.R;

public class MessageDialog2 extends Dialog {
    private String message;
    private String title;
    private Button positiveButton;
    private ImageView closeButton;
    private Button negativeButton;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;
    private String positiveText = "", negativeText = "";
    private boolean hideNegative = false;
    private boolean hideClose = false;
    private static final String TAG = MessageDialog2.class.getSimpleName();
    private MessageDialogListener listener;

    public MessageDialog2(Context context) {
        super(context);
    }

    /**
     * Builder-style setter returning this so calls can be chained before show().
     */
    public MessageDialog2 setMessage(String message) {
        this.message = message;
        return this;
    }

    public MessageDialog2 setPositiveButton(String text, View.OnClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    @Override
    public void onBackPressed() {
        // When the close button is hidden, back is ignored too, so the user must answer with one
        // of the buttons.
        if (hideClose) {
            return;
        }
        dismiss();
        if (listener != null) {
            listener.onDismissed(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog_version_03);
        setCanceledOnTouchOutside(false);
        // A transparent window background and full-width layout let the layout's own shape define
        // how the dialog looks.
        getWindow().setBackgroundDrawableResource(com.brirodor.R.drawable.transparent);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView contentView = findViewById(R.id.tv_message);
        contentView.setText(this.message);
        // The title view is changed only for a non-empty title; otherwise the layout's default
        // text stays.
        if (title != null && title.length() > 0) {
            ((TextView) findViewById(butterknife.R.id.title)).setText(title);
        }
        positiveButton = findViewById(R.id.btn_positive);
        positiveButton.setText(positiveText);
        // Clicks go through PressAnimationTouchListener, which wraps the click handler, instead of
        // through setOnClickListener.
        positiveButton.setOnTouchListener(new PressAnimationTouchListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveListener != null) {
                    positiveListener.onClick(v);
                } else if (listener != null) {
                    listener.onPositiveClicked(MessageDialog2.this);
                } else {
                    Logger.logWarn(TAG, "Positive button is clicked but there is no listener");
                }
            }
        }));
        negativeButton = findViewById(R.id.btn_negative);
        // Hiding only changes visibility; the text and handler are still set on the hidden button.
        if (hideNegative) {
            negativeButton.setVisibility(View.GONE);
        }
        negativeButton.setText(negativeText);
        negativeButton.setOnTouchListener(new PressAnimationTouchListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (negativeListener != null) {
                    negativeListener.onClick(v);
                } else {
                    if (listener != null) {
                        listener.onNegativeClicked(MessageDialog2.this);
                    } else {
                        Logger.logWarn(TAG, "Negative button is clicked but there is no listener");
                    }
                }
            }
        }));
        closeButton = findViewById(R.id.btn_close);
        if (hideClose) {
            closeButton.setVisibility(View.GONE);
        }
        closeButton.setOnTouchListener(new PressAnimationTouchListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onDismissed(MessageDialog2.this);
                }
            }
        }));
    }


    /**
     * Shared callback used when a button has no listener of its own; each method receives the
     * dialog so the handler can dismiss it.
     */
    public static abstract class MessageDialogListener {
        public abstract void onNegativeClicked(MessageDialog2 dialog);

        public abstract void onDismissed(MessageDialog2 dialog);

        public abstract void onPositiveClicked(MessageDialog2 dialog);
    }
}
