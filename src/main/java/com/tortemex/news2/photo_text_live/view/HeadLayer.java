/*
 * Builds the header strip of the photo-and-text live room. It wires clicks on the online-count
 * area, the live and chat tabs, the expand tag, the state button and the lock button, and reports
 * tab changes and lock requests to a HeadLayerListener. A tab switch animates a selection line,
 * recolours the two tab labels for day or night mode, and moves the LiveAndChatViewPager held in
 * the inherited verticalTouchListener field. The setCollapsed override either folds the news text
 * in live-news mode or hides the online count otherwise. A Handler turns message codes into
 * STATUS_LABELS text on the left status tag.
 */
package com.tortemex.news2.photo_text_live.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.widget.MiragedLayer;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import unnamed.AppConfig;
import unnamed.ItemRouter;

@NBSInstrumented
public class HeadLayer extends MiragedLayer implements View.OnClickListener{

    private TextView titleText;
    private TextView onlineNumText;
    private TextView liveText;
    private TextView chatText;
    private TextView liveNumText;
    private TextView chatNumText;
    private Extension extension;
    private ImageView stateButton;

    private View selectedLine;
    
    private TextView liveStatusText; // 左侧标签，显示直播状态
    private View onlineNumLayout;
    private TextView contentText;
    private TextView commentText;
    private TextView expandTag;
    /**
     * Selects the branch setCollapsed takes: true folds the content text, false toggles the online
     * count.
     */
    private boolean liveNewsMode;
    private boolean titleLoaded;

    
    /**
     * 状态，常量值
     */
    public static final String[] STATUS_LABELS = new String[] { "即将开始", "直播中...", "已结束" };
    
    /**
     * Holds the last position passed to setCurrentTab and starts at 0, the live tab. setCurrentTab
     * compares the new position with it to decide whether to run the slide animation.
     */
    private int currentTab;
    private LinearLayout livenewsLayer;
    
    public HeadLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }
    
    private HeadLayerListener listener;
    
    /**
     * 设置监听器
     */
    public void setHeadLayerListener(HeadLayerListener listener) {
        this.listener = listener;
    }
    
    
    private void initViews(Context context) {
        // Inflating with this as the root adds the layout's views as children, so every
        // findViewById below searches this layer.
        inflate(context, R.layout.photo_and_text_head_layout, this);

        liveStatusText = findViewById(R.id.tv_livechat_state);
        onlineNumLayout = findViewById(R.id.rl_for_onlinenum);
        livenewsLayer = findViewById(R.id.ll_livenews_layer);

        onlineNumText = findViewById(R.id.tv_for_onlinenum);
        liveText = findViewById(R.id.tv_for_live);
        chatText = findViewById(R.id.tv_for_chat);
        liveNumText = findViewById(R.id.tv_for_live_num);
        chatNumText = findViewById(R.id.tv_for_chat_num);
        contentText = findViewById(R.id.tv_livenews_content);
        commentText = findViewById(R.id.tv_livenews_cmcee);
        selectedLine = findViewById(R.id.iv_selectedLine);
        
        expandTag = findViewById(R.id.head_video_expanced_tag);
        stateButton = findViewById(R.id.head_video_state_button);
        titleText = findViewById(R.id.tv_livenews_title);

        onlineNumLayout.setOnClickListener(this);
        liveText.setOnClickListener(this);
        chatText.setOnClickListener(this);
        expandTag.setOnClickListener(this);
        stateButton.setOnClickListener(this);
        
        // lockButton is declared at the end of the class; its listener is set here so that lock
        // taps reach onClick.
        lockButton = findViewById(R.id.img_video_lock);
        lockButton.setOnClickListener(this);
    }
    
    public void setTitleLoaded(boolean loaded) {
        this.titleLoaded = loaded;
    }
    
    /**
     * 取得直播间状态
     */
    public CharSequence getLiveStatus() {
        return liveStatusText.getText();
    }
    
    /**
     * A Handler built with the no-argument constructor binds to the looper of the thread that
     * creates this view, so handleMessage runs there and may touch liveStatusText.
     * onDetachedFromWindow removes pending codes 1 and 2.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            liveStatusText.setText(HeadLayer.STATUS_LABELS[msg.what]);
        }
    };
    
    /**
     * 设置是否可用
     */
    @Override
    public void setCollapsed(Boolean enabled) {
        if (liveNewsMode) {
            // Folds only when collapsing, the content is showing, and scrollOffset is at most the
            // zoom height minus this view's measured height. For example, a zoom height of 300 and
            // a measured height of 120 allow folding while scrollOffset is 180 or less. The change
            // is posted to the view's queue, so it runs after the current call returns. A null
            // enabled throws when it is unboxed.
            if (enabled && contentText.getVisibility() == View.VISIBLE && scrollOffset <= getZoomHeight() - getMeasuredHeight()) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        contentText.setVisibility(View.GONE);
                        commentText.setVisibility(View.GONE);
                        titleText.setMaxLines(1);
                    }
                });
            }
        } else {
            // Acts only when the request differs from onlineNumLayout's enabled flag, which
            // doubles as the remembered collapsed state. Collapsing hides the count and expanding
            // shows it again. A null enabled throws on unboxing.
            if(enabled.booleanValue() != onlineNumLayout.isEnabled()) {
                if(enabled) { // 现在为启动状态，则隐藏人数
                    onlineNumText.setVisibility(View.GONE);
                } else {
                    onlineNumText.setVisibility(View.VISIBLE);
                }
                onlineNumLayout.setEnabled(enabled);
            }
        }
    }
    
    
    /**
     * 用途描述: 设置中间的文字点击效果以及动画
     * 首先判断是否需要执行动画{切换之前判断}
     * 如果执行动画，加载动画
     * 如果动画开始后，加载当前选中的View，并刷新下布局
     * @param position 动画的方向
     */
    public void setCurrentTab(int position) {
        // -------------动画--------------------
        switch (position) {
        // Only position 0 (live) and position 1 (chat) are styled. Any other position skips the
        // animation and colours but still moves the pager and updates currentTab.
        case 0:
            if(position != currentTab) {
                // 如果位置有改变,启动动画
                Animation animLive = AnimationUtils.loadAnimation(getContext(), R.anim.translate_to_left);
                selectedLine.startAnimation(animLive);
            }
            // 点击之后设置显示字体的颜色
            liveText.setSelected(true);
            if(AppConfig.nightMode) {
                liveText.setTextColor(getResources().getColor(R.color.livenews_content_txtcolor_night));
                chatText.setTextColor(getResources().getColor(R.color.tv_for_live_txtcolor_night));
            } else {
                liveText.setTextColor(Color.BLACK);
                chatText.setTextColor(getResources().getColor(R.color.tv_for_live_txtcolor_night));
            }
            break;
        
        case 1:
            if(position != currentTab) {
                // 如果位置有改变,启动动画
                Animation animChat = AnimationUtils.loadAnimation(getContext(), R.anim.translate_to_right);
                selectedLine.startAnimation(animChat);
                selectedLine.invalidate();
            }
            // 点击之后设置显示字体的颜色
            if(AppConfig.nightMode) {
                chatText.setTextColor(getResources().getColor(R.color.livenews_content_txtcolor_night));
                liveText.setTextColor(getResources().getColor(R.color.tv_for_live_txtcolor_night));
            } else {
                chatText.setTextColor(Color.BLACK);
                liveText.setTextColor(getResources().getColor(R.color.tv_for_live_txtcolor_night));
            }
            break;
        }
        
        ((LiveAndChatViewPager) verticalTouchListener).setCurrentItem(position);
        // Stored only after the pager has moved, so the next call animates only when its position
        // differs from this one.
        currentTab = position;
    }
    
    @Override
    protected void onDetachedFromWindow() {
        // Drops pending status codes 1 and 2 before detaching, so handleMessage does not write
        // those labels into a view that has left the window.
        if(handler.hasMessages(1)) {
            handler.removeMessages(1);
        }
        if(handler.hasMessages(2)) {
            handler.removeMessages(2);
        }
        super.onDetachedFromWindow();
    }

    /**
     * 函数介绍 : 点击事件
     */
    @Override
    public void onClick(View v) {
        
        // Defaults to 0, so any click that reaches setCurrentTab without being the chat label,
        // including a content-text click, selects the live tab.
        int position = 0;
        // Every early return below calls onClickEventExit first, so each enter call is matched by
        // exactly one exit call.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        
        switch (v.getId()) {
        case R.id.head_video_state_button:
            onStateButtonClick();
            NBSActionInstrumentation.onClickEventExit();
            return;
        case R.id.head_video_expanced_tag:
            toggleContentExpanded();
            NBSActionInstrumentation.onClickEventExit();
            return;
        case R.id.tv_livenews_content:
            if (extension != null) {
                ItemRouter.open(getContext(), extension);
            }
            break;
        case R.id.rl_for_onlinenum: // 点击左则菜单
            ((LiveAndChatViewPager) verticalTouchListener).toggleHead();
            NBSActionInstrumentation.onClickEventExit();
            return;
        case R.id.img_video_lock:
            // The listener decides. The flag flips and the icon swaps only when onLockToggle,
            // given the requested new state, returns true. With no listener, the lock state never
            // changes.
            if (listener != null && listener.onLockToggle(!locked)) {
                locked = !locked;
                if (locked) {
                    lockButton.setImageResource(R.drawable.video_unlock);
                } else {
                    lockButton.setImageResource(R.drawable.video_lock);
                }
            }
            NBSActionInstrumentation.onClickEventExit();
            return;
        default:
            break;
        }
        
        // Chat notifies the listener with 1 and sets position 1; live notifies with 0 and keeps
        // the default. The listener hears about the change before the tab UI updates.
        if(v == chatText) {
            if (listener != null) {
                listener.onTabChanged(1);
            }
            position = 1;
        } else if (v == liveText){
            if (listener != null) {
                listener.onTabChanged(0);
            }
        }
        
        // 设置标签位置
        setCurrentTab(position);
        NBSActionInstrumentation.onClickEventExit();
    }


    
    
    private void onStateButtonClick() {
    }
    
    /**
     * 函数的功能描述: 折叠头部区域或者展开头部区域
     * 主要两部分
     * {展开区域}
     * {折叠区域}
     */
    private void toggleContentExpanded() {
        // 如果头部区域显示
        if (contentText.getVisibility() == View.VISIBLE) {
            contentText.setVisibility(View.GONE);
            commentText.setVisibility(View.GONE);
            titleText.setMaxLines(1);
        } else {
            contentText.setVisibility(View.VISIBLE);
            // Expanding reveals the comment text only when it has text, while folding hides it
            // unconditionally. The title gets two lines when expanded and one when folded, the
            // same single line that setCollapsed uses.
            if(!TextUtils.isEmpty(commentText.getText().toString())) {
                commentText.setVisibility(View.VISIBLE);
            }
            titleText.setMaxLines(2);
        }
    }
    
    /**
     * 函数介绍 : 获取视图的高度
     */
    @Override
    public int getZoomHeight() {
        // Returns the measured height of ll_room_change, which is 0 until that view has been
        // measured. setCollapsed compares scrollOffset against this value.
        return findViewById(R.id.ll_room_change).getMeasuredHeight();
    }
    
    public void setLivenewsLayerVisibility(final int visibility) {
        livenewsLayer.setVisibility(visibility);
    }
    
    /**
     * onTabChanged receives 0 for live and 1 for chat. onLockToggle receives the requested new
     * lock state and returns whether to accept it.
     */
    public interface HeadLayerListener {
        void onTabChanged(int position);
        boolean onLockToggle(boolean lock);
    }
    
    private ImageView lockButton;
    /**
     * Starts false and flips only in onClick, after the listener accepts the change.
     */
    volatile boolean locked = false;

}
