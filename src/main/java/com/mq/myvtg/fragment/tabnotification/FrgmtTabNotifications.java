/*
 * Shows the signed-in user's notifications in a four-tab list and sends a tapped item to the
 * screen it names. A tab click sets currentTab to the tab index plus one, restyles the tab strip
 * through selectTab, and calls loadNotifications. loadNotifications installs a fresh
 * NotificationAdapter and requests the list for that type; its callback passes results to
 * onNotificationsLoaded only while that adapter is still the current one. Item clicks mark the row
 * read, log the click on the server, then dispatch on notificationType to one of the open helpers.
 * Guest sessions skip every load path.
 */
package com.mq.myvtg.fragment.tabnotification;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.mq.myvtg.activity.ActivityLuckyDraw;
import com.mq.myvtg.activity.ActivityXbox;
import com.mq.myvtg.adapter.NotificationAdapter;
import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.fragment.privilege.memberinfo.FrgmtPrivilegeMemberInfoMenu;
import com.mq.myvtg.fragment.purchase.ChargeDetailFragment;
import com.mq.myvtg.fragment.purchase.DataPackageFragment;
import com.mq.myvtg.fragment.purchase.RechargeFragment;
import com.mq.myvtg.fragment.services.ServiceDetailFragment;
import com.mq.myvtg.fragment.tabmore.NewsDetailFragment;
import com.mq.myvtg.fragment.tabmore.invite_install.FrgmtInviteTabs;
import com.mq.myvtg.fragment.tabumoney.FrgmtTabUmoney;
import com.mq.myvtg.model.ModelNews;
import com.mq.myvtg.model.ModelNotification;
import com.mq.myvtg.model.ModelServiceItem;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.FontManager;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FrgmtTabNotifications extends BaseFragment
        implements NotificationAdapter.OnNotificationClickListener {

    /**
     * Server notification type for the active tab, always one more than the tab index used by
     * selectTab. It starts at 2, so the first load asks for type "2" and the first onResume
     * selects index 1, the tv_promotion tab.
     */
    private int currentTab = 2;
    private LinearLayout linearEmpty;
    private ImageView btnReload;
    private RecyclerView recyclerView;
    /**
     * Replaced on every load; its identity is what the loadNotifications callback compares against
     * to drop responses for a tab that has since been replaced.
     */
    private NotificationAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Entry point for the initial load and the reload button: it shows the blocking loader before
     * loadNotifications, whose callback hides it again. Guests get neither the loader nor a
     * request.
     */
    private void reloadData() {
        if (appSession.isGuest) return;
        showLoading();
        loadNotifications();
    }

    // ----------------------------------------------------------------
    // Notification Helper
    // ----------------------------------------------------------------
    private void showEmptyState() {

    }

    private void loadNotifications() {
        if (appSession.isGuest) return;

        // A new adapter per request empties the list at once and gives this request an identity;
        // setLayoutVersion passes the type so the adapter can lay out rows for it.
        adapter = new NotificationAdapter();
        adapter.setListener(this);
        adapter.setLayoutVersion(currentTab);
        recyclerView.setAdapter(adapter);
        final NotificationAdapter requestAdapter = adapter;

        swipeRefreshLayout.setRefreshing(true);
        HashMap<String, Object> params = new HashMap<>();
        params.put("isdn", appSession.getIsdn());
        // The type is sent as a string, so currentTab 3 sends "3".
        params.put("type", "" + currentTab);
        requestList("wsGetListNotificationByIsdn", params, ModelNotification.class,
                (success, result) -> {
                    // A response for a tab that has since been replaced is dropped after hiding its
                    // progress; the newer request ends the spinner.
                    if (requestAdapter != adapter) {
                        hideLoading();
                        return;
                    }
                    swipeRefreshLayout.setRefreshing(false);
                    hideLoading();
                    // On success result is cast to the parsed list, otherwise it is cast to the
                    // error message string, so exactly one of the last two arguments is non-null.
                    onNotificationsLoaded(success, success ? (List<ModelNotification>) result : null, success ? null : (String) result);
                }
        );
    }

    /**
     * Brings the list back in front of the empty view, for example before the reload button
     * refetches.
     */
    private void showList() {
        recyclerView.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        linearEmpty.setVisibility(View.GONE);
    }

    /**
     * A null or empty list leaves the freshly installed, empty adapter in place and takes the
     * empty-state path. A non-empty list replaces the adapter contents and shows the list. On
     * failure msg is shown in a dialog before the empty-state path.
     */
    protected void onNotificationsLoaded(boolean success, List<ModelNotification> notifications,
                                         String msg) {
        if (success) {
            swipeRefreshLayout.setRefreshing(false);
            if (notifications == null || notifications.isEmpty()) {
                showEmptyState();
                return;
            }


            adapter.clear();
            adapter.setNotifications(notifications);
            showList();

        } else {
                DialogUtils.showMessage(getActivity(), msg);
                swipeRefreshLayout.setRefreshing(false);
                showEmptyState();
        }
    }

    // ----------------------------------------------------------------
    // Click notification item
    // ----------------------------------------------------------------

    @Override
    public void onNotificationClick(ModelNotification notification) {
        // 1. Ẩn chấm đỏ ngay lập tức trên UI (Gọi qua Interface)
        adapter.markAsRead(recyclerView, notification.notificationId);

        // 2. Log hành động click lên server
        logClickNotification(notification.notificationId);

        // Types "1" to "4" use serviceCode and do nothing when it is null: "1" opens a service
        // detail, "2" a news article, "3" a feature, "4" a purchase screen. Type "5" opens a
        // detail page built from the notification's own title, image and text. Any other type is
        // only marked read and logged.
        switch (notification.notificationType) {
            case "1":
                if (notification.serviceCode != null) {
                    openServiceByCode(notification.serviceCode);
                }
                break;

            case "2":
                if (notification.serviceCode != null) {
                    ArrayList<ModelNews> newsList = new ArrayList<>();
                    // Builds a one-item news list from serviceCode with the other two fields
                    // empty, then opens it at index 0 with no search keyword.
                    newsList.add(new ModelNews(notification.serviceCode, "", ""));
                    openFragment(new NewsDetailFragment()
                            .setNews(newsList, 0)
                            .setSearchKeyword(""));
                }
                break;

            case "3":
                if (notification.serviceCode != null) {
                    openFeatureByCode(notification.serviceCode);
                }
                break;

            case "4":
                if (notification.serviceCode != null) {
                    openServiceTab(notification.serviceCode);
                }
                break;

            case "5":
                openFragment(new FrgmtNotificationDetail()
                        .setTitle(notification.title)
                        .setImageUrl(notification.imageUrl)
                        .setContent(notification.messageDetail));
                break;
        }
    }

    /**
     * Wraps the code in a one-item ModelServiceItem list with only code set, so
     * ServiceDetailFragment can open it at index 0.
     */
    private void openServiceByCode(String serviceCode) {
        List<ModelServiceItem> services = new ArrayList<>();
        ModelServiceItem item = new ModelServiceItem();
        item.code = serviceCode;
        services.add(item);

        if (serviceCode != null) {
            openFragment(
                    new ServiceDetailFragment()
                            .selectServiceItem(services, 0)
            );
        }
    }

    /**
     * A code other than "charge_his", "recharge" or "data_plans" leaves fragment null, and nothing
     * opens.
     */
    private void openServiceTab(String serviceCode) {
        BaseFragment fragment = null;
        switch (serviceCode) {
            case "charge_his":
                fragment = new ChargeDetailFragment();
                break;

            case "recharge":
                fragment = new RechargeFragment();
                break;

            case "data_plans":
                fragment = new DataPackageFragment();
                break;
        }
        if (fragment != null) {
            openFragment(fragment);
        }
    }

    // ----------------------------------------------------------------
    // API log click
    // ----------------------------------------------------------------
    private void logClickNotification(int notificationId) {
        // The call is fire-and-forget: the callback ignores success and result and only calls
        // DialogUtils.hideLoading.
        HashMap<String, Object> params = new HashMap<>();
        params.put("isdn", appSession.getIsdn());
        params.put("notificationId", notificationId);

        requestObject("wsLogClickNotification", params,
                (success, result) -> {
                    // log only, không cần xử lý response
                    DialogUtils.hideLoading();
                }
        );
    }

    // ----------------------------------------------------------------
    // Select tab
    // ----------------------------------------------------------------
    private void selectTab(int index) {
        // Typeface, indicator and text colour are set for all four tabs on every call, so only the
        // tab matching index is emphasized. The indices map to tv_your_noti 0, tv_promotion 1,
        // tv_news 2 and tv_umoney_transaction 3; an index outside 0 to 3 leaves all four plain.
        tv_your_noti.setTypeface(index == 0 ? FontManager.getInstance().getTypeface(getContext(), "Montserrat-SemiBold.ttf") : FontManager.getInstance().getTypeface(getContext(), "Montserrat-Regular.ttf"));
        tv_promotion.setTypeface(index == 1 ? FontManager.getInstance().getTypeface(getContext(), "Montserrat-SemiBold.ttf") : FontManager.getInstance().getTypeface(getContext(), "Montserrat-Regular.ttf"));
        tv_news.setTypeface(index == 2 ? FontManager.getInstance().getTypeface(getContext(), "Montserrat-SemiBold.ttf") : FontManager.getInstance().getTypeface(getContext(), "Montserrat-Regular.ttf"));
        tv_umoney_transaction.setTypeface(index == 3 ? FontManager.getInstance().getTypeface(getContext(), "Montserrat-SemiBold.ttf") : FontManager.getInstance().getTypeface(getContext(), "Montserrat-Regular.ttf"));
        select_your_noti.setVisibility(index == 0 ? View.VISIBLE : View.INVISIBLE);
        select_promotion.setVisibility(index == 1 ? View.VISIBLE : View.INVISIBLE);
        select_news.setVisibility(index == 2 ? View.VISIBLE : View.INVISIBLE);
        select_umoney_transaction.setVisibility(index == 3 ? View.VISIBLE : View.INVISIBLE);
        tv_your_noti.setTextColor(getResources().getColor(index == 0 ? R.color.red_noti : com.brirodor.R.color.black));
        tv_promotion.setTextColor(getResources().getColor(index == 1 ? R.color.red_noti : com.brirodor.R.color.black));
        tv_news.setTextColor(getResources().getColor(index == 2 ? R.color.red_noti : com.brirodor.R.color.black));
        tv_umoney_transaction.setTextColor(getResources().getColor(index == 3 ? R.color.red_noti : com.brirodor.R.color.black));
    }

    /**
     * Assigned by the view binding during ButterKnife.bind in onCreateView; selectTab dereferences
     * them, so it must not run before binding.
     */
    TextView tv_your_noti;
    TextView tv_news;
    TextView tv_promotion;
    TextView tv_umoney_transaction;
    View select_your_noti;
    View select_promotion;
    View select_news;
    View select_umoney_transaction;

    /**
     * Each clickTabN sets currentTab to N plus one before selectTab(N) and the reload, so the
     * request carries the new type; clickTab2, for example, loads type "3".
     */
    protected void clickTab0() {
        currentTab = 1;
        selectTab(0);
        loadNotifications();
    }

    protected void clickTab1() {
        currentTab = 2;
        selectTab(1);
        loadNotifications();

    }

    protected void clickTab2() {
        currentTab = 3;
        selectTab(2);
        loadNotifications();
    }

    protected void clickTab3() {
        currentTab = 4;
        selectTab(3);
        loadNotifications();
    }

    public void openFeatureByCode(String code) {
        BaseFragment fragment = null;
        Intent intent = null;
        // Unknown codes open nothing. Each known code sets exactly one of intent or fragment.
        switch (code) {
            case "LUCKY_SHARKE":
                intent = new Intent(getActivity(), ActivityLuckyDraw.class);
                break;
            case "XBOX_GAME":
                intent = new Intent(getActivity(), ActivityXbox.class);
                break;
            case "U_MONEY":
                fragment = new FrgmtTabUmoney();
                break;
            case "UCARE":
                fragment = new FrgmtPrivilegeMemberInfoMenu();
                break;
            case "INVITE_FRIEND":
                fragment = new FrgmtInviteTabs();
                break;
        }
        // Known codes start an activity directly through the intent, or push a fragment through
        // openFragment.
        if (intent != null) {
            startActivity(intent);
        } else if (fragment != null) {
            openFragment(fragment);
        }
    }

    /**
     * Marks every loaded notification read locally and rebinds the list before telling the server
     * through wsMarkAllAsRead. The empty callback means the server result is never acted on.
     */
    protected void mark_all_read() {
        List<ModelNotification> notifications = adapter.getNotifications();
        for (ModelNotification notification : notifications) {
            notification.isRead = 1;
        }
        adapter.setNotifications(notifications);
        HashMap<String, Object> params = new HashMap<>();
        params.put("isdn", appSession.getIsdn());
        requestObject("wsMarkAllAsRead", params, Object.class,
                (success, result) -> {
                }, false);
    }

    // ----------------------------------------------------------------
    // Lifecycle
    // ----------------------------------------------------------------

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A retained rootView is returned as it is, skipping re-inflation, binding and the initial
        // load.
        if (rootView != null) return rootView;
        View view = inflater.inflate(R.layout.frgmt_notification, container, false);
        // Binding must come before initViews, since initViews ends in reloadData, and onResume's
        // selectTab uses the bound tab views.
        ButterKnife.bind(this, view);
        initViews(view);
        return view;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews(View view) {
        linearEmpty = view.findViewById(R.id.linear_empty);

        // The reload button shows the list again and refetches the current tab.
        btnReload = view.findViewById(R.id.btn_reload);
        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showList();
                reloadData();
            }
        });
        recyclerView = view.findViewById(R.id.recycleview_noti);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(true);

        // Setup SwipeRefreshLayout
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Guests only get the spinner stopped, because no request is sent. For everyone
                // else the list is cleared first, and loadNotifications then installs a fresh
                // adapter.
                if (appSession.isGuest) {
                    swipeRefreshLayout.setRefreshing(false);
                    return;
                }
                adapter.clear();
                loadNotifications();
            }
        });

        // Initial fetch, for type 2 unless a tab was already clicked.
        reloadData();
    }

    @Override
    public void onResume() {
        // Re-highlights the tab matching currentTab each time the fragment resumes; currentTab 4,
        // for example, selects index 3.
        super.onResume();
        setBottomBarVisible(true);
        selectTab(currentTab - 1);
    }
}
