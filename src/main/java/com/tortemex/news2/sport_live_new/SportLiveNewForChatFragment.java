/*
 * Shows the chat stream of a live sports match. It builds ChatAPI URLs for initial, newer and
 * older pages from the match id held by the hosting SportLiveNewActivity, and hands parsing and
 * row display to a parser and ChatListAdapter. Entries with empty content are dropped before the
 * base class sees each load result. Tapping a row opens a popup with reply and share actions;
 * onTouch records where the finger was lifted so showActionPopup can place the popup near that
 * point. onPreInit must run before any URL is built, or the URLs carry the text "null" as the
 * match id.
 */
package com.tortemex.news2.sport_live_new;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.tortemex.news2.R;
import com.tortemex.news2.UpdatedFragment;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.share.BaseShareUtil;
import com.tortemex.news2.sport_live_new.entity.SportLiveNewForChatItem;
import com.tortemex.news2.sport_live_new.entity.SportLiveNewForChatItems;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.ChannelList;
import com.tortemex.news2.widget.LoadableViewWrapper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.Iterator;

import unnamed.AppConfig;
import unnamed.ChatListAdapter;
import unnamed.BeanLoadTask;
import unnamed.ItemParser;
import unnamed.LoaderFactory;
import unnamed.BaseItemAdapter;
import unnamed.DeviceInfoUtils;

/**
 * 图文直播 - 聊天
 *
 */
@NBSInstrumented
public class SportLiveNewForChatFragment extends UpdatedFragment<SportLiveNewForChatItems, SportLiveNewForChatItem> implements View.OnTouchListener, AdapterView.OnItemClickListener {

    // matchid
    private String matchId;

    /**
     * Set when a popup is opened and cleared by the next touch-down, which also resets touchItemY
     * to 0.
     */
    private boolean show;

    /**
     * Raw screen Y of the last ACTION_UP; a list item click fires after the finger lifts, so this
     * holds the tap position when showActionPopup reads it.
     */
    private int touchItemY;

    @Override
    public String getBaseUrl() {
        return AppConfig.SPORT_LIVE_DOMAIN + "ChatAPI.php?matchid=" + matchId + "&type=init";
    }

    @Override
    public String getNewerUrl(String newerId) {
        return AppConfig.SPORT_LIVE_DOMAIN + "ChatAPI.php?matchid=" + matchId + "&type=new&chatid=" + newerId;
    }

    @Override
    public String getOlderUrl(String olderId) {
        return AppConfig.SPORT_LIVE_DOMAIN + "ChatAPI.php?matchid=" + matchId + "&type=old&chatid=" + olderId;
    }

    /**
     * The "type=new" check comes first: newer-page URLs give 1 and older-page URLs give 2. The
     * init URL from getBaseUrl contains neither, so it falls through to 0.
     */
    @Override
    public int getRequestType(String url) {
        if (url.contains("type=new")) {
	        // New
	        return 1;
        } else if (url.contains("type=old")){
	        // Old
	        return 2;
        }
        // Initial
        return 0;
    }

    @Override
    public ItemParser<SportLiveNewForChatItems> createParser() {
        return LoaderFactory.getSportLiveChatParser();
    }

    @Override
    public BaseItemAdapter<SportLiveNewForChatItem> createAdapter() {
        return new ChatListAdapter(getActivity());
    }

    /**
     * Stacks the list and the empty view in one RelativeLayout and wraps it for loading states.
     */
    @Override
    public LoadableViewWrapper createLoadableView(ChannelList cl) {
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.photo_text_chat_empty_view, null);
        emptyView.findViewById(R.id.empty_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click handler here is bracketed by instrumentation enter and exit calls.
                // Tapping the empty image opens the comment writer with no reply target.
                NBSActionInstrumentation.onClickEventEnter(view, this);
                ((SportLiveNewActivity)getActivity()).writeComment(null, null);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        RelativeLayout rl = new RelativeLayout(getActivity());
        rl.addView(cl, new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rl.addView(emptyView, new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Lets the list switch visibility between itself and the empty view as adapter data
        // appears or empties.
        cl.setEmptyView(emptyView);
        cl.setOnItemClickListener(this);
        cl.setOnTouchListener(this);
        // The background colour resource is picked by night mode before being resolved.
        int color = R.color.medium_gray;
        if (AppConfig.nightMode) {
	        color = R.color.sport_medium_gray_night;
        }
        cl.setBackgroundColor(getResources().getColor(color));
        return new LoadableViewWrapper(getActivity(), rl);
    }

	@Override
	public Class<SportLiveNewForChatItems> getGenericType() {
		return SportLiveNewForChatItems.class;
	}

    @Override
    public void onPreInit() {
	    // Fills matchId, which all three URL builders concatenate.
	    matchId = ((SportLiveNewActivity)getActivity()).mMatchId;
    }

    @Override
    public boolean isMergeEnabled() {
        // Merging is reported as enabled only while the activity's current page is 1.
        return ((SportLiveNewActivity)getActivity()).getCurrentPage() == 1;
    }

	@Override
	public void adjustScroll(boolean newer) {
        // Returns quietly when the fragment is detached or hosted by another activity, so the
        // casts below cannot fail.
        if (getActivity() == null) {
            return;
        }
        if (!(getActivity() instanceof SportLiveNewActivity)) {
            return;
        }
		// For newer results the header is given the count of pendingItems; otherwise it is reset
		// with 0.
		if (newer) {
			((SportLiveNewActivity)getActivity()).setHeaderState(pendingItems.size());
		} else {
            ((SportLiveNewActivity)getActivity()).setHeaderState(0);
        }
	}

    @Override
    public long getRefreshInterval() {
        // Auto-refresh period in milliseconds, that is 15 seconds.
        return 15 * 1000;
    }

    @Override
    public void loadComplete(BeanLoadTask<?, ?, SportLiveNewForChatItems> req) {
        SportLiveNewForChatItems data = req.getResult();
        // A null result returns without calling super, so the base class is not told about that
        // load.
        if (data == null) {
            return;
        }
        // drop chat entries without content
        Iterator<SportLiveNewForChatItem> iterator = data.iterator();
        while (iterator.hasNext()) {
            if (TextUtils.isEmpty(iterator.next().getContent())) {
                iterator.remove();
            }
        }
        super.loadComplete(req);
	}

    @Override
    public void onChannelResume() {
        super.onChannelResume();
        StatisticUtil.recordAction(StatisticUtil.StatisticRecordAction.action, "type=chat$id=" + matchId + "$pty=" + StatisticUtil.StatisticPageType.sportslive);
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        SportLiveNewForChatItem item = (SportLiveNewForChatItem) adapter.getItemAtPosition(position);
        if (null != item) {
            showActionPopup(view, item);
        }
        NBSActionInstrumentation.onItemClickExit();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // The first touch-down after a popup is shown clears the stored position, so a
                // stale Y is not reused.
                if (show) {
                    touchItemY = 0;
                    show = false;
                }
                break;
            }
            case  MotionEvent.ACTION_UP:
                touchItemY = (int) motionEvent.getRawY();
                break;
            default:
                break;
        }
        return false;
    }

    public void showActionPopup(View container, final SportLiveNewForChatItem item) {
        show = true;

        // h is a quarter of the screen and serves as both popup height and upward shift. With a
        // 1920 px screen, h is 480: a tap at 1000 gives y = 520, while a tap at 300 is not above h
        // and gives y = 300.
        int screenHeight = DeviceInfoUtils.getScreenHeight(getActivity());
        int h = screenHeight / 4;
        int y;
        if (touchItemY > h) {
            y = touchItemY - h;
        } else {
            y = touchItemY;
        }
        View popupWindowView = LayoutInflater.from(getActivity()).inflate(R.layout.sport_live_new_popupwindow, null);
        View reply = popupWindowView.findViewById(R.id.pop_reply);
        View share = popupWindowView.findViewById(R.id.pop_share);
        // The popup spans the full width and is h pixels tall.
        final PopupWindow popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, h);
        // A background drawable together with focusable lets the back key and touches outside the
        // window dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        // y is an offset from the top of the window, and the popup is centred horizontally.
        popupWindow.showAtLocation(container, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, y);

        // Reply closes the popup first, then opens the comment writer addressed to the item's uid
        // and uname.
        reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                popupWindow.dismiss();
                ((SportLiveNewActivity)getActivity()).writeComment(item.getUid(), item.getUname());
                NBSActionInstrumentation.onClickEventExit();
            }

        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Share records a share action with the item id, closes the popup, then shares the
                // activity's match title with the chat text.
                ActionStatistic builder = new ActionStatistic.Builder()
                        .addType(StatisticUtil.StatisticRecordAction.share)
                        .addId(item.getId())
                        .builder();
                builder.runStatistics();
                popupWindow.dismiss();
                ((SportLiveNewActivity)getActivity()).share(((SportLiveNewActivity)getActivity()).mTitleBean.getTitle(), item.getContent(), null,
                        BaseShareUtil.ArticleType.sport_live_comment);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Tapping the blank area of the popup layout only dismisses it.
        popupWindowView.findViewById(R.id.blank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                popupWindow.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }
}
