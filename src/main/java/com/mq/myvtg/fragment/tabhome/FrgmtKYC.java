/*
 * Shows a single button that opens an external KYC app when it is installed, or its download page
 * when it is not. Each resume re-checks whether the app is installed and sets the button label to
 * match, and the click path repeats that check before acting.
 */
package com.mq.myvtg.fragment.tabhome;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.ButterKnife;

import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.util.BitmapUtils;
import com.mq.myvtg.util.Logger;
import com.telnemex.app.myunitel.R;

public class FrgmtKYC extends BaseFragment {

    /**
     * Assigned by FrgmtKYC_ViewBinding when ButterKnife.bind runs. Its clicks are routed to
     * btn_subscribe().
     */
    Button btn_subscribe;

    private View createViews(int layout, LayoutInflater inflater, ViewGroup container){
        View view = inflater.inflate(layout, container, false);

        ButterKnife.bind(this, view);

        setupHeader(view);

        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A view already held by the base class is reused, so binding and header setup are not
        // repeated here.
        if (this.rootView != null) {
            return this.rootView;
        }

        return createViews(R.layout.frgmt_simcard_registration, inflater, container);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The header is set up again on every resume, not just when the view is created.
            setupHeader(rootView);
            // The label is refreshed on each resume, so it follows the app being installed or
            // removed while the user is away from this screen.
            if (BitmapUtils.isPackageInstalled(getString(R.string.package_name_laokyc), getContext().getPackageManager())) {
                btn_subscribe.setText(getString(R.string.label_btn_open));
            } else {
                btn_subscribe.setText(getString(R.string.label_btn_install));
            }
        } catch (Exception e) {
            // Any failure while refreshing is only logged. The button then keeps whatever label it
            // had before.
            Logger.logError("onResume", e);
        }
    }

    @Override
    protected boolean hasBackButton() { return true; }

    @Override
    protected String getTitle() {
        return getString(R.string.simcard_registration);
    }

    // Opens the KYC app if installed, otherwise its download page
    protected void btn_subscribe() {
        // The package name is looked up again on each tap, so the choice reflects the install
        // state at the moment of the click.
        String packageKyc = getString(R.string.package_name_laokyc);
        if(BitmapUtils.isPackageInstalled(packageKyc, getContext().getPackageManager())){
            try {
                // getLaunchIntentForPackage returns null when the package has no launchable
                // activity. The resulting exception is caught, logged and the download page opened.
                startActivity(getActivity().getPackageManager()
                        .getLaunchIntentForPackage(packageKyc));
            } catch (Exception e) {
                Logger.logError(e.getMessage());
                BitmapUtils.openUrl(getContext(), getString(R.string.url_laokyc));
            }
        } else {
            // With the app absent, the browser route is the only action taken.
            BitmapUtils.openUrl(getContext(), getString(R.string.url_laokyc));
        }
    }
}
