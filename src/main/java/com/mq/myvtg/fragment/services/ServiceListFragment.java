/*
 * Lists the services of one group and opens their detail or order screens. When a list is passed
 * in through setServiceItems, it is shown as-is. Otherwise the list is loaded from the server by
 * group code, with VAS groups parsed as ModelVAS into a VasAdapter and other groups as
 * ModelServiceItem into a ServiceListAdapter. Search text filters whichever adapter exists and is
 * forwarded as the keyword to the detail screens; a swipe refresh resets it. The builder setters
 * must run before onCreateView, because createViews reads serviceItems and serviceGroupCode to
 * choose the mode and calls reloadData.
 */
package com.mq.myvtg.fragment.services;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mq.myvtg.adapter.ServiceItemAdapter3;
import com.mq.myvtg.adapter.ServiceListAdapter;
import com.mq.myvtg.adapter.VasAdapter;
import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.base.SwipeRefreshFragment;
import com.mq.myvtg.util.AnalyticsTracker;
import com.mq.myvtg.util.ButtonStateHelper;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.RegistrationAction;
import com.mq.myvtg.model.ModelDoAction;
import com.mq.myvtg.model.ModelServiceDetail;
import com.mq.myvtg.model.ModelServiceItem;
import com.mq.myvtg.model.ModelVAS;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ServiceListFragment extends SwipeRefreshFragment {
    /**
     * The FTTH fields and searchKeyword start as empty strings because they are forwarded to
     * screens that read them. title and serviceGroupCode stay null until their setters run.
     */
    private String title, serviceGroupCode, ftthPhoneNumber = "", ftthCustomerName = "", searchKeyword = "";
    /**
     * Only one of the two adapters is built per view, depending on the group, and the other stays
     * null; that is why later code null-checks both.
     */
    private ServiceListAdapter serviceAdapter;
    private VasAdapter vasAdapter;
    /**
     * A non-null value selects the static-list mode in createViews, which shows these items
     * without loading.
     */
    private List<ModelServiceItem> serviceItems;
    /**
     * ftthMode switches reloadData to the FTTH list endpoint and is forwarded to detail and order
     * screens.
     */
    private boolean ftthMode = false, searchPending;
    /**
     * Set in createViews and shown in reloadData, so reloadData must not run before the views
     * exist.
     */
    private ImageView loadingView;
    private FrgmtServices.ServiceTab serviceType = FrgmtServices.ServiceTab.Recommend;

    /**
     * Returns the first index whose code matches item's code, ignoring case. For example, codes
     * [A, B] with "b" give 1. When nothing matches, it returns 0, so the detail screen opens on
     * its first page.
     */
    private int findItemIndex(List<ModelServiceItem> items, ModelServiceItem item) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).code.equalsIgnoreCase(item.code)) return i;
        }

        return 0;
    }

    /**
     * Keeps the first item for each code, ignoring case, and preserves order: [A, a, B] becomes
     * [A, B]. The detail pager then gets one page per distinct code. The nested loop makes this
     * quadratic in the list size.
     */
    private List<ModelServiceItem> removeDuplicates(List<ModelServiceItem> items) {
        List<ModelServiceItem> uniqueItems = new ArrayList<>();
        for (ModelServiceItem item : items) {
            boolean found = false;
            for (ModelServiceItem kept : uniqueItems) {
                if (kept.code.equalsIgnoreCase(item.code)) {
                    found = true;
                    break;
                }
            }

            if (!found) {
                uniqueItems.add(item);
            }
        }

        return uniqueItems;
    }

    private View createViews(int layoutId, LayoutInflater inflater, ViewGroup container) {
        final View view = inflater.inflate(layoutId, container, false);
        // The header is set up on the new view, since rootView may not exist yet.
        setupHeader(view);

        loadingView = (ImageView) view.findViewById(R.id.img_loading);
        final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycle_genaral_info);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Returning false lets the list still handle the touch for scrolling and clicks after the
        // keyboard is hidden.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftKeyboard();
                return false;
            }
        });

        // In static-list mode, swipe refresh is not set up and reloadData is not called here.
        if (serviceItems != null) {
            //A service list was passed in -> show it without loading
            final ServiceItemAdapter3 adapter = new ServiceItemAdapter3(new ServiceItemAdapter3.ServiceItemClickListener() {
                @Override
                public void onItemClick(ModelServiceItem service, int position) {
                    // Duplicates are removed at click time, and the index is found again in the
                    // reduced list because position refers to the original list.
                    final List<ModelServiceItem> items = removeDuplicates(serviceItems);

                    openFragment(new ServiceDetailFragment().selectServiceItem(items, findItemIndex(items, service))
                            .setTabTitle(title).setServiceGroupCode(serviceGroupCode).setServiceType(serviceType)
                            .setSearchKeyword(searchKeyword));
                }

                @Override
                public void onSubscribeClick(View v, final ModelServiceItem item, int position) {
                    // Once the user confirms, the detail is requested by subCode, and the list
                    // reloads when that request answers, whatever its result.
                    confirmServiceAction(new ActionCallback() {
                        @Override
                        public void onResult(boolean result, Object data) {
                            try {
                                final HashMap<String, Object> params = new HashMap<>();
                                params.put("serviceCode", item.subCode);
                                requestObject("wsGetServiceDetailByServiceCode", params, ModelServiceDetail.class,
                                        new ResponseCallback() {
                                            @Override
                                            public void onResponse(boolean result, Object data) {
                                                try {
                                                    reloadData();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, item.state == 0 ? RegistrationAction.Register : RegistrationAction.UnRegister
                            , item.code, item.subName, "" + item.subPrice);
                }
            });

            adapter.setLayoutVersion(2);
            recyclerView.setAdapter(adapter);
            adapter.setItems(serviceItems);

            return view;
        }

        RecyclerView.Adapter adapter;

        //Build new adapter
        if (ButtonStateHelper.isVasGroup(serviceGroupCode)) {
            // For VAS groups, the adapter holds groups of services, each with its own "see all"
            // and per-service clicks.
            vasAdapter = new VasAdapter(new VasAdapter.VasClickListener() {
                @Override
                public void onItemClick(View view, ModelServiceItem service, int position) {
                    confirmServiceAction(new ActionCallback() {
                        @Override
                        public void onResult(boolean result, Object data) {
                            try {
                                reloadData();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, service.state == 0 ? RegistrationAction.Register : RegistrationAction.UnRegister
                            , service.subCode, service.subName, "" + service.subPrice);
                }

                @Override
                public void onSeeAllClick(ModelVAS vas) {
                    // Opens a new list screen in static-list mode with this VAS group's services,
                    // so that screen loads nothing.
                    openFragment(new ServiceListFragment().setTitle(title)
                            .setServiceItems(vas.services).setServiceGroupCode(serviceGroupCode).setServiceType(FrgmtServices.ServiceTab.Recommend));
                }

                @Override
                public void onServicesClick(List<ModelServiceItem> items, int selectItem) {
                    // The selected item is taken from the original list and then located in the
                    // deduplicated list, so the pager opens on the right code.
                    final List<ModelServiceItem> uniqueItems = removeDuplicates(items);

                    openFragment(new ServiceDetailFragment().selectServiceItem(uniqueItems, findItemIndex(uniqueItems, items.get(selectItem)))
                            .setTabTitle(title).setServiceGroupCode(serviceGroupCode).setServiceType(FrgmtServices.ServiceTab.Recommend)
                            .setSearchKeyword(searchKeyword));
                }
            });
            adapter = vasAdapter;
        } else {
            serviceAdapter = new ServiceListAdapter(new ServiceListAdapter.ServiceActionListener() {
                @Override
                public void onSubscribeClicked(View view, ModelServiceItem service, int position) {
                    // FTTH groups go straight to the order screen. Other services open the detail
                    // pager over the currently visible, filtered services, where position must
                    // index that visible list.
                    final BaseFragment fragment;
                    //Navigate to different screen dependent on service type
                    if (ButtonStateHelper.isFtthGroup(serviceGroupCode)) {
                        //This is FTTH service -> navigate to order screen
                        fragment = new FrgmtFTTHOrder().setProductId(service.code).setImageUrl(service.imgDesUrl)
                                .setFtthMode(ftthMode).setPhoneNumber(ftthPhoneNumber).setName(ftthCustomerName);
                    } else {
                        //This is a normal service -> navigate to service detail
                        fragment = new ServiceDetailFragment().selectServiceItem(serviceAdapter.getVisibleServices(), position)
                                .setTabTitle(title).setServiceGroupCode(serviceGroupCode).setServiceType(serviceType)
                                .setSearchKeyword(searchKeyword);
                    }
                    openFragment(fragment);
                }

                @Override
                public void onServiceClicked(ModelServiceItem service, int position) {
                    // Unlike the subscribe path, a plain item click always opens the detail pager
                    // and carries the FTTH data along.
                    openFragment(new ServiceDetailFragment().setFtthMode(ftthMode).setFtthPhoneNumber(ftthPhoneNumber).setFtthCustomerName(ftthCustomerName)
                            .selectServiceItem(serviceAdapter.getVisibleServices(), position).setTabTitle(title)
                            .setServiceGroupCode(serviceGroupCode).setServiceType(serviceType).setSearchKeyword(searchKeyword));
                }
            });
            // Order mode is switched on only for FTTH groups.
            if (ButtonStateHelper.isFtthGroup(serviceGroupCode)) {
                serviceAdapter.setOrderMode(true);
            }
            adapter = serviceAdapter;
        }

        recyclerView.setAdapter(adapter);
        // In loaded mode, swipe refresh is wired up and the first load starts while the view is
        // being built.
        setupSwipeRefresh(view);
        reloadData();

        return view;
    }

    @Override
    protected void reloadData() {
        super.reloadData();

        DialogUtils.showLoading(this.getContext());

        loadingView.setVisibility(View.VISIBLE);

        final HashMap<String, Object> params = new HashMap<>();
        // The group code is sent under the key serviceGroupId.
        params.put("serviceGroupId", serviceGroupCode);
        Class<?> parserClass = ModelServiceItem.class;
        ResponseCallback callback;
        String functionName = "wsGetServicesByGroupCode";

        // All three branches route the response to handleLoadResult with a null error.
        if (ButtonStateHelper.isVasGroup(serviceGroupCode)) {
            parserClass = ModelVAS.class;
            callback = new ResponseCallback() {
                @Override
                public void onResponse(boolean result, Object data) {
                    handleLoadResult(result, data, null);
                }
            };
        } else if (ftthMode) {
            functionName = "wsGetListFtthServices";
            callback = new ResponseCallback() {
                @Override
                public void onResponse(boolean result, Object data) {
                    handleLoadResult(result, data, null);
                }
            };
        } else {
            callback = new ResponseCallback() {
                @Override
                public void onResponse(boolean result, Object data) {
                    handleLoadResult(result, data, null);
                }
            };
        }

        requestList(functionName, params, parserClass, callback);
    }

    @Override
    protected void onRefreshStarted() {
        super.onRefreshStarted();

        try {
            // Only a swipe refresh hides the search bar and clears the keyword, so the filter
            // reapplied in handleLoadResult matches everything. Any exception here is caught and
            // ignored.
            if (isSwipeRefreshing()) {
                hideSearchBar();
                searchKeyword = "";
            }
        } catch (Exception e) {
        }
    }

    public ServiceListFragment setServiceType(FrgmtServices.ServiceTab serviceType) {
        this.serviceType = serviceType;

        return this;
    }

    public ServiceListFragment setServiceItems(List<ModelServiceItem> serviceItems) {
        this.serviceItems = serviceItems;
        return this;
    }

    @Override
    protected void onActionResult(boolean result, ModelDoAction action, String message) {
        super.onActionResult(result, action, message);
    }

    @Override
    protected boolean handleLoadResult(boolean ok, Object data, String error) {
        // The loading indicators are hidden before any other check, so they close even when the
        // base class handles the result.
        DialogUtils.hideLoading();
        loadingView.setVisibility(View.GONE);

        // The refresh spinner stops early only when one of the adapters already has content.
        if (isSwipeRefreshing() &&
                ((serviceAdapter != null && serviceAdapter.getAllServices().size() > 0)
                        || (vasAdapter != null && vasAdapter.getVasList().size() > 0))) {
            stopRefreshing();
        }

        // If the base class reports the result as handled, the adapters are left unchanged.
        if (super.handleLoadResult(ok, data, error)) {
            return true;
        }

        // A pull refresh clears the old entries before the new list is set.
        if (isPullRefreshing) {
            isPullRefreshing = false;
            if (serviceAdapter != null) serviceAdapter.clearServices();
            if (vasAdapter != null) vasAdapter.clearItems();
        }

        // The cast matches the parser that reloadData picked for the same group code: ModelVAS for
        // VAS groups and ModelServiceItem otherwise.
        if (ButtonStateHelper.isVasGroup(serviceGroupCode)) {
            if (vasAdapter != null) vasAdapter.setVasList((List<ModelVAS>) data);
        } else if (serviceAdapter != null) {
            serviceAdapter.setServices((List<ModelServiceItem>) data);
        }

        // During a swipe refresh, the current keyword is reapplied to the fresh data.
        if (isSwipeRefreshing()) {
            if (serviceAdapter != null) serviceAdapter.getFilter().filter(searchKeyword);
            if (vasAdapter != null) vasAdapter.getFilter().filter(searchKeyword);
        }

        return false;
    }

    public ServiceListFragment setFtthMode(boolean ftthMode) {
        this.ftthMode = ftthMode;
        return this;
    }

    @Override
    protected boolean hasSearchBar() {
        return true;
    }

    public ServiceListFragment setServiceGroupCode(String serviceGroupCode) {
        this.serviceGroupCode = serviceGroupCode;
        return this;
    }

    public ServiceListFragment setFtthPhoneNumber(String ftthPhoneNumber) {
        this.ftthPhoneNumber = ftthPhoneNumber;
        return this;
    }

    public ServiceListFragment setFtthCustomerName(String ftthCustomerName) {
        this.ftthCustomerName = ftthCustomerName;
        return this;
    }

    @Override
    protected TextWatcher createTextWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke filters whichever adapter exists, and the text is kept as the
                // keyword passed to detail screens.
                if (serviceAdapter != null) ServiceListFragment.this.serviceAdapter.getFilter().filter(s.toString());
                if (vasAdapter != null) ServiceListFragment.this.vasAdapter.getFilter().filter(s.toString());

                searchPending = true;
                searchKeyword = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
    }

    public ServiceListFragment setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    protected String getTitle() {
        return title;
    }

    /**
     * Inflate the view for the fragment based on layout XML
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Returning the existing view keeps its data and skips createViews, and with it another
        // reloadData, when the view is requested again.
        if (rootView != null) return rootView;

        return createViews(R.layout.frgmt_service_02, inflater, container);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.trackScreen("ServicesSeeAllRecommend");
        setupHeader(rootView);
        // Runs only in non-VAS mode, where serviceAdapter was built.
        if (serviceAdapter != null) serviceAdapter.restoreRegistrations();
    }
}
