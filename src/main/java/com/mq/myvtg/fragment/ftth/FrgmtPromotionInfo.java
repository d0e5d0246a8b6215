/*
 * Shows one promotion text supplied by the caller, or a fixed no-promotion message when the text
 * is null or empty. setPromotion must be called before the view is created, since createViews
 * reads the text only once.
 */
package com.mq.myvtg.fragment.ftth;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mq.myvtg.base.BaseFragment;
import com.telnemex.app.myunitel.R;

public class FrgmtPromotionInfo extends BaseFragment {
    TextView value_promotion;

    private String promotionText;

    /**
     * Returns this so it can be chained right after construction, for example new
     * FrgmtPromotionInfo().setPromotion(text).
     */
    public FrgmtPromotionInfo setPromotion(String promotionText){
        this.promotionText = promotionText;
        return this;}


    @Override
    protected boolean hasBackButton() {
        return true;
    }

    private View createViews(int rId, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(rId, container, false);
        setupHeader(view);
        ButterKnife.bind(this, view);

        // TextUtils.isEmpty treats null and zero-length text alike, so both show the no-promotion
        // string.
        if (TextUtils.isEmpty(promotionText)){
            value_promotion.setText(R.string.no_promotion);
        }else value_promotion.setText(promotionText);
        return view;
    }
    @Override
    protected String getTitle() {
        return getString(R.string.promotion_info);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) return rootView;
        return createViews(R.layout.layout_promotion_info, inflater, container);
    }
}
