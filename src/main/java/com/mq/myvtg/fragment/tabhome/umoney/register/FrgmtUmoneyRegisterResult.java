/*
 * Holds the views of a registration result screen, which FrgmtUmoneyRegisterResult_ViewBinding
 * fills by id; onClick does nothing and nothing in this class reads the fields.
 */
package com.mq.myvtg.fragment.tabhome.umoney.register;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mq.myvtg.base.BaseFragment;

public class FrgmtUmoneyRegisterResult extends BaseFragment implements View.OnClickListener {


  Button btn_recharge;
  Button btn_pos;

  View wallet;
  View non_wallet;

  View homephone;
  View ftth;
  View mobile;


  TextView text_time;
  TextView text_full_name;
  TextView text_phone_no_receiver;
  TextView text_date_of_birth;
  TextView text_addr;
  TextView text_gender;
  TextView label_identity;
  TextView text_identity;

  @Override
  public void onClick(View v) {
  }

}
