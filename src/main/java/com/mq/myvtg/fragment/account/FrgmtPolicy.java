/*
 * Terms and conditions screen shown before sign-up. createViews inflates the layout, binds term
 * and btn_accept through FrgmtPolicy_ViewBinding and sets up the header. It then schedules
 * loadPolicy 230 ms later. loadPolicy calls "wsGetPolicy" with the session language: on success it
 * shows the policy text and enables Accept, and on failure it shows an error whose dismissal goes
 * back. Accept opens SignUpFragment.
 */
package com.mq.myvtg.fragment.account;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.model.ModelPolicy;
import com.mq.myvtg.util.DialogUtils;
import com.telnemex.app.myunitel.R;

import java.util.HashMap;

public class FrgmtPolicy extends BaseFragment {

    TextView term;
    Button btn_accept;

    @SuppressLint("WrongConstant")
    private View createViews(int id, LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(id, container, false);
        // Binding must happen before loadPolicy runs, because the callback writes to term and
        // btn_accept.
        ButterKnife.bind(this, rootView);
        setupHeader(rootView);

        // Handler() uses the calling thread's looper, so loadPolicy runs on the same thread 230 ms
        // after the view is created.
        new Handler().postDelayed(this::loadPolicy,230);
        return rootView;
    }

    protected void loadPolicy() {
        DialogUtils.showLoading(getContext());
        HashMap<String, Object> params = new HashMap<>();
        params.put("language", appSession.language);

        requestObject("wsGetPolicy", params, ModelPolicy.class, new ResponseCallback() {
            @Override
            public void onResponse(boolean success, Object data) {
                // Any exception inside the callback is printed and ignored, so a failure here
                // leaves the screen as it is.
                try {
                    DialogUtils.hideLoading();
                    if(success){
                        // Accept is enabled only after the policy text arrives.
                        btn_accept.setEnabled(true);
                        ModelPolicy policy = (ModelPolicy)data;
                        term.setText(policy.policyContent);
                    }else {
                        DialogUtils.showMessage(getContext(), getString(R.string.privilege_message_error), new Runnable() {
                            @Override
                            public void run() {
                                goBack();
                            }
                        });

                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Called by the binding's debounced Accept click.
     */
    protected void accept(){
        openFragment(new SignUpFragment());
    }

    @Override
    protected String getTitle() {
        return getString(R.string.term_and_conditions);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) return rootView;
        return createViews(R.layout.frgmt_term_conditions,  inflater, container);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected boolean shouldShowHeader() {
        return true;
    }
}
