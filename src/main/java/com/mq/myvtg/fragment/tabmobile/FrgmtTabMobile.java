/*
 * Home-tab fragment that shows the signed-in subscriber's name, plan, balances, remaining data and
 * the balance fetched by wsGetUMoney, and routes taps on its tiles to other screens. onCreateView
 * inflates the layout once, binds views, fills them from cached models and, for non-guests, starts
 * the requests; wsGetSubMainInfo's callback then chains wsGetSubAccountInfo and
 * wsUpdateDeviceToken. Taps on most views share one listener that stops the refresh spinner and
 * then routes by view id in onFunctionClicked. Each onResume restarts banner auto-scroll, reloads
 * the unread count and, after short delays, acts on a notification stored in shared preferences
 * and may show a random image popup. A failed wsGetUMoney response starts a background thread that
 * keeps posting arrow animations to the UI thread until the umoneyArrowThread field stops pointing
 * at it.
 */
package com.mq.myvtg.fragment.tabmobile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.imbryk.viewPager.LoopViewPagerCustomDuration;
import com.mq.myvtg.UmoneyViewModel;
import com.mq.myvtg.activity.ActivityLuckyDraw;
import com.mq.myvtg.activity.ActivityMain;
import com.mq.myvtg.activity.ActivityXbox;
import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.base.MyVTGApp;
import com.mq.myvtg.fragment.FrgmtWebView;
import com.mq.myvtg.fragment.account.FrgmtLoginNew;
import com.mq.myvtg.fragment.account.FrgmtPolicy;
import com.mq.myvtg.fragment.purchase.AppListFragment;
import com.mq.myvtg.fragment.purchase.ChargeDetailFragment;
import com.mq.myvtg.fragment.purchase.DataPackageFragment;
import com.mq.myvtg.fragment.purchase.FindStoreFragment;
import com.mq.myvtg.fragment.purchase.RechargeFragment;
import com.mq.myvtg.fragment.purchase.SimChangeFragment;
import com.mq.myvtg.fragment.purchase.SpecialOfferFragment;
import com.mq.myvtg.fragment.purchase.UtilitiesFragment;
import com.mq.myvtg.fragment.privilege.memberinfo.FrgmtPrivilegeMemberInfoMenu;
import com.mq.myvtg.fragment.services.FrgmtServices;
import com.mq.myvtg.fragment.services.ServiceDetailFragment;
import com.mq.myvtg.fragment.services.ServiceListFragment;
import com.mq.myvtg.fragment.services.buysim.BuySimNumberFragment;
import com.mq.myvtg.fragment.tabmobile.advance.AirtimeFragment;
import com.mq.myvtg.fragment.tabmobile.change_pre_pos.FrgmtPkgTransfer;
import com.mq.myvtg.fragment.tabmobile.change_pre_pos.ImageUploadWebFragment;
import com.mq.myvtg.fragment.tabmobile.do_it_yourself.FrgmtDoItYourself;
import com.mq.myvtg.fragment.tabmore.CustomerInfoFragment;
import com.mq.myvtg.fragment.tabmore.MoreOffersFragment;
import com.mq.myvtg.fragment.tabmore.NewsDetailFragment;
import com.mq.myvtg.fragment.tabmore.NewsFragment;
import com.mq.myvtg.fragment.tabmore.invite_install.FrgmtInviteTabs;
import com.mq.myvtg.fragment.tabnotification.FrgmtNotificationDetail;
import com.mq.myvtg.fragment.tabnotification.FrgmtTabNotifications;
import com.mq.myvtg.fragment.tabumoney.FrgmtTabUmoney;
import com.mq.myvtg.config.AppConfigManager;
import com.mq.myvtg.event.EventTracker;
import com.mq.myvtg.util.AnalyticsTracker;
import com.mq.myvtg.util.BitmapUtils;
import com.mq.myvtg.util.DebouncedClickListener;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.DraggableTouchListener;
import com.mq.myvtg.util.FunctionItem;
import com.mq.myvtg.util.Logger;
import com.mq.myvtg.util.PressAnimationTouchListener;
import com.mq.myvtg.util.SharedPrefs;
import com.mq.myvtg.model.ModelHotNews;
import com.mq.myvtg.model.ModelNews;
import com.mq.myvtg.model.ModelNotiNotRead;
import com.mq.myvtg.model.ModelPopUp;
import com.mq.myvtg.model.ModelServiceItem;
import com.mq.myvtg.model.ModelSubAccountInfo;
import com.mq.myvtg.model.ModelSubMainInfo;
import com.mq.myvtg.model.ModelUMoney;
import com.mq.myvtg.model.newshakemodel.ModelGetSubType;
import com.telnemex.app.myunitel.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class FrgmtTabMobile extends BaseFragment {

    /**
     * Banner pager moved by autoScrollRunnable; its current item is also used as the index into
     * hotNewsList when the see-all button is tapped.
     */
    private LoopViewPagerCustomDuration bannerPager;
    private TextView accountLabel;
    private TextView promoLabel;
    private TextView dataLabel;

    /**
     * Code of the language last applied by setLanguage; null until the first call, so that first
     * call always applies its language.
     */
    private String currentLanguage = null;

    private TextView notiUnreadText;
    private TextView mainPackageText;
    private TextView mainAccountText;
    private TextView promoAccountText;
    private TextView dataRemainingText;
    private TextView mainAccountUnitText;
    private TextView promoAccountUnitText;
    private TextView userNameText;
    private TextView subTypeText;

    private ImageView avatarImage;
    private ImageView buyMoreDataImage;
    private View dataPrView;

    /**
     * Filled by initFunctionItems with twelve id triples (view, icon, label). onCreateView returns
     * early once rootView exists, so this list is filled only once per fragment instance.
     */
    private final List<FunctionItem> functionItems = new ArrayList<>();

    private ImageView eyeToggleImage;
    /**
     * Looked up by the banner's current item in the btn_see_all branch, so it must hold an entry
     * for every banner page.
     */
    private List<ModelHotNews> hotNewsList = new ArrayList<>();
    private Button rechargeButton;
    private Button chargeHistButton;

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the fragment.
     */
    private final Handler handler = new Handler();
    /**
     * Moves the banner one page forward and wraps from the last page to the first: with 3 pages,
     * item 2 goes to 0 and item 0 goes to 1.
     */
    private final Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            int currentPosition = bannerPager.getCurrentItem();

            // getAdapter() must be non-null here, so the pager needs its adapter before the first
            // delayed run.
            if (currentPosition == bannerPager.getAdapter().getCount() - 1) {
                currentPosition = 0;
            } else {
                currentPosition++;
            }

            bannerPager.setCurrentItem(currentPosition, true);
        }
    };

    /**
     * Chooses the two balance labels and the recharge button text by prepaid versus postpaid; the
     * charge-history button text is the same for both. rechargeButton and chargeHistButton must be
     * bound before this runs.
     */
    private void updateAccountLabels() {
        if (appSession.isPrepaid()) {
            accountLabel.setText(R.string.main_acct);
            promoLabel.setText(R.string.promotion_account);
            rechargeButton.setText(R.string.label_util_item_napcuoc);
        } else {
            accountLabel.setText(R.string.label_tra_sau_tk_chinh);
            promoLabel.setText(R.string.label_tra_sau_tk_km);
            rechargeButton.setText(R.string.payment);
        }

        chargeHistButton.setText(R.string.label_util_item_tracuoc);
    }

    /**
     * Requests the unread-notification count. A non-zero count shows the badge with the server's
     * string unchanged, zero hides the badge, and a failed result leaves the badge as it was.
     */
    private void loadNotificationCount() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("isdn", appSession.getIsdn());
        map.put("language", appSession.language);
        requestObject("wsGetNumOfNotifyNotRead", map, ModelNotiNotRead.class, new ResponseCallback() {
            @Override
            public void onResponse(boolean result, Object object) {
                DialogUtils.hideLoading();
                if (result) {
                    ModelNotiNotRead model = (ModelNotiNotRead) object;
                    // Integer.parseInt throws NumberFormatException if the count is empty or not
                    // numeric.
                    if (Integer.parseInt(model.numOfNotifyNotRead) != 0) {
                        notiUnreadText.setVisibility(View.VISIBLE);
                        notiUnreadText.setText(model.numOfNotifyNotRead);
                    } else {
                        notiUnreadText.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Fetches image popups unless KEY_SHOW_POPUP has been stored as false (it defaults to true;
     * hidePopup writes false after the user ticks the checkbox). Only a non-null response is used,
     * and one popup is shown only while the home tab is selected and its image URL is valid.
     */
    private void loadImagePopup() {
        boolean isShow = SharedPrefs.getBoolean(getContext(), "KEY_SHOW_POPUP", true);
        if (!isShow) return;
        HashMap<String, Object> map = new HashMap<>();
        map.put("isdn", appSession.getIsdn());
        map.put("language", BitmapUtils.getCurrentLang(getActivity()));
        requestList("wsGetImgPopup", map, ModelPopUp.class, new ResponseCallback() {

            @Override
            public void onResponse(boolean result, Object object) {
                DialogUtils.hideLoading();
                // Only a null object is checked here, not the result flag, so any list the request
                // returns is used.
                if (object != null) {
                    // Copies the response into a fresh list before picking one entry from it.
                    List<ModelPopUp> lstPopup = new ArrayList<>();
                    lstPopup.addAll((List<ModelPopUp>) object);
                    if (ActivityMain.isHomeSelected && !lstPopup.isEmpty()) {
                        ModelPopUp popUp = pickRandomPopup(lstPopup);
                        // A popup whose imgUrl fails URLUtil.isValidUrl is dropped without trying
                        // another entry.
                        if (URLUtil.isValidUrl(popUp.imgUrl)) {
                            // imgUrl is passed twice: once as the image to load and once as the
                            // icon for a type-2 service screen.
                            showGuidePopup(popUp.imgUrl, popUp.serviceCode, popUp.imgUrl, popUp.name, popUp.id, popUp.popupType, popUp.urlLink);
                        }
                    }
                }
            }

        });

    }

    /**
     * nextInt(size) gives an index from 0 to size-1, so with three popups each has a one-in-three
     * chance. An empty list would throw IllegalArgumentException, which the caller prevents by
     * checking isEmpty first.
     */
    private ModelPopUp pickRandomPopup(List<ModelPopUp> lstPopup) {
        return lstPopup.get(new Random().nextInt(lstPopup.size()));
    }

    /**
     * Requests balances and data for the session's subscriber type. Success with a model saves it
     * to cache and shows it. Success with a null model stops the spinner, shows the config error
     * and ends the session. A failed result changes nothing on screen.
     */
    private void loadSubAccountInfo() {
        if (appSession == null) {
            return;
        }
        Log.e("getSubAccountInfo", "running!");
        HashMap<String, Object> map = new HashMap<>();
        map.put("subType", appSession.getSubType());
        requestObject("wsGetSubAccountInfo", map, ModelSubAccountInfo.class, new ResponseCallback() {
            @Override
            public void onResponse(boolean result, Object object) {
                if (result) {
                    if (object != null) {
                        ModelSubAccountInfo subAccountInfo = (ModelSubAccountInfo) object;
                        // The model is cached before it is shown, so the next first-time
                        // onCreateView can fill the screen from loadFromCache without waiting for
                        // the network.
                        subAccountInfo.saveToCache(getActivity());
                        showSubAccountInfo(subAccountInfo, true);
                    } else {
                        swipeRefresh.setRefreshing(false);
                        DialogUtils.showMessage(getActivity(), MyVTGApp.getInstance().getString(R.string.noti_get_config_error_new));
                        onSessionExpired();
                    }
                }
            }
        });
    }

    /**
     * Turns the spinner on and requests wsGetSubMainInfo with no parameters; onMainInfoLoaded
     * handles the result and also starts the next two requests.
     */
    private void loadSubMainInfo() {
        swipeRefresh.setRefreshing(true);
        requestObject("wsGetSubMainInfo", null, ModelSubMainInfo.class, new ResponseCallback() {
            @Override
            public void onResponse(boolean result, Object object) {
                onMainInfoLoaded(result, (ModelSubMainInfo) object);
            }
        });
    }

    /**
     * Requests the wsGetUMoney balance. A successful non-null reply shows it and records IS_MONEY
     * as "1". Anything else hands over to hideUmoneyWithAnimation, which records "0" and shows the
     * register view.
     */
    private void loadUMoney() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("isdn", appSession.getIsdn());
        map.put("language", appSession.language);
        requestObject("wsGetUMoney", map, ModelUMoney.class, new ApiListCallback() {
            @Override
            public void onResponse(boolean success, Object object) {
                DialogUtils.hideLoading();
                if (success && object != null) {
                    SharedPrefs.putString(getContext(), "IS_MONEY", "1");
                    // Clearing this volatile field ends the arrow loop thread, whose while
                    // condition checks that the field still points at itself.
                    umoneyArrowThread = null;
                    // The views are swapped back only when the register view is visible, that is,
                    // after an earlier failure; otherwise their visibility is left as it is.
                    if (registerNowView.getVisibility() == View.VISIBLE) {
                        registerNowView.setVisibility(View.GONE);
                        umoneyText.setVisibility(View.VISIBLE);
                        umoneyUnitText.setVisibility(View.VISIBLE);
                        eyeToggleImage.setVisibility(View.VISIBLE);
                        eyeToggleImage.setImageResource(R.drawable.ic_eye);
                    }
                    ModelUMoney model = (ModelUMoney) object;
                    umoneyText.setTextSize(20.0F);
                    // Drops ".00" so "12500.00" shows as "12500", while "12500.50" stays
                    // unchanged.
                    umoneyText.setText(model.eMoneyValue.replace(".00", ""));
                    umoneyUnitText.setText(getString(R.string.currency_unit));
                    // custType goes into the activity-scoped UmoneyViewModel;
                    // handlePendingNotification later reads it back for the service-detail screen.
                    ViewModelProviders.of(getActivity()).get(UmoneyViewModel.class).setCustType(model.custType);
                    // Removes any click handler on the balance area once a balance is shown.
                    umoneyLayout.setOnClickListener(null);
                } else {
                    hideUmoneyWithAnimation();
                }
            }
        });
    }

    /**
     * The ids jump from 08 to 10, so there is no entry for a ninth tile.
     */
    private void initFunctionItems() {
        functionItems.add(new FunctionItem(R.id.funct_01, R.id.funct_01_icon, R.id.funct_01_label));
        functionItems.add(new FunctionItem(R.id.funct_02, R.id.funct_02_icon, R.id.funct_02_label));
        functionItems.add(new FunctionItem(R.id.funct_03, R.id.funct_03_icon, R.id.funct_03_label));
        functionItems.add(new FunctionItem(R.id.funct_04, R.id.funct_04_icon, R.id.funct_04_label));
        functionItems.add(new FunctionItem(R.id.funct_05, R.id.funct_05_icon, R.id.funct_05_label));
        functionItems.add(new FunctionItem(R.id.funct_06, R.id.funct_06_icon, R.id.funct_06_label));
        functionItems.add(new FunctionItem(R.id.funct_07, R.id.funct_07_icon, R.id.funct_07_label));
        functionItems.add(new FunctionItem(R.id.funct_08, R.id.funct_08_icon, R.id.funct_08_label));

        functionItems.add(new FunctionItem(R.id.funct_10, R.id.funct_10_icon, R.id.funct_10_label));
        functionItems.add(new FunctionItem(R.id.funct_11, R.id.funct_11_icon, R.id.funct_11_label));

        functionItems.add(new FunctionItem(R.id.funct_12, R.id.funct_12_icon, R.id.funct_12_label));
        functionItems.add(new FunctionItem(R.id.funct_13, R.id.funct_13_icon, R.id.funct_13_label));
    }

    /**
     * Binds the three label fields that updateAccountLabels and showSubAccountInfo write to.
     * onCreateView calls this before it shows cached account info.
     */
    private void initLabels() {
        TextView funct01Label = rootView.findViewById(R.id.funct_01_label);
        TextView funct02Label = rootView.findViewById(R.id.funct_02_label);
        TextView funct03Label = rootView.findViewById(R.id.funct_03_label);
        TextView funct04Label = rootView.findViewById(R.id.funct_04_label);
        TextView funct05Label = rootView.findViewById(R.id.funct_05_label);
        TextView funct06Label = rootView.findViewById(R.id.funct_06_label);
        TextView funct07Label = rootView.findViewById(R.id.funct_07_label);
        TextView funct08Label = rootView.findViewById(R.id.funct_08_label);
        TextView funct10Label = rootView.findViewById(R.id.funct_10_label);
        TextView funct13Label = rootView.findViewById(R.id.funct_13_label);

        accountLabel = rootView.findViewById(R.id.label_tk_chinh);
        promoLabel = rootView.findViewById(R.id.label_tk_km);
        dataLabel = rootView.findViewById(R.id.label_data_con_lai);
    }

    /**
     * Removes any pending run before posting again, so repeated resumes do not stack runs. A post
     * happens only when the banner has more than one page, after 2000 ms.
     */
    private void startAutoScroll() {
        if (handler == null) return;
        if (bannerPager == null) return;
        if (autoScrollRunnable == null) return;
        handler.removeCallbacks(autoScrollRunnable);
        if (bannerPager.getAdapter().getCount() > 1)
            handler.postDelayed(autoScrollRunnable, 2000L);
    }

    /**
     * Reads the notification stored in shared preferences, logs a click if it has an id, maps its
     * type to a screen, and then deletes the service code, type and id keys. Because of that
     * deletion, the next resume reads "" for the type, maps it to -1 and opens nothing.
     */
    private void handlePendingNotification() {
        String title = SharedPrefs.getString(getActivity(), "KEY_TITLE", "");
        String img = SharedPrefs.getString(getActivity(), "KEY_IMAGE", "");
        String content = SharedPrefs.getString(getActivity(), "KEY_BODY_DETAIL", "");
        String serviceCode = SharedPrefs.getString(getActivity(), "KEY_SERVICE_CODE", "");
        String notiType = SharedPrefs.getString(getActivity(), "KEY_NOTI_TYPE", "");
        // The id read here defaults to "", which logNotificationClick ignores.
        logNotificationClick(SharedPrefs.getString(getActivity(), "KEY_NOTI_ID", ""));
        // -1 is the default for unrecognised types and matches no case below.
        int typeView = -1;
        // For example, a stored type "3" becomes 2 and opens the target named by the service code;
        // "" or "9" stays -1.
        typeView = getNotificationTypeIndex(notiType, typeView);
        switch (typeView) {
            case 0:
                openServiceDetail(serviceCode, "", "", false,
                        ViewModelProviders.of(getActivity()).get(UmoneyViewModel.class).getCustType());
                break;
            case 1:
                // The stored service code is passed as the news title, with empty image and URL.
                openNewsList(serviceCode, "", "");
                break;
            case 2:
                openNotiTarget(serviceCode);
                break;
            case 3:
                openChargeTarget(serviceCode);
                break;
            case 4:
                // Only type "5" uses the stored title, image and body; the keys holding them are
                // not removed afterwards.
                openFragment(new FrgmtNotificationDetail().setTitle(title)
                        .setImageUrl(img).setContent(content));
                break;
        }

        SharedPrefs.removeKeys(getActivity(), new String[]{"KEY_SERVICE_CODE",
                "KEY_NOTI_TYPE", "KEY_NOTI_ID"});
    }

    /**
     * Maps "1" to 0, "2" to 1 and so on up to "5" to 4, and returns typeView unchanged for any
     * other string. A null notiType would throw NullPointerException from the string switch.
     */
    private int getNotificationTypeIndex(String notiType, int typeView) {
        switch (notiType) {
            case "1":
                typeView = 0;
                break;
            case "2":
                typeView = 1;
                break;
            case "3":
                typeView = 2;
                break;
            case "4":
                typeView = 3;
                break;
            case "5":
                typeView = 4;
                break;
        }
        return typeView;
    }

    /**
     * Languages the fragment can apply, each holding the code passed to the application's
     * setLanguage.
     */
    enum Language {
        English("en"), LocalLanguage("lo"), Vietnamese("vi"), Chinese("zh");

        private final String code;

        Language(String code) {
            this.code = code;
        }

        /**
         * A null code throws NullPointerException from the string switch.
         */
        static Language fromCode(String code) {

            switch (code) {
                // The empty default falls through to "lo", so any unknown code, such as "fr",
                // gives LocalLanguage.
                default:
                case "lo":
                    return LocalLanguage;
                case "vi":
                    return Vietnamese;
                case "en":
                    return English;
                case "zh":
                    return Chinese;
            }
        }

        String getCode() {
            return code;
        }
    }

    /**
     * Records IS_MONEY as "0", hides the balance, unit, mask and eye views, shows the register
     * view and starts arrow animations. One cycle lasts 400 ms: both arrows slide in at once and
     * slide out 400 ms later.
     */
    private void hideUmoneyWithAnimation() {
        SharedPrefs.putString(getContext(), "IS_MONEY", "0");
        umoneyText.setVisibility(View.GONE);
        umoneyUnitText.setVisibility(View.GONE);
        hideDataUmoneyView.setVisibility(View.GONE);
        eyeToggleImage.setVisibility(View.GONE);
        final long duration = 400;

        // Despite their names, the two "Left" runnables slide umoneyArrowRight in from and out to
        // the left, and the two "Right" runnables slide umoneyArrowLeft in from and out to the
        // right.
        final Runnable showLeftRunnable = new Runnable() {
            @Override
            public void run() {
                YoYo.with(Techniques.SlideInLeft).duration(duration).playOn(umoneyArrowRight);
            }
        };

        final Runnable hideLeftRunnable = new Runnable() {
            @Override
            public void run() {
                YoYo.with(Techniques.SlideOutLeft).duration(duration).playOn(umoneyArrowRight);
            }
        };

        final Runnable showRightRunnable = new Runnable() {
            @Override
            public void run() {
                YoYo.with(Techniques.SlideInRight).duration(duration).playOn(umoneyArrowLeft);
            }
        };

        final Runnable hideRightRunnable = new Runnable() {
            @Override
            public void run() {
                YoYo.with(Techniques.SlideOutRight).duration(duration).playOn(umoneyArrowLeft);
            }
        };

        // Created on the thread that calls this method, so posts from the worker thread run on
        // that thread's looper, where the views can be touched.
        final Handler mainHandler = new Handler();

        // Prevents a second loop thread when this method runs again, for example after another
        // failed refresh, while the first thread is still alive.
        if (umoneyArrowThread == null || !umoneyArrowThread.isAlive()) {
            umoneyArrowThread = new Thread() {
                public void run() {
                    // The loop ends only when umoneyArrowThread is set to something else: null in
                    // loadUMoney on success, or in onDestroy.
                    while (umoneyArrowThread == this) {
                        try {
                            // Sleeps 800 ms (twice the duration); any exception, including an
                            // interrupt, is ignored and the finally block still runs.
                            Thread.sleep(duration * 2);
                        } catch (Exception e) { // Just catch and ignore
                        } finally {
                            // Checked again after the sleep so that a thread dropped during its
                            // sleep does not post one more cycle.
                            if (umoneyArrowThread == this) {
                                mainHandler.post(showLeftRunnable);
                                mainHandler.post(showRightRunnable);
                                mainHandler.postDelayed(hideLeftRunnable, duration);
                                mainHandler.postDelayed(hideRightRunnable, duration);
                            }
                        }
                    }
                }
            };
            umoneyArrowThread.start();
        }

        // Runs one cycle at once instead of waiting for the thread's first 800 ms sleep.
        mainHandler.post(showRightRunnable);
        mainHandler.post(showLeftRunnable);
        mainHandler.postDelayed(hideLeftRunnable, duration);
        mainHandler.postDelayed(hideRightRunnable, duration);
        // The register view stays visible until a later successful wsGetUMoney reply hides it.
        registerNowView.setVisibility(View.VISIBLE);
    }

    private ImageView guideImage;
    private AppCompatCheckBox blacklistCheckBox;
    private View hideDataUmoneyView;
    private ImageView closeButtonImage;
    private View popupCell;
    private View privilegeLayout;
    /**
     * Set by showGuidePopup and cleared by dispatchPopupAction after one successful dispatch.
     */
    private PopupActionListener popupListener;
    /**
     * Final and built in the constructor, so it is shared by every view wired in onCreateView.
     */
    private final View.OnClickListener clickListener;
    /**
     * Shown or hidden for guest sessions in onCreateView; funct_13's visibility is also set by the
     * wsGetSubType reply.
     */
    View data_area, funct_13, layout02, try_without_login;
    private View umoneyLayout;
    private View registerNowView;
    /**
     * Volatile because the UI thread writes it and the loop thread reads it; the loop keeps
     * running only while this field refers to that thread.
     */
    private volatile Thread umoneyArrowThread;
    private ImageView umoneyArrowRight;
    private ImageView umoneyArrowLeft;

    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private TextView umoneyText;
    private TextView umoneyUnitText;


    /**
     * Does nothing when the code equals currentLanguage. Otherwise it records the code, applies it
     * to the application and, if isRefresh is set, calls onVisible.
     */
    private void setLanguage(Language language, boolean isRefresh) {
        if (currentLanguage != null && currentLanguage.equals(language.getCode())) {
            return;
        }
        currentLanguage = language.getCode();
        ((MyVTGApp) getActivity().getApplication()).setLanguage(language.getCode());
        if (isRefresh) {
            onVisible();
        }
    }

    /**
     * When true on resume for a signed-in user, the three main loaders run again and the flag is
     * cleared.
     */
    private boolean needsReload = false;


    /**
     * Every click goes through runAfterRefreshStop, so the spinner stops before onFunctionClicked
     * routes the tap on a later turn of the message loop.
     */
    public FrgmtTabMobile() {
        new ArrayList<>();
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                runAfterRefreshStop(new Runnable() {
                    @Override
                    public void run() {
                        onFunctionClicked(v);
                    }
                });
            }
        };
    }

    /**
     * Stops the spinner even when info is null, then stores info in the session and writes its
     * fields over the null names. The separator appears only when both names are non-empty:
     * "Basic" and "Data5" give "Basic - Data5", while "Basic" and "" give "Basic".
     */
    private void showSubAccountInfo(ModelSubAccountInfo info, boolean isFromAPIs) {
        swipeRefresh.setRefreshing(false);

        if (info == null) {
            return;
        }

        appSession.subAccountInfo = info;

        // These assignments change the passed model itself, so the session copy also holds "" in
        // place of null.
        info.name = info.name == null ? "" : info.name;
        info.dataPkgName = info.dataPkgName == null ? "" : info.dataPkgName;

        String space = (info.name.equals("") || info.dataPkgName.equals("")) ? "" : " - ";

        mainPackageText.setText(info.name + space + info.dataPkgName);
        updateAccountLabels();
        // Prepaid shows mainAcc and proAcc; postpaid shows prePost and debPost in the same two
        // fields.
        if (appSession.isPrepaid()) {
            mainAccountText.setText(DialogUtils.formatMoney(getActivity(), info.mainAcc));
            promoAccountText.setText(DialogUtils.formatMoney(getActivity(), info.proAcc));
        } else {
            mainAccountText.setText(DialogUtils.formatMoney(getActivity(), info.prePost));
            promoAccountText.setText(DialogUtils.formatMoney(getActivity(), info.debPost));
        }

        dataLabel.setVisibility(View.VISIBLE);
        promoAccountUnitText.setVisibility(View.VISIBLE);
        mainAccountUnitText.setVisibility(View.VISIBLE);
        dataRemainingText.setText(DialogUtils.formatMoney(getActivity(), info.dataVolume));
        // The data bar is hidden for zero or negative volume and shown again for a positive
        // volume.
        if (info.dataVolume <= 0) {
            dataPrView.setVisibility(View.GONE);
        } else {
            dataPrView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null model, such as an empty cache, returns before any view changes. The sub-type text
     * comes from the session's isPrepaid, not from info.
     */
    private void showSubMainInfo(ModelSubMainInfo info) {
        if (info == null) {
            return;
        }

        Logger.logDebug(logTag, info.toString());

        appSession.subMainInfo = info;

        userNameText.setText(info.name);
        // The avatar is loaded only for a non-empty URL while the fragment is attached, because
        // Glide.with needs the activity.
        if (info.avatar_url != null && info.avatar_url.length() > 0 && getActivity() != null) {
            DrawableRequestBuilder<String> builder = Glide.with(getActivity()).load(info.avatar_url);
            // DiskCacheStrategy.ALL keeps both the source and the resized image on disk; the
            // placeholder shows until the load finishes.
            builder.diskCacheStrategy(DiskCacheStrategy.ALL);
            builder.placeholder(R.drawable.img_avatar);
            builder.into(avatarImage);
        }

        if (appSession.isPrepaid()) {
            subTypeText.setText(R.string.prepaid);
        } else {
            subTypeText.setText(R.string.postpaid);
        }

    }

    /**
     * Makes the privilege area open the privilege member menu when tapped.
     */
    private void initPrivilegeViews(View v) {
        privilegeLayout = v.findViewById(R.id.layoutPrivilege);
        privilegeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFragment(new FrgmtPrivilegeMemberInfoMenu());
            }
        });
        TextView textPrivilegeRankId = v.findViewById(R.id.textPrivilegeRankId);
        TextView textPrivilegeScoreRank = v.findViewById(R.id.textPrivilegeScoreRank);
        TextView textPrivilegeScoreExchange = v.findViewById(R.id.textPrivilegeScoreExchange);
        TextView privilegeTextLevel = v.findViewById(R.id.privilegeTextLevel);
        TextView privilegeTextRankPoint = v.findViewById(R.id.privilegeTextRankPoint);
        TextView privilegeTextExchangePoint = v.findViewById(R.id.privilegeTextExchangePoint);
    }

    /**
     * Tells the server not to show popup id to this number again; the reply only hides the loading
     * dialog.
     */
    private void submitBlacklistPopup(String id) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("isdn", appSession.getIsdn());
        map.put("language", appSession.language);
        map.put("popupId", id);
        requestObject("wsUpdateBlacklistImgPopup", map, new ResponseCallback() {
            @Override
            public void onResponse(boolean result, Object object) {
                DialogUtils.hideLoading();
            }
        });
    }

    /**
     * Opens a fixed screen for each known service code; any other code does nothing.
     */
    private void openNotiTarget(String serviceCode) {
        switch (serviceCode) {
            case "LUCKY_SHARKE":
                startActivity(new Intent(getActivity(), ActivityLuckyDraw.class));
                break;
            case "XBOX_GAME":
                startActivity(new Intent(getActivity(), ActivityXbox.class));
                break;
            case "U_MONEY":
                openFragment(new FrgmtTabUmoney());
                break;
            case "UCARE":
                openFragment(new FrgmtPrivilegeMemberInfoMenu());
                break;
            case "INVITE_FRIEND":
                openFragment(new FrgmtInviteTabs());
                break;
        }
    }

    /**
     * The default case returns, so openFragment is only reached with a fragment set.
     */
    private void openChargeTarget(String serviceCode) {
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
            default:
                return;
        }

        openFragment(fragment);
    }

    /**
     * Forwards the code to the listener once and then clears it, so another tap on the popup image
     * does nothing until showGuidePopup sets a new listener. If the listener throws, the exception
     * is printed and the clearing is skipped.
     */
    private void dispatchPopupAction(String serviceCode) {
        try {
            if (popupListener != null) {
                popupListener.onPopupAction(serviceCode);
            }
            popupListener = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only for a non-empty id; the spinner is shown while the click is reported and cleared
     * when the reply arrives.
     */
    private void logNotificationClick(String notificationId) {
        if (notificationId != null && notificationId.length() != 0) {
            swipeRefresh.setRefreshing(true);
            HashMap<String, Object> map = new HashMap<>();
            map.put("isdn", appSession.getIsdn());
            map.put("notificationId", notificationId);
            requestObject("wsLogClickNotification", map, new ResponseCallback() {
                @Override
                public void onResponse(boolean result, Object object) {
                    DialogUtils.hideLoading();
                    swipeRefresh.setRefreshing(false);
                }
            });
        }
    }

    /**
     * Stops the spinner, then posts the callback to a new Handler on the current thread, so it
     * runs after the current event has finished.
     */
    private void runAfterRefreshStop(final Runnable callback) {
        swipeRefresh.setRefreshing(false);
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                callback.run();
            }
        });
    }

    /**
     * Stops the spinner. On success it caches a non-null model, or for a null model shows the
     * config error and ends the session, swallowing any exception from those steps, and then shows
     * the model. The account-info and device-token requests run whatever the result was.
     */
    private void onMainInfoLoaded(boolean result, ModelSubMainInfo info) {
        swipeRefresh.setRefreshing(false);
        if (result) {
            try {
                if (info != null) {
                    info.saveToCache(getActivity());
                } else {
                    DialogUtils.showMessage(getActivity(), MyVTGApp.getInstance().getString(R.string.noti_get_config_error_new));
                    onSessionExpired();
                }
            } catch (Exception e) {
            }
            // A null model returns at once inside showSubMainInfo.
            showSubMainInfo(info);
        }

        loadSubAccountInfo();
        refreshDeviceToken();
    }

    /**
     * Sends the stored device token (empty if none was saved) with os "0"; any exception while
     * building the request is logged and no request is sent.
     */
    private void refreshDeviceToken() {
        try {
            String deviceToken = SharedPrefs.getString(getActivity(), "KEY_DEVICE_TOKEN", "");
            HashMap<String, Object> map = new HashMap<>();
            map.put("isdn", appSession.getIsdn());
            map.put("token", deviceToken);
            map.put("os", "0");
            Logger.logError("updateDeviceToken");
            requestObject("wsUpdateDeviceToken", map, new ResponseCallback() {
                @Override
                public void onResponse(boolean result, Object object) {
                    DialogUtils.hideLoading();
                }
            });
        } catch (Exception e) {
            Logger.logError(e.getMessage());
        }
    }

    /**
     * Wraps the single item in a one-entry list opened at index 0 with an empty search keyword.
     */
    private void openNewsList(String title, String imagePreview, String url) {
        ArrayList<ModelNews> arrNews = new ArrayList<>();
        arrNews.add(new ModelNews(title, imagePreview, url));
        openFragment(new NewsDetailFragment().setNews(arrNews, 0).setSearchKeyword(""));
    }

    /**
     * Wires the popup's checkbox, image and close button, installs a listener that acts on
     * popupType, then makes the popup visible. Any exception along the way is printed and the
     * popup stays hidden.
     */
    private void showGuidePopup(String linkImage, String serviceCode, String imageUrl, String name,
                                final String id, final String popupType, final String webUrl) {
        try {
            blacklistCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (popupListener != null) {
                        popupListener.onPopupChecked(id, isChecked);
                    } else {
                        // Used only while no listener is set: ticking stores the id directly and
                        // unticking clears it, which is what onPopupChecked below does too.
                        pendingPopupId = isChecked ? id : null;
                    }
                }
            });

            DialogUtils.loadImage(getContext(), guideImage, linkImage);
            guideImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dispatchPopupAction(serviceCode);
                }
            });
            // Taps on the close button pass through the press animation and the debounce wrapper
            // before reaching hidePopup.
            closeButtonImage.setOnTouchListener(new PressAnimationTouchListener(new DebouncedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hidePopup();
                }
            })));
            setPopupListener(new PopupActionListener() {
                @Override
                public void onPopupAction(String code) {
                    // popupType is parsed on each tap: 1 does nothing and leaves the popup open, 2
                    // opens the service screen for the code, 3 opens webUrl, and both of those
                    // hide the popup. A non-numeric type throws NumberFormatException, which
                    // dispatchPopupAction catches.
                    switch (Integer.parseInt(popupType)) {
                        case 1:
                            break;
                        case 2:
                            openRecommendedService(code, imageUrl, name);
                            hidePopup();
                            break;
                        case 3:
                            BitmapUtils.openUrl(getActivity(), webUrl);
                            hidePopup();
                            break;
                    }
                }

                @Override
                public void onPopupChecked(String id, boolean isChecked) {
                    if (isChecked) {
                        pendingPopupId = id;
                    } else {
                        pendingPopupId = null;
                    }
                }
            });
            // Made visible only after every listener is in place, so no tap can reach a half-wired
            // popup.
            popupCell.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the detail screen for a single service built from the code, icon and name,
     * highlighting position pos; a null code opens nothing.
     */
    private void openServiceDetail(String serviceCode, String imgUrl, String name, boolean isHighlight, int pos) {
        List<ModelServiceItem> services = new ArrayList<>();
        ModelServiceItem recommendedService = new ModelServiceItem();
        recommendedService.code = serviceCode;
        recommendedService.iconUrl = imgUrl;
        recommendedService.name = name;
        services.add(recommendedService);
        if (serviceCode != null) {
            openFragment(new ServiceDetailFragment().selectServiceItem(services, 0)
                    .setServiceType(FrgmtServices.ServiceTab.Recommend)
                    .setHighlight(isHighlight, pos));
        }
    }

    protected void btn_sign_up() {
        openFragment(new FrgmtPolicy());
    }

    /**
     * Same as openServiceDetail but without a highlight position; a null code opens nothing.
     */
    private void openRecommendedService(String serviceCode, String imgUrl, String name) {
        List<ModelServiceItem> services = new ArrayList<>();
        ModelServiceItem recommendedService = new ModelServiceItem();
        recommendedService.code = serviceCode;
        recommendedService.iconUrl = imgUrl;
        recommendedService.name = name;
        services.add(recommendedService);
        if (serviceCode != null) {
            openFragment(new ServiceDetailFragment().selectServiceItem(services, 0)
                    .setServiceType(FrgmtServices.ServiceTab.Recommend));
        }
    }

    /**
     * Guests are sent to the login prompt before any routing. Cases that break set fragment and
     * reach openFragment at the end; an unknown id hits default and returns without opening
     * anything.
     */
    private void onFunctionClicked(View v) {

        if (appSession.isGuest) {
            showLoginRequired();
            return;
        }

        BaseFragment fragment = null;

        final int id = v.getId();
        switch (id) {
            case R.id.funct_01:
                fragment = new DataPackageFragment();
                break;

            // A few entries open their screen here and return early. Everything else that sets
            // fragment is opened at the end.
            case R.id.funct_02:
                fragment = new FrgmtDoItYourself();
                openFragment(fragment);
                return;
            case R.id.funct_03:
                fragment = new FrgmtTabUmoney();
                break;
            case R.id.funct_04:
                fragment = new FrgmtWebView().setTitle(getString(R.string.label_coda_shop)).setUrl(getString(R.string.url_coda_shop));
                break;
            case R.id.funct_05:
                fragment = new AirtimeFragment();
                break;
            case R.id.funct_06:
                fragment = new FindStoreFragment();
                break;
            case R.id.funct_07:
                fragment = new UtilitiesFragment();
                break;

            case R.id.funct_08:
                fragment = new SpecialOfferFragment();
                break;
            case R.id.funct_11:
                fragment = new IshareTransferFragment();
                break;
            case R.id.funct_10:
                fragment = new AppListFragment();
                break;
            case R.id.funct_12:
                fragment = new BuySimNumberFragment();
                openFragment(fragment);
                return;
            case R.id.funct_13:
                // Prepaid users get a web view whose query carries the number, the encoded name,
                // language, encoded session id and customer id. Any exception, such as a missing
                // session model, is logged and the registration message is shown. Postpaid users
                // get FrgmtPkgTransfer.
                if (appSession.isPrepaid()) {
                    try {
                        String userName = appSession.subMainInfo.name;
                        // TextUtils.isEmpty treats null and "" as empty, so a null name becomes ""
                        // and URLEncoder.encode is not given null.
                        String safeName = TextUtils.isEmpty(userName) ? "" : userName;
                        String url = new StringBuilder()
                                .append("https://myapp.example:9009/webview/package-transfer/?apiKey=&isdn=")
                                .append(appSession.getIsdn()).append("&username=").append(URLEncoder.encode(safeName, "UTF-8"))
                                .append("&language=").append(appSession.language).append("&sessionId=")
                                .append(URLEncoder.encode(appSession.userLogin.sessionId, "UTF-8"))
                                .append("&cusId=").append(appSession.subMainInfo.custId)
                                .append("&type=").append(!appSession.isPrepaid() ? 1 : 0).toString();
                        openFragment(new ImageUploadWebFragment()
                                .setTitle(getString(R.string.package_transfer)).setUrl(url));
                        return;
                    } catch (Exception e) {
                        Logger.logError("pkgTransfer", e);
                        DialogUtils.showMessage(getContext(), getString(R.string.your_phone_not_register));
                        return;
                    }
                }
                openFragment(new FrgmtPkgTransfer());
                return;

            // Uses the banner's current item to pick the hot-news entry; type 0 posts an event, 1
            // opens more offers, 2 opens news, and the click is tracked for any non-null entry.
            case R.id.btn_see_all:
                if (bannerPager == null) return;

                if (hotNewsList == null || hotNewsList.size() == 0) {
                    return;
                }

                ModelHotNews hotNews = hotNewsList.get(bannerPager.getCurrentItem());

                if (hotNews == null) {
                    return;
                }

                switch (hotNews.type) {
                    case 0:
                        EventTracker.post("ACTIVITY_MAIN", 5, 2);
                        break;
                    case 1:
                        openFragment(new MoreOffersFragment());
                        break;
                    case 2:
                        openFragment(new NewsFragment());
                        break;
                }
                AnalyticsTracker.trackEvent("Click", "HotNews");
                return;

            case R.id.layout02:
                fragment = new AccountDetailFragment();
                break;

            case R.id.btn_home_detail:
                fragment = new FrgmtTabNotifications();
                break;

            case R.id.img_buy_more_data:
                fragment = new AirtimeFragment().setPageIndex(1);
                break;

            case R.id.btn_recharge:
                fragment = new RechargeFragment();
                break;

            case R.id.btn_charge_hist:
                fragment = new FrgmtChargeHistoryNew();
                break;

            case R.id.layout01:
            case R.id.tv_mobile_no:
            case R.id.tv_user_name:
            case R.id.img_avatar:
                fragment = new CustomerInfoFragment();
                break;
            // Switches between the balance text and the mask view and swaps the eye icon to match;
            // the unit text is not changed.
            case R.id.ic_no_eye:
                if (umoneyText.getVisibility() == View.GONE) {
                    umoneyText.setVisibility(View.VISIBLE);
                    hideDataUmoneyView.setVisibility(View.GONE);
                    eyeToggleImage.setImageResource(R.drawable.ic_eye);
                } else {
                    umoneyText.setVisibility(View.GONE);
                    hideDataUmoneyView.setVisibility(View.VISIBLE);
                    eyeToggleImage.setImageResource(R.drawable.ic_no_eye);
                }
                return;
            case R.id.funct_20:
                fragment = new SimChangeFragment();
                openFragment(fragment);
                return;
            case R.id.funct_22:
                // Opens the service list filtered to the "VAS" group under the Recommend tab.
                fragment = new ServiceListFragment()
                        .setTitle(getString(R.string.value_added_service))
                        .setServiceGroupCode("VAS")
                        .setServiceType(FrgmtServices.ServiceTab.Recommend);
                break;
            default:
                return;
        }

        openFragment(fragment);
    }

    protected void btn_sign_in() {
        openFragment(new FrgmtLoginNew());
    }

    @Override
    protected String getTitle() {
        return getString(R.string.label_tab_01);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the existing view so fields, listeners and cached state survive view recreation;
        // everything below runs only on the first inflation.
        if (rootView != null) {
            return rootView;
        }

        rootView = inflater.inflate(R.layout.frgmt_mobile_version_02, container, false);
        ButterKnife.bind(this, rootView);

        // Guests lose the account and data areas and get the try-without-login area and the
        // funct_13 tile instead.
        if (appSession.isGuest) {
            layout02.setVisibility(View.GONE);
            data_area.setVisibility(View.GONE);
            try_without_login.setVisibility(View.VISIBLE);
            funct_13.setVisibility(View.VISIBLE);
        }


        umoneyLayout = rootView.findViewById(R.id.umoney);
        registerNowView = rootView.findViewById(R.id.register_now);
        umoneyArrowLeft = rootView.findViewById(R.id.umoney_arrow_left);
        umoneyArrowRight = rootView.findViewById(R.id.umoney_arrow_right);
        dataPrView = rootView.findViewById(R.id.data_pr);

        // Guests are asked to log in; signed-in users start registration.
        registerNowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (appSession.isGuest) {
                    showLoginRequired();
                    return;
                }
                registerUmoney();
            }
        });
        final ImageView chatBot = rootView.findViewById(R.id.chat_bot);
        // DraggableTouchListener handles drags and passes plain taps to the click listener, which
        // opens the chat bot.
        chatBot.setOnTouchListener((new DraggableTouchListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFragment(new FrgmtChatBot());
            }
        })));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // Integer math, multiplied before dividing: on a 1080x1920 screen the icon starts at x =
        // 8640 / 10 = 864 and y = 13440 / 10 = 1344, that is 80% across and 70% down.
        chatBot.setX(displayMetrics.widthPixels * 8 / 10);
        chatBot.setY(displayMetrics.heightPixels * 7 / 10);
        rootView.findViewById(R.id.header);
        recyclerView = rootView.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        recyclerView.setNestedScrollingEnabled(true);
        hideDataUmoneyView = rootView.findViewById(R.id.hide_data_umoney);

        popupCell = rootView.findViewById(R.id.cell_popup_servce);
        guideImage = rootView.findViewById(R.id.image_guide);
        blacklistCheckBox = rootView.findViewById(R.id.cb_blacklist);
        closeButtonImage = rootView.findViewById(R.id.btn_close);

        rechargeButton = rootView.findViewById(R.id.btn_recharge);
        chargeHistButton = rootView.findViewById(R.id.btn_charge_hist);
        eyeToggleImage = rootView.findViewById(R.id.ic_no_eye);
        eyeToggleImage.setOnClickListener(clickListener);
        swipeRefresh = rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setColorSchemeResources(com.brirodor.R.color.colorPrimary);
        // Refreshing needs a network connection and a signed-in user; otherwise the spinner stops
        // at once. Several loaders turn the spinner on or off themselves, so it stops when the
        // first of their replies that clears it arrives.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!isNetworkAvailable()) {
                    swipeRefresh.setRefreshing(false);
                    return;
                }
                if (appSession.isGuest) {
                    swipeRefresh.setRefreshing(false);
                    return;
                }
                swipeRefresh.setRefreshing(true);
                loadLuckyGameSubType();
                loadUMoney();
                loadSubMainInfo();
                loadNotificationCount();
            }
        });

        umoneyText = rootView.findViewById(R.id.txt_data_umoney);
        umoneyUnitText = rootView.findViewById(R.id.txt_data_umoney_unit);
        userNameText = rootView.findViewById(R.id.tv_user_name);
        subTypeText = rootView.findViewById(R.id.tv_sub_type);
        userNameText.setOnClickListener(clickListener);
        mainPackageText = rootView.findViewById(R.id.txt_goi_cuoc_goi_chinh);
        mainAccountText = rootView.findViewById(R.id.txt_tk_chinh);
        promoAccountText = rootView.findViewById(R.id.txt_tk_km);
        dataRemainingText = rootView.findViewById(R.id.txt_data_con_lai);
        mainAccountUnitText = rootView.findViewById(R.id.txt_tk_chinh_unit);
        promoAccountUnitText = rootView.findViewById(R.id.txt_tk_km_unit);
        notiUnreadText = rootView.findViewById(R.id.tv_noti_not_read);

        TextView mobileText = rootView.findViewById(R.id.tv_mobile_no);
        mobileText.setOnClickListener(clickListener);

        avatarImage = rootView.findViewById(R.id.img_avatar);
        avatarImage.setOnClickListener(clickListener);

        View layout01 = rootView.findViewById(R.id.layout01);
        layout01.setOnClickListener(clickListener);
        buyMoreDataImage = rootView.findViewById(R.id.img_buy_more_data);
        buyMoreDataImage.setOnTouchListener(new PressAnimationTouchListener(clickListener));

        // The phone number comes straight from the session, not from a request.
        mobileText.setText(appSession.getIsdn());

        initLabels();
        // Applies the device's current language without refreshing, since the views are still
        // being built.
        setLanguage(Language.fromCode(BitmapUtils.getCurrentLang(getActivity())), false);

        // Every id here must exist in the layout: findViewById would return null and
        // setOnClickListener would then throw.
        int[] clickIds = {R.id.layout02,
                R.id.btn_home_detail,
                R.id.funct_01, R.id.funct_02,
                R.id.funct_03, R.id.funct_04,
                R.id.funct_05, R.id.funct_06,
                R.id.funct_07, R.id.funct_08,
                R.id.funct_10, R.id.funct_11,
                R.id.funct_12, R.id.funct_13,
                R.id.funct_20, R.id.funct_22,
                R.id.btn_see_all,
                R.id.btn_recharge, R.id.btn_charge_hist,
        };

        for (int id : clickIds) {
            View view = rootView.findViewById(id);
            view.setOnClickListener(clickListener);
            if (id == R.id.btn_see_all) {
                Button seeAllButton = (Button) view;
            }
        }

        // Cached models fill the screen before any request returns. Missing caches leave the views
        // empty, and showSubAccountInfo stops the spinner either way.
        showSubMainInfo(ModelSubMainInfo.loadFromCache(getActivity()));
        showSubAccountInfo(ModelSubAccountInfo.loadFromCache(getActivity()), false);

        AppConfigManager.getInstance().init(getActivity());

        initFunctionItems();

        // Guests make no account requests; only the unread count in onResume runs for them.
        if (!appSession.isGuest) {
            loadLuckyGameSubType();
            loadUMoney();
            loadSubMainInfo();
        }

        // loadAvatar is called for every session, separately from the Glide load in
        // showSubMainInfo.
        loadAvatar(avatarImage, R.drawable.img_avatar);
        initPrivilegeViews(rootView);

        return rootView;
    }

    /**
     * Asks for the subscriber's SIM type for a fixed game code. simType 0 shows the funct_13 tile;
     * any other value makes it INVISIBLE, which keeps its space in the layout. A failed result
     * leaves the tile as it was.
     */
    protected void loadLuckyGameSubType() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("isdn", appSession.getIsdn());
        map.put("gameCode", "LUCKYGAME_2018");
        swipeRefresh.setRefreshing(true);
        requestObject("wsGetSubType", map, ModelGetSubType.class, new ResponseCallback() {

            @Override
            public void onResponse(boolean result, Object object) {
                swipeRefresh.setRefreshing(false);
                DialogUtils.hideLoading();
                if (result) {
                    ModelGetSubType model = (ModelGetSubType) object;
                    if (model.simType == 0) {
                        funct_13.setVisibility(View.VISIBLE);
                    } else {
                        funct_13.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Hides the popup. If an id is still ticked, it stores KEY_SHOW_POPUP as false, so
     * loadImagePopup stops fetching, and reports that id to the server.
     */
    public void hidePopup() {
        try {
            popupCell.setVisibility(View.GONE);
            if (pendingPopupId != null) {
                SharedPrefs.putBoolean(getContext(), "KEY_SHOW_POPUP", false);
                submitBlacklistPopup(pendingPopupId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Id the user ticked in the popup's checkbox, or null when unticked; hidePopup reads it to
     * decide whether to turn popups off.
     */
    private String pendingPopupId = null;

    /**
     * Callbacks for a popup tap (with its service code) and for the checkbox state of a popup id.
     */
    public interface PopupActionListener {
        void onPopupAction(String serviceCode);

        void onPopupChecked(String code, boolean isChecked);
    }

    /**
     * Replaces any earlier listener; showGuidePopup calls this for each popup it shows.
     */
    public void setPopupListener(PopupActionListener listener) {
        try {
            this.popupListener = listener;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the arrow loop: the thread sees the null field after its current sleep and posts
        // nothing more.
        umoneyArrowThread = null;
    }

    @Override
    public void onPause() {
        super.onPause();

        if (handler != null) {
            // Removes the pending auto-scroll so it cannot move the banner while paused; onResume
            // posts it again.
            handler.removeCallbacks(autoScrollRunnable);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The steps below run on every resume, after the first view creation as well.
        setupHeader(rootView);
        AnalyticsTracker.trackScreen("Home");
        // avatarChanged is reset before reloading, so the avatar is loaded once per change.
        if (avatarChanged) {
            avatarChanged = false;
            loadAvatar(avatarImage, R.drawable.img_avatar);
        }

        startAutoScroll();

        if (needsReload && !appSession.isGuest) {
            needsReload = false;

            loadLuckyGameSubType();
            loadUMoney();
            loadSubMainInfo();

        }
        // Runs for guests too, unlike the reload above.
        loadNotificationCount();
        // The popup load waits 1500 ms and the pending-notification check waits 1000 ms, so a
        // stored notification is handled before the popup request starts. Both are scheduled again
        // on each resume.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadImagePopup();
            }
        }, 1500);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                handlePendingNotification();
            }
        }, 1000);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The saved function configuration is read again each time the screen starts.
        AppConfigManager.getInstance().init(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * setLanguage calls this when a refresh is requested; here it only defers to the base class.
     */
    @Override
    public void onVisible() {
        super.onVisible();
    }
}
