/*
 * Shows the detail of one data package, looked up by its package code, and lets the user
 * unregister from it. The view is built once: createViews binds the widgets, wires the unsubscribe
 * button, then calls reloadData. reloadData asks the server for the detail and passes the result
 * through handleLoadResult into showDetail. showDetail fills the name, the HTML description and
 * the image, or shows the not-found state. The unsubscribe button opens a confirmation dialog and
 * then sends an UnRegister action for the same package code.
 */
package com.mq.myvtg.fragment.purchase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mq.myvtg.base.SwipeRefreshFragment;
import com.mq.myvtg.dialog.MessageDialog;
import com.mq.myvtg.model.ModelDataPackageDetail;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.RegistrationAction;
import com.telnemex.app.myunitel.R;

import java.util.HashMap;

public class PackageDetailFragment extends SwipeRefreshFragment {

    private TextView nameText;
    private WebView descriptionWebView;
    private ImageView imageView;

    private Button unsubscribeButton;
    /**
     * Set through setPackageCode before the view is created; it is used both by the detail request
     * and by the unregister action.
     */
    private String packageCode;

    private TextView notFoundText;

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.label_muathem_info);
    }

    /**
     * Returns this so the call can be chained while the fragment is being built.
     */
    public PackageDetailFragment setPackageCode(String packageCode) {
        this.packageCode = packageCode;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view that was already built is returned as it is, so coming back to this fragment
        // neither inflates the layout again nor reloads the detail.
        if (rootView != null) {
            return rootView;
        }

        return createViews(R.layout.frgmt_muathem_info, inflater, container);
    }

    private View createViews(int layoutRes, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(layoutRes, container, false);
        setupHeader(view);

        setupSwipeRefresh(view);

        nameText = (TextView) view.findViewById(R.id.tv_name);
        imageView = (ImageView) view.findViewById(R.id.iv_img_des);
        descriptionWebView = (WebView) view.findViewById(R.id.tv_full_des);
        DialogUtils.setupWebView(descriptionWebView);
        unsubscribeButton = (Button) view.findViewById(R.id.btn_huy);

        unsubscribeButton.setEnabled(true);
        unsubscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                // The confirmation text embeds the name currently shown, which is empty if the
                // detail did not load.
                String message = getResources().getString(R.string.msg_confirm_service_unsubscribe, nameText.getText());

                final MessageDialog dialog = new MessageDialog(getActivity());
                dialog.setMessage(message);
                dialog.setPositiveButton(getResources().getString(R.string.dlg_btn_purchase_y), null);
                dialog.setNegativeButton(getResources().getString(R.string.dlg_btn_purchase_n), null);
                dialog.setCallback(new MessageDialog.DialogCallback() {
                    @Override
                    public void onPositiveClick(MessageDialog confirmedDialog) {
                        RegistrationAction action = RegistrationAction.UnRegister;
                        // Disabled before the request is sent, so repeated taps cannot send a
                        // second unregister while one is pending.
                        unsubscribeButton.setEnabled(false);
                        performServiceAction(action, packageCode, null, new ActionCallback() {
                            @Override
                            public void onResult(boolean success, Object data) {
                                // keep the button usable only when the request failed
                                unsubscribeButton.setEnabled(!success);

                            }
                        });
                        // The dialog is dismissed right after the request is sent, not when its
                        // result arrives.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
                dialog.show();
            }
        });

        notFoundText = (TextView) view.findViewById(R.id.textDataNotFound);

        // Loading starts only after every widget has been looked up, because the result path
        // writes into all of them.
        reloadData();

        return view;
    }

    @Override
    protected void reloadData() {
        super.reloadData();

        String serverMethod = "wsGetDataPackageDetailByCode";
        Class<?> modelClass = ModelDataPackageDetail.class;

        HashMap<String, Object> params = new HashMap<>();
        params.put("packageCode", packageCode);

        // Every response, success or failure, goes through handleLoadResult with a null error
        // text.
        requestObject(serverMethod, params, modelClass, new ResponseCallback() {
            @Override
            public void onResponse(boolean success, Object data) {
                handleLoadResult(success, data, null);
            }
        });
    }

    @Override
    protected boolean handleLoadResult(boolean success, Object data, String error) {
        // When the base class reports that it handled the result, that value is returned and the
        // detail views are left untouched.
        if (super.handleLoadResult(success, data, error)) {
            return true;
        }

        if (isPullRefreshing) {
            isPullRefreshing = false;
        }

        // The data can be null here, and showDetail then switches to the not-found state.
        ModelDataPackageDetail detail = (ModelDataPackageDetail) data;
        showDetail(detail);

        return false;
    }

    private void showDetail(ModelDataPackageDetail detail) {
        // Hidden first, so a successful load clears a not-found message left by an earlier
        // attempt.
        notFoundText.setVisibility(View.INVISIBLE);
        if (detail == null) {
            nameText.setText("");
            String data = "";
            String mimeType = "text/html; charset=utf-8";
            String encoding = "UTF-8";
            descriptionWebView.loadData(data, mimeType, encoding);
            imageView.setImageResource(R.drawable.place_hole_image);
            unsubscribeButton.setVisibility(View.INVISIBLE);
            notFoundText.setVisibility(View.VISIBLE);
        } else {
            nameText.setText(detail.name);
            // Every "nowrap" in the HTML becomes "normal", so white-space:nowrap, for example,
            // turns into white-space:normal and the description wraps to the WebView width.
            String data = detail.fullDes.replace("nowrap", "normal");
            String mimeType = "text/html; charset=utf-8";
            String encoding = "UTF-8";
            descriptionWebView.loadData(data, mimeType, encoding);
            DialogUtils.loadImage(getActivity(), imageView, detail.imgDesUrl, R.drawable.img_introduce);
            unsubscribeButton.setVisibility(View.VISIBLE);
        }
    }

    protected int getButtonBackgroundRes() {
        return R.drawable.bg_btn_state_close;
    }

    @Override
    public void onStop() {
        super.onStop();

        // Clearing the refresh state here stops a pull refresh that was cut short by leaving the
        // screen from carrying over to the next visit.
        stopRefreshing();
        isPullRefreshing = false;
    }
}
