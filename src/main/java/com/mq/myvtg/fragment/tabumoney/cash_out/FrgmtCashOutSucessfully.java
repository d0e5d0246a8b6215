/*
 * Shows the receipt of a finished cash-out. The caller creates the fragment and chains the setters
 * for transaction id, POS id, amount, content, date-time and cash-out info. Only then may the view
 * be created, because createViews copies those values into the text fields once. The header back
 * button returns to the previous screen, while the back-home button wired by the view binding
 * opens a fresh Umoney tab.
 */
package com.mq.myvtg.fragment.tabumoney.cash_out;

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

public class FrgmtCashOutSucessfully extends BaseFragment {
   /**
    * Filled through the chained setters before the view exists; later changes are not shown,
    * because the text is copied only in createViews.
    */
   private String amount;
   TextView transaction_id;
   TextView txt_pos_id;
   TextView txt_phone_no;
   TextView txt_receiver;
   TextView txt_amt;
   TextView txt_content;
   TextView txt_fee;
   TextView txt_bonus;
   TextView transaction_date_time;
   private String content;
   private String posId;
   private String dateTime;
   private String transactionId;
   private ModelUmoneyQrCashOutInfoTrans cashOutInfo;


   @SuppressLint("WrongConstant")
   private android.view.View createViews(int layoutId, LayoutInflater inflater, ViewGroup container) {
      View view = inflater.inflate(layoutId, container, false);
      // Binding must come before the setText calls below, since it is what fills the TextView
      // fields.
      ButterKnife.bind(this, view);
      ImageButton btnBack = (ImageButton)view.findViewById(R.id.btn_back);
      btnBack.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            FrgmtCashOutSucessfully.this.goBack();
         }
      });

      this.transaction_id.setText(this.transactionId);
      this.txt_pos_id.setText(this.posId);
      // cashOutInfo must have been set; a null value throws here and no view is returned.
      this.txt_phone_no.setText(this.cashOutInfo.receiverPhone);
      this.txt_receiver.setText(this.cashOutInfo.receiverName);
      // The amount is shown as given plus " K", so "50000" becomes "50000 K".
      this.txt_amt.setText(this.amount + " K");
      this.txt_content.setText(this.content);
      this.transaction_date_time.setText(this.dateTime);
      this.txt_bonus.setText(this.cashOutInfo.bonus);
      // Only a fee of exactly "0" (case-insensitive compare, no trimming) shows the localized free
      // text. Any other value, such as "500", shows as "500 K"; "0.0" or " 0" does not count as
      // free.
      if ("0".equalsIgnoreCase(this.cashOutInfo.fee)) {
         this.txt_fee.setText(this.getString(R.string.free));
      } else {
         this.txt_fee.setText(this.cashOutInfo.fee + " K");
      }

      return view;
   }

   /**
    * Each setter returns this, so all values can be chained on the new instance before it is
    * opened.
    */
   public FrgmtCashOutSucessfully setCashOutInfo(ModelUmoneyQrCashOutInfoTrans cashOutInfo) {
      this.cashOutInfo = cashOutInfo;
      return this;
   }

   /**
    * Opens a new Umoney tab on top instead of popping back through the payment screens.
    */
   protected void backHome() {
      this.openFragment(new FrgmtTabUmoney());
   }

   public FrgmtCashOutSucessfully setAmount(String amount) {
      this.amount = amount;
      return this;
   }

   public FrgmtCashOutSucessfully setContent(String content) {
      this.content = content;
      return this;
   }

   public FrgmtCashOutSucessfully setPosId(String posId) {
      this.posId = posId;
      return this;
   }

   public FrgmtCashOutSucessfully setDateTime(String dateTime) {
      this.dateTime = dateTime;
      return this;
   }

   public FrgmtCashOutSucessfully setTransactionId(String transactionId) {
      this.transactionId = transactionId;
      return this;
   }

   @Override
   public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // When BaseFragment already holds a rootView it is returned as is, so createViews and its
      // text copy run only when no view exists yet.
      return this.rootView != null?this.rootView:this.createViews(R.layout.frgmt_cash_out_successfully, inflater, container);
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
   }

   @Override
   public void onResume() {
      super.onResume();
      // The main screen's tab bar is hidden while this screen shows; the layout has its own back controls.
      setBottomBarVisible(false);
   }
}
