/*
 * Runs a two-step SIM change. The user enters a kit number and serial and confirms, and
 * doChangeSim then sends wsDoChangeSIM with an empty OTP. On success, handleResult opens an
 * OtpDialog, and the entered code is sent in a second wsDoChangeSIM call. The isOtpMode field, set
 * at each send, tells handleResult which step a response belongs to. The first step asks for the
 * OTP, and the second closes the screen and shows the server message.
 */
package com.mq.myvtg.fragment.purchase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.dialog.MessageDialog;
import com.mq.myvtg.dialog.OtpDialog;
import com.mq.myvtg.model.ModelDoAction;
import com.mq.myvtg.util.BitmapUtils;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.InputUtils;
import com.telnemex.app.myunitel.R;

import java.util.HashMap;

public class SimChangeFragment extends BaseFragment {

    private EditText serialEdit, phoneEdit;
    private Button confirmButton;
    /**
     * True while the request being sent carries an OTP. doChangeSim sets it before sending, so the
     * response is handled as the final step.
     */
    private boolean isOtpMode = false;
    private ImageView clearSerialButton;
    private ImageView clearNumberButton;
    /**
     * Last confirmed serial, trimmed; onResume writes it back into the serial field.
     */
    private String serialNumber;

    /**
     * A serial that is empty once trimmed is rejected here, as doChangeSim sends it trimmed. The
     * serial is kept in a field so onResume can put it back into the field.
     */
    private void showConfirmDialog() {
        this.phoneEdit.getText().toString();
        serialNumber = this.serialEdit.getText().toString().trim();
        if (serialNumber.length() == 0) {
            DialogUtils.showWarning(getActivity(), getString(R.string.hint_nhap_serial_sim));
            return;
        }
        String msg = getString(R.string.msg_confirm_change_sim, this.serialNumber);
        MessageDialog dialog = new MessageDialog(getActivity());
        dialog.setMessage(msg);
        dialog.setNegativeButton(getString(R.string.text_lucky_back), null);
        dialog.setPositiveButton(getString(R.string.label_dlg_send), null);
        dialog.setCallback(new MessageDialog.DialogCallback() {
            @Override
            public void onPositiveClick(MessageDialog dialog) {
                if (dialog != null){
                    dialog.dismiss();
                }
                doChangeSim("");
            }
        });
        dialog.show();
    }

    /**
     * Inflates the layout and caps the number at 11 characters and, through bindViews, the serial
     * at 32. It also wires the confirm button and the keyboard-hiding touch handler.
     */
    private View createViews(int rootId, LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(rootId, container, false);
        setupHeader(root);

        confirmButton = (Button) root.findViewById(R.id.btn_doi_sim_detail);
        phoneEdit = (EditText) root.findViewById(R.id.edt_number);
        InputUtils.setMaxLength(phoneEdit, 11);

        bindViews(root);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showConfirmDialog();
            }
        });

        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                hideSoftKeyboard();
                return false;
            }
        });

        return root;
    }

    private void bindViews(View root) {
        serialEdit = (EditText) root.findViewById(R.id.edt_serial);
        InputUtils.setMaxLength(serialEdit, 32);
        clearSerialButton = (ImageView) root.findViewById(R.id.imgClearPwd);
        clearNumberButton = (ImageView) root.findViewById(R.id.imgClearNumber);
        clearNumberButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                phoneEdit.setText("");
            }
        });
        clearSerialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                serialEdit.setText("");
            }
        });

        BitmapUtils.setClearButtonVisibility(serialEdit, clearSerialButton);
        BitmapUtils.setClearButtonVisibility(phoneEdit, clearNumberButton);
    }

    /**
     * Sends the kit number, serial and subscriber type, with the OTP carried as OtpOutside in the
     * request data. An empty otp marks the first step: doChangeSim("") sets isOtpMode false, while
     * doChangeSim("1234") sets it true.
     */
    private void doChangeSim(String otp) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("otp", otp);
        HashMap<String, Object> data = new HashMap<>();
        data.put("isdnOfKit", phoneEdit.getText().toString().trim());
        data.put("serialOfKit", serialEdit.getText().toString().trim());
        data.put("subType", appSession.getSubType());
        data.put("OtpOutside", otp);

        DialogUtils.showLoading(getActivity());
        isOtpMode = !otp.equals("");
        requestObject("wsDoChangeSIM", data, ModelDoAction.class, new BaseFragment.ResponseCallback() {
            @Override
            public void onResponse(boolean success, Object response) {
                DialogUtils.hideLoading();
                // A failure passes on its error text; a null response is passed on with a null message.
                if (response instanceof ModelDoAction) {
                    ModelDoAction result = (ModelDoAction) response;
                    handleResult(success, response, result.userMsg);
                    return;
                }
                handleResult(success, response, response instanceof String ? (String) response : null);
            }
        });
    }

    /**
     * In OTP mode, a failure shows the message and a success leaves the screen and then shows it;
     * both return true. Otherwise a failure shows the message only when there is one, and a
     * success opens the OtpDialog; both of these return false.
     */
    protected boolean handleResult(boolean success, Object response, String message) {
        if (isOtpMode) {
            if (!success) {
                showError(message);
                return true;
            }
            goBack();
            DialogUtils.showSuccess(getActivity(), message);
            return true;
        }


        if (!success) {
            if (message != null) {
                DialogUtils.showError(getActivity(), message);
                return false;
            }
            return false;
        }

        // Only the confirm callback resends, with the entered code, so closing the dialog any
        // other way sends nothing.
        new OtpDialog(getActivity(), new OtpDialog.OtpDialogListener() {
            @Override
            public void onConfirm(OtpDialog dlg, String otp) {
                if (dlg != null) dlg.dismiss();
                doChangeSim(otp);
            }
        }).show();


        return false;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.label_util_item_doisim_4g);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A kept rootView is returned without rebuilding, so fields and listeners stay bound to
        // it.
        if (rootView != null) {
            return rootView;
        }

        return createViews(R.layout.frgmt_doi_sim_detail, inflater, container);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Puts back the last confirmed serial, which is null until the first confirm, then
        // rebuilds the header on rootView.
        serialEdit.setText(this.serialNumber);
        setupHeader(rootView);
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }
}
