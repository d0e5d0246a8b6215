/*
 * A confirmation screen for paying from the e-wallet. The caller supplies wallet info, amount,
 * target number or account and a transaction-type label through chained setters before the
 * fragment is shown. On first view creation it displays those values and asks
 * wsGetCustNameByIsdnOrAccount for the receiver's name, going back if that lookup fails.
 * showPINDialog collects a PIN of at least six characters; payWithPin turns it into a PIN block
 * with the wallet's PAN and sends it with the other details to wsPayServiceByEwallet. On success
 * the server's userMsg is shown with a callback that opens FrgmtTabUmoney.
 */
package com.mq.myvtg.fragment.tabumoney.pay_the_bill;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.ButterKnife;

import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.fragment.tabumoney.FrgmtTabUmoney;
import com.mq.myvtg.model.ModelUmoneyCustName;
import com.mq.myvtg.model.ModelUmoneyEWalletInfo;
import com.mq.myvtg.util.BitmapUtils;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.Logger;
import com.mq.myvtg.util.PinBlockGenerator;
import com.telnemex.app.myunitel.R;

import dmax.dialog.SpotsDialog;

import java.util.HashMap;

public class FrgmtUmoneyPayInternetResult extends BaseFragment
    implements View.OnClickListener {
    TextView text_amount,
    text_transaction_type, text_payment_code, text_receiver_name;
    Button btn_confirm, btn_cancel;




    /**
     * Set by the chained setters and needed before onCreateView, which reads them in showDetails
     * and fetchCustName. payWithPin also dereferences eWalletInfo.
     */
    private ModelUmoneyEWalletInfo eWalletInfo;
    private String amount;
    private String targetIsdn;
    private String transactionType;

    /**
     * Shows the stored values with no grouping added; "50000" is displayed as "50000 Kip".
     */
    private void showDetails() {
        text_transaction_type.setText(transactionType);
        text_payment_code.setText(targetIsdn);
        text_amount.setText(amount+" Kip");
    }

    /**
     * Each setter returns this so calls chain, for example new
     * FrgmtUmoneyPayInternetResult().setEWalletInfo(info).setAmount("50000").setTargetIsdn(account).
     */
    public FrgmtUmoneyPayInternetResult setEWalletInfo(ModelUmoneyEWalletInfo info) {
        eWalletInfo = info;
        return this;
    }

    public FrgmtUmoneyPayInternetResult setAmount(String amt) {
        amount = amt;
        return this;
    }

    public FrgmtUmoneyPayInternetResult setTargetIsdn(String targetIsdn) {
        this.targetIsdn = targetIsdn;
        return this;
    }

    public FrgmtUmoneyPayInternetResult setTransactionType(String type) {
        transactionType = type;
        return this;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.pmt_confirm);
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    public void onActivityResult(int reqCode, int resCode, Intent data) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When a kept rootView is reused, showDetails and fetchCustName are skipped, so the name
        // lookup runs once per created view.
        View view = rootView;
        if (view==null){
            // khởi tạo view từ file layout
            view = inflater.inflate(R.layout.frgmt_umoney_result_internet_payment_version_02, container, false);
            // bind view
            ButterKnife.bind(this,view);
            setupHeader(view);
            showDetails();
            fetchCustName();
        }
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    /**
     * Builds the PIN dialog; close and cancel only dismiss it. The keyboard action and OK apply
     * the same rule: input shorter than six characters shows a message and keeps the dialog open.
     * Otherwise the dialog is dismissed and the PIN text goes to payWithPin. Only the minimum
     * length is checked here.
     */
    public void showPINDialog() {
        final View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dlg_enter_pin, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setView(dialogView);

        AlertDialog b = dialogBuilder.create();

        ImageButton btnClose = dialogView.findViewById(R.id.btn_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                b.dismiss();
            }
        });

        androidx.appcompat.widget.AppCompatButton btnCancel = dialogView.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                b.dismiss();
            }
        });

        final AppCompatEditText pinInput = dialogView.findViewById(R.id.input_otp_code);
        pinInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int keyCode,KeyEvent event)
            {
                if (pinInput.length() < 6) {
                    DialogUtils.showMessage(getActivity(), getString(R.string.type_6_8_digits));
                    return false;
                }

                String pin = pinInput.getText().toString();
                b.dismiss();
                payWithPin(pin);
                return false;
            }
        });

        androidx.appcompat.widget.AppCompatButton btnOK = dialogView.findViewById(R.id.btn_ok);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pinInput.length() < 6) {
                    DialogUtils.showMessage(getActivity(), getString(R.string.type_6_8_digits));
                    return;
                }

                String pin = pinInput.getText().toString();
                b.dismiss();
                payWithPin(pin);
            }
        });

        b.show();
        // Called after show() so the input belongs to a dialog that is already on screen.
        BitmapUtils.focusAndShowKeyboard(pinInput,b);
    }

    protected void onClickBtnCancel() {
        goBack();
    }

    protected void onClickBtnFinish() { goBack(); }




    /**
     * Looks up the receiver name for targetIsdn. With no network it shows a message and sends
     * nothing. Otherwise it shows a loading spinner and sets appSession.isRequesting. The spinner
     * is dismissed in the callback before the result is handled, so it closes on both success and
     * failure.
     */
    protected void fetchCustName() {
        try {
            if (!isNetworkAvailable()) {
                DialogUtils.showMessage(getActivity(), getString(R.string.msg_no_internet_connection));
                return;
            }

            final AlertDialog progress = new SpotsDialog(getActivity(), getString(R.string.msg_loading));
            progress.show();

            HashMap<String,Object> params = new HashMap<>();
            if (appSession !=null){
                appSession.isRequesting =true;
                params.put("isdn", appSession.getIsdn());
                params.put("account", targetIsdn);
                params.put("language", appSession.language);
            }

            requestObject("wsGetCustNameByIsdnOrAccount", params, ModelUmoneyCustName.class, new BaseFragment.ResponseCallback() {
                @Override
                public void onResponse(boolean result, Object obj) {
                    try {
                        progress.dismiss();
                        handleCustNameResult(result, obj);
                    } catch (Exception e) {
                        Logger.logError("requestObject", e);
                    }
                }
            });
        } catch (Exception e) {
            Logger.logError("getCustName", e);
        }
    }

    /**
     * A failed lookup shows the server text and leaves via goBack. On success obj is read as the
     * requested ModelUmoneyCustName and its name fills text_receiver_name. Cast or view errors are
     * logged, not rethrown.
     */
    private void handleCustNameResult(boolean result, Object obj){
        try {
            if (!result) {
                DialogUtils.showMessage(getActivity(), obj.toString());
                goBack();
                return;
            }

            ModelUmoneyCustName data=(ModelUmoneyCustName) obj;
            text_receiver_name.setText(data.getCustName());
        } catch (Exception ex) {
            Logger.logError("doGetCustNamerDone", ex);
        }
    }

    /**
     * On failure the message is shown and the user stays on this screen. On success obj is read as
     * a map and its "userMsg" value is shown. If "userMsg" is missing, execution ends in the catch
     * block, which only logs.
     */
    private void handlePaymentResult(boolean result, Object obj) {
        try {
            if (!result) {
                DialogUtils.showMessage(getActivity(), obj.toString());
                return;
            }

            HashMap<String,Object> data = (HashMap<String,Object>) obj;
            DialogUtils.showMessage(getActivity(), data.get("userMsg").toString(), new Runnable() {
                @Override
                public void run() {
                    openFragment(new FrgmtTabUmoney());
                }
            });
        } catch (Exception ex) {
            Logger.logError("doPaymentDone", ex);
        }
    }

    /**
     * Sends the payment. The PIN text itself is not put in params: computePinBlock combines it
     * with the wallet PAN. accountId and roleId come from the same wallet info, so eWalletInfo
     * must have been set. amount and toIsdn are the values given through the setters. The spinner
     * is dismissed in the callback before handlePaymentResult.
     */
    private void payWithPin(String pin){

        try {
            // check internet
            if (!isNetworkAvailable()) {
                DialogUtils.showMessage(getActivity(), getString(R.string.msg_no_internet_connection));
                return;
            }

            final AlertDialog progress = new SpotsDialog(getActivity(), getString(R.string.processing));
            progress.show();
            HashMap<String,Object> params = new HashMap<>();

            if (appSession != null) {
                appSession.isRequesting = true;
                params.put("isdn", appSession.getIsdn());
                params.put("language", appSession.language);
                params.put("amount", amount);
                params.put("pin", PinBlockGenerator.computePinBlock(pin, eWalletInfo.getPan()));
                params.put("accountId", eWalletInfo.getAccountId());
                params.put("roleId", eWalletInfo.getRoleId());
                params.put("toIsdn", targetIsdn);
            }

            requestObject("wsPayServiceByEwallet", params, Object.class, new BaseFragment.ResponseCallback() {
                @Override
                public void onResponse(boolean result, Object obj) {
                    try {
                        progress.dismiss();
                        handlePaymentResult(result,obj);
                    } catch (Exception e) {
                        Logger.logError("requestObject_Umoney", e);
                    }
                }
            });

        } catch (Exception ex) {
            Logger.logError("payment", ex);
        }
    }

}
