/*
 * Shows a pager of data packages, one page per package, starting at the index given to
 * setPackages. Each page's detail is fetched only when loadPageIfNeeded asks for it, using the
 * promotion or the regular endpoint. bindPage then fills the prices, the HTML description and the
 * register button. Tapping register opens a payment choice when UMoney applies and a confirmation
 * dialog otherwise; both routes end in register, which acts on the package of the currently
 * visible page. A successful action notifies DataPackageFragment, and the title follows the
 * visible page through packageName.
 */
package com.mq.myvtg.fragment.purchase;

import android.app.AlertDialog;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.base.ViewPagerFragment;
import com.mq.myvtg.dialog.MessageDialog;
import com.mq.myvtg.event.EventTracker;
import com.mq.myvtg.model.ModelBasePageData;
import com.mq.myvtg.model.ModelDataPackage;
import com.mq.myvtg.model.ModelDataPackageInfo;
import com.mq.myvtg.model.ModelDoAction;
import com.mq.myvtg.util.AnalyticsTracker;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.RegistrationAction;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataPackageDetailFragment extends ViewPagerFragment {
    /**
     * Each bindPage call reassigns this field, so it holds the button of the page bound most
     * recently, not necessarily the visible one.
     */
    private Button registerButton;
    private List<ModelDataPackage> packages = new ArrayList<>();
    private String packageName;
    private View dialogView;
    /**
     * The promotion flag selects the detail endpoint, makes getTitle return title, makes the
     * register click check payType, and lets prefetchAdjacentPages retitle the header.
     */
    private boolean promotion;
    private String title;
    /**
     * With the default "1", a linked UMoney account gets the payment choice in promotion mode
     * unless setPayType supplies another value.
     */
    private String payType = "1";

    public DataPackageDetailFragment() {
        // Starting with an empty name makes getTitle fall back to the generic label until
        // setPackages or a page change sets a real name.
        this.packageName = "";
    }

    /**
     * The direct route uses an empty OTP and payByUmoney false, the values used for paying from
     * the original account.
     */
    private void confirmRegister() {
        showConfirmDialog("", false);
    }

    /**
     * The payment sheet has three buttons. Close only dismisses. The original account goes through
     * the confirmation dialog. UMoney asks for input and registers straight away with payByUmoney
     * true, with no confirmation dialog and with transactionId unused.
     */
    private void showPaymentSelection() {

        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dlg_payment_selection, null);
        AlertDialog.Builder dlg_builder = new AlertDialog.Builder(getActivity());
        dlg_builder.setView(dialogView);

        AlertDialog dialog = dlg_builder.create();
        dialog.getWindow().setBackgroundDrawableResource(com.brirodor.R.drawable.transparent);

        ImageButton closeButton = (ImageButton) dialogView.findViewById(R.id.btn_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        View originalBtn = dialogView.findViewById(R.id.register_via_original_account);
        originalBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                confirmRegister();
            }
        });

        View umoneyBalance = dialogView.findViewById(R.id.register_via_umoney);
        umoneyBalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                DataPackageDetailFragment.this.requestUMoneyInput(new BaseFragment.InputCallback() {
                    @Override
                    public void onInput(String otp, String transactionId) {
                        register(otp, true);
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * The message text and the package registered both come from viewPager.getCurrentItem() at the
     * moment of the click, so swiping while the dialog is open would change which package is
     * registered. The negative button has no listener.
     */
    private void showConfirmDialog(final String otp, final boolean payByUmoney) {
        String s = getString(R.string.msg_confirm_change_data_package,
                packages.get(viewPager.getCurrentItem()).getDes());

        MessageDialog dialog = new MessageDialog(getActivity());
        dialog.setTitleText(getString(R.string.label_title_confirm));
        dialog.setMessage(s);
        dialog.setNegativeButton(getString(R.string.lottery_confirm_button_no), null);
        dialog.setPositiveButton(getString(com.brirodor.R.string.label_ok), null);
        dialog.setCallback(new MessageDialog.DialogCallback() {
            @Override
            public void onPositiveClick(MessageDialog dialog) {
                dialog.dismiss();

                // The tracked value is the page index, not the package name; for example the third
                // page is reported as 2.
                AnalyticsTracker.trackEvent("Click", "ChangeDataPackage", "PackageName", viewPager.getCurrentItem());

                register(otp, payByUmoney);
            }
        });
        dialog.show();
    }

    /**
     * Registers the code of the currently shown package, forwarding otp and payByUmoney unchanged. Success
     * handling happens in onActionResult.
     */
    private void register(String otp, boolean payByUmoney) {
        performServiceAction(RegistrationAction.Register, packages.get(viewPager.getCurrentItem()).code, null,
                new BaseFragment.ActionCallback() {
                    @Override
                    public void onResult(boolean success, Object o) {
                    }
                },
                otp, payByUmoney);
    }

    @Override
    protected boolean isPrefetchEnabled() {
        // Prefetch is turned off, so pages are requested one at a time through loadPageIfNeeded
        // rather than ahead of time.
        return false;
    }

    @Override
    protected ViewGroup createPageView(LayoutInflater layoutInflater, ViewGroup viewGroup, int i) {
        ViewGroup pageView = (ViewGroup) layoutInflater.inflate(R.layout.cell_pager_doi_goi_detail, viewGroup, false);
        // setClipToOutline exists only from API level 21, so older devices skip the outline
        // clipping.
        if (Build.VERSION.SDK_INT >= 21) {
            pageView.setClipToOutline(true);
        }
        return pageView;
    }

    /**
     * This replaces the contents of packages with those of list and opens the pager at index i. i
     * must be a valid index into list, since list.get(i) runs before initPages. A null list
     * changes nothing. Returning this allows the chained setters used by SpecialOfferFragment.
     */
    public DataPackageDetailFragment setPackages(List<ModelDataPackage> list, int i) {
        if (list != null) {
            if (packages == null) {
                packages = new ArrayList();
            }
            packages.clear();
            packages.addAll(list);
            packageName = list.get(i).name;
            initPages(list.size(), i);
        }
        return this;
    }

    @Override
    protected void bindPage(View view, ModelBasePageData modelBasePageData, final int index) {
        // A failed load reaches this method with null data (see loadPageIfNeeded), and the page is
        // then left unbound.
        final ModelDataPackageInfo modelDataPackageInfo = (ModelDataPackageInfo) modelBasePageData;
        if (modelDataPackageInfo != null) {
            TextView tv_value_price = (TextView) view.findViewById(R.id.value_price);
            TextView tv_value_unit = (TextView) view.findViewById(R.id.value_unit);
            TextView tv_value_data = (TextView) view.findViewById(R.id.value_data);

            tv_value_price.setText(DialogUtils.formatNumber(getActivity(), (double) modelDataPackageInfo.price));
            tv_value_unit.setText(modelDataPackageInfo.unit);
            tv_value_data.setText(DialogUtils.formatVolume(getContext(), modelDataPackageInfo.volume));

            WebView webview = (WebView) view.findViewById(R.id.webview);
            // While a finger is on the WebView, the parent is asked not to intercept the touch, so
            // vertical scrolling in the description is not taken over by the pager. Returning
            // false still lets the WebView handle the event.
            webview.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });
            registerButton = (Button) view.findViewById(R.id.btn_doi_goi);
            registerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogView = view;

                    // Example: with UMoney linked in promotion mode and payType "2",
                    // isUsingUMoneyAccount becomes false and the confirmation dialog opens
                    // directly. Outside promotion mode payType is not checked.
                    boolean isUsingUMoneyAccount = appSession.isUMoneyLinked();
                    if (promotion) {
                        isUsingUMoneyAccount = isUsingUMoneyAccount && payType.equalsIgnoreCase("1");
                    }

                    if (isUsingUMoneyAccount) {
                        showPaymentSelection();
                    } else {
                        confirmRegister();
                    }
                }
            });

            if (modelDataPackageInfo.fullDes != null) {
                // remove the nowrap style in description
                String webData = modelDataPackageInfo.fullDes.replace("nowrap", "normal");
                webview.loadDataWithBaseURL(null, webData, "text/html; charset=utf-8", "UTF-8", null);
            }
            // regState 2 shows a disabled processing label, and every other value shows the
            // enabled register label. The registration check below decides visibility last, so a
            // registered package hides the button whatever its regState.
            if (modelDataPackageInfo.regState == 2) {
                registerButton.setVisibility(View.VISIBLE);
                registerButton.setText(R.string.label_services03_btn_processing);
                registerButton.setEnabled(false);
            } else {
                registerButton.setText(R.string.label_dk);
                registerButton.setEnabled(true);
            }
            if (modelDataPackageInfo.isRegistered()) {
                registerButton.setVisibility(View.INVISIBLE);
            } else {
                registerButton.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    protected void onActionResult(boolean success, ModelDoAction modelDoAction, String message) {
        super.onActionResult(success, modelDoAction, message);
        if (success) {
            // The success event carries the key that SpecialOfferFragment.onEventReceived also
            // looks for, where it marks that fragment's selected package with state 2.
            sendEvent(DataPackageFragment.class.getSimpleName(), "KEY_CHANGE_DATA_PKG_SUCCESS", null);
            EventTracker.post("ACTIVITY_HOME", Integer.valueOf(6), Integer.valueOf(0));
        }
    }

    @Override
    protected boolean loadPageIfNeeded(final int index) {
        // The request is skipped whenever the base class reports that the page does not need
        // loading.
        if (!super.loadPageIfNeeded(index)) {
            return false;
        }
        String packageCode = packages.get(index).code;
        HashMap hashMap = new HashMap();
        hashMap.put("packageCode", packageCode);
        // The loading indicator shown here is hidden in the callback after onPageLoaded, on
        // success and on failure alike.
        DialogUtils.showLoading(getContext());

        requestObject(promotion ? "wsGetDataPromotionDetail" : "wsGetDataPackageDetailByCode", hashMap,
                ModelDataPackageInfo.class, new BaseFragment.ResponseCallback() {
            @Override
            public void onResponse(boolean success, Object o) {
                // On failure the page data becomes null, which makes bindPage skip binding that
                // page.
                onPageLoaded(success, index, success ? (ModelBasePageData) o : null);
                DialogUtils.hideLoading();
            }
        });
        return true;
    }

    @Override
    protected void prefetchAdjacentPages(int i) {
        super.prefetchAdjacentPages(i);
        // Keeps packageName on the visible page so getTitle follows it. In promotion mode the
        // header is retitled too, and exceptions from retitling are ignored.
        packageName = packages.get(i).name;
        try {
            if (promotion) ((TextView) headerView.findViewById(R.id.txt_title)).setText(packages.get(i).name);
        } catch (Exception e) {

        }
    }

    public DataPackageDetailFragment setPromotion(boolean promotion) {
        this.promotion = promotion;
        return this;
    }

    public DataPackageDetailFragment setTitle(String title) {
        this.title = title;
        return this;
    }

    public DataPackageDetailFragment setPayType(String payType) {
        this.payType = payType;
        return this;
    }

    public DataPackageDetailFragment setFilterText(String filterText) {

        return this;
    }

    /**
     * In promotion mode the title is whatever setTitle stored. Otherwise an empty packageName is
     * replaced by the generic label and written back, so later calls return that label until a
     * page change sets a name.
     */
    @Override
    protected String getTitle() {
        if (promotion) {
            return title;
        }
        if (TextUtils.isEmpty(packageName)) {
            packageName = getString(R.string.label_doigoi);
        }
        return packageName;
    }
}
