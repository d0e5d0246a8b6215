/*
 * Runs a money transfer in two modes of one screen: confirm mode shows the pending transfer and
 * asks for a PIN, and result mode shows the finished transfer with today's date. A caller fills
 * the fields through the chained setters before the screen is shown. onCreateView binds the views
 * and, in confirm mode with a wallet receiver, looks the receiver up through loadReceiverInfo. The
 * confirm button leads to showPINDialog, which sends the wallet or non-wallet transfer request. On
 * success handleTransferResult opens a new instance in result mode and may store the payee
 * locally, and the finish button opens the wallet tab.
 */
package com.mq.myvtg.fragment.tabumoney.money_transfer;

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

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.ButterKnife;

import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.base.MyVTGApp;
import com.mq.myvtg.fragment.tabumoney.FrgmtTabUmoney;
import com.mq.myvtg.fragment.tabumoney.NonWalletPayeeDbHelper;
import com.mq.myvtg.fragment.tabumoney.WalletPayeeDbHelper;
import com.mq.myvtg.model.ModelUmoneyEWalletInfo;
import com.mq.myvtg.util.BitmapUtils;
import com.mq.myvtg.util.DateUtils;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.Logger;
import com.mq.myvtg.util.PinBlockGenerator;
import com.telnemex.app.myunitel.R;

import dmax.dialog.SpotsDialog;

import java.util.Calendar;
import java.util.HashMap;

public class FrgmtUmoneyTransferResult extends BaseFragment implements View.OnClickListener {

    /**
     * Assigned by FrgmtUmoneyTransferResult_ViewBinding, which is why they are package-visible;
     * all are null until onCreateView binds the layout.
     */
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
     * showConfirm picks confirm or result mode, and walletReceiver picks the receiver lookup and
     * the wallet or non-wallet request. saveToPayee decides whether a successful transfer is
     * stored as a payee. All default to false, which gives result mode.
     */
    private boolean showConfirm = false, walletReceiver = false, saveToPayee = false;
    /**
     * amount is kept as text: it is shown as is, and parsed with Integer.parseInt only when a
     * payee is saved.
     */
    private String amount, receiverPhone, receiverName, note;
    /**
     * senderInfo must be set before a transfer, since its PAN, account id and role id go into both
     * requests; receiverInfo is filled only by the wallet lookup.
     */
    private ModelUmoneyEWalletInfo senderInfo, receiverInfo;

    /**
     * Reads the bound views, so it must run after binding; for example amount "50000" is shown as
     * "50000 Kip". Confirm mode shows confirm and cancel and hides the time and finish, and result
     * mode does the reverse.
     */
    private void updateViews() {
        text_receiver_name.setText(receiverName);
        text_phone_no_receiver.setText(receiverPhone);
        text_amount.setText(amount + " Kip");
        text_transaction_note.setText(note);
        text_time.setVisibility(showConfirm ? View.GONE : View.VISIBLE);
        btn_confirm.setVisibility(showConfirm ? View.VISIBLE : View.GONE);
        btn_cancel.setVisibility(showConfirm ? View.VISIBLE : View.GONE);
        btn_finish.setVisibility(!showConfirm ? View.VISIBLE : View.GONE);
    }

    /**
     * Receives the wallet lookup. A failed lookup shows the server's message and leaves; a null
     * result there throws instead, which the catch logs before also leaving.
     */
    private void handleReceiverInfo(boolean success, Object result) {
        try {

            if (!success) {
                DialogUtils.showMessage(getActivity(), result.toString());
                goBack();
                return;
            }
            receiverInfo = (ModelUmoneyEWalletInfo) result;
            String accountId = receiverInfo.getAccountId();
            receiverName = receiverInfo.getAccountName();
            // A reply with no account name or account id, or an empty normalized phone, means the
            // number has no wallet, so the screen is left before a PIN can be asked.
            if (TextUtils.isEmpty(receiverName) || TextUtils.isEmpty(receiverPhone) || TextUtils.isEmpty(accountId)) {
                DialogUtils.showMessage(getActivity(), getString(R.string.not_umoney_ewallet));
                goBack();
                return;
            }
            text_receiver_name.setText(receiverName);
        } catch (Exception e) {
            Logger.logError("doGetEWalletInfoReceiverDone", e);
            goBack();
        }
    }

    /**
     * A failed transfer shows the server's message and stays on this screen; the progress dialog
     * was already dismissed by the caller.
     */
    private void handleTransferResult(boolean success,Object result) {
        if (!success) {
            if (result != null)
                DialogUtils.showMessage(getActivity(), result.toString());
            return;
        }
        try {
            // A fresh instance carries the same receiver, amount and note, and its showConfirm
            // stays false, so it shows the date and the finish button.
            FrgmtUmoneyTransferResult fragmentResult = new FrgmtUmoneyTransferResult();
            fragmentResult.setReceiverName(receiverName).setReceiverPhone(receiverPhone).setAmount(amount).setNote(note);
            openFragment(fragmentResult);
            // Saving runs after the result screen opens. If amount is not a plain integer, e.g.
            // "50,000", parseInt throws and the catch logs it, so no payee is stored, but the
            // result screen is already open.
            if (saveToPayee) {
                if (walletReceiver) {
                    WalletPayeeDbHelper walletPayeeDbHelper = new WalletPayeeDbHelper(getContext());
                    walletPayeeDbHelper.savePayee(appSession.getIsdn(), receiverPhone, receiverName, Integer.parseInt(amount), note);
                } else {

                    NonWalletPayeeDbHelper nonWalletPayeeDbHelper = new NonWalletPayeeDbHelper(getContext());
                    nonWalletPayeeDbHelper.savePayee(appSession.getIsdn(), receiverPhone, Integer.parseInt(amount), note);
                }
            }
        } catch (Exception e) {
            Logger.logError("doTransferDone", e);
        }
    }


    /**
     * Sends the transfer to another wallet, taking the destination from receiverInfo, so
     * loadReceiverInfo must have succeeded first.
     */
    private void transferToWallet(String pin) {
        try {
            if (!isNetworkAvailable()) {
                DialogUtils.showMessage(getActivity(), getString(R.string.msg_no_internet_connection));
                return;
            }
            // The progress dialog stays up until the response arrives, and is dismissed there
            // before the result is handled.
            final AlertDialog dialog = new SpotsDialog(getActivity(), getString(R.string.transfering));
            dialog.show();
            HashMap<String, Object> params = new HashMap<String, Object>();
            if (appSession != null) {
                appSession.isRequesting = true;
                params.put("isdn", appSession.getIsdn());
                params.put("language", appSession.language);
                params.put("amount", amount);
                // The entered PIN is not put in the request; only the value computePinBlock
                // derives from it and the sender's PAN is sent.
                params.put("pin", PinBlockGenerator.computePinBlock(pin, senderInfo.getPan()));
                params.put("accountId", senderInfo.getAccountId());
                params.put("roleId", senderInfo.getRoleId());
                params.put("toAccountId", receiverInfo.getAccountId());
                params.put("toAccountName", receiverInfo.getAccountName());
                params.put("toPhoneNumber", receiverInfo.getPhoneNumber());
                params.put("transDescription", note);
            }
            requestObject("wsTransEwalletToEwallet", params, Object.class, new ResponseCallback() {
                @Override
                public void onResponse(boolean success, Object result) {
                    try {
                        dialog.dismiss();
                        handleTransferResult(success,result);
                    } catch (Exception e) {
                        Logger.logError("requestObject_Umoney", e);
                    }
                }
            });
        } catch (Exception e) {
            Logger.logError("transfer", e);
        }
    }


    /**
     * Sends the transfer to a number without a wallet: no lookup is needed, and the destination is
     * just receiverPhone.
     */
    private void transferToNonWallet(String pin) {
        try {
            if (!isNetworkAvailable()) {
                DialogUtils.showMessage(getActivity(), getString(R.string.msg_no_internet_connection));
                return;
            }
            final AlertDialog dialog = new SpotsDialog(getActivity(), getString(R.string.transfering));
            dialog.show();
            HashMap<String, Object> params = new HashMap<String, Object>();
            if (appSession != null) {
                appSession.isRequesting = true;
                params.put("isdn", appSession.getIsdn());
                params.put("language", appSession.language);
                params.put("amount", amount);
                params.put("pin", PinBlockGenerator.computePinBlock(pin, senderInfo.getPan()));
                params.put("accountId", senderInfo.getAccountId());
                params.put("roleId", senderInfo.getRoleId());
                params.put("toPhoneNumber", receiverPhone);
                params.put("transDescription", note);
            }
            requestObject("wsTransEwalletToNonEwallet", params, Object.class, new ResponseCallback() {
                @Override
                public void onResponse(boolean success, Object result) {
                    try {
                        dialog.dismiss();
                        handleTransferResult(success,result);
                    } catch (Exception e) {
                        Logger.logError("requestObject_Umoney", e);
                    }
                }
            });
        } catch (Exception e) {
            Logger.logError("transfer", e);
        }
    }


    /**
     * Looks up the receiver's wallet by phone number. With no network, or on any exception, the
     * screen is left, because a wallet transfer cannot go ahead without the receiver.
     */
    protected void loadReceiverInfo() {
        try {
            if (!isNetworkAvailable()) {
                DialogUtils.showMessage(getActivity(), getString(R.string.msg_no_internet_connection));
                goBack();
                return;
            }
            final AlertDialog dialog = new SpotsDialog(getActivity(), getString(R.string.msg_loading));
            dialog.show();
            // The normalized number replaces receiverPhone, so the check in handleReceiverInfo and
            // any saved payee use it.
            receiverPhone = BitmapUtils.normalizePhone(receiverPhone);
            HashMap<String, Object> params = new HashMap<String, Object>();
            if (appSession != null) {
                appSession.isRequesting = true;
                params.put("isdn", appSession.getIsdn());
                params.put("isdnEwallet", receiverPhone);
                params.put("language", appSession.language);
            }
            requestObject("wsGetEwalletInfo", params, ModelUmoneyEWalletInfo.class, new ResponseCallback() {
                @Override
                public void onResponse(boolean success, Object result) {
                    try {
                        // Dismissed first so the dialog does not outlive an early goBack in
                        // handleReceiverInfo.
                        dialog.dismiss();
                        handleReceiverInfo(success,result);
                    } catch (Exception e) {
                        Logger.logError("requestObject", e);
                        goBack();
                    }
                }
            });
        } catch (Exception e) {
            Logger.logError("getEwalletInfoReceiver", e);
            goBack();
        }
    }


    /**
     * Each setter returns this, so the caller can set up the whole screen in one expression before
     * opening it.
     */
    public FrgmtUmoneyTransferResult setSenderInfo(ModelUmoneyEWalletInfo senderInfo) {
        this.senderInfo = senderInfo;
        return this;
    }


    public FrgmtUmoneyTransferResult setShowConfirm(boolean showConfirm) {
        this.showConfirm = showConfirm;
        return this;
    }

    public FrgmtUmoneyTransferResult setWalletReceiver(boolean walletReceiver) {
        this.walletReceiver = walletReceiver;
        return this;
    }

    public FrgmtUmoneyTransferResult setSaveToPayee(boolean saveToPayee) {
        this.saveToPayee = saveToPayee;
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
        // The title follows the mode, so showConfirm must be set before the header is built in
        // onCreateView.
        return getString(showConfirm ? R.string.trans_confirm : R.string.trans_succ);
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    /**
     * Results from started activities are ignored here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Cancel returns to the previous screen without sending anything.
     */
    protected void onClickBtnCancel() {
        goBack();
    }

    /**
     * Finish opens a fresh wallet tab fragment.
     */
    protected void onClickBtnFinish() {
        openFragment(new FrgmtTabUmoney());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView != null) {
            return rootView;
        }
        View v = inflater.inflate(R.layout.frgmt_umoney_result_transfer_money, container, false);
        // Binding must come before updateViews, which reads the bound text views and buttons.
        ButterKnife.bind(this, v);
        setupHeader(v);
        updateViews();
        // In confirm mode a wallet receiver is looked up, while a non-wallet receiver has no
        // account name to show, so the receiver row is hidden. Result mode instead shows the
        // current date as a two-digit day and month and a four-digit year.
        if (showConfirm) {
            if (walletReceiver)
                loadReceiverInfo();
            else
                receiver_layout.setVisibility(View.GONE);
        } else {
            text_time.setText(DateUtils.formatDate(Calendar.getInstance(), "dd/MM/yyyy"));
            date.setVisibility(View.VISIBLE);
        }
        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Runs from the confirm button. For a wallet receiver, receiverInfo must already be loaded; if
     * the lookup has not returned, reading it throws, the catch prints the error, and no dialog
     * opens.
     */
    public void showPINDialog() {
        try {
            if (walletReceiver) {
                String accountId = receiverInfo.getAccountId();
                // An incomplete receiver leaves the screen before the PIN is asked.
                if (TextUtils.isEmpty(receiverName) || TextUtils.isEmpty(receiverPhone) || TextUtils.isEmpty(accountId)) {
                    DialogUtils.showMessage(getActivity(), getString(R.string.msg_no_internet_connection));
                    goBack();
                    return;
                }
            }
            View view = LayoutInflater.from(this.getContext()).inflate(R.layout.dlg_enter_pin, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setView(view);
            final AlertDialog otpDialog = builder.create();
            // Close and cancel only dismiss the dialog; nothing is sent.
            ImageButton imgbtnClosePIN = (ImageButton) view.findViewById(R.id.btn_close);
            imgbtnClosePIN.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    otpDialog.dismiss();
                }
            });
            AppCompatButton btnCancelPIN = (AppCompatButton) view.findViewById(R.id.btn_cancel);
            btnCancelPIN.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    otpDialog.dismiss();
                }
            });
            final AppCompatEditText otpInput = (AppCompatEditText) view.findViewById(R.id.input_otp_code);
            // The keyboard's action key runs the same check and transfer as the OK button.
            otpInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only a lower bound of six characters is checked here; shorter input keeps
                    // the dialog open and shows a hint.
                    if (otpInput.length() < 6) {
                        DialogUtils.showMessage(getActivity(), MyVTGApp.getInstance().getString(R.string.type_6_8_digits));
                        return false;
                    }
                    // The PIN dialog closes first, and the transfer method then shows its own
                    // progress dialog.
                    otpDialog.dismiss();
                    String pin = otpInput.getText().toString();
                    if (walletReceiver)
                        transferToWallet(pin);
                    else
                        transferToNonWallet(pin);
                    // Returning false leaves the key event to the editor's default handling.
                    return false;
                }
            });
            AppCompatButton btnOKPIN = (AppCompatButton) view.findViewById(R.id.btn_ok);
            btnOKPIN.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (otpInput.length() < 6) {
                        DialogUtils.showMessage(getActivity(), MyVTGApp.getInstance().getString(R.string.type_6_8_digits));
                        return;
                    }
                    otpDialog.dismiss();
                    String pin = otpInput.getText().toString();
                    if (walletReceiver)
                        transferToWallet(pin);
                    else
                        transferToNonWallet(pin);
                }
            });
            otpDialog.show();
            BitmapUtils.focusAndShowKeyboard(otpInput, otpDialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
