package com.tortemex.android.games.activity;

import com.tortemex.android.games.bean.GameDetail;

import java.util.Map;

import unnamed.GameConfig;

/** The game centre's third tab: games with a gift for new players, the gift shown in the row. */
public class GiftFragment extends GameListFragment {

    @Override
    protected String listUrl() {
        return GameConfig.serverUrl() + "/gifts";
    }

    @Override
    protected void onGamesLoaded(Map<String, GameDetail> details) {
        if (getActivity() instanceof TabMainActivity) {
            ((TabMainActivity) getActivity()).getGameDetails().putAll(details);
        }
    }
}
