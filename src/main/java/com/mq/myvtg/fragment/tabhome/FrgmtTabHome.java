/*
 * Builds and drives the home tab, reusing one inflated view for the life of the fragment. On first
 * creation it registers a broadcast receiver that opens the FTTH web page, then branches on the
 * session. Guests get a hot-news banner filled from cache and then the network. Signed-in users
 * get refreshData, which fires the subscriber, rank and point requests and later replays a pending
 * notification from shared preferences. Results go into the shared appSession and into
 * activity-scoped view models so other screens can read them, while the button handlers open
 * fragments or activities.
 */
package com.mq.myvtg.fragment.tabhome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.imbryk.viewPager.LoopViewPagerCustomDuration;
import com.mq.myvtg.FrgmtWeb;
import com.mq.myvtg.UmoneyViewModel;
import com.mq.myvtg.activity.ActivityLuckyDraw;
import com.mq.myvtg.activity.ActivityXbox;
import com.mq.myvtg.adapter.CustFavAdapter;
import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.base.MyVTGApp;
import com.mq.myvtg.fragment.FrgmtWebView;
import com.mq.myvtg.fragment.account.FrgmtLoginNew;
import com.mq.myvtg.fragment.account.FrgmtPolicy;
import com.mq.myvtg.fragment.entertainment.game.FrgmtGames;
import com.mq.myvtg.fragment.privilege.memberinfo.FrgmtPrivilegeMemberInfoMenu;
import com.mq.myvtg.fragment.purchase.ChargeDetailFragment;
import com.mq.myvtg.fragment.purchase.DataPackageFragment;
import com.mq.myvtg.fragment.purchase.RechargeFragment;
import com.mq.myvtg.fragment.services.FrgmtServices;
import com.mq.myvtg.fragment.services.ServiceDetailFragment;
import com.mq.myvtg.fragment.tabhome.digial_service.FrgmtDigitalService;
import com.mq.myvtg.fragment.tabmobile.FrgmtTabMobile;
import com.mq.myvtg.fragment.tabmore.CustomerInfoFragment;
import com.mq.myvtg.fragment.tabmore.NewsDetailFragment;
import com.mq.myvtg.fragment.tabmore.invite_install.FrgmtInviteTabs;
import com.mq.myvtg.fragment.tabnotification.FrgmtNotificationDetail;
import com.mq.myvtg.fragment.tabumoney.FrgmtTabUmoney;
import com.mq.myvtg.event.EventTracker;
import com.mq.myvtg.util.BitmapUtils;
import com.mq.myvtg.util.DateUtils;
import com.mq.myvtg.util.FunctionManager;
import com.mq.myvtg.util.Logger;
import com.mq.myvtg.util.SharedPrefs;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.model.CustFavModel;
import com.mq.myvtg.model.ModelHotNews;
import com.mq.myvtg.model.ModelNews;
import com.mq.myvtg.model.ModelServiceItem;
import com.mq.myvtg.model.ModelSubAccountInfo;
import com.mq.myvtg.model.ModelSubMainInfo;
import com.mq.myvtg.model.cache.ModelCacheExt;
import com.mq.myvtg.model.login.ModelListHotNews;
import com.mq.myvtg.model.privilege.ModelLoyaltyGetAccPt;
import com.mq.myvtg.model.privilege.ModelPrivilegeRanking;
import com.viewpagerindicator.IconPageIndicator;
import com.viewpagerindicator.IconPagerAdapter;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The fragment keeps its inflated view in rootView and hands the same view back on later
 * onCreateView calls, so the setup in createViews runs once per instance.
 */
public class FrgmtTabHome extends BaseFragment {
    TextView tvUserName;
    ImageView icGreenTick;
    TextView tvAuthorize;
    TextView tvMobileNo;

    //privilege
    View layoutPrivilege;
    TextView privilegeTextLevel;
    TextView textRankInfo;
    TextView textPrivilegeScoreExchange;

    SwipeRefreshLayout swipeRefreshLayout;

    //hot new
    RecyclerView hotnews;
    /**
     * Shown only in guest mode; signed-in users keep the layout's default visibility.
     */
    View try_without_login;
    View favourite;

    View btn_3grab;

    /**
     * Handles only the FTTH login action and opens the service page when appSession.ftthLogin
     * holds a non-empty token, otherwise the login page. A null action makes the string switch
     * throw, and the catch logs it like any other failure.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                switch (action) {
                    case "com.telnemex.app.myunitel.Action.ACTION_LOGIN_FTTH": {
                        String token = appSession.ftthLogin != null ? appSession.ftthLogin.token : "";
                        String url = "https://selfcare.telco.example:8998/#/ftth/service";
                        if (token.isEmpty()) {
                            url = "https://selfcare.telco.example:8998/#/ftth/login";
                        }
                        openFragment(new FrgmtWeb().setUrl(url));
                        break;
                    }
                }
            } catch (Exception ex) {
                Logger.logError("received", ex);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Returning the cached view skips createViews, so the receiver is not registered a second
        // time and the initial requests are not sent again when the view is recreated.
        if (rootView != null) {
            return rootView;
        }
        return createViews(R.layout.frgmt_home_version_03, inflater, container);
    }

    @Override
    public void onResume() {
        super.onResume();
        setBottomBarVisible(true);
    }

    @Override
    public void onDestroy() {
        try {
            // Unregistering in onDestroy rather than onDestroyView matches the view being kept
            // across recreations. Android throws IllegalArgumentException for a receiver that was
            // never registered, such as when no view was created, and that case is only logged.
            getActivity().unregisterReceiver(actionReceiver);
        } catch (IllegalArgumentException ex) {
            Logger.logError("unregister", ex);
        }
        super.onDestroy();
    }

    /**
     * Grid of favourite shortcuts, fed by the activity-scoped FavouriteViewModel.
     */
    RecyclerView recycler;

    private FavouriteViewModel homeViewModel;

    private View createViews(int layoutId, LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(layoutId, container, false);
        this.rootView = rootView;
        ButterKnife.bind(this, rootView);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.telnemex.app.myunitel.Action.ACTION_LOGIN_FTTH");
        // The receiver is registered on the activity, so it keeps receiving until onDestroy, even
        // while this fragment's view is off screen.
        getActivity().registerReceiver(actionReceiver, intentFilter);

        // Guest layout: the privilege block and btn_3grab are hidden, and the try-without-login
        // area replaces favourites. Hot news loads into a horizontal list, and refreshData is not
        // called for guests.
        if(appSession.isGuest){
            layoutPrivilege.setVisibility(View.GONE);
            btn_3grab.setVisibility(View.GONE);

            try_without_login.setVisibility(View.VISIBLE);
            favourite.setVisibility(View.GONE);

            hotnews.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            hotnews.setNestedScrollingEnabled(true);
            loadHotNewsWithCache(false);
        }

        // Pull-to-refresh starts disabled, so the listener below only fires if something enables
        // the layout. Offline and guest pulls just stop the spinner.
        swipeRefreshLayout.setEnabled(false);
        swipeRefreshLayout.setColorSchemeResources(com.brirodor.R.color.colorPrimary);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!isNetworkAvailable()) {
                    swipeRefreshLayout.setRefreshing(false);
                    return;
                }
                if(appSession.isGuest){
                    swipeRefreshLayout.setRefreshing(false);
                    return;
                }
                // refreshData sets the spinner again; it is cleared by the point callback or by
                // the sub-account step, whichever finishes first.
                swipeRefreshLayout.setRefreshing(true);
                refreshData();
            }
        });

        tvMobileNo.setText(appSession.getIsdn());

        recycler.setHasFixedSize(true);
        // Four shortcuts per row.
        recycler.setLayoutManager(new GridLayoutManager(getContext(), 4));
        CustFavAdapter customFavAdapter = new CustFavAdapter(new CustFavAdapter.FavoriteClickListener() {
            @Override
            public void onFavoriteClick(CustFavModel customFavModel) {
                // Each tap is routed through FunctionManager using the model's type and function
                // id, so the adapter needs no knowledge of targets.
                FunctionManager.openFunction(FrgmtTabHome.this, customFavModel.getType(), customFavModel.getFunctId());
            }
        });
        recycler.setAdapter(customFavAdapter);

        // Scoped to the activity and observed with this fragment as lifecycle owner, so the list is
        // shared across fragments of that activity and the observer lives as long as this fragment,
        // not this view.
        homeViewModel = ViewModelProviders.of(getActivity()).get(FavouriteViewModel.class);
        homeViewModel.favourites.observe(this, new androidx.lifecycle.Observer<List<CustFavModel>>() {
            @Override
            public void onChanged(List<CustFavModel> customerFavoriteList) {
                // The adapter gets its own copy, so later changes to the LiveData value's list do
                // not alter what the adapter holds.
                customFavAdapter.setFavorites(new ArrayList<>(customerFavoriteList));
            }
        });

        // Signed-in users load their data as soon as the view is first built.
        if(!appSession.isGuest){
            refreshData();
        }
        return rootView;
    }

    /**
     * The three requests run independently and the spinner is not tied to all of them finishing.
     * The pending notification is handled 1000 ms later, after the loads have started.
     */
    protected void refreshData() {
        swipeRefreshLayout.setRefreshing(true);
        loadSubMainInfo();
        loadRankInfo();
        loadAccountPoints();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                handlePendingNotification();
            }
        }, 1000);
    }

    /**
     * Sums the point entries by type: type 1 goes to fee and type 2 to freeUnit, while any other
     * type is ignored. For example, entries (1,500), (2,300) and (2,200) give fee 500 and freeUnit
     * 500. Free units are shown on screen, and both totals are pushed into UmoneyViewModel for
     * other tabs.
     */
    private void loadAccountPoints() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("isdn", appSession.getIsdn());
        requestObject("wsLoyaltyGetAccountPointInfo", params, ModelLoyaltyGetAccPt.class, new ResponseCallback() {
            @Override
            public void onResponse(boolean isSuccess, Object result) {
                try {
                    // The spinner is stopped before the success check, so a failed request also
                    // ends the refresh animation.
                    swipeRefreshLayout.setRefreshing(false);
                    if (isSuccess) {
                        ModelLoyaltyGetAccPt ranking = (ModelLoyaltyGetAccPt) result;
                        if (ranking == null) {
                            return;
                        }
                        long freeUnit = 0, fee = 0;
                        for (ModelLoyaltyGetAccPt.ModelAccPt accPt : ranking.listAccountPoint) {
                            if (accPt.pointType == 1) {
                                fee += accPt.pointValue;
                            } else if (accPt.pointType == 2) {
                                freeUnit += accPt.pointValue;
                            }
                        }
                        textPrivilegeScoreExchange.setText(DialogUtils.formatNumber(getContext(), freeUnit));
                        ViewModelProviders.of(getActivity()).get(UmoneyViewModel.class).setFee(fee);
                        ViewModelProviders.of(getActivity()).get(UmoneyViewModel.class).setAmount(freeUnit);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, false);
    }

    /**
     * The rank name is mapped to a tier label through BitmapUtils. The expiry date is rewritten
     * from yyyy-MM-dd to dd/MM/yyyy for display, and the rank name and converted date are stored
     * in UmoneyViewModel. Exceptions from a missing accountRankDTO or a bad date are printed and
     * leave the views unchanged.
     */
    private void loadRankInfo() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("isdn", appSession.getIsdn());
        requestObject("wsLoyaltyGetAccountRankInfo", params, ModelPrivilegeRanking.class, new ResponseCallback() {
            @Override
            public void onResponse(boolean isSuccess, Object result) {
                if (isSuccess) {
                    try {
                        ModelPrivilegeRanking ranking = (ModelPrivilegeRanking) result;
                        if (ranking == null) {
                            return;
                        }
                        privilegeTextLevel.setText(BitmapUtils.getMemberTierName(getContext(), ranking.accountRankDTO.rankName));

                        textRankInfo.setText(getString(R.string.exp_date) + " "
                                + DateUtils.convertDateFormat(ranking.accountRankDTO.endDate, "yyyy-MM-dd", "dd/MM/yyyy"));

                        // A "Loyal" rank, matched in any letter case, overwrites the dated expiry
                        // text with the unlimited label.
                        if ("Loyal".equalsIgnoreCase(ranking.accountRankDTO.rankName)) {
                            textRankInfo.setText(getString(R.string.exp_date) + " "
                                    + getString(R.string.unlimited));
                        }

                        ViewModelProviders.of(getActivity()).get(UmoneyViewModel.class).setTitle(ranking.accountRankDTO.rankName);
                        ViewModelProviders.of(getActivity()).get(UmoneyViewModel.class).setSubscriberId(DateUtils.convertDateFormat(ranking.accountRankDTO.endDate, "yyyy-MM-dd", "dd/MM/yyyy"));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }, false);
    }

    /**
     * Takes no parameters; its result drives the rest of the chain through onSubMainInfoLoaded.
     */
    private void loadSubMainInfo() {
        swipeRefreshLayout.setRefreshing(true);
        requestObject("wsGetSubMainInfo", null, ModelSubMainInfo.class, new ResponseCallback() {
            @Override
            public void onResponse(boolean isSuccess, Object object) {
                onSubMainInfoLoaded(isSuccess, (ModelSubMainInfo) object);
            }
        });
    }

    /**
     * A successful but empty response counts as a broken session: it shows an error and calls
     * onSessionExpired, and showSubMainInfo then returns early on null. Exceptions from caching or
     * the dialog are swallowed so display still runs. Whatever the outcome, the sub-account
     * request and device-token update follow, so they run after a failed call too.
     */
    private void onSubMainInfoLoaded(boolean isSuccess, ModelSubMainInfo modelSubMainInfo) {
        if (isSuccess) {
            try {
                if (modelSubMainInfo != null) {
                    modelSubMainInfo.saveToCache(getActivity());
                } else {
                    DialogUtils.showMessage(getActivity(), MyVTGApp.getInstance().getString(R.string.noti_get_config_error_new));
                    onSessionExpired();
                }
            } catch (Exception ex) {
            }
            showSubMainInfo(modelSubMainInfo);
        }
        loadSubAccountInfo();
        updateDeviceToken();
    }

    /**
     * Stores the info in appSession.subMainInfo, which btn_online_shop and btn_3grab read later,
     * then sets the name and the green or error-coloured authorization badge from
     * appSession.isAuthorized().
     */
    private void showSubMainInfo(ModelSubMainInfo userInfo) {
        if (userInfo == null) return;
        Logger.logDebug(logTag, userInfo.toString());
        appSession.subMainInfo = userInfo;
        tvUserName.setText(userInfo.name);
        if (appSession.isAuthorized()) {
            icGreenTick.setVisibility(View.VISIBLE);
            tvAuthorize.setText(R.string.authorized);
            tvAuthorize.setTextColor(getResources().getColor(R.color.standard_green));
        } else {
            icGreenTick.setVisibility(View.GONE);
            tvAuthorize.setText(R.string.unauthorized);
            tvAuthorize.setTextColor(getResources().getColor(com.brirodor.R.color.bg_error));
        }
    }

    /**
     * Requests account details for the session's sub type. On success with data it caches them and
     * stores them via showSubAccountInfo. On success without data it stops the spinner and ends
     * the session. On failure it does nothing, and the spinner is left to the other callbacks.
     */
    private void loadSubAccountInfo() {
        if (appSession == null) return;
        Log.e("getSubAccountInfo", "running!");
        HashMap<String, Object> params = new HashMap<>();
        params.put("subType", appSession.getSubType());
        requestObject("wsGetSubAccountInfo", params, ModelSubAccountInfo.class, new ResponseCallback() {
            @Override
            public void onResponse(boolean isSuccess, Object object) {
                if (isSuccess) {
                    if (object != null) {
                        ModelSubAccountInfo myUnitelSubAccount = (ModelSubAccountInfo) object;
                        myUnitelSubAccount.saveToCache(getActivity());
                        showSubAccountInfo(myUnitelSubAccount, true);
                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                        DialogUtils.showMessage(getActivity(), MyVTGApp.getInstance().getString(R.string.noti_get_config_error_new));
                        onSessionExpired();
                    }
                }
            }
        });
    }

    /**
     * The spinner is cleared before the null check, so even a null result ends the refresh.
     */
    private void showSubAccountInfo(ModelSubAccountInfo subAccountInfo, boolean isRefresh) {
        swipeRefreshLayout.setRefreshing(false);
        if (subAccountInfo == null) return;
        appSession.subAccountInfo = subAccountInfo;
    }

    protected void btn_mobile_service() {
        openFragment(new FrgmtTabMobile());
        // The mobile and umoney buttons post the same tracker event and differ only in the last
        // argument, 1 versus 2.
        EventTracker.post("ACTIVITY_MAIN", Integer.valueOf(5), Integer.valueOf(1));
    }

    protected void btn_umoney_service() {
        openFragment(new FrgmtTabUmoney());
        EventTracker.post("ACTIVITY_MAIN", Integer.valueOf(5), Integer.valueOf(2));
    }

    protected void btn_digital_service() {
        openFragment(new FrgmtDigitalService());
    }

    protected void btn_customize() {
        openFragment(new FrgmtCustomizeFavourite());
    }

    protected void btn_unitel_news() {
        openFragment(new FrgmtWebView().setTitle(getString(R.string.unitel_news)).setUrl(getString(R.string.url_unitel_news)));
    }

    /**
     * Guests are sent to the login prompt. For others, the shop URL carries the customer id,
     * session id, token and language from the session. If subMainInfo or userLogin is still null,
     * the resulting exception is printed and nothing opens.
     */
    protected void btn_online_shop() {

        if(appSession.isGuest) {
            showLoginRequired();
            return;
        }

        try {
            String url = "https://shop.telco.example/shop?cusId=" + appSession.subMainInfo.custId +
                    "&sessionId=" + appSession.userLogin.sessionId +
                    "&token=" + appSession.userLogin.token +
                    "&language=" + appSession.language;
            openFragment(new FrgmtWebView().setTitle(getString(R.string.online_shop)).setUrl(url));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    protected void btn_sign_up() {

        openFragment(new FrgmtPolicy());
    }

    protected void btn_sign_in() {
        openFragment(new FrgmtLoginNew());
    }

    protected void btn_ucare() {
        openFragment(new FrgmtPrivilegeMemberInfoMenu());
    }

    /**
     * Opens the same menu as btn_ucare.
     */
    protected void btn_customer_care() {
        openFragment(new FrgmtPrivilegeMemberInfoMenu());
    }

    protected void btn_internet_service() {
        // Same page choice as the broadcast receiver: the service page with an FTTH token, the
        // login page without one.
        String token = appSession.ftthLogin != null ? appSession.ftthLogin.token : "";
        String url = "https://selfcare.telco.example:8998/#/ftth/service";
        if (token.isEmpty()) {
            url = "https://selfcare.telco.example:8998/#/ftth/login";
        }
        openFragment(new FrgmtWeb().setUrl(url));
    }

    protected void btn_game() {
        openFragment(new FrgmtGames());
    }

    /**
     * Null until setupBanner runs, which only happens once hot news has been shown.
     */
    private LoopViewPagerCustomDuration bannerPager;

    private final Handler autoScrollHandler = new Handler();

    // Moves the banner to the next page, wrapping around to the first one
    private final Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Wraps from the last page to the first: with 3 pages, current 2 gives 0 and current 0
            // gives 1.
            int currentItem = bannerPager.getCurrentItem();
            int total = bannerPager.getAdapter().getCount();
            int next = currentItem == total - 1 ? 0 : currentItem + 1;
            bannerPager.setCurrentItem(next, true);
        }
    };

    /**
     * Removing pending callbacks first keeps at most one scroll queued. Scrolling is armed only
     * with more than one page, and the runnable does not repost itself. Repetition depends on the
     * page-change listener in setupBanner calling this again each time the pager settles to idle.
     */
    private void startAutoScroll() {
        if(autoScrollHandler == null) return;
        if(bannerPager == null) return;
        if (autoScrollRunnable == null) return;
        autoScrollHandler.removeCallbacks(autoScrollRunnable);
        if (bannerPager.getAdapter().getCount() > 1) {
            autoScrollHandler.postDelayed(autoScrollRunnable, 2000); // 2 sec
        }
    }

    /**
     * Runs on every showHotNews call, each time attaching a fresh adapter over hotNewsList and
     * rebinding the indicator, then starting auto-scroll. The duration factor 2 slows page
     * animations.
     */
    private void setupBanner() {
        View banner = rootView.findViewById(R.id.layout_bottom);
        banner.setVisibility(View.VISIBLE);
        bannerPager = (LoopViewPagerCustomDuration) banner.findViewById(R.id.viewpager);
        bannerPager.setScrollDurationFactor(2);
        IconPageIndicator mIndicator = (IconPageIndicator) banner.findViewById(R.id.indicator);
        bannerPager.setAdapter(new HotNewsPagerAdapter(new HotNewsClickListener() {

        }));
        mIndicator.setViewPager(bannerPager);
        mIndicator.notifyDataSetChanged();
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // A drag or settle in progress cancels the pending auto-scroll, and reaching idle
                // re-arms it, which also continues the cycle after each automatic page change.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    startAutoScroll();
                } else {
                    autoScrollHandler.removeCallbacks(autoScrollRunnable);
                }
            }
        });

        startAutoScroll();
    }

    /**
     * Shared with HotNewsPagerAdapter, which reads it directly; showHotNews refills this same list
     * instance.
     */
    private List<ModelHotNews> hotNewsList = new ArrayList<>();

    public interface HotNewsClickListener {

    }

    /**
     * Pages come from the outer hotNewsList at call time, so the page count follows whatever
     * showHotNews last loaded, and is 0 when the list is null.
     */
    private class HotNewsPagerAdapter extends androidx.viewpager.widget.PagerAdapter implements IconPagerAdapter {
        private final LayoutInflater inflater;

        private final HotNewsClickListener listener;

        HotNewsPagerAdapter(HotNewsClickListener listener) {
            this.inflater = LayoutInflater.from(getActivity());
            this.listener = listener;
        }

        @Override
        public int getCount() {
            return hotNewsList == null ? 0 : hotNewsList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the inflated view itself, so identity comparison is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page shows the news item's advImgUrl, with a placeholder until the image loads,
            // and is tagged with its position.
            ModelHotNews hotNews = hotNewsList.get(position);
            View view = inflater.inflate(R.layout.cell_home_news_pager, container, false);
            ImageView imgHotNews = (ImageView) view.findViewById(com.brirodor.R.id.image);
            if (hotNewsList != null) {
                DialogUtils.loadImage(getActivity(), imgHotNews, hotNews.advImgUrl, R.drawable.place_hole_image);
            }
            view.setTag(position);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // the listener has no callback, so a click does nothing
                    HotNewsClickListener clickListener = listener;
                }
            });

            container.addView(view);
            return view;
        }

        @Override
        public int getIconResId(int index) {
            // Every indicator dot uses the same state-list drawable.
            return R.drawable.pager_indicator_icon_state;
        }
    }

    /**
     * Unless forced, a cached list is shown after a 100 ms delay and a network fetch follows in
     * the same runnable, so stale content appears first and is then replaced. With no cache, or
     * when forced, it fetches directly.
     */
    private void loadHotNewsWithCache(Boolean forceRefresh) {
        if (forceRefresh == false) {
            final ModelListHotNews modelListHotNewsCache = (ModelListHotNews) ModelCacheExt.loadModelFromCache(getContext(), ModelListHotNews.class);
            if (modelListHotNewsCache != null) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showHotNews(modelListHotNewsCache.ojbList);
                        loadHotNews();
                    }
                }, 100);
                return;
            }
        }
        loadHotNews();
    }

    private void loadHotNews() {
        HashMap<String, Object> params = new HashMap<>();
        // Asks the server for at most 5 items.
        params.put("limit", 5);
        requestObject("wsGetHotNews", params, ModelListHotNews.class, new ResponseCallback() {
            @Override
            public void onResponse(boolean isSuccess, Object object) {
                // isSuccess is not checked; any non-null result is cached and displayed, replacing
                // the cached list.
                if (object != null) {
                    ModelListHotNews result = (ModelListHotNews) object;
                    result.saveModelToCache(getContext(), ModelListHotNews.class);
                    showHotNews(((ModelListHotNews) object).ojbList);
                }
            }
        });
    }

    /**
     * The list is cleared first, so a null or empty result leaves zero pages. setupBanner still
     * runs then and shows an empty banner with no auto-scroll.
     */
    private void showHotNews(List<ModelHotNews> newsList) {
        hotNewsList.clear();
        if (newsList != null && newsList.size() > 0) {
            if (hotNewsList == null) {
                hotNewsList = new ArrayList<>();
            }
            hotNewsList.addAll(newsList);
        }
        setupBanner();
    }

    /**
     * Replays a notification whose fields were saved in shared preferences, with "" as the default
     * for each key. Types "1" to "5" each route to a screen, and an empty or unknown type opens
     * nothing. The service code, type and id are removed afterwards, so a later refresh does not
     * replay the same notification; title, image and body keys are left in place.
     */
    private void handlePendingNotification() {
        String notiTitle = SharedPrefs.getString(getActivity(), "KEY_TITLE", "");
        String hotNewsImage = SharedPrefs.getString(getActivity(), "KEY_IMAGE", "");
        String hotNewBodyDetail = SharedPrefs.getString(getActivity(), "KEY_BODY_DETAIL", "");
        String functionCode = SharedPrefs.getString(getActivity(), "KEY_SERVICE_CODE", "");
        String notiType = SharedPrefs.getString(getActivity(), "KEY_NOTI_TYPE", "");
        String notificationId = SharedPrefs.getString(getActivity(), "KEY_NOTI_ID", "");
        logNotificationClick(notificationId);
        switch (notiType) {
            // The customer type from UmoneyViewModel is passed as the step argument of
            // setHighlight.
            case "1":
                // service list (recommend)
                openServiceList(functionCode, "", "", false,
                        ViewModelProviders.of(getActivity()).get(UmoneyViewModel.class).getCustType());
                break;

            case "2":
                // open news in list
                openNewsList(functionCode, "", "");
                break;

            case "3":
                // open service in menu
                openServiceByType(functionCode);
                break;

            case "4":
                // open history
                openHistoryByType(functionCode);
                break;

            case "5":
                // Type 5 shows the stored title, image and body directly, with no server lookup.
                FrgmtNotificationDetail frgmt = new FrgmtNotificationDetail().setTitle(notiTitle).setImageUrl(hotNewsImage).setContent(hotNewBodyDetail);
                openFragment(frgmt);
                break;
        }
        SharedPrefs.removeKeys(getActivity(), new String[]{"KEY_SERVICE_CODE", "KEY_NOTI_TYPE", "KEY_NOTI_ID"});
    }

    /**
     * Wraps one news id into a one-item list and opens it at index 0 with an empty search keyword.
     */
    private void openNewsList(String newsId, String categoryId, String parentId) {
        ArrayList<ModelNews> arrayNews = new ArrayList<>();
        ModelNews modelNews = new ModelNews(newsId, categoryId, parentId);
        arrayNews.add(modelNews);
        openFragment(new NewsDetailFragment().setNews(arrayNews, 0).setSearchKeyword(""));
    }

    /**
     * Builds a one-item list from the given code, icon and name and opens it on the Recommend tab,
     * but only when serviceId is non-null.
     */
    private void openServiceList(String serviceId, String imageUrl, String serviceName, boolean isHighLight, int step) {
        List<ModelServiceItem> serviceItemList = new ArrayList<>();
        ModelServiceItem modelServiceItem = new ModelServiceItem();
        modelServiceItem.code = serviceId;
        modelServiceItem.iconUrl = imageUrl;
        modelServiceItem.name = serviceName;
        serviceItemList.add(modelServiceItem);
        if (serviceId != null) {
            openFragment(new ServiceDetailFragment()
                    .selectServiceItem(serviceItemList, 0)
                    .setServiceType(FrgmtServices.ServiceTab.Recommend)
                    .setHighlight(isHighLight, step));
        }
    }

    /**
     * Unknown codes map to -1 and open nothing. Options 0 and 1 start activities; options 2 to 4
     * open fragments.
     */
    private void openServiceByType(String functionCode) {
        int selectedOption = -1;
        switch (functionCode) {
            case "LUCKY_SHARKE":
                selectedOption = 0;
                break;
            case "XBOX_GAME":
                selectedOption = 1;
                break;
            case "U_MONEY":
                selectedOption = 2;
                break;
            case "UCARE":
                selectedOption = 3;
                break;
            case "INVITE_FRIEND":
                selectedOption = 4;
                break;
            default:
                selectedOption = -1;
                break;
        }
        BaseFragment baseFragment = null;
        // Activity cases start immediately; fragment cases set baseFragment and share the single
        // openFragment call below.
        switch (selectedOption) {
            case 0:
                // Lucky share -> vong quay may man
                Intent intent = new Intent(getActivity(), ActivityLuckyDraw.class);
                startActivity(intent);
                break;

            case 1:
                intent = new Intent(getActivity(), ActivityXbox.class);
                startActivity(intent);
                break;

            case 2:
                baseFragment = new FrgmtTabUmoney();
                break;

            case 3:
                baseFragment = new FrgmtPrivilegeMemberInfoMenu();
                break;

            case 4:
                baseFragment = new FrgmtInviteTabs();
                break;
        }

        if (baseFragment != null) {
            openFragment(baseFragment);
        }
    }

    /**
     * Unknown history types leave the option at -1 and open nothing.
     */
    private void openHistoryByType(String historyType) {
        int selectedOption = -1;
        switch (historyType) {
            case "charge_his": // ChargeDetailFragment(cuoc di dong/chi tieu - lsu nạp tiền cuoc gan lien)
                selectedOption = 0;
                break;
            case "recharge":  //RechargeFragment(Mua the)
                selectedOption = 1;
                break;
            case "data_plans": //DataPackageFragment(thong tin goi cuoc)
                selectedOption = 2;
                break;

        }
        BaseFragment baseFragment = null;
        switch (selectedOption) {
            case 0:
                baseFragment = new ChargeDetailFragment();
                break;

            case 1:
                baseFragment = new RechargeFragment();
                break;

            case 2:
                baseFragment = new DataPackageFragment();
                break;
        }

        if (baseFragment != null) {
            openFragment(baseFragment);
        }
    }

    /**
     * Sends the stored device token, or "" if none was saved, with os "0" for the current number.
     * The callback only hides the loading dialog, and failures while building the request are
     * logged.
     */
    private void updateDeviceToken() {
        try {
            String deviceToken = SharedPrefs.getString(getActivity(), "KEY_DEVICE_TOKEN", "");
            HashMap<String, Object> params = new HashMap<>();
            params.put("isdn", appSession.getIsdn());
            params.put("token", deviceToken);
            params.put("os", "0");
            Logger.logDebug("updateDeviceToken :" + deviceToken);
            requestObject("wsUpdateDeviceToken", params, new ResponseCallback() {
                @Override
                public void onResponse(boolean isSuccess, Object object) {
                    DialogUtils.hideLoading();
                }
            });
        } catch (Exception ex) {
            Logger.logDebug(ex.getMessage());
        }
    }

    private void logNotificationClick(String notificationId) {
        // Null or empty ids skip the request, so notifications without an id are not logged.
        if (notificationId == null || notificationId.length() == 0) return;

        HashMap<String, Object> params = new HashMap<>();
        params.put("isdn", appSession.getIsdn());
        params.put("notificationId", notificationId);
        requestObject("wsLogClickNotification", params, new ResponseCallback() {
            @Override
            public void onResponse(boolean isSuccess, Object object) {
                DialogUtils.hideLoading();
            }
        });
    }

    /**
     * Guests go to FrgmtKYC. Signed-in users get nothing until subMainInfo has loaded, then
     * CustomerInfoFragment when authorized and FrgmtKYC otherwise.
     */
    protected void btn_3grab(){
        if (appSession.isGuest) {
            openFragment(new FrgmtKYC());
            return;
        }
        if (appSession.subMainInfo == null) return;

        if(appSession.isAuthorized()) {
            openFragment(new CustomerInfoFragment());
        }else{
            openFragment(new FrgmtKYC());
        }
    }

}
