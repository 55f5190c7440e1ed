/*
 * Binds one user's profile feed into list rows. Each row shows the user's name and avatar, the
 * entry's time, either a like control with the rendered comment or plain share text, and a card
 * for the linked news item. Name, avatar and user id are shared adapter state filled by
 * setUserInfo, so every row shows the same user. The like count is worked out from a base value
 * saved once per feed object, and like taps rewrite likeNum from that base before sending the
 * vote. Title taps go through openFeedLink, which fills statistics on the feed's link before
 * routing it, and comment long-presses go to an optional listener.
 */
package com.tortemex.news2.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.Args;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.WeMediaUserInfoBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.bean.user_main.UserMainFeed;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.comment.new_comment.CommentNewItemBean;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.CollapsibleTextView;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.LikeHeartView;
import com.tortemex.news2.widget.UserHeadLayout;
import com.jaltavia.form.CommenRecyclerAdapter;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import unnamed.ChannelItemRenderUtil;
import unnamed.CommentListHelper;
import unnamed.DateUtil;
import unnamed.DeviceInfoUtils;
import unnamed.DeviceUtil;
import unnamed.EmojiSpanParser;
import unnamed.LikeTouchManager;
import unnamed.LinkClickMovementMethod;
import unnamed.LinkRouter;
import unnamed.UrlEncoder;
import unnamed.VoteUtils;

/**
 * Every item in the backing list is cast to UserMainFeed without a check, in getItemViewType and
 * in bindHolder.
 */
public class UserMainRecyclerAdapter extends CommenRecyclerAdapter {

    /**
     * Supplies the channel id for like statistics and the channel passed to LinkRouter when a
     * title is tapped.
     */
    private Channel channel;

    // 0: 显示点赞与评论内容，其他: 隐藏点赞，只显示分享文字
    private int displayMode;

    /**
     * Stored by setArgs and handed to openFeedLink on title taps.
     */
    private Args args;

    /**
     * Null until setUserInfo succeeds; openFeedLink URL-encodes it as the statistic src.
     */
    private String userId;

    private String nickname;

    private String userImage;

    /**
     * Optional; while null, comment long-presses are not consumed.
     */
    private FeedLongPressListener longPressListener;

    // Feeds whose like base count has already been stored.
    private final Set<UserMainFeed> likeBaseFeeds = Collections.newSetFromMap(new IdentityHashMap<UserMainFeed, Boolean>());

    /**
     * Both creation paths use the same factory, so every view type gets the same row layout.
     */
    @Override
    public BaseChannelViewHolder createHolder(ViewGroup group, int type) {
        return createUserMainViewHolder(group, type);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int type) {
        return createUserMainViewHolder(group, type);
    }

    public UserMainRecyclerAdapter(Context context, int displayMode, Channel channel) {
        super(context);
        this.channel = channel;
        this.displayMode = displayMode;
    }

    public void setArgs(Args args){
        this.args = args;
    }

    /**
     * Applies only while nickname and userImage are both empty, so normally the first non-null
     * bean wins and later ones are ignored. No notify is issued, so rows already bound keep their
     * old name until they are rebound.
     */
    public void setUserInfo(WeMediaUserInfoBean weMediaUserInfo) {
        if (weMediaUserInfo != null && TextUtils.isEmpty(nickname) && TextUtils.isEmpty(userImage)) {
            userId = weMediaUserInfo.getId();
            nickname = weMediaUserInfo.getNickname();
            userImage = weMediaUserInfo.getUserimg();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the feed itself.
        UserMainFeed userMainFeed = (UserMainFeed) getItem(position);
        return userMainFeed.getAdapterType();
    }

    public UserMainViewHolder createUserMainViewHolder(ViewGroup group, int type) {
        // Inflated with a null parent, so the row root's layout_ attributes are not resolved
        // against the list.
        View v = LayoutInflater.from(group.getContext()).inflate(R.layout.layout_user_main_list_item, null);
        return new UserMainViewHolder(v);
    }

    @Override
    public void bindHolder(View view, BaseChannelViewHolder _holder, int position, List list) {
        final UserMainFeed feed = (UserMainFeed) getItem(position);
        // A missing feed or a foreign holder type leaves the row as it was.
        if (feed == null || !(_holder instanceof UserMainViewHolder)) {
            return;
        }
        final UserMainViewHolder holder = (UserMainViewHolder) _holder;
        bindUserInfo(holder, feed);
        // Only mode 0 binds likes and the rich comment; bindLikeState sets the heart VISIBLE
        // again, so a recycled row is restored after being hidden.
        if (displayMode == 0) {
            bindLikeState(holder, feed);
            bindComment(view, holder, feed);
        } else {
            holder.likeHeartView.setVisibility(View.GONE);
            bindCommentText(holder, feed);
        }
        bindNewsItem(holder, feed, position);
    }

    private void bindUserInfo(UserMainViewHolder holder, UserMainFeed feed) {
        holder.userNameView.setText(nickname);
        holder.timeView.setText(DateUtil.formatTime(feed.getAdd_time()));
        holder.headLayout.setUrls(userImage, null, null);
    }

    /**
     * Example: a feed arriving with likeNum 5 saves base 5 and shows 5. If the local vote cache
     * reports "1" it is marked liked and shows 6, and an unlike tap then sets likeNum back to 5.
     */
    public void bindLikeState(UserMainViewHolder holder, final UserMainFeed feed) {
        if (feed == null) {
            return;
        }
        // A locally cached vote can mark an entry liked, but it never marks one as unliked.
        if (!feed.isLike() && "1".equals(VoteUtils.getFirstState(feed.getComment_id()))) {
            feed.setLike(true);
        }
        // The base is saved only the first time this feed instance is bound. After a like sets
        // likeNum to 6 from base 5, rebinding still shows 6, not 7.
        if (likeBaseFeeds.add(feed)) {
            feed.setInitValue(feed.getLikeNum());
        }
        int likeNumber = feed.isLike() ? feed.getInitValue() + 1 : feed.getInitValue();
        showLikeCount(holder.likeHeartView, likeNumber);
        holder.likeHeartView.setVisibility(View.VISIBLE);
        holder.likeHeartView.setChecked(feed.isLike());
        // The callback is replaced on every bind, so a recycled holder always acts on the feed it
        // currently shows.
        holder.likeHeartView.setmLikeCallBack(new LikeHeartView.OnLikeChangedListener() {
            @Override
            public void onLikeChanged(boolean isLike) {
                applyLikeState(isLike, feed);
                if (isLike) {
                    sendLikeStatistic(feed);
                } else if (!TextUtils.isEmpty(feed.getComment_id())) {
                    VoteUtils.removeDingCache(feed.getComment_id());
                }
                // After applyLikeState, likeNum is either the base or the base plus one.
                showLikeCount(holder.likeHeartView, feed.getLikeNum());
            }
        });
        // Clicks are turned off and raw touches go to the like view's own touch manager instead.
        holder.likeHeartView.setClickable(false);
        holder.likeHeartView.setOnTouchListener((v, event) -> dispatchLikeTouch(holder, v, event));
    }

    /**
     * Returns false, leaving the touch unconsumed, when there is no like view, inner view or
     * manager.
     */
    private static boolean dispatchLikeTouch(UserMainViewHolder holder, View v, MotionEvent event) {
        if (holder.likeHeartView == null || holder.likeHeartView.getLikeView() == null) {
            return false;
        }
        LikeTouchManager manager =
                holder.likeHeartView.getLikeView().getClickOrComboOrLongPressManager();
        return manager != null && manager.dispatchTouch(event, v);
    }

    /**
     * Empty formatted content hides the text view. Otherwise emoji tags become spans sized by the
     * 15dp emoji dimension, and the text is given the screen width minus 13dp as its layout width.
     */
    private void bindComment(View view, final UserMainViewHolder holder, final UserMainFeed feed) {
        final String commentContent = ChannelItemRenderUtil.formatContent(feed.getComment_contents());
        if (TextUtils.isEmpty(commentContent)) {
            holder.commentContent.setVisibility(View.GONE);
        } else {
            holder.commentContent.setVisibility(View.VISIBLE);
            Spannable spannable = EmojiSpanParser.replaceEmojiTags(
                    new SpannableStringBuilder(commentContent),
                    IfengNewsApp.getInstance().getResources().getDimensionPixelSize(R.dimen.comment_emoji_size_for_15dp));
            SpannableStringBuilder ssb = new SpannableStringBuilder(spannable);
            holder.commentContent.setTextWithState(ssb, DeviceInfoUtils.getScreenWidth(view.getContext()) - DeviceInfoUtils.dpToPx(view.getContext(), 13.0F), 0);
            // Set only when there is text, which is the only case where the view is visible.
            holder.commentContent.setOnLongClickListener(v -> onCommentLongPress(view, feed, v));
        }
        // The comment image is handled whether or not there is text, using a CommentNewItemBean
        // built from the feed.
        CommentListHelper.showCommentImage(holder.commentImage.getContext(), holder.commentImage, toCommentItem(feed));
    }

    /**
     * Tints the pressed text's background, then passes the whole row view and feed to the
     * listener. It returns true only when a listener took the press, and the tint is not cleared
     * here.
     */
    private boolean onCommentLongPress(View view, UserMainFeed feed, View v) {
        if (longPressListener != null) {
            v.setBackgroundColor(v.getContext().getResources().getColor(R.color.comment_content_color_3091f5_2A7FD3));
            longPressListener.onFeedLongPress(view, feed);
            return true;
        }
        return false;
    }

    /**
     * Copies the feed fields the comment-image helper reads; the user id comes from the feed's
     * guid, and the page type is empty when there is no link.
     */
    private CommentNewItemBean toCommentItem(UserMainFeed feed) {
        CommentNewItemBean itemBean = new CommentNewItemBean();
        itemBean.setComment_contents(feed.getComment_contents());
        itemBean.setComment_id(feed.getComment_id());
        itemBean.setUser_id(feed.getGuid());
        itemBean.setDoc_name(feed.getTitle());
        itemBean.setDoc_url(feed.getShare_url());
        itemBean.setArticle_id(feed.getDocId());
        String pageType = feed.getLink() != null ? feed.getLink().getType(): "";
        itemBean.setPageType(pageType);
        return itemBean;
    }

    /**
     * Used outside mode 0; empty content falls back to a fixed placeholder label.
     */
    private void bindCommentText(UserMainViewHolder holder, final UserMainFeed feed) {
        holder.commentContent.setVisibility(View.VISIBLE);
        String comment_contents = feed.getComment_contents();
        if (TextUtils.isEmpty(comment_contents)) {
            comment_contents = "分享内容";
        }
        holder.commentContent.setText(comment_contents);
    }

    /**
     * With no thumbnail the whole image card is hidden; otherwise the night tint is applied before
     * the image URL is set. The title is trimmed when non-empty.
     */
    private void bindNewsItem(UserMainViewHolder holder, final UserMainFeed feed, final int position) {
        String thumbnail = feed.getThumbnail();
        if (!TextUtils.isEmpty(thumbnail)) {
            holder.logoWrapCardView.setVisibility(View.VISIBLE);
            ChannelItemRenderUtil.applyNightTint(holder.newsImage);
            holder.newsImage.setImageUrl(thumbnail);
        } else {
            holder.logoWrapCardView.setVisibility(View.GONE);
        }
        String title = feed.getTitle();
        if (!TextUtils.isEmpty(title)) {
            title = title.trim();
        }
        holder.freshNewsTitle.setText(title);
        // Link movement lets spans in the title handle their own clicks, while a tap elsewhere
        // opens the feed link with isComment false.
        holder.freshNewsTitle.setMovementMethod(LinkClickMovementMethod.getInstance());
        holder.freshNewsTitle.setOnClickListener(v -> onNewsClick(feed, position, holder, v));
    }

    private void onNewsClick(UserMainFeed feed, int position, UserMainViewHolder holder, View v) {
        openFeedLink(false, feed, channel, position, holder.freshNewsTitle.getContext(), args);
    }

    /**
     * A formatted count of "0" is replaced with an empty string, so an entry with no likes shows
     * no number.
     */
    private void showLikeCount(LikeHeartView likeHeartView, int likeNum) {
        String likeNumber = DeviceUtil.formatCount(likeNum);
        if ("0".equals(likeNumber)) {
            likeNumber = "";
        }
        likeHeartView.setLikeNumber(likeNumber);
    }

    /**
     * Both branches start from the stored base, so repeated like events never stack: two likes in
     * a row still give base plus one.
     */
    private void applyLikeState(boolean isLike, UserMainFeed feed) {
        if (isLike) {
            // 点赞
            feed.setLike(true);
            feed.setLikeNum(feed.getInitValue() + 1);
        } else {
            // 取消点赞
            feed.setLike(false);
            feed.setLikeNum(feed.getInitValue());
        }
    }

    /**
     * Sends the vote, then an upvote statistic carrying the doc id, the comment id as sw and the
     * channel id. The ding is cached locally only when there is a comment id.
     */
    private void sendLikeStatistic(UserMainFeed feed) {
        VoteUtils.voteOnDoc("ding", feed.getDocId(), feed.getComment_id());
        new ActionStatistic.Builder().addId(feed.getDocId())
                .addSw(feed.getComment_id())
                .addCh(channel.getId())
                .addTag(StatisticUtil.TagId.t28.toString())
                .addType(StatisticUtil.StatisticRecordAction.upvote)
                .addPty(StatisticUtil.getCurrentPageType())
                .builder().runStatistics();
        if (!TextUtils.isEmpty(feed.getComment_id())) {
            VoteUtils.saveDing(feed.getComment_id());
        }
    }

    /**
     * Does nothing without a link. It writes the row position and the encoded user id into the
     * link's statistic bean in place, so those values stay on the feed. For phvideo links it also
     * attaches the comments URL and video data before routing.
     */
    public void openFeedLink(boolean isComment, UserMainFeed feed, Channel channel, int position, Context context, Args args) {
        if (feed == null || feed.getLink() == null) {
            return;
        }
        Extension extension = feed.getLink();
        String src = userId;
        if (!TextUtils.isEmpty(src)) {
            src = UrlEncoder.encodeSafe(src);
        }
        PageStatisticBean pageStatisticBean = extension.getPageStatisticBean();
        pageStatisticBean.setRnum(String.valueOf(position));
        pageStatisticBean.setSrc(src);
        if ("phvideo".equals(extension.getType())) {
            extension.setmCommentURL(feed.getCommentsUrl());
            extension.setPhVideo(feed.getPhvideo());
        }
        extension.setDirectToComment(isComment);
        LinkRouter.openExtensionInChannel(context, extension, 1, channel);
    }

    public void setLongPressListener(FeedLongPressListener longPressListener) {
        this.longPressListener = longPressListener;
    }

    /**
     * Child views are looked up once per inflated row and reused on every bind.
     */
    static class UserMainViewHolder extends BaseChannelViewHolder {
        UserHeadLayout headLayout;
        TextView userNameView;
        TextView timeView;
        LikeHeartView likeHeartView;
        GalleryListRecyclingImageView commentImage;
        CollapsibleTextView commentContent;
        GalleryListRecyclingImageView newsImage;
        TextView freshNewsTitle;
        CardView logoWrapCardView;

        UserMainViewHolder(View itemView) {
            super(itemView);
            headLayout = (UserHeadLayout) itemView.findViewById(R.id.user_head_layout);
            userNameView = (TextView) itemView.findViewById(R.id.tv_user_name);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            likeHeartView = (LikeHeartView) itemView.findViewById(R.id.like_heart_view);
            commentImage = (GalleryListRecyclingImageView) itemView.findViewById(R.id.comment_image);
            commentContent = (CollapsibleTextView) itemView.findViewById(R.id.comment_content);
            newsImage = (GalleryListRecyclingImageView) itemView.findViewById(R.id.iv_news_img);
            freshNewsTitle = (TextView) itemView.findViewById(R.id.fresh_news_title);
            logoWrapCardView = (CardView) itemView.findViewById(R.id.logo_wrap_cardview);
        }
    }

    /**
     * Receives the whole row view with the feed whose comment was long-pressed.
     */
    public interface FeedLongPressListener {
        void onFeedLongPress(View view, UserMainFeed feed);
    }
}
