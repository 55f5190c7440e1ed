package com.tortemex.news2.channel.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.tortemex.news2.Config;
import com.tortemex.news2.R;
import com.tortemex.news2.advertise.AdClickPositionRecorder;
import com.tortemex.news2.bean.Args;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.DocSize;
import com.tortemex.news2.bean.SubItemInfo;
import com.tortemex.news2.bean.SubscriptionCategoryInfo;
import com.tortemex.news2.bean.module_list.ShareInfoBean;
import com.tortemex.news2.bean.statistics.PushMessageBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.comment.new_comment.CommentNewItemBean;
import com.tortemex.news2.comment.new_comment.Ifengnews;
import com.tortemex.news2.comment.new_comment.User_role;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.share.BaseShareUtil;
import com.tortemex.news2.share.SyncShareParamBean;
import com.tortemex.news2.share.WeiboContentType;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.view.FloatPushView;
import com.tortemex.news2.widget.UserHeadLayout;

import java.util.ArrayList;
import java.util.List;
import unnamed.ItemClickParams;
import unnamed.ItemDeleteBinder;
import unnamed.ItemDeleteSupport;
import unnamed.ActivityUtil;
import unnamed.AppStateUtil;
import unnamed.ArithmeticTimeUtil;
import unnamed.NotificationHelper;
import unnamed.ListUtils;
import unnamed.PrefUtil;
import unnamed.ReadedRecorder;
import unnamed.ScreenStateUtil;
import unnamed.ShareInfoProvider;
import unnamed.ShareRequest;
import unnamed.ShareSdkHolder;
import unnamed.ShareTask;
import unnamed.TimeFormatter;

/**
 * 列表数据展示工具类。
 */
public class ChannelItemRenderUtil {

    public static final int CODE_NONE = -1;
    public static final int CODE_0 = 0;
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    public static final String VIP_TAG = "vip";
    public static final String FREE_TAG = "free";
    public static final int CODE_6 = 6;
    public static final int CODE_7 = 7;
    public static final int CODE_9 = 9;
    public static final int CODE_10 = 10;
    public static final int CODE_11 = 11;
    public static final int CODE_11_ALT = 11;
    public static final int CODE_14 = 14;
    public static final int CODE_219 = 219;

    //记录 Mi 2/MI 4 手机的标记
    public static boolean isMi2 = "MI 2".equals(Build.MODEL);
    /**
     * Evaluated once when the class loads. Mi 2 needs an exact model match, while Mi 4 matches any
     * model containing "MI 4".
     */
    public static boolean isMi4 = Build.MODEL.contains("MI 4");
    public static PopupWindow popupWindow = null;
    public static PopupWindow secondPopupWindow = null;
    public static int stateValue;
    public static boolean isEnabled = true;

    public static int getCommentEmojiSize(Context context, int fontSize) {
        switch (fontSize) {
            case 11:
                return context.getResources().getDimensionPixelSize(R.dimen.comment_emoji_size_for_11dp);
            case 15:
                return context.getResources().getDimensionPixelSize(R.dimen.comment_emoji_size_for_15dp);
            case 16:
                return context.getResources().getDimensionPixelSize(R.dimen.comment_emoji_size_for_16sp);
            case 17:
                return context.getResources().getDimensionPixelSize(R.dimen.comment_emoji_size_for_17dp);
            // Sizes 14 and any value not listed, including 0, use the 14 sp dimension.
            case 14:
            default:
                return context.getResources().getDimensionPixelSize(R.dimen.comment_emoji_size_for_14sp);
        }
    }

    public static void setReadedTextColor(TextView textView, String staticId) {
        // Without a view, return before the id is marked read, so a later call with a real view
        // can still recolor it.
        if (textView == null) {
            return;
        }
        int color = getSubTextColor(textView.getContext());
        applyReadedTextColor(textView, staticId, color);
    }

    /**
     * 绑定订阅源的头
     */
    public static void bindSubscribeHead(Context context, Object bean, RelativeLayout headerView, Channel
            mCurrentChannel, String mChId) {
        if (headerView == null) {
            return;
        }
        // A bean of another type returns without touching visibility, so a recycled header keeps
        // its previous state.
        if (!(bean instanceof ChannelItemBean)) {
            return;
        }
        ChannelItemBean channelItemBean = (ChannelItemBean) bean;
        if (context == null || channelItemBean.getSubscribe() == null
                || !channelItemBean.getSubscribe().showLogo()) {
            headerView.setVisibility(View.GONE);
            return;
        }
        UserHeadLayout icon = (UserHeadLayout) headerView.findViewById(R.id.user_head_layout);
        TextView title = (TextView) headerView.findViewById(R.id.user_nick_name);
        TextView des = (TextView) headerView.findViewById(R.id.introduction);
        TextView followView = (TextView) headerView.findViewById(R.id.header_user_follow);

        // des may be missing; only the icon, the nickname and the follow button are required to
        // show the header.
        if (icon == null || title == null || followView == null) {
            headerView.setVisibility(View.GONE);
            return;
        }
        headerView.setVisibility(View.VISIBLE);
        bindFollowButton(context, channelItemBean, followView, mCurrentChannel, mChId);
        renderSubscribeHeader(context, icon, title, des, channelItemBean, mCurrentChannel, null, null, 14, false);
    }

    public static void showHotLabelImage(ImageView view, String hotLabel) {
        // A blank label returns without changing visibility. Known labels set only the image, so
        // the caller decides visibility. Unknown labels hide the view.
        if (view == null || TextUtils.isEmpty(hotLabel) || TextUtils.isEmpty(hotLabel.trim())) {
            return;
        }
        switch (hotLabel) {
            case "hotLabel_hot":
                view.setImageResource(R.drawable.hotlabel_hot);
                break;
            case "hotLabel_like":
                view.setImageResource(R.drawable.hotlabel_like);
                break;
            case "hotLabel_exclusive":
                view.setImageResource(R.drawable.hotlabel_exclusive);
                break;
            case "hotLabel_original":
                view.setImageResource(R.drawable.hotlabel_original);
                break;
            case "hotLabel_theme":
                view.setImageResource(R.drawable.hotlabel_theme);
                break;
            case "hotLabel_track":
                view.setImageResource(R.drawable.hotlabel_track);
                break;
            case "hotLabel_root":
                view.setImageResource(R.drawable.hotlabel_root);
                break;
            case "hotLabel_prime":
                view.setImageResource(R.drawable.hotlabel_prime);
                break;
            case "hotLabel_arrow":
                view.setImageResource(R.drawable.hotlabel_arrow);
                break;
            case "hotLabel_video1":
                view.setImageResource(R.drawable.hotlabel_video1);
                break;
            case "hotLabel_video2":
                view.setImageResource(R.drawable.hotlabel_video2);
                break;
            case "hotLabel_video3":
                view.setImageResource(R.drawable.hotlabel_video3);
                break;
            default:
                view.setVisibility(View.GONE);
                break;
        }
    }

    public static int getCommentContentSize(Context context, int fontSize) {
        int contentSize;
        switch (fontSize) {
            case 15:
                contentSize = context.getResources().getDimensionPixelSize(R.dimen.comment_edittext_content_size);
                break;
            case 17:
                contentSize = context.getResources().getDimensionPixelSize(R.dimen.comment_content_17_size);
                break;
            case 16:
                contentSize = context.getResources().getDimensionPixelSize(R.dimen.comment_content_size);
                break;
            // 14, 11 and any value not listed all share the second content size.
            case 14:
            default:
                contentSize = context.getResources().getDimensionPixelSize(R.dimen.comment_content_size_second);
                break;
        }
        return contentSize;

    }

    public static void applyReadedTextColor(TextView textView, String staticId, final int color) {
        // A staticId is marked read on its first pass through here. Every later call for the same
        // id returns early, so the color is applied only once per id. An empty id is never
        // recorded.
        if (TextUtils.isEmpty(staticId) || ReadedRecorder.isReaded(staticId)) {
            return;
        }
        ReadedRecorder.markReaded(staticId);
        if (textView != null) {
            // The color change is posted 100 ms later instead of being set immediately. The view
            // is captured, so the change lands on whatever item the view shows at that moment.
            textView.postDelayed(() -> textView.setTextColor(color), 100);
        }
    }

    public static void bindDeleteButton(ItemDeleteBinder.Callback callback, View convertView,
                                        ItemData itemData, Context context, int pos, Channel channel) {
        if (convertView == null) {
            return;
        }
        View delBtn = convertView.findViewById(R.id.iv_item_del);
        View delListener = convertView.findViewById(R.id.del_click);
        // One support object per context is reconfigured on every call; either view may be null if
        // the layout lacks it.
        ItemDeleteSupport.getInstance(context)
                .setCallback(callback)
                .setItemView(convertView)
                .setDeleteButton(delBtn)
                .setDeleteClickArea(delListener)
                .setPosition(pos)
                .setChannel(channel)
                .setItemData(itemData)
                .bind();
    }

    public static void showRemindPush(Context context, String tag) {
        if (context == null || AppStateUtil.isRestricted()) {
            return;
        }
        PushMessageBean pushMessage = Config.pushMessage;
        if (pushMessage == null || pushMessage.getComment() == null) {
            return;
        }

        String title = pushMessage.getComment().getTitle();
        if (TextUtils.isEmpty(title)) {
            return;
        }
        List<Integer> remiInte = pushMessage.getComment().getRemiInte();
        if (remiInte == null || remiInte.isEmpty()) {
            return;
        }
        // Only the first interval in the list is used. A value of 0 turns this reminder off.
        int interval = remiInte.get(0);
        if (interval == 0) {
            return;
        }
        long lastTime = PrefUtil.getLastPushTime();
        // The elapsed milliseconds are scaled down by Config.speedMultiplier before being compared
        // with the interval. For example, with a divisor of 1000 and a first interval of 3600, a
        // gap of 7,200,000 ms gives 7200, which is above 3600, so the reminder fires. A stored
        // time of 0 means it has never fired, so it fires at once.
        float diff = (System.currentTimeMillis() - lastTime) / Config.speedMultiplier;
        if (lastTime == 0 || diff > interval) {
            // The timestamp is saved before the notification is posted, so the next interval
            // starts even if posting does nothing.
            PrefUtil.setLastPushTime(System.currentTimeMillis());
            NotificationHelper.showRemindNotification(context, title, true, tag);
        }
    }

    public static String getSourceText(Object obj, TextView tvSrc) {
        String sourceText = "";
        if (obj instanceof ChannelItemBean) {
            ChannelItemBean item = (ChannelItemBean) obj;
            // 优先显示tip字段
            if (!TextUtils.isEmpty(item.getTip())) {
                sourceText = item.getTip();
                if (tvSrc != null) {
                    tvSrc.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            } else {
                sourceText = item.getShowCommentsall();
            }
        } else if (obj instanceof SubscriptionCategoryInfo) {
            // For a category, only the first body element is read, and it must be a SubItemInfo.
            SubItemInfo info = (SubItemInfo) ((SubscriptionCategoryInfo) obj).getBody().get(0);
            sourceText = info.getCommentsall();
        } else if (obj instanceof SubItemInfo) {
            SubItemInfo info = (SubItemInfo) obj;
            sourceText = info.getCommentsall();
        }
        return sourceText;
    }

    public static ArrayList<String> parseAdUrls(ArrayList<String> urls, AdClickPositionRecorder recorder) {
        if (recorder == null || ListUtils.isEmpty(urls)) {
            // The same list instance comes back untouched, including null, when there is no
            // recorder or the list is empty. Otherwise a new list of the same size and order is
            // returned.
            return urls;
        }
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < urls.size(); i++) {
            String url = recorder.parseAdUrl(urls.get(i));
            list.add(url);
        }
        return list;
    }

    public static void hideImageForItem(Context context, Object obj, ImageView view) {
        if (obj == null || !(obj instanceof ChannelItemBean)) {
            return;
        }
        view.setVisibility(View.GONE);
    }

    public static void doShare(Context context, ShareInfoBean shareInfo, SyncShareParamBean clipboardShareInfo, Channel channel) {
        if (shareInfo != null && context != null) {
            // The thumbnail list always holds exactly one entry, which may be null.
            ArrayList<String> shareThumbList = new ArrayList<>();
            shareThumbList.add(shareInfo.getThumbnail());
            ShareSdkHolder entrySharePlatform = new ShareSdkHolder(context);
            ShareTask mLoader = new ShareRequest(context, entrySharePlatform, shareInfo.getWeburl(), shareInfo.getTitle(),
                    null, shareThumbList, shareInfo.getStaticId(), StatisticUtil.StatisticPageType
                    .wb_article, BaseShareUtil.ArticleType.other, null, channel, shareInfo.getRecomToken(),
                    shareInfo.getSimId(), clipboardShareInfo, shareInfo.getNewShareInfoBean(),
                    false, null, shareInfo.getDocumentId(), WeiboContentType.doc);
            mLoader.setSource(shareInfo.getSrc());
            mLoader.share(context);
        }
    }

    public static String getLabelText(Object obj) {
        String labelText = "";
        if (obj instanceof ChannelItemBean) {
            ChannelItemBean item = (ChannelItemBean) obj;
            // Precomputed time text is used only for algorithm news without an ad show type. When
            // that text is empty, the usual display time is used instead.
            if (item.isArithmeticNews() && TextUtils.isEmpty(item.getAdvShowType())) {
                labelText = item.getArithmeticNewsTimeStr();
                if (TextUtils.isEmpty(labelText)) {
                    labelText = ArithmeticTimeUtil.getDisplayTime(item);
                }
            } else {
                labelText = ArithmeticTimeUtil.getDisplayTime(item);
            }
        } else if (obj instanceof SubscriptionCategoryInfo) {
            SubItemInfo info = (SubItemInfo) ((SubscriptionCategoryInfo) obj).getBody().get(0);
            labelText = TimeFormatter.formatTime(info.getCreatetime());
        } else if (obj instanceof SubItemInfo) {
            SubItemInfo info = (SubItemInfo) obj;
            labelText = TimeFormatter.formatTime(info.getCreatetime());
        }
        return labelText;
    }

    public static void bindItem(Context context, Object bean, TextView topView, Channel channel, View title,
                                String tag) {
        // The short form passes null args, hasData false and no extension.
        bindItem(context, bean, topView, channel, title, tag, null, false, null);
    }

    public static void setSpecialEffectIcon(ImageView specialEffectImg, CommentNewItemBean
            item) {
        if (item == null || specialEffectImg == null) {
            return;
        }
        User_role userRole = item.getUser_role();
        // The icon is hidden first, so a missing role, a missing ifengnews object or any value
        // other than "1" or "2" leaves it hidden.
        specialEffectImg.setVisibility(View.GONE);
        if (userRole != null) {
            Ifengnews iFenghusanhu = userRole.getIfengnews();
            if (iFenghusanhu != null) {
                String specialEffects = iFenghusanhu.getSpecialEffects();
                if (TextUtils.equals("1", specialEffects)) {
                    specialEffectImg.setVisibility(View.VISIBLE);
                    specialEffectImg.setImageResource(R.drawable.special_effects_one);
                } else if (TextUtils.equals("2", specialEffects)) {
                    specialEffectImg.setVisibility(View.VISIBLE);
                    specialEffectImg.setImageResource(R.drawable.special_effects_two);
                } else {
                    specialEffectImg.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 分享列表条目
     */
    public static void shareItem(Context context, ChannelItemBean mItemEntity, Channel mCurrentChannel) {
        if (mItemEntity == null || context == null) {
            return;
        }
        String title;
        ShareInfoBean shareInfo = new ShareInfoBean();
        shareInfo.setThumbnail(mItemEntity.getThumbnail());
        shareInfo.setStaticId(mItemEntity.getStaticId());
        shareInfo.setRecomToken(mItemEntity.getRecomToken());
        shareInfo.setSimId(mItemEntity.getSimId());
        shareInfo.setDocumentId(mItemEntity.getDocumentId());

        //添加返回给我们客户端的分享内容
        shareInfo.setNewShareInfoBean(mItemEntity.getShareInfo());

        String itemShareTitle = mItemEntity.getShareTitle();
        // The dedicated share title is preferred; an empty one falls back to the item title.
        if (!TextUtils.isEmpty(itemShareTitle)) {
            title = itemShareTitle;
        } else {
            title = mItemEntity.getTitle();
        }
        shareInfo.setTitle(title);

        if (mItemEntity.getSubscribe() != null) {
            shareInfo.setSrc(mItemEntity.getSubscribe().getCateid());
        }

        Extension eCommerceBean = mItemEntity.getLink();
        // The web URL comes only from the item link. Without a link it stays unset.
        if (eCommerceBean != null) {
            shareInfo.setWeburl(eCommerceBean.getWeburl());
        }
        shareInfo.setNewShareInfoBean(mItemEntity.getShareInfo());

        doShare(context, shareInfo, ShareInfoProvider.getInstance().getSyncShareParam(mItemEntity), mCurrentChannel);
    }

    public static void bindItem(Context context, Object bean, TextView topView, Channel channel, View title,
                                String tag, Args args, boolean hasData, Extension eCommerceBean) {
        ItemClickParams params = new ItemClickParams(context, bean);
        params.setTextView(topView);
        params.setChannel(channel);
        params.setSecondView(title);
        params.setTag(tag);
        params.setFlag(hasData);
        params.setExtension(eCommerceBean);
        handleItemClick(params);
    }

    public static void bindLiveExtText(Context context, Object obj, TextView tvLiveExt) {
        if (obj == null || !(obj instanceof ChannelItemBean)) {
            tvLiveExt.setVisibility(View.GONE);
            return;
        }
        ChannelItemBean itemTagBean = (ChannelItemBean) obj;
        if (itemTagBean != null) {
            String liveExtText = getLiveStatusText(context, itemTagBean.getType(), itemTagBean.getLiveExt());
            // An empty status text hides the live label, so recycled rows do not keep a stale
            // status.
            if (!TextUtils.isEmpty(liveExtText)) {
                tvLiveExt.setVisibility(View.VISIBLE);
                tvLiveExt.setText(liveExtText);
            } else {
                tvLiveExt.setVisibility(View.GONE);
            }
        } else {
            tvLiveExt.setVisibility(View.GONE);
        }
    }

    public static void showFloatPush(View parent) {
        if (parent == null || Config.resumeFlag) {
            return;
        }
        if (!ScreenStateUtil.isScreenOn()) {
            return;
        }
        if (AppStateUtil.isRestricted()) {
            return;
        }
        PushMessageBean pushMessage = Config.pushMessage;
        // While keepAliveFlag is set, the float push is suppressed even if every other condition
        // holds.
        if (pushMessage == null || Config.keepAliveFlag) {
            return;
        }
        PushMessageBean.SyRemiBean syRemi = pushMessage.getSyRemi();
        if (syRemi == null) {
            return;
        }
        List<Integer> remiInte = syRemi.getRemiInte();
        if (remiInte == null || remiInte.isEmpty()) {
            return;
        }
        String title = syRemi.getTitle();
        if (TextUtils.isEmpty(title)) {
            return;
        }
        int interval = remiInte.get(0);
        // Unlike showRemindPush, there is no zero check here. An interval of 0 fires on any later
        // call, and a stored time of 0 yields a huge diff, so the first call always shows the
        // view.
        float diff = (System.currentTimeMillis() - PrefUtil.getLastFloatPushTime()) / Config.speedMultiplier;
        if (diff > interval) {
            PrefUtil.setLastFloatPushTime(System.currentTimeMillis());
            FloatPushView floatPushView = (FloatPushView) ActivityUtil.inflateViewStub(parent, R.id
                            .float_push_view_stub,
                    R.id.float_push_view);
            floatPushView.setPushContent(title, "sy");
            floatPushView.show();

            // Setting this flag makes the guard at the top return early, so the float view shows
            // at most once until something clears Config.resumeFlag.
            Config.resumeFlag = true;
        }
    }

    public static float getAspectRatio(DocSize docSize) {
        if (docSize == null) {
            return 0f;
        }
        float W = parseFloatSafe(docSize.getWidth());
        float H = parseFloatSafe(docSize.getHeight());
        // A zero or unparsable side gives 0, which callers get as "no ratio"; it is never a
        // division by zero. Example: 1280 wide and 720 high gives 1.777….
        if (W == 0 || H == 0) {
            return 0;
        } else {
            return W / H;
        }
    }

}
