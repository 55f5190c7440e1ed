/*
 * Binds a list ad row that shows one thumbnail inside a scroll view. The image is stretched to the
 * height of the row's parent, and the scroll view is scrolled by the row's own x and y position
 * whenever the view tree scrolls. bindViews first validates the data. With no thumbnail, or when
 * the load fails, the row collapses to 1 px. Otherwise the wrapper is fixed at 180 dp, the bitmap
 * is loaded with Glide into a target recorded in the image view's tag, and exposure is reported.
 * After the first layout, one scroll listener is installed; it is kept in the scroll view's tag so
 * a later bind replaces it instead of adding another.
 */
package unnamed;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.Glide;

import com.tortemex.news2.module_list.data.ItemData;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.TransparentAdViewHolder;
import com.calrebex.news.R;

public class TransparentAdItem extends BaseChannelItem<TransparentAdViewHolder, ItemData<ChannelItemBean>> {

    /**
     * Wrapper height in dp while an image is shown; applyFixedHeight converts it to pixels.
     */
    private final int adHeight = 180;

    @Override
    public TransparentAdViewHolder createHolder(View v) {
        return findHeaderLayout(v);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.transparent_ad_layout;
    }

    public TransparentAdViewHolder findHeaderLayout(View v) {
        return new TransparentAdViewHolder(v);
    }

    @Override
    protected void bindViews() {
        if (isDataInvalid()) {
            return;
        }

        final ChannelItemBean adObject = data.getData();
        if (adObject == null) {
            return;
        }
        String thumbUrl = adObject.getThumbnail();
        // A load still running for an item this holder showed before must not touch it.
        holder.transparentImage.setTag(null);
        ChannelItemRenderUtil.setHotLabelIcon(holder.adIcon, adObject.getIcon());
        // A null or empty URL collapses the row and returns early, skipping the load, the exposure
        // reports and the scroll listener.
        if (TextUtils.isEmpty(thumbUrl)) {
            //隐藏广告布局，做折叠处理
            collapseAd(context, holder);
            return;
        }
        // Visibility is restored here because a recycled holder may still be GONE from an earlier
        // collapse.
        holder.scrollView.setVisibility(View.VISIBLE);
        applyFixedHeight(context, holder);

        // Every callback first checks that the image view's tag is still this exact target. A
        // newer bind replaces or clears the tag, so results from older loads are dropped.
        final SimpleTarget<Bitmap> imageTarget = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull final Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (holder.transparentImage.getTag() != this) {
                    return;
                }
                holder.transparentImage.setImageBitmap(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (holder.transparentImage.getTag() != this) {
                    return;
                }
                // A failed load collapses the row the same way a missing URL does.
                collapseAd(context, holder);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                if (holder.transparentImage.getTag() != this) {
                    return;
                }
                holder.transparentImage.setImageDrawable(placeholder);
            }
        };

        ChannelItemRenderUtil.applyNightTint(holder.transparentImage);
        // The tag is set before the load starts, so a result delivered during into() still passes
        // the identity check.
        holder.transparentImage.setTag(imageTarget);
        Glide.with(context).asBitmap().load(thumbUrl).into(imageTarget);

        ChannelItemRenderUtil.reportAdvertExposure(context, adObject, null, channel, holder.transparentImage, statisticPosition);
        ChannelItemRenderUtil.reportAdvertExposure(adObject, channel);

        // stretch the image to the parent's height and keep it scrolled along with the item
        LayoutCallbackUtil.runOnFirstLayout(itemView, new Runnable() {
            @Override
            public void run() {
                // The instanceof test guards the cast. Without a View parent the image keeps its
                // size, but the scroll listener below is still installed.
                if (holder.itemView.getParent() != null && holder.itemView.getParent() instanceof View) {
                    ViewGroup.LayoutParams params = holder.transparentImage.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    // The image takes the parent's full height, so a 1920 px tall list gives a
                    // 1920 px image inside the 180 dp wrapper.
                    params.height = ((View) holder.itemView.getParent()).getHeight();
                    holder.transparentImage.setLayoutParams(params);
                }
                // The listener from an earlier layout is found through the scroll view's tag and
                // removed first, so repeated binds do not stack listeners on the observer.
                Object previous = holder.scrollView.getTag();
                if (previous instanceof ViewTreeObserver.OnScrollChangedListener) {
                    holder.itemView.getViewTreeObserver().removeOnScrollChangedListener((ViewTreeObserver.OnScrollChangedListener) previous);
                }
                ViewTreeObserver.OnScrollChangedListener listener = ()->this.syncScrollPosition();
                holder.scrollView.setTag(listener);
                holder.itemView.getViewTreeObserver().addOnScrollChangedListener(listener);
            }

            // Scrolls the content to the row's current offset. A row at y = 300 shows the image
            // from 300 px down.
            private void syncScrollPosition() {
                float y = holder.itemView.getY();
                float x = holder.itemView.getX();
                holder.scrollView.scrollTo((int) x, (int) y);
            }
        });
    }

    private void applyFixedHeight(Context context, TransparentAdViewHolder holder) {
        ViewGroup.LayoutParams params = holder.advWrapper.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Width always fills the parent. Height is adHeight converted to pixels by
        // DensityUtil.dpToPx.
        params.height =  DensityUtil.dpToPx(adHeight);
        holder.advWrapper.setLayoutParams(params);
    }


    /**
     * 折叠广告样式
     */
    private void collapseAd(Context context, TransparentAdViewHolder holder) {
        // Collapsing hides the scroll view and sets the wrapper to 1 px tall while it keeps the
        // full width.
        holder.scrollView.setVisibility(View.GONE);
        ViewGroup.LayoutParams params = holder.advWrapper.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height =  1;
        holder.advWrapper.setLayoutParams(params);
    }
}
