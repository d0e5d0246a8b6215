/*
 * Lets the user buy lottery tickets from one of two tabs: a "digits" tab with a single number, and
 * an "animal" tab with three two-digit numbers, each with an amount. Tab clicks swap which input
 * layout is visible and record the choice in selectedTab. Each buy button checks its inputs, then
 * opens a confirmation dialog. Confirming sends a "wsDoBuyLotto" request through requestObject
 * with serviceCode, digit and amount, and clears the fields on success. The three animal number
 * fields share one TextWatcher that limits values and moves focus forward once two characters are
 * typed.
 */
package com.mq.myvtg.fragment.lottery;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.transition.TransitionManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.dialog.MessageDialog;
import com.mq.myvtg.util.AppUiHelper;
import com.mq.myvtg.util.DialogUtils;
import com.telnemex.app.myunitel.R;

import java.util.HashMap;

public class LotteryHomeFragment extends BaseFragment {

    /**
     * Each constant is built with its tab button id, but the constructor discards it, so
     * converting an id back to a tab happens only in fromViewId.
     */
    public enum Tab {
        Digits(R.id.buttonTabDigits), Animal(R.id.buttonTabAnimal);

        Tab(int viewId) {}

        /**
         * Only the digits button id maps to Digits; any other id, including unrelated views,
         * yields Animal.
         */
        public static Tab fromViewId(int viewId) {
            switch (viewId){
                case R.id.buttonTabDigits:
                    return Digits;
                default:
                    return Animal;
            }
        }
    }

    private View headerView;
    private View contentLayout;
    private View digitsLayout;
    private View animalLayout;
    private ViewGroup containerLayout;

    private Button tabDigitsButton;
    private Button tabAnimalButton;

    EditText animalFirstNumber,animalSecondNumber,animalThirdNumber,animalAmount,digitsNumber,digitsAmount;

    Button digitsBuyButton,animalBuyButton;


    /**
     * Starts on Digits; createViews calls updateTabSelection so the buttons' selected state
     * matches this default.
     */
    private Tab selectedTab = Tab.Digits;


    /**
     * Shared by all three animal number fields, so it uses focus to work out which field is being
     * edited.
     */
    TextWatcher numberWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // Two characters counts as a complete number, so focus moves first to second to third
            // to the amount field; a full amount field has no next step.
            if(s.toString().length()==2){
                if(animalFirstNumber.isFocused())animalSecondNumber.requestFocus();
                else if(animalSecondNumber.isFocused())animalThirdNumber.requestFocus();
                else if(animalThirdNumber.isFocused())animalAmount.requestFocus();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Returns early when none of the three number fields has focus, for example when text
            // is set in code while focus is elsewhere.
            EditText activeField = getFocusedAnimalField();
            if (activeField == null) return;

            int length = s.toString().trim().length();
            String text = s.toString().trim();
            // Keeps typed numbers within 1..40, padding single digits above 4 with a leading zero
            if(text.equals("00")) {
                activeField.setText("0");
                activeField.setSelection(1);
            }else if ((length == 1 && Integer.parseInt(text) >= 4) || (length == 2 && Integer.parseInt(text) >= 41)) {
                // count is 1 only when a single character was inserted, so pasted or bulk text is
                // left as it is.
                if (count == 1) {
                    if(length == 1) {
                        // "4" stays because it can still become 40; "7" becomes "07". A two-digit
                        // value such as "57" is replaced by "40". setText runs this watcher again
                        // with "07" or "40", which match no branch, so there is no loop.
                        if (!text.equals("4")) {
                            activeField.setText("0"  + text);
                        }
                    }else activeField.setText("40");
                    try {
                        // After setText the cursor would jump, so it is moved back to the end; any
                        // exception here is swallowed.
                        activeField.setSelection(activeField.getText().toString().length());
                    }catch (Exception ignored){}
                }
            }
        }
    };

    /**
     * Does nothing when the current tab is clicked again, so the transition and keyboard hiding
     * run only on a real change.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Tab tab = Tab.fromViewId(v.getId());
            if (tab == selectedTab) return;

            selectedTab = tab;
            updateTabSelection();
            hideSoftKeyboard();

            // TransitionManager exists only from API 19. beginDelayedTransition must come before
            // the visibility changes below so that they are animated.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                TransitionManager.beginDelayedTransition(containerLayout);
            }

            switch (selectedTab) {
                case Digits:{
                    digitsLayout.setVisibility(View.VISIBLE);
                    animalLayout.setVisibility(View.GONE);
                    break;
                }
                case Animal:{
                    digitsLayout.setVisibility(View.GONE);
                    animalLayout.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
    };

    /**
     * The message shows the three numbers and the amount exactly as typed. Yes dismisses the
     * dialog and then calls buyAnimal; No only dismisses it.
     */
    private void confirmAnimalBuy(){
        String message = getString(R.string.lottery_confirm_buy_animal, animalFirstNumber.getText().toString(), animalSecondNumber.getText().toString(), animalThirdNumber.getText().toString(), animalAmount.getText().toString());
        String yes = getString(R.string.lottery_confirm_button_yes);
        String no = getString(R.string.lottery_confirm_button_no);
        final MessageDialog messageDialog = new MessageDialog(getActivity());
        messageDialog.setMessage(message);
        messageDialog.setPositiveButton(yes, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(messageDialog != null)messageDialog.dismiss();
                buyAnimal();
            }
        });
        messageDialog.setNegativeButton(no, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(messageDialog != null)messageDialog.dismiss();
            }
        });
        messageDialog.show();
    }
    /**
     * Works like confirmAnimalBuy, but with the single digits number and amount, and it calls
     * buyDigits on Yes.
     */
    private void confirmDigitsBuy(){
        String message = getString(R.string.lottery_confirm_buy_digit, digitsNumber.getText().toString(), digitsAmount.getText().toString());
        String yes = getString(R.string.lottery_confirm_button_yes);
        String no = getString(R.string.lottery_confirm_button_no);
        final MessageDialog messageDialog = new MessageDialog(getActivity());
        messageDialog.setMessage(message);
        messageDialog.setPositiveButton(yes, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(messageDialog != null)messageDialog.dismiss();
                buyDigits();
            }
        });
        messageDialog.setNegativeButton(no, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(messageDialog != null)messageDialog.dismiss();
            }
        });
        messageDialog.show();
    }


    /**
     * Reached only after the dialog's Yes. digit joins the three numbers with commas, e.g.
     * "05,12,40". amount keeps only digit characters, so "1,000" is sent as "1000".
     */
    private void buyAnimal() {
        DialogUtils.hideKeyboard(getActivity());
        HashMap<String, Object> params = new HashMap<>();
        params.put("serviceCode", "LOTTO340");
        params.put("digit", animalFirstNumber.getText().toString()+","+animalSecondNumber.getText().toString()+","+animalThirdNumber.getText().toString());
        params.put("amount", animalAmount.getText().toString().replaceAll("[^0-9]", ""));
        requestObject("wsDoBuyLotto", params, new BaseFragment.ResponseCallback() {
            @Override
            public void onResponse(boolean success, Object response) {
                // The fields are cleared only on success, so a failed purchase keeps the input for
                // another try. Errors during clearing are ignored.
                if(success){
                    try {
                        animalAmount.setText("");
                        animalFirstNumber.setText("");
                        animalSecondNumber.setText("");
                        animalThirdNumber.setText("");
                    }catch (Exception ignored){}
                }
            }
        });
    }
    /**
     * The number is sent exactly as typed, with no formatting. Unlike buyAnimal, it does not hide
     * the keyboard first.
     */
    private void buyDigits() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("serviceCode", "LOTTO2D3D");
        params.put("digit", digitsNumber.getText().toString());
        params.put("amount", digitsAmount.getText().toString().replaceAll("[^0-9]", ""));
        requestObject("wsDoBuyLotto", params, new BaseFragment.ResponseCallback() {
            @Override
            public void onResponse(boolean success, Object response) {
                if(success){
                    try {
                        digitsAmount.setText("");
                        digitsNumber.setText("");
                    }catch (Exception ignored){}
                }
            }
        });
    }

    /**
     * Checked in field order; returns null when focus is outside the three number fields,
     * including on the amount field.
     */
    private EditText getFocusedAnimalField(){
        if(animalFirstNumber.isFocused())return animalFirstNumber;
        else if(animalSecondNumber.isFocused())return animalSecondNumber;
        else if(animalThirdNumber.isFocused())return animalThirdNumber;
        else return null;

    }

    /**
     * Keeps the two tab buttons' selected state in line with selectedTab; called at creation and
     * after each tab change.
     */
    private void updateTabSelection() {
        switch (selectedTab) {
            case Digits:
                tabDigitsButton.setSelected(true);
                tabAnimalButton.setSelected(false);
                break;
            case Animal:
                tabDigitsButton.setSelected(false);
                tabAnimalButton.setSelected(true);
                break;
        }
    }

    /**
     * The view is inflated without attaching it to container, which is the usual pattern for a
     * view returned from onCreateView. The fields are filled in here, so they are null until this
     * method has run.
     */
    private View createViews(int layoutId, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(layoutId, container, false);
        setupHeader(view);

        headerView = view.findViewById(R.id.header);
        contentLayout = view.findViewById(R.id.layoutContent);
        digitsLayout = view.findViewById(R.id.layoutTabDigits);
        animalLayout = view.findViewById(R.id.layoutTabAnimal);
        containerLayout = (ViewGroup) view.findViewById(R.id.layoutContainer);

        tabDigitsButton = (Button) view.findViewById(R.id.buttonTabDigits);
        tabDigitsButton.setOnClickListener(tabClickListener);
        tabAnimalButton = (Button) view.findViewById(R.id.buttonTabAnimal);
        tabAnimalButton.setOnClickListener(tabClickListener);

        updateTabSelection();

        // Touching empty space in the container hides the keyboard.
        containerLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftKeyboard();
                // Returning false leaves the touch unconsumed, so the normal handling of the event
                // still runs.
                return false;
            }
        });
        bindDigitsViews(view);

        bindAnimalViews(view);


        return view;
    }

    /**
     * The watcher is added only to the three number fields, so the amount field gets no limits and
     * no auto-advance.
     */
    private void bindAnimalViews(View view){
        animalBuyButton = (Button) view.findViewById(R.id.buttonAnimalBuy);
        animalFirstNumber = (EditText) view.findViewById(R.id.editAnimalFirstNumber);
        animalSecondNumber = (EditText) view.findViewById(R.id.editAnimalSecondNumber);
        animalThirdNumber = (EditText) view.findViewById(R.id.editAnimalThirdNumber);
        animalAmount = (EditText) view.findViewById(R.id.editAnimalAmount);

        animalFirstNumber.addTextChangedListener(numberWatcher);
        animalSecondNumber.addTextChangedListener(numberWatcher);
        animalThirdNumber.addTextChangedListener(numberWatcher);

        // On the keyboard's Next action, focus moves explicitly through the fields; returning
        // false still lets the default editor action run.
        animalFirstNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    animalSecondNumber.requestFocus();
                }
                return false;
            }
        });
        animalSecondNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    animalThirdNumber.requestFocus();
                }
                return false;
            }
        });
        animalThirdNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    animalAmount.requestFocus();
                }
                return false;
            }
        });

        animalBuyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every number must be at least two characters and not parse to zero, so "01" to
                // "40" pass and "5" or "00" fail. The amount is checked only after all three
                // numbers pass.
                if(animalFirstNumber.getText().toString().length()<2 || animalSecondNumber.getText().toString().length()<2 || animalThirdNumber.getText().toString().length()<2 || Integer.parseInt(animalFirstNumber.getText().toString())==0 || Integer.parseInt(animalSecondNumber.getText().toString())==0 || Integer.parseInt(animalThirdNumber.getText().toString())==0){
                    DialogUtils.showMessage(getActivity(), getString(R.string.lottery_message_input_number));
                }else {
                    if(animalAmount.getText().toString().length()==0)
                        DialogUtils.showMessage(getActivity(), getString(R.string.lottery_message_input_amount));
                    else confirmAnimalBuy();
                }
            }
        });
    }

    /**
     * The buy button requires a number of at least two characters and a non-empty amount before
     * the confirmation dialog opens.
     */
    private void bindDigitsViews(View view){
        digitsNumber = (EditText) view.findViewById(R.id.editDigitsNumber);
        digitsAmount = (EditText) view.findViewById(R.id.editDigitsAmount);
        digitsBuyButton = (Button) view.findViewById(R.id.buttonDigitsBuy);

        digitsBuyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(digitsNumber.getText().toString().length()<2){
                    DialogUtils.showMessage(getActivity(), getString(R.string.lottery_message_input_number));
                }else if(digitsNumber.getText().toString().length()==1){
                    DialogUtils.showMessage(getActivity(), getString(R.string.lottery_message_input_number_range));
                }else{
                    if(digitsAmount.getText().toString().length()==0)DialogUtils.showMessage(getActivity(), getString(R.string.lottery_message_input_amount));
                    else confirmDigitsBuy();
                }
            }
        });
    }

    @Override
    protected String getTitle() {
        return getString(R.string.lottery_home_title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A rootView that is already non-null is returned instead of inflating again, so field
        // contents and tab state survive the view being recreated.
        if (rootView != null) return rootView;
        return createViews(R.layout.frgmt_lottery_home, inflater, container);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the header padding and header setup are applied again each time
        // the fragment returns to the foreground.
        AppUiHelper.updateHeaderPadding(contentLayout, headerView);
        setupHeader(this.rootView);
    }

    @Override
    protected boolean hasBackButton() {
        return false;
    }
}
