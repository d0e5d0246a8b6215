/*
 * Lets the user search receipts, invoices, invoice statements or prepaid invoices over a date
 * range and lists the results. ButterKnife fills the view fields and wires the handlers in
 * createViews. Each end of the range is kept twice: once as a Date, and once as separate year,
 * month and day fields that the date picker uses to preset itself. onSearch checks the FTTH
 * account fields when that section is visible. It then picks one of four loaders from
 * selectedType, ftthAccountMode, whether the FTTH section is visible and the session's prepaid
 * flag. Each loader builds an argument map, shows a loading dialog and calls requestList, and on
 * success fills the RecyclerView with an adapter whose row clicks open InvoiceDetailFragment.
 */
package com.mq.myvtg.fragment.ftth.view_invoice;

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

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.mq.myvtg.adapter.InvoiceStatementAdapter;
import com.mq.myvtg.adapter.ReceiptAdapter;
import com.mq.myvtg.adapter.ReceiptAdapter2;
import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.dialog.ListDialog;
import com.mq.myvtg.fragment.tabmore.FrgmtChangePwd;
import com.mq.myvtg.model.ModelInvoiceStatement;
import com.mq.myvtg.model.ModelReceipt;
import com.mq.myvtg.api.VoidResponseHandler;
import com.mq.myvtg.util.BitmapUtils;
import com.mq.myvtg.util.DateUtils;
import com.mq.myvtg.util.DialogUtils;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Xem thong tin hoa don
 *
 */
public class FrgmtInvoiceInfo extends BaseFragment {
    RecyclerView recyclerView;

    TextView value_type;
    /**
     * Besides picking the loader in onSearch, this value picks the date text format in setFromDate
     * and setToDate.
     */
    private int selectedType = 0; // 0 - receipt; 1 - invoice; 2 - invoice statement

    TextView label_from_date;
    TextView value_from_date;
    private Date fromDate;
    /**
     * These mirror fromDate with a zero-based month, as Calendar uses. showDatePicker treats a
     * year of 0 as never set.
     */
    private int fromYear, fromMonth, fromDay;

    TextView label_to_date;
    TextView value_to_date;
    private Date toDate;
    private int toYear, toMonth, toDay;

    View ftth;
    View rg;
    EditText value_ftth_account;
    EditText value_password;
    View container_type;
    RadioButton rd_mobile;
    /**
     * When true, searches send the FTTH account stored on the device instead of the typed one, and
     * the mobile/FTTH radio group is hidden.
     */
    private boolean ftthAccountMode = false;

    @Override
    protected String getTitle() {
        return getString(R.string.view_invoice_infor);
    }

    /**
     * Returns this so the call can be chained after the constructor. It must run before
     * onCreateView, because createViews and onActivityCreated read the flag.
     */
    public FrgmtInvoiceInfo setFtthAccountMode(boolean ftthAccountMode) {
        this.ftthAccountMode = ftthAccountMode;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view already kept in rootView is returned as it is, so the layout is not inflated
        // again and ButterKnife does not bind a second time.
        if (rootView != null) {
            return rootView;
        }
        return createViews(R.layout.frgmt_invoice_info, inflater, container);
    }

    /**
     * Binding must happen first, because every later step here touches a bound field.
     */
    public View createViews(int layoutRes, LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(layoutRes, container, false);
        ButterKnife.bind(this, v);
        setupHeader(v);
        // Outside FTTH account mode, a prepaid subscriber gets no type selector. For that
        // subscriber, a mobile search in onSearch goes to the prepaid loader whatever selectedType
        // is.
        if (!ftthAccountMode && appSession.isPrepaid()) {
            container_type.setVisibility(View.GONE);
            rd_mobile.setText(getString(R.string.prepaid_mobile));
        }
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // This runs after binding because setFromDate and setToDate write into the bound date text
        // views.
        initDates();
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DialogUtils.setupWindow(getActivity().getWindow(),true);
        // In FTTH account mode the account comes from stored data, so the mobile/FTTH choice is
        // hidden.
        if(ftthAccountMode){
            rg.setVisibility(View.GONE);
        }
    }

    private void initDates() {
        setDefaultFromDate();
        setDefaultToDate();
    }

    /**
     * The default start is two months before today: the 15th of May gives the 15th of March.
     * Calendar rolls the year back when needed, so the 10th of January gives the 10th of November
     * of the year before.
     */
    private void setDefaultFromDate() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -2);
        this.fromYear = c.get(Calendar.YEAR);
        this.fromMonth = c.get(Calendar.MONTH);
        this.fromDay = c.get(Calendar.DAY_OF_MONTH);
        setFromDate(c.getTime());
    }

    private void setDefaultToDate() {
        Calendar c = Calendar.getInstance();
        this.toYear = c.get(Calendar.YEAR);
        this.toMonth = c.get(Calendar.MONTH);
        this.toDay = c.get(Calendar.DAY_OF_MONTH);
        setToDate(c.getTime());
    }

    protected void onSelectType() {
        showTypeDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The header is set up again on every resume, against the kept root view.
        setupHeader(rootView);
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    /**
     * The three entries are fixed, and their list positions 0, 1 and 2 become selectedType.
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
                selectedType = position;
                // The current dates are applied again so their text switches between the day and
                // month formats of the new type.
                setFromDate(fromDate);
                setToDate(toDate);
                // For statements only the start is sent, as billCycleDate, so the end field is
                // disabled and restyled.
                if (position == 2) {
                    label_from_date.setText(getString(R.string.from_month));
                    label_to_date.setText(getString(R.string.to_month));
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

    protected void onClickTimeStart() {
        showDatePicker(R.id.value_from_date);
    }

    protected void onClickTimeEnd() {
        showDatePicker(R.id.value_to_date);
    }

    /**
     * Stores the date and writes its text. A null date only clears the stored value and leaves the
     * text view unchanged.
     */
    private void setFromDate(Date fromDate) {
        this.fromDate = fromDate;
        String dateStr = null;
        if (fromDate != null) {
            // In statement mode only month and year are shown, and the stored date is moved to day
            // 1 of its month. Because this is the same Date object that was passed in, the
            // caller's instance changes too: day 17 becomes day 1.
            if (selectedType == 2) {
                dateStr = DateUtils.formatDate(fromDate, "MM/yyyy");
                this.fromDate.setDate(1);
            } else {
                dateStr = DateUtils.formatDate(fromDate, "dd/MM/yyyy");
            }
            value_from_date.setText(dateStr);
        }
        List<String> dates = new ArrayList<>(3);
    }

    private void setToDate(Date toDate) {
        this.toDate = toDate;
        String dateStr = null;
        if (toDate != null) {
            if (selectedType == 2) {
                dateStr = DateUtils.formatDate(toDate, "MM/yyyy");
            } else {
                dateStr = DateUtils.formatDate(toDate, "dd/MM/yyyy");
            }
            value_to_date.setText(dateStr);
        }
    }

    private boolean isFromDateView(int id) {
        return id == R.id.value_from_date;
    }

    /**
     * Opens a date dialog preset from the fields of the chosen end. A year of 0 means that end was
     * never set, and today is used instead.
     */
    private void showDatePicker(int id) {
        int year, month, day;
        String title;
        if (isFromDateView(id)) {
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
            final Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
        }
        DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // The picker gives a zero-based month, so the formatter receives month + 1.
                String date = DateUtils.formatDate(year, month + 1, day);
                // The Calendar starts from now, so only the date parts are replaced and the time
                // of day stays the current time.
                Calendar selectedDate = Calendar.getInstance();
                selectedDate.set(Calendar.YEAR, year);
                selectedDate.set(Calendar.MONTH, month);
                selectedDate.set(Calendar.DATE, day);
                // The text written in either branch is overwritten right after by setFromDate or
                // setToDate, so the current type's format (month only for statements) is what the
                // user sees.
                if (isFromDateView(id)) {
                    value_from_date.setText(date);
                    fromYear = year;
                    fromMonth = month;
                    fromDay = day;
                    setFromDate(selectedDate.getTime());
                } else {
                    value_to_date.setText(date);
                    toYear = year;
                    toMonth = month;
                    toDay = day;
                    setToDate(selectedDate.getTime());
                }
            }
        };
        DatePickerDialog dialog = new DatePickerDialog(getContext(), R.style.DialogTheme, listener, year, month, day);
        // No day after today can be chosen. The end picker also cannot go before the stored start.
        dialog.getDatePicker().setMaxDate(new Date().getTime());
        if (!isFromDateView(id) && fromDate != null) {
            dialog.getDatePicker().setMinDate(fromDate.getTime());
        }
        dialog.show();
    }

    /**
     * Checks the account first and then the password, showing only the first error. The search
     * stops before any request if either is blank. These checks run only while the FTTH section is
     * visible.
     */
    protected void onSearch() {
        boolean validate;
        if (ftth.getVisibility() == View.VISIBLE) {
            validate = true;
            if (TextUtils.isEmpty(value_ftth_account.getText().toString().trim())) {
                validate = false;
                DialogUtils.showError(getContext(), getString(R.string.please_enter_ftth_account));
            } else if (TextUtils.isEmpty(value_password.getText().toString().trim())) {
                validate = false;
                DialogUtils.showError(getContext(), getString(R.string.msg_warning_enter_password));
            }
            if (!validate) {
                return;
            }
        }

        // FTTH account mode, a visible FTTH section or a postpaid session goes by selectedType.
        // Only a prepaid subscriber searching on mobile outside account mode reaches the prepaid
        // loader.
        if ((ftthAccountMode || ftth.getVisibility() == View.VISIBLE) || !appSession.isPrepaid()) {
            switch (selectedType) {
                case 0:
                    loadReceipts();
                    break;

                case 1:
                    loadInvoices();
                    break;

                case 2:
                    loadInvoiceStatements();
                    break;
            }
        } else {
            loadPrepaidInvoices();
        }
    }

    protected void onClickFtth() {
        // Clears the current results so a list for the other service is not left on screen.
        recyclerView.setAdapter(null);
        ftth.setVisibility(View.VISIBLE);
        container_type.setVisibility(View.VISIBLE);
    }

    protected void onClickMobile() {
        recyclerView.setAdapter(null);
        ftth.setVisibility(View.GONE);
        if (appSession.isPrepaid()) {
            container_type.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the invoice request (type 1) over the stored range, with dates sent as epoch
     * milliseconds. initDates sets both dates when the view is created, so they are not null here.
     */
    private void loadInvoices() {
        HashMap<String, Object> args = new HashMap<>();
        args.put("fromDate", fromDate.getTime());
        args.put("toDate", toDate.getTime());
        args.put("isdn", appSession.getIsdn());
        args.put("type", 1);

        // Account mode sends the stored FTTH account. Otherwise the typed account is sent even
        // when it is blank on the mobile path, and serviceType and the password are added only
        // while the FTTH section is visible.
        if (ftthAccountMode) {
            args.put("accountType", "1");
            args.put("serviceType", 1);
            args.put("ftthAccount", BitmapUtils.getFtthAccount(getContext()));
        } else {
            args.put("accountType", "0");
            args.put("ftthAccount", value_ftth_account.getText().toString().trim());
            if (ftth.getVisibility() == View.VISIBLE) {
                args.put("serviceType", 1);
                args.put("ftthPassword", value_password.getText().toString().trim());
            }
        }

        DialogUtils.showLoading(getContext());
        requestList("wsGetListInvoice", args, ModelReceipt.class, new ResponseCallback() {
            @Override
            public void onResponse(boolean result, Object info) {
                try {
                    // Loading is hidden before the result check, so it also closes on failure. A
                    // failed result leaves the previous adapter in place.
                    DialogUtils.hideLoading();

                    if (result) {
                        // requestList was given ModelReceipt.class, and its result is cast to a
                        // list of that type.
                        List<ModelReceipt> receipts = (List<ModelReceipt>) info;
                        ReceiptAdapter adapter = new ReceiptAdapter(new ReceiptAdapter.ReceiptClickListener() {
                            @Override
                            public void onReceiptClick(ModelReceipt item) {
                                // selectedType is read when the row is tapped, not when the list
                                // was loaded, so a type changed in between is what the detail
                                // screen receives.
                                openFragment(new InvoiceDetailFragment()
                                        .setViewFromType(selectedType).setPaymentId(item.paymentId));
                            }
                        });
                        adapter.addItems(receipts);
                        recyclerView.setAdapter(adapter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Takes the same arguments as loadInvoices but with type 0, calls the receipt service, and
     * shows the rows with ReceiptAdapter2.
     */
    private void loadReceipts() {
        HashMap<String, Object> args = new HashMap<>();
        args.put("fromDate", fromDate.getTime());
        args.put("toDate", toDate.getTime());
        args.put("isdn", appSession.getIsdn());
        args.put("type", 0);
        if (ftthAccountMode) {
            args.put("accountType", "1");
            args.put("serviceType", 1);
            args.put("ftthAccount", BitmapUtils.getFtthAccount(getContext()));
        } else {
            args.put("accountType", "0");
            args.put("ftthAccount", value_ftth_account.getText().toString().trim());
            if (ftth.getVisibility() == View.VISIBLE) {
                args.put("serviceType", 1);
                args.put("ftthPassword", value_password.getText().toString().trim());
            }
        }

        DialogUtils.showLoading(getContext());
        requestList("wsGetListReceipt", args, ModelReceipt.class, new ResponseCallback() {
            @Override
            public void onResponse(boolean result, Object info) {
                try {
                    DialogUtils.hideLoading();

                    if (result) {
                        List<ModelReceipt> receipts = (List<ModelReceipt>) info;
                        ReceiptAdapter2 adapter = new ReceiptAdapter2(new ReceiptAdapter2.OnReceiptClickListener() {
                            @Override
                            public void onReceiptSelected(ModelReceipt item) {
                                openFragment(new InvoiceDetailFragment()
                                        .setViewFromType(selectedType).setPaymentId(item.paymentId));
                            }
                        });
                        adapter.addReceipts(receipts);
                        recyclerView.setAdapter(adapter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Prepaid invoices use type 0 and the same arguments as loadReceipts; only the service name
     * and the detail keys differ.
     */
    private void loadPrepaidInvoices() {
        HashMap<String, Object> args = new HashMap<>();
        args.put("fromDate", fromDate.getTime());
        args.put("toDate", toDate.getTime());
        args.put("isdn", appSession.getIsdn());
        args.put("type", 0);
        if (ftthAccountMode) {
            args.put("accountType", "1");
            args.put("serviceType", 1);
            args.put("ftthAccount", BitmapUtils.getFtthAccount(getContext()));
        } else {
            args.put("accountType", "0");
            args.put("ftthAccount", value_ftth_account.getText().toString().trim());
            if (ftth.getVisibility() == View.VISIBLE) {
                args.put("serviceType", 1);
                args.put("ftthPassword", value_password.getText().toString().trim());
            }
        }

        DialogUtils.showLoading(getContext());
        requestList("wsGetListInvoicePrepaid", args, ModelReceipt.class, new ResponseCallback() {
            @Override
            public void onResponse(boolean result, Object info) {
                try {
                    DialogUtils.hideLoading();

                    if (result) {
                        List<ModelReceipt> receipts = (List<ModelReceipt>) info;
                        ReceiptAdapter adapter = new ReceiptAdapter(new ReceiptAdapter.ReceiptClickListener() {
                            @Override
                            public void onReceiptClick(ModelReceipt item) {
                                // Detail opens in invoice view (type 1), keyed by invoiceUsedId
                                // and saleTransId. Prepaid mode is true in account mode; otherwise
                                // it follows the FTTH section's visibility at the moment of the
                                // tap.
                                openFragment(new InvoiceDetailFragment()
                                        .setPrepaidMode(ftthAccountMode ? ftthAccountMode : ftth.getVisibility() == View.VISIBLE)
                                        .setViewFromType(1).setInvoiceUsedId(item.invoiceUsedId).setSaleTransId(item.saleTransId));
                            }
                        });
                        adapter.addItems(receipts);
                        recyclerView.setAdapter(adapter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Statements are looked up by bill cycle. Only the start is sent, and in statement mode
     * setFromDate has already moved it to day 1 of its month.
     */
    private void loadInvoiceStatements() {
        HashMap<String, Object> args = new HashMap<>();
        args.put("billCycleDate", fromDate.getTime());
        args.put("isdn", appSession.getIsdn());
        if (ftthAccountMode) {
            args.put("accountType", "1");
            args.put("serviceType", 1);
            args.put("ftthAccount", BitmapUtils.getFtthAccount(getContext()));
        } else {
            args.put("accountType", "0");
            args.put("ftthAccount", value_ftth_account.getText().toString().trim());
            if (ftth.getVisibility() == View.VISIBLE) {
                args.put("serviceType", 1);
                args.put("ftthPassword", value_password.getText().toString().trim());
            } else {
                // This is the only loader that sends a serviceType on the mobile path, and it uses
                // 3 there.
                args.put("serviceType", 3);
            }
        }

        DialogUtils.showLoading(getContext());
        requestList("wsGetListInvoiceStatement", args, ModelInvoiceStatement.class, new ResponseCallback() {
            @Override
            public void onResponse(boolean result, Object info) {
                try {
                    DialogUtils.hideLoading();

                    if (result) {
                        List<ModelInvoiceStatement> statements = (List<ModelInvoiceStatement>) info;
                        InvoiceStatementAdapter adapter = new InvoiceStatementAdapter(new InvoiceStatementAdapter.StatementClickListener() {
                            @Override
                            public void onStatementClick(ModelInvoiceStatement item) {
                                // chargeReportId goes through setPaymentId, together with the
                                // row's subId.
                                openFragment(new InvoiceDetailFragment()
                                        .setViewFromType(selectedType).setPaymentId(item.chargeReportId).setSubId(item.subId));
                            }
                        });
                        adapter.addItems(statements);
                        recyclerView.setAdapter(adapter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Bound to the account field's keyboard action, this moves focus on to the password field.
     */
    protected void onFTTHacc() {
        value_password.requestFocus();
    }

    /**
     * Shows the password as plain text. No method here switches it back to hidden.
     */
    protected void showPdw() {
        value_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
    }

    /**
     * The typed account must not be blank before a reset is requested.
     */
    protected void resetPws() {
        if (TextUtils.isEmpty(value_ftth_account.getText().toString().trim())) {
            DialogUtils.showError(getContext(), getString(R.string.please_enter_ftth_account));
        } else {
            resetPassword();
        }
    }

    /**
     * Checks the network before showing the loading dialog. Both callback branches end in
     * showResultMessage, which closes that dialog.
     */
    public void resetPassword() {
        if (!isNetworkAvailable()) {
            DialogUtils.showError(getActivity(), noInternetMessage);
            return;
        }
        DialogUtils.showLoading(getActivity());
        appSession.resetFtthPassword(getActivity(), value_ftth_account.getText().toString().trim(), "", new VoidResponseHandler() {
            @Override
            protected void onSuccess(Object response) {
                showResultMessage(true, getString(R.string.reset_pwd_ftth_done));
            }

            @Override
            protected void onError(String errorCode, String errorMsg, int code) {
                showResultMessage(false, errorMsg);
            }
        });
    }

    /**
     * A null message closes the loading dialog without showing any message.
     */
    public void showResultMessage(boolean result, String message) {
        DialogUtils.hideLoading();
        if (message != null) {
            if (result) {
                DialogUtils.showSuccess(getActivity(), message);
            } else {
                DialogUtils.showError(getActivity(), message);
            }
        }
    }

    /**
     * The typed account must not be blank, even in account mode. The username is the session ISDN
     * in account mode and empty otherwise, but a visible FTTH section replaces either with the
     * typed account.
     */
    protected void changePwd() {
        if (TextUtils.isEmpty(value_ftth_account.getText().toString().trim())) {
            DialogUtils.showError(getContext(), getString(R.string.please_enter_ftth_account));
        } else {
            String username = ftthAccountMode ? appSession.getIsdn() : "";
            if (ftth.getVisibility() == View.VISIBLE) {
                username = value_ftth_account.getText().toString().trim();
            }

            openFragment(new FrgmtChangePwd().setUserName(username));
        }
    }
}
