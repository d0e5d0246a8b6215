/*
 * Builds a games screen and launches the chosen game. About 400 ms after the view is first
 * created, it fills a three-label spinner, sets up a two-column grid backed by GameAdapter2 and
 * hooks swipe-to-refresh to loadGames. loadGames requests the web-game list, keeps only
 * Android-enabled entries and passes them to the adapter. A tapped tile at grid position 0 or 1
 * opens a native activity for signed-in users, while guests get a login prompt. Any other tile
 * opens either an in-app web view fragment or WebGameActivity with a URL carrying the session
 * token, number, language and session id.
 */
package com.mq.myvtg.fragment.entertainment.game;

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
import com.mq.myvtg.fragment.FrgmtWebView;
import com.mq.myvtg.model.ModelGame;
import com.mq.myvtg.model.ModelWebgame;
import com.telnemex.app.myunitel.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FrgmtGames extends BaseFragment implements AdapterView.OnItemSelectedListener {

    Spinner spinner;
    SwipeRefreshLayout prl;
    private RecyclerView recyclerView;

    private GameAdapter2 gameAdapter;

    @Override
    protected String getTitle() {
        return getString(R.string.tittle_game);
    }

    @Override
    protected boolean isAuthRequired() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Returns the cached root so the views, adapter and listeners are built only once, even
        // when the fragment's view is requested again.
        if (rootView != null) return rootView;

        rootView = inflater.inflate(R.layout.frgmt_layout_games_version_02, container, false);
        setupHeader(rootView);

        // Fills the spinner and prl fields through the generated binding. This must run before the
        // delayed task below reads them.
        ButterKnife.bind(this, rootView);
        // The setup runs 400 ms later, so it checks for a detached fragment first; with no
        // context, nothing is set up.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getContext() == null)
                    return;
                spinner.setOnItemSelectedListener(FrgmtGames.this);
                // These labels only fill the spinner: onItemSelected is empty, so the choice does
                // not filter the grid.
                String[] games = new String[]{getString(R.string.family_kids), getString(R.string.sport), getString(R.string.strategy)};
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, games);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(adapter);

                gameAdapter = new GameAdapter2(getContext(), new GameAdapter2.GameClickListener() {
                    @Override
                    public void onGameClick(ModelGame game, int position) {
                        try {
                            Intent it;
                            // The switch uses the tile's position, not its content, so the order
                            // of the server list decides which game opens the lucky draw (0) or
                            // Xbox (1) activity.
                            switch (position) {
                                case 0:
                                    if (appSession.isGuest) {
                                        showLoginRequired();
                                        return;
                                    }
                                    it = new Intent(getActivity(), ActivityLuckyDraw.class);
                                    break;

                                case 1:
                                    if (appSession.isGuest) {
                                        showLoginRequired();
                                        return;
                                    }
                                    it = new Intent(getActivity(), ActivityXbox.class);
                                    break;

                                default:
                                    // Web-app games open inside the app with their bare link and
                                    // no session parameters.
                                    if (game.isWebApp) {
                                        FrgmtWebView frgmtWebView = new FrgmtWebView().setTitle(game.name).setUrl(game.linkWeb);
                                        openFragment(frgmtWebView);
                                        return;
                                    }

                                    // The token and session id are URL-encoded as UTF-8, while the
                                    // number and language are inserted as given. For a link L this
                                    // gives L?token=…&isdn=…&language=…&sessionId=…, passed to
                                    // WebGameActivity as the "URL" extra. Any exception, including
                                    // one from encoding, is caught below, and the tap then does
                                    // nothing.
                                    String urlGame = String.format("%s?token=%s&isdn=%s&language=%s&sessionId=%s",
                                            game.linkWeb,
                                            URLEncoder.encode(appSession.userLogin.token, "UTF-8"),
                                            appSession.getIsdn(),
                                            appSession.language,
                                            URLEncoder.encode(appSession.userLogin.sessionId, "UTF-8"));
                                    it = new Intent(getActivity(), WebGameActivity.class);
                                    it.putExtra("URL", urlGame);
                            }
                            startActivity(it);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                recyclerView = rootView.findViewById(R.id.recycler);
                // Two tiles per row.
                GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(gameAdapter);
                // The adapter must exist before this first load, because the response callback
                // calls gameAdapter.setGames.
                loadGames();
                prl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        loadGames();
                    }
                });
            }
        }, 400);

        return rootView;
    }

    /**
     * Requests the current language's web games and replaces the grid contents. It is called on
     * first setup and on every swipe-to-refresh.
     */
    private void loadGames() {
        HashMap<String, Object> hm = new HashMap<>();
        hm.put("language", appSession.language);

        // The refresh spinner is turned off first in the callback, whether the request succeeded
        // or not.
        prl.setRefreshing(true);

        requestList("wsGetListWebGame", hm, ModelWebgame.class, new ResponseCallback() {
            @Override
            public void onResponse(boolean success, Object result) {
                try {
                    prl.setRefreshing(false);
                    if (!success) {
                        return;
                    }
                    List<ModelWebgame> gameWebs = (List<ModelWebgame>) result;
                    List<ModelGame> games = new ArrayList<>();
                    for (ModelWebgame gameWeb : gameWebs) {
                        // Only entries with androidOn == 1 become tiles. For example, five entries
                        // flagged 1,0,1,1,0 give three tiles, in server order, each with an empty
                        // description.
                        if (gameWeb.androidOn == 1) {
                            games.add(new ModelGame(gameWeb.name, "", gameWeb.urlImg, gameWeb.urlGame));
                        }
                    }
                    // On a failed request this line is never reached, so the previous tiles stay.
                    gameAdapter.setGames(games);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, false);

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
