/*
 * Channel tab strip: a RelativeLayout that inflates a tab layout, two edge shadows and a button,
 * builds tabs from a channel list, and recolors them from a theme style. setChannels turns each
 * non-null channel into an ItemInfo and passes the list to the tab layout together with the
 * ViewPager. An empty list leaves the current tabs as they are. Selection is posted to the view's
 * message queue, and the strip stops its ancestors from intercepting touches that start on it.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.widget.tablayout.ChannelTabLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.HeadThemeHelper;
import unnamed.ItemInfo;
import unnamed.TabStyle;
import unnamed.ThemeUtil;

public class ChannelMenu extends RelativeLayout {
    private ChannelTabLayout tabLayout;
    private ImageView rightShadow;
    private ImageView leftShadow;
    private ImageView settingsButton;


    public ChannelMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }


    public ChannelMenu(Context context) {
        super(context);
        initViews();
    }

    public ChannelMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Inflates straight into this layout; a missing id leaves its field null, and the later
     * methods rely on all four fields.
     */
    private void initViews() {
        inflate(getContext(), R.layout.widget_channel_menu, this);
        tabLayout = findViewById(R.id.channel_tab_menu);
        rightShadow = findViewById(R.id.img_right_shadow);
        leftShadow = findViewById(R.id.img_left_shadow);
        settingsButton = findViewById(R.id.nav_settings_bt);
    }

    /**
     * channels must not be null, since isEmpty is called on it first.
     */
    public void setChannels(ViewPager viewPager, List<Channel> channels) {
        if (channels.isEmpty()) {
            return;
        }
        List<ItemInfo> list = new ArrayList<>();
        for (Channel channel : channels) {
            // 增加核空判断
            if (channel != null) {
                list.add(toPageItem(channel));
            }
        }
        tabLayout.setupWithViewPagerAndTabs(viewPager, list);
    }

    /**
     * Same body as the List overload, given for callers that hold an ArrayList.
     */
    public void setChannels(ViewPager viewPager, ArrayList<Channel> channels) {
        if (channels.isEmpty()) {
            return;
        }
        List<ItemInfo> list = new ArrayList<>();
        for (Channel channel : channels) {
            // 增加核空判断
            if (channel != null) {
                list.add(toPageItem(channel));
            }
        }
        tabLayout.setupWithViewPagerAndTabs(viewPager, list);
    }

    public void setCurrentItem(int position) {
        selectItem(position, false);
    }

    /**
     * Posted instead of run at once, so a selection made before the tabs are laid out, for example
     * right after setChannels, takes effect on a later pass. Posts run in order, so the last one
     * called wins.
     */
    public void selectItem(final int position, final boolean smoothScroll) {
        post(new Runnable() {
            @Override
            public void run() {
                // 添加异常判断，防止tabLayout为空导致空指针
                if (tabLayout != null) {
                    tabLayout.selectTab(position, smoothScroll);
                }
            }
        });
    }

    /**
     * Packs a channel into the generic item: name as title, the getChImg value as link, the result
     * of channelIconRes in the width field, and the channel id as description.
     */
    private ItemInfo toPageItem(Channel channel) {
        return ItemInfo.builder()
                .setTitle(channel.getName())
                .setLink(channel.getChImg())
                .setWidth(channelIconRes(channel))
                .setDescription(channel.getId())
                .build();
    }

    /**
     * Gives R.drawable.menu_new when getIsNew is 1, and -1 otherwise.
     */
    private int channelIconRes(Channel channel) {
        return channel.getIsNew() == 1 ? R.drawable.menu_new : -1;
    }

    public void setOnItemSelectedListener(ChannelTabLayout.OnTabSelectedListener listener) {
        tabLayout.setOnItemSelectedListener(listener);
    }

    /**
     * Each touch asks the parent, and through it every ancestor, not to intercept the rest of the
     * gesture, so an enclosing scroller does not take drags over the tabs.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Night mode passes label, hint, footer, selectedPlaceholder and remark; day mode passes note,
     * subtitle, caption, placeholder and detail into the same slots. A null style leaves the
     * colors unchanged.
     */
    public void setChangeColor(TabStyle tabColor) {
        if (null == tabColor) {
            return;
        }
        if(ThemeUtil.isNightMode()) {
            HeadThemeHelper.Companion.setChannelTabColors(tabColor.getLabel(),tabColor.getHint(),tabColor.getFooter(), tabLayout);
            HeadThemeHelper.Companion.setAddSubscriptionIcon(tabColor.getSelectedPlaceholder(), settingsButton);
            HeadThemeHelper.Companion.setChannelMenuShadow(tabColor.getRemark(), leftShadow,rightShadow);
        } else {
            HeadThemeHelper.Companion.setChannelTabColors(tabColor.getNote(),tabColor.getSubtitle(),tabColor.getCaption(), tabLayout);
            HeadThemeHelper.Companion.setAddSubscriptionIcon(tabColor.getPlaceholder(), settingsButton);
            HeadThemeHelper.Companion.setChannelMenuShadow(tabColor.getDetail(), leftShadow,rightShadow);
        }

    }

    /**
     * Calls the same three helpers as setChangeColor, with empty strings and a null icon.
     */
    public void resetColors(){
        HeadThemeHelper.Companion.setChannelTabColors("","","",tabLayout);
        HeadThemeHelper.Companion.setAddSubscriptionIcon(null,settingsButton);
        HeadThemeHelper.Companion.setChannelMenuShadow("",leftShadow,rightShadow);
    }
}
