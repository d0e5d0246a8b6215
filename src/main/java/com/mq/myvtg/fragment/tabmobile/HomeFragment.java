/*
 * Builds the home tab: cached subscriber and balance details are shown at once, then refreshed
 * from the server in a chain (member info first, then account balances). A nine-slot function grid
 * is filled from a remote app configuration, and a looping hot-news banner advances on a timer.
 * functionSlots holds the view, icon and label ids for each grid position and functItems holds the
 * configured entry for the same position, so both lists share one slot index. A single click
 * listener handles grid taps, header taps, the banner's see-all button and the refresh area. Most
 * navigation shows overlayView before opening a fragment, onResume hides it again, and the
 * banner's timer runnable is removed on pause and while the pager is being dragged.
 */
package com.mq.myvtg.fragment.tabmobile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.imbryk.viewPager.LoopViewPagerCustomDuration;
import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.base.MyVTGApp;
import com.mq.myvtg.config.AppConfigManager;
import com.mq.myvtg.dialog.MessageDialog;
import com.mq.myvtg.event.EventTracker;
import com.mq.myvtg.fragment.purchase.BuyNumberFragment;
import com.mq.myvtg.fragment.purchase.ChangeSimFragment;
import com.mq.myvtg.fragment.purchase.ChargeDetailFragment;
import com.mq.myvtg.fragment.purchase.DataPackageFragment;
import com.mq.myvtg.fragment.purchase.DataPackageFragment2;
import com.mq.myvtg.fragment.purchase.FindStoreFragment;
import com.mq.myvtg.fragment.purchase.LockIsdnFragment;
import com.mq.myvtg.fragment.purchase.RechargeFragment;
import com.mq.myvtg.fragment.purchase.RestoreIsdnFragment;
import com.mq.myvtg.fragment.services.FrgmtServices;
import com.mq.myvtg.fragment.services.ServiceDetailFragment;
import com.mq.myvtg.fragment.services.VasFunctionFragment;
import com.mq.myvtg.fragment.tabmore.CustomerInfoFragment;
import com.mq.myvtg.fragment.tabmore.MoreOffersFragment;
import com.mq.myvtg.fragment.tabmore.NewsDetailFragment;
import com.mq.myvtg.fragment.tabmore.NewsFragment;
import com.mq.myvtg.fragment.tabmore.PromotionDetailFragment;
import com.mq.myvtg.util.AnalyticsTracker;
import com.mq.myvtg.util.AppUiHelper;
import com.mq.myvtg.util.BitmapUtils;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.FunctionItem;
import com.mq.myvtg.util.Logger;
import com.mq.myvtg.util.ServiceRequestType;
import com.mq.myvtg.model.ModelAppConfig;
import com.mq.myvtg.model.ModelAppConfig.FunctItem;
import com.mq.myvtg.model.ModelAppConfigWrapper;
import com.mq.myvtg.model.ModelHotNews;
import com.mq.myvtg.model.ModelNews;
import com.mq.myvtg.model.ModelPromotion;
import com.mq.myvtg.model.ModelServiceItem;
import com.mq.myvtg.model.ModelSubAccountInfo;
import com.mq.myvtg.model.ModelSubMainInfo;
import com.mq.myvtg.model.cache.ModelCacheExt;
import com.mq.myvtg.model.login.ModelListHotNews;
import com.viewpagerindicator.IconPageIndicator;
import com.viewpagerindicator.IconPagerAdapter;
import com.telnemex.app.myunitel.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Members used here but not declared, such as rootView, appSession, requestObject, openFragment,
 * loadAvatar and avatarChanged, come from the superclass chain.
 */
public class HomeFragment extends BaseFragment {
    /**
     * Stays null until applyLanguage or refreshLabels sets it; it selects which configured title
     * getTitile returns, and applyLanguage skips all work when the requested code already matches
     * it.
     */
    private String languageCode = null;
    private TextView userNameView;
    private TextView appNameView;
    private TextView accountInfoView;
    private TextView mainAccountView;
    private TextView promoAccountView;
    private TextView dataRemainingView;
    private Button seeAllButton;
    private ScrollView scrollContainer;
    private LoopViewPagerCustomDuration viewPager;
    private ImageView avatarView;
    private View headerView;
    private ProgressBar progressBar;
    /**
     * Replaced by config.home in refreshFunctionMenu and indexed in step with functionSlots. While
     * it is empty, bindFunctionLabels falls back to built-in strings and every grid tap reports
     * the function as not supported.
     */
    List<FunctItem> functItems = new ArrayList<>();
    private View overlayView;

    private TextView functionLabel01;
    private TextView functionLabel02;
    private TextView functionLabel03;
    private TextView functionLabel04;
    private TextView functionLabel05;
    private TextView functionLabel06;
    private TextView functionLabel07;
    private TextView functionLabel08;
    private TextView functionLabel09;
    private TextView mainAccountLabel;
    private TextView promoAccountLabel;
    private TextView dataRemainingLabel;

    /**
     * Filled in grid order by initFunctionItems, so entry i holds the ids of the slot whose
     * configuration is functItems entry i.
     */
    private List<FunctionItem> functionSlots = new ArrayList<>();



    /**
     * With no configuration, the nine labels get fixed string resources. Otherwise slots 0 to 8
     * are read, so a non-empty functItems needs at least nine entries and functionSlots must
     * already be filled.
     */
    private void bindFunctionLabels() {
        if (functItems == null || functItems.isEmpty()) {
            functionLabel01.setText(R.string.label_tra_cuoc);
            functionLabel02.setText(R.string.label_nap_cuoc);
            functionLabel03.setText(R.string.label_them_data);
            functionLabel04.setText(R.string.label_chuyen_tien);
            functionLabel05.setText(R.string.label_ung_tien);
            functionLabel06.setText(R.string.label_doi_goi_data);
            functionLabel07.setText(R.string.label_tim_cua_hang);
            functionLabel08.setText(R.string.label_mua_so);
            functionLabel09.setText(R.string.label_emoney);
            return;
        }
        for (int i = 0; i < 9; i++) {
            FunctItem item = functItems.get(i);
            // A null entry leaves that slot's label text as it was.
            if (item == null) continue;
            // The label is found through the slot's label id rather than through the
            // functionLabelNN fields, so the slot order in functionSlots decides which view gets
            // which title.
            TextView label = (TextView) rootView.findViewById(functionSlots.get(i).labelId);
            label.setText(item.getTitile(languageCode));
        }
    }

    /**
     * Picks the prepaid or postpaid label pair from the session. showSubAccountInfo makes the same
     * prepaid check when it picks the balance fields, so the captions and the numbers always
     * match.
     */
    private void updateAccountTypeLabels() {
        if (appSession.isPrepaid()) {
            mainAccountLabel.setText(R.string.label_tra_truoc_tk_chinh);
            promoAccountLabel.setText(R.string.label_tra_truoc_tk_km);
        } else {
            mainAccountLabel.setText(R.string.label_tra_sau_tk_chinh);
            promoAccountLabel.setText(R.string.label_tra_sau_tk_km);
        }
    }

    /**
     * Second step of the refresh chain, called only after member info loads successfully. The
     * subscriber type from the session is sent as the only argument.
     */
    private void loadSubAccountInfo() {
        HashMap<String, Object> args = new HashMap<String, Object>();
        args.put("subType", appSession.getSubType());
        requestObject("wsGetSubAccountInfo", args, ModelSubAccountInfo.class, new ResponseCallback() {
            @Override
            public void onResponse(boolean success, Object data) {
                // The success flag is ignored and only the presence of data decides the branch.
                // With no data, the spinner is cleared and the balances already on screen stay.
                if (data != null) {
                    ModelSubAccountInfo info = (ModelSubAccountInfo) data;
                    showSubAccountInfo(info, true);
                    // Cached after display so the next onCreateView can show these balances at
                    // once through loadFromCache.
                    info.saveToCache(getActivity());
                } else {
                    progressBar.setVisibility(View.GONE);
                    appNameView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Starts the refresh chain. The spinner takes the app name's place until the chain ends,
     * either on failure in onMainInfoLoaded or once loadSubAccountInfo gets its response.
     */
    private void loadMainInfo() {
        progressBar.setVisibility(View.VISIBLE);
        appNameView.setVisibility(View.INVISIBLE);
        requestObject("uc_getMemberInfo", null, ModelSubMainInfo.class, new ResponseCallback() {
            @Override
            public void onResponse(boolean success, Object output) {
                ModelSubMainInfo mainInfo = (ModelSubMainInfo)output;
                // errorMsg is null here, so a failed request only clears the spinner and shows no
                // error dialog.
                onMainInfoLoaded(success, mainInfo, null);
            }
        });
    }

    /**
     * The order of these calls fixes each slot's index: funct_01 is index 0 and funct_09 is index
     * 8. onCreateView runs this before loadAppConfig because refreshFunctionMenu reads these
     * slots.
     */
    private void initFunctionItems() {
        functionSlots.add(new FunctionItem(R.id.funct_01, R.id.funct_01_icon, R.id.funct_01_label));
        functionSlots.add(new FunctionItem(R.id.funct_02, R.id.funct_02_icon, R.id.funct_02_label));
        functionSlots.add(new FunctionItem(R.id.funct_03, R.id.funct_03_icon, R.id.funct_03_label));
        functionSlots.add(new FunctionItem(R.id.funct_04, R.id.funct_04_icon, R.id.funct_04_label));
        functionSlots.add(new FunctionItem(R.id.funct_05, R.id.funct_05_icon, R.id.funct_05_label));
        functionSlots.add(new FunctionItem(R.id.funct_06, R.id.funct_06_icon, R.id.funct_06_label));
        functionSlots.add(new FunctionItem(R.id.funct_07, R.id.funct_07_icon, R.id.funct_07_label));
        functionSlots.add(new FunctionItem(R.id.funct_08, R.id.funct_08_icon, R.id.funct_08_label));
        functionSlots.add(new FunctionItem(R.id.funct_09, R.id.funct_09_icon, R.id.funct_09_label));

    }

    /**
     * Caches the grid captions and account labels; it must run before applyLanguage or
     * refreshLabels, which write into these fields.
     */
    private void bindLabelViews() {
        functionLabel01 = (TextView) rootView.findViewById(R.id.funct_01_label);
        functionLabel02 = (TextView) rootView.findViewById(R.id.funct_02_label);
        functionLabel03 = (TextView) rootView.findViewById(R.id.funct_03_label);
        functionLabel04 = (TextView) rootView.findViewById(R.id.funct_04_label);
        functionLabel05 = (TextView) rootView.findViewById(R.id.funct_05_label);
        functionLabel06 = (TextView) rootView.findViewById(R.id.funct_06_label);
        functionLabel07 = (TextView) rootView.findViewById(R.id.funct_07_label);
        functionLabel08 = (TextView) rootView.findViewById(R.id.funct_08_label);
        functionLabel09 = (TextView) rootView.findViewById(R.id.funct_09_label);
        mainAccountLabel = (TextView) rootView.findViewById(R.id.label_tk_chinh);
        promoAccountLabel = (TextView) rootView.findViewById(R.id.label_tk_km);
        dataRemainingLabel = (TextView) rootView.findViewById(R.id.label_data_con_lai);
    }

    /**
     * When true, onResume reloads member info once and clears it.
     */
    private boolean refreshPending = false;
    /**
     * Backs both the banner adapter and the see-all button; it is replaced only when showHotNews
     * receives a non-empty list.
     */
    private List<ModelHotNews> hotNewsList;
    /**
     * Created with the looper of the thread that builds the fragment, so autoScrollTask runs on
     * that thread.
     */
    private Handler handler = new Handler();

    /**
     * Advances the banner one page and wraps from the last page to the first: with 5 pages, 2 goes
     * to 3 and 4 goes to 0. It does not post itself again; the next post comes from the
     * indicator's page-change listener once the pager settles back to idle.
     */
    private Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            int current = viewPager.getCurrentItem();
            int next = (current == viewPager.getAdapter().getCount() - 1) ? 0 : current + 1;
            viewPager.setCurrentItem(next, true);
        }
    };

    /**
     * Removes any pending post first, so at most one advance is queued. It then posts again after
     * 2000 ms only when there is more than one page. It does nothing before setupHotNewsPager has
     * created viewPager.
     */
    private void scheduleAutoScroll() {
        if (handler == null) return;
        if (viewPager == null) return;
        if (autoScrollTask == null) return;
        handler.removeCallbacks(autoScrollTask);
        if (viewPager.getAdapter().getCount() > 1) {
            //if have more than one item then do scroll
            handler.postDelayed(autoScrollTask, 2000);
        }
    }

    /**
     * Shows the bottom section, attaches a new adapter over hotNewsList and starts the timer. It
     * runs on every non-empty showHotNews call, for example once from cache and again from the
     * network, and each run rebuilds the adapter.
     */
    private void setupHotNewsPager() {
        View layoutBottom = rootView.findViewById(R.id.layout_bottom);
        layoutBottom.setVisibility(View.VISIBLE);
        viewPager = (LoopViewPagerCustomDuration) layoutBottom.findViewById(R.id.viewpager);
        viewPager.setScrollDurationFactor(2.0);
        IconPageIndicator pageIndicator = (IconPageIndicator) layoutBottom.findViewById(R.id.indicator);

        viewPager.setAdapter(new HotNewsPagerAdapter(new OnNewsClickListener() {
            @Override
            public void onNewsClick(int index) {
                // index is the clicked page's adapter position, taken from the tag that
                // instantiateItem stored.
                if (hotNewsList == null || hotNewsList.size() == 0) return;
                ModelHotNews modelHotNews = hotNewsList.get(index);
                AnalyticsTracker.trackEvent("Click", "HotNews");
                // Types 0, 1 and 2 open a service, promotion or news detail page; any other value
                // does nothing. Each case wraps the single item in a one-element list opened at
                // index 0, because the detail fragments take a list and a selected position.
                switch (modelHotNews.type) {
                    case 0: //service
                        List<ModelServiceItem> serviceItems = new ArrayList<>();
                        ModelServiceItem serviceItem = new ModelServiceItem();
                        serviceItem.code = modelHotNews.newsId;
                        serviceItem.iconUrl = modelHotNews.advImgUrl;
                        serviceItems.add(serviceItem);
                        overlayView.setVisibility(View.VISIBLE);
                        openFragment(new ServiceDetailFragment().selectServiceItem(serviceItems, 0).setServiceType(FrgmtServices.ServiceTab.Recommend));
                        break;
                    case 1: //promotion
                        ModelPromotion promotion = new ModelPromotion();
                        promotion.code = modelHotNews.newsId;
                        ArrayList<ModelPromotion> p = new ArrayList<>();
                        p.add(promotion);
                        openFragment(new PromotionDetailFragment().setPromotions(p, 0).setShowRecharge(true));
                        overlayView.setVisibility(View.VISIBLE);
                        break;
                    case 2: //news
                        ArrayList<ModelNews> newsList = new ArrayList<>();
                        newsList.add(new ModelNews(modelHotNews.newsId, "", modelHotNews.advImgUrl));
                        overlayView.setVisibility(View.VISIBLE);
                        openFragment(new NewsDetailFragment().setNews(newsList, 0).setSearchKeyword(""));
                        break;
                }
            }
        }));
        pageIndicator.setViewPager(viewPager);
        // Only scroll state changes matter. Any drag or settling cancels the pending advance, and
        // returning to idle posts a new one, so auto-scrolling resumes 2 s after interaction
        // stops.
        pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                if (i == ViewPager.SCROLL_STATE_IDLE) {
                    scheduleAutoScroll();
                } else {
                    handler.removeCallbacks(autoScrollTask);
                }
            }
        });
        scheduleAutoScroll();
    }

    /**
     * fromCode maps "en" to English and any other code to LocalLanguage; the code must not be
     * null, because a switch on a null String throws NullPointerException.
     */
    enum Language {
        English("en"),
        LocalLanguage("lo");

        static Language fromCode(String code) {
            switch (code) {
                case "en":
                    return English;
                default:
                    return LocalLanguage;
            }
        }

        private String code;

        Language(String code) {
            this.code = code;
        }

        String getCode() {
            return code;
        }
    }

    /**
     * Does nothing if the language is already current. Otherwise it stores the code, passes it to
     * the application, and relabels only when refresh is true. onCreateView passes false and needs
     * only languageCode set before refreshFunctionMenu reads titles with it.
     */
    private void applyLanguage(Language lang, boolean refresh) {
        if (languageCode != null && languageCode.equals(lang.getCode())) {
            return;
        }
        languageCode = lang.getCode();
        MyVTGApp app = (MyVTGApp) getActivity().getApplication();
        app.setLanguage(lang.getCode());
        if (refresh) {
            refreshLabels();
        }
    }

    // Downloads remote function icons into local files so later loads can use the saved paths
    private void cacheAppConfigIcons(final ModelAppConfig config) {
        // Each of the nine entries whose URL contains "http" is fetched as a bitmap without
        // blocking and written as a PNG into the private "icons" directory, named "item_0" plus
        // the index: index 3 gives "item_03". The config is handed to AppConfigManager right after
        // the loop, before any download finishes. The items belong to config's home list, so each
        // later path change lands in that same object.
        for (int i = 0; i < 9; i++) {
            final String fileName = "item_0" + i;
            final FunctItem item = functItems.get(i);
            if (item == null) {
                continue;
            }
            if (item.normalIconUrl.contains("http")) {
                Glide.with(getActivity()).load(item.normalIconUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                        //create a file to write bitmap data
                        FileOutputStream fos = null;
                        try {
                            File f = new File(getActivity().getDir("icons", Context.MODE_PRIVATE), fileName);
                            fos = new FileOutputStream(f);
                            bitmap.compress(Bitmap.CompressFormat.PNG, 90 /*ignored for PNG*/, fos);
                            // The local path replaces the URL only after compress returns. If
                            // opening the stream throws, the URL is kept and the icon is fetched
                            // remotely the next time.
                            item.normalIconUrl = f.getAbsolutePath();
                            fos.flush();
                        } catch (IOException e) {
                            Logger.logDebug("IOException", e.getLocalizedMessage());
                        } finally {
                            if (fos != null) {
                                try {
                                    fos.close();
                                } catch (IOException e) {
                                    Logger.logDebug("IOException", e.getLocalizedMessage());
                                }
                            }
                        }
                    }
                });
            }
        }
        AppConfigManager.getInstance().setAppConfig(config);
    }

    /**
     * Always clears the spinner, even when info is null, so every path that ends the refresh chain
     * calls it. Null name and package fields are replaced with "" in the model itself, and the
     * model is stored in the session. animate is false for cached data at creation and true for
     * fresh or relabelled data.
     */
    private void showSubAccountInfo(ModelSubAccountInfo info, boolean animate) {
        progressBar.setVisibility(View.GONE);
        appNameView.setVisibility(View.VISIBLE);
        if (info != null) {
            appSession.subAccountInfo = info;
            String name = info.name;
            info.name = name != null ? name : "";
            String dataPkgName = info.dataPkgName;
            info.dataPkgName = dataPkgName != null ? dataPkgName : "";
            // The separator appears only when both parts are non-empty: name "A" with package "B"
            // shows "A - B", while name "A" with no package shows just "A".
            String accInforTxt = (info.name.equals("") || info.dataPkgName.equals("")) ? "" : " - ";
            accountInfoView.setText(info.name + accInforTxt + info.dataPkgName);
            updateAccountTypeLabels();
            // Prepaid shows mainAcc and proAcc, postpaid shows prePost and debPost. The text is
            // formatted from the floored value while the animation target is rounded, so 1234.7 is
            // formatted from 1234.0 and animates toward 1235.
            if (appSession.isPrepaid()) {
                CharSequence mainAcc = DialogUtils.formatMoney(getActivity(), Math.floor(info.mainAcc));
                AppUiHelper.setAnimatedText(mainAccountView, mainAcc, Math.round(info.mainAcc), animate);
                CharSequence proAcc = DialogUtils.formatMoney(getActivity(), Math.floor(info.proAcc));
                AppUiHelper.setAnimatedText(promoAccountView, proAcc, Math.round(info.proAcc), animate);
            } else {
                CharSequence mainAcc = DialogUtils.formatMoney(getActivity(), Math.floor(info.prePost));
                AppUiHelper.setAnimatedText(mainAccountView, mainAcc, Math.round(info.prePost), animate);
                CharSequence proAcc = DialogUtils.formatMoney(getActivity(), Math.floor(info.debPost));
                AppUiHelper.setAnimatedText(promoAccountView, proAcc, Math.round(info.debPost), animate);
            }
            CharSequence dataRemaining = DialogUtils.formatVolume(getActivity(), info.dataVolume);
            AppUiHelper.setAnimatedText(dataRemainingView, dataRemaining, info.dataVolume, animate);
        }
    }

    /**
     * A null model is ignored, so cached values stay on screen. Otherwise the model goes into the
     * session and the name is shown. The avatar is loaded with full disk caching only when
     * avatar_url is non-empty; an empty URL leaves avatarView as it is.
     */
    private void showMainInfo(ModelSubMainInfo mainInfo) {
        if (mainInfo == null) return;
        Logger.logDebug(logTag, mainInfo.toString());
        appSession.subMainInfo = mainInfo;
        userNameView.setText(mainInfo.name);
        if (mainInfo.avatar_url != null && mainInfo.avatar_url.length() > 0) {
            DrawableRequestBuilder<String> request = Glide.with(getActivity()).load(mainInfo.avatar_url);
            request.diskCacheStrategy(DiskCacheStrategy.ALL);
            request.placeholder(R.drawable.ic_default);
            request.into(avatarView);
        }
    }

    /**
     * A null or empty list is ignored, so a banner that is already showing stays.
     */
    private void showHotNews(List<ModelHotNews> ojbList) {
        if (ojbList != null && ojbList.size() > 0) {
            hotNewsList = ojbList;
            setupHotNewsPager();
        }
    }

    /**
     * Reads the hotNewsList field directly, so getCount always reflects the current field. Every
     * indicator dot uses the same state drawable from getIconResId.
     */
    private class HotNewsPagerAdapter extends PagerAdapter implements IconPagerAdapter {
        private LayoutInflater inflater;
        private OnNewsClickListener newsClickListener;

        HotNewsPagerAdapter(OnNewsClickListener newsClickListener) {
            inflater = LayoutInflater.from(getActivity());
            this.newsClickListener = newsClickListener;
        }

        @Override
        public int getIconResId(int index) {
            return R.drawable.pager_indicator_icon_state;
        }

        @Override
        public int getCount() {
            return hotNewsList == null ? 0 : hotNewsList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Reading the list before the null check works because getCount is 0 when the list is
            // null, so the pager asks for no positions then.
            ModelHotNews item = hotNewsList.get(position);
            View imageLayout = inflater.inflate(R.layout.cell_home_news_pager, container, false);
            final ImageView imageView = (ImageView) imageLayout.findViewById(com.brirodor.R.id.image);
            if (hotNewsList != null)
                DialogUtils.loadImage(getActivity(), imageView, item.advImgUrl, R.drawable.place_hole_image);
            // The page's position is stored as its tag so the click handler can pass it to the
            // listener, which uses it as an index into hotNewsList.
            imageLayout.setTag(position);
            imageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (newsClickListener != null)
                        newsClickListener.onNewsClick((int) v.getTag());
                }
            });
            container.addView(imageLayout);
            return imageLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The inflated view is also the key returned by instantiateItem, which is why
            // isViewFromObject compares by identity and this method casts the object back to a
            // View.
            container.removeView((View) object);
        }
    }

    /**
     * Receives the adapter position of the tapped banner page.
     */
    public interface OnNewsClickListener {
        void onNewsClick(int index);
    }

    /**
     * On success the model is cached, with any cache error ignored so display still happens, then
     * shown, and the chain continues to loadSubAccountInfo, which clears the spinner later. A
     * success with a null model still starts the balance request. On failure an error dialog
     * appears only when a message is given, and the spinner is cleared here.
     */
    private void onMainInfoLoaded(boolean success, ModelSubMainInfo mainInfo, String errorMsg){
        //Save to cache
        if (success) {
            //Cache
            if (mainInfo != null) {
                try {
                    mainInfo.saveToCache(getActivity());
                } catch (Exception ignored) {
                }
            }
            showMainInfo(mainInfo);
            loadSubAccountInfo();
        } else {
            if (errorMsg != null)
                DialogUtils.showError(getActivity(), errorMsg);
            progressBar.setVisibility(View.GONE);
            appNameView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * needShowError is false only from onCreateView, where a cached list is shown first, 100 ms
     * later. The network request for up to 5 items is always made, and its result replaces the
     * banner. A true value skips the cache entirely, and a null Boolean would throw when unboxed.
     */
    private void loadHotNews(Boolean needShowError) {
        if (!needShowError) {
            final ModelListHotNews listNews = (ModelListHotNews) ModelCacheExt.loadModelFromCache(getContext(), ModelListHotNews.class);
            if (listNews != null) {
                // This new Handler uses the calling thread's looper, so the cached list is shown
                // on that thread after the delay.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showHotNews(listNews.ojbList);
                    }
                }, 100);
            }
        }
        HashMap<String, Object> args = new HashMap<>();
        args.put("limit", 5);
        requestObject("wsGetHotNews", args, ModelListHotNews.class, new ResponseCallback() {
            @Override
            public void onResponse(boolean success, Object output) {
                if (output != null) {
                    ModelListHotNews listNews = (ModelListHotNews) output;
                    // Saved before display so the next cold start shows this list from cache.
                    listNews.saveModelToCache(getContext(), ModelListHotNews.class);
                    showHotNews(listNews.ojbList);
                }
            }
        });
    }

    @Override
    public void refreshLabels() {
        languageCode = BitmapUtils.getCurrentLang(getActivity());
        bindFunctionLabels();
        updateAccountTypeLabels();
        dataRemainingLabel.setText(com.telnemex.app.myunitel.R.string.label_tra_truoc_tk_data_con_lai);
        seeAllButton.setText(R.string.label_btn_see_all);
        appNameView.setText(getString(R.string.label_tab_02));
        showSubAccountInfo(appSession.subAccountInfo, true);
        loadHotNews(true);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.label_tab_01);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fragment that already has a view returns it unchanged, so all setup below runs once
        // per fragment instance and loaded state survives view recreation.
        if (rootView != null) return rootView;
        rootView = inflater.inflate(R.layout.frgmt_home_new, container, false);
        View cacheView = rootView.findViewById(R.id.cacheView);
        View cacheScrollHead = rootView.findViewById(R.id.cacheScrollHead);
        View cacheScrollTail = rootView.findViewById(R.id.cacheScrollTail);
        overlayView = rootView.findViewById(R.id.cacheTab);
        progressBar = (ProgressBar) rootView.findViewById(R.id.refresh_progress);
        appNameView = (TextView) rootView.findViewById(R.id.app_name_view);
        headerView = rootView.findViewById(R.id.header);
        scrollContainer = (ScrollView) rootView.findViewById(R.id.scroll_container);
        userNameView = (TextView) rootView.findViewById(R.id.tv_user_name);
        userNameView.setOnClickListener(clickListener);
        accountInfoView = (TextView) rootView.findViewById(R.id.txt_goi_cuoc_goi_chinh);
        mainAccountView = (TextView) rootView.findViewById(R.id.txt_tk_chinh);
        promoAccountView = (TextView) rootView.findViewById(R.id.txt_tk_km);
        dataRemainingView = (TextView) rootView.findViewById(R.id.txt_data_con_lai);
        TextView phoneNoView = (TextView) rootView.findViewById(R.id.tv_mobile_no);
        phoneNoView.setOnClickListener(clickListener);
        avatarView = (ImageView) rootView.findViewById(R.id.img_avatar);
        avatarView.setOnClickListener(clickListener);
        // The phone number comes straight from the session and is not refreshed by the network
        // chain.
        phoneNoView.setText(appSession.getIsdn());
        bindLabelViews();
        applyLanguage(Language.fromCode(BitmapUtils.getCurrentLang(getActivity())), false);
        // Every view id here goes to clickListener, and seeAllButton is picked out from the same
        // loop; the name, number and avatar views were registered just above.
        int[] views = new int[]{
                R.id.layout02,
                R.id.btn_home_detail_new,
                R.id.funct_01,
                R.id.funct_02,
                R.id.funct_03,
                R.id.funct_04,
                R.id.funct_05,
                R.id.funct_06,
                R.id.funct_07,
                R.id.funct_08,
                R.id.funct_09,
                R.id.btn_see_all
        };
        for (int id : views) {
            View view = rootView.findViewById(id);
            view.setOnClickListener(clickListener);
            if (id == R.id.btn_see_all) {
                seeAllButton = (Button) view;
            }
        }
        // Cached member info and balances are shown first without animation, so the screen has
        // content while the network refresh runs.
        ModelSubMainInfo mainInfo = ModelSubMainInfo.loadFromCache(getActivity());
        showMainInfo(mainInfo);
        ModelSubAccountInfo accinfo = ModelSubAccountInfo.loadFromCache(getActivity());
        showSubAccountInfo(accinfo, false);
        // Initialised before initFunctionItems and loadAppConfig, because loadAppConfig first asks
        // the manager for a stored config.
        AppConfigManager.getInstance().init(getActivity());
        initFunctionItems();
        loadAppConfig();
        loadMainInfo();
        loadHotNews(false);
        loadAvatar(avatarView, R.drawable.avatar_default);
        return rootView;
    }

    /**
     * If the manager already holds a config, the grid is rebuilt from it with no request and no
     * icon caching. Otherwise the wrapper's appConfig JSON string is parsed with Gson, stored, and
     * used to rebuild the grid with needCache true so remote icons get saved. A cast or parse
     * failure is only logged and leaves the grid as it was.
     */
    public void loadAppConfig() {
        ModelAppConfig config = AppConfigManager.getInstance().getAppConfig();
        if (config != null) {
            refreshFunctionMenu(false);
            return;
        }
        requestObject("wsGetAppConfig", new HashMap<String, Object>(), ModelAppConfigWrapper.class, new ResponseCallback() {
            @Override
            public void onResponse(boolean success, Object output) {
                if (output != null) {
                    try {
                        ModelAppConfigWrapper wrapper = (ModelAppConfigWrapper) output;
                        Gson gson = new Gson();
                        ModelAppConfig config = gson.fromJson(wrapper.appConfig, ModelAppConfig.class);
                        AppConfigManager.getInstance().setAppConfig(config);
                        refreshFunctionMenu(true);
                    } catch (Exception ex) {
                        Logger.logDebug("KhanhDV: initFunctionMennu(), exception: " + ex.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Does nothing without a config and then leaves functItems unchanged. Otherwise functItems
     * becomes config.home, and each non-null entry of the nine slots gets its icon loaded, tinted
     * and set, and its label set from the configured title. Icons are cached only when needCache
     * is true.
     */
    public void refreshFunctionMenu(Boolean needCache){
        ModelAppConfig config = AppConfigManager.getInstance().getAppConfig();
        if(config == null){
            return;
        }
        functItems = config.home;
        if (functItems != null && !functItems.isEmpty()) {
            for (int i = 0; i < 9; i++) {
                FunctItem item = functItems.get(i);
                if (item == null) continue;
                final ImageView iconView = (ImageView) rootView.findViewById(functionSlots.get(i).iconId);
                TextView labelView = (TextView) rootView.findViewById(functionSlots.get(i).labelId);
                // SRC_IN keeps the icon's alpha shape and fills it with the single icon_color_n
                // colour, so every grid icon shares one tint whatever its source colours.
                final SimpleTarget<GlideDrawable> target = new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                        resource.setColorFilter(getResources().getColor(com.brirodor.R.color.icon_color_n), PorterDuff.Mode.SRC_IN);
                        iconView.setImageDrawable(resource.getCurrent());
                    }
                };
                // A URL containing "http" is loaded from the network; anything else is treated as
                // a local file path, which is the form cacheAppConfigIcons writes back after
                // saving an icon.
                if (item.normalIconUrl.contains("http")) {
                    if (iconView.getDrawable() != null) {
                        DrawableRequestBuilder<String> request = Glide.with(getActivity()).load(item.normalIconUrl);
                        request.placeholder(iconView.getDrawable());
                        request.diskCacheStrategy(DiskCacheStrategy.ALL);
                        request.dontAnimate();
                        request.placeholder(R.drawable.ic_default);
                        request.into(target);
                    } else {
                        DrawableRequestBuilder<String> request = Glide.with(getActivity()).load(item.normalIconUrl);
                        request.diskCacheStrategy(DiskCacheStrategy.ALL);
                        request.dontAnimate();
                        request.placeholder(R.drawable.ic_default);
                        request.into(target);
                    }
                } else {
                    if (iconView.getDrawable() != null) {
                        DrawableRequestBuilder<File> request = Glide.with(getActivity()).load(new File(item.normalIconUrl));
                        request.placeholder(iconView.getDrawable());
                        request.diskCacheStrategy(DiskCacheStrategy.ALL);
                        request.dontAnimate();
                        request.placeholder(R.drawable.ic_default);
                        request.into(target);
                    } else {
                        DrawableRequestBuilder<File> request = Glide.with(getActivity()).load(new File(item.normalIconUrl));
                        request.diskCacheStrategy(DiskCacheStrategy.ALL);
                        request.dontAnimate();
                        request.placeholder(R.drawable.ic_default);
                        request.into(target);
                    }
                }
                labelView.setText(item.getTitile(languageCode));
            }
            if (needCache) {
                cacheAppConfigIcons(config);
            }
        }
    }

    /**
     * One dispatcher keyed by view id handles every clickable view registered in onCreateView.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.funct_01:
                case R.id.funct_02:
                case R.id.funct_03:
                case R.id.funct_04:
                case R.id.funct_05:
                case R.id.funct_06:
                case R.id.funct_07:
                case R.id.funct_08:
                case R.id.funct_09: {
                    try {
                        // Until a config has been applied, every grid tap shows the not-supported
                        // message.
                        if (functItems == null || functItems.isEmpty()) {
                            DialogUtils.showMessage(getContext(), getString(R.string.noti_not_supported));
                            return;
                        }
                        // The slot index is the position of the tapped id in functionSlots, so
                        // funct_03 gives 2, and the same index selects the configured entry in
                        // functItems.
                        int itemIndex = 0;
                        for (FunctionItem functionItem : functionSlots) {
                            if (functionItem.viewId == id) break;
                            itemIndex++;
                        }
                        if (itemIndex >= functionSlots.size()) {
                            return;
                        }
                        FunctItem functItem = functItems.get(itemIndex);
                        // A missing or disabled entry shows the same not-supported message as
                        // having no config.
                        if (functItem == null || !functItem.isEnable) {
                            DialogUtils.showMessage(getContext(), getString(R.string.noti_not_supported));
                            return;
                        }
                        // functType 1 opens a value-added service page using the uri's title and
                        // service code. functType 0 maps a function name to a built-in screen, and
                        // any other type does nothing.
                        if (functItem.functType == 1) {
                            VasFunctionFragment fragmentSMC = new VasFunctionFragment();
                            fragmentSMC.setTitle(functItem.uri.getTitile(languageCode));
                            fragmentSMC.setServiceCode(functItem.uri.serviceCode);
                            overlayView.setVisibility(View.VISIBLE);
                            openFragment(fragmentSMC);
                        } else if (functItem.functType == 0) {
                            // Two steps: the name becomes an action id, then the id picks the
                            // screen. An unknown name keeps -1 and nothing opens. A null name
                            // throws in the switch, and the outer catch logs it.
                            int actionId = -1;
                            String funcName = functItem.uri.functionName;
                            switch (funcName) {
                                case "charge_his":
                                    actionId = 0;
                                    break;
                                case "recharge":
                                    actionId = 1;
                                    break;
                                case "data_purchase":
                                    actionId = 2;
                                    break;
                                case "data_plans":
                                    actionId = 3;
                                    break;
                                case "number_purchase":
                                    actionId = 4;
                                    break;
                                case "change_number":
                                    actionId = 5;
                                    break;
                                case "restore_number":
                                    actionId = 6;
                                    break;
                                case "change_sim":
                                    actionId = 7;
                                    break;
                                case "lock_sim":
                                    actionId = 8;
                                    break;
                                case "find_a_store":
                                    actionId = 9;
                                    break;
                            }
                            switch (actionId) {
                                case 0:
                                    overlayView.setVisibility(View.VISIBLE);
                                    openFragment(new ChargeDetailFragment());
                                    break;
                                case 1:
                                    overlayView.setVisibility(View.VISIBLE);
                                    openFragment(new RechargeFragment());
                                    break;
                                case 2:
                                    // Without a current data package name in the session, a dialog
                                    // is shown and only its confirm button opens
                                    // DataPackageFragment; closing it does nothing. With a package
                                    // name, DataPackageFragment2 opens directly.
                                    if (appSession == null || appSession.subAccountInfo == null || appSession.subAccountInfo.dataPkgName == null || appSession.subAccountInfo.dataPkgName.isEmpty()) {
                                        AnalyticsTracker.trackScreen("NotifyEmptyDataPurchase");
                                        MessageDialog dialog = new MessageDialog(getActivity());
                                        dialog.setMessage(getString(R.string.notify_empty_data_purchase));
                                        dialog.setNegativeButton(getString(R.string.label_btn_close), null);
                                        dialog.setPositiveButton(getString(R.string.label_btn_confirm_agree), null);
                                        dialog.setCallback(new MessageDialog.DialogCallback() {
                                            @Override
                                            public void onPositiveClick(MessageDialog dialog) {
                                                dialog.dismiss();
                                                overlayView.setVisibility(View.VISIBLE);
                                                openFragment(new DataPackageFragment());
                                            }
                                        });
                                        dialog.show();
                                        return;
                                    }
                                    overlayView.setVisibility(View.VISIBLE);
                                    openFragment(new DataPackageFragment2());
                                    break;
                                case 3:
                                    overlayView.setVisibility(View.VISIBLE);
                                    openFragment(new DataPackageFragment());
                                    break;
                                case 4:
                                    overlayView.setVisibility(View.VISIBLE);
                                    openFragment(new BuyNumberFragment().setServiceType(ServiceRequestType.MuaSo));
                                    break;
                                case 5:
                                    overlayView.setVisibility(View.VISIBLE);
                                    openFragment(new BuyNumberFragment().setServiceType(ServiceRequestType.DoiSo));
                                    break;
                                case 6:
                                    overlayView.setVisibility(View.VISIBLE);
                                    openFragment(new RestoreIsdnFragment());
                                    break;
                                case 7:
                                    overlayView.setVisibility(View.VISIBLE);
                                    openFragment(new ChangeSimFragment());
                                    break;
                                case 8:
                                    overlayView.setVisibility(View.VISIBLE);
                                    openFragment(new LockIsdnFragment());
                                    break;
                                case 9:
                                    overlayView.setVisibility(View.VISIBLE);
                                    openFragment(new FindStoreFragment());
                                    break;
                            }
                        }
                    } catch (Exception ex) {
                        // Any exception during grid handling is logged and swallowed, so a
                        // malformed config entry cannot crash the tap.
                        Logger.logDebug("KhanhDV: FrgmtTabMobile.onClick() " + ex.getMessage());
                    }
                    break;
                }
                case R.id.tv_user_name:
                case R.id.tv_mobile_no:
                case R.id.btn_home_detail_new:
                    overlayView.setVisibility(View.VISIBLE);
                    openFragment(new HomeDetailFragment());
                    break;
                case R.id.btn_see_all: {
                    // Acts on the type of the banner page now showing: 0 posts an event, 1 opens
                    // the offers list and 2 opens the news list. The click is tracked for every
                    // type once the list exists.
                    if (hotNewsList == null) return;
                    int type = hotNewsList.get(viewPager.getCurrentItem()).type;
                    if (type == 0) {
                        EventTracker.post("ACTIVITY_MAIN", 5, 2);
                    } else if (type == 1) {
                        overlayView.setVisibility(View.VISIBLE);
                        openFragment(new MoreOffersFragment());
                    } else if (type == 2) {
                        overlayView.setVisibility(View.VISIBLE);
                        openFragment(new NewsFragment());
                    }
                    AnalyticsTracker.trackEvent("Click", "HotNews");
                    break;
                }
                case R.id.img_avatar:
                    overlayView.setVisibility(View.VISIBLE);
                    openFragment(new CustomerInfoFragment());
                    break;
                // Re-runs all three loads. loadAppConfig reuses an existing config, so the grid is
                // only rebuilt and no new config is fetched.
                case R.id.layout02:
                    loadMainInfo();
                    loadHotNews(true);
                    loadAppConfig();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Stops the banner timer so the pager is not advanced while the fragment is paused; onResume
     * posts it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (handler != null)
            handler.removeCallbacks(autoScrollTask);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (AppUiHelper.tabClicked && scrollContainer != null) {
            scrollContainer.scrollTo(0, 0);
        }
        AppUiHelper.updateHeaderPadding(scrollContainer, headerView);
        AnalyticsTracker.trackScreen("Home");
        if (avatarChanged) {
            avatarChanged = false;
            loadAvatar(avatarView, R.drawable.avatar_default);
        }

        // Safe before any hot news arrives, because scheduleAutoScroll returns early while
        // viewPager is still null.
        scheduleAutoScroll();

        if (refreshPending) {
            refreshPending = false;
            loadMainInfo();
        }
        // Each openFragment call above shows the overlay first; it is hidden again when this
        // fragment returns to the front.
        overlayView.setVisibility(View.GONE);

    }
}
