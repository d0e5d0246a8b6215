/*
 * Wires FrgmtInvite's view fields and phone-input callbacks to a root view, in the style of
 * ButterKnife's view binding. Each field is found by id in the source view. A required view that
 * is missing makes construction throw, and the description string names the field. The phone
 * number field is looked up once. That one view becomes the target field, sends editor actions to
 * checkPhoneNo and sends each text change to onEditPhoneNo.
 */
package com.mq.myvtg.fragment.tabmore.invite_install;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telnemex.app.myunitel.R;

public class FrgmtInvite_ViewBinding implements Unbinder {
  /**
   * Keeps a reference to the watcher added to the phone field. Nothing in this class reads it
   * back.
   */
  private TextWatcher phoneWatcher;

  public FrgmtInvite_ViewBinding(final FrgmtInvite target, View source) {
    target.prl = Utils.findRequiredViewAsType(source, R.id.prl, "field 'prl'", SwipeRefreshLayout.class);
    // A single lookup serves the field and both listeners, so they are all attached to the same
    // EditText instance.
    View view = Utils.findRequiredView(source, R.id.edt_phone_no, "field 'edt_phone_no', method 'checkPhoneNo', and method 'onEditPhoneNo'");
    target.edt_phone_no = Utils.castView(view, R.id.edt_phone_no, "field 'edt_phone_no'", EditText.class);
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p1, int p2, KeyEvent p3
      ) {
        target.checkPhoneNo();
        return true;
      }
    });
    // Only onTextChanged forwards to the fragment. It fires for every change to the text,
    // including changes made in code.
    phoneWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p1, int p2, int p3, int p4
      ) {
        target.onEditPhoneNo();
      }

      @Override
      public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4
      ) {
      }

      @Override
      public void afterTextChanged(Editable p1
      ) {
      }
    };
    ((TextView) view).addTextChangedListener(phoneWatcher);
    target.btn_open_contact = Utils.findRequiredViewAsType(source, R.id.btn_open_contact, "field 'btn_open_contact'", ImageView.class);
    target.imgClearPhone = Utils.findRequiredViewAsType(source, R.id.imgClearPhone, "field 'imgClearPhone'", ImageView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.tv_isdn = Utils.findRequiredViewAsType(source, R.id.tv_isdn, "field 'tv_isdn'", TextView.class);
    target.btn_invite = Utils.findRequiredViewAsType(source, R.id.btn_invite, "field 'btn_invite'", Button.class);
    // ender is bound as a plain View with no cast, so any view type with that id is accepted.
    target.ender = Utils.findRequiredView(source, R.id.ender, "field 'ender'");
    target.label_invalid_phone_no = Utils.findRequiredViewAsType(source, R.id.label_invalid_phone_no, "field 'label_invalid_phone_no'", AppCompatTextView.class);
  }

  public void unbind() {}
}
