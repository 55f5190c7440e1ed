/*
 * Turns one ad material record into a feed item bean flagged as an ad, copying its text, images,
 * tracking URLs and ids and building the link Extension that routes a tap. The link type comes
 * from the ad action type. The extra fields set at the end depend on the show type: photos get a
 * slide style, video gets playback fields, and app gets a description.
 */
package unnamed;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelStyle;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.plutus.core.model.bean.AdMaterial;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.util.list_ads.ChannelListAdsUtils;

import java.util.ArrayList;
import java.util.Collections;

public class AdConverter {

    /**
     * Returns null only for a null material, and expects a non-null ad action because
     * getAdAction() is read without a check on every path.
     */
    public static ChannelItemBean toChannelItem(AdMaterial adMaterial) {
        if (adMaterial == null) {
            return null;
        }
        ChannelItemBean item = new ChannelItemBean();
        item.setAd(true);

        Extension extension = new Extension();

        String adsType = "";
        if ("slide".equals(adMaterial.getAdAction().getType())) {
            adsType = adMaterial.getAdAction().getType();
            extension.setUrl(adMaterial.getAdAction().getUrl());
        } else if (StatisticUtil.ArticleType.NEWH5ZIP.getAbbreviation().equals(adMaterial.getAdAction().getType())) {
            adsType = StatisticUtil.ArticleType.NEWH5ZIP.getAbbreviation();
            extension.setUrl(adMaterial.getAdAction().getUrl());
        } else {
            adsType = "ad";
            extension.setUrl(adMaterial.getAdAction().getType() + "://" + adMaterial.getAdAction().getUrl());
            extension.setDplUrl(adMaterial.getAdAction().getDpl_url());
        }
        extension.setType(adsType);
        extension.setTitle(adMaterial.getText());
        extension.setAsync_click(adMaterial.getAdAction().getAsync_click());
        extension.setAsync_download(adMaterial.getAdAction().getAsync_download());
        // The check reads the half-built extension, so its type, url and async fields must be set
        // before this call; the result picks which completed-download URL is copied.
        if (new AdDownloadManager().isTencentDownload(extension)) {
            extension.setAsync_downloadCompletedurl(adMaterial.getAdAction().getAsync_downloadCompletedurl());
        } else {
            extension.setAsync_downloadCompletedurl(adMaterial.getAdAction().getDownloadCompletedurl());
        }

        item.setLink(extension);
        item.setTitle(adMaterial.getText());
        item.setThumbnail(adMaterial.getImageURL());
        item.setDocumentId(adMaterial.getAdAction().getType() + "://" + adMaterial.getAdAction().getUrl());
        item.setType("ad");
        item.setPvurls(adMaterial.getAdAction().getPvurl());
        item.setAdId(adMaterial.getAdId());
        item.setPid(adMaterial.getPid());
        item.setAppDownloadUrl(adMaterial.getAdAction().getLoadingurl());
        item.setDownloadCompletedurl(adMaterial.getAdAction().getDownloadCompletedurl());
        item.setWeight(adMaterial.getWeight());
        item.setAdvShowType(adMaterial.getAdvShowType());
        item.setSource(adMaterial.getSource());
        item.setIcon(adMaterial.getIcon());
        item.setAsync_click(adMaterial.getAdAction().getAsync_click());
        item.setAsync_download(adMaterial.getAdAction().getAsync_download());
        // Only ever sets the flag to true; otherwise the bean keeps its default.
        if (adMaterial.isNeedGetMoreAd()) {
            item.setNeedMoreAd(true);
        }
        // The show type is compared with the enum constants' toString; an unknown or null show
        // type adds no extra fields.
        if (ChannelListAdsUtils.AdShowType.photos.toString().equals(adMaterial.getAdvShowType())) {
            ArrayList<String> photos = new ArrayList<>();
            // Copies the photo array into a list that becomes the slide style's images.
            Collections.addAll(photos, adMaterial.getPhotos());
            ChannelStyle channelStyle = new ChannelStyle();
            channelStyle.setType("slide");
            channelStyle.setImages(photos);
            item.setStyle(channelStyle);
        } else if (ChannelListAdsUtils.AdShowType.video.toString().equals(adMaterial.getAdvShowType())) {
            item.setAdVideoUrl(adMaterial.getAdConditions().getVideoUrl());
            // For video ads the action URL doubles as the video statistics URL, while the video
            // URL and length come from the ad conditions.
            item.setVideoStatisticUrl(adMaterial.getAdAction().getUrl());
            item.setVideoAdLength(adMaterial.getAdConditions().getVideotime());
            item.setVideoAdCheckDetailUrl(adMaterial.getVideoAdCheckDetailUrl());
        } else if (ChannelListAdsUtils.AdShowType.app.toString().equals(adMaterial.getAdvShowType())) {
            item.setAppSource(adMaterial.getAppAdvDescription());
        }
        return item;
    }
}
