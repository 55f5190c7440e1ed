/*
 * Shows the game server's categories in a list. refresh downloads {"categories":[...]} on a new
 * thread and parses each entry into a GameCategory. On the main thread it then swaps the results
 * into two parallel lists that the ArrayAdapter displays. Loading happens once per fragment unless
 * forced, and a tap starts GameActivity with the tapped category as the "GamesCategory" extra.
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
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tortemex.android.games.bean.GameCategory;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.GameConfig;
import unnamed.HttpRequestUtil;
import unnamed.ResUtil;

/** The game centre's second tab: the categories; a tap opens the category's games. */
public class CategoryFragment extends FragmentObject {
    /**
     * Holds the parsed categories in the same order as titles, so one list position indexes both.
     */
    private final List<GameCategory> categories = new ArrayList<GameCategory>();
    /**
     * Backs the ArrayAdapter directly, so changing it and calling notifyDataSetChanged updates the
     * rows.
     */
    private final List<String> titles = new ArrayList<String>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ArrayAdapter<String> adapter;
    /**
     * Set before a load starts and cleared if it fails, so after a success only a forced refresh
     * reloads.
     */
    private boolean loaded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        View view = inflater.inflate(ResUtil.getLayoutId(context, "games_layout_game_list"), container, false);
        ListView listView = (ListView) view.findViewById(ResUtil.getId(context, "games_list"));
        listView.setEmptyView(view.findViewById(ResUtil.getId(context, "games_empty")));
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, titles);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent(getActivity(), GameActivity.class);
                // The position is valid for categories because titles was filled from the same
                // result in the same order.
                intent.putExtra("GamesCategory", categories.get(position));
                startActivity(intent);
            }
        });
        refresh(false);
        return view;
    }

    @Override
    public void refresh(boolean force) {
        if (getActivity() == null || (loaded && !force)) {
            return;
        }
        // Setting the flag before the thread starts keeps a second unforced refresh from starting
        // another download while this one runs.
        loaded = true;
        final String url = GameConfig.serverUrl() + "/categories";
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<GameCategory> result = new ArrayList<GameCategory>();
                try {
                    JSONArray array = new JSONObject(HttpRequestUtil.getString(url)).optJSONArray("categories");
                    // A response without a "categories" array yields an empty list, which shows
                    // the empty view.
                    for (int i = 0; array != null && i < array.length(); i++) {
                        result.add(GameCategory.fromJson(array.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    // Any network or parse error leaves the lists unchanged and lets the next
                    // refresh try again.
                    loaded = false;
                    return;
                }
                // The lists back the adapter, so they are changed only on the main thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        categories.clear();
                        categories.addAll(result);
                        titles.clear();
                        for (GameCategory category : result) {
                            titles.add(category.title);
                        }
                        // adapter is null until onCreateView has run.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }).start();
    }
}
