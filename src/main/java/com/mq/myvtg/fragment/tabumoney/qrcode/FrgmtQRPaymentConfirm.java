/*
 * Drives the confirmation step of a QR money transfer in three server round trips. When the view
 * is first built, loadTransactionInfo asks wsCheckInfoTransMoneyQRcode for the receiver and fee
 * and stores the result in transactionInfo. Confirming with a 6 to 8 character PIN then requests
 * an OTP through wsGetOtpUmoney and opens a dialog to enter it. The entered OTP goes to
 * confirmTransfer, which calls wsConfirmTransUmoneyQRCode and, on success, opens the success
 * screen. The setters must run before the view is created, because loadTransactionInfo reads
 * amount and toPhone, and the confirm request reuses transactionInfo and the PIN field's current
 * text.
 */
package com.mq.myvtg.fragment.tabumoney.qrcode;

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
import com.mq.myvtg.api.UserSession;
import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.base.MyVTGApp;
import com.mq.myvtg.fragment.tabumoney.WalletPayeeDbHelper;
import com.mq.myvtg.model.ModelUmoneyQrCashOutInfoTrans;
import com.mq.myvtg.model.ModelUmoneyQrCashOutTransResult;
import com.mq.myvtg.util.BitmapUtils;
import com.mq.myvtg.util.CryptoUtils;
import com.mq.myvtg.util.DialogUtils;
import com.telnemex.app.myunitel.R;

import java.util.HashMap;

public class FrgmtQRPaymentConfirm extends BaseFragment {

    /**
     * Receiver details from the check request. It stays null until that request succeeds, and
     * getOtpQrTrans does nothing while it is null.
     */
    private ModelUmoneyQrCashOutInfoTrans transactionInfo;
    private String amount;
    private String content;
    private String toPhone;
    /**
     * Only decides whether the payee is stored locally after a successful transfer; the confirm
     * request itself always sends save as true.
     */
    private boolean saveRecipient = false;

    Button btn_confirm;
    TextView txt_phone_no;
    TextView txt_receiver;
    TextView txt_amt;
    TextView txt_content;
    TextView txt_fee;
    EditText edt_pin;
    TextView label_invalid_pin;

    /**
     * Builds and shows the OTP entry dialog. Close and cancel only dismiss it. Resend dismisses it
     * and runs getOtpQrTrans again, which revalidates the PIN and opens a fresh dialog when the
     * new OTP request succeeds.
     */
    private void showOtpDialog() {
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dlg_otp, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(com.brirodor.R.drawable.transparent);

        ((ImageButton) dialogView.findViewById(R.id.btn_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ((Button) dialogView.findViewById(R.id.btn_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ((Button) dialogView.findViewById(R.id.btn_resend)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                getOtpQrTrans();
            }
        });

        final EditText text = dialogView.findViewById(R.id.input_otp_code);
        text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // An empty OTP leaves the dialog open with a warning toast; otherwise the dialog
                // is dismissed before confirmTransfer starts its request.
                if (text.length() <= 0) {
                    DialogUtils.showToast(getActivity(), MyVTGApp.getInstance().getString(R.string.msg_warning_enter_otp));
                    return false;
                }
                String otp = text.getText().toString();
                dialog.dismiss();

                confirmTransfer(otp);
                return false;
            }
        });
        ((Button) dialogView.findViewById(R.id.btn_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as the keyboard action above, so both ways of submitting the OTP
                // behave alike.
                if (text.length() <= 0) {
                    DialogUtils.showToast(getActivity(), MyVTGApp.getInstance().getString(R.string.msg_warning_enter_otp));
                    return;
                }
                String otp = text.getText().toString();
                dialog.dismiss();

                confirmTransfer(otp);
            }
        });

        dialog.show();

        BitmapUtils.focusAndShowKeyboard(text, dialog);
    }

    @SuppressLint("WrongConstant")
    private View createViews(int layoutId, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(layoutId, container, false);
        ButterKnife.bind(this, view);
        setupHeader(view);

        ImageButton btn_back = view.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        // Starts the receiver lookup only after the views are bound, so the text views it fills
        // already exist when the callback runs.
        loadTransactionInfo();

        return view;
    }

    /**
     * Accepts a PIN of 6 to 8 characters inclusive, enabling the confirm button and clearing the
     * error label. For example, 5 characters shows the 6 to 8 digits hint and disables the button,
     * while 8 characters enables it. Runs on every PIN edit and again before an OTP is requested.
     */
    protected boolean validatePin() {
        boolean enable = false;
        if (edt_pin.length() < 6 || edt_pin.length() > 8) {
            label_invalid_pin.setText(getString(R.string.type_6_8_digits));
        } else {
            label_invalid_pin.setText("");
            enable = true;
        }

        this.btn_confirm.setEnabled(enable);

        return enable;
    }

    protected void loadTransactionInfo() {
        // The normalized number replaces toPhone before it is sent.
        toPhone = BitmapUtils.normalizePhone(toPhone);
        // req param
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("isdn", appSession.getIsdn());
        // Thousands separators are stripped for the server while the displayed amount keeps them:
        // an amount of "1,250" is sent as "1250" and shown as "1,250 K".
        params.put("amount", amount.replace(",", ""));
        params.put("toPhone", toPhone);
        params.put("language", appSession.language);

        // send req
        UserSession currentSession = this.appSession;
        if (currentSession != null) {
            currentSession.isRequesting = true;
        }
        DialogUtils.showLoading(this.getContext());
        requestObject("wsCheckInfoTransMoneyQRcode", params, ModelUmoneyQrCashOutInfoTrans.class, new BaseFragment.ResponseCallback() {
            @Override
            public void onResponse(boolean success, Object response) {
                try {
                    DialogUtils.hideLoading();
                    // On failure the response text is shown and the screen closes when the message
                    // is dismissed, since nothing can be confirmed without receiver details.
                    if (!success) {
                        DialogUtils.showMessage(getContext(), response.toString(), new Runnable() {
                            @Override
                            public void run() {
                                goBack();
                            }
                        });
                        return;
                    }

                    // success
                    transactionInfo = (ModelUmoneyQrCashOutInfoTrans) response;
                    txt_phone_no.setText(transactionInfo.receiverPhone);
                    txt_receiver.setText(transactionInfo.receiverName);
                    txt_amt.setText(amount + " K");
                    txt_content.setText(content);
                    // A fee string of exactly "0" is shown as the free label; any other value,
                    // e.g. "500", is shown as "500 K".
                    if ("0".equalsIgnoreCase(transactionInfo.fee)) {
                        txt_fee.setText(getString(R.string.free));
                    } else {
                        txt_fee.setText(transactionInfo.fee + " K");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    public FrgmtQRPaymentConfirm setSaveRecipient(boolean saveRecipient) {
        this.saveRecipient = saveRecipient;
        return this;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.confirm_transaction);
    }

    /**
     * Requests an OTP for the transfer. It stops silently when the PIN fails validatePin or the
     * receiver lookup has not succeeded. Otherwise it sends the encrypted PIN and the wallet role,
     * and opens the OTP dialog only on success.
     */
    protected void getOtpQrTrans() {
        BitmapUtils.hideKeyboard(getContext());
        if (!validatePin()) {
            return;
        }
        if (transactionInfo == null) {
            return;
        }

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("isdn", appSession.getIsdn());
        params.put("pin", CryptoUtils.encrypt(edt_pin.getText().toString()));
        // The role comes from the wallet info held by the activity-scoped UmoneyViewModel.
        params.put("roleId", ViewModelProviders.of(getActivity()).get(UmoneyViewModel.class).getWalletInfo().getRoleId());
        params.put("language", appSession.language);

        // send req
        UserSession currentSession = this.appSession;
        if (currentSession != null) {
            currentSession.isRequesting = true;
        }
        DialogUtils.showLoading(this.getContext());
        requestObject("wsGetOtpUmoney", params, Object.class, new BaseFragment.ResponseCallback() {
            @Override
            public void onResponse(boolean success, Object response) {
                try {
                    DialogUtils.hideLoading();
                    // On failure the loading indicator is hidden and nothing else happens here.
                    if (!success) {
                        return;
                    }

                    // success, show dialog input otp
                    showOtpDialog();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    public FrgmtQRPaymentConfirm setAmount(String amount) {
        this.amount = amount;
        return this;
    }

    public FrgmtQRPaymentConfirm setToPhone(String toPhone) {
        this.toPhone = toPhone;
        return this;
    }

    public FrgmtQRPaymentConfirm setContent(String content) {
        this.content = content;
        return this;
    }

    /**
     * Sends the final transfer with the OTP and the PIN still in the field, both encrypted. The
     * receiver number comes from transactionInfo, not from toPhone, so transactionInfo must be
     * non-null here, since its receiverPhone is read before the request.
     */
    protected void confirmTransfer(String otp) {
        // req param
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("isdn", appSession.getIsdn());
        params.put("amount", amount.replace(",", ""));
        params.put("content", content);

        params.put("otp", CryptoUtils.encrypt(otp));
        params.put("pin", CryptoUtils.encrypt(edt_pin.getText().toString()));
        params.put("save", true);
        params.put("toPhone", transactionInfo.receiverPhone);

        // send req
        UserSession currentSession = this.appSession;
        if (currentSession != null) {
            currentSession.isRequesting = true;
        }
        DialogUtils.showLoading(this.getContext());
        requestObject("wsConfirmTransUmoneyQRCode", params, ModelUmoneyQrCashOutTransResult.class, new BaseFragment.ResponseCallback() {
            @Override
            public void onResponse(boolean success, Object response) {
                try {
                    DialogUtils.hideLoading();
                    if (!success) {
                        return;
                    }

                    // success && go to transaction successfully fragment
                    ModelUmoneyQrCashOutTransResult result = (ModelUmoneyQrCashOutTransResult) response;
                    // The success screen gets the same transactionInfo, the original formatted
                    // amount and the content, plus the id and time returned by the server.
                    openFragment(new FrgmtQRPaymentSucessfully()
                        .setTransactionInfo(transactionInfo)
                        .setAmount(amount)
                        .setContent(content)
                        .setTransactionId(result.transactionId)
                        .setTransactionDateTime(result.transactionDateTime));

                    // The payee is saved after the success screen is opened, with the amount
                    // parsed as an integer after removing commas, e.g. "12,500" becomes 12500. If
                    // parsing or saving throws, the catch only logs it and the navigation has
                    // already happened.
                    if (FrgmtQRPaymentConfirm.this.saveRecipient) {
                        new WalletPayeeDbHelper(getContext()).savePayee(
                            appSession.getIsdn(), transactionInfo.receiverPhone, transactionInfo.receiverName, Integer.parseInt(amount.replace(",", "")), content
                        );
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * When rootView is already set it is returned as is, so createViews and its receiver lookup
     * request do not run again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (this.rootView != null) {
            return this.rootView;
        }

        return createViews(R.layout.frgmt_qr_payment_confirm, inflater, container);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called on each PIN text change to refresh the error label and the confirm button state.
     */
    protected void onEditPin() {
        validatePin();
    }

    @Override
    public void onResume() {
        super.onResume();
        setBottomBarVisible(false);
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }
}
