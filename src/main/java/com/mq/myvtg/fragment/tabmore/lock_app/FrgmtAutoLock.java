/*
 * Shows the list of auto-lock delays and saves the chosen one. IntervalAdapter reports the string
 * resource id of the tapped row. The listener turns that id into a delay in seconds, stores it
 * under KEY_AUTO_LOCK and goes back. FrgmtLockApp.onResume then reads the same key to show the
 * matching label.
 */
package com.mq.myvtg.fragment.tabmore.lock_app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mq.myvtg.adapter.IntervalAdapter;
import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.util.AnalyticsTracker;
import com.mq.myvtg.util.SharedPrefs;
import com.telnemex.app.myunitel.R;

public class FrgmtAutoLock extends BaseFragment {

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.auto_lock);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout supplies the recycle_genaral_info list used below, and setupHeader
        // needs this view before it is returned.
        View view = inflater.inflate(R.layout.frgmt_cham_soc_kh, container, false);
        setupHeader(view);
        RecyclerView recycle_genaral_info = view.findViewById(R.id.recycle_genaral_info);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recycle_genaral_info.setLayoutManager(layoutManager);

        IntervalAdapter adapter = new IntervalAdapter(getContext(), new IntervalAdapter.OnIntervalSelectedListener() {
            @Override
            public void onIntervalSelected(int id) {
                // Turns the tapped label's resource id into seconds, for example two_minutes gives
                // 120. FrgmtLockApp.onResume switches on these exact values to pick its label. A
                // value added here without a matching case there would leave that label unchanged.
                switch (id) {
                    case R.string.right_now:
                        SharedPrefs.putInt(getContext(), "KEY_AUTO_LOCK", 0);
                        break;
                    case R.string.thirty_seconds:
                        SharedPrefs.putInt(getContext(), "KEY_AUTO_LOCK", 30);
                        break;
                    case R.string.one_minutes:
                        SharedPrefs.putInt(getContext(), "KEY_AUTO_LOCK", 60);
                        break;
                    case R.string.two_minutes:
                        SharedPrefs.putInt(getContext(), "KEY_AUTO_LOCK", 120);
                        break;
                    case R.string.five_minutes:
                        SharedPrefs.putInt(getContext(), "KEY_AUTO_LOCK", 300);
                        break;
                    default:
                        // An id outside the five cases returns before goBack, so nothing is stored
                        // and the list stays open.
                        return;
                }
                // Only runs after a value was stored, so the previous screen's onResume reads the
                // new delay.
                goBack();
            }
        });
        recycle_genaral_info.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reports the screen each time it becomes visible, including on return from a screen
        // opened above it.
        AnalyticsTracker.trackScreen("AutoLock");
    }
}
