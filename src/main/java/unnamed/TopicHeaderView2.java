/*
 * Builds and fills the header view of a topic page. The constructor inflates the layout and caches
 * its child views. bindData then shows either the big-image layout, with or without a slide strip,
 * or the compact banner layout, whose height loadBanner derives from screen width. The noBanner
 * flag set along the way drives the compact gradient and is exposed through isNoBanner.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.new_topic.NewTopicMeta;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.view.TopicSlideView;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.calrebex.news.R;

public class TopicHeaderView2 {

    private View rootView;

    private RelativeLayout noImageLayout;
    private GalleryListRecyclingImageView bannerImage;
    private View bannerGradient;
    // 大图头部布局
    private RelativeLayout bigImageLayout;
    private GalleryListRecyclingImageView bigBannerImage;
    private View bigBannerGradient;
    // 大图底部角标view
    private View bigBottomCorner;
    private TopicSlideView slideView;

    private boolean noBanner;

    public TopicHeaderView2(Context context) {
        // With a null context, rootView and all child views stay null; bindData then returns at
        // once and getRootView returns null.
        if (context == null) return;
        // Inflated without a parent, so the caller must attach the returned view.
        rootView = LayoutInflater.from(context).inflate(R.layout.item_topic_head_info, null);
        bindViews(rootView);
    }

    private void bindViews(View view) {
        noImageLayout = view.findViewById(R.id.topic_header_no_image_or_small_image_layout);
        bannerImage = view.findViewById(R.id.topic_head_bannner);
        bannerGradient = view.findViewById(R.id.topic_head_bannner_gradient_all_size);
        ImageTintUtil.applyTint(bannerImage);
        // 头图大图
        bigImageLayout = view.findViewById(R.id.new_topic_big_img_header_layout);
        bigBannerImage = view.findViewById(R.id.new_topic_big_img_head_banner);
        bigBannerGradient = view.findViewById(R.id.new_topic_big_img_head_banner_gradient);
        bigBottomCorner = view.findViewById(R.id.new_topic_big_img_header_bottom_corner_view);
        slideView = view.findViewById(R.id.new_topic_bigimg_header_slide_view);
        ImageTintUtil.applyTint(bigBannerImage);
    }

    public void bindData(NewTopicMeta topicMeta, ChannelItemBean itemBean, Channel mChannel) {
        if (topicMeta == null || rootView == null) {
            return;
        }
        // 首先判断是否显示大图
        if (ViewUtils.isBigBannerVisible(topicMeta)) {
            // The big-image path never calls loadBanner, so the compact gradient keeps whatever
            // state it had.
            noBanner = false;
            // 大图布局
            noImageLayout.setVisibility(View.GONE);
            bigImageLayout.setVisibility(View.VISIBLE);
            // 显示切片
            if (topicMeta.getSlide() != null && topicMeta.getSlide().size() > 0) {
                bigBannerGradient.setVisibility(View.VISIBLE);
                bigBottomCorner.setVisibility(View.GONE);
                slideView.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParamsDefault = (RelativeLayout.LayoutParams) bigBannerImage.getLayoutParams();
                layoutParamsDefault.height = DensityUtil.dp2px(360.0f);
                ImageRequest imageRequestDef = new ImageRequest.Builder(bigBannerImage.getContext(), topicMeta.getBannerImg())
                        .setImageView(bigBannerImage).setPlaceholder(R.drawable.bigimg_default).setErrorResId(R.drawable.bigimg_default).build();
                ImageLoader.load(imageRequestDef);
                bigBannerImage.setLayoutParams(layoutParamsDefault);
                slideView.setData(topicMeta.getSlide(), topicMeta.getStaticId(), mChannel, "0");
            } else {
                // 不显示切片
                bigBannerGradient.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bigBannerImage.getLayoutParams();
                layoutParams.height = DensityUtil.dp2px(313.0f);
                bigBannerImage.setLayoutParams(layoutParams);
                loadCroppedBanner(bigBannerImage.getContext(), bigBannerImage, topicMeta.getBannerImg(),626);
                bigBottomCorner.setVisibility(View.VISIBLE);
                slideView.setVisibility(View.GONE);
            }
        } else {
            // 不显示大图
            noImageLayout.setVisibility(View.VISIBLE);
            bigImageLayout.setVisibility(View.GONE);
            String bannerImg = topicMeta.getNewBannerImg();
            // A non-empty item thumbnail takes precedence over the topic's banner image.
            if (itemBean != null && !TextUtils.isEmpty(itemBean.getThumbnail())) {
                bannerImg = itemBean.getThumbnail();
            }
            loadBanner(bannerImg);
        }
    }

    private void loadCroppedBanner(Context context, final ImageView imageView, String url, final int cutHeight) {
        // With no url nothing is loaded and the view keeps its previous image.
        if (imageView == null || TextUtils.isEmpty(url)) return;
        ImageLoader.loadBitmap(context, url, R.drawable.channel_list_new_default_normal,
                R.drawable.channel_list_new_default_normal, Integer.MIN_VALUE, Integer.MIN_VALUE, new ImageLoader.BitmapCallback() {
                    @Override
                    public void onLoaded(Bitmap bitmap) {

                        int oldWidth = bitmap.getWidth();
                        int oldHeight = bitmap.getHeight();
                        int height = oldHeight;
                        // Only the top rows are kept: a 1080 x 900 bitmap with cutHeight 626
                        // becomes 1080 x 626, while a 1080 x 500 one keeps its full height.
                        if (oldHeight >= cutHeight) {
                            height = cutHeight;
                        }
                        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, oldWidth, height);
                        imageView.setImageBitmap(newBitmap);
                    }
                });
    }

    private void loadBanner(String bannerUrl) {
        if (rootView == null || bannerImage == null) return;
        // noBanner is true for a null or empty url.
        noBanner = TextUtils.isEmpty(bannerUrl);
        float bannerHeightPercent = 0.309f;
        if (DeviceInfoUtils.hasNotch(rootView.getContext())) {
            bannerHeightPercent = 0.373f;
        }
        // Height is a share of screen width: at 1080 px wide it is 333 px normally, 402 px on a
        // notched device, and 138 px with no image before the 5 dp inset is subtracted.
        float percent = noBanner ? 0.128f : bannerHeightPercent;
        int width = DensityUtil.getScreenWidth(rootView.getContext());
        int height = (int) (width * percent);
        if (noBanner) { //没有图片时，往内缩5Dp
            int mCutHeight = DeviceInfoUtils.dpToPx(rootView.getContext(), 5f);
            height = height - mCutHeight;
        }

        ViewGroup.LayoutParams params = bannerImage.getLayoutParams();
        // The same computed width and height size the view here and serve as the request's
        // override size below.
        params.height = height;
        bannerImage.setLayoutParams(params);

        if (noBanner) {
            // A transparent resource clears any image left from an earlier bind.
            bannerImage.setImageResource(R.color.transparent);
        } else {
            ImageRequest request = new GlideImageOptions.Builder(bannerImage.getContext(), bannerUrl)
                    .setOverrideSize(width, height)
                    .setImageView(bannerImage)
                    .build();
            ImageLoader.load(request);
        }
        // Called last so the gradient reflects the noBanner value just computed.
        updateGradient();

    }

    private void updateGradient() {
        // Only the compact layout's gradient is toggled here.
        if (isNoBanner()) {
            bannerGradient.setVisibility(View.GONE);
        } else {
            bannerGradient.setVisibility(View.VISIBLE);
        }
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * False initially, after a big-image bind and after a compact bind with an image; true only
     * after a compact bind with no url.
     */
    public boolean isNoBanner() {
        return noBanner;
    }
}
