/*
 * Shows one chosen number and offers two ways to buy it: register it straight away through the
 * "wsRegisterBuyIsdn" request, or enter a kit phone number and serial and go on to
 * BuyIsdnFragment. The caller configures the fragment with the chained setters before opening it,
 * and setIsdn must run first because the title, the confirm dialog and the request all use the
 * isdn string. The serial can be typed or scanned with QrScanFragment; a scanned code is held in
 * serialNumber and copied into the field when the fragment resumes. A successful registration, or
 * a KEY_BUY_ISDN_SUCCESS event, disables both buttons and passes the isdn on to
 * SearchIsdnFragment.
 */
package com.mq.myvtg.fragment.purchase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.dialog.MessageDialog;
import com.mq.myvtg.model.ModelFindIsdn;
import com.mq.myvtg.model.ModelServiceInfo;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.InputUtils;
import com.mq.myvtg.util.ServiceRequestType;
import com.telnemex.app.myunitel.R;

import java.util.HashMap;

public class OnkitPurchaseFragment extends BaseFragment {
    private EditText phoneInput;
    private EditText serialInput;
    private View registerButton;
    private View purchaseButton;
    private String isdn;
    private String serialNumber;

    private ModelServiceInfo serviceInfo;
    private ModelFindIsdn selectedIsdn;
    /**
     * Defaults to MuaSo when no type is set; it is handed unchanged to BuyIsdnFragment as its
     * mode.
     */
    private ServiceRequestType purchaseType = ServiceRequestType.MuaSo;
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The keyboard is hidden before either action, so the warning or confirm dialog is not
            // covered by it.
            hideSoftKeyboard();
            switch (v.getId()) {
                case R.id.btn_register_purchase:
                    confirmRegister();
                    break;
                case R.id.btn_purchase:
                    submitPurchase();
                    break;
            }
        }
    };

    @Override
    public void onEventReceived(String sender, String eventId, Object data) {
        switch (eventId) {
            case "KEY_BUY_ISDN_SUCCESS":
                onPurchaseSuccess();
                break;
        }
    }

    /**
     * Disabling both buttons stops the same number from being registered or bought a second time,
     * and the event addressed by SearchIsdnFragment's simple name lets that list mark this isdn as
     * purchased.
     */
    private void onPurchaseSuccess() {
        registerButton.setEnabled(false);
        purchaseButton.setEnabled(false);
        sendEvent(SearchIsdnFragment.class.getSimpleName(), "KEY_BUY_ISDN_SUCCESS", isdn);
    }

    @Override
    protected String getTitle() {
        // Two lines, the header label then the number; before setIsdn has run, string
        // concatenation prints "null" here.
        return getString(R.string.label_muaso_03_title_header) + "\n" + isdn;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When rootView already holds a view it is returned as is, so the lookups and listeners
        // below are set up only once.
        if (rootView != null) {
            return rootView;
        }
        View view = inflater.inflate(R.layout.frgmt_muaso_03, container, false);
        setupHeader(view);

        phoneInput = (EditText) view.findViewById(R.id.input_phone_no);
        // Caps the kit phone number at 11 characters and the serial below at 32.
        InputUtils.setMaxLength(phoneInput, 11);

        serialInput = (EditText) view.findViewById(R.id.input_serial);
        InputUtils.setMaxLength(serialInput, 32);
        // A tap on the right drawable of the serial field opens the scanner
        serialInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Index 2 of getCompoundDrawables is the right drawable, so the layout must
                    // give the field one. A release whose raw X falls inside its width from the
                    // field's right edge opens the scanner and consumes the touch; any other touch
                    // returns false and edits the text normally.
                    if (event.getRawX() >= (serialInput.getRight() - serialInput.getCompoundDrawables()[2].getBounds().width())) {
                        openSerialScanner();
                        return true;
                    }
                }
                return false;
            }
        });

        registerButton = view.findViewById(R.id.btn_register_purchase);
        registerButton.setOnClickListener(clickListener);
        purchaseButton = view.findViewById(R.id.btn_purchase);
        purchaseButton.setOnClickListener(clickListener);

        ((RelativeLayout) view.findViewById(R.id.container_rl)).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftKeyboard();
                return false;
            }
        });
        return view;
    }

    public OnkitPurchaseFragment setPurchaseType(ServiceRequestType purchaseType) {
        this.purchaseType = purchaseType;
        return this;
    }

    /**
     * Keeps the whole model for BuyIsdnFragment and its isdn string for the title, dialog and
     * request; a null argument throws here.
     */
    public OnkitPurchaseFragment setIsdn(ModelFindIsdn isdn) {
        this.selectedIsdn = isdn;
        this.isdn = isdn.isdn;
        return this;
    }

    public OnkitPurchaseFragment setServiceInfo(ModelServiceInfo serviceInfo) {
        this.serviceInfo = serviceInfo;
        return this;
    }

    private void openSerialScanner() {
        openFragment(new QrScanFragment().setCallback(new QrScanFragment.QrScanCallback() {
            @Override
            public void onScanned(String code) {
                // Only stored; onResume puts it into the field once the scanner screen closes and
                // this fragment resumes.
                serialNumber = code;
            }

            @Override
            public String getMessage() {
                return getString(R.string.msg_scan_serial_by_camera);
            }

            @Override
            public String getTitle() {
                return getString(R.string.title_scan_serial);
            }
        }));
    }

    /**
     * Checks the phone first and then the serial, stopping with a warning at the first empty one;
     * the raw field text is passed on unchanged.
     */
    private void submitPurchase() {
        if (InputUtils.isEmptyText(phoneInput)) {
            DialogUtils.showWarning(getActivity(), getString(R.string.msg_warning_enter_phone_onkit));
            return;
        }
        if (InputUtils.isEmptyText(serialInput)) {
            DialogUtils.showWarning(getActivity(), getString(R.string.msg_warning_enter_serial_onkit));
            return;
        }
        openFragment(new BuyIsdnFragment().setIsdnInfo(selectedIsdn).setServiceInfo(serviceInfo)
                .setSerialOfKit(serialInput.getText().toString())
                .setKitIsdn(phoneInput.getText().toString()).setMode(purchaseType));
    }

    private void confirmRegister() {
        String message = getString(R.string.msg_confirm_register_purchase);
        MessageDialog messageDialog = new MessageDialog(getActivity());
        // The message resource must hold a format placeholder, which is filled with the number.
        messageDialog.setMessage(String.format(message, isdn));
        messageDialog.setPositiveButton(getString(R.string.label_btn_register_purchase_yes), null);
        messageDialog.setNegativeButton(getString(R.string.label_btn_register_purchase_no), null);
        messageDialog.setCallback(new MessageDialog.DialogCallback() {
            @Override
            public void onPositiveClick(MessageDialog messageDialog) {
                // The dialog is dismissed before the request starts, so it cannot be confirmed
                // twice.
                messageDialog.dismiss();
                doRegister();
            }
        });
        messageDialog.show();
    }

    private void doRegister() {
        HashMap<String, Object> params = new HashMap<>();
        // The number is the only parameter sent; no kit phone or serial is needed on this path.
        params.put("isdnToBuy", isdn);
        requestObject("wsRegisterBuyIsdn", params, new ResponseCallback() {
            @Override
            public void onResponse(boolean success, Object data) {
                if (success) {
                    onPurchaseSuccess();
                } else {
                    // On failure the buttons stay enabled, so the user can try again.
                    DialogUtils.showMessage(getActivity(), getString(R.string.msg_register_purchase_error));
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume and replaces the field text with the last scanned serial; this is
        // how the scanner's result reaches the screen.
        serialInput.setText(serialNumber);
    }
}
