/*
 * Base for the game centre's game lists: each subclass supplies the URL and decides what to do
 * with the loaded games. The first refresh downloads {"games":[...]} on a new thread and attaches
 * each game's stored DownloadRecord by gameId. On the main thread it then fills games, passes a
 * gameId map to onGamesLoaded and redraws. Later unforced refreshes skip the network and only
 * reattach download records, and each row's state text comes from its record's status.
 */
package com.tortemex.android.games.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.tortemex.android.games.bean.DownloadRecord;
import com.tortemex.android.games.bean.GameDetail;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DownloadDao;
import unnamed.HttpRequestUtil;
import unnamed.ResUtil;

/**
 * A list of games read from the game server ({"games":[...]}); each game shows its download state,
 * and a tap opens its detail page.
 */
public abstract class GameListFragment extends FragmentObject {
    /**
     * Read by position from the adapter and the click listener; changed only on the main thread in
     * showGames.
     */
    protected final List<GameDetail> games = new ArrayList<GameDetail>();
    /**
     * Set before a download starts and cleared on failure, so a failed load is retried on the next
     * refresh.
     */
    protected boolean loaded;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private GameAdapter adapter;
    private TextView emptyView;

    /** Where the list is read from. */
    protected abstract String listUrl();

    /** Hands the loaded games to the activity, which watches installs for them. */
    protected abstract void onGamesLoaded(Map<String, GameDetail> details);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        View view = inflater.inflate(ResUtil.getLayoutId(context, "games_layout_game_list"), container, false);
        ListView listView = (ListView) view.findViewById(ResUtil.getId(context, "games_list"));
        emptyView = (TextView) view.findViewById(ResUtil.getId(context, "games_empty"));
        listView.setEmptyView(emptyView);
        adapter = new GameAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent(getActivity(), GameDetailActivity.class);
                intent.putExtra("GameDetail", games.get(position));
                startActivity(intent);
            }
        });
        refresh(false);
        return view;
    }

    @Override
    public void refresh(boolean force) {
        if (getActivity() == null) {
            return;
        }
        // After a successful load, an unforced refresh only rereads download states from the local
        // store, so rows follow downloads and installs without another request.
        if (loaded && !force) {
            restoreDownloadRecords(games);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            return;
        }
        loaded = true;
        // The worker thread keeps the application context, not the activity, for its database
        // read.
        final Context context = getActivity().getApplicationContext();
        final String url = listUrl();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<GameDetail> result = new ArrayList<GameDetail>();
                try {
                    // A response without a "games" array gives an empty list, which shows the
                    // empty view.
                    JSONArray array = new JSONObject(HttpRequestUtil.getString(url)).optJSONArray("games");
                    for (int i = 0; array != null && i < array.length(); i++) {
                        result.add(GameDetail.fromJson(array.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    // On any request or parse error the shown list stays as it was.
                    loaded = false;
                    return;
                }
                // Records are joined on the worker thread, so the database query does not run on
                // the main thread.
                restoreDownloadRecords(context, result);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showGames(result);
                    }
                });
            }
        }).start();
    }

    private void restoreDownloadRecords(List<GameDetail> list) {
        if (getActivity() != null) {
            restoreDownloadRecords(getActivity(), list);
        }
    }

    /**
     * Indexes every stored record by gameId, then gives each game its record or null; if two
     * records share a gameId, the one read last wins.
     */
    private static void restoreDownloadRecords(Context context, List<GameDetail> list) {
        Map<String, DownloadRecord> records = new HashMap<String, DownloadRecord>();
        for (DownloadRecord record : new DownloadDao(context).queryAll()) {
            records.put(record.gameId, record);
        }
        for (GameDetail detail : list) {
            detail.downloadRecord = records.get(detail.gameId);
        }
    }

    /**
     * Runs on the main thread; onGamesLoaded gets the map before the list redraws.
     */
    private void showGames(List<GameDetail> result) {
        games.clear();
        games.addAll(result);
        // Keyed by gameId, so among games that share an id only the later one stays in the map.
        Map<String, GameDetail> details = new HashMap<String, GameDetail>();
        for (GameDetail detail : games) {
            details.put(detail.gameId, detail);
        }
        onGamesLoaded(details);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** What a game's row says about its download. */
    protected String stateText(GameDetail detail) {
        DownloadRecord record = detail.downloadRecord;
        // With no record, or a status the switch does not name (106 failed, 107 deleted), the
        // plain download text stays.
        int id = ResUtil.getStringId(getActivity(), "games_strings_download_button_text");
        if (record != null) {
            // For example, status 105 (paused) picks the "goon" text and 103 picks the install
            // text.
            switch (record.status) {
                case DownloadRecord.STATUS_WAITING:
                case DownloadRecord.STATUS_DOWNLOADING:
                    id = ResUtil.getStringId(getActivity(), "games_strings_download_button_wait_text");
                    break;
                case DownloadRecord.STATUS_DOWNLOADED:
                case DownloadRecord.STATUS_NOT_INSTALLED:
                    id = ResUtil.getStringId(getActivity(), "games_strings_download_button_install_text");
                    break;
                case DownloadRecord.STATUS_INSTALLED:
                    id = ResUtil.getStringId(getActivity(), "games_strings_download_button_open_text");
                    break;
                case DownloadRecord.STATUS_PAUSED:
                    id = ResUtil.getStringId(getActivity(), "games_strings_download_button_goon_text");
                    break;
                default:
                    break;
            }
        }
        return getString(id);
    }

    private class GameAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return games.size();
        }

        @Override
        public Object getItem(int position) {
            return games.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id; rows have no stable ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            // A recycled row is reused as it is, and all four of its fields are overwritten below,
            // so no stale values remain.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(context).inflate(ResUtil.getLayoutId(context, "games_layout_game_item"), parent, false);
            GameDetail detail = games.get(position);
            ((TextView) view.findViewById(ResUtil.getId(context, "name"))).setText(detail.name);
            ((TextView) view.findViewById(ResUtil.getId(context, "info"))).setText(
                    detail.gift != null && detail.gift.length() > 0 ? detail.gift : detail.category + " · " + detail.size);
            ((RatingBar) view.findViewById(ResUtil.getId(context, "rate"))).setRating(detail.rating);
            ((TextView) view.findViewById(ResUtil.getId(context, "state"))).setText(stateText(detail));
            return view;
        }
    }
}
