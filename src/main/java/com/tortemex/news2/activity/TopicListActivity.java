/*
 * Loads one topic unit by the intent's "id" extra and shows its items as an expandable list under
 * a header view. onCreate builds the views, wraps them in a TopicLoadableWrapper and calls
 * loadData. loadComplete copies the unit's head fields, sets the right button's visibility from
 * the web URL and calls showUnit, which groups items by consecutive extra value. Static getters
 * hand these fields, buttons, list and groups to other classes holding the activity. Pause and
 * resume store a shared pause time and pass it to RestartManager.
 */
package com.tortemex.news2.activity;

import android.os.Bundle;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.tortemex.news2.IfengLoadableActivity;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.ListItem;
import com.tortemex.news2.bean.ListUnit;
import com.tortemex.news2.bean.ListUnits;
import com.tortemex.news2.widget.LoadableViewWrapper;

import java.util.ArrayList;

import unnamed.ApiFactory;
import unnamed.ButtonClickListener;
import unnamed.ChildClickListener;
import unnamed.DebugLog;
import unnamed.GroupCollapseListener;
import unnamed.BeanLoadTask;
import unnamed.LinkOpener;
import unnamed.LoadableView;
import unnamed.RestartManager;
import unnamed.RetryListener;
import unnamed.TopicLoadableWrapper;
import unnamed.UnitHeaderView;
import unnamed.UnitListAdapter;

/**
 * 专题详细、合辑文章list页
 * 
 */
public class TopicListActivity extends IfengLoadableActivity<ListUnit> {
    private String unitId = "";
    private String documentId = "";
    private String title = "";
    private String commentType = "";
    private String wwwUrl = "";
    private String introduction = "";
    private String commentsUrl = "";
    private ListUnits listUnits = new ListUnits();
    private ArrayList<ListItem> unitItems = new ArrayList<ListItem>();
    /**
     * Runs of adjacent items that share an extra. Stays null until groupItems runs, and stays null
     * when the unit has no items.
     */
    private ArrayList<ArrayList<ListItem>> groupedItems = null;

    private ExpandableListView listView;
    private UnitHeaderView headerView;
    private LoadableViewWrapper loadableWrapper;
    private ImageButton leftButton = null;
    private ImageButton rightButton = null;
    private View.OnClickListener clickListener = new ButtonClickListener(this);

    public static ExpandableListView getListView(TopicListActivity activity) {
        return activity.listView;
    }

    public static String getTopicTitle(TopicListActivity activity) {
        return activity.title;
    }

    public static String getIntroduction(TopicListActivity activity) {
        return activity.introduction;
    }

    public static ArrayList getGroupedItems(TopicListActivity activity) {
        return activity.groupedItems;
    }

    public static ImageButton getLeftButton(TopicListActivity activity) {
        return activity.leftButton;
    }

    public static ImageButton getRightButton(TopicListActivity activity) {
        return activity.rightButton;
    }

    public static String getCommentsUrl(TopicListActivity activity) {
        return activity.commentsUrl;
    }

    public static String getCommentType(TopicListActivity activity) {
        return activity.commentType;
    }

    public static String getWwwUrl(TopicListActivity activity) {
        return activity.wwwUrl;
    }

    public static String getDocumentId(TopicListActivity activity) {
        return activity.documentId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
        RelativeLayout content = (RelativeLayout) inflater.inflate(R.layout.topic_list_content, null);
        leftButton = (ImageButton) content.findViewById(R.id.check_head_left);
        rightButton = (ImageButton) content.findViewById(R.id.check_head_right);
        leftButton.setOnClickListener(clickListener);

        headerView = new UnitHeaderView(this, this);
        listView = (ExpandableListView) content.findViewById(R.id.UnitList);
        listView.addHeaderView(headerView);
        // The wrapper becomes the content view, and this activity is registered as its retry
        // listener.
        loadableWrapper = new TopicLoadableWrapper(this, this, content);
        loadableWrapper.setOnRetryListener(this);
        loadableWrapper.setBackgroundResource(R.drawable.topic_list_background);
        setContentView(loadableWrapper);
        loadData();
    }

    @Override
    public void readUnitId() {
        super.readUnitId();
        // loadData builds its request from unitId, so if this has not run first the request uses
        // the empty string.
        unitId = (String) getExtra("id");
    }

    @Override
    public LoadableView getLoadableView() {
        return loadableWrapper;
    }

    @Override
    public void loadData() {
        super.loadData();
        // The request carries unitId, this activity as callback, the ListUnit result type and the
        // shared parser; 258 is passed through unchanged.
        BeanLoadTask request = new BeanLoadTask(unitId, this,
                ListUnit.class, ApiFactory.getParser(), 258);
        getLoader().load(request);
    }

    @Override
    public void onLoadFailed(BeanLoadTask<?, ?, ListUnit> request) {
    }

    @Override
    public void loadComplete(BeanLoadTask<?, ?, ListUnit> request) {
        super.loadComplete(request);
        ListUnit unit = request.getResult();
        if (DebugLog.enabled) {
            DebugLog.log(this, "loadComplete:" + unit);
        }
        listUnits.add(unit);
        // These fields back the static getters, so they are set before showUnit refreshes the
        // header.
        introduction = unit.getHead().getIntroductin();
        wwwUrl = unit.getHead().getWwwUrl();
        commentType = unit.getHead().getCommentType();
        commentsUrl = unit.getHead().getCommentsUrl();
        documentId = unit.getHead().getDocumentId();
        title = unit.getHead().getTitle();
        // The right button gets its listener only once a unit has loaded. It stays INVISIBLE,
        // keeping its layout space, unless wwwUrl matches Patterns.WEB_URL.
        rightButton.setOnClickListener(clickListener);
        if (!Patterns.WEB_URL.matcher(wwwUrl).matches()) {
            rightButton.setVisibility(View.INVISIBLE);
        } else {
            rightButton.setVisibility(View.VISIBLE);
        }
        showUnit(unit);
    }

    private void showUnit(final ListUnit unit) {
        headerView.refresh();
        unitItems = unit.getUnitListItems();
        // A null or empty item list sends the user to the home screen instead of showing an empty
        // list.
        if (unitItems != null && unitItems.size() != 0) {
            groupItems();
            listView.setGroupIndicator(null);
            UnitListAdapter mListAdapter = new UnitListAdapter(this, null);
            listView.setAdapter(mListAdapter);
            listView.setOnChildClickListener(new ChildClickListener(this, unit));
            listView.setOnGroupCollapseListener(new GroupCollapseListener(this));
            // Expands every group so the list opens fully; i runs from 1 to the count, expanding
            // indices 0 through count − 1.
            for (int i = 1; i <= mListAdapter.getGroupCount(); i++) {
                listView.expandGroup(i - 1);
            }
        } else {
            LinkOpener.openHome(this);
        }
    }

    // 按extra将连续的条目分组
    private void groupItems() {
        // Walks the items once and starts a new group whenever extra differs from the previous
        // item's. lastExtra starts null, so the first item always opens a group. Extras A, A, B, A
        // give [[A, A], [B], [A]], so equal values that are not adjacent stay in separate groups.
        groupedItems = new ArrayList<ArrayList<ListItem>>();
        String lastExtra = null;
        ArrayList<ListItem> group = null;
        for (int i = 0; i < unitItems.size(); i++) {
            if (!unitItems.get(i).getExtra().equals(lastExtra)) {
                if (group != null) {
                    groupedItems.add(group);
                }
                lastExtra = unitItems.get(i).getExtra();
                group = new ArrayList<ListItem>();
            }
            group.add(unitItems.get(i));
        }
        // The last run is never closed inside the loop, so it is added here; showUnit calls this
        // only for a non-empty list, so group is set.
        groupedItems.add(group);
        if (DebugLog.enabled) {
            DebugLog.log(this, "generateList:" + groupedItems);
        }
    }

    public int getFlatPosition(int groupPosition, int childPosition) {
        // Turns a group and child position into an index in unitItems by adding the sizes of all
        // earlier groups plus the child position. Sizes [2, 1, 3] with group 2, child 1 give 2 + 1
        // + 1 = 4.
        int flatPos = 0;
        for (int i = 0; i <= groupPosition; i++) {
            if (i != groupPosition) {
                flatPos += groupedItems.get(i).size();
            } else {
                flatPos += childPosition;
            }
        }
        return flatPos;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result = true;
        // Back is handled on key-up and always consumed. If the redirect_home extra is true, home
        // opens first; then the activity finishes with a left-to-right slide. Other keys go to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getIntent() != null
                    && getIntent().getBooleanExtra("extra.com.ifeng.news2.redirect_home", false)) {
                LinkOpener.openHome(this);
            }
            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        } else {
            result = super.onKeyUp(keyCode, event);
        }
        return result;
    }
    
    @Override
    protected void markPauseTime() {
        super.markPauseTime();
        // The time goes into a static on IfengNewsApp, which onResume and checkRestartOnPause pass
        // to RestartManager.
        IfengNewsApp.lastPauseTime = System.currentTimeMillis();
    }
    
    @Override
    protected void onResume() {
        RestartManager.checkRestart(this, IfengNewsApp.lastPauseTime, RestartManager.STATE_RESUME);
        super.onResume();
    }
    
    @Override
    protected void checkRestartOnPause() {
        super.checkRestartOnPause();
        RestartManager.checkRestart(this, IfengNewsApp.lastPauseTime, RestartManager.STATE_PAUSE);
    }
}
