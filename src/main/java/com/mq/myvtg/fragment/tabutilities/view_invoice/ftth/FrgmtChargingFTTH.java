/*
 * Shows one month's FTTH charge statement. A caller chains setSubId, setContractId and
 * setBillCycleDate before attaching, because onActivityCreated immediately calls loadInvoice,
 * which sends those three values plus the saved FTTH account to wsViewFtthInvoiceStatement. The
 * response callback stores billCycle and chargeReportId for getTitle and redraws the header. It
 * then writes the total charge into four labels and routes each Printext entry to a label by its
 * key. The label fields are filled through ButterKnife by the companion binding class.
 */
package com.mq.myvtg.fragment.tabutilities.view_invoice.ftth;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.util.BitmapUtils;
import com.mq.myvtg.util.DateUtils;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.model.ModelFTTHInvoiceStatement;
import com.mq.myvtg.model.Printext;
import com.telnemex.app.myunitel.R;

import java.util.HashMap;

public class FrgmtChargingFTTH extends BaseFragment {
    TextView lbl_invoice_no;
    TextView lbl_total_money;
    TextView lbl_adjustment;
    TextView lbl_debt;
    TextView lbl_discount;
    TextView lbl_charging_b;
    TextView lbl_discount_c;
    TextView lbl_total_service_charge;
    TextView lbl_vat_e;
    TextView lbl_total_d_e;
    TextView lbl_internet;

    private String contractId;
    private String subId;

    private long billCycleDate;
    /**
     * Both start empty rather than null, so the title never shows the text null before a response
     * arrives, and getTitle's isEmpty test falls back to the formatted billCycleDate.
     */
    private String billCycle = "";
    private String chargeReportId = "";

    @Override
    protected String getTitle() {
        // A null or empty billCycle from the server makes the title show billCycleDate as a
        // two-digit month, a spaced dash and a four-digit year. The second line carries the
        // statement id, which stays blank until loadInvoice succeeds.
        return getString(R.string.date) + ": "
                + (!TextUtils.isEmpty(billCycle) ? billCycle : DateUtils.formatDate(billCycleDate, "MM - yyyy"))
                + "\n"
                + getString(R.string.invoice_statement) + ": " + chargeReportId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // reuse the view kept from an earlier creation
        if (rootView != null)
            return rootView;
        return createViews(R.layout.frgmt_charging_detail, inflater, container);
    }

    public View createViews(int layout, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(layout, container, false);
        // Binding fills the label fields that the response callback later writes to, and
        // setupHeader is handed the freshly inflated view directly rather than rootView.
        ButterKnife.bind(this, view);
        setupHeader(view);
        return view;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DialogUtils.setupWindow(getActivity().getWindow(), true);
        loadInvoice();
    }

    @Override
    public void onResume() {
        super.onResume();
        setupHeader(rootView);
    }

    public FrgmtChargingFTTH setContractId(String contractId) {
        this.contractId = contractId;
        return this;
    }

    public FrgmtChargingFTTH setSubId(String subId) {
        this.subId = subId;
        return this;
    }

    /**
     * Re-runs setupHeader so a header already on screen shows the new month. loadInvoice reads the
     * value only once, in onActivityCreated, so a later change does not reload the statement.
     */
    public FrgmtChargingFTTH setBillCycleDate(long billCycleDate) {
        this.billCycleDate = billCycleDate;
        setupHeader(rootView);
        return this;
    }

    private void loadInvoice() {
        // The setters must have run first: an unset subId or contractId goes into the map as null,
        // and an unset billCycleDate goes in as zero.
        HashMap<String, Object> data = new HashMap<>();
        data.put("subId", subId);
        data.put("billCycleDate", billCycleDate);
        data.put("ftthAccount", BitmapUtils.getFtthAccount(getContext()));
        data.put("contractId", contractId);

        DialogUtils.showLoading(getContext());
        requestObject("wsViewFtthInvoiceStatement", data,
                ModelFTTHInvoiceStatement.class, new ResponseCallback() {
                    @Override
                    public void onResponse(boolean success, Object data) {
                        try {
                            // Hidden before the success check, so a failed request also dismisses
                            // the loading dialog.
                            DialogUtils.hideLoading();
                            if (success) {
                                ModelFTTHInvoiceStatement invoice = (ModelFTTHInvoiceStatement) data;
                                billCycle = invoice.billCycle;
                                chargeReportId = invoice.chargeReportId;
                                setupHeader(rootView);
                                // The same totCharge value, suffixed with KIP, fills all four
                                // total labels; no arithmetic is done here.
                                lbl_total_money.setText(invoice.totCharge + " KIP");

                                lbl_internet.setText(invoice.totCharge + " KIP");
                                lbl_total_service_charge.setText(invoice.totCharge + " KIP");
                                lbl_total_d_e.setText(invoice.totCharge + " KIP");

                                // Each entry is matched on its exact textKey. Unlisted keys are
                                // skipped, a repeated key overwrites the earlier text, and
                                // DISCOUNT writes two labels. A null list or a null key throws
                                // inside the try and is caught, leaving in place whatever labels
                                // were already set.
                                for (Printext printext : invoice.lstPrintext) {

                                    switch (printext.textKey) {
                                        case "ADJUSTMENT"://Adjustments
                                            lbl_adjustment.setText(printext.text + " KIP");
                                            break;
                                        case "PRIOR_DEBT"://Debt
                                            lbl_debt.setText(printext.text + " KIP");
                                            break;
                                        case "DISCOUNT"://Discounts
                                            lbl_discount.setText(printext.text + " KIP");
                                            lbl_discount_c.setText(printext.text + " KIP");
                                            break;
                                        case "TOTAL_AMOUNT_DUE"://Total amount due
                                            lbl_charging_b.setText(printext.text + " KIP");
                                            break;
                                        case "VAT"://VAT
                                            lbl_vat_e.setText(printext.text + " KIP");
                                            break;
                                        case "NO"://Invoice no
                                            // The invoice number is the only value written without
                                            // the KIP suffix.
                                            lbl_invoice_no.setText(printext.text);
                                            break;
                                    }

                                }
                            }
                        } catch (Exception e) {
                            // A failure in the callback is only printed, so the screen stays
                            // partly filled instead of crashing.
                            e.printStackTrace();
                        }
                    }
                }, false);
    }
}
