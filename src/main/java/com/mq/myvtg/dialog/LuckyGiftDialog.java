/*
 * Shows the result of a lucky gift in a full-screen, transparent, non-cancelable dialog: the given
 * content text or, when the content is empty, a run-out message with the background image hidden
 * and the close button relabelled. The close button and the back key both dismiss the dialog and
 * then call onCloseClicked. setupViews finds the views after onCreate sets the layout.
 */
package com.mq.myvtg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnemex.app.myunitel.R;

import java.util.Objects;

public class LuckyGiftDialog extends Dialog {

    public static abstract class LuckyGiftListener {
        public abstract void onCloseClicked(LuckyGiftDialog dialog);
    }

    private TextView contentView;
    private ImageView backgroundImage;
    private TextView closeButton;
    private LuckyGiftListener listener;
    String content = "";

    public LuckyGiftDialog(Context context, boolean isCrit, String content, LuckyGiftListener listener) {
        super(context);
        this.content = content;
        this.listener = listener;
    }

    private void setupViews() {
        backgroundImage = (ImageView) findViewById(R.id.image_bg);
        ImageView borderImage = (ImageView) findViewById(R.id.image_border);
        contentView = (TextView) findViewById(R.id.tv_content_gift);
        // Lets text longer than the view scroll inside it.
        contentView.setMovementMethod(new ScrollingMovementMethod());
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        closeButton = (TextView) findViewById(R.id.button_close);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onCloseClicked(LuckyGiftDialog.this);
                }
            }
        });
        // Empty content selects the run-out layout.
        if (!content.isEmpty()) {
            contentView.setText(content);
            String content = "setupViews: " + this.content;
        } else {
            backgroundImage.setVisibility(View.GONE);
            contentView.setText(getContext().getString(R.string.lucky_result_runout));
            closeButton.setText(getContext().getString(R.string.text_lucky_back));
        }
    }

    @Override
    public void onBackPressed() {
        // The base method is not called; since the dialog is not cancelable, closing is done here
        // directly.
        dismiss();
        if (listener != null) {
            listener.onCloseClicked(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_lucky_gift);
        setCancelable(false);
        // requireNonNull fails fast if the dialog has no window; the layout then spans the whole
        // screen.
        Objects.requireNonNull(getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setupViews();
    }
}
