/*
 * Shows which services can handle a scanned QR payload before a transfer. The payload is parsed as
 * JSON for customer mobile, amount and role, and the role picks the roleQr sent to
 * wsGetUmoneyQRServices. Only services whose internalHref is transferUmoney are listed. Tapping
 * any listed row opens FrgmtQRPayment prefilled with the parsed mobile and amount. setQrPayload
 * must be called before the view is created, because createViews parses it.
 */
package com.mq.myvtg.fragment.tabumoney.qrcode;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.mq.myvtg.UmoneyViewModel;
import com.mq.myvtg.adapter.QrServiceAdapter;
import com.mq.myvtg.api.UserSession;
import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.model.ModelUMoneyQrCode;
import com.mq.myvtg.model.ModelUMoneyQrService;
import com.mq.myvtg.util.DialogUtils;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FrgmtQRPaymentSelect extends BaseFragment {

    /**
     * Raw scanned text. It is read as JSON, or treated as a plain phone number when JSON parsing
     * fails.
     */
    private String qrPayload;
    private String customerMobile;
    private String amount;

    RecyclerView recyclerView;
    private QrServiceAdapter qrAdapter;
    TextView txtEmpty;

    /**
     * An empty or null payload loads nothing, so the list stays empty. When parsing or reading the
     * result throws, the raw payload becomes the customer mobile, the amount stays unset and
     * services are loaded with an empty role.
     */
    private void parseQrPayload() {
        if (TextUtils.isEmpty(qrPayload)) {
            return;
        }

        Gson gson = new Gson();
        try {
            ModelUMoneyQrCode qrCode = gson.fromJson(qrPayload, ModelUMoneyQrCode.class);
            customerMobile = qrCode.cust_mobile;
            amount = qrCode.amount;
            loadServices(qrCode.role);
        } catch (Exception ex) {
            ex.printStackTrace();

            customerMobile = qrPayload;
            loadServices("");
        }
    }

    @SuppressLint("WrongConstant")
    private View createViews(int layoutId, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(layoutId, container, false);
        ButterKnife.bind(this, view);
        setupHeader(view);

        ImageButton btn_back = view.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        // setHasFixedSize tells RecyclerView that adapter changes do not change its own size.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        // The selected position is ignored; every row opens the same transfer screen with the same
        // prefill values.
        qrAdapter = new QrServiceAdapter(new QrServiceAdapter.OnServiceSelectListener() {
            @Override
            public void onServiceSelected(int position) {
                openFragment(new FrgmtQRPayment()
                    .setPrefillPhone(customerMobile)
                    .setPrefillAmount(amount));
            }
        });

        recyclerView.setAdapter(qrAdapter);

        // qr payload
        parseQrPayload();

        return view;
    }

    private void loadServices(String roleQr) {
        // req param
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("isdn", appSession.getIsdn());
        params.put("language", appSession.language);
        // The wallet role comes from the activity-scoped UmoneyViewModel.
        params.put("roleId", ViewModelProviders.of(getActivity()).get(UmoneyViewModel.class).getWalletInfo().getRoleId());
        // roleQr depends on payload length first. Under 10 characters it is always "0", even if
        // the JSON carried a role. Otherwise an empty or missing role becomes "4" and a non-empty
        // one is sent unchanged. For example, an 8-character payload gives "0", and a 40-character
        // JSON without a role gives "4".
        if (qrPayload.length() < 10) {
            roleQr = "0";
        } else {
            if (TextUtils.isEmpty(roleQr)) {
                roleQr = "4";
            }
        }
        params.put("roleQr", roleQr);

        // send req
        DialogUtils.showLoading(this.getContext());
        UserSession currentSession = this.appSession;
        if (currentSession != null) {
            currentSession.isRequesting = true;
        }

        requestList("wsGetUmoneyQRServices", params, ModelUMoneyQrService.class, new ResponseCallback() {
            @Override
            public void onResponse(boolean success, Object response) {
                try {
                    DialogUtils.hideLoading();

                    if (!success) {
                        return;
                    }

                    List<ModelUMoneyQrService> services = (List) response;
                    List<ModelUMoneyQrService> tempLst = new ArrayList<>();
                    for (ModelUMoneyQrService s : services) {
                        if (s.internalHref.equalsIgnoreCase("transferUmoney")) {
                            tempLst.add(s);
                        }
                    }

                    // The empty label is hidden and rows are added only when at least one service
                    // has internalHref "transferUmoney", ignoring case. The adapter then receives
                    // only those matching services.
                    if (tempLst.size() > 0) {
                        txtEmpty.setVisibility(View.GONE);
                        qrAdapter.addServices(tempLst);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Must be called before the fragment's view is created; the payload is read only there.
     */
    public FrgmtQRPaymentSelect setQrPayload(String qrPayload) {
        this.qrPayload = qrPayload;
        return this;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.qr_payment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reusing rootView skips createViews, so the payload is not parsed again and services are
        // not requested again.
        if (this.rootView != null) {
            return this.rootView;
        }

        return createViews(R.layout.frgmt_qr_payment_select, inflater, container);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        setBottomBarVisible(false);
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }
}
