package com.mq.myvtg.fragment.services.buysim;

import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import c.j.a.b_2;

import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.model.buysim.ModelBuySim;
import com.mq.myvtg.model.buysim.ModelPackageSim;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.widget.RoundedBackgroundDrawable;
import com.telnemex.app.myunitel.R;

public class BuySimCartFragment extends BaseFragment {

    private b_2 popup;
    private TextView orderCountText;
    private ImageButton rightButton;

    protected void setupPopup() {
        popup = b_2.h()
                .a(getContext())
                .a(true)
                .a(0.3f)
                .d(Color.GRAY)
                .c(R.layout.layout_popup_cart_buy_sim)
                .b(R.style.RightTop2PopAnim)
                .a(new b_2.a_2() {
                    @Override
                    public void a(View view, b_2 popupBuilder) {
                        view.findViewById(R.id.v_arrow).setBackground(new RoundedBackgroundDrawable(12, Color.parseColor("#FFFFFF")));
                    }
                })
                .b(true)
                .a();
    }

    protected void updatePopupSummary(ModelBuySim modelBuySim, ModelPackageSim modelPackageSim) {

        if (popup == null) {
            return;
        }
        if (!(modelBuySim != null && modelBuySim.isSelect) && !(modelPackageSim != null && modelPackageSim.isSelect)) {
            return;
        }

        LinearLayout containerPackage = popup.a(R.id.container_package);
        LinearLayout containerPhone = popup.a(R.id.container_phone_number);

        TextView numOrderTv = popup.a(R.id.tv_num_order);
        TextView cat2Tv = popup.a(R.id.tv_phone_type);
        TextView price2Tv = popup.a(R.id.tv_phone_price);
        TextView phoneTv = popup.a(R.id.tv_phone);
        TextView price1Tv = popup.a(R.id.tv_packge_price);
        TextView packageTv = popup.a(R.id.tv_packge);
        TextView totalTv = popup.a(R.id.tv_total);

        int orderCount = 0;
        double totalPrice = 0;

        // Update phone number
        if (modelBuySim != null) {
            if (modelBuySim.isSelect) {
                orderCount++;
                containerPhone.setVisibility(View.VISIBLE);
                phoneTv.setText(modelBuySim.phoneNumber);
                price2Tv.setText(String.format("%s KIP", DialogUtils.formatPrice(getContext(), modelBuySim.price)));
                totalPrice += modelBuySim.price;
            } else {
                containerPhone.setVisibility(View.GONE);
            }
        } else {
            containerPhone.setVisibility(View.GONE);
        }

        // Update package
        if (modelPackageSim != null && modelPackageSim.isSelect) {
            containerPackage.setVisibility(View.VISIBLE);
            packageTv.setText(modelPackageSim.title);
            price1Tv.setText(String.format("%s KIP", DialogUtils.formatPrice(getContext(), modelPackageSim.price)));
            totalPrice += modelPackageSim.price;
        } else {
            containerPackage.setVisibility(View.GONE);
        }

        numOrderTv.setText(Html.fromHtml(getResources().getString(R.string.number_order, "" + orderCount)));
        totalTv.setText(String.format("%s KIP", DialogUtils.formatPrice(getContext(), totalPrice)));

        popup.a(getView().findViewById(R.id.btn_right), 2, 4, -40, -5);
    }

    protected void updateOrderBadge(ModelPackageSim modelPackageSim, ModelBuySim modelBuySim) {
        if (orderCountText == null) return;

        int orderCount = 0;

        // Update phone number
        if (modelBuySim != null) {
            if (modelBuySim.isSelect) {
                orderCount++;
            }
        }

        // Update package
        if (modelPackageSim != null) {
            if (modelPackageSim.isSelect) {
            }
        }

        if (orderCount == 0) {
            orderCountText.setVisibility(View.GONE);
        } else {
            orderCountText.setText("" + orderCount);
            orderCountText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void bindViews(View frmRoot) {
        this.rootView = frmRoot;

        // Setup header view
        final View frmHeader = frmRoot.findViewById(R.id.header);
        if (frmHeader == null) {
            return;
        }
        this.headerView = frmHeader;

        // Header actions
        if (allowsBack()) {
            int res = getBackIconResId();
            ImageButton btnBack = (ImageButton) frmHeader.findViewById(R.id.btn_back);
            if (res > 0) {
                btnBack.setImageResource(res);
            }
            btnBack.setVisibility(View.VISIBLE);
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goBack();
                }
            });
        } else {
            setupCloseButton(frmHeader);
        }
        // Setup header theme
        setupHeader(frmHeader, getTitle());

        orderCountText = (TextView) frmHeader.findViewById(R.id.tv_number_order);

        rightButton = (ImageButton) frmHeader.findViewById(R.id.btn_right);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshSelection();
            }
        });
    }
}
