/*
 * Shows the receipt for a finished QR transfer. All values come from the setters, which
 * FrgmtQRPaymentConfirm calls before opening it, and are written into the views once in
 * createViews. transactionInfo must be non-null by then, because its receiver and fee fields are
 * read. The back button goes back, and the back-home button opens a new FrgmtTabUmoney.
 */
package com.mq.myvtg.fragment.tabumoney.qrcode;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.fragment.tabumoney.FrgmtTabUmoney;
import com.mq.myvtg.model.ModelUmoneyQrCashOutInfoTrans;
import com.telnemex.app.myunitel.R;

public class FrgmtQRPaymentSucessfully extends BaseFragment {

    private ModelUmoneyQrCashOutInfoTrans transactionInfo;
    private String amount;
    private String content;
    private String transactionId;
    private String transactionDateTime;

    TextView transaction_id;
    TextView txt_phone_no;
    TextView txt_receiver;
    TextView txt_amt;
    TextView txt_content;
    TextView transaction_date_time;
    TextView txt_fee;

    @SuppressLint("WrongConstant")
    private View createViews(int layoutId, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(layoutId, container, false);
        ButterKnife.bind(this, view);

        ImageButton btn_back = view.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        transaction_id.setText(transactionId);
        txt_phone_no.setText(transactionInfo.receiverPhone);
        txt_receiver.setText(transactionInfo.receiverName);
        // The amount is shown as passed in plus " K", so "1,250" appears as "1,250 K".
        txt_amt.setText(amount + " K");
        txt_content.setText(content);
        transaction_date_time.setText(transactionDateTime);

        // Same fee rule as the confirm screen: exactly "0" shows the free label, and any other
        // value gets " K" appended.
        if ("0".equalsIgnoreCase(transactionInfo.fee)) {
            txt_fee.setText(getString(R.string.free));
        } else {
            txt_fee.setText(transactionInfo.fee + " K");
        }

        return view;
    }

    /**
     * Must be set before the view is created; its receiverPhone, receiverName and fee fill the
     * receipt.
     */
    public FrgmtQRPaymentSucessfully setTransactionInfo(ModelUmoneyQrCashOutInfoTrans info) {
        transactionInfo = info;
        return this;
    }

    /**
     * Opens the wallet tab as a new fragment rather than going back through the QR screens.
     */
    protected void backHome() {
        openFragment(new FrgmtTabUmoney());
    }

    public FrgmtQRPaymentSucessfully setAmount(String amount) {
        this.amount = amount;
        return this;
    }

    public FrgmtQRPaymentSucessfully setContent(String content) {
        this.content = content;
        return this;
    }

    public FrgmtQRPaymentSucessfully setTransactionDateTime(String transactionDateTime) {
        this.transactionDateTime = transactionDateTime;
        return this;
    }

    public FrgmtQRPaymentSucessfully setTransactionId(String transactionId) {
        this.transactionId = transactionId;
        return this;
    }

    /**
     * An existing rootView is returned unchanged, so the views are not refilled.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (this.rootView != null) {
            return this.rootView;
        }

        return createViews(R.layout.frgmt_qr_payment_successfully, inflater, container);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        setBottomBarVisible(false);
    }
}
