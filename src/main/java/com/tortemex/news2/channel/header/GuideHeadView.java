/*
 * Dismissible guide banner at the top of a channel: show fills it from a bean's message and button
 * text and reports an exposure, and a tap on the banner or its close icon hides it. Each dismissal
 * stores a running close count, the close time and the dismissed item's link type in app settings,
 * and static getters expose these values to other code. Tapping the banner calls the item listener
 * before dismissing, while tapping close sends an action statistic after dismissing.
 */
package com.tortemex.news2.channel.header;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.Args;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.NormalExposure;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import unnamed.AppSettings;
import unnamed.InfoFlowManager;

@NBSInstrumented
public class GuideHeadView extends FrameLayout implements View.OnClickListener {

    private View contentView;
    private TextView contentText;
    private TextView actionButton;
    private ImageView closeButton;

    private ChannelItemBean item;
    private Channel channel;
    private GuideItemClickListener itemClickListener;

    public GuideHeadView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public GuideHeadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this view as root attaches the layout, so the lookups below search this
        // banner.
        inflate(context, R.layout.guide_head_view_item, this);
        contentView = findViewById(R.id.guide_head_view);
        // The banner and the close icon share one listener and are told apart by view id in
        // onClick.
        contentView.setOnClickListener(this);
        contentText = (TextView) findViewById(R.id.guide_head_content_txt);
        actionButton = (TextView) findViewById(R.id.guide_head_button);
        closeButton = (ImageView) findViewById(R.id.guide_head_close);
        closeButton.setOnClickListener(this);
    }

    @Override
    public View getRootView() {
        return contentView;
    }

    public View getCloseView() {
        return closeButton;
    }

    public void show(ChannelItemBean bean, Channel channel, Args args) {
        // A null bean or empty message hides the banner and keeps any earlier item and channel.
        if (bean == null || TextUtils.isEmpty(bean.getMsg())) {
            setVisibility(View.GONE);
            return;
        }
        // The item and channel are kept for the click statistic, the dismissal and getData.
        item = bean;
        this.channel = channel;

        // 曝光
        reportExposure(item, channel, args);

        setVisibility(View.VISIBLE);
        // The message is trimmed; an empty button text hides the button.
        setContent(item.getMsg().trim(), item.getBtn());
    }

    public void setContent(String longTxt, String btnTxt) {
        contentText.setText(longTxt);
        if (TextUtils.isEmpty(btnTxt)) {
            actionButton.setVisibility(View.GONE);
        } else {
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(btnTxt);
        }
    }

    public ChannelItemBean getData() {
        return item;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.guide_head_close:
                // 关闭
                dismiss();
                // The type is "topoff_" plus the item's static id, or empty without an item; the
                // id is the channel id, or empty without a channel.
                ActionStatistic.newActionStatistic()
                        .addType(item == null ? "" : "topoff_" + item.getStaticId())
                        .addId(channel == null ? "" : channel.getId())
                        .start();
                break;
            case R.id.guide_head_view:
                // The listener runs before dismiss, so it sees the banner still visible and the
                // close count not yet raised.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v);
                }

                // 关闭
                dismiss();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void dismiss() {
        // Every dismissal stores three settings; the item's link is dereferenced without a check,
        // so a shown item must have a link.
        setVisibility(View.GONE);
        // 累计关闭次数
        incrementCloseNum(getContext());
        // 记录关闭时间
        saveCloseTime(getContext());
        // 上次点击类型
        saveLastOpenType(getContext(), item == null ? "" : item.getLink().getType());
    }

    private void reportExposure(ChannelItemBean item, Channel channel, Args renderArgs) {
        if (item == null) {
            return;
        }
        // The document id is "topinfo_" plus the static id, and the page type comes from the
        // item's link type, which must be present.
        NormalExposure.newNormalExposure()
                .addDocID("topinfo_" + item.getStaticId())
                .addChannelStatistic(channel == null ? null : channel.getId())
                .addEditorType(item.getReftype())
                .addRecomToken(item.getRecomToken())
                .addSimid(item.getSimId())
                .addSrc(InfoFlowManager.getSubscribeCateid(item))
                .addShowtype(InfoFlowManager.getPicShowType(item))
                .addPayload(item.getPayload())
                .addPagetype(InfoFlowManager.getPageTypeName(item.getLink().getType()))
                .start();
    }

    public void setItemClickListener(GuideItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    // 上次点击动作类型
    private static final String LAST_OPEN_TYPE = "guide_head_last_open_type";

    public static void saveLastOpenType(Context context, String type) {
        // An empty type is not stored, so the previous value stays.
        if (TextUtils.isEmpty(type)) {
            return;
        }
        AppSettings.putString(context, LAST_OPEN_TYPE, type);
    }

    public static String getLastOpenType(Context context) {
        // Returns an empty string when no type has been saved.
        return AppSettings.getString3(context, LAST_OPEN_TYPE, "");
    }

    // 上次关闭时间
    private static final String LAST_CLOSE_TIME = "guide_head_last_close_time";

    public static void saveCloseTime(Context context) {
        // The time is stored in epoch milliseconds; getLastCloseTime gives 0 if never closed.
        AppSettings.putLong(context, LAST_CLOSE_TIME, System.currentTimeMillis());
    }

    public static long getLastCloseTime(Context context) {
        return AppSettings.getLong3(context, LAST_CLOSE_TIME, 0L);
    }

    // 累计关闭次数
    private static final String CLOSE_NUM = "guide_head_close_num";

    public static int getCloseNum(Context context) {
        return AppSettings.getInt3(context, CLOSE_NUM, 0);
    }

    public static void incrementCloseNum(Context context) {
        // At Integer.MAX_VALUE the count restarts: it becomes 0 and then 1, instead of overflowing
        // to a negative number.
        int num = getCloseNum(context);
        // 最压到int最大值重新累计
        if (num >= Integer.MAX_VALUE) {
            num = 0;
        }
        num = num + 1;
        AppSettings.putInt(context, CLOSE_NUM, num);
    }

    public interface GuideItemClickListener {
        void onItemClick(View view);
    }
}
