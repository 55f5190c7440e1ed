/*
 * Video list row that shows a media account's avatar, name, optional event banner and a follow
 * button. renderConvertView builds or reuses a ViewHolder, stores the current data in mInfo, fills
 * the views and attaches three click listeners. All three listeners read mInfo at click time. The
 * follow button calls SubscriptionManager to subscribe or unsubscribe, and its callback updates
 * the button and sends statistics. The row itself is disabled, so interaction happens only through
 * these child listeners.
 */
package com.tortemex.news2.channel.entity.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.StringUtil;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.usercenter.activity.AccountLoginActivity;
import com.tortemex.news2.util.StatisticUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.jaltavia.view.RecyclingImageView;

import unnamed.AppConfig;
import unnamed.AvatarHelper;
import com.tortemex.news2.channel.entity.AbsVideoListItem;
import unnamed.EventLinkHandler;
import unnamed.SubscribeGuide;
import unnamed.EventTracker;
import unnamed.SubscriptionManager;

public class SubInfoItem extends AbsVideoListItem<VideoInfo> {
    /**
     * Set from getData on each bind. The listeners read this field at click time, so they act on
     * the data of the latest bind.
     */
    private VideoInfo mInfo;
    private Activity activity;

    public SubInfoItem(Activity activity, VideoInfo data) {
        super(data);
        this.activity = activity;
    }

    @Override
    public int getResource() {
        return R.layout.video_sub_layout;
    }

    @Override
    public int getItemViewType() {
        return 80;
    }

    @Override
    public int getModuleID() {
        return 700;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void renderConvertView(Context context, View convertView, int position, String skinConfig) {
        // The holder is cached in the view's tag on the first bind, so later binds of a recycled
        // view skip the view lookups.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.subLogo = (RecyclingImageView) convertView.findViewById(R.id.img_video_sub_log);
            holder.subName = (TextView) convertView.findViewById(R.id.text_video_sub_name);
            holder.subButton = (ImageView) convertView.findViewById(R.id.img_video_sub_button);
            holder.item = (LinearLayout) convertView.findViewById(R.id.rl_video_sub_layout);
            holder.eventImg = (RecyclingImageView) convertView.findViewById(R.id.img_video_event);
            convertView.setTag(holder);
        }

        // With no data, the views and listeners keep whatever an earlier bind left in them.
        if (getData() != null) {
            mInfo = getData();
            setData(holder);
            initListener(holder);
        }
    }

    private void setData(final ViewHolder holder) {
        // The event banner is shown only for a non-empty URL; a null or empty value hides it.
        String url = mInfo.getEventImg();
        if (!TextUtils.isEmpty(url)) {
            holder.eventImg.setVisibility(View.VISIBLE);
            holder.eventImg.setImageUrl(url);
        } else {
            holder.eventImg.setVisibility(View.GONE);
        }

        holder.subLogo.setImageUrl(mInfo.getWemediaHeadPic());
        AvatarHelper.decorate(this.activity, holder.subLogo);
        holder.subName.setText(mInfo.getWemediaName());
        setSubState(holder);
    }

    private void initListener(final ViewHolder vh) {
        // Tapping the row body sends a tracking event for the account. A missing name or
        // description is sent as an empty string, not null.
        vh.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                EventTracker.Params tracker = EventTracker.from(activity).start("weMedia");
                tracker.put("ifeng.we.media.type", "weMedia");
                tracker.put("ifeng.we.media.cid", mInfo.getWemediaId());
                tracker.put("ifeng.we.media.name", TextUtils.isEmpty(mInfo.getWemediaName()) ? "" : mInfo.getWemediaName());
                tracker.put("ifeng.we.media.desc", TextUtils.isEmpty(mInfo.getWemediaDesc()) ? "" : mInfo.getWemediaDesc());
                tracker.put("ifeng.page.attribute.ref", "video_" + mInfo.getGuid());
                tracker.put("extra.com.ifeng.news2.xtoken", mInfo.getXtoken());
                tracker.put("ifeng.we.media.page_from", "video");
                tracker.send();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        vh.subButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Subscription state is read once here, and both callbacks compare against this
                // snapshot rather than reading it again.
                final boolean isWemediaSubscribed = SubscriptionManager.isSubscribed(mInfo.getWemediaId());
                SubscriptionManager.updateButton(vh.subButton, isWemediaSubscribed, true, 1);
                SubscriptionManager.Callback callback = new SubscriptionManager.Callback() {
                    @Override
                    public void loadComplete() {
                        // On success the button shows the opposite of the snapshot. For example,
                        // if the account was unsubscribed before the tap, subscribe runs, the
                        // button turns to followed, the statistic records btnsub and the subscribe
                        // guide is shown.
                        SubscriptionManager.updateButton(vh.subButton, !isWemediaSubscribed, false);
                        setSubState(vh);

                        //订阅和取消请求成功后，发送统计
                        ActionStatistic.Builder builder = new ActionStatistic.Builder();
                        builder.addId(mInfo.getWemediaId()).addXToken(mInfo.getXtoken()).addPty(StatisticUtil.StatisticPageType.other.toString());
                        if (isWemediaSubscribed) {
                            builder.addType(StatisticUtil.StatisticRecordAction.btnunsub);
                        } else {
                            builder.addType(StatisticUtil.StatisticRecordAction.btnsub);
                            new SubscribeGuide(activity).show();
                        }
                        // The account name is URL-encoded as UTF-8 before it goes into the
                        // statistic's source field.
                        builder.addSrc(StringUtil.encodeGetParamsByUTF_8(mInfo.getWemediaName()));
                        builder.builder().runStatistics();
                    }

                    @Override
                    public void loadFail() {
                        // On failure the button returns to the snapshot state, and setSubState
                        // redraws the icon from the manager's current state.
                        SubscriptionManager.updateButton(vh.subButton, isWemediaSubscribed, false);
                        setSubState(vh);
                    }
                };

                if (!isWemediaSubscribed) {
                    SubscriptionManager.subscribe(mInfo.getWemediaId(), false, getSubType(), callback);
                } else {
                    SubscriptionManager.unsubscribe(mInfo.getWemediaId(), false, getSubType(), callback);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        vh.eventImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                EventLinkHandler.handle(mInfo.getEventLinkType(), mInfo.getEventLinkUrl(), mInfo.getIsAuth());
                // Clearing the image URL after handling the link makes the next bind hide the
                // banner, because setData hides it when the URL is empty.
                mInfo.setEventImg(null);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private String getSubType() {
        // Falls back to "weMedia" when the data has no media type.
        return TextUtils.isEmpty(mInfo.getWemediaType()) ? "weMedia" : mInfo.getWemediaType();
    }

    private void setSubState(ViewHolder holder) {
        // Picks one of four icons from the subscription state and the global night-mode flag. This
        // runs on each bind and after each subscription callback.
        boolean isSub = SubscriptionManager.isSubscribed(mInfo.getWemediaId());
        if (AppConfig.nightMode) {
            holder.subButton.setImageResource(isSub ? R.drawable.icon_followed_night : R.drawable.icon_follow_night);
        } else {
            holder.subButton.setImageResource(isSub ? R.drawable.icon_followed_normal : R.drawable.icon_follow_normal);
        }
    }

    private void goToLogin() {
        if (activity != null) {
            Intent intent = new Intent(activity, AccountLoginActivity.class);
            intent.setClass(activity, AccountLoginActivity.class);
            intent.putExtra("UserCenter", false);
            activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            activity.startActivityForResult(intent, 101);
        }
    }

    static class ViewHolder {
        public LinearLayout item;
        public RecyclingImageView subLogo;
        public TextView subName;
        public ImageView subButton;
        public RecyclingImageView eventImg;
    }
}
