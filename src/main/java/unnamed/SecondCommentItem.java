/*
 * Binds one reply row to its holder: text with a remembered expand state, the author's avatar and
 * time, an optional picture or GIF, and the action buttons. Each tap handler first tries the
 * callback's listener and then falls back to clickHandler. Both paths fire only in list or detail
 * mode, that is when isNeedCoverClick is false. Cover mode shows the cover view and hides the
 * content area, the buttons and the time. If the bean asks for it, the row briefly takes a
 * highlight background after binding and then restores the normal colour.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.activity.DetailPopupLightbox;
import com.tortemex.news2.activity.UserMainActivity;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.comment.CommentImgBean;
import com.tortemex.news2.comment.new_comment.CommentNewItemBean;
import com.tortemex.news2.comment.new_comment.SecondCommentHolder;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.widget.CollapsibleTextView;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.calrebex.news.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 二级评论
 */
public class SecondCommentItem extends BaseChannelItem<SecondCommentHolder, ItemData<CommentNewItemBean>> {

 

    /**
     * Set on every bind. The name tap and handleReply read it later, so they act on the most
     * recently bound bean.
     */
    private CommentNewItemBean commentItem;

    /**
     * Survives rebinding of this item. The expand listener stores the view's state and
     * setTextWithState reapplies it, so a reply the user expanded stays expanded.
     */
    private int expandState;

    /**
     * When set and its listener is present, it receives the taps ahead of clickHandler.
     */
    private DeprecatedCommentItem callback;

    public void setCallback(DeprecatedCommentItem callback) {
        this.callback = callback;
    }

    @Override
    public SecondCommentHolder createHolder(View view) {
        // Goes through newViewHolder, which is public and can be overridden to supply another
        // holder.
        return newViewHolder(view);
    }

    public SecondCommentHolder newViewHolder(View view) {
        return new SecondCommentHolder(view);
    }

    @Override
    protected void bindViews() {
        if (isDataInvalid())
            return;
        final CommentNewItemBean item = data.getData();
        if (item == null)
            return;
        commentItem = item;
        // true means list or detail mode. false is cover mode, where taps on the content, the
        // buttons and the action bar do nothing.
        final boolean fromListOrDetail = !commentItem.isNeedCoverClick();

        View.OnClickListener listClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The callback listener is tried first and clickHandler second. The
                // instrumentation enter and exit calls wrap the handling.
                if (callback != null && callback.getListener() != null && fromListOrDetail) {
                    callback.getListener().onItemClick(itemView, v, callback, position);
                } else if (clickHandler != null && fromListOrDetail) {
                    clickHandler.onCommentAction(itemHolder.rootView, item, false);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        };

        itemHolder.contentText.setOnClickListener(listClickListener);
        itemHolder.contentArea.setOnClickListener(listClickListener);

        itemHolder.contentText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                NBSActionInstrumentation.onLongClickEventEnter(v, this);
                if (callback != null && callback.getListener() != null && fromListOrDetail) {
                    // The text is tinted before the long press is passed on. The press is consumed
                    // in every case, even in cover mode.
                    v.setBackgroundColor(v.getContext().getResources().getColor(R.color.comment_content_color_3091f5_2A7FD3));
                    callback.getListener().onItemLongClick(itemView, v, callback, position);
                } else if (clickHandler != null && fromListOrDetail) {
                    v.setBackgroundColor(v.getContext().getResources().getColor(R.color.comment_content_color_3091f5_2A7FD3));
                    // The text long press passes false as the third argument. The picture long
                    // press in handleLongClick passes true.
                    clickHandler.onCommentReply(itemView, item, false, true);
                }
                NBSActionInstrumentation.onLongClickEventExit();
                return true;
            }
        });

        itemHolder.pictureView.setOnLongClickListener(v -> handleLongClick(fromListOrDetail,item, v));

        // Opens the author's page with a reply_ prefixed statistic id, and it also works in cover
        // mode.
        itemHolder.userNameView.setOnClickListener(v -> findFooterLayout(v));

        // 点击收展文字
        itemHolder.contentText.setExpandListener(new CollapsibleTextView.ExpandStateListener() {

            @Override
            public void onExpand(CollapsibleTextView view) {
                expandState = view.getExpandState();
            }

            @Override
            public void onShrink(CollapsibleTextView view) {
                expandState = view.getExpandState();
            }

        });
        // 回复内容
        SpannableStringBuilder content = ChannelItemRenderUtil.buildCommentText(context, commentItem, context.getResources().getDimensionPixelSize(R.dimen.comment_emoji_size_for_14sp));
        // Emoji are sized for 14sp text. Empty text hides the view. Otherwise the stored
        // expandState is applied with the view's current width, which is 0 before the first
        // layout.
        if (!TextUtils.isEmpty(content)) {
            itemHolder.contentText.setVisibility(View.VISIBLE);
            itemHolder.contentText.setTextWithState(content, itemHolder.contentText.getWidth(), expandState);
        } else {
            itemHolder.contentText.setVisibility(View.GONE);
        }

        itemHolder.actionButton.setOnClickListener(v -> handleClick(fromListOrDetail,item, v));

        itemHolder.actionBar.setViewClickListener(v -> handleReply(fromListOrDetail, v));

        // A reply by the logged-in user gets selfActionButton, bound to handleMoreClick. Other
        // replies get actionButton. An empty stored uid always counts as someone else.
        String myUid = UserAccountPrefs.getInstanceFrom(IfengNewsApp.getInstance()).getString("uid");
        String itemUid = item.getUser_id();
        if (fromListOrDetail) {
            itemHolder.contentArea.setVisibility(View.VISIBLE);
            itemHolder.contentArea.setOnClickListener(listClickListener);
            itemHolder.coverView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(myUid) && myUid.equals(itemUid)) {
                itemHolder.actionButton.setVisibility(View.GONE);
                itemHolder.selfActionButton.setVisibility(View.VISIBLE);
                itemHolder.selfActionButton.setOnClickListener(v -> handleMoreClick(fromListOrDetail, item, v));
            } else {
                itemHolder.actionButton.setVisibility(View.VISIBLE);
                itemHolder.selfActionButton.setVisibility(View.GONE);
            }
        } else {
            // In cover mode, only the cover view stands in for the content and the controls.
            itemHolder.contentArea.setVisibility(View.GONE);
            itemHolder.coverView.setVisibility(View.VISIBLE);
            itemHolder.actionButton.setVisibility(View.GONE);
            itemHolder.selfActionButton.setVisibility(View.GONE);
            itemHolder.timeLayout.setVisibility(View.GONE);
        }

        itemHolder.actionBar.setData(commentItem);

        bindTime(itemHolder.timeText, commentItem.getCreate_time());
        // This runs after the cover branch, so timeLayout is kept hidden in cover mode.
        if (!fromListOrDetail || TextUtils.isEmpty(commentItem.getCreate_time())) {
            itemHolder.timeLayout.setVisibility(View.GONE);
        } else {
            itemHolder.timeLayout.setVisibility(View.VISIBLE);
        }

        loadAvatar(itemHolder.avatarView, commentItem.getFaceurl(), commentItem.getUser_id());
        // 查看图片
        bindPicture(context, itemHolder.pictureView, commentItem);

        // The normal background is set on every bind, which clears any highlight left on this view
        // by an earlier bind.
        itemHolder.rootView.setBackgroundColor(itemHolder.rootView.getContext().getResources().getColor(R.color.day_FFFFFF_night_222226));
        if (item.isNeedBgBuling()) {
            // Posted so the flash starts after this bind has returned.
            itemHolder.rootView.post(() -> flashBackground());
        }

    }

    /**
     * The picture long press is always consumed, and in cover mode it does nothing else.
     */
    private boolean handleLongClick(boolean fromListOrDetail, CommentNewItemBean item, View v) {
        if (callback != null && callback.getListener() != null && fromListOrDetail) {
            callback.getListener().onItemLongClick(itemView, v, callback, position);
        } else if (clickHandler !=null && fromListOrDetail){
            clickHandler.onCommentReply(itemView, item, true, true);
        }
        return true;
    }

    private void findFooterLayout(View v) {
        // 点击进入个人页面
        UserMainActivity.openUserMain(v.getContext(), commentItem.getUser_id(), "reply_" + commentItem.getStatisticId());
    }


    /**
     * Used by actionButton. It routes like a content tap, but the fallback passes itemView instead
     * of rootView.
     */
    private void handleClick(boolean fromListOrDetail, CommentNewItemBean item, View v) {
        if (callback != null && callback.getListener() != null && fromListOrDetail) {
            callback.getListener().onItemClick(itemView, v, callback, position);
        } else if (clickHandler !=null && fromListOrDetail) {
            clickHandler.onCommentAction(itemView, item, false);
        }
    }

    /**
     * The callback gets onReplyClick. The fallback reuses onCommentAction with the field
     * commentItem rather than a captured bean.
     */
    private void handleReply(boolean fromListOrDetail, View v) {
        if (callback != null && callback.getListener() != null && fromListOrDetail) {
            callback.getListener().onReplyClick(itemView);
        } else if (clickHandler !=null && fromListOrDetail){
            clickHandler.onCommentAction(itemView, commentItem, false);
        }
    }

    /**
     * On the own-reply button, the fallback selects the comment instead of starting an action.
     */
    private void handleMoreClick(boolean fromListOrDetail, CommentNewItemBean item, View v) {
        if (callback != null && callback.getListener() != null && fromListOrDetail) {
            callback.getListener().onItemClick(itemView, v, callback, position);
        } else if (clickHandler != null && fromListOrDetail) {
            clickHandler.onCommentSelected(item);
        }
    }

    /**
     * Clearing the flag on the bean stops the next bind from flashing again. After 2000 ms the
     * normal colour is restored.
     */
    private void flashBackground() {
        itemHolder.rootView.setBackgroundColor(itemHolder.rootView.getContext().getResources().getColor(R.color.day_263091F5_night_262A7FD3));
        data.getData().setNeedBgBuling(false);
        itemHolder.rootView.postDelayed(() -> onHostPaused(), 2000L);
    }

    private void onHostPaused() {
        // Puts back the normal background colour that bindViews sets.
        itemHolder.rootView.setBackgroundColor(itemHolder.rootView.getContext().getResources().getColor(R.color.day_FFFFFF_night_222226));
    }

    private void loadAvatar(GalleryListRecyclingImageView iv, String url, String uid) {
        // The url is first turned into a thumbnail url. The uid's default head is used when that
        // url is empty or RedDotStore marks it as a default avatar. Otherwise Glide loads it, with
        // the comment photo as both placeholder and error image.
        url = ImageUrlUtils.toThumbnailUrl(url);
        ImageTintUtil.applyTint(iv);
        if (!TextUtils.isEmpty(url)) {
            if (RedDotStore.isDefaultAvatar(url)) {
                iv.setImageResource(UserHelper.getDefaultHeadRes(uid));
            } else {
                ImageLoader.loadWithDefaults(new GlideImageOptions.Builder(iv.getContext(), url)
                        .target(iv)
                        .placeholder(R.drawable.comment_default_photo)
                        .error(R.drawable.comment_default_photo)
                        .setDiskCacheStrategy(ImageOptions.DEFAULT)
                        .build());
            }
        } else {
            iv.setImageResource(UserHelper.getDefaultHeadRes(uid));
        }
    }

    private void bindTime(@NonNull TextView v, String time) {
        // Missing or non-numeric times hide the view. For example, "abc" fails Long.parseLong, the
        // exception is caught and the view is set to GONE.
        if (TextUtils.isEmpty(time)) {
            v.setVisibility(View.GONE);
        } else {
            try {
                v.setVisibility(View.VISIBLE);
                v.setText(NewsTimeFormat.formatPublishTime(Long.parseLong(time)));
            } catch (Exception e) {
                v.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 查看图片
     */
    private void bindPicture(Context context, GalleryListRecyclingImageView view, CommentNewItemBean post) {
        int width, height;
        // A GIF path found in the comment text takes priority over attached pictures and is shown
        // as a 90 dp square. Otherwise only the first picture is used, and it needs a url and a
        // positive size.
        String starttext = GifManager.getGifPathInText(post.getComment_contents().trim());
        boolean isGif = false;
        if (!TextUtils.isEmpty(starttext)) {
            width = DensityUtil.dip2px(90.0F);
            height = DensityUtil.dip2px(90.0F);
            isGif = true;
        } else if (post != null && post.getPics() != null && !post.getPics().isEmpty()) {
            CommentImgBean img = post.getPics().get(0);
            if (img == null) {
                view.setVisibility(View.GONE);
                return;
            }
            starttext = img.getUrl();
            width = img.getWidth();
            height = img.getHeight();
            // Example: a picture 600 wide and 400 high passes this check and is resized with
            // height 400 and width 600, because resizeImageView takes height first.
            if (TextUtils.isEmpty(starttext) || width <= 0 || height <= 0) {
                view.setVisibility(View.GONE);
                return;
            }
        } else {
            view.setVisibility(View.GONE);
            return;
        }

        final String url = starttext;

        // Any url that is not http or https is flagged as a GIF for the viewer, whichever branch
        // produced it.
        if (!URLUtil.isNetworkUrl(url)) {
            isGif = true;
        }
        final boolean gifUrl = isGif;
        CommentListHelper.resizeImageView(context, view, height, width);
        view.setVisibility(View.VISIBLE);
        view.setImageUrl(url);
        view.setOnClickListener(v -> openImageViewer(context, url, gifUrl, v));
    }

    private static void openImageViewer
            (Context context, String url, boolean isGif, View v) {
        // Opens the lightbox with a one-item array at position 0 and no guide. context must be an
        // Activity, because it is cast to apply the enter animation.
        Intent picIntent = new Intent(context, DetailPopupLightbox.class);
        String[] imgUrls = {url};
        picIntent.putExtra("imgUrls", imgUrls);
        picIntent.putExtra("curerntPosition", 0);
        picIntent.putExtra("type_gif", isGif);
        picIntent.putExtra("need_show_guide", false);
        context.startActivity(picIntent);
        ((Activity) context).overridePendingTransition(R.anim.in_from_translate, 0);

    }

    @Override
    public int getLayoutRes() { return R.layout.second_comment_item_view; }
}
