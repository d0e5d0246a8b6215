/*
 * A dialog with a message, an optional title and positive, negative and close buttons, set up by
 * chained setters whose values onCreate reads when it builds the views. Each button click goes to
 * its explicit listener if one was set, otherwise to the DialogCallback, otherwise only a warning
 * is logged. The close button and the back key dismiss the dialog and then call onCloseClick;
 * setNonDismissable hides the close button and makes back do nothing. Touches outside never cancel
 * it.
 */
package com.mq.myvtg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mq.myvtg.util.Logger;
import com.mq.myvtg.util.PressAnimationTouchListener;
import com.telnemex.app.myunitel.R;

public class MessageDialog extends Dialog {
    private static final String TAG = MessageDialog.class.getSimpleName();
    private String title;
    private String message;
    private String positiveText = "";
    private String negativeText = "";
    private DialogCallback callback;

    private View.OnClickListener negativeListener;
    private View.OnClickListener positiveListener;

    private Button positiveButton;
    private Button negativeButton;
    private ImageView closeButton;

    private boolean negativeHidden = false;
    public static boolean isVisible = false;
    private boolean nonDismissable = false;


    public MessageDialog(Context context) {
        super(context);


    }

    public MessageDialog setNonDismissable() {
        nonDismissable = true;
        return this;
    }

    public MessageDialog setCallback(DialogCallback callback) {
        this.callback = callback;
        return this;
    }

    public MessageDialog setMessage(String message) {
        this.message = message;
        return this;
    }


    /**
     * Only onPositiveClick must be written; the default negative handler dismisses, and the
     * default close handler does nothing because the dialog has already dismissed itself before
     * calling it.
     */
    public abstract static class DialogCallback {

        public abstract void onPositiveClick(MessageDialog dialog);

        public void onNegativeClick(MessageDialog dialog) {
            dialog.dismiss();
        }

        public void onCloseClick(MessageDialog dialog) {
        }
    }

    /**
     * A listener set here takes precedence over the callback and receives the clicked view, not
     * the dialog, so nothing dismisses the dialog on this path unless the listener does.
     */
    public MessageDialog setNegativeButton(String text, View.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    /**
     * The button still gets its text and handler; it is only made GONE.
     */
    public MessageDialog hideNegativeButton() {
        negativeHidden = true;
        return this;
    }

    public MessageDialog setTitleText(String text) {
        this.title = text;
        return this;
    }


    /**
     * As with the negative button, this listener takes precedence over callback.onPositiveClick.
     */
    public MessageDialog setPositiveButton(String text, View.OnClickListener listener) {
        this.positiveText = text;
        positiveListener = listener;
        return this;
    }

    @Override
    public void onBackPressed() {
        if(nonDismissable){
            return;
        }

        dismiss();
        if(callback != null)
            callback.onCloseClick(this);
    }

    /**
     * Runs when the dialog is first shown; setter calls made after that do not reach the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog_version_02);
        getWindow().setBackgroundDrawableResource(com.brirodor.R.drawable.transparent);
        setCanceledOnTouchOutside(false);

        // Spans the full width and is only as tall as its content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        ((TextView) findViewById(R.id.tv_message)).setText(message);

        // With a null or empty title, the layout's own title text is left in place.
        if(title != null && title.length() > 0) {
            ((TextView) findViewById(butterknife.R.id.title)).setText(title);
        }

        positiveButton = (Button) findViewById(R.id.btn_positive);
        positiveButton.setText(positiveText);
        // The click logic is installed through PressAnimationTouchListener as a touch listener,
        // not with setOnClickListener.
        positiveButton.setOnTouchListener(new PressAnimationTouchListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (positiveListener != null) {
                    positiveListener.onClick(view);
                } else if (callback != null) {
                    callback.onPositiveClick(MessageDialog.this);
                } else {
                    Logger.logWarn(TAG, "Positive button is clicked but there is no listener");
                }
            }
        }));

        negativeButton = (Button) findViewById(R.id.btn_negative);
        if (negativeHidden) {
            negativeButton.setVisibility(View.GONE);
        }

        negativeButton.setText(negativeText);
        negativeButton.setOnTouchListener(new PressAnimationTouchListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (negativeListener != null) {
                    negativeListener.onClick(view);
                } else if (callback != null) {
                    callback.onNegativeClick(MessageDialog.this);
                } else {
                    Logger.logWarn(TAG, "Negative button is clicked but there is no listener");
                }
            }
        }));

        closeButton = (ImageView) findViewById(R.id.btn_close);
        // Only hidden; its touch handler is still attached below.
        if(nonDismissable){
            closeButton.setVisibility(View.GONE);
        }
        closeButton.setOnTouchListener(new PressAnimationTouchListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses before notifying, so onCloseClick runs on an already dismissed dialog.
                dismiss();
                if (callback != null) {
                    callback.onCloseClick(MessageDialog.this);
                }
            }
        }));



    }
}
