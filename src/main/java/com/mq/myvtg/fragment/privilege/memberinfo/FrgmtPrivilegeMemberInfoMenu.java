/*
 * Shows the loyalty membership screen: the subscriber's name and number, the current tier with its
 * expiry date, accumulated points, progress toward the next tier, a menu of member options and two
 * gift-history tabs. onCreateView shows a loading dialog and fires four independent requests.
 * Their callbacks fill the views and share state through currentRank, rankDefines and the
 * activity-scoped UmoneyViewModel, whose fee receives the accumulated points. Responses can arrive
 * in any order, so the rank, points and rank-definition callbacks each re-run
 * updateBenefitProgress once rankDefines is non-empty.
 */
package com.mq.myvtg.fragment.privilege.memberinfo;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.mq.myvtg.UmoneyViewModel;
import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.base.MyVTGApp;
import com.mq.myvtg.fragment.privilege.FrgmtHisGift;
import com.mq.myvtg.fragment.privilege.FrgmtHisTelecom;
import com.mq.myvtg.fragment.privilege.FrgmtPointHistory;
import com.mq.myvtg.model.ModelSubMainInfo;
import com.mq.myvtg.model.privilege.ModelLoyaltyGetAccPt;
import com.mq.myvtg.model.privilege.ModelPrivilegeListRankDefine;
import com.mq.myvtg.model.privilege.ModelPrivilegeRanking;
import com.mq.myvtg.privilege.adapter.MenuAdapter;
import com.mq.myvtg.util.AnalyticsTracker;
import com.mq.myvtg.util.AppUiHelper;
import com.mq.myvtg.util.BitmapUtils;
import com.mq.myvtg.util.DateUtils;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.Logger;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.telnemex.app.myunitel.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class FrgmtPrivilegeMemberInfoMenu extends BaseFragment {
    RecyclerView recyclerView;

    /**
     * Built once, after a delay, in onActivityCreated; the null check there stops a second adapter
     * being created when the fragment is re-attached.
     */
    private MenuAdapter adapter;

    View card;

    TextView
            name, isdn, expired_time, lbl_member, lbl_need_point, lbl_welcome, lbl_bronze, lbl_silver, lbl_gold, lbl_platinum,
            lbl_benefit, lbl_progress, description
    ;

    ImageView img_welcome, img_bronze, img_silver, img_gold, img_platinum;

    ProgressBar progressBar;

    /**
     * Holds the name of the tier above the member's current one and feeds the "move up to" text.
     * It stays empty until the rank response arrives, and the Diamond branch never assigns it.
     */
    private String currentRank = "";
    /**
     * Null until the rank-definition response arrives, then kept sorted. updateBenefitProgress
     * reads index 0 as the lowest tier and the last index as the top tier, so every caller first
     * checks that it is non-null and non-empty.
     */
    private List<ModelPrivilegeListRankDefine.RankDefine> rankDefines;

    /**
     * Sums the account's point entries by type, shows the type 1 total and publishes both totals
     * to the UmoneyViewModel.
     */
    private void loadAccountPoints() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("isdn", appSession.getIsdn());

        requestObject("wsLoyaltyGetAccountPointInfo", params, ModelLoyaltyGetAccPt.class, new ResponseCallback() {
            @Override
            public void onResponse(boolean success, Object data) {
                if (success) {
                    try {
                        ModelLoyaltyGetAccPt modelGetAccountPointInfo = (ModelLoyaltyGetAccPt) data;

                        if (modelGetAccountPointInfo == null)
                            return;

                        long accPoint = 0;
                        long umoneyPoint = 0;

                        // Type 1 entries count as accumulated points and type 2 entries as Umoney
                        // points; other types are ignored. For example, entries (1,300), (2,50)
                        // and (1,200) give accPoint 500 and umoneyPoint 50.
                        for (ModelLoyaltyGetAccPt.ModelAccPt accPt : modelGetAccountPointInfo.listAccountPoint) {
                            if (accPt.pointType == 1)
                                accPoint += accPt.pointValue;
                            else if (accPt.pointType == 2)
                                umoneyPoint += accPt.pointValue;
                        }

                        lbl_progress.setText(DialogUtils.formatNumber(getContext(), accPoint) + " " + getString(R.string.ranking_pt));

                        ViewModelProviders.of(getActivity()).get(UmoneyViewModel.class).setFee(accPoint);

                        ViewModelProviders.of(getActivity()).get(UmoneyViewModel.class).setAmount(umoneyPoint);

                        // Points can arrive before the rank definitions; in that case this is
                        // skipped, and loadRankDefines later runs the update with the fee stored
                        // here.
                        if (rankDefines != null && rankDefines.size() > 0) {
                            updateBenefitProgress(ViewModelProviders.of(getActivity()).get(UmoneyViewModel.class).getFee());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }, false);
    }

    private void loadRankDefines() {
        requestObject("wsLoyaltyGetRankDefineInfo", null, ModelPrivilegeListRankDefine.class, new ResponseCallback() {
            @Override
            public void onResponse(boolean success, Object data) {
                try {
                    // Hiding happens before the success check, so the dialog shown in onCreateView
                    // is dismissed even on failure or an empty list; no other callback hides it.
                    DialogUtils.hideLoading();
                    if (!success)
                        return;

                    ModelPrivilegeListRankDefine modelDefine = (ModelPrivilegeListRankDefine) data;

                    if (modelDefine == null || modelDefine.listRankDefine == null || modelDefine.listRankDefine.size() <= 0)
                        return;

                    // Sorting uses RankDefine's natural ordering, which the index-based tier
                    // lookup in updateBenefitProgress depends on.
                    Collections.sort(modelDefine.listRankDefine);
                    rankDefines = modelDefine.listRankDefine;

                    if (rankDefines != null && rankDefines.size() > 0) {
                        updateBenefitProgress(ViewModelProviders.of(getActivity()).get(UmoneyViewModel.class).getFee());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void loadAccountRank() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("isdn", appSession.getIsdn());

        // The session flag is set each time a rank request is issued, before its response is
        // known.
        appSession.rankNeedsRefresh = true;

        requestObject("wsLoyaltyGetAccountRankInfo", params, ModelPrivilegeRanking.class, new ResponseCallback() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(boolean success, Object data) {
                if (success) {
                    try {
                        ModelPrivilegeRanking modelPrivilegeRanking = (ModelPrivilegeRanking) data;
                        if (modelPrivilegeRanking == null)
                            return;
                        // endDate arrives as yyyy-MM-dd and is shown as dd/MM/yyyy; an empty value
                        // leaves the expiry text as it was.
                        if (!TextUtils.isEmpty(modelPrivilegeRanking.accountRankDTO.endDate)) {
                            String date = DateUtils.convertDateFormat(modelPrivilegeRanking.accountRankDTO.endDate,
                                    "yyyy-MM-dd",
                                    "dd/MM/yyyy");
                            expired_time.setText(date);
                        }

                        // Maps the reported rank to a tier index (0 to 4) for the highlights, to a
                        // card background and to the next tier's name: Loyal to Titan, Titan to
                        // Silver, Silver to Gold and Gold to Diamond. A name matching no branch
                        // changes none of these.
                        if ("Loyal".equalsIgnoreCase(modelPrivilegeRanking.accountRankDTO.rankName)) {
                            currentRank = "Titan";
                            highlightTierLabel(0);
                            highlightTierImage(0);
                            card.setBackgroundResource(R.drawable.bg_card_ucare_welcome);
                            // For Loyal, the date set just above is replaced by the "unlimited"
                            // string.
                            String date = getString(R.string.unlimited);
                            expired_time.setText(date);
                        } else if ("Titan".equalsIgnoreCase(modelPrivilegeRanking.accountRankDTO.rankName)) {
                            currentRank = "Silver";
                            highlightTierLabel(1);
                            highlightTierImage(1);
                            card.setBackgroundResource(R.drawable.bg_card_ucare_bronze);
                        } else if ("Silver".equalsIgnoreCase(modelPrivilegeRanking.accountRankDTO.rankName)) {
                            currentRank = "Gold";
                            highlightTierLabel(2);
                            highlightTierImage(2);
                            card.setBackgroundResource(R.drawable.bg_card_ucare_silver);
                        } else if ("Gold".equalsIgnoreCase(modelPrivilegeRanking.accountRankDTO.rankName)) {
                            currentRank = "Diamond";
                            highlightTierLabel(3);
                            highlightTierImage(3);
                            card.setBackgroundResource(R.drawable.bg_card_ucare_gold);
                        } else if ("Diamond".equalsIgnoreCase(modelPrivilegeRanking.accountRankDTO.rankName)) {
                            highlightTierLabel(4);
                            highlightTierImage(4);
                            card.setBackgroundResource(R.drawable.bg_card_ucare_platinum);
                        }
                        lbl_member.setText(getString(R.string.your_rank_member) + ": " + BitmapUtils.getMemberTierName(getContext(), modelPrivilegeRanking.accountRankDTO.rankName));
                        // Publishes the rank name as the title and the reformatted end date as the
                        // subscriberId in the activity-scoped ViewModel.
                        ViewModelProviders.of(getActivity()).get(UmoneyViewModel.class).setTitle(modelPrivilegeRanking.accountRankDTO.rankName);
                        ViewModelProviders.of(getActivity()).get(UmoneyViewModel.class).setSubscriberId(DateUtils.convertDateFormat(modelPrivilegeRanking.accountRankDTO.endDate, "yyyy-MM-dd", "dd/MM/yyyy"));

                        ViewModelProviders.of(getActivity()).get(UmoneyViewModel.class).setTitle(modelPrivilegeRanking.accountRankDTO.rankName);

                        ViewModelProviders.of(getActivity()).get(UmoneyViewModel.class).setSubscriberId(DateUtils.convertDateFormat(modelPrivilegeRanking.accountRankDTO.endDate, "yyyy-MM-dd", "dd/MM/yyyy"));


                        if (rankDefines != null && rankDefines.size() > 0) {
                            updateBenefitProgress(ViewModelProviders.of(getActivity()).get(UmoneyViewModel.class).getFee());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }, false);
    }

    /**
     * The response is handed to onSubMainInfoResult, which caches it and shows the subscriber's
     * name.
     */
    private void loadSubMainInfo() {
        requestObject("wsGetSubMainInfo", null, ModelSubMainInfo.class, new ResponseCallback() {
            @Override
            public void onResponse(boolean success, Object data) {
                onSubMainInfoResult(success, (ModelSubMainInfo) data);
            }
        }, false);
    }

    /**
     * Finds the tier whose half-open range [minPoint, maxPoint) holds the points. It shows how
     * many points remain to the next tier, that tier's description and the percentage of the range
     * covered.
     */
    private void updateBenefitProgress(long points) {
        // Zero or negative points show the first tier's full maxPoint as the amount still needed;
        // the progress bar is left untouched.
        if (points <= 0) {
            lbl_benefit.setText(Html.fromHtml(getString(R.string.accumulate) + " <font color = \"#f47920\"> " + DialogUtils.formatNumber(getContext(), rankDefines.get(0).maxPoint) + "</font> "
                    + getString(R.string.pt_move_up_to) + " " + BitmapUtils.getMemberLabel(getContext(), currentRank)));
            lbl_benefit.setVisibility(View.VISIBLE);
            description.setText(rankDefines.get(0).description);
            return;
        }
        for (int i = 0; i < rankDefines.size(); i++) {
            // The last index is reached only when no lower tier's range matched, so the top tier's
            // description is shown with a full bar and lbl_benefit keeps its previous text.
            if (i == rankDefines.size() - 1) {
                description.setText(rankDefines.get(i).description);
                progressBar.setProgress(100);
            } else {
                if (rankDefines.get(i).minPoint <= points && points < rankDefines.get(i).maxPoint) {
                    // From API 24 the flagged fromHtml overload is used; older devices only have
                    // the single-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        lbl_benefit.setText(Html.fromHtml(getString(R.string.accumulate) + " <font color = \"#f47920\">" + DialogUtils.formatNumber(getContext(), rankDefines.get(i).maxPoint - points) + "</font> "
                                + getString(R.string.pt_move_up_to) + " " + BitmapUtils.getMemberLabel(getContext(), currentRank),
                                Html.FROM_HTML_MODE_COMPACT | Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM));
                    } else {
                        lbl_benefit.setText(Html.fromHtml(getString(R.string.accumulate) + " <font color = \"#f47920\">" + DialogUtils.formatNumber(getContext(), rankDefines.get(i).maxPoint - points) + " </font>"
                                + getString(R.string.pt_move_up_to) + " " + BitmapUtils.getMemberLabel(getContext(), currentRank)));
                    }
                    lbl_benefit.setVisibility(View.VISIBLE);
                    description.setText(rankDefines.get(i).description);
                    // Example: minPoint 1000, maxPoint 5000 and points 2000 give (2000 - 1000) /
                    // 4000 * 100 = 25. The range check above guarantees maxPoint > minPoint, so
                    // the divisor is never zero.
                    float percent = (float) (points - rankDefines.get(i).minPoint) / (rankDefines.get(i).maxPoint - rankDefines.get(i).minPoint) * 100;
                    progressBar.setProgress((int) percent);
                    return;
                }
            }
        }
    }

    private void showSubMainInfo(ModelSubMainInfo model) {
        if (model == null)
            return;
        Logger.logDebug(logTag, model.toString());

        // The model is kept on the shared session as well as being shown.
        appSession.subMainInfo = model;
        name.setText(model.name);
    }

    /**
     * Xử lý hiển thị lỗi nếu không tải được thông tin thuê bao
     */
    private void onSubMainInfoResult(boolean isSuccess, ModelSubMainInfo info) {
        // On success with a null body the error is shown, and showSubMainInfo then returns at its
        // own null check. An exception thrown by saveToCache is swallowed, and the name is still
        // shown.
        if (!isSuccess) {
            DialogUtils.showMessage(getActivity(), MyVTGApp.getInstance().getString(R.string.noti_get_config_error_new));
        } else {
            try {
                if (info != null) {
                    info.saveToCache(getActivity());
                } else {
                    DialogUtils.showMessage(getActivity(), MyVTGApp.getInstance().getString(R.string.noti_get_config_error_new));
                }
            } catch (Exception e) {
            }
            showSubMainInfo(info);
        }
    }

    /**
     * Indexes 0 to 4 match the welcome, bronze, silver, gold and platinum labels. An index outside
     * that range turns every label gray.
     */
    private void highlightTierLabel(int selectedIndex) {
        TextView[] labels = {lbl_welcome, lbl_bronze, lbl_silver, lbl_gold, lbl_platinum};
        for (int i = 0; i < labels.length; i++) {
            if (i == selectedIndex) {
                labels[i].setTextColor(getResources().getColor(R.color.textColor_faceid_Login));
            } else {
                labels[i].setTextColor(getResources().getColor(R.color.gray));
            }
        }
    }

    private void highlightTierImage(int selectedIndex) {
        ImageView[] images = {img_welcome, img_bronze, img_silver, img_gold, img_platinum};
        for (int i = 0; i < images.length; i++) {
            if (i == selectedIndex) {
                images[i].setAlpha(1f);
            } else {
                images[i].setAlpha(0.5f);
            }
        }
    }

    /**
     * Mở các option theo thành viên.
     */
    private void openMenuItem(int menuItemId) {
        // Menu items are identified by their title string resource ids. Any id not listed returns
        // early, so openFragment never receives null.
        BaseFragment fragment = null;
        // The two nested switches act as one lookup: only the rank-history id is matched by the
        // outer switch, and every other id falls into the inner one.
        switch (menuItemId) {
            case R.string.privilege_member_info_item_history_rank:
                fragment = new FrgmtPrivilegeMemberInfoHistoryRank();
                break;
            default:
                switch (menuItemId) {
                    case R.string.privilege_member_info_item_info:
                        fragment = new PrivilegeMemberInfoScoreFragment();
                        break;
                    case R.string.privilege_member_info_item_history_update:
                        fragment = new PrivilegeMemberInfoHistoryUpdateFragment();
                        break;
                    case R.string.privilege_member_info_item_history_add:
                        fragment = new PrivilegeMemberInfoHistoryAddFragment();
                        break;
                    case R.string.point_history:
                        fragment = new FrgmtPointHistory();
                        break;
                    default:
                        return;
                }
        }
        openFragment(fragment);
    }

    private void setupRecyclerView(View v) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Returning false hides the keyboard without consuming the touch, so scrolling and item
        // clicks still work.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftKeyboard();
                return false;
            }
        });
    }

    /*
     * Phương thức toàn diện của vòng đời Android
     */

    @Override
    protected String getTitle() {
        return getString(R.string.privilege_member_info_item_info);
    }

    @Override
    protected boolean shouldShowHeader() {
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is built 230 ms later on this thread's Handler. If the fragment has detached
        // by then, getResources() throws IllegalStateException, which the empty catch drops.
        if (adapter == null) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    try {
                        adapter = new MenuAdapter(getActivity(), new MenuAdapter.MenuClickListener() {

                            @Override
                            public void onMenuClick(int menuItemId) {
                                openMenuItem(menuItemId);

                            }
                        }, getResources());
                        recyclerView.setAdapter(adapter);
                    } catch (Exception e) {
                    }
                }
            }, 230L);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /**
         * Tránh khởi tạo lặp lại.
         */
        if (rootView != null) {
            // A view that already exists is returned as is, so the requests and tabs below are not
            // set up again.
            return rootView;
        }
        View v = inflater.inflate(R.layout.frgmt_privile_member_info_menu, container, false);
        setupHeader(v);
        // Binding must come before setupRecyclerView and the loads, because they and their
        // callbacks use the bound view fields.
        ButterKnife.bind(this, v);
        setupRecyclerView(v);

        // Only the loadRankDefines callback dismisses this dialog.
        DialogUtils.showLoading(getContext());
        loadSubMainInfo();
        loadAccountRank();
        loadAccountPoints();
        loadRankDefines();

        if (appSession != null) {
            isdn.setText(appSession.getIsdn());
        }

        // The child fragment manager nests the two history tabs inside this fragment's lifecycle.
        FragmentManager fm = getChildFragmentManager();
        com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems.Creator creator = com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems.with(getContext());
        creator.add(R.string.hist_partner_gift, FrgmtHisGift.class);
        creator.add(R.string.hist_telecom_gift, FrgmtHisTelecom.class);
        com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems pages = creator.create();
        com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter pagerAdapter = new com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter(fm, pages);
        ViewPager pager = v.findViewById(R.id.viewpager);
        pager.setAdapter(pagerAdapter);
        SmartTabLayout smartTab = v.findViewById(R.id.viewpagertab);
        smartTab.setViewPager(pager);
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When a tab click set the shared flag, the menu list scrolls back to the top; the
        // child-count check skips lists with no items yet.
        if (AppUiHelper.tabClicked && recyclerView != null && recyclerView.getChildCount() > 0) {
            recyclerView.scrollToPosition(0);
        }

        // Padding is refreshed on every resume, and the screen is reported to analytics under the
        // name "Utilities".
        AppUiHelper.updateHeaderPadding(recyclerView, headerView);
        AnalyticsTracker.trackScreen("Utilities");

    }

}
