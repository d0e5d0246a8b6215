/*
 * Yes/no confirmation dialog built in the constructor, so its setters can change the views before
 * show(). It cannot be cancelled by touch. Each button dismisses the dialog and then calls the
 * matching listener method. The back key counts as "no", and in single-button mode back is
 * ignored.
 */
package com.mq.myvtg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.telnemex.app.myunitel.R;

public class YesNoDialog extends Dialog {
    private TextView title;
    private TextView yesButton;
    private TextView noButton;
    private TextView content;
    private YesNoDialogListener listener;
    private View divider;
    private boolean singleButtonMode = false;

    public YesNoDialog(Context context, YesNoDialogListener listener) {
        super(context);
        this.listener = listener;
        // Views are inflated here and not in onCreate, because the chained setters need them to
        // exist right after construction.
        initViews();
    }

    private void initViews() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_confirm_yes_no);
        setCancelable(false);
        title = findViewById(butterknife.R.id.title);
        yesButton = findViewById(R.id.btn_yes);
        noButton = findViewById(R.id.btn_no);
        content = findViewById(R.id.content);
        divider = findViewById(R.id.line2);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onPositiveClicked(YesNoDialog.this);
                }
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onNegativeClicked(YesNoDialog.this);
                }
            }
        });
    }

    /**
     * Hides the "no" button and its divider, gives "yes" the bottom-button background, and turns
     * off the back key.
     */
    public YesNoDialog setSingleButton() {
        noButton.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
        yesButton.setBackgroundResource(R.drawable.btn_custom_dlg_bottom_state);
        singleButtonMode = true;
        return this;
    }

    public YesNoDialog setContent(String content) {
        this.content.setText(content);
        return this;
    }

    /**
     * A null or empty title hides the title view instead of leaving a blank line.
     */
    public YesNoDialog setTitleText(String titleText) {
        if (titleText != null && titleText.length() > 0) {
            title.setText(titleText);
            title.setVisibility(View.VISIBLE);
        } else {
            title.setVisibility(View.GONE);
        }
        return this;
    }


    @Override
    public void onBackPressed() {
        if (singleButtonMode) return;
        // The dialog is not cancelable, so the base call does not close it; the explicit dismiss()
        // does, and then "no" is reported.
        super.onBackPressed();
        dismiss();
        if (listener != null) {
            listener.onNegativeClicked(this);
        }
    }

    public static abstract class YesNoDialogListener {
        protected abstract void onPositiveClicked(YesNoDialog dialog);
        protected abstract void onNegativeClicked(YesNoDialog dialog);
    }
}
