/*
 * Binds a channel ad item with a title, a logo column and a video player, and animates that layout
 * open before playback and closed after it. bindViews wires up the player, the texts and images,
 * the dislike controls and the click listeners. Once the title has been laid out, it stores the
 * title's line count in leftCenterLayout's tag. A tap on the mask either plays at once, when the
 * holder's recycled flag is set, or runs animateExpand, whose width animation calls playVideo when
 * it ends and sets that flag. onHostPaused clears the flag and runs the reverse animations, which
 * read the line-count tag and the bottomLayout height that animateCoverHeight saved in that view's
 * tag.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.holder.BaseChannelVideoViewHolder;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.VideoLeftImageAdVideoViewHolder;
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.tortemex.news2.plutus.core.model.bean.AdMaterial;
import com.calrebex.news.R;

/**
 * Channel item for a left-image video ad: a click widens the player over the logo column and
 * starts playback, and the layout animates back when playback ends.
 */
public class LeftImageAdVideoPresenter
        extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>>
        implements VideoPlayerHost, VideoLeftImageAdVideoViewHolder.RecycleListener {

    /**
     * Copied from the inherited context on each successful bind, then used when binding the title
     * and when routing in openVideoPage.
     */
    private Context itemContext;
    /**
     * Set in bindHeader from whether bottomDeleteIcon is visible, but only when the holder is not
     * flagged recycled. It is read only when the expand animation's topLayout fade-in ends, to
     * decide whether to move the visible delete area to the top.
     */
    boolean expanded = false;
    /**
     * Same object as viewHolder, cast once per bind. pauseVideo and resumeVideo check it for null,
     * so both do nothing before the first successful bind.
     */
    VideoLeftImageAdVideoViewHolder videoHolder;

    /**
     * Animator durations in milliseconds. The 400 ms value drives width, height and logo scale,
     * and playback starts when the 400 ms width animation ends.
     */
    private final int slowDuration  = 400;
    private final int fastDuration = 200;
    /**
     * Top margins for the logo column in pixels: defaultTopMargin for a single-line title and
     * expandedTopMargin once the title wraps to two or more lines.
     */
    final int defaultTopMargin;
    final int expandedTopMargin;

    {
        // Resolved from the application instance in the instance initializer, so both values exist
        // before bindViews supplies a context.
        defaultTopMargin  = DeviceInfoUtils.dpToPx(IfengNewsApp.getInstance(), 39.0f);
        expandedTopMargin = DeviceInfoUtils.dpToPx(IfengNewsApp.getInstance(), 64.0f);
    }

    @Override
    public BaseChannelViewHolder createHolder(View view) {
        // Every cast of viewHolder in this class depends on the holder being a
        // VideoLeftImageAdVideoViewHolder, which findHeaderLayout builds from the given view.
        return findHeaderLayout(view);
    }

    public VideoLeftImageAdVideoViewHolder findHeaderLayout(View view) {
        return new VideoLeftImageAdVideoViewHolder(view);
    }

    @Override
    protected void bindViews() {
        // Returns before touching the holder, so listeners, tags and texts from an earlier bind
        // stay as they were when data is invalid or the bean is null.
        if (isDataInvalid()) {
            return;
        }
        ChannelItemBean bean = data.getData();
        if (bean == null) {
            return;
        }
        itemContext = context;
        videoHolder = (VideoLeftImageAdVideoViewHolder) viewHolder;
        final VideoInfo videoInfo = VideoUtils.buildVideoInfo(bean);
        // Only ads get this video type and have progress saving turned off; non-ad items keep
        // whatever buildVideoInfo produced.
        if (bean.isAd()) {
            videoInfo.setVideoType("video_left_image_body");
            videoInfo.setCanSaveProgress(false);
        }
        videoHolder.playerLayout.setOriginVideoInfo(videoInfo);
        // Registers this presenter and the inherited controller and state listeners, plus the list
        // position, before VideoSourceLoader.setupPlayer is called on the layout.
        videoHolder.playerLayout.setMediaPlayerRenderHandlerCallback(this);
        videoHolder.playerLayout.setOnControllerListener(controllerListener);
        videoHolder.playerLayout.setOnStateChangedListener(stateListener);
        videoHolder.playerLayout.setPosition(position);
        VideoSourceLoader.setupPlayer(videoHolder.playerLayout, false);
        bindInfo(bean);
        // Tints both the large thumbnail and the logo image, which are then loaded from the
        // thumbnail and logo URLs of the same VideoInfo.
        ChannelItemRenderUtil.applyNightTint(((VideoLeftImageAdVideoViewHolder) viewHolder).thumbImage);
        ChannelItemRenderUtil.applyNightTint(((VideoLeftImageAdVideoViewHolder) viewHolder).leftCenterImage);
        videoHolder.thumbImage.setImageUrl(videoInfo.getThumbnail());
        videoHolder.leftCenterImage.setImageUrl(videoInfo.getThumbnailLogo());
        // Once the title is laid out, move the logo down if the title takes two or more lines.
        ((VideoLeftImageAdVideoViewHolder) viewHolder).leftText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                ((VideoLeftImageAdVideoViewHolder) viewHolder).leftText.getViewTreeObserver().removeOnPreDrawListener(this);
                // The listener removes itself first, so this body runs once per bind. The line
                // count comes from a StaticLayout built at the title's measured width, which only
                // holds after measuring. For example, a title that wraps to 2 lines moves both the
                // column and the logo image down to expandedTopMargin.
                int line = TextLayoutUtil.createStaticLayout(((VideoLeftImageAdVideoViewHolder) viewHolder).leftText, ((VideoLeftImageAdVideoViewHolder) viewHolder).leftText.getText(), ((VideoLeftImageAdVideoViewHolder) viewHolder).leftText.getMeasuredWidth()).getLineCount();
                RelativeLayout.LayoutParams leftCenterImageLp = (RelativeLayout.LayoutParams) videoHolder.leftCenterImage.getLayoutParams();
                if (line >= 2) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) videoHolder.leftCenterLayout.getLayoutParams();
                    lp.topMargin = expandedTopMargin;
                    videoHolder.leftCenterLayout.setLayoutParams(lp);
                    leftCenterImageLp.topMargin = expandedTopMargin;
                }
                // The logo image takes the column's laid-out height only while the holder is not
                // flagged recycled, meaning no playback has left the layout expanded.
                if (!((VideoLeftImageAdVideoViewHolder) viewHolder).recycled) {
                    leftCenterImageLp.height = videoHolder.leftCenterLayout.getHeight();
                }
                videoHolder.leftCenterImage.setLayoutParams(leftCenterImageLp);
                // Boxed line count, unboxed later by animateCollapseMargins, animateCollapse and
                // animateLogoRestore, so those need this listener to have run at least once for
                // the holder.
                videoHolder.leftCenterLayout.setTag(Integer.valueOf(line));
                // Returning false cancels the current drawing pass, so the next pass draws with
                // the new margins and height.
                return false;
            }
        });
        // A mask tap goes to onPlayClicked with this bind's VideoInfo, and a tap anywhere else on
        // the item opens the video page for this bean. The holder also reports recycling back to
        // this presenter.
        LeftImageAdVideoPresenter presenter = this;
        ((VideoLeftImageAdVideoViewHolder) viewHolder).maskLayer.setOnClickListener(view -> presenter.onPlayClicked(videoInfo, view));
        ((VideoLeftImageAdVideoViewHolder) viewHolder).setRecycleListener(this);
        ((VideoLeftImageAdVideoViewHolder) viewHolder).itemView.setOnClickListener(view -> presenter.onItemClicked(bean, view));
        // Runs after the listeners are set because it reads the holder's recycled flag to choose
        // which delete area to show. The exposure report follows on every successful bind.
        bindHeader();
        ChannelItemRenderUtil.reportAdvertExposure(bean, channel);
    }

    /**
     * The recycled flag is set by playVideo and cleared only by updateContentBackground. When it
     * is set, the layout is already expanded, so playback starts without the expand animation.
     */
    private void onPlayClicked(VideoInfo videoInfo, View view) {
        if (((VideoLeftImageAdVideoViewHolder) viewHolder).recycled) {
            playVideo(videoInfo);
        } else {
            animateExpand(videoInfo);
        }
    }

    /**
     * Passes the inherited position and channel, so the page and the click report use this item's
     * current list slot.
     */
    private void onItemClicked(ChannelItemBean bean, View view) {
        openVideoPage(bean, position, channel);
    }

    /**
     * Builds two dislike controllers with the same callback, trigger view, position, channel and
     * data, one anchored to the top delete icon and one to the bottom icon. Which one the user can
     * reach depends on which delete area is visible.
     */
    private void bindHeader() {
        DislikeController.newBuilder(context)
            .setCallback(this.getCallback(channel))
            .setTriggerView(itemView)
            .setAnchorView(((VideoLeftImageAdVideoViewHolder) viewHolder).topDeleteIcon)
            .setCloseView(((VideoLeftImageAdVideoViewHolder) viewHolder).topDeleteArea)
            .setPosition(position)
            .setChannel(channel)
            .setItemData(data)
            .show();
        DislikeController.newBuilder(context)
            .setCallback(this.getCallback(channel))
            .setTriggerView(itemView)
            .setAnchorView(((VideoLeftImageAdVideoViewHolder) viewHolder).bottomDeleteIcon)
            .setCloseView(((VideoLeftImageAdVideoViewHolder) viewHolder).bottomDeleteArea)
            .setPosition(position)
            .setChannel(channel)
            .setItemData(data)
            .show();
        // A recycled holder is still in the expanded layout, so the top delete area is shown.
        // Otherwise expanded mirrors the bottom icon's current visibility and the top area is
        // hidden.
        if (((VideoLeftImageAdVideoViewHolder) viewHolder).recycled) {
            ((VideoLeftImageAdVideoViewHolder) viewHolder).topDeleteArea.setVisibility(View.VISIBLE);
            ((VideoLeftImageAdVideoViewHolder) viewHolder).bottomDeleteArea.setVisibility(View.GONE);
        } else {
            expanded = ((VideoLeftImageAdVideoViewHolder) viewHolder).bottomDeleteIcon.getVisibility() == View.VISIBLE;
            ((VideoLeftImageAdVideoViewHolder) viewHolder).topDeleteArea.setVisibility(View.GONE);
        }
    }

    /**
     * All four groups start on the same frame. The title fade and cover shrink run 200 ms, and the
     * topLayout fade-in starts after a 200 ms delay. Width, height and logo scale run 400 ms, and
     * the end of the width animation starts playback.
     */
    private void animateExpand(VideoInfo videoInfo) {
        DecelerateInterpolator interp = new DecelerateInterpolator(2.0f);
        animateCollapseMargins(interp);
        animateThumbnailWidth(videoInfo, interp);
        animateLogoScale(interp);
        animateCoverHeight(interp);
    }

    private void animateCoverHeight(DecelerateInterpolator interp) {
        // translationY is in pixels, so bottomLayout slides 5 px down while it fades out.
        PropertyValuesHolder translationY = PropertyValuesHolder.ofFloat("translationY", new float[]{0.0f, 5.0f});
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", new float[]{1.0f, 0.0f});
        ValueAnimator animator = ObjectAnimator.ofPropertyValuesHolder(((VideoLeftImageAdVideoViewHolder) viewHolder).bottomLayout, translationY, alpha);
        animator.setDuration(fastDuration);
        animator.setInterpolator(interp);
        animator.start();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) videoHolder.bottomLayout.getLayoutParams();
        // Saves the current height in the view's tag so bindFooter can grow back to it. For
        // example, a 60 px footer shrinks to the 12 dp size and later returns to 60 px.
        int from = videoHolder.bottomLayout.getHeight();
        videoHolder.bottomLayout.setTag(from);
        ValueAnimator resizeAnim = ValueAnimator.ofInt(new int[]{from, DeviceInfoUtils.dpToPx(context, 12.0f)});
        LeftImageAdVideoPresenter presenter = this;
        resizeAnim.addUpdateListener(animation -> presenter.applyCoverHeight(lp, animation));
        resizeAnim.setDuration(fastDuration);
        resizeAnim.setInterpolator(interp);
        resizeAnim.start();
    }

    /**
     * Unboxes the int produced by ValueAnimator.ofInt. Each frame reapplies the params, because
     * changing the field alone does not request a new layout.
     */
    private void applyCoverHeight(RelativeLayout.LayoutParams lp, ValueAnimator animation) {
        Object value = animation.getAnimatedValue();
        lp.height = (Integer) value;
        ((VideoLeftImageAdVideoViewHolder) viewHolder).bottomLayout.setLayoutParams(lp);
    }

    private void animateCollapseMargins(DecelerateInterpolator interp) {
        // Only single-line titles (tag 1) move, from their current margin to the 64 dp size, which
        // matches expandedTopMargin. Titles of two or more lines were already set to that margin
        // in the pre-draw listener.
        if (((Integer) ((VideoLeftImageAdVideoViewHolder) viewHolder).leftCenterLayout.getTag()) == 1) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) videoHolder.leftCenterLayout.getLayoutParams();
            ValueAnimator marginAnim = ValueAnimator.ofInt(new int[]{lp.topMargin, DeviceInfoUtils.dpToPx(context, 64.0f)});
            LeftImageAdVideoPresenter presenter = this;
            marginAnim.addUpdateListener(animation -> presenter.applyTopMargin(lp, animation));
            marginAnim.setDuration(fastDuration);
            marginAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            marginAnim.start();
        }
        // The title rises by this offset while fading out, and topLayout comes in from the same
        // offset below its place.
        float offset = context.getResources().getDimension(R.dimen.dimen_5dp);
        PropertyValuesHolder translateUp = PropertyValuesHolder.ofFloat("translationY", 0.0f, -offset);
        PropertyValuesHolder fadeOut = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);
        ValueAnimator fadeOutAnim = ObjectAnimator.ofPropertyValuesHolder(((VideoLeftImageAdVideoViewHolder) viewHolder).leftText, translateUp, fadeOut);
        fadeOutAnim.setDuration(fastDuration);
        fadeOutAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        fadeOutAnim.start();
        PropertyValuesHolder translateDown = PropertyValuesHolder.ofFloat("translationY", offset, 0.0f);
        PropertyValuesHolder fadeIn = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f);
        ValueAnimator fadeInAnim = ObjectAnimator.ofPropertyValuesHolder(((VideoLeftImageAdVideoViewHolder) viewHolder).topLayout, translateDown, fadeIn);
        // A delay equal to the fade duration lets topLayout start appearing only after the title's
        // 200 ms fade-out has run.
        fadeInAnim.setStartDelay(fastDuration);
        fadeInAnim.setDuration(fastDuration);
        fadeInAnim.setInterpolator(interp);
        fadeInAnim.addListener(new AnimatorListenerAdapter2() {
            @Override
            public void onAnimationStart(Animator a) {
                ((VideoLeftImageAdVideoViewHolder) viewHolder).topLayout.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAnimationEnd(Animator a) {
                // Swaps the visible delete area to the top only when bindHeader found the bottom
                // icon visible.
                if (expanded) {
                    ((VideoLeftImageAdVideoViewHolder) viewHolder).topDeleteArea.setVisibility(View.VISIBLE);
                    ((VideoLeftImageAdVideoViewHolder) viewHolder).bottomDeleteArea.setVisibility(View.GONE);
                }
            }
        });
        fadeInAnim.start();
    }

    private void applyTopMargin(RelativeLayout.LayoutParams lp, ValueAnimator animation) {
        Object value = animation.getAnimatedValue();
        lp.topMargin = (Integer) value;
        ((VideoLeftImageAdVideoViewHolder) viewHolder).leftCenterLayout.setLayoutParams(lp);
    }

    /**
     * Scales the logo toward the dimen_30dp width and the 46 dp height, for example 60 px target
     * over a 120 px current width gives scaleX 0.5.
     */
    private void animateLogoScale(DecelerateInterpolator interp) {
        float targetWidth = context.getResources().getDimension(R.dimen.dimen_30dp);
        float targetHeight = DeviceInfoUtils.dpToPx(context, 46.0f);
        float curWidth = ((VideoLeftImageAdVideoViewHolder) viewHolder).leftCenterImage.getWidth();
        float curHeight = ((VideoLeftImageAdVideoViewHolder) viewHolder).leftCenterImage.getHeight();
        PropertyValuesHolder topAlign = PropertyValuesHolder.ofFloat("translationY", 0.0f,
                -(((VideoLeftImageAdVideoViewHolder) viewHolder).leftCenterImage.getTop() - context.getResources().getDimension(R.dimen.dimen_10dp)));
        // With the pivot at 0,0 the top-left corner stays fixed while scaling. The translation
        // then lifts the image so its top sits dimen_10dp below the parent's top, for example top
        // 80 px and a 20 px dimen give translationY -60.
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, targetWidth / curWidth);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, targetHeight / curHeight);
        ObjectAnimator logoAnim = ObjectAnimator.ofPropertyValuesHolder(((VideoLeftImageAdVideoViewHolder) viewHolder).leftCenterImage, scaleX, scaleY, topAlign);
        ((VideoLeftImageAdVideoViewHolder) viewHolder).leftCenterImage.setPivotX(0);
        ((VideoLeftImageAdVideoViewHolder) viewHolder).leftCenterImage.setPivotY(0);
        // Corners are rounded only after the scale has finished.
        logoAnim.addListener(new AnimatorListenerAdapter2() {
            @Override
            public void onAnimationEnd(Animator a) {
                ((VideoLeftImageAdVideoViewHolder) viewHolder).leftCenterImage.setRadius(DeviceInfoUtils.dpToPx(context, 4.0f));
            }
        });
        logoAnim.setDuration(slowDuration);
        logoAnim.setInterpolator(interp);
        logoAnim.start();
    }

    /**
     * The logo column shrinks to 0 while the player takes the freed width, and the player's height
     * moves to 0.56 of the full width. For example, a column width of 186 px in a 600 px row moves
     * the player from 414 px to 600 px wide and to a height of 336 px.
     */
    private void animateThumbnailWidth(VideoInfo videoInfo, DecelerateInterpolator interp) {
        ViewGroup.LayoutParams logoLp = ((VideoLeftImageAdVideoViewHolder) viewHolder).leftCenterHolder.getLayoutParams();
        ViewGroup.LayoutParams videoLp = ((VideoLeftImageAdVideoViewHolder) viewHolder).playerLayout.getLayoutParams();
        int totalWidth = ((VideoLeftImageAdVideoViewHolder) viewHolder).leftCenterLayout.getWidth();
        double thumbHeight = totalWidth * 0.56;
        ValueAnimator widthAnim = ValueAnimator.ofInt(new int[]{logoLp.width, 0});
        LeftImageAdVideoPresenter presenter = this;
        widthAnim.addUpdateListener(animation -> presenter.applyWidthSplit(logoLp, videoLp, totalWidth, animation));
        ValueAnimator heightAnim = ValueAnimator.ofInt(new int[]{videoLp.height, (int) thumbHeight});
        heightAnim.addUpdateListener(animation -> presenter.applyCoverHeightRestore(videoLp, animation));
        // Playback waits for the width animation; the height animation has the same 400 ms
        // duration and starts right after it, so both finish together.
        widthAnim.addListener(new AnimatorListenerAdapter2() {
            @Override
            public void onAnimationEnd(Animator a) {
                playVideo(videoInfo);
            }
        });
        widthAnim.setInterpolator(interp);
        widthAnim.setDuration(slowDuration);
        heightAnim.setDuration(slowDuration);
        heightAnim.setInterpolator(interp);
        widthAnim.start();
        heightAnim.start();
    }

    /**
     * Keeps the column and player widths summing to totalWidth on every frame.
     */
    private void applyWidthSplit(ViewGroup.LayoutParams logoLp, ViewGroup.LayoutParams videoLp, int totalWidth, ValueAnimator animation) {
        Object value = animation.getAnimatedValue();
        logoLp.width = (Integer) value;
        ((VideoLeftImageAdVideoViewHolder) viewHolder).leftCenterHolder.setLayoutParams(logoLp);
        videoLp.width = totalWidth - (Integer) value;
        ((VideoLeftImageAdVideoViewHolder) viewHolder).playerLayout.setLayoutParams(videoLp);
    }

    /**
     * Applies the animated player height each frame; reapplying the params requests the new
     * layout.
     */
    private void applyCoverHeightRestore(ViewGroup.LayoutParams lp, ValueAnimator animation) {
        Object value = animation.getAnimatedValue();
        lp.height = (Integer) value;
        ((VideoLeftImageAdVideoViewHolder) viewHolder).playerLayout.setLayoutParams(lp);
    }

    /**
     * Tells the item callback the holder is detached, then flags it recycled so later mask taps
     * and bindHeader treat the layout as expanded. Finally it hands this presenter and the
     * VideoInfo to the inherited playVideo overload.
     */
    private void playVideo(VideoInfo videoInfo) {
        if (itemCallback != null) {
            itemCallback.onHolderDetached(viewHolder);
        }
        ((VideoLeftImageAdVideoViewHolder) viewHolder).recycled = true;
        playVideo(this, videoInfo);
    }

    /**
     * Ignores taps that ClickThrottle rejects. It writes the ad id, title and thumbnail into the
     * bean's own link extension before routing.
     */
    private void openVideoPage(ChannelItemBean bean, int position, Channel channel) {
        if (ClickThrottle.isThrottled()) {
            return;
        }
        Extension extension = bean.getLink();
        extension.setVid(bean.getAdId());
        extension.setTitle(bean.getTitle());
        extension.setThumbnail(bean.getThumbnail());
        // The extension's type is replaced only for the videoapp and newvideoh5 view styles; any
        // other style leaves the link's type as it was.
        if (TextUtils.equals("videoapp", bean.getViewFromStyle()) || TextUtils.equals("newvideoh5", bean.getViewFromStyle())) {
            extension.setType(bean.getViewFromStyle());
        }
        // Routes with the context saved at the last bind, then reports the click for ad items.
        LinkRouter.openExtensionInChannel(itemContext, extension, 1, channel);
        reportAdClick(bean, channel);
    }

    /**
     * Does nothing for non-ad beans.
     */
    private void reportAdClick(@NonNull ChannelItemBean bean, Channel channel) {
        if (bean.isAd()) {
            String adId = bean.getAdId();
            String pid = bean.getPid();
            AdMaterial adMaterial = bean.getCarouselAdvContent();
            // Carousel material overrides both ids together. A bean with ad id A and material ad
            // id B reports B with the material's pid.
            if (adMaterial != null) {
                adId = adMaterial.getAdId();
                pid = adMaterial.getPid();
            }
            // Sends an empty channel id when no channel is set.
            ChannelItemRenderUtil.reportAdClick(bean.getAsync_click(), bean.getLink(), adId, pid, InfoFlowManager.getPicShowType(bean), channel != null ? channel.getId() : "");
        }
    }

    /**
     * Hides the mask and reports the holder as attached again, the opposite of the detach in
     * playVideo.
     */
    @Override
    public void pauseVideo() {
        VideoLeftImageAdVideoViewHolder holder = videoHolder;
        if (holder == null) {
            return;
        }
        holder.maskLayer.setVisibility(View.GONE);
        if (itemCallback != null) {
            itemCallback.onHolderAttached(videoHolder);
        }
    }

    /**
     * Only shows the mask again; the item callback is not called.
     */
    @Override
    public void resumeVideo() {
        VideoLeftImageAdVideoViewHolder holder = videoHolder;
        if (holder == null) {
            return;
        }
        holder.maskLayer.setVisibility(View.VISIBLE);
    }

    /**
     * Both ad labels take the bean's icon. Texts are cleared before filling, so a reused holder
     * never keeps the previous item's source or intro.
     */
    private void bindInfo(ChannelItemBean bean) {
        ChannelItemRenderUtil.setHotLabelIcon(((VideoLeftImageAdVideoViewHolder) viewHolder).topAdvLabel, bean.getIcon());
        ChannelItemRenderUtil.setHotLabelIcon(((VideoLeftImageAdVideoViewHolder) viewHolder).advLabel, bean.getIcon());
        ChannelItemRenderUtil.bindTitleText(itemContext, (Object) bean, (TextView) ((VideoLeftImageAdVideoViewHolder) viewHolder).leftText);
        ((VideoLeftImageAdVideoViewHolder) viewHolder).resourceDesc.setText("");
        ((VideoLeftImageAdVideoViewHolder) viewHolder).topTitleText.setText("");
        boolean hasSubscribe = false;
        // A non-empty subscription category name wins over the source. The source fills both text
        // views only when no such name exists, and both stay empty when neither is present.
        if (bean.getSubscribe() != null) {
            String cateName = bean.getSubscribe().getCatename();
            if (!TextUtils.isEmpty(cateName)) {
                hasSubscribe = true;
                ((VideoLeftImageAdVideoViewHolder) viewHolder).resourceDesc.setText(cateName);
                ((VideoLeftImageAdVideoViewHolder) viewHolder).topTitleText.setText(cateName);
            }
        }
        if (!hasSubscribe) {
            String source = bean.getSource();
            if (!TextUtils.isEmpty(source)) {
                ((VideoLeftImageAdVideoViewHolder) viewHolder).resourceDesc.setText(source);
                ((VideoLeftImageAdVideoViewHolder) viewHolder).topTitleText.setText(source);
            }
        }
        ((VideoLeftImageAdVideoViewHolder) viewHolder).topIntroText.setText("");
        // The intro stays empty when the bean has none.
        if (!TextUtils.isEmpty(bean.getIntro())) {
            ((VideoLeftImageAdVideoViewHolder) viewHolder).topIntroText.setText(bean.getIntro());
        }
    }

    /**
     * A host pause is what collapses the layout back to its list form.
     */
    @Override
    public void onHostPaused() {
        updateContentBackground();
    }

    /**
     * Clears the recycled flag first, so the next mask tap runs animateExpand again. It then
     * starts the four reverse groups together.
     */
    private void updateContentBackground() {
        ((VideoLeftImageAdVideoViewHolder) viewHolder).recycled = false;
        animateCollapse();
        animateWidthExpand();
        animateLogoRestore();
        bindFooter();
    }

    /**
     * The single-value translationY animates from wherever the expand left bottomLayout back to 0.
     */
    private void bindFooter() {
        PropertyValuesHolder translationY = PropertyValuesHolder.ofFloat("translationY", 0.0f);
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f);
        ValueAnimator fadeIn = ObjectAnimator.ofPropertyValuesHolder(((VideoLeftImageAdVideoViewHolder) viewHolder).bottomLayout, translationY, alpha);
        fadeIn.setDuration(fastDuration);
        fadeIn.start();
        // Reads the height animateCoverHeight saved. If the saved value is 0 or less, for example
        // because it was taken before the footer had been laid out, the dimen_30dp size is used
        // instead.
        int targetHeight = (Integer) videoHolder.bottomLayout.getTag();
        if (targetHeight <= 0) {
            targetHeight = (int) context.getResources().getDimension(R.dimen.dimen_30dp);
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) videoHolder.bottomLayout.getLayoutParams();
        int collapseHeight = DeviceInfoUtils.dpToPx(context, 12.0f);
        // Grows from the collapsed 12 dp size back to the saved height over 200 ms.
        ValueAnimator resizeAnim = ValueAnimator.ofInt(new int[]{collapseHeight, targetHeight});
        LeftImageAdVideoPresenter presenter = this;
        resizeAnim.addUpdateListener(animation -> presenter.applyBottomHeight(lp, animation));
        resizeAnim.setDuration(fastDuration);
        resizeAnim.start();
    }

    /**
     * Applies the animated footer height on each frame.
     */
    private void applyBottomHeight(RelativeLayout.LayoutParams lp, ValueAnimator animation) {
        Object value = animation.getAnimatedValue();
        lp.height = (Integer) value;
        ((VideoLeftImageAdVideoViewHolder) viewHolder).bottomLayout.setLayoutParams(lp);
    }

    // Restores the logo image's position and scale.
    private void animateLogoRestore() {
        // Single-value holders animate from the logo's current scale and offset back to 1, 1 and
        // 0.
        PropertyValuesHolder identity = PropertyValuesHolder.ofFloat("translationY", 0.0f);
        PropertyValuesHolder restoreScaleX = PropertyValuesHolder.ofFloat("scaleX", 1.0f);
        PropertyValuesHolder restoreScaleY = PropertyValuesHolder.ofFloat("scaleY", 1.0f);
        ObjectAnimator restoreAnim = ObjectAnimator.ofPropertyValuesHolder(((VideoLeftImageAdVideoViewHolder) viewHolder).leftCenterImage, restoreScaleX, restoreScaleY, identity);
        ((VideoLeftImageAdVideoViewHolder) viewHolder).leftCenterImage.setPivotX(0);
        ((VideoLeftImageAdVideoViewHolder) viewHolder).leftCenterImage.setPivotY(0);
        restoreAnim.addListener(new AnimatorListenerAdapter2() {
            @Override
            public void onAnimationEnd(Animator a) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ((VideoLeftImageAdVideoViewHolder) viewHolder).leftCenterImage.getLayoutParams();
                // Picks the margin from the stored line count, for example tag 2 gives
                // expandedTopMargin and tag 1 gives defaultTopMargin.
                lp.topMargin = ((Integer) videoHolder.leftCenterLayout.getTag()) >= 2 ? expandedTopMargin : defaultTopMargin;
                videoHolder.leftCenterImage.setLayoutParams(lp);
            }
        });
        restoreAnim.setDuration(fastDuration);
        restoreAnim.start();
    }

    // Widens the logo column again and shrinks the player beside it.
    private void animateWidthExpand() {
        // The column returns to the 93 dp size and the player height follows the remaining width.
        // For example, a 600 px row with a 186 px column gives (600 - 186) * 0.56 = 231.84, cast
        // to 231.
        int targetWidth = DeviceInfoUtils.dpToPx(context, 93.0f);
        ViewGroup.LayoutParams logoLp = ((VideoLeftImageAdVideoViewHolder) viewHolder).leftCenterHolder.getLayoutParams();
        ViewGroup.LayoutParams videoLp = ((VideoLeftImageAdVideoViewHolder) viewHolder).playerLayout.getLayoutParams();
        int totalWidth = ((VideoLeftImageAdVideoViewHolder) viewHolder).leftCenterLayout.getWidth();
        double thumbHeight = (totalWidth - targetWidth) * 0.56;
        // Width runs from 0 up to the target, so the player ends at totalWidth minus the column
        // width.
        ValueAnimator widthAnim = ValueAnimator.ofInt(new int[]{0, targetWidth});
        LeftImageAdVideoPresenter presenter = this;
        widthAnim.addUpdateListener(animation -> presenter.applyWidthExpand(logoLp, videoLp, totalWidth, animation));
        // The height starts from leftCenterLayout's current height rather than from the player's
        // own params.
        ValueAnimator heightAnim = ValueAnimator.ofInt(new int[]{((VideoLeftImageAdVideoViewHolder) viewHolder).leftCenterLayout.getHeight(), (int) thumbHeight});
        heightAnim.addUpdateListener(animation -> presenter.applyHeightExpand(videoLp, animation));
        widthAnim.setDuration(slowDuration);
        heightAnim.setDuration(slowDuration);
        widthAnim.start();
        heightAnim.start();
    }

    /**
     * Same split as applyWidthSplit: the column gains exactly what the player loses on each frame.
     */
    private void applyWidthExpand(ViewGroup.LayoutParams logoLp, ViewGroup.LayoutParams videoLp, int totalWidth, ValueAnimator animation) {
        Object value = animation.getAnimatedValue();
        logoLp.width = (Integer) value;
        ((VideoLeftImageAdVideoViewHolder) viewHolder).leftCenterHolder.setLayoutParams(logoLp);
        videoLp.width = totalWidth - (Integer) value;
        ((VideoLeftImageAdVideoViewHolder) viewHolder).playerLayout.setLayoutParams(videoLp);
    }

    /**
     * Applies the animated player height on each frame.
     */
    private void applyHeightExpand(ViewGroup.LayoutParams videoLp, ValueAnimator animation) {
        Object value = animation.getAnimatedValue();
        videoLp.height = (Integer) value;
        ((VideoLeftImageAdVideoViewHolder) viewHolder).playerLayout.setLayoutParams(videoLp);
    }

    /**
     * For single-line titles the margin animates from the fixed expandedTopMargin value, not the
     * current margin, back to defaultTopMargin.
     */
    private void animateCollapse() {
        if (((Integer) ((VideoLeftImageAdVideoViewHolder) viewHolder).leftCenterLayout.getTag()) == 1) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) videoHolder.leftCenterLayout.getLayoutParams();
            ValueAnimator marginAnim = ValueAnimator.ofInt(new int[]{this.expandedTopMargin, this.defaultTopMargin});
            LeftImageAdVideoPresenter presenter = this;
            marginAnim.addUpdateListener(animation -> presenter.applyTopMarginRestore(lp, animation));
            marginAnim.setDuration(fastDuration);
            marginAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            marginAnim.start();
        }
        PropertyValuesHolder identity = PropertyValuesHolder.ofFloat("translationY", 0.0f);
        PropertyValuesHolder fadeIn = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f);
        // The title returns to translation 0 and fades back in.
        ValueAnimator fadeInAnim = ObjectAnimator.ofPropertyValuesHolder(((VideoLeftImageAdVideoViewHolder) viewHolder).leftText, identity, fadeIn);
        fadeInAnim.setDuration(fastDuration);
        fadeInAnim.start();
        PropertyValuesHolder fadeOut = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);
        ValueAnimator fadeOutAnim = ObjectAnimator.ofPropertyValuesHolder(((VideoLeftImageAdVideoViewHolder) viewHolder).topLayout, fadeOut);
        fadeOutAnim.setDuration(fastDuration);
        // topLayout is set to GONE as soon as its fade starts. When the fade ends, the delete area
        // moves back to the bottom.
        fadeOutAnim.addListener(new AnimatorListenerAdapter2() {
            @Override
            public void onAnimationStart(Animator a) {
                ((VideoLeftImageAdVideoViewHolder) viewHolder).topLayout.setVisibility(View.GONE);
            }
            @Override
            public void onAnimationEnd(Animator a) {
                ((VideoLeftImageAdVideoViewHolder) viewHolder).topDeleteArea.setVisibility(View.GONE);
                ((VideoLeftImageAdVideoViewHolder) viewHolder).bottomDeleteArea.setVisibility(View.VISIBLE);
            }
        });
        fadeOutAnim.start();
    }

    /**
     * Applies the animated column top margin on each frame.
     */
    private void applyTopMarginRestore(RelativeLayout.LayoutParams lp, ValueAnimator animation) {
        Object value = animation.getAnimatedValue();
        lp.topMargin = (Integer) value;
        ((VideoLeftImageAdVideoViewHolder) viewHolder).leftCenterLayout.setLayoutParams(lp);
    }

    /**
     * Returns null before any holder exists.
     */
    @Override
    public MediaPlayerFrameLayout getPlayerLayout() {
        return viewHolder != null ? ((VideoLeftImageAdVideoViewHolder) viewHolder).playerLayout : null;
    }

    /**
     * The cast requires the bound holder to extend BaseChannelVideoViewHolder.
     */
    @Override
    public BaseChannelVideoViewHolder getVideoHolder() {
        return (BaseChannelVideoViewHolder) viewHolder;
    }

    /**
     * Layout resource for this item type.
     */
    @Override
    public int getLayoutRes() {
        return R.layout.video_left_image_ad_item;
    }

    /**
     * No-op implementations of all four callbacks, so the anonymous listeners above override only
     * the ones they need.
     */
    abstract class AnimatorListenerAdapter2 implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) {}
        @Override
        public void onAnimationEnd(Animator animation) {}
        @Override
        public void onAnimationCancel(Animator animation) {}
        @Override
        public void onAnimationRepeat(Animator animation) {}
    }
}
