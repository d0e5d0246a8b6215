/*
 * Shows a mobile-payment summary of the receiver number and the amount. On confirm, it collects a
 * PIN in a dialog and submits the payment to the server. The caller fills toIsdn, amount and
 * walletInfo through the chained setters before the view is created, because onCreateView renders
 * them once via showResult and doPayment reads them later. The path runs showPINDialog, then
 * doPayment, which builds the request and shows a progress spinner, then doPaymentDone in the
 * response callback, which reports the outcome and on success opens the money tab. Cancel and
 * finish both just go back.
 */
package com.mq.myvtg.fragment.tabumoney.pay_the_bill;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.ButterKnife;

import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.base.MyVTGApp;
import com.mq.myvtg.fragment.tabumoney.FrgmtTabUmoney;
import com.mq.myvtg.model.ModelUmoneyEWalletInfo;
import com.mq.myvtg.util.BitmapUtils;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.Logger;
import com.mq.myvtg.util.PinBlockGenerator;
import com.telnemex.app.myunitel.R;

import dmax.dialog.SpotsDialog;

import java.util.HashMap;

public class FrgmtUmoneyPayMobileResult extends BaseFragment implements View.OnClickListener{

    AppCompatTextView text_phone_no_receiver;
    AppCompatTextView text_amount;
    private ModelUmoneyEWalletInfo walletInfo;
    private String toIsdn;
    private String amount;

    /**
     * Setters return this so the caller can chain them on a new instance. walletInfo must be set
     * before a payment, since doPayment reads its PAN, account id and role id.
     */
    public FrgmtUmoneyPayMobileResult setWalletInfo(ModelUmoneyEWalletInfo wallet){
        walletInfo = wallet;
        return this;
    }



    @Override
    protected String getTitle() {
        return getString(R.string.result);
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    public FrgmtUmoneyPayMobileResult setAmount(String amt){
        amount = amt;
        return this;
    }

    public FrgmtUmoneyPayMobileResult setToIsdn(String toIsdn){
        this.toIsdn = toIsdn;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A cached root view is returned as is, so the layout is not inflated, bound or refilled a
        // second time.
        if (rootView != null) {
            return rootView;
        }

        View view = inflater.inflate(R.layout.frgmt_umoney_result_mobile_payment_version_02, container, false);
        // Binding must run before showResult, which writes into the bound text views.
        ButterKnife.bind(this, view);
        setupHeader(view);

        showResult();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setBottomBarVisible(false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    private void showResult() {
        text_phone_no_receiver.setText(toIsdn);
        // The amount string is shown exactly as given with the literal suffix " Kip" appended; for
        // example "50,000" displays as "50,000 Kip".
        text_amount.setText( amount + " Kip");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Cancel and finish both leave the screen the same way, through goBack.
     */
    protected void onClickBtnCancel(){
        goBack();
    }

    protected void onClickBtnFinish(){
        goBack();
    }

    //Enter PIN as a dialog
    public void showPINDialog() {
        View vDialog = LayoutInflater.from(getContext()).inflate(R.layout.dlg_enter_pin, null);
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());

        mBuilder.setView(vDialog);
        AlertDialog mDialog = mBuilder.create();

        ImageButton idBtnClose = (ImageButton) vDialog.findViewById(R.id.btn_close);
        idBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });

        AppCompatButton mBtnCancel = (AppCompatButton) vDialog.findViewById(R.id.btn_cancel);
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });

        final AppCompatEditText idEdtOtpCode = (AppCompatEditText) vDialog.findViewById(R.id.input_otp_code);
        idEdtOtpCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's action key and the OK button apply the same rule. With fewer than
                // six characters a hint is shown and the dialog stays open; otherwise the dialog
                // closes and the PIN goes to doPayment.
                if (idEdtOtpCode.length() < 6) {
                    DialogUtils.showMessage(getActivity(), MyVTGApp.getInstance().getString(R.string.type_6_8_digits));
                    return false;
                }
                String pin = idEdtOtpCode.getText().toString();
                mDialog.dismiss();
                doPayment(pin);
                return false;
            }
        });

        AppCompatButton mBtnOk = (AppCompatButton) vDialog.findViewById(R.id.btn_ok);
        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (idEdtOtpCode.length() < 6) {
                    DialogUtils.showMessage(getActivity(), MyVTGApp.getInstance().getString(R.string.type_6_8_digits));
                    return;
                }
                String pin = idEdtOtpCode.getText().toString();
                mDialog.dismiss();
                doPayment(pin);
            }
        });


        mDialog.show();
        // This is called after show() so the field being focused is already on screen.
        BitmapUtils.focusAndShowKeyboard(idEdtOtpCode, mDialog);
    }

    private void doPayment(String pin){
        try {
            // The network check comes before the spinner is created, so an offline attempt returns
            // without leaving a spinner open.
            if (!isNetworkAvailable()) {
                DialogUtils.showMessage(getActivity(), getString(R.string.msg_no_internet_connection));
                return;
            }

            //show dialog
            AlertDialog dialog = new SpotsDialog(getActivity(), getString(R.string.processing));
            dialog.show();

            HashMap<String,Object> param = new HashMap<>();
            // Request fields are filled only when a session exists. The PIN is not sent as typed;
            // it is passed together with the wallet's PAN through
            // PinBlockGenerator.computePinBlock.
            if (appSession != null) {
                appSession.isRequesting = true;

                // service information required for request
                param.put("isdn", appSession.getIsdn());
                param.put("language", appSession.language);
                param.put("amount", amount);
                param.put("pin", PinBlockGenerator.computePinBlock(pin, walletInfo.getPan()));
                param.put("accountId", walletInfo.getAccountId());
                param.put("roleId", walletInfo.getRoleId());
                param.put("toIsdn", toIsdn);
            }


            requestObject("wsPayServiceByEwallet", param, Object.class, new BaseFragment.ResponseCallback() {
                @Override
                public void onResponse(boolean success, Object response) {
                    try {
                        // The spinner is closed before the result is handled, so it is already
                        // gone even if handling the result throws.
                        dialog.dismiss();
                        doPaymentDone(success, response);
                    } catch (Exception e) {
                        Logger.logError("requestObject_Umoney", e);
                    }
                }
            });
        } catch (Exception e) {
            Logger.logError("payment", e);
        }
    }

    private void doPaymentDone(boolean success, Object response) {
        // On failure the server's message is shown.
        if (!success) {
            // A null failure response shows nothing and just returns.
            if (response != null)
                DialogUtils.showMessage(getActivity(), response.toString());
            return;
        }
        try {
            // On success the response is treated as a string map: its userMsg is shown, and the
            // Runnable passed along opens FrgmtTabUmoney. If the cast fails or userMsg is absent,
            // the exception is logged and no message appears.
            HashMap<String,String> map = (HashMap<String, String>)response;
            DialogUtils.showMessage(getActivity(), map.get("userMsg").toString(), new Runnable() {
                @Override
                public void run() {
                    openFragment(new FrgmtTabUmoney());
                }
            });
        } catch (Exception e) {
            Logger.logError("doPaymentDone", e);
        }
    }

}
