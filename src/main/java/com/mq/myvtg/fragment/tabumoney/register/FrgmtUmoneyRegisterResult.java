/*
 * Shows the details of a completed mobile-money registration, then checks the subscriber's own
 * wallet to decide which follow-up services can be opened. onCreateView binds the views and calls
 * showRegisterInfo, which fills the labels, wires btn_pos and starts loadEWalletInfo. The
 * wsGetEwalletInfo result reaches onEWalletInfoLoaded, which turns the response code into a
 * status. Only Registered enables the recharge, transfer and payment controls, with this fragment
 * as their click listener, and shares the wallet info through an activity-scoped UmoneyViewModel.
 * onClick then opens a new screen for the tapped control.
 */
package com.mq.myvtg.fragment.tabumoney.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import butterknife.ButterKnife;

import com.mq.myvtg.UmoneyViewModel;
import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.fragment.tabumoney.find_pos.FrgmtUmoneyFindPos;
import com.mq.myvtg.fragment.tabumoney.money_transfer.FrgmtWalletToNonWallet;
import com.mq.myvtg.fragment.tabumoney.money_transfer.FrgmtWalletToWallet;
import com.mq.myvtg.fragment.tabumoney.pay_the_bill.FrgmtInternetPayment;
import com.mq.myvtg.fragment.tabumoney.pay_the_bill.FrgmtMobilePayment;
import com.mq.myvtg.model.ModelUmoneyEWalletInfo;
import com.mq.myvtg.util.BitmapUtils;
import com.mq.myvtg.util.DateUtils;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.Logger;
import com.mq.myvtg.util.UmoneyRecipientLookup;
import com.telnemex.app.myunitel.R;

import java.util.Calendar;
import java.util.HashMap;

public class FrgmtUmoneyRegisterResult extends BaseFragment implements View.OnClickListener {
    TextView text_phone_no_receiver;
    TextView text_full_name;
    TextView text_date_of_birth;
    TextView text_gender;
    TextView text_addr;
    TextView label_identity;
    TextView text_identity;
    TextView text_time;
    Button btn_recharge;
    View wallet;
    View non_wallet;
    View ftth;
    View mobile;
    View homephone;
    Button btn_pos;

    /**
     * Registration details shown by showRegisterInfo. birthDate is read as ddMMyyyy and genderCode
     * as "0" or "1".
     */
    private String birthDate;
    private String genderCode;
    private String receiverPhone;
    private String address;
    private String fullName;
    private String identityNo;
    private String identityType;

    /**
     * Status from the wallet lookup. It stays null until a successful response has been converted.
     */
    private UmoneyRecipientLookup.AuthStatus responseCode;


    private void loadEWalletInfo() {
        DialogUtils.showLoading(getContext());

        final HashMap<String, Object> params = new HashMap<>();
        if (appSession != null) {
            appSession.isRequesting = true;
            params.put("isdn", appSession.getIsdn());
            // The subscriber's own ISDN fills both the isdn and isdnEwallet slots, so the lookup
            // is of the user's own wallet.
            params.put("isdnEwallet", appSession.getIsdn());
            params.put("language", appSession.language);
        }
        requestObject("wsGetEwalletInfo", params, ModelUmoneyEWalletInfo.class, new ResponseCallback() {
            @Override
            public void onResponse(boolean success, Object response) {
                try {
                    // Loading is hidden before handling, so it closes whatever the outcome. A
                    // response that is not wallet info fails at the cast and is only logged.
                    DialogUtils.hideLoading();
                    onEWalletInfoLoaded(success, (ModelUmoneyEWalletInfo) response);
                } catch (Exception e) {
                    Logger.logError("getEwalletInfoSender", e);
                }
            }
        });
    }

    private void showRegisterInfo() {
        text_phone_no_receiver.setText(receiverPhone);
        text_full_name.setText(fullName);
        text_date_of_birth.setText(DateUtils.convertDateFormat(birthDate, "ddMMyyyy", "dd/MM/yyyy"));
        text_addr.setText(address);
        // A missing gender code is treated as empty, as FrgmtUmoneyRegister does. Codes other than
        // "0" and "1" leave the gender text empty.
        switch (genderCode == null ? "" : genderCode) {
            case "0":
                text_gender.setText(getString(R.string.female));
                break;
            case "1":
                text_gender.setText(getString(R.string.male));
                break;
        }

        label_identity.setText(identityType);
        text_identity.setText(identityNo);

        // Only the date of display is shown, without a time.
        text_time.setText(DateUtils.formatDate(Calendar.getInstance(), "dd/MM/yyyy"));

        // btn_pos is wired here regardless of the wallet lookup, unlike the controls enabled in
        // onEWalletInfoLoaded.
        btn_pos.setOnClickListener(this);

        // Started last, after the labels are filled. Its response later changes only which
        // controls are enabled.
        loadEWalletInfo();
    }

    private void onEWalletInfoLoaded(boolean status, ModelUmoneyEWalletInfo result) {
        try {
            // A failed request disables the same five controls that NotRegistered and unknown
            // statuses disable.
            if (!status) {
                BitmapUtils.disableView(btn_recharge);
                BitmapUtils.disableView(wallet);
                BitmapUtils.disableView(non_wallet);
                BitmapUtils.disableView(ftth);
                BitmapUtils.disableView(mobile);
                return;
            }

            String responseCodeStr = result.getResponseCode();
            responseCode = UmoneyRecipientLookup.toRegistrationStatus(responseCodeStr);

            // A null status would throw in this switch and end in the catch, leaving the controls
            // as they were.
            switch (responseCode) {
                case NotRegistered:
                    BitmapUtils.disableView(btn_recharge);
                    BitmapUtils.disableView(wallet);
                    BitmapUtils.disableView(non_wallet);
                    BitmapUtils.disableView(ftth);
                    BitmapUtils.disableView(mobile);
                    break;
                case Registered:
                    // Each control is handed this fragment, whose onClick routes by view id.
                    BitmapUtils.enableView(btn_recharge, this);
                    BitmapUtils.enableView(wallet, this);
                    BitmapUtils.enableView(non_wallet, this);
                    BitmapUtils.enableView(ftth, this);
                    BitmapUtils.enableView(mobile, this);

                    // Scoped to the activity, so the stored wallet info outlives this fragment and
                    // is visible to any fragment that asks the same activity for UmoneyViewModel.
                    UmoneyViewModel vm = ViewModelProviders.of(getActivity()).get(UmoneyViewModel.class);
                    vm.setWalletInfo(result);
                    break;
                // Any status other than the two named ones is treated like NotRegistered.
                default:
                    BitmapUtils.disableView(btn_recharge);
                    BitmapUtils.disableView(wallet);
                    BitmapUtils.disableView(non_wallet);
                    BitmapUtils.disableView(ftth);
                    BitmapUtils.disableView(mobile);
                    break;
            }
        } catch (Exception e) {
            Logger.logError("doGetEWalletInfoSenderDone", e);
        }
    }

    @Override
    protected boolean hasBackButton() {
        return false;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.register_successfully);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuse the view that was already created
        if (rootView != null) {
            return rootView;
        }
        View view = inflater.inflate(R.layout.frgmt_umoney_result_register_version_02, container, false);
        ButterKnife.bind(this, view);
        setupHeader(view);

        showRegisterInfo();
        return view;
    }

    /**
     * Each tap builds a new screen instance. Ids without a case do nothing.
     */
    @Override
    public void onClick(View v) {
        int controlId = v.getId();
        BaseFragment fragment;

        switch (controlId) {
            case R.id.wallet:
                fragment = new FrgmtWalletToWallet();
                openFragment(fragment);
                break;
            case R.id.non_wallet:
                fragment = new FrgmtWalletToNonWallet();
                openFragment(fragment);
                break;
            case R.id.mobile:
                fragment = new FrgmtMobilePayment();
                openFragment(fragment);
                break;
            case R.id.ftth:
                fragment = new FrgmtInternetPayment();
                openFragment(fragment);
                break;
            case R.id.pos:
                fragment = new FrgmtUmoneyFindPos();
                openFragment(fragment);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
