/*
 * Shows stores on a map-and-list adapter and lets the user narrow them by province and district.
 * Two requests feed the same storeAdapter.updateStores. The nearest-store request runs on location
 * updates from the adapter, but only while allowLocationUpdates is set. The address request runs
 * after a region choice or from the GPS prompt, and it switches those updates off so its result
 * stays on screen. Region ids and names live in fields shared by loadAreasThen, the picker
 * callbacks and searchStores, and every picker result ends in a new address search.
 */
package com.mq.myvtg.fragment.purchase;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.MapsInitializer;
import com.mq.myvtg.adapter.FindStoreAdapter;
import com.mq.myvtg.adapter.StoreAdapter;
import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.dialog.MessageDialog;
import com.mq.myvtg.fragment.GGMapFragment;
import com.mq.myvtg.model.ModelSimpleIdName;
import com.mq.myvtg.model.ModelStore;
import com.mq.myvtg.util.AnalyticsTracker;
import com.mq.myvtg.util.BitmapUtils;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.RegionQueryType;
import com.telnemex.app.myunitel.R;

import java.util.HashMap;
import java.util.List;

/**
 * Store finder screen. A map-and-list adapter is fed by nearest-store requests and by address
 * searches. A separate overlay list copies those stores and is filtered by the search bar text.
 * Province and district choices come back through onEventReceived.
 */
public class FindStoreFragment extends BaseFragment {
    /**
     * Outer list that hosts storeAdapter; onBackPressed detaches and nulls it when the overlay is
     * hidden, so later uses check it for null.
     */
    private RecyclerView recyclerView;
    /**
     * Released and set to null in onBackPressed and onDestroy, which is why several callbacks test
     * it before use.
     */
    private FindStoreAdapter storeAdapter;
    /**
     * Overlay adapter holding a copy of storeAdapter's stores that the search text filters.
     */
    private StoreAdapter searchAdapter;

    private View searchResultLayout;
    private View messageText;
    /**
     * A provinceId of "-1" means no province is chosen, and loadAreasThen refuses to load
     * districts until it changes. A null districtId sends the address search without a district.
     */
    private String provinceId = "-1", districtId = null;
    private String provinceName = "", districtName = "";

    /**
     * Cached picker lists. A null or empty list makes loadAreasThen request it again, and
     * districts is dropped whenever the province changes.
     */
    private List<ModelSimpleIdName> provinces, districts;
    /**
     * allowLocationUpdates decides whether adapter location updates reload nearest stores.
     * nearestLoaded lets only the first nearest request show the loading dialog. firstResume skips
     * resumeMap on the resume that follows creation. gpsDialogShownOnce suppresses the loading
     * dialog of the search sent while the GPS prompt is on screen.
     */
    private boolean allowLocationUpdates = true, nearestLoaded = true, firstResume = true, gpsDialogShownOnce = false;
    /**
     * searchResultVisible turns false when the enter animation starts and true when it ends, so
     * the empty-result message only appears once the overlay is fully in. searchingStores is true
     * while an address search is pending.
     */
    private boolean searchResultVisible = false, searchingStores = false;
    private Animation enterAnimation, exitAnimation;

    /**
     * With location on, this only re-enables location updates. Otherwise it shows the GPS dialog
     * and at once sends an address search for province "01" with no district. Closing or
     * cancelling the dialog brings back the loading dialog if that search is still pending, and
     * the response hides it again. The configure button opens the system location settings.
     */
    private void promptEnableGps() {
        if (BitmapUtils.isLocationEnabled(getActivity())) {
            allowLocationUpdates = true;

            return;
        }

        final MessageDialog messageDialog = new MessageDialog(getActivity());

        messageDialog.setTitleText(getString(R.string.title_turn_on_gps));
        messageDialog.setMessage(getString(R.string.msg_turn_on_gps));
        messageDialog.setNegativeButton(getString(R.string.label_btn_close), null);
        messageDialog.setPositiveButton(getString(R.string.label_btn_config), null);

        messageDialog.setCallback(new MessageDialog.DialogCallback() {
            @Override
            public void onNegativeClick(final MessageDialog dialog) {
                super.onNegativeClick(dialog);

                if (searchingStores) {
                    DialogUtils.showLoading(getActivity());
                }
            }

            @Override
            public void onCloseClick(final MessageDialog dialog) {
                super.onCloseClick(dialog);

                if (searchingStores) {
                    DialogUtils.showLoading(getActivity());
                }
            }

            @Override
            public void onPositiveClick(final MessageDialog dialog) {
                if (dialog != null) {
                    dialog.dismiss();
                }

                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });

        messageDialog.show();

        // Must be set before searchStores runs, so that search skips its loading dialog while this
        // dialog is up; searchStores clears the flag again.
        gpsDialogShownOnce = true;

        searchStores("01", null);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // When the rootView field is already set, it is returned unchanged and none of the
        // adapter, map or prompt setup below runs again.
        if (rootView != null) {
            return rootView;
        }

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.frgmt_find_store, container, false);
        setupHeader(rootView);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycleview);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        storeAdapter = new FindStoreAdapter(FindStoreFragment.this,
                new GGMapFragment.OnMapTouchListener() {
                    @Override
                    public void onMapTouch() {
                        // Stops the list from intercepting the gesture so dragging inside the map
                        // pans the map instead of scrolling the list.
                        recyclerView.requestDisallowInterceptTouchEvent(true);
                    }
                },
                new FindStoreAdapter.StoreSelectionListener() {
                    @Override
                    public void onLocationUpdated(final double latitude, final double longitude) {
                        // Location updates are ignored after an address search, so its result is
                        // not replaced by nearest stores.
                        if (!allowLocationUpdates) {
                            return;
                        }

                        loadNearestStores(latitude, longitude);
                    }

                    @Override
                    public void onStoreSelected(final ModelStore store) {
                        FindStoreFragment.this.onStoreSelected(store);
                    }

                    @Override
                    public void onSearchTypeSelected(final RegionQueryType type) {
                        // Makes sure the province or district list is loaded, then opens the
                        // picker with the current selection; the picker's answer returns through
                        // onEventReceived.
                        loadAreasThen(type, new Runnable() {
                            @Override
                            public void run() {
                                storeAdapter.resetMap();

                                String selectedId = (type == RegionQueryType.Province) ?
                                        provinceId : districtId;

                                FindStoreFragment.this.openFragment(new ProvincePickFragment()
                                        .setRequestKey(FindStoreFragment.class.getSimpleName())
                                        .setItems(listFor(type))
                                        .setType(type)
                                        .setSelectedId(selectedId));
                            }
                        });
                    }

                    @Override
                    public void onMyLocationClick() {
                        // Same GPS dialog as promptEnableGps but with no search. When location is
                        // on, updates are allowed again and nearest stores reload right away from
                        // the last known position, replacing any address-search result.
                        if (!BitmapUtils.isLocationEnabled(getActivity())) {
                            final MessageDialog messageDialog = new MessageDialog(getActivity());

                            messageDialog.setTitleText(getString(R.string.title_turn_on_gps));
                            messageDialog.setMessage(getString(R.string.msg_turn_on_gps));
                            messageDialog.setNegativeButton(getString(R.string.label_btn_close), null);
                            messageDialog.setPositiveButton(getString(R.string.label_btn_config), null);

                            messageDialog.setCallback(new MessageDialog.DialogCallback() {
                                @Override
                                public void onPositiveClick(final MessageDialog dialog) {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }

                                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                                }
                            });

                            messageDialog.show();
                        } else {
                            allowLocationUpdates = true;

                            if (storeAdapter != null && storeAdapter.getLastLocation() != null) {
                                loadNearestStores(
                                        storeAdapter.getLastLocation().getLatitude(),
                                        storeAdapter.getLastLocation().getLongitude());
                            }
                        }
                    }
                });

        storeAdapter.setProvinceName(provinceName);
        storeAdapter.setDistrictName(districtName);

        recyclerView.setAdapter(storeAdapter);

        setupViews(rootView);

        // The GPS prompt runs 280 ms after the view is built, on the thread that created the view.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                promptEnableGps();
            }
        }, 280);

        return rootView;
    }

    /**
     * Districts depend on a province, so while provinceId is "-1" a message is shown and onReady
     * never runs. A cached non-empty list runs onReady at once. Otherwise the type's endpoint is
     * requested, with provinceId as a parameter for districts, and onAreasLoaded stores the result
     * and then runs onReady.
     */
    private void loadAreasThen(final RegionQueryType type, final Runnable onReady) {
        HashMap<String, Object> params = new HashMap<>();

        if (type == RegionQueryType.District) {
            if (provinceId.equals("-1")) {
                DialogUtils.showMessage(getActivity(), getString(R.string.msg_select_province_first));

                return;
            }

            params.put("provinceId", provinceId);
        }

        List<ModelSimpleIdName> list = listFor(type);

        if (list == null || list.size() <= 0) {
            DialogUtils.showLoading(getActivity());

            requestList(type.getEndpointName(),
                    params,
                    ModelSimpleIdName.class,
                    new BaseFragment.ResponseCallback() {
                        @Override
                        public void onResponse(final boolean success, final Object data) {
                            onAreasLoaded(
                                    type,
                                    success,
                                    success ? (List<ModelSimpleIdName>) data : null,
                                    null,
                                    onReady);
                        }
                    });
        } else {
            onReady.run();
        }
    }

    /**
     * Hides the loading dialog and, on success, caches the list for its type before running
     * onReady. On failure onReady is skipped, and because the caller passes a null desc no message
     * is shown. An empty list is still stored, so the next call requests it again.
     */
    private void onAreasLoaded(final RegionQueryType type,
                               final boolean success,
                               final List<ModelSimpleIdName> data,
                               final String desc,
                               final Runnable onReady) {
        DialogUtils.hideLoading();

        if (!success) {
            if (desc != null) {
                DialogUtils.showMessage(getActivity(), desc);
            }

            return;
        }

        if (type == RegionQueryType.Province) {
            provinces = data;
        } else {
            districts = data;
        }

        onReady.run();
    }

    /**
     * Hides the outer list and scrolls it to the top while the detail screen is open; onResume
     * makes it visible again.
     */
    private void onStoreSelected(final ModelStore store) {
        storeAdapter.resetMap();

        recyclerView.setVisibility(View.INVISIBLE);

        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }

        FindStoreFragment.this.openFragment(new StoreDetailFragment().setStore(store));
    }

    /**
     * Runs on every accepted location update. Only the first call shows the loading dialog because
     * nearestLoaded is cleared then, while showStores hides the dialog after every response.
     */
    private void loadNearestStores(final double latitude, final double longitude) {
        Log.e("MAPS", "current location is:[" + latitude + ":" + longitude + "]");

        final HashMap<String, Object> params = new HashMap<>();

        params.put("latitude", latitude);
        params.put("longitude", longitude);

        if (nearestLoaded) {
            nearestLoaded = false;

            DialogUtils.showLoading(getActivity());
        }

        requestList("wsGetNearestStores",
                params,
                ModelStore.class,
                new BaseFragment.ResponseCallback() {
                    @Override
                    public void onResponse(final boolean success, final Object data) {
                        showStores(success, success ? (List<ModelStore>) data : null, null);
                    }
                });
    }

    /**
     * On success the adapter's stores are replaced. A failed response only hides the loading
     * dialog, since callers pass a null desc.
     */
    private void showStores(final boolean success, final List<ModelStore> stores, final String desc) {
        DialogUtils.hideLoading();

        if (!success) {
            if (desc != null) {
                DialogUtils.showMessage(getActivity(), desc);
            }

            return;
        }

        storeAdapter.updateStores(stores);
    }

    /**
     * Sends the last known position, or the 999 marker, together with the province and district
     * ids. Location updates are switched off here so the result is not replaced, and the
     * empty-result message is hidden.
     */
    private void searchStores(final String provinceId, final String districtId) {
        searchingStores = true;
        allowLocationUpdates = false;

        Location location = storeAdapter.getLastLocation();
        double latitude, longitude;

        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        } else {
            // 999 marks an unknown position
            latitude = longitude = 999.0;
        }

        final HashMap<String, Object> params = new HashMap<>();

        params.put("latitude", latitude);
        params.put("longitude", longitude);
        params.put("provinceId", provinceId);
        params.put("districtId", districtId);

        if (gpsDialogShownOnce) {
            gpsDialogShownOnce = false;
        } else {
            DialogUtils.showLoading(getActivity());
        }

        messageText.setVisibility(View.GONE);

        requestList("wsFindStoreByAddr",
                params,
                ModelStore.class,
                new BaseFragment.ResponseCallback() {
                    @Override
                    public void onResponse(final boolean success, final Object data) {
                        onStoresSearched(success, success ? (List<ModelStore>) data : null, null);
                    }
                });
    }

    private void onStoresSearched(final boolean success, final List<ModelStore> stores, final String desc) {
        // Cleared before the loading dialog is hidden, so a later close of the GPS dialog does not
        // reopen the loading dialog.
        searchingStores = false;

        DialogUtils.hideLoading();

        if (!success) {
            if (desc != null) {
                DialogUtils.showMessage(getActivity(), desc);
            }

            return;
        }

        storeAdapter.updateStores(stores);
    }

    /**
     * Builds the search overlay and its filtered list and loads the enter and exit animations.
     */
    private void setupViews(final View rootView) {
        if (rootView == null) {
            return;
        }

        searchResultLayout = rootView.findViewById(R.id.layout_search_result);
        messageText = searchResultLayout.findViewById(R.id.tv_msg);

        // Touches hide the keyboard but return false, so scrolling and item clicks still get the
        // event.
        searchResultLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                FindStoreFragment.this.hideSoftKeyboard();

                return false;
            }
        });

        // This local list belongs to the overlay and is not the recyclerView field.
        RecyclerView recyclerView = (RecyclerView) searchResultLayout.findViewById(R.id.recycleview_search);

        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                FindStoreFragment.this.hideSoftKeyboard();

                return false;
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        searchAdapter = new StoreAdapter(FindStoreFragment.this,
                new StoreAdapter.StoreClickListener() {
                    @Override
                    public void onStoreClick(final ModelStore store) {
                        onStoreSelected(store);
                    }
                },
                new StoreAdapter.StoreCountListener() {
                    @Override
                    public void onCountChanged(final int count) {
                        // Count changes during the enter animation are ignored. After it ends, a
                        // count of 0 shows the empty-result message; for example, filter text that
                        // matches no store shows tv_msg.
                        if (!searchResultVisible) {
                            return;
                        }

                        messageText.setVisibility((count == 0) ? View.VISIBLE : View.GONE);
                    }
                });

        recyclerView.setAdapter(searchAdapter);

        enterAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.enter_down);
        exitAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.exit_up);
    }

    /**
     * The same two Animation objects are reused, so each call installs a new listener before
     * starting. Entering shows the layout at the start and copies storeAdapter's current stores
     * into the overlay at the end. Exiting hides the layout and clears the overlay's stores at the
     * end.
     */
    private void animateSearchResult(final boolean visible) {
        View layout = searchResultLayout;
        Animation animation;

        if (visible) {
            animation = enterAnimation;

            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(final Animation anim) {
                    searchResultLayout.setVisibility(View.VISIBLE);

                    if (messageText != null) {
                        messageText.setVisibility(View.GONE);
                    }

                    searchResultVisible = false;
                }

                @Override
                public void onAnimationRepeat(final Animation anim) {
                }

                @Override
                public void onAnimationEnd(final Animation anim) {
                    searchResultVisible = true;

                    if (storeAdapter != null && searchAdapter != null) {
                        searchAdapter.setStores(storeAdapter.getStores());
                    }
                }
            });
        } else {
            animation = exitAnimation;

            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(final Animation anim) {
                }

                @Override
                public void onAnimationRepeat(final Animation anim) {
                }

                @Override
                public void onAnimationEnd(final Animation anim) {
                    searchResultLayout.setVisibility(View.GONE);
                    searchAdapter.clearStores();
                }
            });
        }

        layout.startAnimation(animation);
    }

    @Override
    public boolean onBackPressed() {
        // The adapter is released and the list detached only when the overlay is hidden, that is,
        // when back will leave this screen.
        if (searchResultLayout.getVisibility() == View.GONE) {
            if (storeAdapter != null) {
                storeAdapter.release();

                storeAdapter = null;
            }

            DialogUtils.hideLoading();

            recyclerView.setVisibility(View.GONE);
            recyclerView.setAdapter(null);

            recyclerView = null;
        }

        return super.onBackPressed();
    }

    /**
     * Entering the page toggles the overlay the same way the search button does.
     */
    protected void onPageEnter() {
        onSearchButtonClick();
    }

    @Override
    protected void onSearchButtonClick() {
        super.onSearchButtonClick();

        // A hidden overlay slides in, and any other state slides it out.
        animateSearchResult(searchResultLayout.getVisibility() == View.GONE);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A failure to initialize Maps is ignored and the fragment carries on.
        try {
            MapsInitializer.initialize(getActivity());
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }

        AnalyticsTracker.trackScreen("FindStore");

        // The first resume comes straight after the view is built; later resumes, such as
        // returning from the detail or picker screen, call resumeMap.
        if (firstResume) {
            firstResume = false;
        } else {
            storeAdapter.resumeMap();
        }

        setupHeader(rootView);
    }

    @Override
    public void onEventReceived(final String requestKey, final String key, final Object value) {
        // Only results from ProvincePickFragment are handled here.
        if (!requestKey.equals(ProvincePickFragment.class.getSimpleName())) {
            return;
        }

        switch (key) {
            // A new province invalidates the district. The cached district list is cleared so the
            // next district pick loads districts for this province, and the district name and id
            // are reset.
            case "KEY_PROVINCE": {
                ModelSimpleIdName item = (ModelSimpleIdName) value;

                provinceName = item.name;
                provinceId = item.id;

                storeAdapter.setProvinceName(provinceName);

                if (districts != null) {
                    districts.clear();
                }

                districts = null;

                districtName = "";
                districtId = null;

                if (storeAdapter != null) {
                    storeAdapter.setDistrictName(districtName);
                }
            }
            break;

            case "KEY_DISTRICT": {
                ModelSimpleIdName item = (ModelSimpleIdName) value;

                districtName = item.name;
                districtId = item.id;

                storeAdapter.setDistrictName(districtName);
            }
            break;
        }

        Log.e(logTag, provinceName + "");

        // Every picker result reruns the address search. For example, after a province pick
        // districtId is null, so the search covers the whole province.
        searchStores(provinceId, districtId);
    }

    private List<ModelSimpleIdName> listFor(final RegionQueryType type) {
        return type == RegionQueryType.Province ? provinces : districts;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (storeAdapter != null) {
            storeAdapter.release();
            storeAdapter = null;
        }
    }

    @Override
    public void hideSearchBar() {
        super.hideSearchBar();

        animateSearchResult(false);
    }

    @Override
    protected boolean hasSearchBar() {
        return true;
    }

    @Override
    protected int getIconRes() {
        return R.drawable.bg_btn_state_search;
    }

    @Override
    protected TextWatcher createTextWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int before, final int count) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                // Each keystroke filters the overlay's copy of the stores, and the count listener
                // then shows or hides the empty-result message.
                searchAdapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(final Editable s) {
            }
        };
    }

    @Override
    protected String getTitle() {
        return getString(R.string.label_find_store);
    }
}
