/*
 * Shows a read-only recharge receipt with a finish button that leaves the screen. onCreateView
 * inflates the result layout and lets ButterKnife run FrgmtUmoneyRechargeResult_ViewBinding, which
 * fills the TextView fields and wires btn_finish to onClickBtnFinish. showReceipt then writes the
 * sender, receiver, amount and a timestamp into those views. The bottom bar is hidden again on
 * every resume.
 */
package com.mq.myvtg.fragment.tabumoney.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.util.DateUtils;
import com.telnemex.app.myunitel.R;

import java.util.Calendar;

public class FrgmtUmoneyRechargeResult extends BaseFragment implements View.OnClickListener {

    TextView text_sender_name;
    TextView text_phone_no_sender;
    TextView text_receiver_name;
    TextView text_phone_no_receiver;
    TextView text_amount;
    TextView text_time;

    /**
     * Values printed by showReceipt. By Java string concatenation, a null one is rendered as the
     * text null after the leading space.
     */
    private String senderName, senderPhone, receiverName, receiverPhone, amount;


    @Override
    protected boolean hasBackButton() {
        return true;
    }

    protected int getBackIconRes() {
        return R.drawable.bg_btn_state_back;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.result);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuse the view that was already created
        if (rootView != null) {
            return rootView;
        }
        View view = inflater.inflate(R.layout.frgmt_umoney_result_recharge, container, false);
        // Binding must come before showReceipt, because the TextView fields stay null until the
        // binding assigns them.
        ButterKnife.bind(this, view);
        setupHeader(view);

        showReceipt();
        return view;
    }

    @Override
    public void onClick(View v) {
        v.getId();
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
        setBottomBarVisible(false);
    }

    private void showReceipt(){
        text_sender_name.setText(" " + senderName);
        text_phone_no_sender.setText(" " + senderPhone);
        text_receiver_name.setText(" " + receiverName);
        text_phone_no_receiver.setText(" " + receiverPhone);
        text_amount.setText(" " + amount + " LAK");
        // The time is read from the device clock when the view is built. It is formatted as
        // day/month/year with a 24-hour clock to the second.
        text_time.setText(" " + DateUtils.formatDate(Calendar.getInstance(), "dd/MM/yyyy HH:mm:ss"));
    }

    protected void onClickBtnFinish() {
        goBack();
    }
}
