/*
 * Chooses, for one gallery view or a list of them, between a crop entry and a plain url, and
 * reports whether a channel item has a thumbnail and may be cropped. Every crop path needs the
 * shared cropEnabled flag, and the two setters also need the caller's useApi flag; otherwise plain
 * urls are shown.
 */
package unnamed;

import android.text.TextUtils;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ImageCropInfo;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;

import java.util.ArrayList;
import java.util.List;

public class ImageCropHelper {
    /**
     * Static and writable, and ImageLoader.load reads it too, so clearing it turns off crop
     * handling there as well.
     */
    public static boolean cropEnabled = true;

    /**
     * 加载单个图片
     */
    public static void setImageWithCrop(GalleryListRecyclingImageView view, List<ImageCropInfo> cropList, String defaultUrl, boolean useApi) {
        if (view == null) {
            return;
        }
        // Only the first crop entry is considered; if it is null or has an empty url, the view
        // falls back to defaultUrl.
        if (cropEnabled && useApi && EmptyUtils.isNotEmpty(cropList)) {
            ImageCropInfo cropInfo = cropList.get(0);
            if (cropInfo != null && !TextUtils.isEmpty(cropInfo.getUrl())) {
                view.setImageCropInfo(cropInfo);
                return;
            }
        }
        view.setImageUrl(defaultUrl);
    }

    public static void setImagesWithCrop(List<GalleryListRecyclingImageView> views, List<ImageCropInfo> cropList, ArrayList<String> defaultList, boolean useApi) {
        if (EmptyUtils.isEmpty(views)) {
            return;
        }
        final int size = views.size();
        // Views and crop entries pair by index, and views past the end of the crop list get a null
        // url: three views with two entries leave the third with setImageUrl(null).
        if (cropEnabled && useApi && EmptyUtils.isNotEmpty(cropList)) {
            for (int i = 0; i < size; i++) {
                GalleryListRecyclingImageView view = views.get(i);
                if (view == null) {
                    continue;
                }
                if (i >= cropList.size()) {
                    view.setImageUrl(null);
                } else {
                    view.setImageCropInfo(cropList.get(i));
                }
            }
        } else {
            for (int i = 0; i < size; i++) {
                GalleryListRecyclingImageView view = views.get(i);
                if (view == null) {
                    continue;
                }
                // Default urls pair by index in the same way; a null or short list gives the
                // remaining views a null url.
                if (defaultList == null || i >= defaultList.size()) {
                    view.setImageUrl(null);
                } else {
                    view.setImageUrl(defaultList.get(i));
                }
            }
        }
    }

    /**
     * 是否有缩略图标识
     */
    public static boolean hasThumbnail(ChannelItemBean bean) {
        if (bean == null) {
            return false;
        }
        if (isCroppable(bean)) {
            List<ImageCropInfo> cropList = bean.getImageList();
            if (EmptyUtils.isNotEmpty(cropList)) {
                ImageCropInfo cropInfo = cropList.get(0);
                if (cropInfo != null && !TextUtils.isEmpty(cropInfo.getUrl())) {
                    return true;
                }
            }
        }
        // Reached when the item is not croppable or its first crop entry has no url, so the plain
        // thumbnail string decides.
        return !TextUtils.isEmpty(bean.getThumbnail());
    }

    /**
     * 是否支持裁剪
     */
    public static boolean isCroppable(ChannelItemBean bean) {
        // Ads, whether flagged or typed "advert", are never croppable.
        return cropEnabled && bean != null && !(bean.isAd() || TextUtils.equals(bean.getType(), "advert"));
    }
}
