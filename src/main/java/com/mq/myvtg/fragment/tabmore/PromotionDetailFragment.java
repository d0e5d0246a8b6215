/*
 * Shows promotions as swipeable detail pages, starting at the item chosen in the list.
 * setPromotions copies the list and sizes the pager; for each page, loadPageIfNeeded fetches the
 * full info from "wsGetPromotionInfo" using the promotion code and hands it to onPageLoaded, and
 * bindPage then fills the page view. The builder setters must be called before the fragment is
 * shown, since getTitle, bindPage and onResume read their fields.
 */
package com.mq.myvtg.fragment.tabmore;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.base.ViewPagerFragment;
import com.mq.myvtg.fragment.purchase.RechargeFragment;
import com.mq.myvtg.model.ModelBasePageData;
import com.mq.myvtg.model.ModelPromotion;
import com.mq.myvtg.model.ModelPromotionInfo;
import com.mq.myvtg.util.AnalyticsTracker;
import com.mq.myvtg.util.DialogUtils;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PromotionDetailFragment extends ViewPagerFragment {

    private boolean showRecharge = false;
    private String searchKeyword = "";
    private List<ModelPromotion> promotions = new ArrayList<>();

    @Override
    protected boolean isPrefetchEnabled() {
        return false;
    }

    @Override
    protected ViewGroup createPageView(LayoutInflater inflater, ViewGroup container, int viewType) {
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.cell_pager_offer_detail, container, false);
        // setClipToOutline exists only from API 21, so older devices keep unclipped page corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            layout.setClipToOutline(true);
        }
        return layout;
    }

    /**
     * The list is copied, so later changes to the caller's list do not affect the pages. A null
     * list leaves the pages unchanged.
     */
    public PromotionDetailFragment setPromotions(List<ModelPromotion> promotions, int index) {
        if (promotions != null) {
            if (this.promotions == null) {
                this.promotions = new ArrayList<ModelPromotion>();
            }
            this.promotions.clear();
            this.promotions.addAll(promotions);
            initPages(promotions.size(), index);
        }
        return this;
    }

    @Override
    protected void bindPage(View itemView, ModelBasePageData pageData, int pageIndex) {
        final ModelPromotionInfo promotion = (ModelPromotionInfo) pageData;
        if (promotion == null)
            return;

        TextView lblName = (TextView) itemView.findViewById(R.id.tv_ten_km);
        WebView lblFullDes = (WebView) itemView.findViewById(R.id.tv_chi_tiet_km);
        DialogUtils.setupWebView(lblFullDes);

        ImageView imgMobileData = (ImageView) itemView.findViewById(R.id.iv_img_goi_data);

        Button btnRegister = (Button) itemView.findViewById(R.id.btn_dk_km);
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFragment(new RechargeFragment());
            }
        });
        if (showRecharge) {
            btnRegister.setText(getString(R.string.label_btn_offer_recharge));
        }

        lblName.setText(promotion.name);
        String fullDescription = promotion.fullDes;
        // Changes "nowrap" to "normal" in the HTML, so CSS white-space rules let the text wrap in
        // the WebView. A null description shows as an empty page.
        fullDescription = fullDescription != null ? fullDescription.replace("nowrap", "normal") : "";

        lblFullDes.loadData(fullDescription, "text/html; charset=utf-8", "UTF-8");
        DialogUtils.loadImage(getActivity(), imgMobileData, promotion.imgDesUrl, R.drawable.img_introduce);
        // The register button shows only when canBuy() is true, and it always opens recharge.
        btnRegister.setVisibility(promotion.canBuy() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected boolean loadPageIfNeeded(final int pageIndex) {
        // When the base class reports the page as not needing a load, no request is sent.
        if (!super.loadPageIfNeeded(pageIndex)) {
            return false;
        }

        ModelPromotion promotion = promotions.get(pageIndex);
        HashMap<String, Object> params = new HashMap<>();
        if (promotion != null) {
            params.put("packageCode", promotion.code);
            requestObject("wsGetPromotionInfo", params, ModelPromotionInfo.class, new BaseFragment.ResponseCallback() {
                @Override
                public void onResponse(boolean success, Object data) {
                    // A failed request passes null to onPageLoaded, so the page gets no data.
                    onPageLoaded(success, pageIndex, success ? (ModelBasePageData) data : null);
                }
            });
        }
        return true;
    }

    @Override
    protected void prefetchAdjacentPages(int pageIndex) {
        super.prefetchAdjacentPages(pageIndex);
    }

    public PromotionDetailFragment setShowRecharge(boolean isShowRecharge) {
        showRecharge = isShowRecharge;
        return this;
    }

    public PromotionDetailFragment setSearchKeyword(String keyword) {
        searchKeyword = keyword;
        return this;
    }

    @Override
    protected String getTitle() {
        String title = getString(R.string.label_offer_detail);
        // A non-empty keyword adds a second title line naming the search.
        if (!searchKeyword.equals("")) {
            title += "\n" + getString(R.string.label_header_detail_search, searchKeyword);
        }
        return title;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (showRecharge) {
            AnalyticsTracker.trackScreen("PromotionsDetail");
        }
    }
}
