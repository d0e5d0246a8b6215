/*
 * Shows a two-column grid of games under a category spinner, and each tapped game opens in a
 * web-view screen. The view is inflated and bound once, and later onCreateView calls return that
 * same view. The spinner items, the game adapter and the grid are set up 400 ms after creation on
 * the main thread. The header is rebuilt again on each resume.
 */
package com.mq.myvtg.fragment.tabhome.digial_service;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.mq.myvtg.adapter.GameAdapter;
import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.fragment.FrgmtWebView;
import com.mq.myvtg.model.ModelGame;
import com.telnemex.app.myunitel.R;

public class FrgmtDigitalService extends BaseFragment implements AdapterView.OnItemSelectedListener {

    Spinner spinner;
    private GameAdapter gameAdapter;
    private RecyclerView recycler;
    SwipeRefreshLayout prl;

    @Override
    protected String getTitle() {
        return getString(R.string.digital_service);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A cached view is returned as it is, so the delayed setup below runs only for the first
        // inflation.
        if (rootView != null)
            return rootView;
        rootView = inflater.inflate(R.layout.frgmt_layout_games_version_02, container, false);
        setupHeader(rootView);
        // Binding has to come before the delayed task, because that task uses the spinner field
        // this call fills in.
        ButterKnife.bind(this, rootView);
        // Spinner and game list are set up shortly after the view is created
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The fragment may be detached during the 400 ms delay. getContext() is then null
                // and the adapters cannot be built, so setup is skipped.
                if (getContext() == null)
                    return;
                spinner.setOnItemSelectedListener(FrgmtDigitalService.this);
                // Three category labels, in spinner positions 0 to 2.
                String[] items = new String[]{getString(R.string.family_kids), getString(R.string.sport), getString(R.string.strategy)};
                ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(),
                        android.R.layout.simple_spinner_item, items);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(adapter);
                gameAdapter = new GameAdapter(getContext(), new GameAdapter.OnGameClickListener() {
                    @Override
                    public void onGameClick(ModelGame data, int mode) {
                        // Passes the game's name, web link, app id and app link to the web-view
                        // screen. Any exception from building or opening it is printed and not
                        // rethrown.
                        try {
                            openFragment(new FrgmtWebView().setTitle(data.name).setUrl(data.linkWeb).setPackageName(data.idApp).setApkUrl(data.linkApp));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                recycler = rootView.findViewById(R.id.recycler);
                // Two columns per row.
                recycler.setLayoutManager(new GridLayoutManager(getContext(), 2));
                recycler.setAdapter(gameAdapter);
            }
        }, 400);
        return rootView;
    }

    @Override
    protected boolean shouldShowHeader() {
        return true;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the header each time the fragment resumes, not only when the view is first
        // inflated.
        setupHeader(rootView);
    }
}
