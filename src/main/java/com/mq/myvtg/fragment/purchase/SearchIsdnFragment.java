/*
 * Searches for numbers that can be bought, one page at a time, lists them through MuaSoAdapter and
 * opens the matching purchase screen for the one picked. The search button copies the form into
 * the search state, resets paging and requests page 1. The scroll listener then requests further
 * pages near the end of the list and collapses the form after 200 pixels of downward scrolling.
 * Tapping the collapsed bar or pressing back expands the form again. The click handler, scroll
 * listener, loadNextPage and onPageLoaded all coordinate through shared flags: canSearch,
 * clearRequested, skipNextScrollLoad, loadingMore, hasMore and pageNum. A KEY_BUY_ISDN_SUCCESS
 * event from the purchase screen marks the bought number in the list.
 */
package com.mq.myvtg.fragment.purchase;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mq.myvtg.adapter.MuaSoAdapter;
import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.model.ModelFindIsdn;
import com.mq.myvtg.model.ModelServiceInfo;
import com.mq.myvtg.ui.MoneyEditText;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.ServiceRequestType;
import com.telnemex.app.myunitel.R;

import java.util.HashMap;
import java.util.List;

public class SearchIsdnFragment extends BaseFragment {
    private MuaSoAdapter resultAdapter;
    private View searchFormView;
    private View searchContainer;
    /**
     * Both heights are read by the delayed runnable in onCreateView and stay 0 until it runs; the
     * animations use them as their full range.
     */
    private int searchFormHeight;
    private int searchBarHeight;
    private TextView searchSummary;
    private TextView resultCountText;
    private MoneyEditText minPriceInput;
    private MoneyEditText maxPriceInput;
    private EditText isdnInput;
    private Button searchButton;
    private Button clearButton;

    private long minPrice;
    private long maxPrice;
    /**
     * Empty until the first search, so scroll-triggered loads before then send an empty pattern.
     */
    private String isdnPattern = "";
    private ServiceRequestType purchaseType = ServiceRequestType.MuaSo;
    private ModelServiceInfo serviceInfo;
    /**
     * Cleared when a search or clear starts and set again by onPageLoaded, clearSearchForm or an
     * early return in loadNextPage, so taps in between are ignored.
     */
    private boolean canSearch = true;
    /**
     * Set by the clear button; the next loadNextPage call, from a scroll or a search, only resets
     * it and canSearch and sends no request.
     */
    private boolean clearRequested = false;
    private boolean skipNextScrollLoad = false;

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideSoftKeyboard();
            switch (v.getId()) {
                case R.id.input_search_container:
                    expandSearchForm();
                    break;
                case R.id.btn_search_num:
                    // Ignores the tap while an earlier search or clear has not finished.
                    if (!canSearch) return;
                    canSearch = false;
                    minPrice = DialogUtils.parseAmount(minPriceInput.getText().toString());
                    maxPrice = DialogUtils.parseAmount(maxPriceInput.getText().toString());
                    isdnPattern = isdnInput.getText().toString();
                    // Paging restarts at page 1 with an empty list, and loadingMore is cleared so
                    // loadNextPage keeps the loading indicator up for this search.
                    resetPaging();
                    loadingMore = false;
                    // The new search loads the first page itself, so the next scroll event must not load again
                    skipNextScrollLoad = true;
                    loadNextPage();
                    break;
                case R.id.btn_clear_search:
                    if (!canSearch) return;
                    canSearch = false;
                    // The clear flag is set before resetPaging empties the list, so a load started
                    // by the resulting scroll event is swallowed.
                    clearRequested = true;
                    resetPaging();
                    clearSearchForm();
                    break;
            }
        }
    };

    @Override
    public void onEventReceived(String sender, String eventId, Object data) {
        switch (eventId) {
            case "KEY_BUY_ISDN_SUCCESS": {
                // OnkitPurchaseFragment sends the bought number as a String, which is what this
                // cast expects.
                String buyingIsdn = (String) data;
                resultAdapter.markPurchased(buyingIsdn);
            }
            break;

            default:
                break;
        }
    }

    @Override
    protected String getTitle() {
        // DoiSo (number change) gets its own title; every other type uses the purchase title.
        return getString(purchaseType == ServiceRequestType.DoiSo ? R.string.label_number_change_02 : R.string.label_number_purchase);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view already held in rootView is reused, so the adapter, listeners and delayed measure
        // are set up only once.
        if (rootView != null) {
            return rootView;
        }
        View view = inflater.inflate(R.layout.frgmt_muaso_02, container, false);
        setupHeader(view);

        // Each touch listener returns false, so hiding the keyboard never takes the touch from the
        // view below.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftKeyboard();
                return false;
            }
        });

        searchFormView = view.findViewById(R.id.search_form);
        searchContainer = view.findViewById(R.id.input_search_container);
        searchSummary = (TextView) view.findViewById(R.id.input_search);
        resultCountText = (TextView) view.findViewById(R.id.txt_search_result);
        minPriceInput = (MoneyEditText) view.findViewById(R.id.input_price_min);
        maxPriceInput = (MoneyEditText) view.findViewById(R.id.input_price_max);
        isdnInput = (EditText) view.findViewById(R.id.input_sdt);

        RecyclerView recyclerView = (RecyclerView) view
                .findViewById(R.id.recycle_genaral_info);

        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftKeyboard();
                return false;
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        resultAdapter = new MuaSoAdapter(new MuaSoAdapter.OnIsdnBuyListener() {
            @Override
            public void onBuyClick(final ModelFindIsdn isdn, ServiceRequestType type) {
                // MuaSo goes through OnkitPurchaseFragment to collect the kit phone and serial;
                // other types open BuyIsdnFragment directly. The adapter receives purchaseType
                // here, so setPurchaseType must be called before the view is created.
                if (type == ServiceRequestType.MuaSo) {
                    openFragment(new OnkitPurchaseFragment().setIsdn(isdn).setServiceInfo(serviceInfo).setPurchaseType(type));
                } else {
                    openFragment(new BuyIsdnFragment().setIsdnInfo(isdn).setServiceInfo(serviceInfo).setMode(type));
                }
            }
        }, purchaseType);

        recyclerView.setAdapter(resultAdapter);
        recyclerView.addOnScrollListener(scrollListener);

        // Measure the form once it has been laid out
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                searchFormHeight = searchFormView.getHeight();
                // The collapsed bar height comes from a dimension resource, while the form height
                // is measured from its laid-out view.
                searchBarHeight = getResources().getDimensionPixelSize(R.dimen.muaso_02_search_bar_height);
            }
        }, 500);

        searchContainer.setOnClickListener(clickListener);
        searchButton = (Button) view.findViewById(R.id.btn_search_num);
        clearButton = (Button) view.findViewById(R.id.btn_clear_search);
        searchButton.setOnClickListener(clickListener);
        clearButton.setOnClickListener(clickListener);
        // Shows the adapter's current count, formatted into the label's placeholder.
        updateResultCount();
        return view;
    }

    public SearchIsdnFragment setPurchaseType(ServiceRequestType purchaseType) {
        this.purchaseType = purchaseType;
        return this;
    }

    public SearchIsdnFragment setServiceInfo(ModelServiceInfo serviceInfo) {
        this.serviceInfo = serviceInfo;
        return this;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    /**
     * Sets page 1 and hasMore so loadNextPage will request again, and empties the list before new
     * results are appended.
     */
    private void resetPaging() {
        pageNum = 1;
        hasMore = true;
        resultAdapter.clearIsdns();
    }

    /**
     * Empties the three inputs and refreshes the count from the list resetPaging has just cleared,
     * then lets searching resume.
     */
    private void clearSearchForm() {
        minPriceInput.setText("");
        maxPriceInput.setText("");
        isdnInput.setText("");
        updateResultCount();
        canSearch = true;
    }

    private boolean loadingMore = false;
    // Collapses the search form after scrolling down and loads more results near the end of the list
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        // Downward pixels scrolled since the list was last idle or moved up. For example, dy
        // values of 80, 80 and 50 give 80, 160 and 210, so the third event collapses the form.
        // Later events past 200 call collapseSearchForm again, but its flag makes those calls
        // return.
        int scrollDistance = 0;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                scrollDistance = 0;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (dy > 0) {
                scrollDistance += dy;
                if (scrollDistance >= 200) {
                    collapseSearchForm();
                }
            } else {
                // Any zero or upward step restarts the count, so only continuous downward
                // scrolling collapses the form.
                scrollDistance = 0;
            }

            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                    .getLayoutManager();
            // Loads when the last visible position is within two items of the end. With 10 items
            // and position 8 visible, 10 <= 10 triggers a load.
            if (linearLayoutManager.getItemCount() <= (linearLayoutManager
                    .findLastVisibleItemPosition() + 2)) {
                if (skipNextScrollLoad) {
                    skipNextScrollLoad = false;
                    return;
                }
                // Marks the load as scroll-driven, so loadNextPage removes the loading indicator
                // straight away instead of blocking the list.
                loadingMore = true;
                loadNextPage();
            }
        }
    };

    /**
     * One-based number of the next page to request; onPageLoaded advances it after each successful
     * page.
     */
    private int pageNum = 1;
    boolean hasMore = true;

    private void loadNextPage() {
        // The pending clear is consumed first, then an exhausted result set ends the call; both
        // paths reopen canSearch because no response will arrive to do it.
        if (clearRequested) {
            clearRequested = false;
            canSearch = true;
            return;
        }
        if (!hasMore) {
            canSearch = true;
            return;
        }
        // The indicator stays up only for button searches; onPageLoaded hides it when the response
        // comes.
        showLoading();
        if (loadingMore) {
            loadingMore = false;
            hideLoading();
        }
        HashMap<String, Object> param = new HashMap<>();
        param.put("subType", appSession.getSubType());
        param.put("minPrice", 1000);
        param.put("isdnPattern", isdnPattern);
        // The page size of 10 matches the check in onPageLoaded that treats a shorter page as the
        // last one.
        param.put("pageSize", 10);
        param.put("pageNum", pageNum);

        requestList("wsFindIsdnToBuy", param, ModelFindIsdn.class, new ResponseCallback() {
            @Override
            public void onResponse(boolean success, Object data) {
                // A failed request passes a null list and no message, so onPageLoaded shows
                // nothing and only reopens searching.
                onPageLoaded(success, success ? (List<ModelFindIsdn>) data : null, null);
            }
        });
    }

    private boolean collapseInProgress = false;
    /**
     * Shrinks the form from its measured height to 0 while the bar grows from 0 to its height,
     * both over 230 ms. collapseInProgress is reset only when an expand animation ends, so the
     * collapse runs once per expand.
     */
    private void collapseSearchForm() {
        if (collapseInProgress) return;
        collapseInProgress = true;

        final RelativeLayout.LayoutParams formLayoutParams = (RelativeLayout.LayoutParams) searchFormView.getLayoutParams();
        final RelativeLayout.LayoutParams containerLayoutParams = (RelativeLayout.LayoutParams) searchContainer.getLayoutParams();
        ValueAnimator headerValueAnimator = ValueAnimator.ofInt(0, searchFormHeight);
        headerValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                // The animated value counts up, so the height counts down; at 100 of a 400-pixel
                // form the height is 300.
                formLayoutParams.height = searchFormHeight - value;
                searchFormView.setLayoutParams(formLayoutParams);
            }
        });
        headerValueAnimator.setInterpolator(new LinearInterpolator());

        ValueAnimator contentValueAnimator = ValueAnimator.ofInt(0, searchBarHeight);
        contentValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                containerLayoutParams.height = value;
                searchContainer.setLayoutParams(containerLayoutParams);
            }
        });
        contentValueAnimator.setInterpolator(new LinearInterpolator());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(headerValueAnimator, contentValueAnimator);
        animatorSet.setDuration(230).start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {}

            @Override
            public void onAnimationEnd(Animator animator) {
                // formExpanded turns false only at the end, so a back press during the animation
                // is not caught by onBackPressed.
                formExpanded = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {}

            @Override
            public void onAnimationRepeat(Animator animator) {}
        });
        // The summary is built from the current field text when the form collapses, not from the
        // values of the last search.
        updateSearchSummary();
    }

    /**
     * With both prices and a pattern the result reads "min ~ max - pattern". A max price alone is
     * left out, and the dash appears only when a price part precedes the pattern.
     */
    private void updateSearchSummary() {
        String minPrice = minPriceInput.getText().toString();
        String maxPrice = maxPriceInput.getText().toString();
        String isdnPattern = isdnInput.getText().toString();
        String summaryText = "";

        if (minPrice.length() > 0) {
            summaryText = DialogUtils.formatNumber(getActivity(), DialogUtils.parseAmount(minPrice));
            if (maxPrice.length() > 0) {
                summaryText += " ~ " + DialogUtils.formatNumber(getActivity(), DialogUtils.parseAmount(maxPrice));
            }
        }

        if (isdnPattern.length() > 0) {
            if (summaryText.length() > 0) {
                summaryText += " - ";
            }
            summaryText += isdnPattern;
        }

        searchSummary.setText(summaryText);
    }

    private void updateResultCount() {
        String mess = getString(R.string.label_search_result_count);
        resultCountText.setText(String.format(mess, resultAdapter.getIsdnCount()));
    }

    /**
     * Starts true because the form is fully shown when the screen opens.
     */
    private boolean formExpanded = true;
    /**
     * Mirrors collapseSearchForm with the ranges reversed: the form grows to its measured height
     * and the bar shrinks to 0. formExpanded is set at the start, so repeat taps or back presses
     * during the animation are ignored.
     */
    private void expandSearchForm() {
        if (formExpanded) return;
        formExpanded = true;
        final RelativeLayout.LayoutParams formLayoutParams = (RelativeLayout.LayoutParams) searchFormView.getLayoutParams();
        final RelativeLayout.LayoutParams containerLayoutParams = (RelativeLayout.LayoutParams) searchContainer.getLayoutParams();
        ValueAnimator headerValueAnimator = ValueAnimator.ofInt(0, searchFormHeight);
        headerValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                formLayoutParams.height = value;
                searchFormView.setLayoutParams(formLayoutParams);
            }
        });
        headerValueAnimator.setInterpolator(new LinearInterpolator());

        ValueAnimator contentValueAnimator = ValueAnimator.ofInt(0, searchBarHeight);
        contentValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                containerLayoutParams.height = searchBarHeight - value;
                searchContainer.setLayoutParams(containerLayoutParams);
            }
        });
        contentValueAnimator.setInterpolator(new LinearInterpolator());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(headerValueAnimator, contentValueAnimator);
        animatorSet.setDuration(230).start();

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {}

            @Override
            public void onAnimationEnd(Animator animator) {
                // Only here can the next downward scroll collapse the form again.
                collapseInProgress = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {}

            @Override
            public void onAnimationRepeat(Animator animator) {}
        });
    }

    /**
     * Hides the indicator and reopens searching whether or not the request succeeded; a failure
     * shows a dialog only when a message is given.
     */
    private void onPageLoaded(boolean success, List<ModelFindIsdn> result, final String errorMess) {
        hideLoading();
        canSearch = true;
        if (!success) {
            if (errorMess != null) {
                DialogUtils.showMessage(getActivity(), errorMess);
            }
            return;
        }

        // A null or short page ends paging; with 7 results hasMore becomes false, and later loads
        // return early. pageNum still advances and the results are appended.
        if (result == null || result.size() < 10) {
            hasMore = false;
        }
        pageNum++;
        resultAdapter.appendIsdns(result, hasMore);
        updateResultCount();
    }

    @Override
    public boolean onBackPressed() {
        if (!formExpanded) {
            expandSearchForm();
            return true;
        }
        return super.onBackPressed();
    }
}
