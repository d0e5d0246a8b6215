/*
 * Lists the numbers returned for the FTTH account and session ISDN, and runs two-step promotion
 * requests on them, each gated by an OTP. Adding a number sends paramCode 1003 through
 * activateDataPromotion and ActivationCallback; after the OTP is verified,
 * ActivationConfirmListener sends 1004 through activateSmsPromotion. A row's button sends 1001
 * through activateCallMinutes and PromotionCallback; after the OTP, PromotionConfirmListener sends
 * 1002 through activateVoicePromotion. Both final steps show the server's userMsg and then clear
 * and reload the list. setFtthInfo must be called before any OTP is verified, because verifyOtp
 * reads ftthInfo.isdn.
 */
package com.mq.myvtg.fragment.ftth;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mq.myvtg.adapter.RegisterSimAdapter;
import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.base.MyVTGApp;
import com.mq.myvtg.base.SwipeRefreshFragment;
import com.mq.myvtg.dialog.OtpDialog;
import com.mq.myvtg.model.ModelDoAction;
import com.mq.myvtg.model.ModelInfoFTTH;
import com.mq.myvtg.model.registerSim100.ModelRegisterSim100;
import com.mq.myvtg.util.AnalyticsTracker;
import com.mq.myvtg.util.BitmapUtils;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.InputUtils;
import com.telnemex.app.myunitel.R;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class FtthRegisterSim100Fragment extends SwipeRefreshFragment {

    private TextView noDataText;
    private RecyclerView recyclerView;
    private RegisterSimAdapter simAdapter;
    private ModelInfoFTTH ftthInfo;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Builds the OTP dialog. The keyboard action and the OK button follow one rule: empty input
     * shows a warning and keeps the dialog open, while any text dismisses the dialog and goes to
     * verifyOtp with the given listener.
     */
    void showOtpDialog(final OtpDialog.OtpDialogListener listener) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View dialogView = inflater.inflate(R.layout.dlg_otp, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawableResource(com.brirodor.R.drawable.transparent);

        ImageButton button = (ImageButton) dialogView.findViewById(R.id.btn_close);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        Button btnCancel = (Button) dialogView.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        final EditText text = (EditText) dialogView.findViewById(R.id.input_otp_code);
        text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (text.length() > 0) {
                    String otp = text.getText().toString();
                    alertDialog.dismiss();
                    verifyOtp(otp, listener);
                    // Returning false leaves the editor action unconsumed, so the system's default
                    // handling for it still runs.
                    return false;
                } else {
                    DialogUtils.showMessage(getActivity(), MyVTGApp.getInstance().getString(R.string.msg_warning_enter_otp));
                    return false;
                }
            }
        });
        Button btnOk = (Button) dialogView.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (text.length() > 0) {
                    String otpStr = text.getText().toString();
                    alertDialog.dismiss();
                    verifyOtp(otpStr, listener);
                } else {
                    DialogUtils.showMessage(getActivity(), MyVTGApp.getInstance().getString(R.string.msg_warning_enter_otp));
                }
            }
        });
        alertDialog.show();
        // Focus and keyboard are requested only after show(), once the dialog is on screen.
        BitmapUtils.focusAndShowKeyboard(text, alertDialog);
    }

    /**
     * Sends the OTP with ftthInfo.isdn, not with the number being activated. Only the request's
     * success flag is checked, not wsResponse.responseCode. When the flag is true, the listener
     * continues with a null dialog and empty input; otherwise the spinner hides and no message is
     * shown.
     */
    private void verifyOtp(String otp, final OtpDialog.OtpDialogListener listener) {
        DialogUtils.showLoading(getContext());
        HashMap<String, Object> map = new HashMap<>();
        map.put("language", appSession.language);
        map.put("otp", otp);
        map.put("isdn", this.ftthInfo.isdn);
        requestObject("wsVerifyOtp", map, Object.class, new BaseFragment.ResponseCallback() {
            @Override
            public void onResponse(boolean success, Object rawData) {
                DialogUtils.hideLoading();
                if (success) {
                    listener.onConfirm(null, "");
                }
            }
        }, false);
    }

    // A response succeeds when wsResponse.responseCode is "0"
    boolean isSuccessResponse(Object object) {
        // Any failed cast or missing key lands in the catch and counts as failure. Example:
        // {wsResponse={responseCode=0}} yields "0" whether the code is the string "0" or the
        // number 0, so the result is true; a reply with no wsResponse throws and returns false.
        try {
            LinkedHashMap map = (LinkedHashMap) object;
            map = (LinkedHashMap) map.get("wsResponse");

            String code = map.get("responseCode").toString();
            return code.equals("0");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Reads userMsg from the top level of the reply, not from inside wsResponse. If the reply is
     * not a map or has no userMsg, the exception is swallowed and nothing is shown.
     */
    void showUserMessage(Object object) {
        try {
            LinkedHashMap map = (LinkedHashMap) object;
            String msg = map.get("userMsg").toString();
            DialogUtils.showMessage(getActivity(), msg);
        } catch (Exception e) {
        }
    }


    /**
     * Wires the header, swipe refresh, list and add button, then starts the first load. The
     * adapter is created before reloadData so the load's callback has something to fill.
     */
    private View createViews(int layout, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(layout, container, false);
        this.setupHeader(view);
        setupSwipeRefresh(view);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recycleview_list);
        View btnAddSim = view.findViewById(R.id.btn_add_simg);
        btnAddSim.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showAddPhoneDialog();
                    }
                });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        simAdapter = new RegisterSimAdapter(new RegisterSimAdapter.RegisterSimListener() {
            // The row's button starts the 1001 request for that row's isdn; index is not used.
            @Override
            public void onDeleteClick(Button button, ModelRegisterSim100 item, int index) {
                String phoneNo = item.isdn;
                activateCallMinutes(phoneNo);
            }

            @Override
            public void onItemClick(ModelRegisterSim100 item, int index) {
            }
        });
        recyclerView.setAdapter(simAdapter);

        this.swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        this.swipeRefreshLayout.setColorSchemeResources(com.brirodor.R.color.colorPrimary);
        this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Items are cleared before reloading because reloadData's callback appends to the
                // adapter; without this, each pull would duplicate the rows.
                swipeRefreshLayout.setRefreshing(true);
                simAdapter.clearItems();
                reloadData();
            }
        });

        noDataText = (TextView) view.findViewById(R.id.textDataNotFound);

        // The first load runs with a freshly created, empty adapter, so no clear is needed here.
        reloadData();
        return view;
    }

    /**
     * First step of the row flow. On a "0" response code, PromotionCallback opens the OTP dialog.
     */
    private void activateCallMinutes(final String isdn) {
        DialogUtils.showLoading(getContext());
        HashMap<String, Object> map = new HashMap();
        map.put("ftthAccount", BitmapUtils.getFtthAccount(getContext()));
        map.put("paramCode", "1001");
        map.put("language", appSession.language);
        map.put("isdn", isdn);
        requestObject("wsPromotionUseFTTH", map, Object.class, new PromotionCallback(this, isdn), false);
    }

    /**
     * First step of the add-number flow, using the number exactly as typed. On a "0" response
     * code, ActivationCallback opens the OTP dialog.
     */
    private void activateDataPromotion(final String isdn) {
        DialogUtils.showLoading(getContext());
        HashMap<String, Object> map = new HashMap();
        map.put("language", appSession.language);
        map.put("ftthAccount", BitmapUtils.getFtthAccount(getContext()));
        map.put("paramCode", "1003");
        map.put("isdn", isdn);
        requestObject("wsPromotionUseFTTH", map, Object.class, new ActivationCallback(this, isdn), false);
    }

    /**
     * Final step of the add-number flow. On success it shows the top-level userMsg and then
     * reloads the list; otherwise it shows the server's message.
     */
    final void activateSmsPromotion(final String isdn) {
        DialogUtils.showLoading(getContext());
        HashMap<String, Object> map = new HashMap();
        map.put("language", appSession.language);
        map.put("ftthAccount", BitmapUtils.getFtthAccount(getContext()));
        map.put("paramCode", "1004");
        map.put("isdn", isdn);
        requestObject("wsPromotionUseFTTH", map, Object.class, new BaseFragment.ResponseCallback() {
            @Override
            public void onResponse(boolean success, Object rawResult) {
                DialogUtils.hideLoading();
                if (isSuccessResponse(rawResult)) {
                    // isSuccessResponse returning true already proves rawResult is a
                    // LinkedHashMap, so this cast holds.
                    String userMsg = ((LinkedHashMap) rawResult).get("userMsg").toString();
                    showMessageThenReload(userMsg);
                } else {
                    showUserMessage(rawResult);
                }
            }
        }, false);
    }

    /**
     * Final step of the row flow, handled the same way as activateSmsPromotion but with paramCode
     * 1002.
     */
    final void activateVoicePromotion(final String isdn) {
        DialogUtils.showLoading(getContext());
        HashMap<String, Object> map = new HashMap();
        map.put("language", appSession.language);
        map.put("ftthAccount", BitmapUtils.getFtthAccount(getContext()));
        map.put("paramCode", "1002");
        map.put("isdn", isdn);
        requestObject("wsPromotionUseFTTH", map, Object.class, new BaseFragment.ResponseCallback() {
            @Override
            public void onResponse(boolean success, Object rawResult) {
                DialogUtils.hideLoading();
                if (isSuccessResponse(rawResult)) {
                    String userMsg = ((LinkedHashMap) rawResult).get("userMsg").toString();
                    showMessageThenReload(userMsg);
                } else {
                    showUserMessage(rawResult);
                }
            }
        }, false);
    }

    /**
     * reloadList is handed to showMessage as its Runnable; any exception from showing the message
     * is swallowed.
     */
    private void showMessageThenReload(String message) {
        try {
            DialogUtils.showMessage(getActivity(), message, new Runnable() {
                @Override
                public void run() {
                    reloadList();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Clearing first stops addItems in reloadData from appending a second copy of the rows.
     */
    private void reloadList() {
        simAdapter.clearItems();
        reloadData();
    }

    /**
     * Loads the line list for appSession.getIsdn(). It runs on create, on pull-to-refresh and
     * after a successful activation; each of these callers clears the adapter beforehand, except
     * the first load.
     */
    @Override
    protected void reloadData() {
        super.reloadData();
        HashMap<String, Object> map = new HashMap();
        map.put("ftthAccount", BitmapUtils.getFtthAccount(getContext()));
        map.put("language", appSession.language);
        map.put("isdn", appSession.getIsdn());
        // When rows are already on screen, the base class's own loading indicator is hidden; the
        // dialog spinner below is shown in every case.
        if (simAdapter != null && simAdapter.getItemCount() > 0) {
            hideLoading();
        }

        DialogUtils.showLoading(getContext());
        requestList("wsInforPromotionFtth100", map, ModelRegisterSim100.class, new BaseFragment.ResponseCallback() {
            @Override
            public void onResponse(boolean success, Object rawData) {
                DialogUtils.hideLoading();
                // The base class receives the raw result before the cast, with an empty string as
                // the third argument.
                FtthRegisterSim100Fragment.super.handleLoadResult(success, rawData, "");

                // Unchecked cast: requestList was asked for ModelRegisterSim100 items. The check
                // below treats a null list like an empty one and shows the no-data text.
                List<ModelRegisterSim100> list = (List<ModelRegisterSim100>) rawData;
                // Clears the base class's pull-refresh flag once a result arrives.
                if (isPullRefreshing) {
                    isPullRefreshing = false;
                }


                if (simAdapter != null) simAdapter.addItems(list);

                if (list == null || list.isEmpty()) {
                    noDataText.setVisibility(View.VISIBLE);
                } else {
                    noDataText.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Asks for a phone number of at most 13 characters. Empty input shows a validation message and
     * keeps the dialog open; any other text closes the dialog and starts activateDataPromotion
     * with that text. Exceptions while building or showing the dialog are caught and printed.
     */
    public void showAddPhoneDialog() {
        try {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View dialogView = inflater.inflate(R.layout.dlg_enter_phone, null);

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setView(dialogView);
            final AlertDialog alertDialog = builder.create();
            ImageButton button = (ImageButton) dialogView.findViewById(R.id.btn_close);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });

            final androidx.appcompat.widget.AppCompatEditText text = (androidx.appcompat.widget.AppCompatEditText) dialogView.findViewById(R.id.input_phone_no);
            InputUtils.setMaxLength(text, 13);
            text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (text.length() == 0) {
                        DialogUtils.showMessage(getActivity(), MyVTGApp.getInstance().getString(R.string.msg_validate_phone_no));
                        return false;
                    } else {
                        alertDialog.dismiss();
                        String phoneNo = text.getText().toString();
                        activateDataPromotion(phoneNo);
                        return false;
                    }
                }
            });
            androidx.appcompat.widget.AppCompatButton btnOk = (androidx.appcompat.widget.AppCompatButton) dialogView.findViewById(R.id.btn_ok);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (text.length() == 0) {
                        DialogUtils.showMessage(getActivity(), MyVTGApp.getInstance().getString(R.string.msg_validate_phone_no));
                        return;
                    }
                    alertDialog.dismiss();
                    String phoneNo = text.getText().toString();
                    activateDataPromotion(phoneNo);
                }
            });
            alertDialog.show();
            BitmapUtils.focusAndShowKeyboard(text, alertDialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns this so the call can be chained at creation. The stored info supplies the isdn that
     * verifyOtp sends.
     */
    public FtthRegisterSim100Fragment setFtthInfo(ModelInfoFTTH f) {
        this.ftthInfo = f;
        return this;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.label_add_100_call_minutes);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null rootView is returned as is, so views and listeners are not rebuilt and
        // createViews' first load does not run again.
        if (rootView != null) {
            return rootView;
        }
        return createViews(R.layout.frgmt_ftth_register_sim_100, inflater, container);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Records the screen as "ChangeDataPackage" on every resume and reapplies the header to
        // rootView.
        AnalyticsTracker.trackScreen("ChangeDataPackage");
        setupHeader(rootView);
    }

    @Override
    protected boolean shouldShowHeader() {
        return true;
    }
}
