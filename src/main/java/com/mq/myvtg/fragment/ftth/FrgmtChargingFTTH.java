/*
 * Shows one month's FTTH invoice statement. The caller sets the subscriber id, contract id and
 * bill cycle date through chained setters before the fragment is displayed. When the activity is
 * created, loadInvoice sends these values with the FTTH account to wsViewFtthInvoiceStatement. A
 * successful reply fills the amount labels and stores the bill cycle and report id, and the header
 * is refreshed so the title shows them. Until then, the title falls back to the formatted bill
 * cycle date and an empty statement id.
 */
package com.mq.myvtg.fragment.ftth;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.model.ModelFTTHInvoiceStatement;
import com.mq.myvtg.model.Printext;
import com.mq.myvtg.util.BitmapUtils;
import com.mq.myvtg.util.DateUtils;
import com.mq.myvtg.util.DialogUtils;
import com.telnemex.app.myunitel.R;

import java.util.HashMap;

/**
 * charging ftth
 */
public class FrgmtChargingFTTH extends BaseFragment {

    /**
     * Milliseconds since the epoch for a moment in the chosen month. It is sent to the service as
     * given and formatted for the fallback title.
     */
    private long billCycleDate;
    private String subId;
    private String contractId;

    /**
     * Both start empty so getTitle can be built before the reply arrives. The title then uses the
     * formatted date and an empty statement id.
     */
    private String billCycle = "";
    private String chargeReportId = "";

    TextView lbl_invoice_no;
    TextView lbl_total_money;
    TextView lbl_internet;
    TextView lbl_adjustment;
    TextView lbl_debt;
    TextView lbl_discount;
    TextView lbl_charging_b;
    TextView lbl_discount_c;
    TextView lbl_total_service_charge;
    TextView lbl_vat_e;
    TextView lbl_total_d_e;


    /**
     * Sends the four request values and shows a loading dialog that the callback hides. All labels
     * are written inside the callback, so they keep their layout text on failure.
     */
    private void loadInvoice() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("subId", subId);
        params.put("billCycleDate", billCycleDate);
        params.put("ftthAccount", BitmapUtils.getFtthAccount(getContext()));
        params.put("contractId", contractId);
        DialogUtils.showLoading(getContext());
        requestObject("wsViewFtthInvoiceStatement", params, ModelFTTHInvoiceStatement.class, new ResponseCallback() {
            @Override
            public void onResponse(boolean isSuccess, Object obj) {
                try {
                    DialogUtils.hideLoading();
                    if (isSuccess) {
                        ModelFTTHInvoiceStatement invoiceStatement = (ModelFTTHInvoiceStatement) obj;
                        billCycle = invoiceStatement.billCycle;
                        chargeReportId = invoiceStatement.chargeReportId;
                        // The header is rebuilt after billCycle and chargeReportId are set, so the
                        // title picks up the new values.
                        setupHeader(rootView);
                        // The same totCharge value fills four labels, each with " KIP" appended.
                        lbl_total_money.setText(invoiceStatement.totCharge + " KIP");
                        lbl_internet.setText(invoiceStatement.totCharge + " KIP");
                        lbl_total_service_charge.setText(invoiceStatement.totCharge + " KIP");
                        lbl_total_d_e.setText(invoiceStatement.totCharge + " KIP");
                        // Each entry is sent to a label by its textKey, and keys not listed are
                        // ignored. When a key appears twice, the later entry's text wins.
                        for (Printext printext : invoiceStatement.lstPrintext) {
                            switch (printext.textKey) {
                                case "NO":
                                    lbl_invoice_no.setText(printext.text);
                                    break;
                                // One DISCOUNT entry fills two labels with the same text.
                                case "DISCOUNT":
                                    lbl_discount.setText(printext.text + " KIP");
                                    lbl_discount_c.setText(printext.text + " KIP");
                                    break;
                                case "VAT":
                                    lbl_vat_e.setText(printext.text + " KIP");
                                    break;
                                case "ADJUSTMENT":
                                    lbl_adjustment.setText(printext.text + " KIP");
                                    break;
                                case "PRIOR_DEBT":
                                    lbl_debt.setText(printext.text + " KIP");
                                    break;
                                case "TOTAL_AMOUNT_DUE":
                                    lbl_charging_b.setText(printext.text + " KIP");
                                    break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, false);
    }

    @Override
    protected String getTitle() {
        // Builds two lines. If billCycle is empty and billCycleDate falls in March, the first line
        // is the date label, ": 03 - " and the year. The second line is the statement label and
        // chargeReportId.
        return getString(R.string.date) + ": "
                + (!TextUtils.isEmpty(billCycle) ? billCycle : DateUtils.formatDate(billCycleDate, "MM - yyyy"))
                + "\n"
                + getString(R.string.invoice_statement) + ": " + chargeReportId;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    /**
     * Binds the label fields before the header setup, so both are ready before the invoice
     * callback writes to them.
     */
    public View createViews(int resId, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(resId, container, false);

        ButterKnife.bind(this, view);

        setupHeader(view);

        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A view built earlier is reused rather than inflated again.
        if (rootView != null) return rootView;

        return createViews(R.layout.frgmt_charging_detail, inflater, container);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DialogUtils.setupWindow(getActivity().getWindow(), true);

        // The invoice is requested here, once the view exists, so the callback has bound labels to
        // fill. This runs on each activity creation.
        loadInvoice();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the title from the current billCycle and chargeReportId each time the screen
        // returns.
        setupHeader(rootView);
    }


    public FrgmtChargingFTTH setSubId(String subId) {
        this.subId = subId;
        return this;
    }

    public FrgmtChargingFTTH setContractId(String contractId) {
        this.contractId = contractId;
        return this;
    }

    /**
     * Stores the date and refreshes the header, so the fallback title reflects it. Returns this
     * for chaining.
     */
    public FrgmtChargingFTTH setBillCycleDate(long billCycleDate) {
        this.billCycleDate = billCycleDate;
        setupHeader(rootView);
        return this;
    }
}
