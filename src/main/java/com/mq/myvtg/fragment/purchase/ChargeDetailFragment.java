/*
 * Shows a subscriber's charge breakdown for a chosen date range and lets the user open the call,
 * SMS or other-charge details. A DateRangeDialog stores the range and starts two wsGetPostageInfo
 * requests. The dialog opens on its own shortly after the view is first built, and again from the
 * header search button. The "default" request fills the monthly, call, SMS and balance rows, and
 * the "others" request fills the other-charge row. Both responses add to the shared totalAmount,
 * which the default load first resets to zero. Row taps read the stored results and date range to
 * open FrgmtChargeHistoryDetail.
 */
package com.mq.myvtg.fragment.purchase;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.dialog.DateRangeDialog;
import com.mq.myvtg.fragment.tabmobile.FrgmtChargeHistoryDetail;
import com.mq.myvtg.model.ModelTraCuoc;
import com.mq.myvtg.util.DateUtils;
import com.mq.myvtg.util.DialogUtils;
import com.telnemex.app.myunitel.R;

import java.util.Date;
import java.util.HashMap;

public class ChargeDetailFragment extends BaseFragment
{
    /**
     * Set once a range has been searched. Until then, cancelling the dialog leaves the screen, and
     * building the view schedules the dialog to open.
     */
    private boolean hasLoaded = false;
    private DateRangeDialog datePickerDialog;
    private LinearLayout contentLayout;
    private Date startDate;
    private Date endDate;
    private TextView totalPrice;
    private TextView basicPrice;
    private TextView promPrice;
    private TextView monthlyPrice;
    private TextView callPrice;
    private TextView smsPrice;
    private TextView otherPrice;
    private TextView totalLabel;
    private ModelTraCuoc monthlyCharges;
    private ModelTraCuoc otherCharges;
    /**
     * Sequence number for the others request: each load takes the next value, so only the newest
     * response is applied.
     */
    private int otherRequestId = 0;
    private ImageView loadingImage;
    private ImageView otherLoadingImage;
    private AnimationDrawable otherLoadingAnim;
    private AnimationDrawable loadingAnim;
    /**
     * Sum of the default and other fees for the current range. loadDefaultCharges resets it and
     * each response adds its part, so the shown total covers both only after both have arrived.
     */
    private Double totalAmount = 0.0;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Layout titles captured on first display, so that later loads append a fresh record count
     * instead of stacking counts.
     */
    private String callTitle = "";
    private String smsTitle = "";
    private String otherTitle = "";
    private TextView callChargeTitle;
    private TextView smsChargeTitle;
    private TextView otherChargeTitle;
    /**
     * Handles taps on the charge rows. Each tap opens the detail screen with the row's fee, its
     * record count, a type index from toTypeIndex and the stored range, and only once the matching
     * result has arrived.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String title;
            String date = "";

            switch (view.getId()) {
                case R.id.item_goidien:
                    if (monthlyCharges == null) break;
                    date = firstText((ViewGroup) view, date);
                    title = date + "\n" + getSubtitle();

                    openFragment(new FrgmtChargeHistoryDetail()
                            .setAmount(monthlyCharges.callFee)
                            .setDisplayMode(monthlyCharges.callRecords)
                            .setPostType(toTypeIndex(R.id.item_goidien))
                            .setDateRange(startDate, endDate));
                    break;

                case R.id.item_sms:
                    if (monthlyCharges == null) break;
                    date = firstText((ViewGroup) view, date);
                    title = date + "\n" + getSubtitle();

                    openFragment(new FrgmtChargeHistoryDetail()
                            .setAmount(monthlyCharges.smsFee)
                            .setDisplayMode(monthlyCharges.smsRecords)
                            .setPostType(toTypeIndex(R.id.item_sms))
                            .setDateRange(startDate, endDate));
                    break;

                case R.id.item_khac:
                    // otherPrice is INVISIBLE only while loadOtherCharges is waiting, so taps on
                    // the other row are ignored until its request finishes.
                    if (otherCharges == null || otherPrice.getVisibility() == View.INVISIBLE) break;
                    date = firstText((ViewGroup) view, date);
                    title = date + "\n" + getSubtitle();

                    openFragment(new FrgmtChargeHistoryDetail()
                            .setAmount(otherCharges.otherFee)
                            .setDisplayMode(otherCharges.otherRecords)
                            .setPostType(toTypeIndex(R.id.item_khac))
                            .setDateRange(startDate, endDate));
                    break;
            }
        }

        // Text of the first TextView child, or the given default
        private String firstText(ViewGroup viewGroup, String date) {
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                if (child instanceof TextView) {
                    date = ((TextView) child).getText().toString();
                    break;
                }
            }
            return date;
        }
    };

    /**
     * Second header line's text, or an empty string when the header has no such view.
     */
    private String getSubtitle() {
        TextView view = (TextView) ChargeDetailFragment.this.headerView.findViewById(R.id.title_line2);
        return view != null? view.getText().toString() : "";
    }



    /**
     * Cleared in onPause and set in onResume; the delayed dialog opening in onCreateView checks it
     * so that the dialog is not shown while the fragment is paused.
     */
    private boolean isResumed = true;


    /**
     * totalAmount is zeroed before the dates are checked, so the total restarts even with no
     * range. On failure the spinner and refresh indicator stop and the content is shown with its
     * previous values. On success showCharges does the same and then fills the rows.
     */
    private void loadDefaultCharges() {
        totalAmount = 0.0;
        if (startDate == null || endDate == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("subType", appSession.getSubType());
        params.put("startDate", "" + startDate.getTime());
        params.put("endDate", "" + endDate.getTime());
        params.put("type", "default");
        requestObject("wsGetPostageInfo", params, ModelTraCuoc.class, new BaseFragment.ResponseCallback() {
            @Override
            public void onResponse(boolean success, Object result) {
                if (success) {
                    showCharges((ModelTraCuoc) result, null);
                } else {
                    refreshLayout.setRefreshing(false);
                    contentLayout.setVisibility(View.VISIBLE);
                    loadingImage.setVisibility(View.GONE);
                    loadingAnim.stop();
                }
            }
        });
    }

    /**
     * Loads the other charges apart from the default ones, putting a separate spinner in place of
     * the other price while waiting. Both callers invoke it after loadDefaultCharges, once the
     * total has been zeroed for this response to add to.
     */
    private void loadOtherCharges() {
        if (startDate == null || endDate == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("subType", appSession.getSubType());
        params.put("startDate", "" + startDate.getTime());
        params.put("endDate", "" + endDate.getTime());
        params.put("type", "others");
        // Example: two quick refreshes take ids 1 and 2. When response 1 arrives, otherRequestId
        // is already 2, so it is dropped.
        final int requestId = ++otherRequestId;

        otherPrice.setVisibility(View.INVISIBLE);
        otherLoadingImage.setVisibility(View.VISIBLE);
        otherLoadingAnim.start();

        requestObject("wsGetPostageInfo", params, ModelTraCuoc.class, new BaseFragment.ResponseCallback() {
            @Override
            public void onResponse(boolean success, Object result) {
                // On failure, otherCharges and the other price keep their previous values, but the
                // price is shown again. Responses to superseded requests are ignored.
                if (requestId != otherRequestId) {
                    return;
                }
                if (success && result != null) {
                    ModelTraCuoc charges = (ModelTraCuoc) result;
                    ChargeDetailFragment.this.otherCharges = charges;
                    otherPrice.setText(DialogUtils.formatMoney(getActivity(), charges.otherFee));

                    // The first load keeps the layout title, say "Other", and shows "Other (3)"; a
                    // later load with 5 records then shows "Other (5)" rather than "Other (3)
                    // (5)".
                    if (otherTitle.equals("")) {
                        otherTitle = otherChargeTitle.getText().toString();
                    }
                    otherChargeTitle.setText(otherTitle + " (" + charges.otherRecords + ")");

                    // Adds to whatever the default response has already added, e.g. 10000 + 2500 =
                    // 12500, in either arrival order.
                    totalAmount = totalAmount + charges.otherFee;
                    totalPrice.setText(DialogUtils.formatMoney(getActivity(), totalAmount));
                }
                otherPrice.setVisibility(View.VISIBLE);
                otherLoadingAnim.stop();
                otherLoadingImage.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Always stops the main spinner and the refresh indicator and shows the content. If an error
     * is given it is shown; otherwise the charges are kept as monthlyCharges for the tap handler
     * and the rows are filled. Null charges with no error change no values.
     */
    private void showCharges(ModelTraCuoc charges, String error) {
        ChargeDetailFragment.this.refreshLayout.setRefreshing(false);
        ChargeDetailFragment.this.contentLayout.setVisibility(View.VISIBLE);
        ChargeDetailFragment.this.loadingImage.setVisibility(View.GONE);
        ChargeDetailFragment.this.loadingAnim.stop();
        if (error != null) {
            DialogUtils.showError(getActivity(), error);
        } else if (charges != null) {
            monthlyCharges = charges;

            monthlyPrice.setText(DialogUtils.formatMoney(getActivity(), charges.monthlyFee));
            basicPrice.setText(DialogUtils.formatMoney(getActivity(), charges.basic));
            promPrice.setText(DialogUtils.formatMoney(getActivity(), charges.prom));
            callPrice.setText(DialogUtils.formatMoney(getActivity(), charges.callFee));
            smsPrice.setText(DialogUtils.formatMoney(getActivity(), charges.smsFee));


            if (callTitle.equals("")) {
                callTitle = callChargeTitle.getText().toString();
            }
            callChargeTitle.setText(callTitle + " (" + charges.callRecords + ")");

            if (smsTitle.equals("")) {
                smsTitle = smsChargeTitle.getText().toString();
            }
            smsChargeTitle.setText(smsTitle + " (" + charges.smsRecords + ")");

            // Basic and promotional amounts are displayed but not summed; only the monthly, call
            // and SMS fees count toward the total.
            totalAmount = totalAmount + (charges.monthlyFee + charges.callFee + charges.smsFee);
            totalPrice.setText(DialogUtils.formatMoney(getActivity(), totalAmount));
        }
    }

    /**
     * Maps a row id to the type index handed to the detail screen: calls give 0, SMS 1 and other
     * 2; any other id also gives 0.
     */
    private int toTypeIndex(int viewId) {
        int typeIndex = 0;
        switch (viewId) {
            case R.id.item_goidien:
                typeIndex = 0;
                break;
            case R.id.item_sms:
                typeIndex = 1;
                break;
            case R.id.item_khac:
                typeIndex = 2;
                break;
        }
        return typeIndex;
    }

    /**
     * Chooses the total label and the hidden rows for prepaid or postpaid, then attaches
     * itemClickListener to four rows. The listener has no case for item_thuebaothang, so taps on
     * that row open nothing.
     */
    private void bindViews(View root) {
        totalLabel = (TextView) root.findViewById(R.id.label_tongcuoc);
        if (appSession.isPrepaid()) {
            setPrepaidLayout(root);
        } else {
            setPostpaidLayout(root);
        }

        int[] actionIds = new int[]{R.id.item_thuebaothang, R.id.item_goidien, R.id.item_sms, R.id.item_khac};
        for (int id : actionIds) {
            root.findViewById(id).setOnClickListener(itemClickListener);
        }

    }

    /**
     * Postpaid hides the main and promotional balance rows; views that are not found are skipped.
     */
    private void setPostpaidLayout(View root) {
        totalLabel.setText(R.string.label_tracuoc_tong_cuoc_trasau);
        int[] indexes = {R.id.item_tk_chinh, R.id.item_tk_km};
        for (int i : indexes) {
            final View view = root.findViewById(i);
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Prepaid hides the monthly subscription row and the line1 view, looked up through the
     * butterknife R class; views that are not found are skipped.
     */
    private void setPrepaidLayout(View root) {
        totalLabel.setText(R.string.label_tracuoc_tong_cuoc_tratruoc);
        int[] indexes = {R.id.item_thuebaothang, butterknife.R.id.line1};
        for (int i : indexes) {
            final View view = root.findViewById(i);
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onSearchButtonClick() {
        // The dialog is built on the first call only; later taps show the same instance.
        if (datePickerDialog != null) {
            datePickerDialog.show();
            return;
        }

        datePickerDialog = new DateRangeDialog(getActivity(),
                new DateRangeDialog.DateRangeListener() {
                    @Override
                    public void onCancel() {
                        // The content comes back only when no load is running, and if nothing has
                        // been searched yet, cancelling leaves the screen.
                        if (loadingImage.getVisibility() != View.VISIBLE) {
                            contentLayout.setVisibility(View.VISIBLE);
                        }
                        if (!hasLoaded) {
                            goBack();
                        }
                    }

                    @Override
                    public void onSearch(final Date startDate, final Date endDate, String title) {
                        contentLayout.setVisibility(View.GONE);
                        loadingImage.setVisibility(View.VISIBLE);
                        loadingAnim.start();

                        // The header's second line becomes "dd/MM/yyyy - dd/MM/yyyy", prefixed
                        // with the dialog's title when it supplies one.
                        String range = DateUtils.formatDate(startDate, "dd/MM/yyyy")
                                + " - " + DateUtils.formatDate(endDate, "dd/MM/yyyy");

                        if (title != null) {
                            range = title + " " + range;
                        }
                        title = getString(R.string.screen_title_tra_cuoc) + "\n" + range;
                        ((TextView) headerView.findViewById(R.id.txt_title)).setText(title);

                        // The parameters shadow the fields, so they are assigned explicitly before
                        // the loads read them.
                        ChargeDetailFragment.this.startDate = startDate;
                        ChargeDetailFragment.this.endDate = endDate;

                        loadDefaultCharges();
                        loadOtherCharges();

                        hasLoaded = true;
                    }
                });
        datePickerDialog.show();
    }

    @Override
    protected int getIconRes() {
        return R.drawable.bg_btn_state_search;
    }

    @Override
    protected String getTitle() {
        // Prepaid subscribers get the charge lookup title and others the bill detail title; the
        // trailing newline and space leave an empty second header line.
        if (appSession != null && appSession.subInfo != null && appSession.subInfo.isTraTruoc()){
            return getString(R.string.screen_title_tra_cuoc) + "\n ";
        }
        return getString(R.string.bill_detail) + "\n ";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A kept rootView is returned as is, so views and listeners are bound only once.
        if (rootView != null) {
            return rootView;
        }

        View view = inflater.inflate(R.layout.frgmt_tra_cuoc, container, false);
        setupHeader(view);
        bindViews(view);

        if (!hasLoaded) {
            // The dialog opens 300 ms later, after the fields below have been assigned; it is
            // skipped if the fragment has been paused by then.
            Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (isResumed) {
                        onSearchButtonClick();
                    }
                }
            };
            handler.postDelayed(runnable, 300L);
        }

        contentLayout = (LinearLayout) view.findViewById(R.id.ll_layout);
        // Stays hidden until the first result arrives or a cancel happens with no load running.
        contentLayout.setVisibility(View.GONE);

        this.totalPrice = ((TextView) view.findViewById(R.id.price_tongcuoc));
        this.basicPrice = ((TextView) view.findViewById(R.id.price_tk_chinh));
        this.promPrice = ((TextView) view.findViewById(R.id.price_tk_km));
        this.monthlyPrice = ((TextView) view.findViewById(R.id.price_thuebaothang));
        this.callPrice = ((TextView) view.findViewById(R.id.price_goidien));
        this.smsPrice = ((TextView) view.findViewById(R.id.price_sms));
        this.otherPrice = ((TextView) view.findViewById(R.id.price_khac));

        callChargeTitle = (TextView) view.findViewById(R.id.titleCallingCharge);
        smsChargeTitle = (TextView) view.findViewById(R.id.titleSmsCharge);
        otherChargeTitle = (TextView) view.findViewById(R.id.titleOtherCharge);

        loadingImage = (ImageView) view.findViewById(R.id.img_loading);
        otherLoadingImage = (ImageView) view.findViewById(R.id.imageLoadingOtherFee);
        // Both loading images must hold AnimationDrawables, or these casts throw.
        loadingAnim = (AnimationDrawable) loadingImage.getDrawable();
        otherLoadingAnim = (AnimationDrawable) otherLoadingImage.getDrawable();

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);

        refreshLayout.setColorSchemeResources(com.brirodor.R.color.colorPrimary);
        // Pull to refresh reloads both parts for the stored range; with no range yet, both loads
        // return early after the total has been zeroed.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.setRefreshing(true);
                loadDefaultCharges();
                loadOtherCharges();
            }
        });

        // Touches on the background hide the keyboard; returning false lets the event carry on to
        // other handlers.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideSoftKeyboard();
                return false;
            }
        });

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        this.isResumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.isResumed = true;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }
}
