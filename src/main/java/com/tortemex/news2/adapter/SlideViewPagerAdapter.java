/*
 * Backs a gallery ViewPager in which each page is either one zoomable image or a grid of up to six
 * recommended items, chosen by the SlideItem's recommend flag. Image pages load through Glide into
 * a target that swaps between a Lottie progress view, the PhotoView and a placeholder. Download
 * progress is forwarded to the constructor's Handler as Messages carrying the percent in arg1 and
 * the page position in obj. setSlideItems must be called before the pager asks for pages. The
 * drag, tap and long-click options are read when a page is built, so they only affect pages
 * created after they are set. Long-pressing an image leads, through a save dialog and a permission
 * check, to downloadImage on the hosting activity.
 */
package com.tortemex.news2.adapter;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.activity.DetailPopupLightbox;
import com.tortemex.news2.activity.SlideActivity;
import com.tortemex.news2.advertise.AdClickPositionRecorder;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.RecommendItem;
import com.tortemex.news2.bean.SlideItem;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.localalbum.ui.photo_view.PhotoView;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.view.FingerDragHelper;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jaltavia.app.BaseFragmentActivity;

import java.util.ArrayList;

import unnamed.AppLogger;
import unnamed.ChannelItemRenderUtil;
import unnamed.DeviceInfoUtils;
import unnamed.DialogHelper;
import unnamed.GifManager;
import unnamed.GlideImageOptions;
import unnamed.ImageLoadMonitor;
import unnamed.ImageLoader;
import unnamed.ImageOptions;
import unnamed.ImageRequest;
import unnamed.ImageTintUtil;
import unnamed.LinkRouter;
import unnamed.SwipeDismissListener;
import unnamed.ThemeUtil;

/**
 * 图集ViewPagerAdapter
 */
@NBSInstrumented
public class SlideViewPagerAdapter extends PagerAdapter implements View.OnLongClickListener {

    private static final String TAG = SlideViewPagerAdapter.class.getSimpleName();

    private Context context;

    private ArrayList<SlideItem> slideItems;

    /**
     * When true, image pages get no long-click listener, so the save dialog cannot be opened from
     * them.
     */
    private boolean noLongClick;

    /**
     * Screen size in pixels, filled lazily by initScreenSize, where 0 means not yet measured. It
     * is used for the scale ratios in showLoadedImage.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;

    /**
     * Receives progress messages. If it is null, progress updates are dropped.
     */
    private Handler handler;

    private Channel channel;

    private FingerDragHelper.OnSlideVerticalListener dragListener;

    /**
     * Created anew for each recommendation grid. It records touches on that grid and is used again
     * when a recommended ad is clicked.
     */
    private AdClickPositionRecorder clickRecorder;

    /**
     * Only the most recently built recommendation grid is kept here; each recommendation page
     * overwrites it.
     */
    private GridView patchGrid;

    private SwipeDismissListener tapListener;

    /**
     * Statistics ref attached to ad click reports and to galleries opened from the recommendation
     * grid.
     */
    private String ref;

    public SlideViewPagerAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void setNoLongClick(boolean noLongClick) {
        this.noLongClick = noLongClick;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager stays empty until items are supplied.
        return slideItems != null ? slideItems.size() : 0;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
        // instantiateItem returns the page view itself as the key object, so an identity check is
        // enough.
        return view == obj;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Counterpart of the addView at the end of instantiateItem.
        container.removeView((View) object);
    }

    /**
     * 对ViewPager页卡集合进行填充
     */
    @SuppressLint("WrongConstant")
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int pos) {
        // pos must be a valid index into slideItems; there is no bounds check.
        final SlideItem item = slideItems.get(pos);

        View view = LayoutInflater.from(context).inflate(R.layout.widget_slide_item, container, false);
        PhotoView img = (PhotoView) view.findViewById(R.id.slide_image);
        LottieAnimationView progressBar = (LottieAnimationView) view.findViewById(R.id.progress_lottie);
        view.setTag(R.id.slide_photo_progress_tag_key, pos);
        // Hiding the view, resetting it to 0 and showing it again starts each new page's progress
        // animation from empty.
        progressBar.setVisibility(View.GONE);
        progressBar.setProgress(0f);
        progressBar.setVisibility(View.VISIBLE);
        ((FingerDragHelper) view.findViewById(R.id.rl_photo_content)).setOnSlideVerticalListener(dragListener);
        ImageTintUtil.applyTint(img, ThemeUtil.isNightMode());

        //占位图（用于图片加载失败时）
        final ImageView defaultImage = (ImageView) view.findViewById(R.id.default_image);
        ImageTintUtil.applyTint(defaultImage, ThemeUtil.isNightMode());

        ViewStub patchStub = (ViewStub) view.findViewById(R.id.slide_patch);
        // The stub is inflated on every page, image pages included. After inflation, setVisibility
        // on the stub is forwarded to the inflated layout, which is how both branches show or hide
        // it.
        patchStub.inflate();
        if (!item.isShowRecommend()) {
            defaultImage.setTag(2);
            defaultImage.setBackgroundResource(R.drawable.default_slide);
            patchStub.setVisibility(View.GONE);
            loadImage(pos, img, defaultImage, progressBar);
        } else {
            // Recommendation pages show only the grid; the photo, placeholder and progress view
            // are all hidden.
            img.setVisibility(View.GONE);
            defaultImage.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            patchStub.setVisibility(View.VISIBLE);
            patchGrid = (GridView) view.findViewById(R.id.gv_slide_patch);
            ((FingerDragHelper) view.findViewById(R.id.rl_grid_content)).setOnSlideVerticalListener(dragListener);
            // The activity is switched to portrait only if it currently requests
            // SCREEN_ORIENTATION_USER; other requested orientations are left alone. The context
            // must be an Activity for this cast to succeed.
            if (((Activity) context).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_USER) {
                ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            ArrayList<RecommendItem> recommendList = item.getRecommendItems();
            // With a null or empty list, the grid gets no adapter and stays blank.
            if (null != recommendList && !recommendList.isEmpty()) {
                showRecommendGrid(recommendList);
            }
        }

        container.addView(view);
        return view;
    }

    @SuppressLint("WrongConstant")
    private void initScreenSize() {
        // Each dimension is measured once and then reused for the lifetime of the adapter.
        if (screenWidth == 0) {
            screenWidth = DeviceInfoUtils.getScreenWidth(IfengNewsApp.getInstance().getApplicationContext());
        }
        if (screenHeight == 0) {
            screenHeight = DeviceInfoUtils.getScreenHeight(IfengNewsApp.getInstance().getApplicationContext());
        }
    }

    public void setDragListener(FingerDragHelper.OnSlideVerticalListener dragListener) {
        this.dragListener = dragListener;
    }

    public void reset() {
    }

    public void setRef2(String ref) {
        this.ref = ref;
    }

    private void loadImage(final int pos, final PhotoView img, final ImageView defaultImage,
                           final LottieAnimationView progressBar) {
        initScreenSize();
        img.setVisibility(View.VISIBLE);
        // The placeholder is stored on the PhotoView under the default_slide id as a tag key. The
        // Glide callbacks and the show helpers read it back from there instead of holding it
        // directly.
        img.setTag(R.drawable.default_slide, defaultImage);
        final String imageUrl = slideItems.get(pos).getImage();
        // The placeholder is hidden and the photo set to INVISIBLE, which keeps its layout space,
        // while the load runs.
        if (null != img.getTag(R.drawable.default_slide)) {
            ((ImageView) img.getTag(R.drawable.default_slide)).setVisibility(View.GONE);
            img.setVisibility(View.INVISIBLE);
        }
        // Registers a per-URL progress callback. The failure path and the resource-ready paths
        // that find the tag unregister it.
        ImageLoadMonitor.register(imageUrl, percent -> onImageCallback(pos, percent));
        // Results go to the SimpleTarget below rather than straight into an ImageView, so the
        // adapter decides how each outcome is shown.
        ImageRequest request = (ImageRequest) ((GlideImageOptions.Builder) new GlideImageOptions.Builder(context, imageUrl)
                .setDiskCacheStrategy(ImageOptions.DEFAULT)
                .setSizeFromUrl(true)
                .setAnimate(true))
                .setErrorRequest(new SimpleTarget<Drawable>() {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        ImageLoadMonitor.remove(imageUrl);
                        showFallbackImage(progressBar, img);
                        AppLogger.verbose(TAG, "Glide img load fail , imageUrl: " + imageUrl);
                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource,
                                                @Nullable Transition<? super Drawable> transition) {
                        // A drawable without a positive intrinsic size is treated like a failure.
                        // For example, a drawable reporting -1 for its width ends with the
                        // placeholder shown and the photo hidden.
                        if (resource == null || resource.getIntrinsicWidth() <= 0 || resource.getIntrinsicHeight() <= 0) {
                            ImageLoadMonitor.remove(imageUrl);
                            progressBar.setVisibility(View.GONE);
                            img.setVisibility(View.GONE);
                            defaultImage.setVisibility(View.VISIBLE);
                            return;
                        }
                        if (img != null && null != img.getTag(R.drawable.default_slide)) {
                            ImageLoadMonitor.remove(imageUrl);
                            // The scale setup runs before the drawable is set, so the scale type
                            // is already in place when the image first appears.
                            showLoadedImage(resource.getIntrinsicWidth(),
                                    resource.getIntrinsicHeight(), progressBar, img, imageUrl);
                            img.setImageDrawable(resource);
                            // An animated GIF result is set to loop forever and started, unless it
                            // is already running.
                            if (resource instanceof GifDrawable) {
                                GifDrawable gifDrawable = (GifDrawable) resource;
                                if (!gifDrawable.isRunning()) {
                                    gifDrawable.setLoopCount(GifDrawable.LOOP_FOREVER);
                                    gifDrawable.start();
                                }
                            }
                            AppLogger.verbose(TAG, "Glide img load success , imageUrl: " + imageUrl);
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        if (img != null) {
                            // On clear, the placeholder replaces the old drawable so the view no
                            // longer shows a resource Glide may release.
                            img.setImageDrawable(placeholder);
                        }
                    }
                })
                .build3();
        ImageLoader.load(request);
        // The tap listener is attached only if it was set before this page was built.
        if (tapListener != null) {
            img.setOnViewTapListener(tapListener);
        }
        if (!noLongClick) {
            img.setOnLongClickListener(this);
        }
    }

    /**
     * The percent and page position are passed on unchanged.
     */
    private void onImageCallback(int pos, int percent) {
        sendHandlerMessage(percent, pos);
    }

    private void sendHandlerMessage(int progress, int pos) {
        // The message comes from the shared pool; obj holds the boxed page position.
        Message msg = Message.obtain();
        msg.arg1 = progress;
        msg.obj = pos;
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    /**
     * Picks the scale from the ratio of screen size to image size. On a 1080x1920 screen, a
     * 540x540 image gives a width scale of 2.0 and a height scale of about 3.56, so it uses
     * FIT_CENTER with ratio 2.0. A 1080x3840 image gives 1.0 and 0.5, so it uses CENTER_INSIDE
     * with ratio 1.0. URLs that GifManager reports as GIFs always use CENTER. Both branches pass
     * the width scale.
     */
    private void showLoadedImage(int actualWidth, int actualHeight,
                                 LottieAnimationView progress,
                                 PhotoView img,  String imageUrl) {
        if (progress != null) {
            progress.setProgress(1f);
            progress.setVisibility(View.GONE);
        }

        if (img != null && null != img.getTag(R.drawable.default_slide)) {
            if (actualWidth > 0 && actualHeight > 0) {
                float desiredWidthScale = screenWidth * 1.0f / actualWidth;
                float desiredHeightScale = screenHeight * 1.0f / actualHeight;
                if (GifManager.isGifPath(imageUrl)) {
                    img.setScaleType(ImageView.ScaleType.CENTER);
                } else if (desiredHeightScale > desiredWidthScale) {
                    img.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    img.setScaleRatio(false, desiredWidthScale);
                } else {
                    img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    img.setScaleRatio(true, desiredWidthScale);
                }
                ((ImageView) img.getTag(R.drawable.default_slide)).setVisibility(View.GONE);
                img.setVisibility(View.VISIBLE);
            } else {
                // Non-positive dimensions fall back to the placeholder.
                showFallbackImage(progress, img);
            }
        }
    }

    /**
     * Hides the progress view and shows the placeholder, leaving the PhotoView in whatever
     * visibility it had.
     */
    private void showFallbackImage(LottieAnimationView progress, PhotoView img) {
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }
        if (img != null && null != img.getTag(R.drawable.default_slide)) {
            ((ImageView) img.getTag(R.drawable.default_slide)).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 展示推荐宫格
     *
     * @param recommendList 推荐列表
     */
    private void showRecommendGrid(final ArrayList<RecommendItem> recommendList) {
        clickRecorder = new AdClickPositionRecorder();
        // Touch coordinates on the grid are recorded here so the ad-click path can use them
        // through the same recorder.
        clickRecorder.recordTouchXY(patchGrid);
        // The listener captures this page's list, and positions index it directly. The grid shows
        // at most the first six entries.
        patchGrid.setOnItemClickListener((parent, view, position, id) -> onRecommendItemClick(recommendList, parent, view, position, id));
        RecommendGridAdapter recommendGridAdapter = new RecommendGridAdapter(context, recommendList);
        patchGrid.setAdapter(recommendGridAdapter);
    }

    private void onRecommendItemClick(ArrayList recommendList, AdapterView<?> parent, View view, int position, long id) {
        onRecommendClick((RecommendItem) recommendList.get(position), position);
    }

    public void setSlideItems(ArrayList<SlideItem> slideItems) {

        // A null argument is ignored and the previous list kept. The caller must still notify the
        // pager of changes.
        if (slideItems != null) {
            this.slideItems = slideItems;
        }
    }

    private void onRecommendClick(final RecommendItem recommend, int index) {
        String type = recommend.getType();
        Extension ext;

        // Ad path: the type must equal "advert" after trimming, and the item must have a link. The
        // return at the end keeps ad clicks from also opening a gallery.
        if (!TextUtils.isEmpty(type) && "advert".equals(type.trim())
                && (ext = recommend.getLink()) != null) {
            clickRecorder.parseAdExtension(ext);
            // The ad click is reported first, with the ref set via setRef2, before any navigation.
            ChannelItemRenderUtil.reportAdClick(recommend.getAsync_click(), ext, recommend.getAdId(),
                    recommend.getPid(), null, ref);
            String url = recommend.getAdUrl();
            Uri uri = Uri.parse(url);
            // For the browser scheme, the URL after processing by the click recorder is opened
            // with ACTION_VIEW, plus channel and statistics extras. Other ad URLs go through
            // LinkRouter, carrying the recommendation's title.
            if ("browser".equals(uri.getScheme())) {
                Intent intent = new Intent();
                intent.putExtra("extra.com.ifeng.news2.channel", channel);
                PageStatisticBean pageStatisticBean = new PageStatisticBean();
                pageStatisticBean.setRef(StatisticUtil.StatisticPageType.noid.toString());
                intent.putExtra("action.com.ifeng.new2.page.statistic.bean", pageStatisticBean);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(clickRecorder.parseAdUrl(url)));
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            } else {
                ext.setTitle(recommend.getTitle());
                ext.getPageStatisticBean().setRef(StatisticUtil.StatisticPageType.noid.toString());
                LinkRouter.openExtensionWithBundle(context, ext, null);
            }
            return;
        }

        // Non-ad items open another gallery. The channel, item type and links URL go in the
        // bundle, and the statistics bean gets ref, rnum (derived from the zero-based grid index),
        // payload, simid, recommendation token and tag.
        ext = new Extension();
        ext.setType("slide");
        final Bundle bundle = new Bundle();
        bundle.putParcelable("extra.com.ifeng.news2.channel", channel);
        bundle.putString("extra.com.ifeng.news2.article_type", recommend.getType());
        bundle.putString("extra.com.ifeng.news2.url", recommend.getLinks());
        PageStatisticBean pageStatisticBean = ext.getPageStatisticBean();
        pageStatisticBean.setRef(ref);
        pageStatisticBean.setRnum(String.valueOf(ChannelItemRenderUtil.computeRnum(index)));
        pageStatisticBean.setPayload(recommend.getPayload());
        pageStatisticBean.setSimid(recommend.getSimid());
        pageStatisticBean.setRecomToken(recommend.getRecomToken());
        pageStatisticBean.setTag(StatisticUtil.TagId.t12.toString());
        LinkRouter.startExtension(context, ext, 1, null, 0, bundle,
                Intent.FLAG_ACTIVITY_SINGLE_TOP, null);
    }

    @Override
    public boolean onLongClick(View v) {
        // The instrumentation enter and exit calls bracket the handler.
        NBSActionInstrumentation.onLongClickEventEnter(v, this);
        showSaveImageDialog();
        NBSActionInstrumentation.onLongClickEventExit();
        // Returning true consumes the long press, so no other long-click handling runs.
        return true;
    }

    private void showSaveImageDialog() {
        // The dialog offers "保存图片" (save image) and "取消" (cancel); only the confirm button leads
        // to a download.
        DialogHelper.createSlideSaveDialog(context, "保存图片", "取消",
                (dialogInterface, i) -> onSaveConfirm(dialogInterface, i),
                (dialogInterface, i) -> onSaveCancel(dialogInterface, i),
                true);
    }

    private static void onSaveCancel(DialogInterface dialogInterface, int i) {

    }

    private void onSaveConfirm(DialogInterface dialogInterface, int which) {
        // From Android M, storage access goes through the runtime permission check first; older
        // versions download directly. Only SlideActivity and DetailPopupLightbox hosts can
        // download; other contexts do nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkStoragePermission();
        } else {
            if (context instanceof SlideActivity) {
                ((SlideActivity) context).downloadImage();
            } else if (context instanceof DetailPopupLightbox) {
                ((DetailPopupLightbox) context).downloadImage();
            }
        }
    }

    public void setTapListener(SwipeDismissListener tapListener) {
        this.tapListener = tapListener;
    }

    private void checkStoragePermission() {
        if (context instanceof BaseFragmentActivity) {
            // The download starts only when checkPermissions returns true. If it does not, or the
            // context is not a BaseFragmentActivity, nothing happens here.
            if (((BaseFragmentActivity) context).getHelper().checkPermissions(124, true, 2,
                    new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"})) {
                if (context instanceof SlideActivity) {
                    ((SlideActivity) context).downloadImage();
                } else if (context instanceof DetailPopupLightbox) {
                    ((DetailPopupLightbox) context).downloadImage();
                }
            }
        }
    }

    /**
     * Adapter for the recommendation grid.
     */
    class RecommendGridAdapter extends BaseAdapter {

        private Context context;
        private ArrayList<RecommendItem> items;

        RecommendGridAdapter(Context context, ArrayList<RecommendItem> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            // Shows at most six cells: 9 items give 6 cells, and 4 items give 4.
            return items.size() <= 6 ? items.size() : 6;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the item. The click handler reads the
            // recommendation list directly, so it does not depend on this.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new cell is inflated on every call; convertView is not reused.
            ViewGroup layout = (ViewGroup) LayoutInflater.from(context).
                    inflate(R.layout.slide_patch_gv_item, null);
            GalleryListRecyclingImageView imageView = layout.
                    findViewById(R.id.glriv_slide_patch_item);
            TextView titleView = layout.findViewById(R.id.tv_slide_patch_item_title);
            TextView spreadView = layout.findViewById(R.id.tv_slide_patch_item_spread);
            RecommendItem item = items.get(position);
            titleView.setText(item.getTitle());
            ImageTintUtil.applyTint(imageView, ThemeUtil.isNightMode());
            // Thumbnails load with the outer adapter's context.
            ImageRequest request = new ImageRequest.Builder(SlideViewPagerAdapter.this.context,
                    item.getThumbnail()).setImageView(imageView).build();
            ImageLoader.load(request);
            // Only items whose type is exactly "advert" (compared without trimming here) show the
            // hot label from their icon; other items hide it.
            if ("advert".equals(item.getType())) {
                ChannelItemRenderUtil.setHotLabelIcon(spreadView, item.getIcon());
            } else {
                spreadView.setVisibility(View.GONE);
            }
            return layout;
        }
    }
}
