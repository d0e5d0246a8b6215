/*
 * Shows the FTTH sign-in screen. It fills in the account and password last saved after a
 * successful login, sends the login through the hosting ActivityHome, and opens FrgmtHomeFTTH on
 * success. Below the form is a looping pager of hot news, shown from cache first and then
 * refreshed from the server. The pager scrolls itself every two seconds while the fragment is
 * resumed. Auto-scroll is a chain rather than a timer: each delayed step moves one page, and when
 * the pager settles back to idle the page listener posts the next step.
 */
package com.mq.myvtg.fragment.ftth;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.imbryk.viewPager.LoopViewPagerCustomDuration;
import com.mq.myvtg.activity.ActivityHome;
import com.mq.myvtg.activity.ActivityLogin;
import com.mq.myvtg.api.VoidResponseHandler;
import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.fragment.services.FrgmtServices;
import com.mq.myvtg.fragment.services.ServiceListFragment;
import com.mq.myvtg.fragment.tabhome.FrgmtTabHome;
import com.mq.myvtg.model.ModelHotNews;
import com.mq.myvtg.model.ModelUserLogin;
import com.mq.myvtg.model.cache.ModelCacheExt;
import com.mq.myvtg.model.login.ModelListHotNews;
import com.mq.myvtg.util.BitmapUtils;
import com.mq.myvtg.util.CryptoUtils;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.InputUtils;
import com.viewpagerindicator.IconPageIndicator;
import com.viewpagerindicator.IconPagerAdapter;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FrgmtLoginFTTH extends BaseFragment {
    /**
     * Form and link views are package-private so FrgmtLoginFTTH_ViewBinding can assign them during
     * ButterKnife.bind in createViews.
     */
    EditText input_phone_no;

    EditText input_pwd;

    TextView tv_reset_pwd;

    Button btn_signup;

    /**
     * Gets a horizontal layout manager in createViews; the news pages themselves go to loopPager.
     */
    RecyclerView hotnews;
    /**
     * HotNewsPagerAdapter reads this list directly, and showHotNews refills it in place before
     * each new adapter is set.
     */
    private List<ModelHotNews> hotNewsList = new ArrayList();
    /**
     * Assigned in setupPager and null until the first news list is shown, which is why
     * startAutoScroll checks it.
     */
    private LoopViewPagerCustomDuration loopPager;
    /**
     * Holds at most one pending autoScrollTask, since startAutoScroll removes the old post before
     * adding a new one.
     */
    private final Handler handler = new Handler();
    /**
     * Advances one page and wraps to the first after the last. With 5 pages, position 4 gives
     * lastPos 4 and nextPos 0, while position 2 gives 3. It does not repost itself; the next step
     * is posted when the scroll settles to idle.
     */
    private final Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            int currentPos = loopPager.getCurrentItem();
            int lastPos = loopPager.getAdapter().getCount() - 1;

            int nextPos = 0;
            if(currentPos != lastPos) {
                nextPos = currentPos + 1;
            }
            loopPager.setCurrentItem(nextPos, true);
        }
    };
    /**
     * Builds one page per news item straight from hotNewsList, so the list must be filled before
     * the adapter is set. Each page's root view doubles as its key object, which is why
     * isViewFromObject compares identity.
     */
    private class HotNewsPagerAdapter extends PagerAdapter implements IconPagerAdapter {
        private final LayoutInflater inflater;
        private final NewsClickListener listener;

        HotNewsPagerAdapter(NewsClickListener listener) {
            this.inflater = LayoutInflater.from(getActivity());
            this.listener = listener;
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return hotNewsList == null ? 0 : hotNewsList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Position is expected to lie within the size that getCount reported.
            ModelHotNews hotNews = hotNewsList.get(position);
            View view = inflater.inflate(R.layout.cell_home_news_pager, container, false);
            ImageView imageView = view.findViewById(com.brirodor.R.id.image);

            if (hotNewsList != null) {
                // Loads the item's image into the page, with the placeholder drawable shown until
                // it arrives.
                DialogUtils.loadImage(getActivity(), imageView, hotNews.advImgUrl, R.drawable.place_hole_image);
            }
            view.setTag(position);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Clicking a news page does nothing.
                }
            });
            // The pager expects instantiateItem to add the view itself; destroyItem later removes
            // that same view.
            container.addView(view);
            return view;
        }

        @Override
        public int getIconResId(int index) {
            // Every page uses the same state-list icon in the indicator.
            return R.drawable.pager_indicator_icon_state;
        }
    }


    /**
     * Asks wsGetHotNews for at most 5 items. Any non-null reply is cached and shown whatever the
     * success flag says, while a null reply leaves the current pages unchanged.
     */
    private void loadHotNews() {
        HashMap<String, Object> params = new HashMap();
        params.put("limit", 5);
        requestObject("wsGetHotNews", params, ModelListHotNews.class, new ResponseCallback() {
            @Override
            public void onResponse(boolean success, Object object) {
                if (object != null) {
                    ModelListHotNews response = (ModelListHotNews) object;
                    response.saveModelToCache(getContext(), ModelListHotNews.class);
                    showHotNews(response.ojbList);
                }
            }
        });
    }

    /**
     * Restarts the countdown: it clears any pending step, then posts a new one two seconds out
     * only when there are at least two pages, so a single page never moves.
     */
    private void startAutoScroll() {
        if (handler == null) return;
        if (loopPager == null) return;
        if (autoScrollTask == null) return;
        handler.removeCallbacks(autoScrollTask);

        if (loopPager.getAdapter().getCount() > 1) {
            handler.postDelayed(autoScrollTask, 2000);
        }
    }

    /**
     * Rebuilds the pager on every call: it reveals the bottom layout, sets a new adapter over
     * hotNewsList, ties the indicator to the pager and starts auto-scroll.
     */
    private void setupPager() {
        View bottomLayout = rootView.findViewById(R.id.layout_bottom);
        bottomLayout.setVisibility(View.VISIBLE);

        loopPager = bottomLayout.findViewById(R.id.viewpager);
        loopPager.setScrollDurationFactor(2.0);

        IconPageIndicator indicator = bottomLayout.findViewById(R.id.indicator);
        HotNewsPagerAdapter adapter = new HotNewsPagerAdapter(new NewsClickListener() {
        });
        loopPager.setAdapter(adapter);

        indicator.setViewPager(loopPager);
        indicator.notifyDataSetChanged();

        // The indicator relays the pager's page events. A drag or animation cancels the pending
        // step, and settling to idle posts the next one, which keeps the auto-scroll chain going.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    startAutoScroll();
                } else {
                    handler.removeCallbacks(autoScrollTask);
                }
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
            }
        });
        startAutoScroll();
    }

    /**
     * Without refresh, cached news is shown after a 100 ms delay and a fresh request follows right
     * after. With refresh, or with no cache, only the request runs. refresh must not be null,
     * since it is unboxed.
     */
    private void loadHotNewsOrCache(Boolean refresh) {
        if (!refresh) {
            final ModelListHotNews cacheList = (ModelListHotNews) ModelCacheExt.loadModelFromCache(getContext(), ModelListHotNews.class);
            if (cacheList != null) {
                Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showHotNews(cacheList.ojbList);
                        loadHotNews();
                    }
                }, 100);
                return;
            }
        }
        loadHotNews();
    }

    /**
     * Replaces the pages with list; a null or empty list leaves zero pages. setupPager still runs
     * so the adapter and indicator match the new count.
     */
    private void showHotNews(List<ModelHotNews> list) {
        hotNewsList.clear();
        if (list != null && list.size() > 0) {
            if (hotNewsList == null) {
                hotNewsList = new ArrayList<>();
            }
            hotNewsList.addAll(list);
        }
        setupPager();
    }

    /**
     * Sends the account and the CryptoUtils.encrypt result to ActivityHome.loginWithToken, so the
     * host must be ActivityHome or the cast fails. On success it stores the trimmed account and
     * the password as typed, which createViews reads back later, then opens FrgmtHomeFTTH with
     * back enabled. A failed result does nothing here.
     */
    private void login(String userName, String password) {
        password = CryptoUtils.encrypt(password);

        ((ActivityHome) getActivity()).loginWithToken(userName, password, new ActivityLogin.LoginResultListener() {
            @Override
            public void onLoginResult(boolean success, ModelUserLogin modelUser, String message) {
                if (success){
                    BitmapUtils.setFtthAccount(getActivity(), input_phone_no.getText().toString().trim());
                    BitmapUtils.saveCurrentPassFtth(getActivity(), input_pwd.getText().toString());

                    openFragment(new FrgmtHomeFTTH().setBackEnabled(true));
                }
                }
        }, "1");
    }

    /**
     * The order matters: the layout must be inflated and bound before any bound field is touched.
     * rootView is kept so onCreateView can return it next time.
     */
    private View createViews(int rId, LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(rId, container, false);
        setupHeader(rootView);
        ButterKnife.bind(this, rootView);

        // Adds the underline to the existing paint flags rather than replacing them.
        btn_signup.setPaintFlags(btn_signup.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tv_reset_pwd.setPaintFlags(tv_reset_pwd.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Fills the form from values saved by a successful login; a null account or empty password
        // gives an empty field.
        String userName = BitmapUtils.getFtthAccount(getActivity());
        if (userName != null) {
            input_phone_no.setText(userName);
        } else {
            input_phone_no.setText("");
        }
        String password = BitmapUtils.getCurrentPassFtth(getActivity());
        if (password != null && password.length() > 0) {
            input_pwd.setText(password);
        } else {
            input_pwd.setText("");
        }
        hotnews.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        hotnews.setNestedScrollingEnabled(true);
        // Cache first, then network, so the news strip fills quickly on open.
        loadHotNewsOrCache(false);
        return rootView;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }
    @Override
    protected String getTitle() {
        return getString(R.string.ftth_service);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the built view when the fragment's view is recreated, keeping typed text and
        // pager state.
        if (rootView != null) return rootView;
        return createViews(R.layout.frgmt_login_ftth, inflater, container);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The header is set up again on each resume, and auto-scroll restarts after onPause
        // stopped it.
        setupHeader(rootView);
        startAutoScroll();
    }

    @Override
    public void onPause() {
        // Drops the pending scroll step so none runs while the fragment is paused.
        handler.removeCallbacks(autoScrollTask);
        super.onPause();
    }

    @Override
    public boolean onBackPressed() {
        // Pops back to the FrgmtTabHome entry by its simple class name and returns true so the
        // press is consumed here.
        popBackStackTo(FrgmtTabHome.class.getSimpleName());
        return true;
    }

    public void resetPassword(){

        // The empty check uses the text with inner spaces removed, while the request below sends
        // it only trimmed. For example, " 1 2 " is checked as "12" but sent as "1 2".
        final String phoneNo = input_phone_no.getText().toString().trim().replace(" ", "");

        if (phoneNo.length() == 0) {
            DialogUtils.showError(getActivity(), getString(R.string.please_enter_ftth_account));
            return;
        }


        // showResultMessage hides this loading dialog from either callback.
        DialogUtils.showLoading(getActivity());
        appSession.resetFtthPassword(getActivity(), input_phone_no.getText().toString().trim(), "", new VoidResponseHandler() {
            @Override
            protected void onSuccess(Object object) {
                showResultMessage(true, getString(R.string.reset_pwd_ftth_done));
            }

            @Override
            protected void onError(String errorCode, String message, int statusCode) {
                showResultMessage(false, message);
            }
        });
    }
    /**
     * Always hides the loading dialog first; a null message then shows no dialog at all.
     */
    public void showResultMessage(boolean isSuccess, String message) {
        DialogUtils.hideLoading();
        if (message != null) {
            if (isSuccess) {
                DialogUtils.showSuccess(getActivity(), message);
            } else {
                DialogUtils.showError(getActivity(), message);
            }
        }
    }
    /**
     * Unlike the account, the password is passed without trimming.
     */
    protected void btn_login() {
        login(input_phone_no.getText().toString().trim(), input_pwd.getText().toString());
    }
    /**
     * Opens the package list in FTTH mode for the session's ISDN, limited to the FTTH service
     * group on the Recommend tab.
     */
    protected void btn_signup() {
        openFragment(new ServiceListFragment().setFtthMode(true)
                .setFtthPhoneNumber(appSession.getIsdn()).setTitle(getString(R.string.ftth_package))
                .setServiceGroupCode("FTTH")
                .setServiceType(FrgmtServices.ServiceTab.Recommend));

    }
    /**
     * Toggles the password field by checking only the variation bits; a visible-password field
     * becomes class text with password variation, and any other becomes visible. A fresh value is
     * built each time, so other input flags are replaced.
     */
    protected void imgEye() {
        int inType = input_pwd.getInputType();
        if ((inType & InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
            inType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        } else {
            inType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
        }
        input_pwd.setInputType(inType);
}
    /**
     * Checks the trimmed account first, so whitespace-only input shows the error here before
     * resetPassword runs its own check.
     */
    protected void tv_reset_pwd() {
        String phone = input_phone_no.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            DialogUtils.showError(getContext(), getString(R.string.please_enter_ftth_account));
            return;
        }
        resetPassword();
    }



    /**
     * Marker interface with no methods; setupPager passes an empty implementation to the adapter.
     */
    public interface NewsClickListener {
    }

}
