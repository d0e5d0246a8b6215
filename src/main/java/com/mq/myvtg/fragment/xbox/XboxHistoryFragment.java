/*
 * Builds the xbox gift history screen once and then reuses it. It inflates the layout, looks up
 * the views, loads fixed drawables into the image views through Glide, and requests the first page
 * of up to 100 history entries for the XBOX_GAME game code. A successful reply is shown in a
 * vertical RecyclerView. The back button plays the shared click sound and then goes back.
 */
package com.mq.myvtg.fragment.xbox;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.mq.myvtg.activity.ActivityXbox;
import com.mq.myvtg.adapter2.XboxHistoryAdapter;
import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.model.xbox.ModelItemHistory;
import com.mq.myvtg.util.DialogUtils;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class XboxHistoryFragment extends BaseFragment {

    /**
     * Set by bindViews. Apart from the back button, these views only receive fixed drawables.
     */
    private ImageView backButton, backgroundImage, moonImage, titleImage, bannerImage, vaultImage;
    private RecyclerView historyRecycler;
    private List<ModelItemHistory> historyItems;
    private XboxHistoryAdapter historyAdapter;

    /**
     * Must run before loadImages and before the back listener is attached, because both use these
     * fields.
     */
    private void bindViews(View view) {
        backButton = view.findViewById(R.id.image_view_back);
        backgroundImage = view.findViewById(R.id.image_view_bg);
        moonImage = view.findViewById(R.id.image_view_moon);
        titleImage = view.findViewById(R.id.image_view_tittle);
        bannerImage = view.findViewById(R.id.image_view_banner);
        vaultImage = view.findViewById(R.id.image_view_vault_open);
        historyRecycler = view.findViewById(R.id.recycler_history_xbox);
    }

    /**
     * Each drawable id is boxed as an Integer so Glide treats it as a resource id. The loads are
     * tied to the hosting activity's lifecycle.
     */
    private void loadImages() {
        Glide.with(getActivity())
                .load(Integer.valueOf(R.drawable.background_xbox))
                .into(backgroundImage);
        Glide.with(getActivity())
                .load(Integer.valueOf(R.drawable.ic_moon_xbox))
                .into(moonImage);
        Glide.with(getActivity())
                .load(Integer.valueOf(R.drawable.icon_back_xbox))
                .into(backButton);
        Glide.with(getActivity())
                .load(Integer.valueOf(R.drawable.ic_tittle_xbox))
                .into(titleImage);
        Glide.with(getActivity())
                .load(Integer.valueOf(R.drawable.ic_banner_xbox))
                .into(bannerImage);
        Glide.with(getActivity())
                .load(Integer.valueOf(R.drawable.ic_vault_open_xbox))
                .into(vaultImage);
    }

    /**
     * Creates a new layout manager and adapter on every call, replacing any earlier adapter on the
     * recycler.
     */
    private void setupList(Context context, List<ModelItemHistory> data) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        historyAdapter = new XboxHistoryAdapter(data, context);
        historyRecycler.setLayoutManager(layoutManager);
        historyRecycler.setAdapter(historyAdapter);
    }

    private void loadHistory() {
        // The list is reset to empty before the request. Only a successful reply hands data to the
        // adapter.
        historyItems = new ArrayList<>();
        DialogUtils.showLoading(getContext());
        HashMap<String, Object> params = new HashMap<>();
        // The paging values are sent as strings. Entries beyond the first 100 are not requested.
        params.put("pageNumber", "1");
        params.put("pageSize", "100");
        params.put("gameCode", "XBOX_GAME");
        requestList("wsXboxGetGiftHis", params, ModelItemHistory.class, new ApiListCallback() {
            @Override
            public void onResponse(boolean success, Object data) {
                DialogUtils.hideLoading();
                // A successful non-null result builds the list; a failure or null data leaves the
                // recycler with no adapter.
                if (success && data != null) {
                    // The reply is used directly as the adapter's list, with no copy.
                    historyItems = (List<ModelItemHistory>) data;
                    setupList(getContext(), historyItems);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view built earlier is returned unchanged, so the images and history are not loaded
        // again.
        if (rootView != null) return rootView;
        rootView = inflater.inflate(R.layout.frgmt_history, container, false);
        bindViews(rootView);
        loadImages();
        loadHistory();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sound comes from the static manager on ActivityXbox, which must already be
                // set when the button is tapped.
                ActivityXbox.xboxManager.playClick();
                getActivity().onBackPressed();
            }
        });
        return rootView;
    }
}
