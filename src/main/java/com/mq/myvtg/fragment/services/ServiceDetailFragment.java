/*
 * Shows a swipeable pager of service details with one page per service item and fetches each
 * page's detail from the server by service code. selectServiceItem fixes the page count and the
 * starting page. loadPageIfNeeded requests a page's detail, and bindPage puts a detail into that
 * page's RecyclerView adapter. prefetchAdjacentPages and the single-item case in bindPage keep the
 * header's service name in step with the shown page. The builder setters are read while pages load
 * and bind, and getTitle joins the tab or search heading with the current service name.
 */
package com.mq.myvtg.fragment.services;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mq.myvtg.adapter.ServiceDetailAdapter2;
import com.mq.myvtg.base.ViewPagerFragment;
import com.mq.myvtg.util.ButtonStateHelper;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.RegistrationAction;
import com.mq.myvtg.model.ModelBasePageData;
import com.mq.myvtg.model.ModelServiceDetail;
import com.mq.myvtg.model.ModelServiceDetailSubPackage;
import com.mq.myvtg.model.ModelServiceItem;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ServiceDetailFragment extends ViewPagerFragment {

    /**
     * getTitle reads these name fields, and it stores default labels back into serviceName and
     * tabTitle when they are empty; tabTitle stays null until setTabTitle runs.
     */
    private String serviceName, searchKeyword, serviceGroupCode, ftthPhoneNumber, ftthCustomerName, tabTitle;
    /**
     * Page i shows serviceItems.get(i), and loadPageIfNeeded, bindPage and prefetchAdjacentPages
     * all index it by page index, so it must be set before any page loads.
     */
    private List<ModelServiceItem> serviceItems = new ArrayList<>();
    /**
     * Picks the FTTH detail endpoint in loadPageIfNeeded and is passed on to the FTTH order
     * screen.
     */
    private boolean ftthMode = false;

    public ServiceDetailFragment() {
        setServiceType(FrgmtServices.ServiceTab.Recommend);
        // The strings start empty because getTitle calls equals on searchKeyword and checks the
        // two names for emptiness.
        serviceGroupCode = "";
        serviceName = "";
        searchKeyword = "";
    }

    @Override
    protected ViewGroup createPageView(LayoutInflater inflater, ViewGroup container, int position) {
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.cell_pager_service_detail, container, false);

        // setClipToOutline only exists from API 21, so older devices skip the clipping.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) layout.setClipToOutline(true);

        return layout;
    }

    public ServiceDetailFragment setServiceType(FrgmtServices.ServiceTab serviceType) {
        return this;
    }

    /**
     * The page count becomes the list size and the pager opens at defaultIndex, which must be a
     * valid index or get throws. A null list is stored as null and initializes no pages.
     */
    public ServiceDetailFragment selectServiceItem(List<ModelServiceItem> serviceItems, int defaultIndex) {
        this.serviceItems = serviceItems;
        if (serviceItems != null) {
            this.serviceItems = serviceItems;
            initPages(serviceItems.size(), defaultIndex);
            // Seeds the header with the starting page's name until a later page change or bind
            // replaces it.
            serviceName = serviceItems.get(defaultIndex).name;
        }

        return this;
    }

    public ServiceDetailFragment setHighlight(boolean isEnable, int position) {
        return this;
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void bindPage(View view, ModelBasePageData data, int pageIndex) {
        // The page view is either the RecyclerView itself or a layout that contains it.
        final RecyclerView recyclerView = view instanceof RecyclerView ? (RecyclerView) view : view.findViewById(R.id.recycle_genaral_info);
        ServiceDetailAdapter2 adapter = (ServiceDetailAdapter2) recyclerView.getAdapter();
        // The adapter is built only on the first bind of this view. Later binds reuse it, so the
        // group-code flags below are applied once and serviceGroupCode must already be set.
        if (adapter == null) {
            adapter = new ServiceDetailAdapter2(new ServiceDetailAdapter2.SubPackageClickListener() {
                @Override
                public void onSubscribe(View v, ModelServiceDetailSubPackage subpackage, RegistrationAction action,
                                        String code, String name, String price) {
                    // After the user confirms the action, the detail for this page is fetched
                    // again by code and replaces the adapter's data. pageIndex and recyclerView
                    // are the ones captured by the bind call that created the adapter.
                    confirmServiceAction(new ActionCallback() {
                        @Override
                        public void onResult(boolean result, Object data) {
                            try {
                                DialogUtils.showLoading(getContext());
                                final HashMap<String, Object> params = new HashMap<>();
                                params.put("serviceCode", serviceItems.get(pageIndex).code);
                                ServiceDetailFragment.this.requestObject("wsGetServiceDetailByServiceCode", params, ModelServiceDetail.class,
                                        new ResponseCallback() {
                                            @Override
                                            public void onResponse(boolean result, Object data) {
                                                try {
                                                    DialogUtils.hideLoading();
                                                    // The adapter is read from the view again when the
                                                    // response arrives, not taken from the enclosing
                                                    // bind.
                                                    final ServiceDetailAdapter2 adapter = (ServiceDetailAdapter2) recyclerView.getAdapter();
                                                    adapter.setServiceDetail((ModelServiceDetail) data);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, action, code, name, price);
                }
            });

            // All three adapter flags come from the group code, so one group can switch on several
            // of them at once.
            adapter.setLoading(ButtonStateHelper.isVasGroup(serviceGroupCode));
            adapter.setCompactMode(ButtonStateHelper.isFtthGroup(serviceGroupCode));
            adapter.setSubscribed(ButtonStateHelper.isSubscribable(serviceGroupCode));
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(adapter);
        }

        //Set Data for adapter
        final ModelServiceDetail detail = (ModelServiceDetail) data;
        // This runs on every bind, including when the adapter is reused, so a reused view always
        // shows the detail for the current page.
        adapter.setServiceDetail(detail);

        //Show button submit order of FTTH
        if (ButtonStateHelper.isFtthGroup(serviceGroupCode)) {
            // Only FTTH groups show the submit button. It opens the order screen with this
            // detail's product code and image plus the FTTH customer data given to this fragment.
            final Button btSubmitOrder = (Button) view.findViewById(R.id.btn_submit);
            btSubmitOrder.setVisibility(View.VISIBLE);
            btSubmitOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openFragment(new FrgmtFTTHOrder().setProductId(detail.code).setImageUrl(detail.imgDesUrl)
                            .setFtthMode(ftthMode).setPhoneNumber(ftthPhoneNumber).setName(ftthCustomerName));
                }
            });
        }

        //If this service has only one item -> use its name in the title
        if (serviceItems.size() == 1) {
            // With a single item, the header takes its name from the loaded detail instead of the
            // list item and is redrawn at once.
            serviceName = detail.name;
            setupHeader(rootView);
        }
    }

    @Override
    protected boolean loadPageIfNeeded(final int pageIndex) {
        // The base class decides whether this page still needs loading; when it returns false, no
        // request is sent.
        if (!super.loadPageIfNeeded(pageIndex)) return false;

        final ModelServiceItem service = serviceItems.get(pageIndex);

        final HashMap<String, Object> params = new HashMap<>();
        params.put("serviceCode", service.code);
        // The loading dialog is shown here and hidden in whichever callback runs, after
        // onPageLoaded has received the result.
        DialogUtils.showLoading(getContext());

        // Both endpoints take the same serviceCode parameter and parse into ModelServiceDetail;
        // only the function name differs.
        if (ftthMode) {
            requestObject("wsGetFtthServiceDetailByServiceCode", params, ModelServiceDetail.class, new ResponseCallback() {
                @Override
                public void onResponse(boolean result, Object data) {
                    onPageLoaded(result, pageIndex, (ModelBasePageData) data);
                    DialogUtils.hideLoading();
                }
            });
        } else {
            requestObject("wsGetServiceDetailByServiceCode", params, ModelServiceDetail.class, new ResponseCallback() {
                @Override
                public void onResponse(boolean result, Object data) {
                    onPageLoaded(result, pageIndex, (ModelBasePageData) data);
                    DialogUtils.hideLoading();
                }
            });
        }

        return true;
    }

    @Override
    protected void prefetchAdjacentPages(int pageIndex) {
        super.prefetchAdjacentPages(pageIndex);

        // Switches the header to the item name of the given page, which must be within
        // serviceItems.
        serviceName = serviceItems.get(pageIndex).name;
        setupHeader(rootView);
    }

    public ServiceDetailFragment setFtthMode(boolean ftthMode) {
        this.ftthMode = ftthMode;
        return this;
    }

    public ServiceDetailFragment setServiceGroupCode(String serviceGroupCode) {
        this.serviceGroupCode = serviceGroupCode;
        return this;
    }

    public ServiceDetailFragment setFtthPhoneNumber(String ftthPhoneNumber) {
        this.ftthPhoneNumber = ftthPhoneNumber;
        return this;
    }

    public ServiceDetailFragment setFtthCustomerName(String ftthCustomerName) {
        this.ftthCustomerName = ftthCustomerName;
        return this;
    }

    public ServiceDetailFragment setSearchKeyword(String keyword) {
        this.searchKeyword = keyword;
        return this;
    }

    public ServiceDetailFragment setTabTitle(String title) {
        this.tabTitle = title;
        return this;
    }

    @Override
    protected String getTitle() {
        // Defaults are written back into the fields, so every later call returns the same fallback
        // labels.
        if (TextUtils.isEmpty(serviceName)) {
            serviceName = getString(R.string.label_service_detail);
        }
        if (TextUtils.isEmpty(tabTitle)) {
            tabTitle = getString(R.string.label_tab_03);
        }
        // For example, an empty keyword with tabTitle "Data" and serviceName "Pack A" gives
        // "Data\nPack A". A keyword puts the formatted search heading on the first line instead.
        return (searchKeyword.equals("") ? tabTitle : getString(R.string.label_header_service_detail_search, searchKeyword)) + "\n" + serviceName;
    }

}
