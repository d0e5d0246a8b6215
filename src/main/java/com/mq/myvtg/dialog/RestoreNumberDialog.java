/*
 * Shows a title-less, full-width dialog comparing a current number with a restored number, with
 * caller-supplied positive and negative buttons and a close button. The setters only store values,
 * and onCreate applies them when the dialog is first shown, so they must be called before show.
 */
package com.mq.myvtg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telnemex.app.myunitel.R;

public class RestoreNumberDialog extends Dialog {

    private String currentNumber;

    private String restoredNumber;

    private View.OnClickListener positiveListener;

    private View.OnClickListener negativeListener;

    private TextView tvCurrentNumber;

    private TextView tvRestoredNumber;

    private String positiveText = "";

    private String negativeText = "";

    /**
     * Returns this so calls can be chained. The stored text and listener are applied in onCreate.
     */
    public RestoreNumberDialog setNegativeButton(String text, View.OnClickListener listener){
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    public void setCurrentNumber(String currentNumber) {
        this.currentNumber = currentNumber;
    }

    public RestoreNumberDialog setPositiveButton(String text, View.OnClickListener listener){
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public void setRestoredNumber(String restoredNumber) {
        this.restoredNumber = restoredNumber;
    }

    /**
     * Because the dialog is not cancelable, super does not close it; the dismiss call makes Back
     * close it anyway.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }

    public RestoreNumberDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.restore_number_dialog);
        // Blocks Back and outside taps from canceling; Back is handled in onBackPressed above.
        this.setCancelable(false);
        // Must follow setContentView so that the window's width spans the screen and its height
        // wraps the content.
        this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        tvCurrentNumber = findViewById(R.id.tv_value_current_number);
        tvCurrentNumber.setText(currentNumber);

        tvRestoredNumber = findViewById(R.id.tv_value_restored_number);
        tvRestoredNumber.setText(restoredNumber);

        EditText edtOtpCode = findViewById(R.id.edt_otp_code);

        Button btnPositive = findViewById(R.id.btn_positive);
        btnPositive.setText(positiveText);
        btnPositive.setOnClickListener(positiveListener);

        Button btnNegative = findViewById(R.id.btn_negative);
        btnNegative.setText(negativeText);
        btnNegative.setOnClickListener(negativeListener);

        ImageButton btnClose = findViewById(R.id.btn_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
