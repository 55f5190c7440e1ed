/*
 * Renders a top-level comment row: avatar, user info and tag, time, collapsible text, one picture
 * or GIF, hot and sofa labels, and reply or delete actions. bindViews reads a CommentNewItemBean
 * from data and wires every listener. Each tap or long press goes first to the CommentItemCell
 * callback's event callback when one is set, and otherwise to the inherited clickHandler. When the
 * bean needs a cover click, the content, reply and delete actions do nothing and a disabled layout
 * is shown instead. The fields expandState and tipShown keep text expansion and the one-time tip
 * across binds of this instance.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.URLUtil;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.activity.DetailPopupLightbox;
import com.tortemex.news2.activity.UserMainActivity;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.comment.CommentImgBean;
import com.tortemex.news2.comment.new_comment.CommentNewItemBean;
import com.tortemex.news2.comment.new_comment.MainCommentHolder;
import com.tortemex.news2.widget.CollapsibleTextView;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.calrebex.news.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class MainCommentItem extends BaseChannelItem implements View.OnClickListener {

    /**
     * Assigned in bindViews and read later by the click handlers and onClick, so it always refers
     * to the most recently bound comment.
     */
    private CommentNewItemBean commentBean;
    /**
     * When this is set and its getEventCallBack() is non-null, it takes priority over clickHandler
     * in every handler below.
     */
    private CommentItemCell callback;
    /**
     * Keeps the first-comment tip from showing twice within this instance; the persisted
     * "show_comment_tip" flag does the same across launches.
     */
    private boolean tipShown;
    /**
     * Last state reported by the CollapsibleTextView. It is passed back to setTextWithState so a
     * rebind keeps the text expanded or collapsed.
     */
    private int expandState;

    @Override
    public BaseChannelViewHolder createHolder(View containerView) {
        return findHeaderLayout(containerView);
    }

    public void setCallback(CommentItemCell callback) {
        this.callback = callback;
    }

    public MainCommentHolder findHeaderLayout(View v) {
        return new MainCommentHolder(v);
    }

    @Override
    protected void bindViews() {
        // Returns before touching any view, so the row keeps whatever it showed from its previous
        // bind.
        if (isDataInvalid()) {
            return;
        }

        commentBean = (CommentNewItemBean) data.getData();
        if (commentBean == null) {
            return;
        }
        // False when the bean needs a cover click. In that case the action layout is swapped for
        // the disabled layout, and the content, reply and delete handlers ignore the event.
        final boolean canClick = !commentBean.isNeedCoverClick();
        ((MainCommentHolder) itemHolder).headWrap.setOnClickListener(this);
        // 点击事件

        View.OnClickListener l = view -> onContentClick(canClick, view); // 主楼点击内容部分

        ((MainCommentHolder) itemHolder).replyView.setOnClickListener(view -> onReplyClick(canClick, view)); // 回复点击
        ((MainCommentHolder) itemHolder).userInfoView.setViewClickListener(view -> onMoreClick(view)); // 更多点击
        // 填充数据
        ((MainCommentHolder) itemHolder).userInfoView.setData(commentBean);

        // The tag is filled from the same bean as the user info above.
        ChannelItemRenderUtil.bindUserTag(((MainCommentHolder) itemHolder).userTagView, commentBean);

        // Hides the time view when the creation time is empty or not a number.
        bindTime(((MainCommentHolder) itemHolder).timeView, commentBean.getCreate_time());
        // 内容
        ((MainCommentHolder) itemHolder).contentView.setExpandListener(new CollapsibleTextView.ExpandStateListener() {
            @Override
            public void onExpand(CollapsibleTextView view) {
                // Expand and shrink both store the view's current state, so whichever happened
                // last is what a rebind restores.
                expandState = view.getExpandState();
            }

            @Override
            public void onShrink(CollapsibleTextView view) {
                expandState = view.getExpandState();
            }
        });

        // The emoji size comes from a dimension meant for 16sp text. The result is also passed to
        // bindImages, which uses it to choose the picture's top margin.
        SpannableStringBuilder ssb = ChannelItemRenderUtil.buildCommentText(context, commentBean, context.getResources().getDimensionPixelSize(R.dimen.comment_emoji_size_for_16sp));
        // An empty text hides the content view entirely rather than showing a blank block.
        if (!TextUtils.isEmpty(ssb)) {
            ((MainCommentHolder) itemHolder).contentView.setVisibility(View.VISIBLE);
            ((MainCommentHolder) itemHolder).contentView.setTextWithState(ssb, ((MainCommentHolder) itemHolder).contentView.getWidth(), expandState);
        } else {
            ((MainCommentHolder) itemHolder).contentView.setVisibility(View.GONE);
        }
        ((MainCommentHolder) itemHolder).contentView.setOnClickListener(l);
        ((MainCommentHolder) itemHolder).contentView.setOnLongClickListener(view -> onContentLongClick(canClick, view));
        // Own comments show delete in place of reply. Both branches replace the replyView listener
        // set earlier, and canClick is always true inside this branch.
        if (canClick) {
            ((MainCommentHolder) itemHolder).actionLayout.setVisibility(View.VISIBLE);
            ((MainCommentHolder) itemHolder).actionLayout.setOnClickListener(l);
            ((MainCommentHolder) itemHolder).disabledLayout.setVisibility(View.GONE);
            // Compared with the comment's user_id; an empty uid, meaning no login, always takes
            // the reply branch.
            String loginedId = UserAccountPrefs.getInstanceFrom(IfengNewsApp.getInstance()).getString("uid");
            if (!TextUtils.isEmpty(loginedId) && loginedId.equals(commentBean.getUser_id())) {
                ((MainCommentHolder) itemHolder).replyView.setVisibility(View.GONE);
                ((MainCommentHolder) itemHolder).deleteView.setVisibility(View.VISIBLE);
                ((MainCommentHolder) itemHolder).deleteView.setOnClickListener(view -> onDeleteClick(canClick, view));
            } else {
                ((MainCommentHolder) itemHolder).replyView.setVisibility(View.VISIBLE);
                ((MainCommentHolder) itemHolder).deleteView.setVisibility(View.GONE);
                ((MainCommentHolder) itemHolder).replyView.setOnClickListener(view -> findFooterLayout(view));
            }
        } else {
            ((MainCommentHolder) itemHolder).actionLayout.setVisibility(View.GONE);
            ((MainCommentHolder) itemHolder).disabledLayout.setVisibility(View.VISIBLE);
            ((MainCommentHolder) itemHolder).deleteView.setVisibility(View.GONE);
            ((MainCommentHolder) itemHolder).replyView.setVisibility(View.GONE);
            ((MainCommentHolder) itemHolder).extraActionView.setVisibility(View.GONE);
        }

        // Uses the shared static loader so an empty or default avatar URL falls back to a local
        // default head.
        loadImage(((MainCommentHolder) itemHolder).headImage, commentBean.getFaceurl(), commentBean.getUser_id());

        // 图片
        bindImages(context, ((MainCommentHolder) itemHolder).commentImage, commentBean, ssb);

        // 热门标签
        ((MainCommentHolder) itemHolder).hotLabel.setVisibility(commentBean.isHot() ? View.VISIBLE : View.GONE);

        //需要高亮时背景短暂变为蓝色

        ((MainCommentHolder) itemHolder).rootView.setBackgroundColor(((MainCommentHolder) itemHolder).rootView.getContext().getResources().getColor(R.color.transparent));

        // The transparent reset just above clears any highlight left from an earlier bind of this
        // row. The highlight is posted so it runs after this bind has finished.
        if (commentBean.isNeedBgBuling()) {
            ((MainCommentHolder) itemHolder).rootView.post(() -> highlightBackground());
        }
        // The sofa label shows only on a first comment that is also top and whose fhtId differs
        // from this uid. TextUtils.equals treats two nulls as equal.
        String uid = UserAccountPrefs.getInstance().getString("uid");

        //沙发
        if (commentBean.isFirst() && !TextUtils.equals(uid, commentBean.getFhtId()) && commentBean.isTop()) {
            ((MainCommentHolder) itemHolder).sofaLabel.setVisibility(View.VISIBLE);

        } else {
            ((MainCommentHolder) itemHolder).sofaLabel.setVisibility(View.GONE);

        }

        ((MainCommentHolder) itemHolder).tipView.setVisibility(View.GONE);
        // The tip view is hidden first so a reused row never keeps it. The scroll listener is
        // added only while the persisted flag is unset and this is the first comment.
        if (!AppSettings.getBoolean(IfengNewsApp.getInstance(), "show_comment_tip", false) && commentBean.isFirst()) {
            ((MainCommentHolder) itemHolder).contentView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    // getLocationOnScreen fills x and y; only y, the content's top edge on screen,
                    // is used.
                    int[] location = new int[2];
                    ((MainCommentHolder) itemHolder).contentView.getLocationOnScreen(location);

                    int y = location[1];
                    // The tip appears once the content's top is more than 60dp above the screen
                    // bottom. For example, with a 1920px screen and 60dp equal to 180px, y=1800
                    // leaves 120 (no tip), while y=1700 leaves 220 (tip shown).
                    if (!tipShown && (DensityUtil.getScreenHeight(context) - y > DensityUtil.dp2px(60))) {
                        ((MainCommentHolder) itemHolder).contentView.getViewTreeObserver().removeOnScrollChangedListener(this);
                        // The listener is removed and the flag saved before the tip shows, so it
                        // fires once per instance and never again after being persisted. The tip
                        // hides itself after 3000 ms.
                        tipShown = true;
                        AppSettings.putBoolean(IfengNewsApp.getInstance(), "show_comment_tip", true);
                        ((MainCommentHolder) itemHolder).tipView.setVisibility(View.VISIBLE);
                        ((MainCommentHolder) itemHolder).tipView.setFocusable(true);
                        ((MainCommentHolder) itemHolder).tipView.postDelayed(this::hideTip, 3000);
                    }
                }

                private void hideTip() {
                    ((MainCommentHolder) itemHolder).tipView.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Tapping the content or the action layout is routed through the event callback with this
     * row's position, or else through clickHandler as a main-comment action.
     */
    private void onContentClick(boolean canClick, View view) {
        if (callback != null && callback.getEventCallBack() != null && canClick) {
            callback.getEventCallBack().onItemClick(itemView, view, callback, position);
        } else if (clickHandler != null && canClick) {
            clickHandler.onCommentAction(itemView, commentBean, true); // 点击主楼
        }
    }


    /**
     * Behaves the same as a content tap; onReplyClick is the listener in place until the canClick
     * branch replaces it.
     */
    private void onReplyClick(boolean canClick, View view) {
        if (callback != null && callback.getEventCallBack() != null && canClick) {
            callback.getEventCallBack().onItemClick(itemView, view, callback, position);
        } else if (clickHandler != null && canClick) {
            clickHandler.onCommentAction(itemView, commentBean, true);
        }
    }

    /**
     * Ignores canClick, so the more button still works when the bean needs a cover click.
     */
    private void onMoreClick(View view) {
        if (callback != null && callback.getEventCallBack() != null) {
            callback.getEventCallBack().onMoreClick(itemView);
        } else if (clickHandler != null) {
            //更多
            clickHandler.onCommentToggle(itemView, true);
        }
    }

    /**
     * Tints the content background before dispatching. It always returns true, consuming the long
     * press even when neither route runs.
     */
    private boolean onContentLongClick(boolean canClick, View v) {
        if (callback != null && callback.getEventCallBack() != null && canClick) {
            v.setBackgroundColor(v.getContext().getResources().getColor(R.color.comment_content_color_3091f5_2A7FD3));
            callback.getEventCallBack().onItemLongClick(itemView, v, callback, position);
        } else if (clickHandler != null && canClick) {
            v.setBackgroundColor(v.getContext().getResources().getColor(R.color.comment_content_color_3091f5_2A7FD3));
            // The false flags mark this as a text long press; onBodyLongClick passes true for the
            // picture.
            clickHandler.onCommentReply(itemView, commentBean, false, false);
        }
        return true;
    }

    /**
     * Through the event callback a delete tap looks like any item click. The fallback instead
     * passes the bean to onCommentSelected.
     */
    private void onDeleteClick(boolean canClick, View view) {
        if (callback != null && callback.getEventCallBack() != null && canClick) {
            callback.getEventCallBack().onItemClick(itemView, view, callback, position);
        } else if (clickHandler != null && canClick) {
            clickHandler.onCommentSelected(commentBean);
        }
    }

    /**
     * The reply handler for other users' comments; it has no canClick check because it is only
     * installed when canClick is true.
     */
    private void findFooterLayout(View v) {
        if (callback != null && callback.getEventCallBack() != null) {
            callback.getEventCallBack().onItemClick(itemView, v, callback, position);
        } else if (clickHandler != null) {
            clickHandler.onCommentAction(itemView, commentBean, true);
        }
    }


    /**
     * Clears the bean's flag so later binds do not flash again, and restores transparency 2000 ms
     * later through onHostPaused.
     */
    private void highlightBackground() {
        ((MainCommentHolder) itemHolder).rootView.setBackgroundColor(((MainCommentHolder) itemHolder).rootView.getContext().getResources().getColor(R.color.day_263091F5_night_262A7FD3));

        ((CommentNewItemBean) data.getData()).setNeedBgBuling(false);
        ((MainCommentHolder) itemHolder).rootView.postDelayed(this::onHostPaused, 2000);
    }

    private void onHostPaused() {
        ((MainCommentHolder) itemHolder).rootView.setBackgroundColor(((MainCommentHolder) itemHolder).rootView.getContext().getResources().getColor(R.color.transparent));
    }


    /**
     * Static so other rows can share it. The tint is applied before loading, and an empty
     * thumbnail URL or one that RedDotStore marks as the default avatar shows a local default head
     * chosen by uid.
     */
    public static void loadImage(GalleryListRecyclingImageView image, String headUrl, String uid) {
        String url = ImageUrlUtils.toThumbnailUrl(headUrl);
        ImageTintUtil.applyTint(image);
        if (!TextUtils.isEmpty(url)) {
            if (RedDotStore.isDefaultAvatar(url)) {
                image.setImageResource(UserHelper.getDefaultHeadRes(uid));
            } else {
                ImageLoader.loadWithDefaults(new GlideImageOptions.Builder(image.getContext(), url)
                        .setImageView(image)
                        .setPlaceholder(R.drawable.comment_default_photo)
                        .setErrorRes(R.drawable.comment_default_photo)
                        .setDiskCacheStrategy(ImageOptions.DEFAULT_CACHE_STRATEGY).build());
            }
        } else {
            image.setImageResource(UserHelper.getDefaultHeadRes(uid));
        }
    }

    /**
     * Shows at most one image: a GIF path found in the comment text takes precedence, otherwise
     * the first entry of getPics(). Any missing or invalid source hides the view.
     */
    private void bindImages(Context context, GalleryListRecyclingImageView imageView, CommentNewItemBean comment, SpannableStringBuilder ssb) {
        boolean isGif = false;
        String url = comment.getComment_contents().trim();
        url = GifManager.getGifPathInText(url);
        int width = 0;
        int height = 0;
        if (!TextUtils.isEmpty(url)) {
            isGif = true;
            // A GIF from the text has no size of its own, so it gets a fixed 90dp square.
            width = DensityUtil.dp2px(90);
            height = DensityUtil.dp2px(90);
        } else {
            if (comment == null || comment.getPics() == null || comment.getPics().isEmpty()) {
                imageView.setVisibility(View.GONE);
                return;
            }
            CommentImgBean bean = comment.getPics().get(0);
            if (bean == null) {
                imageView.setVisibility(View.GONE);
                return;
            }

            url = bean.getUrl();
            width = bean.getWidth();
            height = bean.getHeight();
            // Both a missing URL and a non-positive width or height, for example 0x300, hide the
            // picture, because there is nothing to size the view from.
            if (TextUtils.isEmpty(url) || width <= 0 || height <= 0) {
                imageView.setVisibility(View.GONE);
                return;
            }
            // 只有网络地址的图片不按 gif 打开
            isGif = !URLUtil.isNetworkUrl(url);
        }

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ((MainCommentHolder) itemHolder).commentImage.getLayoutParams();
        // With no visible text the picture sits flush at the top; otherwise it gets a 10dp gap
        // below the text.
        if (TextUtils.isEmpty(ssb)) {
            layoutParams.topMargin = 0;
        } else {
            // TODO dimen
            layoutParams.topMargin = DensityUtil.dp2px(10);
        }
        ((MainCommentHolder) itemHolder).commentImage.setLayoutParams(layoutParams);
        ((MainCommentHolder) itemHolder).commentImage.setOnLongClickListener(view -> onBodyLongClick(comment, view));
        ChannelItemRenderUtil.applyNightTint(imageView);
        // Note the argument order here: height comes before width.
        CommentListHelper.resizeImageView(context, imageView, height, width);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageUrl(url);
        // Effectively final copies so the click lambda can capture them.
        boolean finalIsGif = isGif;
        String finalUrl = url;
        imageView.setOnClickListener(v -> openImageViewer(context, finalUrl, finalIsGif, v));
    }

    /**
     * Reads isNeedCoverClick from the comment directly rather than a captured canClick. It always
     * returns true.
     */
    private boolean onBodyLongClick(CommentNewItemBean comment, View view) {
        if (callback != null && callback.getEventCallBack() != null && !comment.isNeedCoverClick()) {
            callback.getEventCallBack().onItemLongClick(itemView, view, callback, position);
        } else if (clickHandler != null && !comment.isNeedCoverClick()) {
            clickHandler.onCommentReply(itemView, comment, true, false);
        }
        return true;
    }

    /**
     * Opens the lightbox with a one-element URL array at position 0. The context must be an
     * Activity, because it is cast for the enter transition.
     */
    private static void openImageViewer(Context c, String url, boolean isGif, View view) {
        Intent intent = new Intent(c, DetailPopupLightbox.class);
        intent.putExtra("imgUrls", new String[]{url});
        intent.putExtra("curerntPosition", 0);
        intent.putExtra("type_gif", isGif);
        // 评论不需要弹出引导
        intent.putExtra("need_show_guide", false);
        c.startActivity(intent);
        ((Activity) c).overridePendingTransition(R.anim.in_from_translate, 0);
    }

    /**
     * Parses the time as a long and formats it. Any parse or format exception, for example with
     * "abc", hides the view instead of failing.
     */
    private void bindTime(@NonNull TextView postTime, String time) {
        if (TextUtils.isEmpty(time)) {
            postTime.setVisibility(View.GONE);
        } else {
            try {
                postTime.setVisibility(View.VISIBLE);
                postTime.setText(NewsTimeFormat.formatPublishTime(Long.parseLong(time)));
            } catch (Exception e) {
                postTime.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.main_comment_item_view;
    }

    //头像部分的点击事件
    @Override
    public void onClick(View v) {
        // The NBS enter and exit calls bracket the handling. Only the head wrap and commenter info
        // ids open the profile; any other id does nothing.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.commenter_head_wrap:
            case R.id.commenter_info:
                openUserProfile(v, commentBean);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void openUserProfile(View v, CommentNewItemBean comment) {
        // The profile is opened with a source tag of "reply_" followed by the comment's statistic
        // id.
        UserMainActivity.openUserMain(v.getContext(), comment.getUser_id(), "reply_" + comment.getStatisticId());
    }
}
