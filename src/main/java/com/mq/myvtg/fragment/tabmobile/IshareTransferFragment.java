/*
 * Collects a receiver number, an amount and the iShare password, then sends a balance transfer
 * (wsIshare) after a confirmation dialog. One AmountTextWatcher class is attached to all three
 * fields. It toggles clear icons, formats the amount with separators, syncs the preset-amount
 * grid, checks the receiver against phonePattern, and calls updateTransferButton after every edit.
 * receiverLayoutText's enabled state carries the "receiver rejected" result from validatePhone to
 * updateTransferButton. Underlined links request a password reset or open
 * ChangeIsharePasswordFragment, and the contact icon opens a picker whose result onActivityResult
 * writes into the receiver field.
 */
package com.mq.myvtg.fragment.tabmobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mq.myvtg.adapter.IshareAmountAdapter;
import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.util.BitmapUtils;
import com.mq.myvtg.util.CodeLabel;
import com.mq.myvtg.util.CryptoUtils;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.InputUtils;
import com.telnemex.app.myunitel.R;

import java.util.HashMap;
import java.util.regex.Pattern;

public class IshareTransferFragment extends BaseFragment implements View.OnClickListener {
    private Button transferButton;
    private EditText receiverInput;
    private EditText amountInput;
    private EditText passwordInput;
    private ImageView clearAmountButton;
    private ImageView clearPasswordButton;
    private ImageView clearReceiverButton;
    private IshareAmountAdapter amountAdapter;
    private RecyclerView amountList;
    private TextView getPasswordText;
    private TextView changePasswordText;
    private ImageView contactButton;
    private TextView limitedText;
    private TextView receiverLayoutText;
    private TextView amountLayoutText;
    /**
     * Must match the whole receiver string: an optional leading group in one of three forms, an
     * optional 0, one of four listed digit groups, then exactly seven digits. validatePhone
     * removes spaces before matching.
     */
    private final Pattern phonePattern = Pattern.compile("^(856|00856|\\+856)?0?(209|304|309|30)[0-9]{7}$");

    /**
     * The first failing check decides. Example: receiver, amount and password all filled but
     * receiverLayoutText enabled (receiver rejected) still disables the button. The text color is
     * set only on the enabling path.
     */
    private void updateTransferButton() {
        if (receiverInput.getText().toString().trim().length() == 0) {
            transferButton.setEnabled(false);
        } else if (amountInput.getText().toString().trim().length() == 0) {
            transferButton.setEnabled(false);
        } else if (passwordInput.getText().toString().trim().length() == 0) {
            transferButton.setEnabled(false);
        } else if (receiverLayoutText.isEnabled()) {
            transferButton.setEnabled(false);
        } else {
            transferButton.setEnabled(true);
            transferButton.setTextColor(getResources().getColor(R.color.white12));
        }
    }

    // ==================================================================================================
    // API
    // ==================================================================================================

    private void requestPassword() {
        // Sends only the ISDN and language to wsResetPasswordIshare; the response is not used
        // here. The network check and the confirmation happen in onClick before this runs.
        final HashMap<String, Object> params = new HashMap<>();
        params.put("isdn", appSession.getIsdn());
        params.put("language", appSession.language);

        requestObject("wsResetPasswordIshare", params, new ResponseCallback() {
            @Override
            public void onResponse(boolean success, Object result) {
            }
        });
    }

    /**
     * Request code 1 must match the check in onActivityResult. The picker is launched from the
     * runnable passed to runWithPermissions for READ_CONTACTS.
     */
    private void pickContact() {
        runWithPermissions(new String[]{"android.permission.READ_CONTACTS"}, new Runnable() {
            @Override
            public void run() {
                Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(contactPickerIntent, 1);
            }
        }, null);
    }

    private void submitTransfer() {
        final HashMap<String, Object> params = new HashMap<>();
        params.put("isdn", appSession.getIsdn());
        params.put("receiveIsdn", receiverInput.getText().toString());
        // Removes both commas and dots, so a displayed "10,000" is sent as "10000".
        params.put("amount", amountInput.getText().toString().replace(",", "").replace(".", ""));
        // Only the password is encrypted. The receiver is sent exactly as typed, including any
        // spaces, although validation ignores spaces.
        params.put("password", CryptoUtils.encrypt(passwordInput.getText().toString()));
        params.put("language", appSession.language);

        requestObject("wsIshare", params, new ResponseCallback() {
            @Override
            public void onResponse(boolean success, Object result) {
            }
        });
    }

    private class AmountTextWatcher implements TextWatcher {
        /**
         * Written in onTextChanged and read in afterTextChanged for the amount field. It is
         * updated only when the text is non-empty, so clearing the field keeps its previous value.
         */
        private boolean formatAmount;
        private final View anchorView;

        private AmountTextWatcher(View anchorView) {
            this.anchorView = anchorView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            int viewId = anchorView.getId();
            if (viewId == R.id.edt_password) {
                if (s.length() > 0) {
                    clearPasswordButton.setVisibility(View.VISIBLE);
                } else {
                    clearPasswordButton.setVisibility(View.GONE);
                }
            } else if (viewId == R.id.edt_amount) {
                if (s.length() > 0) {
                    clearAmountButton.setVisibility(View.VISIBLE);
                    // Example: "123" leaves formatAmount false and the text is not reformatted;
                    // "1234" sets it true, so afterTextChanged replaces it with the formatted
                    // value.
                    formatAmount = s.length() > 3;
                } else {
                    clearAmountButton.setVisibility(View.GONE);
                }

                amountLayoutText.setHint(getString(R.string.label_hint_amount));

                // The grid's selection follows the digits-only value, e.g. "5,000" is passed as
                // "5000".
                final String amount = s.toString().replace(",", "").replace(".", "");
                amountAdapter.updateSelection(amount);
            } else if (viewId == R.id.edt_receiver_number) {
                if (s.length() > 0) {
                    clearReceiverButton.setVisibility(View.VISIBLE);
                } else {
                    clearReceiverButton.setVisibility(View.GONE);
                }
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
            int viewId = anchorView.getId();
            if (viewId == R.id.edt_receiver_number) {
                // Spaces are removed before validation, so "020 9123 4567" is checked as
                // "02091234567".
                validatePhone(s.toString().replace(" ", ""));
            } else if (viewId == R.id.edt_amount) {
                // Detach while reformatting so setText does not re-trigger this watcher
                amountInput.removeTextChangedListener(this);

                try {
                    int inilen, endlen;
                    // Keeps the cursor in place across setText: the position before formatting is
                    // shifted by the change in length. Example: typing the fourth digit at the end
                    // of "123" gives inilen 4 and cp 4; if the formatted text is "1,234", endlen
                    // is 5 and sel is 5, which is the end.
                    inilen = amountInput.getText().length();

                    String digits = s.toString().replace(",", "").replace(".", "");
                    // Double.valueOf throws NumberFormatException for text that is not a number,
                    // and the catch below leaves the text as it is. Dots from formatMoney are
                    // turned into commas when the text is set.
                    String formatted = DialogUtils.formatMoney(getActivity(), Double.valueOf(digits).doubleValue());
                    int cp = amountInput.getSelectionStart();
                    if (formatAmount) {
                        amountInput.setText(formatted.replace(".", ","));
                    } else {
                        amountInput.setText(s.toString());
                    }
                    endlen = amountInput.getText().length();
                    int sel = (cp + (endlen - inilen));
                    // A computed position of zero or past the end falls back to the end of the
                    // text.
                    if (sel > 0 && sel <= amountInput.getText().length()) {
                        amountInput.setSelection(sel);
                    } else {
                        // place cursor at the end
                        amountInput.setSelection(amountInput.getText().length());
                    }
                } catch (NumberFormatException nfe) {
                    // input is not a number; leave it unformatted
                }
                // Reattached on both the success path and the exception path, so later edits are
                // still watched.
                amountInput.addTextChangedListener(this);
            }
            // Runs after every edit in any of the three fields, so the button state follows all
            // inputs and the receiver check.
            updateTransferButton();
        }
    }

    /**
     * On a mismatch it shows the wrong-number label, enables receiverLayoutText ("receiver not
     * accepted") and moves focus to the receiver field. On a match it disables receiverLayoutText,
     * which updateTransferButton reads as "receiver accepted".
     */
    private boolean validatePhone(CharSequence phoneNo) {
        final boolean isMatch = phonePattern.matcher(phoneNo).matches();
        if (!isMatch) {
            receiverLayoutText.setText(getString(R.string.label_wrong_phone_number));
            receiverLayoutText.setEnabled(true);
            requestInputFocus(receiverInput);
            return false;
        }

        // The only caller ignores the return value; the result reaches updateTransferButton
        // through receiverLayoutText's enabled state.
        receiverLayoutText.setEnabled(false);
        return false;
    }

    private void bindViews(View view) {

        receiverInput = (EditText) view.findViewById(R.id.edt_receiver_number);
        amountInput = (EditText) view.findViewById(R.id.edt_amount);
        passwordInput = (EditText) view.findViewById(R.id.edt_password);

        clearReceiverButton = (ImageView) view.findViewById(R.id.icClearPhon);
        clearReceiverButton.setOnClickListener(this);

        receiverInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Shows the shorter hint while the field is focused, non-empty or showing an
                // error, and the longer hint otherwise. The amount listener below follows the same
                // rule.
                if (hasFocus || (receiverInput.getText().length() > 0) || receiverLayoutText.getError() != null) {
                    receiverLayoutText.setHint(getString(R.string.label_hint_receiver));
                } else {
                    receiverLayoutText.setHint(getString(R.string.label_hint_receiver_num));
                }
            }
        });

        amountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus || (amountInput.getText().length() > 0) || amountLayoutText.getError() != null) {
                    amountLayoutText.setHint(getString(R.string.label_hint_amount));
                } else {
                    amountLayoutText.setHint(getString(R.string.label_hint_maximum_amount));
                }
            }
        });

        // 16 characters fits the longest string phonePattern accepts: the five-character leading
        // group, a 0, a three-digit group and seven digits.
        InputUtils.setMaxLength(receiverInput, 16);

        // Each field gets its own instance, told apart by the anchor view's id.
        amountInput.addTextChangedListener(new AmountTextWatcher(amountInput));
        passwordInput.addTextChangedListener(new AmountTextWatcher(passwordInput));
        receiverInput.addTextChangedListener(new AmountTextWatcher(receiverInput));

    }

    private void requestInputFocus(View view) {
        // The keyboard is forced visible only when the view actually took focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    // ==================================================================================================
    // ACTIVITY LIFE CYCLE
    // ==================================================================================================

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        // Request code 1 matches pickContact; the result data is read only when the picker
        // returned RESULT_OK.
        if (reqCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                CodeLabel contact = BitmapUtils.getContactFromUri(data.getData(), getActivity());
                if (contact != null && contact.label != null) {
                    String phone = BitmapUtils.normalizePhone(contact.label);
                    // Setting the text triggers the receiver watcher, so validatePhone and
                    // updateTransferButton run for the picked number.
                    receiverInput.setText(phone);
                } else {
                    // Appends contact.code to the not-found message when it is present, and
                    // appends nothing otherwise.
                    DialogUtils.showMessage(getActivity(), getString(R.string.msg_not_found_phone_number) + " " + ((contact == null || contact.code == null) ? "" : contact.code));
                }
            }
        }
    }

    @Override
    public void onClick(View view) {

        int viewId = view.getId();
        if (viewId == R.id.icClearPwd) {
            passwordInput.setText("");
        } else if (viewId == R.id.icClearPhon) {
            receiverInput.setText("");
        } else if (viewId == R.id.icClearAmount) {
            amountInput.setText("");
        } else if (viewId == R.id.btn_chuyen_tien) {
            // The confirmation shows the amount as displayed (with separators) and the receiver as
            // typed. submitTransfer runs only if the user confirms.
            updateTransferButton();
            if (isNetworkAvailable()) {
                DialogUtils.showConfirm(getActivity(), String.format(getString(R.string.msg_confirm_share), amountInput.getText().toString(),
                        receiverInput.getText().toString()), new Runnable() {
                    @Override
                    public void run() {
                        submitTransfer();
                    }
                });
            } else {
                DialogUtils.showMessage(getActivity(), getString(R.string.msg_no_internet_connection));
            }

        } else if (viewId == R.id.tv_get_pwd) {
            // The network check runs before the confirmation dialog; requestPassword itself does
            // not check.
            if (isNetworkAvailable()) {
                DialogUtils.showConfirm(getActivity(), getString(R.string.msg_confirm_get_pwd), new Runnable() {
                    @Override
                    public void run() {
                        requestPassword();
                    }
                });
            } else {
                DialogUtils.showMessage(getActivity(), getString(R.string.msg_no_internet_connection));
            }

        } else if (viewId == R.id.icContact) {
            pickContact();
        } else if (viewId == R.id.tv_change_pwd) {
            openFragment(new ChangeIsharePasswordFragment());
        }
    }

    @Override
    protected String getTitle() {
        return getString(R.string.label_chuyentien);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frgmt_ishare_new, container, false);

        setupHeader(view);

        transferButton = (Button) view.findViewById(R.id.btn_chuyen_tien);
        transferButton.setOnClickListener(this);

        getPasswordText = (TextView) view.findViewById(R.id.tv_get_pwd);
        final String text = getString(R.string.label_get_ishare_password);
        final SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new UnderlineSpan(), 0, text.length(), 0);
        getPasswordText.setText(spannableString);
        getPasswordText.setOnClickListener(this);

        changePasswordText = (TextView) view.findViewById(R.id.tv_change_pwd);
        final String changePwdText = getString(R.string.label_change_ishare_password);
        final SpannableString changePwdSpan = new SpannableString(changePwdText);
        changePwdSpan.setSpan(new UnderlineSpan(), 0, changePwdText.length(), 0);
        changePasswordText.setText(changePwdSpan);
        changePasswordText.setOnClickListener(this);

        amountList = (RecyclerView) view.findViewById(R.id.recyclerViewAmount);
        // Preset amounts are shown in three columns. Selecting one keeps only the text before the
        // first space, e.g. "5000 X" becomes "5000", and that text then goes through the amount
        // watcher like typed input.
        amountList.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        amountAdapter = new IshareAmountAdapter(getActivity());
        amountAdapter.loadAmounts();
        amountList.setAdapter(amountAdapter);

        amountAdapter.setSelectListener(new IshareAmountAdapter.AmountSelectListener() {
            @Override
            public void onAmountSelected(String amount) {
                amountInput.setText(amount.split(" ")[0]);
            }
        });

        contactButton = (ImageView) view.findViewById(R.id.icContact);
        contactButton.setOnClickListener(this);
        clearAmountButton = (ImageView) view.findViewById(R.id.icClearAmount);
        clearAmountButton.setOnClickListener(this);
        clearPasswordButton = (ImageView) view.findViewById(R.id.icClearPwd);
        clearPasswordButton.setOnClickListener(this);

        limitedText = (TextView) view.findViewById(R.id.txtLimited);
        // The fee label is chosen by the lower-cased session language code, "lo", "vi" or "zh",
        // with the English text used for any other code.
        if (appSession.language.toLowerCase().equals("lo")) {
            limitedText.setText(Html.fromHtml("\u0e84\u0ec8\u0eb2\u0e9a\u0ecd\u0ea5\u0eb4\u0e81\u0eb2\u0e99\u0ec2\u0ead\u0e99\u0ec0\u0e87\u0eb4\u0e99: 100 \u0e81\u0eb5\u0e9a/\u0e84\u0eb1\u0ec9\u0e87"));
        } else if (appSession.language.toLowerCase().equals("vi")) {
            limitedText.setText(Html.fromHtml("Ph\u00ed d\u1ecbch v\u1ee5 100 Kip/l\u1ea7n"));
        } else if (appSession.language.toLowerCase().equals("zh")) {
            limitedText.setText(Html.fromHtml("\u670d\u52a1\u8d39100\u57fa\u666e/\u6b21"));
        } else {
            limitedText.setText(Html.fromHtml("Service charge 100 Kip/time"));
        }

        TextView layoutPwd = (TextView) view.findViewById(R.id.layout_pwd);
        receiverLayoutText = (TextView) view.findViewById(R.id.layout_recv_number);
        amountLayoutText = (TextView) view.findViewById(R.id.layout_amount);

        // Must run after receiverLayoutText and amountLayoutText are assigned, because its focus
        // listeners and watchers read them. It also assigns clearReceiverButton.
        bindViews(view);

        // Sets the initial state; with the fields empty the button starts disabled.
        updateTransferButton();

        ScrollView scrollView = (ScrollView) view.findViewById(R.id.scroll);
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches on the scroll view or on the parent layout hide the keyboard and return
                // false, so scrolling and other touch handling still work.
                hideSoftKeyboard(receiverInput);
                return false;
            }
        });

        RelativeLayout layoutParent = (RelativeLayout) view.findViewById(R.id.layoutParent);
        layoutParent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftKeyboard(receiverInput);
                return false;
            }
        });

        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the keyboard when the screen stops, so it does not stay open over the next screen.
        hideSoftKeyboard(receiverInput);
    }
}
