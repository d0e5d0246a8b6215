/*
 * Shows a two-column grid of web games fetched from the server, together with a category spinner,
 * and opens the game the user taps. onCreateView inflates the layout once and caches it in
 * rootView. A task delayed by 200 ms then wires the spinner, adapter and RecyclerView and runs the
 * first loadGames. Pull-to-refresh calls loadGames again. Tapping one of the first two grid
 * positions opens a native activity, and any other position opens WebGameActivity with a URL that
 * carries the session's token and identifiers.
 */
package com.mq.myvtg.fragment.tabentertainment;

import android.content.Intent;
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

import com.mq.myvtg.activity.ActivityLuckyDraw;
import com.mq.myvtg.activity.ActivityXbox;
import com.mq.myvtg.adapter.GameAdapter2;
import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.fragment.entertainment.game.WebGameActivity;
import com.mq.myvtg.model.ModelGame;
import com.mq.myvtg.model.ModelWebgame;
import com.telnemex.app.myunitel.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FrgmtGames extends BaseFragment implements AdapterView.OnItemSelectedListener {

    private RecyclerView recyclerView;
    /**
     * Package-private so that FrgmtGames_ViewBinding can assign them during ButterKnife.bind.
     */
    SwipeRefreshLayout prl;
    Spinner spinner;

    /**
     * Created inside the delayed runnable, so loadGames must not run before that task, because its
     * callback calls adapter.setGames.
     */
    private GameAdapter2 adapter;

    private void loadGames() {
        HashMap<String, Object> data = new HashMap<>();
        data.put("language", appSession.language);

        // The indicator is switched on before the request, and the callback clears it before
        // checking isSuccess, so a failed load also stops the spinner.
        prl.setRefreshing(true);
        requestList("wsGetListWebGame", data, ModelWebgame.class, new ResponseCallback() {
            @Override
            public void onResponse(boolean isSuccess, Object data) {
                try {
                    prl.setRefreshing(false);

                    if (!isSuccess) return;

                    // The cast assumes requestList delivered a list of ModelWebgame. Any exception
                    // in this block is only printed, leaving the grid as it was.
                    List<ModelWebgame> webgames = (List<ModelWebgame>) data;
                    List<ModelGame> games = new ArrayList<>();
                    // Only games enabled for Android are listed
                    for (ModelWebgame webgame : webgames) {
                        if (webgame.androidOn == 1) {
                            ModelGame game = new ModelGame(webgame.name, "", webgame.urlImg, webgame.urlGame);
                            games.add(game);
                        }
                    }

                    // If no entry has androidOn equal to 1, the adapter receives an empty list.
                    adapter.setGames(games);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning the cached view skips binding and the delayed setup, so the adapter and
        // listeners from the first creation remain in place.
        if (rootView != null) {
            return rootView;
        }

        View v = inflater.inflate(R.layout.frgmt_layout_games_version_02, container, false);
        rootView = v;
        ButterKnife.bind(this, v);
        // The null-context check inside the task covers the fragment being detached during the 200
        // ms delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getContext() == null)
                    return;
                spinner.setOnItemSelectedListener(FrgmtGames.this);
                // The three spinner entries come from string resources, in this fixed order.
                String[] games = {getString(R.string.family_kids), getString(R.string.sport), getString(R.string.strategy)};
                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, games);
                spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(spinnerArrayAdapter);

                adapter = new GameAdapter2(getContext(), new GameAdapter2.GameClickListener() {
                    @Override
                    public void onGameClick(ModelGame game, int position) {
                        try {
                            Intent i = null;
                            // The first two entries open native games, the rest are web games
                            switch (position) {
                                case 0:
                                    i = new Intent(getActivity(), ActivityLuckyDraw.class);
                                    break;
                                case 1:
                                    i = new Intent(getActivity(), ActivityXbox.class);
                                    break;
                                default:
                                    String url = game.linkWeb + "?token=" + URLEncoder.encode(appSession.userLogin.token, "UTF-8") +
                                            "&isdn=" + appSession.getIsdn() + "&language=" + appSession.language +
                                            "&sessionId=" + URLEncoder.encode(appSession.userLogin.sessionId, "UTF-8");
                                    i = new Intent(getActivity(), WebGameActivity.class);
                                    i.putExtra("URL", url);
                            }
                            // If building the URL throws, for example because the token is null,
                            // the exception is printed and no activity starts.
                            startActivity(i);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // The RecyclerView is looked up directly from rootView because the binding class
                // does not assign it.
                recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler);
                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
                recyclerView.setAdapter(adapter);

                loadGames();
                prl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        loadGames();
                    }
                });
            }
        }, 200L);

        return rootView;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
