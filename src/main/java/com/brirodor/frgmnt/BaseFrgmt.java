/*
 * A base for full-screen dialog fragments that are retained across configuration changes and share
 * keyboard, focus and network helpers. The constructor retains the instance, onCreate applies the
 * dialog style, and onStart stretches the window. onDestroyView keeps the retained dialog from
 * being dismissed as its view is torn down. The no-network dialog runs checkNetWorkConnection from
 * its OK button. Its cancel or close goes through doCloseDialog and goBack, which hides the
 * keyboard and dismisses this fragment.
 */
package com.brirodor.frgmnt;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.brirodor.R;
import com.brirodor.dialog.CustomDialog;
import com.brirodor.util.LogUtil;

public abstract class BaseFrgmt extends DialogFragment {
    protected static final String TAG = "BaseFrgmt";
    protected static final String SUCCESS_STATE = "success";
    /**
     * The view whose window token the no-argument hideSoftKeyboard uses; while it is null, that
     * path only logs.
     */
    protected View contentView;

    protected void hideSoftKeyboard(View view) {
        if (view == null) {
            LogUtil.v(TAG, "hideSoftKeyboard but view is null");
            return;
        }
        InputMethodManager inputMethodMgr = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodMgr != null) {
            inputMethodMgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Wraps the view version so that a failure, such as having no attached activity, is only
     * logged, and focus is cleared either way.
     */
    protected void hideSoftKeyboard() {
        try {
            hideSoftKeyboard(contentView);
        } catch (Exception e) {
            LogUtil.d("", e);
        }
        clearFocusView();
    }

    public BaseFrgmt() {
        setRetainInstance(true);
    }

    protected void clearFocusView() {
        try {
            View view = getActivity().getWindow().getCurrentFocus();
            if (view != null) {
                view.clearFocus();
            }
        } catch (Exception e) {
            LogUtil.d("", e);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.MY_DIALOG);
    }

    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();
        // Clearing the dismiss message of a retained dialog stops it from being dismissed when its
        // view is destroyed during a configuration change.
        if ((dialog != null) && (getRetainInstance())) {
            dialog.setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // MATCH_PARENT in both directions makes the dialog fill the screen instead of wrapping
            // its content.
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    protected boolean isNetworkConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // True only when an active network exists and is connected.
        return ni != null && ni.isConnected();
    }

    /**
     * Empty here; the no-network dialog's OK button calls it, so an override in a subclass decides
     * what a retry does.
     */
    protected void checkNetWorkConnection() {

    }

    protected void showNotConnectNetworkDialog() {
        try {
            final com.brirodor.dialog.CustomDialog confirmDialog = new com.brirodor.dialog.CustomDialog(getContext());
            confirmDialog.setTitle("").setMess(getString(R.string.message_error_connect_network))
                    .setButtonPositive(getString(R.string.label_btn_try_again), null)
                    .setButtonNegative(getString(R.string.label_btn_close), null)
                    .setListener(new CustomDialog.Listener() {
                        @Override
                        public void onOK(CustomDialog com) {
                            // Closes only the network dialog before the retry; the fragment itself
                            // stays open.
                            com.dismiss();
                            BaseFrgmt.this.checkNetWorkConnection();
                        }

                        @Override
                        public void onCancel(CustomDialog com) {
                            super.onCancel(com);
                            BaseFrgmt.this.doCloseDialog();
                        }

                        @Override
                        public void onClose(CustomDialog com) {
                            super.onClose(com);
                            BaseFrgmt.this.doCloseDialog();
                        }
                    }).show();
        } catch (Exception e) {
            LogUtil.d("", e);
        }
    }

    protected void doCloseDialog() {
        goBack();
    }

    protected void goBack() {
        hideSoftKeyboard();
        dismiss();
    }
}
