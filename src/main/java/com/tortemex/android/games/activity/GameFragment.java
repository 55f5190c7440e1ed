/*
 * Lists the games of one category, read from the server's /category/<id> path, and adds them to
 * GameActivity's detail map.
 */
package com.tortemex.android.games.activity;

import com.tortemex.android.games.bean.GameCategory;
import com.tortemex.android.games.bean.GameDetail;

import java.util.Map;

import unnamed.GameConfig;

/** The games of the category GameActivity was opened with ("GamesCategory"). */
public class GameFragment extends GameListFragment {

    @Override
    protected String listUrl() {
        GameCategory category = getArguments() == null ? null : (GameCategory) getArguments().getParcelable("GamesCategory");
        // Without a "GamesCategory" argument, the URL ends in "/category/" with no id.
        return GameConfig.serverUrl() + "/category/" + (category == null ? "" : category.id);
    }

    @Override
    protected void onGamesLoaded(Map<String, GameDetail> details) {
        if (getActivity() instanceof GameActivity) {
            ((GameActivity) getActivity()).getDetails().putAll(details);
        }
    }
}
