/*
 * Shows the confirmation screen after a SIM purchase: the order code, the chosen number, the
 * package, their prices and a total. A caller passes the purchase through setData, then
 * onCreateView inflates the layout once, looks up the text views and fills them through bindData.
 * onResume fills the same views again. The submit button unwinds the back stack to the number
 * screen and sends that screen a success event.
 */
package com.mq.myvtg.fragment.services.buysim;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.model.ModelDoAction;
import com.mq.myvtg.model.buysim.ModelBuySim;
import com.mq.myvtg.model.buysim.ModelPackageSim;
import com.telnemex.app.myunitel.R;

public class BuySimSuccessFragment extends BuySimCartFragment implements View.OnClickListener {

    private TextView phoneView, phonePriceView, packageView, packagePriceView;
    private TextView orderCodeView, totalView;
    private String orderCode;
    private ModelBuySim buySim;
    private ModelPackageSim packageSim;

    /**
     * Reads buySim and packageSim directly, so setData must have run with non-null models before
     * the view is created or resumed. Each amount goes through DialogUtils.formatNumber and gets a
     * KIP suffix, and the total formats buySim.price + packageSim.price the same way.
     */
    private void bindData()
    {
        orderCodeView.setText(orderCode);
        phoneView.setText(buySim.phoneNumber);
        phonePriceView.setText(String.format("%s KIP", DialogUtils.formatNumber(getContext(), buySim.price)));
        packageView.setText(packageSim.title);
        packagePriceView.setText(String.format("%s KIP", DialogUtils.formatNumber(getContext(), packageSim.price)));
        totalView.setText(String.format("%s KIP", DialogUtils.formatNumber(getContext(), buySim.price + packageSim.price)));
    }

    private View createViews(int resId, LayoutInflater inflater, ViewGroup container)
    {
        View view = inflater.inflate(resId, container, false);
        findViews(view);
        bindData();
        return view;
    }

    /**
     * Must run before bindData, which writes into the views stored here; it also makes this
     * fragment the submit button's click handler.
     */
    private void findViews(View view)
    {
        TextView phoneTypeView = view.findViewById(R.id.tv_phone_type);
        phonePriceView = view.findViewById(R.id.tv_phone_price);
        phoneView = view.findViewById(R.id.tv_phone);
        packagePriceView = view.findViewById(R.id.tv_packge_price);
        packageView = view.findViewById(R.id.tv_packge);
        totalView = view.findViewById(R.id.tv_total);
        orderCodeView = view.findViewById(R.id.lbl_orderCode);
        view.findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    protected void refreshData()
    {
        this.bindData();
    }

    /**
     * Returns this so it can be chained onto the constructor before the fragment is opened; the
     * fields are only read when the views are bound.
     */
    public BuySimSuccessFragment setData(ModelBuySim buySim, ModelPackageSim packageSim, String orderCode)
    {
        this.buySim = buySim;
        this.packageSim = packageSim;
        this.orderCode = orderCode;

        return this;
    }

    @Override
    protected void onActionResult(boolean status, ModelDoAction action, String message) {
        super.onActionResult(status, action, message);
    }

    @Override
    protected int getIconResId() {
        return R.drawable.ic_cart;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.new_sim_number);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_submit)
        {
            // Pops back to the entry named after BuySimNumberFragment first, then sends that
            // screen the success key with true. Back-stack entries in these screens are named by
            // class simple name.
            popBackStackTo(BuySimNumberFragment.class.getSimpleName());

            sendEvent(BuySimNumberFragment.class.getSimpleName(), "KEY_ON_BUY_SIM_SUCCESS", true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A cached rootView is returned as is, so the layout is not inflated again; onResume still
        // rebinds the data.
        if (rootView != null)
        {
            return rootView;
        }
        return createViews(R.layout.frgmt_buy_sim_success, inflater, container);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }
}
