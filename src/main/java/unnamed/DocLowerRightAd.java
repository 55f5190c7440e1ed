/*
 * Shows an image ad in the lower-right corner of an article page from the body's ad data,
 * inflating its layout inside the given container. The image loads through Glide with a listener
 * that hides the ad on failure and reveals the close button once the image is ready. A tap opens
 * the ad link and reports the click, while the close button only hides the view. Exposure goes
 * either to AdManager.recordShow or to the exposure reporter depending on bySite, and
 * hideLowerRightAd clears the image and hides the view.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.tortemex.news2.advertise.AdClickPositionRecorder;
import com.tortemex.news2.bean.DocBody;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.calrebex.news.R;

/**
 * 内容页右下角图片广告
 */

public class DocLowerRightAd {
    private View container, lowerRightView;
    private ImageView adImage;

    /**
     * Constructor
     * @param container rootView
     */
    public DocLowerRightAd(View container) {
        this.container = container;
    }

    public void showLowerRightAd(DocBody docBody, boolean bySite, String statisticSource) {
        // A missing container, body, ad data, lower-right item or thumbnail returns silently, so
        // nothing is shown and no exposure is recorded.
        if (container == null || docBody == null || docBody.getAdData() == null) {
            return;
        }
        final ChannelItemBean adLowerRight = docBody.getAdData().getLowerRight();
        if (adLowerRight == null || TextUtils.isEmpty(adLowerRight.getThumbnail())) {
            return;
        }

        lowerRightView = ViewUtils.findOrInflateView(container, R.id.vs_detail_lower_right_img_ad, R.id.detail_lower_right_img_ad);
        if (null == lowerRightView) {
            return;
        }
        lowerRightView.setVisibility(View.VISIBLE);

        adImage = lowerRightView.findViewById(R.id.img_ads_detail);
        final ImageView closeImageView = lowerRightView.findViewById(R.id.img_close_ads);

        // The close button stays hidden until onResourceReady runs, so a failed load never shows
        // it, and onLoadFailed hides the whole ad view.
        ImageLoader.load((ImageRequest) ((GlideImageRequest.Builder) new GlideImageRequest.Builder(container.getContext(), adLowerRight.getThumbnail())
                .setDiskCacheStrategy(CacheDiskStrategy.AUTOMATIC)
                .setImageView(adImage))
                .setThumbnail(new ImageLoadListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, ImageTarget2<Drawable> target, boolean isFirstResource) {
                        lowerRightView.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, ImageTarget2<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        //图片加载成功后显示close按钮
                        closeImageView.setVisibility(View.VISIBLE);
                        return false;
                    }
                })
                .build3());

        AdClickPositionRecorder recorder = new AdClickPositionRecorder();
        recorder.recordTouchXY(lowerRightView);
        // The link is parsed once here at bind time, before any click, so onAdClick reads the
        // already parsed link.
        recorder.parseLinkForChannelItemBean(adLowerRight);
        lowerRightView.setOnClickListener(view -> onAdClick(adLowerRight, statisticSource, view));

        // close按钮添加点击事件
        closeImageView.setOnClickListener(view -> onCloseAd(view));

        // With bySite only the pid is recorded with AdManager. Otherwise the exposure report also
        // carries the ad id, pv URLs, show type and statistics source.
        if (bySite) {
            AdManager.getInstance().recordShow(adLowerRight.getPid());
        } else {
            AdExposureReporter.reportExposureWithTime(adLowerRight.getAdId(), adLowerRight.getPid(), adLowerRight.getPvurls(), null,
                    AdShowTypeUtil.getPicShowType(adLowerRight), statisticSource);
        }
    }

    private void onAdClick(ChannelItemBean adLowerRight, String statisticSource, View view) {
        LinkRouter.openExtension(lowerRightView.getContext(), adLowerRight.getLink());
        ChannelItemRenderUtil.reportAdClick(adLowerRight.getAsync_click(), adLowerRight.getLink(), adLowerRight.getAdId(), adLowerRight.getPid(), AdShowTypeUtil.getPicShowType(adLowerRight), statisticSource);
    }

    private void onCloseAd(View view) {
        lowerRightView.setVisibility(View.GONE);
    }

    /**
     * Both fields are set only by showLowerRightAd, so this does nothing if the ad was never
     * shown.
     */
    public void hideLowerRightAd() {
        // 清除广告图片并隐藏
        if (lowerRightView != null && adImage != null) {
            ImageLoader.clearView(adImage.getContext(), adImage);
            adImage.setImageDrawable(null);
            lowerRightView.setVisibility(View.GONE);
        }
    }
}
