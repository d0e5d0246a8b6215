/*
 * Runs the second step of a cash-out. It shows the POS id, amount and note passed in from the
 * entry screen, together with receiver details and the fee fetched from the server, and then
 * collects a PIN and an OTP. Creating the view starts loadCashOutInfo. The confirm button and the
 * PIN keyboard action call getOtpQrTrans, and when that succeeds it opens the OTP dialog. A code
 * entered in the dialog goes to confirmCashOut, which opens the success screen. posId, amountText
 * and contentText must be set through the chained setters before the view is created, because the
 * first request reads them.
 */
package com.mq.myvtg.fragment.tabumoney.cash_out;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import butterknife.ButterKnife;

import com.mq.myvtg.UmoneyViewModel;
import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.base.MyVTGApp;
import com.mq.myvtg.model.ModelUmoneyQrCashOutInfoTrans;
import com.mq.myvtg.model.ModelUmoneyQrCashOutTransResult;
import com.mq.myvtg.util.BitmapUtils;
import com.mq.myvtg.util.CryptoUtils;
import com.mq.myvtg.util.DialogUtils;
import com.telnemex.app.myunitel.R;

import java.util.HashMap;

public class FrgmtCashOutConfirm extends BaseFragment {

    /**
     * These view fields are package-private so that FrgmtCashOutConfirm_ViewBinding, in the same
     * package, can assign and clear them.
     */
    Button btn_confirm;

    TextView txt_pos_id;
    TextView txt_phone_no;
    TextView txt_receiver;
    TextView txt_amt;
    TextView txt_content;
    TextView txt_fee;
    EditText edt_pin;
    TextView label_invalid_pin;


    private String posId;
    private String amountText;
    private String contentText;

    /**
     * Stays null until wsCheckInfoCashOutUmoney succeeds. getOtpQrTrans refuses to run while it is
     * null, and it is passed on to the success screen.
     */
    private ModelUmoneyQrCashOutInfoTrans cashOutInfo;

    @SuppressLint("WrongConstant")
    private View createViews(int resId, LayoutInflater p_inflater, ViewGroup p_container) {
        View view = p_inflater.inflate(resId, p_container, false);

        // Binding fills the view fields and attaches the confirm and PIN listeners. It has to
        // happen before loadCashOutInfo, whose callback writes into those views.
        ButterKnife.bind(this, view);
        setupHeader(view);

        ImageButton btnBack = view.findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        loadCashOutInfo();

        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // When the base class already holds a rootView, that view is returned as is, so
        // createViews and its server request do not run again.
        if (rootView != null)
            return rootView;
        return createViews(R.layout.frgmt_cash_out_confirm, inflater, container);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }


    protected boolean validatePin() {
        // Checks length only, from 6 to 8 characters. For example, 5 digits show the hint and
        // disable confirm, while 6 clear the hint and enable it.
        if (edt_pin.length() >= 6 && edt_pin.length() <= 8) {
            label_invalid_pin.setText("");
            btn_confirm.setEnabled(true);
            return true;
        } else {
            label_invalid_pin.setText(getString(R.string.type_6_8_digits));
            btn_confirm.setEnabled(false);
            return false;
        }
    }

    protected void onEditPin() {
        validatePin();
    }

    protected void loadCashOutInfo() {
        HashMap<String, Object> sendParams = new HashMap<>();
        sendParams.put("isdn", appSession.getIsdn());
        // Strips the thousands separators typed on the entry screen, so "1,500" is sent as "1500".
        // amountText itself keeps the commas for display.
        sendParams.put("amount", amountText.replace(",", ""));
        sendParams.put("posId", posId);

        sendParams.put("language", appSession.language);

        if (appSession != null)
            appSession.isRequesting = true;
        DialogUtils.showLoading(getContext());

        requestObject("wsCheckInfoCashOutUmoney", sendParams, ModelUmoneyQrCashOutInfoTrans.class, new ResponseCallback() {
            @Override
            public void onResponse(boolean result, Object response) {
                try {
                    DialogUtils.hideLoading();
                    // Without receiver details nothing can be confirmed, so the error dialog's
                    // action returns to the entry screen.
                    if (!result) {

                        DialogUtils.showMessage(getContext(), response.toString(), new Runnable() {
                            @Override
                            public void run() {
                                goBack();
                            }
                        });
                        return;
                    }

                    cashOutInfo = (ModelUmoneyQrCashOutInfoTrans)response;

                    txt_pos_id.setText(posId);
                    txt_phone_no.setText(cashOutInfo.receiverPhone);
                    txt_receiver.setText(cashOutInfo.receiverName);
                    // Shows the amount exactly as it was typed, commas included, followed by " K".
                    txt_amt.setText(amountText + " K");
                    txt_content.setText(contentText);

                    // Only the string "0" (case ignored) shows the free label. Any other value,
                    // for example "2,000", is shown as "2,000 K".
                    if ("0".equalsIgnoreCase(cashOutInfo.fee)) {
                        txt_fee.setText(getString(R.string.free));
                    } else {
                        txt_fee.setText(cashOutInfo.fee + " K");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    protected void getOtpQrTrans() {

        BitmapUtils.hideKeyboard(getContext());

        // Running validation again also refreshes the hint and the button state before any request
        // is sent.
        if (!validatePin()) {
            return;
        }

        // No OTP is requested until the receiver check has succeeded.
        if (cashOutInfo == null)
            return;

        HashMap<String, Object> sendParams = new HashMap<>();
        sendParams.put("isdn", appSession.getIsdn());
        // The PIN is encrypted with CryptoUtils. confirmCashOut reads the field again later, so an
        // edit made between the two steps changes the PIN sent at confirmation.
        sendParams.put("pin", CryptoUtils.encrypt(edt_pin.getText().toString()));

        // The view model is scoped to the activity, so this reads the wallet info held in the same
        // UmoneyViewModel instance that other fragments of that activity use.
        UmoneyViewModel umoneyViewModel = ViewModelProviders.of(getActivity()).get(UmoneyViewModel.class);
        sendParams.put("roleId", umoneyViewModel.getWalletInfo().getRoleId());

        sendParams.put("language", appSession.language);

        if (appSession != null)
            appSession.isRequesting = true;
        DialogUtils.showLoading(getContext());

        requestObject("wsGetOtpUmoney", sendParams, Object.class, new ResponseCallback() {
            @Override
            public void onResponse(boolean result, Object response) {
                try {
                    DialogUtils.hideLoading();
                    if (!result) {
                        DialogUtils.showMessage(getContext(), String.valueOf(response));
                        return;
                    }

                    // The server accepted the request; the user now enters the code in the dialog.
                    showOtpDialog();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Called from the OTP dialog with a non-empty code. It sends the amount without commas, the
     * content, the encrypted OTP, the encrypted PIN read from the field, and the POS id.
     */
    protected void confirmCashOut(String otpCode) {
        HashMap<String, Object> sendParams = new HashMap<>();
        sendParams.put("isdn", appSession.getIsdn());
        sendParams.put("amount", amountText.replace(",", ""));
        sendParams.put("content", contentText);
        sendParams.put("otp", CryptoUtils.encrypt(otpCode));
        sendParams.put("pin", CryptoUtils.encrypt(edt_pin.getText().toString()));


        sendParams.put("posId", posId);

        if (appSession != null)
            appSession.isRequesting = true;
        DialogUtils.showLoading(getContext());
        requestObject("wsConfirmCashOutUmoney", sendParams, ModelUmoneyQrCashOutTransResult.class, new ResponseCallback() {
            @Override
            public void onResponse(boolean result, Object response) {
                try {
                    DialogUtils.hideLoading();
                    if (!result) {
                        DialogUtils.showMessage(getContext(), String.valueOf(response));
                        return;
                    }

                    ModelUmoneyQrCashOutTransResult transResult = (ModelUmoneyQrCashOutTransResult)response;
                    // The success screen receives the displayed values plus the transaction id and
                    // time returned by the server.
                    openFragment(new FrgmtCashOutSucessfully()
                            .setCashOutInfo(cashOutInfo).setPosId(posId).setAmount(amountText)
                            .setContent(contentText).setTransactionId(transResult.transactionId)
                            .setDateTime(transResult.transactionDateTime));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Close and cancel only dismiss the dialog. Resend dismisses it and runs getOtpQrTrans again,
     * which checks the PIN again and opens a new dialog when it succeeds.
     */
    private void showOtpDialog()
    {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View dialogLayout = inflater.inflate(R.layout.dlg_otp, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogLayout);
        final AlertDialog dialog = builder.create();

        dialog.getWindow().setBackgroundDrawableResource(com.brirodor.R.drawable.transparent);

        ImageButton btnClose = dialogLayout.findViewById(R.id.btn_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button btnCancel = dialogLayout.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button btnResend = dialogLayout.findViewById(R.id.btn_resend);
        btnResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                getOtpQrTrans();
            }
        });

        EditText edtCode = dialogLayout.findViewById(R.id.input_otp_code);
        edtCode.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // An empty code shows a warning and leaves the dialog open. The keyboard action
                // and the OK button apply the same check.
                if (edtCode.length() <= 0) {
                    DialogUtils.showWarning(getActivity(), MyVTGApp.getInstance().getString(R.string.msg_warning_enter_otp));
                    return false;
                }

                String code = edtCode.getText().toString();
                dialog.dismiss();

                confirmCashOut(code);
                // Returning false leaves the editor's default action handling in place after the
                // dialog has been dismissed.
                return false;
            }
        });

        Button btnContinue = dialogLayout.findViewById(R.id.btn_ok);
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edtCode.length() <= 0) {
                    DialogUtils.showWarning(getActivity(), MyVTGApp.getInstance().getString(R.string.msg_warning_enter_otp));
                    return;
                }

                String code = edtCode.getText().toString();
                dialog.dismiss();

                confirmCashOut(code);
            }
        });

        dialog.show();

        // Called after show() because it needs the dialog's window to focus the code field and
        // raise the keyboard.
        BitmapUtils.focusAndShowKeyboard(edtCode, dialog);
    }

    /**
     * Each setter returns this so the calls can be chained, as FrgmtCashOutPayment.next does.
     */
    public FrgmtCashOutConfirm setPosId(String posId) {
        this.posId = posId;
        return this;
    }

    public FrgmtCashOutConfirm setAmount(String amountStr) {
        this.amountText = amountStr;
        return this;
    }

    public FrgmtCashOutConfirm setContent(String contentStr) {
        this.contentText = contentStr;
        return this;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the bottom bar while this screen is in front.
        setBottomBarVisible(false);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.confirm_transaction);
    }
}
