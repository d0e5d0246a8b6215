/*
 * Builder-style dialog that shows a message, an optional title, and positive, negative and close
 * buttons. Setters store values and return this, so calls can be chained. onCreate reads those
 * values when the dialog is first shown, so changes made afterwards do not reach the views. Each
 * button click goes to that button's own View.OnClickListener if one was given, else to the shared
 * Listener, else only logs a warning.
 */
package call.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import call.ResLayouts;
import call.ViewIds;
import app.log.Logger;

public class MessageDialog extends Dialog {
    private static final String TAG = MessageDialog.class.getSimpleName();
    private Listener listener;
    private String message;
    private String title;
    /**
     * Empty by default, so a button with no label set shows no text.
     */
    private String positiveText  = "";
    private String negativeText  = "";
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;
    private boolean hideNegative = false;

    /**
     * Default callbacks: onClose does nothing, onNegative dismisses the dialog, and onPositive
     * throws a NullPointerException, so a Listener that can receive positive clicks needs to
     * override it.
     */
    public static class Listener {
        public void onClose(MessageDialog dialog) {
        }

        public void onPositive(MessageDialog dialog) {
            throw null;
        }

        public void onNegative(MessageDialog dialog) {
            dialog.dismiss();
        }
    }

    public MessageDialog(Context context) {
        super(context);
    }

    public MessageDialog setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public MessageDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public MessageDialog setNegativeButton(String label, View.OnClickListener listener) {
        negativeText = label;
        negativeListener = listener;
        return this;
    }

    public MessageDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public MessageDialog setPositiveButton(String positiveText, View.OnClickListener listener) {
        this.positiveText = positiveText;
        this.positiveListener = listener;
        return this;
    }

    /**
     * Because this is overridden, back always dismisses, even though onCreate calls
     * setCancelable(false); the base Dialog would ignore back when not cancelable.
     */
    @Override
    public void onBackPressed() {
        dismiss();
        if (listener != null) {
            listener.onClose(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; Android rejects window feature requests once content is
        // set.
        requestWindowFeature((int) Window.FEATURE_NO_TITLE);
        setContentView(ResLayouts.custom_dialog);
        // Stops touches outside the dialog from cancelling it; the back key is handled by
        // onBackPressed above.
        setCancelable(false);

        ((TextView) findViewById(ViewIds.tv_message)).setText(message);

        if (title != null && title.length() > 0) {
            ((TextView) findViewById(ViewIds.title)).setText(title);
            // Only a titled dialog is stretched to full width, with its height fitting the
            // content.
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }


        Button positive = findViewById(ViewIds.btn_positive);
        positive.setText(positiveText);
        // Neither button handler dismisses the dialog itself; that is left to the listener, as the
        // default onNegative does.
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveListener != null) {
                    positiveListener.onClick(v);
                } else if (listener != null) {
                    listener.onPositive(MessageDialog.this);
                } else {
                    Logger.logWarning(TAG, "Positive button is clicked but there is no listener");
                }
            }
        });

        Button negative = findViewById(ViewIds.btn_negative);
        if (hideNegative) {
            negative.setVisibility(View.GONE);
        }
        negative.setText(negativeText);
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (negativeListener != null) {
                    negativeListener.onClick(v);
                } else if (listener != null) {
                    listener.onNegative(MessageDialog.this);
                } else {
                    Logger.logWarning(TAG, "Negative button is clicked but there is no listener");
                }
            }
        });

        ImageButton closeButton = findViewById(ViewIds.btn_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then notifies, in the same order as onBackPressed, so onClose
                // runs on an already dismissed dialog.
                MessageDialog.this.dismiss();
                if (listener != null) {
                    listener.onClose(MessageDialog.this);
                }
            }
        });
    }
}
