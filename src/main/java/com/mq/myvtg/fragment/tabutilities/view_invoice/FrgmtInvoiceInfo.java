/*
 * Lets the user pick a report kind (receipts, invoices or invoice statements), a date range and
 * either the mobile number or an FTTH account with password, then fetches the matching list and
 * shows it in the RecyclerView. Tapping a row opens InvoiceDetailFragment. invoiceType, fromDate
 * and toDate, the prepaid flag and whether the FTTH panel is visible together decide which request
 * onSearch sends and with what parameters; each loader shows a loading dialog that its callback
 * hides. createViews must bind the views before initDates runs, because the date setters write
 * into the bound text views. The same screen also starts a password change or password reset for
 * the typed FTTH account.
 */
package com.mq.myvtg.fragment.tabutilities.view_invoice;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.mq.myvtg.adapter.InvoiceStatementAdapter;
import com.mq.myvtg.adapter.ReceiptAdapter;
import com.mq.myvtg.adapter.ReceiptAdapter2;
import com.mq.myvtg.api.VoidResponseHandler;
import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.dialog.ListDialog;
import com.mq.myvtg.fragment.ftth.view_invoice.InvoiceDetailFragment;
import com.mq.myvtg.fragment.tabmore.FrgmtChangePwd;
import com.mq.myvtg.util.DateUtils;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.model.ModelInvoiceStatement;
import com.mq.myvtg.model.ModelReceipt;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class FrgmtInvoiceInfo extends BaseFragment {
    RecyclerView recyclerView;
    TextView value_type;
    TextView label_from_date;
    TextView value_from_date;
    TextView label_to_date;
    TextView value_to_date;

    View ftth;
    View rg;
    EditText value_ftth_account;
    EditText value_password;
    /**
     * Report kind chosen in showTypeDialog: 0 receipts, 1 invoices, 2 invoice statements. It is
     * the dialog position itself, and it also switches the date fields between day and month
     * format.
     */
    private int invoiceType = 0;
    /**
     * Year, month and day that seed the date picker, kept apart from fromDate and toDate. The
     * month is 0-based as Calendar gives it, and a year of 0 makes showDatePicker fall back to
     * today.
     */
    private int fromYear;  // UI date field
    private int fromMonth;
    private int fromDay;
    private int toYear;  // UI date field
    private int toMonth;
    private int toDay;
    /**
     * Sent to the server as epoch milliseconds. For statements, setFromDate moves fromDate to day
     * 1 of its month, and only fromDate is sent.
     */
    private Date fromDate;
    private Date toDate;
    View container_type;
    RadioButton rd_mobile;
    /**
     * Set through setPrepaid, apart from appSession.isPrepaid(). When true, every loader sends
     * accountType "1" with the session ISDN as ftthAccount, and the radio group is hidden.
     */
    private boolean prepaid = false;
    @Override
    protected String getTitle() {
        return getString(R.string.view_invoice_infor);
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // If a view hierarchy already exists it is returned as is, so the chosen type, dates and
        // current list stay as they were.
        if (rootView != null) {
            return rootView;
        }

        return createViews(R.layout.frgmt_invoice_info, inflater, container);
    }
    public View createViews(int layoutResId, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(layoutResId, container, false);
        // ButterKnife.bind fills the view fields and attaches the click handlers; every line below
        // depends on those fields being set.
        ButterKnife.bind(this, view);
        setupHeader(view);
        // Session-prepaid users cannot choose a report kind, so invoiceType stays 0 and the mobile
        // option is relabelled.
        if (appSession.isPrepaid()) {
            container_type.setVisibility(View.GONE);
            rd_mobile.setText(getString(R.string.prepaid_mobile));
        }
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Runs after binding because initFromDate and initToDate write the formatted dates into
        // value_from_date and value_to_date.
        initDates();
        return view;
    }
    /**
     * Returns this so it can be chained when the fragment is created. It must be called before
     * onActivityCreated, which reads the flag to hide the radio group.
     */
    public FrgmtInvoiceInfo setPrepaid(boolean prepaid) {
        this.prepaid = prepaid;
        return this;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the header each time the screen comes back to the front, for example after a
        // detail screen is closed.
        setupHeader(rootView);
    }

    /**
     * The editor action on the account field only moves focus to the password field; the search
     * starts from the password field's own action.
     */
    protected void onFTTHacc() {
        value_password.requestFocus();
    }

    protected void onSearch() {
        // The account and password are checked only in FTTH mode; mobile searches go ahead with no
        // input.
        if (ftth.getVisibility() == View.VISIBLE) {
            // Check ftth
            if (TextUtils.isEmpty(value_ftth_account.getText().toString().trim())) {
                DialogUtils.showError(getContext(), getString(R.string.please_enter_ftth_account));
                return;
            }

            // Check pw
            if (TextUtils.isEmpty(value_password.getText().toString().trim())) {
                DialogUtils.showError(getContext(), getString(R.string.msg_warning_enter_password));
                return;
            }
        }
        // With the FTTH panel hidden and a prepaid session, the prepaid list is fetched whatever
        // invoiceType holds. Otherwise invoiceType picks the loader: for example, FTTH mode with
        // type 2 calls loadInvoiceStatement.
        if (ftth.getVisibility() == View.GONE && appSession.isPrepaid()) {
            loadInvoicePrepaid();
        } else {
            switch (invoiceType) {
                case 0:
                    loadReceipts();
                    break;
                case 1:
                    loadInvoiceList();
                    break;
                case 2:
                    loadInvoiceStatement();
                    break;
            }
        }
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DialogUtils.setupWindow(getActivity().getWindow(), true);
        // With the radio group hidden, a prepaid instance cannot switch into FTTH mode.
        if(prepaid){
            rg.setVisibility(View.GONE);
        }
    }
    protected void onSelectType() {
        showTypeDialog();
    }
    protected void onClickTimeStart() {
        showDatePicker(R.id.value_from_date);
    }

    protected void onClickTimeEnd() {
        showDatePicker(R.id.value_to_date);
    }
    protected void onClickFtth() {
        // Clears the list so that results from the other mode are not left on screen under the
        // FTTH inputs.
        recyclerView.setAdapter(null);
        ftth.setVisibility(View.VISIBLE);
        container_type.setVisibility(View.VISIBLE);
    }

    protected void onClickMobile() {
        recyclerView.setAdapter(null);
        ftth.setVisibility(View.GONE);
        // The type selector is hidden only for prepaid sessions, as in createViews; for other
        // users it stays visible.
        if (appSession.isPrepaid()) {
            container_type.setVisibility(View.GONE);
        }
    }


    /**
     * An account must be typed even in mobile mode. The user name is the typed account when the
     * FTTH panel is visible, otherwise the session ISDN when prepaid, otherwise an empty string.
     */
    protected void changePwd() {
        if (TextUtils.isEmpty(value_ftth_account.getText().toString().trim())) {
            DialogUtils.showError(getContext(), getString(R.string.please_enter_ftth_account));
            return;
        }
        String isdn = "";
        if (prepaid) {
            isdn = appSession.getIsdn();
        }
        if (ftth.getVisibility() == View.VISIBLE) {
            isdn = value_ftth_account.getText().toString().trim();
        }
        FrgmtChangePwd changePwd = new FrgmtChangePwd();
        changePwd.setUserName(isdn);
        openFragment(changePwd);
    }

    protected void resetPws() {
        if (TextUtils.isEmpty(value_ftth_account.getText().toString().trim())) {
            DialogUtils.showError(getContext(), getString(R.string.please_enter_ftth_account));
            return;
        }
        resetPassword();
    }

    /**
     * Sends the trimmed typed account and an empty second argument. Both callbacks go through
     * showResult, which closes the loading dialog this method opened.
     */
    public void resetPassword() {
        // Without a network the no-internet message shows and the loading dialog never opens.
        if (!isNetworkAvailable()) {
            DialogUtils.showError(getActivity(), noInternetMessage);
            return;
        }
        DialogUtils.showLoading(getActivity());
        appSession.resetFtthPassword(getActivity(), value_ftth_account.getText().toString().trim(), "", new VoidResponseHandler() {
            @Override
            protected void onSuccess(Object data) {
                showResult(true, getString(R.string.reset_pwd_ftth_done));
            }

            @Override
            protected void onError(String errorCode, String errorMessage, int code) {
                // A null message hides the spinner but shows no dialog.
                showResult(false, errorMessage);
            }
        });
    }

    /**
     * The loading dialog is hidden before any check, so every result closes it, even when no
     * message is shown.
     */
    public void showResult(boolean success, String message) {
        DialogUtils.hideLoading();
        if (message != null) {
            if (success) {
                DialogUtils.showSuccess(getActivity(), message);
            } else {
                DialogUtils.showError(getActivity(), message);
            }
        }
    }
    protected void showPdw(){
        // Switches the password field to visible text; nothing in this class switches it back.
        value_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
    }
    /**
     * Receipts request with type 0. In the prepaid case it sends accountType "1", serviceType 1
     * and the session ISDN as ftthAccount. In mobile postpaid mode it sends accountType "0" and
     * the typed account text, which may be empty, and no serviceType or password.
     */
    private void loadReceipts() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("fromDate", fromDate.getTime());
        params.put("toDate", toDate.getTime());
        params.put("isdn", appSession.getIsdn());
        params.put("type", 0);
        if (prepaid) {
            params.put("accountType", "1");
            params.put("serviceType", 1);
            params.put("ftthAccount", appSession.getIsdn());
        } else {
            params.put("accountType", "0");
            params.put("ftthAccount", value_ftth_account.getText().toString().trim());
            if (ftth.getVisibility() == View.VISIBLE) {
                params.put("serviceType", 1);
                params.put("ftthPassword", value_password.getText().toString().trim());
            }
        }
        DialogUtils.showLoading(getContext());

        // On failure the callback only hides the dialog, so the previous adapter, or none, stays
        // in place. A tapped row passes invoiceType as it is at tap time, not at search time.
        requestList("wsGetListReceipt", params, ModelReceipt.class, new ResponseCallback() {
            @Override
            public void onResponse(boolean success, Object transData) {
                try {
                    DialogUtils.hideLoading();
                    if (success) {
                        List<ModelReceipt> list = (List<ModelReceipt>) transData;

                        ReceiptAdapter2 adapter = new ReceiptAdapter2(new ReceiptAdapter2.OnReceiptClickListener() {
                            @Override
                            public void onReceiptSelected(ModelReceipt model) {
                                InvoiceDetailFragment invoiceItem = new InvoiceDetailFragment();
                                invoiceItem.setViewFromType(invoiceType);
                                invoiceItem.setPaymentId(model.paymentId);
                                openFragment(invoiceItem);
                            }
                        });
                        adapter.addReceipts(list);
                        recyclerView.setAdapter(adapter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Called only from onSearch, for prepaid sessions with the FTTH panel hidden; the parameters
     * are built the same way as in loadReceipts.
     */
    private void loadInvoicePrepaid() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("fromDate", fromDate.getTime());
        params.put("toDate", toDate.getTime());
        params.put("isdn", appSession.getIsdn());
        params.put("type", 0);
        if (prepaid) {
            params.put("accountType", "1");
            params.put("serviceType", 1);
            params.put("ftthAccount", appSession.getIsdn());
        } else {
            params.put("accountType", "0");
            params.put("ftthAccount", value_ftth_account.getText().toString().trim());
            if (ftth.getVisibility() == View.VISIBLE) {
                params.put("serviceType", 1);
                params.put("ftthPassword", value_password.getText().toString().trim());
            }
        }
        DialogUtils.showLoading(getContext());

        // Sends type 0 like loadReceipts but shows rows with ReceiptAdapter. Clicks open details
        // by invoiceUsedId and saleTransId with type fixed at 1.
        requestList("wsGetListInvoicePrepaid", params, ModelReceipt.class, new ResponseCallback() {
            @Override
            public void onResponse(boolean success, Object transData) {
                try {
                    DialogUtils.hideLoading();
                    if (success) {
                        List<ModelReceipt> list = (List<ModelReceipt>) transData;

                        ReceiptAdapter adapter = new ReceiptAdapter(new ReceiptAdapter.ReceiptClickListener() {
                            @Override
                            public void onReceiptClick(ModelReceipt model) {
                                InvoiceDetailFragment invoiceItem = new InvoiceDetailFragment();
                                // onClickFtth clears the list before it shows the FTTH panel, so
                                // rows from this list reach here with the panel hidden and pass
                                // false.
                                invoiceItem.setPrepaidMode(ftth.getVisibility() == View.VISIBLE);
                                invoiceItem.setViewFromType(1);
                                invoiceItem.setInvoiceUsedId(model.invoiceUsedId);
                                invoiceItem.setSaleTransId(model.saleTransId);
                                openFragment(invoiceItem);
                            }
                        });
                        adapter.addItems(list);
                        recyclerView.setAdapter(adapter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
    /**
     * Invoice request with type 1 and the same account parameters as loadReceipts. Each row opens
     * its details by paymentId.
     */
    private void loadInvoiceList() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("fromDate", fromDate.getTime());
        params.put("toDate", toDate.getTime());
        params.put("isdn", appSession.getIsdn());
        params.put("type", 1);
        if (prepaid) {
            params.put("accountType", "1");
            params.put("serviceType", 1);
            params.put("ftthAccount", appSession.getIsdn());
        } else {
            params.put("accountType", "0");
            params.put("ftthAccount", value_ftth_account.getText().toString().trim());
            if (ftth.getVisibility() == View.VISIBLE) {
                params.put("serviceType", 1);
                params.put("ftthPassword", value_password.getText().toString().trim());
            }
        }
        DialogUtils.showLoading(getContext());

        requestList("wsGetListInvoice", params, ModelReceipt.class, new ResponseCallback() {
            @Override
            public void onResponse(boolean success, Object transData) {
                try {
                    DialogUtils.hideLoading();
                    if (success) {
                        List<ModelReceipt> list = (List<ModelReceipt>) transData;

                        ReceiptAdapter adapter = new ReceiptAdapter(new ReceiptAdapter.ReceiptClickListener() {
                            @Override
                            public void onReceiptClick(ModelReceipt model) {
                                InvoiceDetailFragment invoiceItem = new InvoiceDetailFragment();
                                invoiceItem.setViewFromType(invoiceType);
                                invoiceItem.setPaymentId(model.paymentId);
                                openFragment(invoiceItem);
                            }
                        });
                        adapter.addItems(list);
                        recyclerView.setAdapter(adapter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


    }

    private void loadInvoiceStatement() {

        HashMap<String, Object> params = new HashMap<>();
        // Statements send only the bill-cycle date, which is fromDate already moved to day 1;
        // toDate is not sent.
        params.put("billCycleDate", fromDate.getTime());
        params.put("isdn", appSession.getIsdn());
        if (prepaid) {
            params.put("accountType", "1");
            params.put("serviceType", 1);
            params.put("ftthAccount", appSession.getIsdn());
        } else {
            params.put("accountType", "0");
            params.put("ftthAccount", value_ftth_account.getText().toString().trim());
            if (ftth.getVisibility() == View.VISIBLE) {
                params.put("serviceType", 1);
                params.put("ftthPassword", value_password.getText().toString().trim());
            }else {
                // Postpaid mobile statements use serviceType 3, while FTTH uses 1 with the
                // password.
                params.put("serviceType", 3);
            }
        }
        DialogUtils.showLoading(getContext());

        requestList("wsGetListInvoiceStatement", params, ModelInvoiceStatement.class, new ResponseCallback() {
            @Override
            public void onResponse(boolean success, Object transData) {
                try {
                    DialogUtils.hideLoading();
                    if (success) {
                        List<ModelInvoiceStatement> list = (List<ModelInvoiceStatement>) transData;

                        InvoiceStatementAdapter adapter = new InvoiceStatementAdapter(new InvoiceStatementAdapter.StatementClickListener() {
                            @Override
                            public void onStatementClick(ModelInvoiceStatement model) {
                                InvoiceDetailFragment invoiceItem = new InvoiceDetailFragment();
                                invoiceItem.setViewFromType(invoiceType);
                                // A statement row passes chargeReportId through setPaymentId,
                                // along with its subId.
                                invoiceItem.setPaymentId(model.chargeReportId);
                                invoiceItem.setSubId(model.subId);
                                openFragment(invoiceItem);
                            }
                        });
                        adapter.addItems(list);
                        recyclerView.setAdapter(adapter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


    }
    /**
     * The list positions 0, 1 and 2 become invoiceType directly, so the item order must match the
     * switch in onSearch.
     */
    private void showTypeDialog() {
        final List<ListDialog.ListItem> items = new ArrayList<>();
        items.add(new ListDialog.ListItem(getString(R.string.receipt), 0));
        items.add(new ListDialog.ListItem(getString(R.string.invoice), 0));
        items.add(new ListDialog.ListItem(getString(R.string.invoice_statement), 0));
        ListDialog dialog = new ListDialog(getContext(), items, new ListDialog.ItemSelectListener() {
            @Override
            public void onItemSelected(ListDialog dialog, int position) {
                dialog.dismiss();
                value_type.setText(items.get(position).getText());
                // invoiceType must change before the two setters run so that they format with the
                // new type. For example, picking statements turns a dd/MM/yyyy from date into
                // MM/yyyy and moves fromDate to day 1.
                invoiceType = position;
                setFromDate(fromDate);
                setToDate(toDate);
                if (position == 2) {
                    label_from_date.setText(getString(R.string.from_month));
                    label_to_date.setText(getString(R.string.to_month));
                    // The end date is disabled for statements because only the start month is
                    // sent.
                    value_to_date.setEnabled(false);
                    value_to_date.setBackgroundResource(R.drawable.bg_edt_done);
                } else {
                    label_from_date.setText(getString(R.string.label_from_date));
                    label_to_date.setText(getString(R.string.label_to_date));
                    value_to_date.setEnabled(true);
                    value_to_date.setBackgroundResource(R.drawable.bg_edt_normal);
                }
            }
        });
        dialog.show();
    }

    private void initDates() {
        initFromDate();
        initToDate();
    }

    private void initFromDate() {
        Calendar calendar = Calendar.getInstance();
        // The default range runs from two months ago to today, with both ends keeping the current
        // time of day.
        calendar.add(Calendar.MONTH, -2);
        fromYear = calendar.get(Calendar.YEAR);
        fromMonth = calendar.get(Calendar.MONTH);
        fromDay = calendar.get(Calendar.DAY_OF_MONTH);
        setFromDate(calendar.getTime());
    }

    private void initToDate() {
        Calendar calendar = Calendar.getInstance();
        toYear = calendar.get(Calendar.YEAR);
        toMonth = calendar.get(Calendar.MONTH);
        toDay = calendar.get(Calendar.DAY_OF_MONTH);
        setToDate(calendar.getTime());
    }

    /**
     * The given Date object is stored, not copied, so setDate(1) also changes the caller's object.
     * After a switch back from statements, the from date stays on day 1.
     */
    private void setFromDate(Date date) {
        this.fromDate = date;
        if (date != null) {
            String value;
            if (invoiceType == 2) {
                value = DateUtils.formatDate(date, "MM/yyyy");
                fromDate.setDate(1);
            } else {
                value = DateUtils.formatDate(date, "dd/MM/yyyy");
            }
            // The text is refreshed only for a non-null date; a null date is stored, and the old
            // text stays.
            value_from_date.setText(value);
        }

        List<CharSequence> titles = new ArrayList<>(3);


    }

    private void setToDate(Date date) {
        this.toDate = date;
        if (date != null) {
            // Picks the same format rule as setFromDate but leaves the day unchanged.
            String value = DateUtils.formatDate(date, invoiceType == 2 ? "MM/yyyy" : "dd/MM/yyyy");
            value_to_date.setText(value);
        }
    }

    /**
     * The two date fields are told apart only by view id, the same id that onClickTimeStart and
     * onClickTimeEnd pass.
     */
    private boolean isFromDateField(int fieldId) {
        return fieldId == R.id.value_from_date;
    }

    /**
     * Opens a picker seeded from the stored year, month and day of the chosen field, falls back to
     * today when they are unset, and stores the picked date back into both the fields and the
     * Date.
     */
    private void showDatePicker(final int fieldId) {
        int year, month, day;
        String title;
        if (isFromDateField(fieldId)) {
            year = fromYear;
            month = fromMonth;
            day = fromDay;
            title = getContext().getString(R.string.label_from_date);
        } else {
            year = toYear;
            month = toMonth;
            day = toDay;
            title = getContext().getString(R.string.label_to_date);
        }

        if (year == 0) {
            Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }

        DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int yearOfYear, int monthOfYear, int dayOfMotth) {
                // The picker's month is 0-based, hence the +1 for the text, while Calendar takes
                // it unchanged. setFromDate and setToDate then write the text again in their own
                // format, so statements still show MM/yyyy.
                String value = DateUtils.formatDate(yearOfYear, monthOfYear + 1, dayOfMotth);
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, yearOfYear);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMotth);
                if (isFromDateField(fieldId)) {
                    value_from_date.setText(value);
                    fromYear = yearOfYear;
                    fromMonth = monthOfYear;
                    fromDay = dayOfMotth;
                    setFromDate(calendar.getTime());
                } else {
                    value_to_date.setText(value);
                    toYear = yearOfYear;
                    toMonth = monthOfYear;
                    toDay = dayOfMotth;
                    setToDate(calendar.getTime());
                }
            }
        };

        DatePickerDialog dialog = new DatePickerDialog(getContext(), R.style.DialogTheme, listener, year, month, day);
        DatePicker datePicker = dialog.getDatePicker();
        // Neither end can be later than today; the from date has no lower limit and is not held
        // below toDate.
        datePicker.setMaxDate(new Date().getTime());
        // The end date cannot be earlier than the current from date.
        if (!isFromDateField(fieldId) && fromDate != null) {
            datePicker.setMinDate(fromDate.getTime());
        }
        dialog.show();
    }
}
