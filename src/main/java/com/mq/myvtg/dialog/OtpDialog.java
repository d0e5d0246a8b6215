/*
 * Asks the user for an OTP code of at most 6 characters and hands it to
 * OtpDialogListener.onConfirm. Confirming does not dismiss the dialog, so the listener decides
 * whether to close it. The cancel button calls onCancel, which dismisses by default, and the close
 * button dismisses without telling the listener.
 */
package com.mq.myvtg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.InputUtils;
import com.mq.myvtg.util.Logger;
import com.telnemex.app.myunitel.R;

public class OtpDialog extends Dialog {
    private EditText otpInput;
    private OtpDialogListener listener;
    private static final String TAG = OtpDialog.class.getSimpleName();

    public OtpDialog(Context context, OtpDialogListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * The dialog is made not cancelable, so the base class does not cancel it on back; the
     * explicit dismiss() still closes it without calling the listener.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_confirm_otp);
        setCancelable(false);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        otpInput = findViewById(R.id.input_otp_code);
        // Limits typed input to 6 characters.
        InputUtils.setMaxLength(otpInput, 6);
        Button positiveButton = findViewById(R.id.btn_positive);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field shows a warning and does not call the listener.
                if(otpInput.getText().length() == 0) {
                    DialogUtils.showWarning(getContext(), getContext().getString(R.string.msg_warning_enter_otp));
                } else {
                    if (listener != null) {
                        listener.onConfirm(OtpDialog.this, otpInput.getText().toString());
                    } else {
                        Logger.logWarn(TAG, "Positive button is clicked but there is no listener");
                    }
                }
            }
        });
        Button negativeButton = findViewById(R.id.btn_negative);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel(OtpDialog.this);
                } else {
                    Logger.logWarn(TAG, "Negative button is clicked but there is no listener");
                }
            }
        });
        ImageButton closeButton = findViewById(R.id.btn_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * onCancel has a default that dismisses; subclasses override it to handle cancel another way
     * and must implement onConfirm.
     */
    public static abstract class OtpDialogListener {
        public void onCancel(OtpDialog dialog) {
            dialog.dismiss();
        }
        public abstract void onConfirm(OtpDialog dialog, String otpCode);
    }
}
