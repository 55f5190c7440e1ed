/*
 * Recommended-games tab: loads the server's /popular list and adds its games to TabMainActivity's
 * game detail map.
 */
package com.tortemex.android.games.activity;

import com.tortemex.android.games.bean.GameDetail;

import java.util.Map;

import unnamed.GameConfig;

/** The game centre's first tab: the games it recommends. */
public class PopularizeFragment extends GameListFragment {

    @Override
    protected String listUrl() {
        return GameConfig.serverUrl() + "/popular";
    }

    @Override
    protected void onGamesLoaded(Map<String, GameDetail> details) {
        // Only a TabMainActivity host gets the games; under any other activity they are dropped.
        if (getActivity() instanceof TabMainActivity) {
            ((TabMainActivity) getActivity()).getGameDetails().putAll(details);
        }
    }
}
