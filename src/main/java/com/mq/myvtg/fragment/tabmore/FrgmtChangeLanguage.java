package com.mq.myvtg.fragment.tabmore;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mq.myvtg.adapter.LanguageAdapter;
import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.base.MyVTGApp;
import com.mq.myvtg.event.EventTracker;
import com.telnemex.app.myunitel.R;

import java.util.Arrays;

/**
 * Language picker of the More tab: one LanguageAdapter row per language. A pick saves the
 * language, asks the main screen and the tab screens to re-read their texts (event code 4), and
 * goes back.
 */
public class FrgmtChangeLanguage extends BaseFragment {
    /** Language codes in LanguageAdapter row order: Lao, English, Vietnamese, Chinese. */
    private static final String[] LANGUAGES = {"lo", "en", "vi", "zh"};
    /** Event keys of the main screen and of the tab hosts. */
    private static final String[] HOSTS = {"ACTIVITY_MAIN", "ACTIVITY_HOME", "ACTIVITY_MOBILE", "ACTIVITY_UMONEY",
            "ACTIVITY_NOTI", "ACTIVITY_MORE"};
    /** Opened from the FTTH home: the FTTH host (ActivityFTTH, key "ACTIVITY_FTTH") re-reads its texts too. */
    private boolean ftthMode;

    public FrgmtChangeLanguage setFtthMode(boolean ftthMode) {
        this.ftthMode = ftthMode;
        return this;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.label_change_language);
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frgmt_cham_soc_kh, container, false);
        setupHeader(view);
        RecyclerView list = view.findViewById(R.id.recycle_genaral_info);
        list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        LanguageAdapter adapter = new LanguageAdapter(Arrays.asList(LANGUAGES).indexOf(appSession.language));
        adapter.setOnSelectListener(new LanguageAdapter.OnLanguageSelectedListener() {
            @Override
            public void onLanguageSelected(int idx) {
                MyVTGApp.getInstance().setLanguage(LANGUAGES[idx]);
                for (String host : HOSTS) {
                    EventTracker.post(host, 4);
                }
                if (ftthMode) {
                    EventTracker.post("ACTIVITY_FTTH", 4);
                }
                goBack();
            }
        });
        list.setAdapter(adapter);
        return view;
    }
}
