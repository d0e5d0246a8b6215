/*
 * Shows a U-Money transfer as either a confirm screen or a success screen, depending on setters
 * called before the view is created. On the confirm screen, an e-wallet transfer first looks up
 * the receiver through wsGetEwalletInfo and shows the server's account name, while a non-wallet
 * transfer hides the receiver block. The confirm button opens a PIN dialog, and the PIN is
 * encrypted with the sender's PAN and sent to one of two transfer services. On success, a new
 * instance with isConfirmStep left false is opened as the success screen, and a history record is
 * saved if shouldRecord is set.
 */
package com.mq.myvtg.fragment.tabhome.umoney.money_transfer;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.f_2;
import androidx.appcompat.widget.j;

import butterknife.ButterKnife;

import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.base.MyVTGApp;
import com.mq.myvtg.fragment.tabhome.umoney.EWalletTransferRequest;
import com.mq.myvtg.fragment.tabhome.umoney.FrgmtUmoney;
import com.mq.myvtg.fragment.tabhome.umoney.NonEWalletTransferRequest;
import com.mq.myvtg.utils.AppUtils;
import com.mq.myvtg.utils.DateUtils;
import com.mq.myvtg.utils.DialogUtils;
import com.mq.myvtg.utils.CryptoUtils;
import com.mq.myvtg.utils.LogUtils;
import com.mq.myvtg.model.ModelUmoneyEWalletInfo;
import com.telnemex.app.myunitel.R;

import dmax.dialog.SpotsDialog;

import java.util.Calendar;
import java.util.HashMap;

public class FrgmtUmoneyTransferResult extends BaseFragment implements View.OnClickListener {

    private ModelUmoneyEWalletInfo senderInfo;

    private String receiverName;
    private String receiverPhone;
    private String amount;
    private String note;
    View date;
    TextView text_time;
    TextView text_receiver_name;
    TextView text_phone_no_receiver;
    TextView text_amount;
    TextView text_transaction_note;
    Button btn_cancel;
    Button btn_confirm;
    Button btn_finish;
    View receiver_layout;

    /**
     * Set only by onReceiverInfoResult after a successful lookup; the e-wallet PIN check and
     * transferToEWallet read it.
     */
    private ModelUmoneyEWalletInfo receiverInfo;
    /**
     * The false default makes a new instance render as the success screen, and onTransferResult
     * relies on this when it opens one.
     */
    private boolean isConfirmStep = false;
    private boolean isEWallet = false;
    /**
     * Read only by onTransferResult on the confirm instance, because the success instance is never
     * given this flag.
     */
    private boolean shouldRecord = false;

    @Override
    protected boolean usesActionBar() {
        return true;
    }

    /**
     * Each setter returns this so calls can be chained, and all of them must run before
     * onCreateView because that method reads the fields to fill the views.
     */
    public FrgmtUmoneyTransferResult setSenderInfo(ModelUmoneyEWalletInfo senderInfo) {
        this.senderInfo = senderInfo;
        return this;
    }

    public FrgmtUmoneyTransferResult setConfirmStep(boolean confirmStep) {
        isConfirmStep = confirmStep;
        return this;
    }

    public FrgmtUmoneyTransferResult setEWallet(boolean EWallet) {
        isEWallet = EWallet;
        return this;
    }

    public FrgmtUmoneyTransferResult setShouldRecord(boolean shouldRecord) {
        this.shouldRecord = shouldRecord;
        return this;
    }

    public FrgmtUmoneyTransferResult setAmount(String amount) {
        this.amount = amount;
        return this;
    }

    public FrgmtUmoneyTransferResult setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
        return this;
    }

    public FrgmtUmoneyTransferResult setReceiverName(String receiverName) {
        this.receiverName = receiverName;
        return this;
    }

    public FrgmtUmoneyTransferResult setNote(String note) {
        this.note = note;
        return this;
    }

    @Override
    protected String getTitle() {
        return getString(this.isConfirmStep ? R.string.trans_confirm : R.string.trans_succ);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // A view that already exists is returned as it is, so the receiver lookup is not repeated
        // when the fragment comes back.
        if (this.rootView != null)
            return rootView;

        View view = inflater.inflate(R.layout.frgmt_umoney_result_transfer_money, container, false);
        ButterKnife.bind(this, view);

        bindRootView(view);

        // The details are filled before branching, so an e-wallet confirm screen first shows the
        // name given to setReceiverName until the lookup replaces it.
        showTransferDetails();

        if (isConfirmStep) {

            if (isEWallet)
                requestReceiverInfo();
            else
                receiver_layout.setVisibility(View.GONE);
        } else {

            // The success screen stamps the current date as day/month/four-digit year and shows
            // the date row.
            text_time.setText(DateUtils.format(Calendar.getInstance(), "dd/MM/yyyy"));
            date.setVisibility(View.VISIBLE);
        }

        return view;
    }

    private void showTransferDetails() {

        text_receiver_name.setText(receiverName);
        text_phone_no_receiver.setText(receiverPhone);
        // The amount string is shown as it was passed, followed by the currency; for example
        // "50000" becomes "50000 Kip".
        text_amount.setText(amount + " Kip");
        text_transaction_note.setText(note);

        // The confirm step shows only Confirm and Cancel, while the success step shows the time
        // and Finish.
        text_time.setVisibility(isConfirmStep ? View.GONE : View.VISIBLE);
        btn_confirm.setVisibility(isConfirmStep ? View.VISIBLE : View.GONE);
        btn_cancel.setVisibility(isConfirmStep ? View.VISIBLE : View.GONE);
        btn_finish.setVisibility(isConfirmStep ? View.GONE : View.VISIBLE);
    }

    /**
     * On success, the server's account name replaces receiverName. The screen is left if the name,
     * the phone or the account ID is empty, so a number without an e-wallet cannot reach the PIN
     * step. A failure with a null result throws on toString, and the catch also goes back.
     */
    private void onReceiverInfoResult(boolean success, Object result) {

        try {

            if (!success) {
                DialogUtils.showMessage(getActivity(), result.toString());
                goBack();
                return;
            }


            receiverInfo = (ModelUmoneyEWalletInfo) result;
            final String receiverAccountId = receiverInfo.getAccountId();
            receiverName = receiverInfo.getAccountName();

            // receiverPhone at this point holds the normalized number stored by
            // requestReceiverInfo.
            if (TextUtils.isEmpty(receiverName) || TextUtils.isEmpty(receiverPhone) || TextUtils.isEmpty(receiverAccountId)) {
                DialogUtils.showMessage(getActivity(), getString(R.string.not_umoney_ewallet));
                goBack();

                return;
            }

            text_receiver_name.setText(receiverName);

        } catch (Exception ex) {
            LogUtils.logException("doGetEWalletInfoReceiverDone", ex);
            goBack();
        }
    }

    /**
     * Without network the screen goes back at once, because an e-wallet confirm cannot continue
     * without receiver data. If userSession is null, the request is sent with an empty parameter
     * map.
     */
    protected void requestReceiverInfo() {
        try {

            if (!isNetworkConnected()) {
                DialogUtils.showMessage(getActivity(), getString(R.string.msg_no_internet_connection));
                goBack();
                return;
            }

            final AlertDialog dialog =
                    new SpotsDialog.Builder()
                            .setContext(getActivity())
                            .setMessage(R.string.msg_loading)
                            .build();

            dialog.show();

            // The normalized number is stored back in the field, so the later transfer and the
            // saved record use the same form that was looked up.
            this.receiverPhone = AppUtils.normalizePhoneNumber(this.receiverPhone);

            HashMap<String, Object> params = new HashMap<>();
            if (userSession != null) {
                userSession.isRequesting = true;
                params.put("isdn", userSession.getIsdn());
                params.put("isdnEwallet", receiverPhone);
                params.put("language", userSession.language);
            }

            this.requestObject("wsGetEwalletInfo", params, ModelUmoneyEWalletInfo.class, new ResponseCallback() {
                @Override
                public void onResponse(boolean success, Object result) {
                    try {
                        // The loading dialog is dismissed before the result is handled, so it is
                        // closed even when the handler leaves the screen.
                        dialog.dismiss();
                        onReceiverInfoResult(success, result);
                    } catch (Exception e) {
                        LogUtils.logException("requestObject", e);
                        goBack();
                    }
                }
            });

        } catch (Exception ex) {
            LogUtils.logException("getEwalletInfoReceiver", ex);
            goBack();
        }
    }

    /**
     * For an e-wallet, receiverInfo is still null if the lookup has not finished; getAccountId
     * then throws, the catch only prints the stack trace, and no PIN dialog opens.
     */
    public void showPINDialog() {

        try {

            if (isEWallet)
            {
                final String receiverAccountId = receiverInfo.getAccountId();
                if (TextUtils.isEmpty(receiverName) || TextUtils.isEmpty(receiverPhone) || TextUtils.isEmpty(receiverAccountId)) {
                    DialogUtils.showMessage(getActivity(), getString(R.string.msg_no_internet_connection));
                    goBack();
                    return;
                }
            }

            // The layout is inflated without a parent because the AlertDialog builder attaches it
            // as the dialog's content.
            View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dlg_enter_pin, null);

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setView(dialogView);

            final AlertDialog dialog = builder.create();

            ImageButton btn_close = dialogView.findViewById(R.id.btn_close);
            btn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // The close and cancel controls only dismiss the dialog, and nothing is sent.
            f_2 btn_cancel = dialogView.findViewById(R.id.btn_cancel);
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // The keyboard action and the OK button run the same check and dispatch, so a change
            // to one must be made to the other as well.
            final j edt_pin = dialogView.findViewById(R.id.input_otp_code);
            edt_pin.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                    // Check that the PIN has at least 6 digits
                    if (edt_pin.length() < 6) {
                        // For example, "12345" has five characters, so the message appears and the
                        // dialog stays open, while "123456" is accepted; no upper length is
                        // checked here.
                        DialogUtils.showMessage(getActivity(), MyVTGApp.getInstance().getString(R.string.type_6_8_digits));
                        return false;
                    }

                    // The PIN dialog closes before the transfer starts, so the transfer's own
                    // loading dialog is the only one on screen.
                    dialog.dismiss();

                    String pin = edt_pin.getText().toString();
                    if (isEWallet)
                        transferToEWallet(pin);
                    else
                        transferToNonEWallet(pin);

                    // Returning false leaves the editor's default handling of the action in place.
                    return false;
                }
            });

            f_2 btn_next = dialogView.findViewById(R.id.btn_ok);
            btn_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Check that the PIN has at least 6 digits
                    if (edt_pin.length() < 6) {
                        DialogUtils.showMessage(getActivity(), MyVTGApp.getInstance().getString(R.string.type_6_8_digits));
                        return;
                    }

                    dialog.dismiss();

                    String pin = edt_pin.getText().toString();
                    if (isEWallet)
                        transferToEWallet(pin);
                    else
                        transferToNonEWallet(pin);
                }
            });

            dialog.show();

            // This runs after show() so the dialog is on screen when the keyboard is requested for
            // the PIN field.
            AppUtils.showKeyboard(edt_pin, dialog);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Unlike the receiver lookup, a missing network here only shows a message and stays on the
     * confirm screen so the user can retry. senderInfo must have been set with setSenderInfo, and
     * receiverInfo must hold the lookup result.
     */
    private void transferToEWallet(final String pinNew) {
        try {

            if (!isNetworkConnected()) {
                DialogUtils.showMessage(getActivity(), getString(R.string.msg_no_internet_connection));
                return;
            }

            final AlertDialog dialog =
                    new SpotsDialog.Builder()
                            .setContext(getActivity())
                            .setMessage(R.string.transfering)
                            .build();

            dialog.show();

            HashMap<String, Object> params = new HashMap<>();
            if (userSession != null) {
                userSession.isRequesting = true;

                // UserInfo
                params.put("isdn", userSession.getIsdn());
                params.put("language", userSession.language);

                // Transaction
                params.put("amount", amount);
                // The raw PIN is never put in the map; only the value that encryptPin returns for
                // the sender's PAN is sent.
                params.put("pin", CryptoUtils.encryptPin(pinNew, senderInfo.getPan()));

                // Sender
                params.put("accountId", senderInfo.getAccountId());
                params.put("roleId", senderInfo.getRoleId());

                // Receiver
                params.put("toAccountId", receiverInfo.getAccountId());
                params.put("toAccountName", receiverInfo.getAccountName());
                params.put("toPhoneNumber", receiverInfo.getPhoneNumber());

                params.put("transDescription", note);
            }

            this.requestObjectUmoney("wsTransEwalletToEwallet", params, Object.class, new ResponseCallback() {
                @Override
                public void onResponse(boolean success, Object result) {
                    try {
                        dialog.dismiss();
                        // Both transfer paths share one result handler, so the success screen and
                        // the record logic stay the same for each kind.
                        onTransferResult(success, result);
                    } catch (Exception e) {
                        LogUtils.logException("requestObject_Umoney", e);
                    }
                }
            });

        } catch (Exception ex) {
            LogUtils.logException("transfer", ex);
        }
    }

    /**
     * This works like transferToEWallet, but the receiver is identified only by receiverPhone; no
     * lookup runs for this kind, so the phone is sent exactly as it was passed to
     * setReceiverPhone.
     */
    private void transferToNonEWallet(final String pinNew) {

        try {

            if (!isNetworkConnected()) {
                DialogUtils.showMessage(getActivity(), getString(R.string.msg_no_internet_connection));
                return;
            }

            final AlertDialog dialog =
                    new SpotsDialog.Builder()
                            .setContext(getActivity())
                            .setMessage(R.string.transfering)
                            .build();

            dialog.show();

            HashMap<String, Object> params = new HashMap<>();
            if (userSession != null) {
                userSession.isRequesting = true;

                // UserInfo
                params.put("isdn", userSession.getIsdn());
                params.put("language", userSession.language);

                // Transaction
                params.put("amount", amount);
                params.put("pin", CryptoUtils.encryptPin(pinNew, senderInfo.getPan()));

                // Sender
                params.put("accountId", senderInfo.getAccountId());
                params.put("roleId", senderInfo.getRoleId());

                // Receiver
                params.put("toPhoneNumber", receiverPhone);

                params.put("transDescription", note);
            }

            this.requestObjectUmoney("wsTransEwalletToNonEwallet", params, Object.class, new ResponseCallback() {
                @Override
                public void onResponse(boolean success, Object result) {
                    try {
                        dialog.dismiss();
                        onTransferResult(success, result);
                    } catch (Exception e) {
                        LogUtils.logException("requestObject_Umoney", e);
                    }
                }
            });

        } catch (Exception ex) {
            LogUtils.logException("transfer", ex);
        }
    }

    /**
     * A failed transfer shows the server's message, and the confirm screen stays.
     */
    private void onTransferResult(boolean success, Object result) {

        if (!success) {
            if (result != null)
                DialogUtils.showMessage(getActivity(), result.toString());
            return;
        }

        try {

            // Show result UI
            FrgmtUmoneyTransferResult frgmtUMoneyTransferResult = new FrgmtUmoneyTransferResult();
            frgmtUMoneyTransferResult.setReceiverName(receiverName);
            frgmtUMoneyTransferResult.setReceiverPhone(receiverPhone);
            frgmtUMoneyTransferResult.setAmount(amount);
            frgmtUMoneyTransferResult.setNote(note);
            openFragment(frgmtUMoneyTransferResult);

            // Save the transfer record if requested
            if (shouldRecord) {
                if (isEWallet)
                    new EWalletTransferRequest(getContext()).addRecord(userSession.getIsdn(), receiverPhone, receiverName, Integer.parseInt(amount), note);
                else
                    new NonEWalletTransferRequest(getContext()).addRecord(userSession.getIsdn(), receiverPhone, Integer.parseInt(amount), note);
            }

        } catch (Exception ex) {
            LogUtils.logException("doTransferDone", ex);
        }
    }

    protected void onClickBtnCancel() {
        // Cancel leaves the confirm screen without sending anything.
        goBack();
    }

    protected void onClickBtnFinish() {
        // Finish opens a new FrgmtUmoney instead of calling goBack.
        openFragment(new FrgmtUmoney());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
