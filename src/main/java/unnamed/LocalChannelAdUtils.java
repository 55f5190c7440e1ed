package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.tortemex.news2.advertise.AdClickPositionRecorder;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.header.IfengPlaceholderView;
import com.tortemex.news2.plutus.core.model.bean.AdMaterial;
import com.tortemex.news2.plutus.core.model.bean.PlutusBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad row of a local channel: fills its header adapter with the ads of the plutus beans and
 * handles a tap on one of them (click report, app download or the ad page).
 */
public class LocalChannelAdUtils {

    public static void setAdapterData(List<PlutusBean> plutusBeans, HeaderAdapter adapter) {
        if (!(adapter instanceof LocalAdHeaderAdapter)) {
            return;
        }
        List<AdMaterial> ads = new ArrayList<>();
        for (PlutusBean bean : plutusBeans) {
            if (bean != null && bean.getAdMaterials() != null) {
                for (Object material : bean.getAdMaterials()) {
                    ads.add((AdMaterial) material);
                }
            }
        }
        ((LocalAdHeaderAdapter) adapter).setAds(ads);
        adapter.notifyCallback();
    }

    /**
     * Reports the click and tries an app download first; only when none starts does the ad URL
     * open in the web page. Taps beyond the ad list are ignored.
     */
    public static void onItemClick(Context context, Channel channel, int position, ViewGroup parent,
                                   AdClickPositionRecorder recorder) {
        if (!(parent instanceof IfengPlaceholderView)) {
            return;
        }
        HeaderAdapter adapter = ((IfengPlaceholderView) parent).getAdapter();
        if (!(adapter instanceof LocalAdHeaderAdapter)) {
            return;
        }
        List<AdMaterial> ads = ((LocalAdHeaderAdapter) adapter).getAds();
        if (ads == null || position < 0 || position >= ads.size()) {
            return;
        }
        AdMaterial adMaterial = ads.get(position);
        String channelId = channel != null ? channel.getId() : "";
        ChannelItemBean itemBean = AdConverter.toChannelItem(adMaterial);
        ChannelItemRenderUtil.reportAdClick(adMaterial.getAdAction().getAsync_click(), null, adMaterial.getAdId(),
                adMaterial.getPid(), null, channelId);
        if (itemBean != null && new AdDownloadManager().startAdDownload(context, itemBean.getLink())) {
            return;
        }
        Extension extension = new Extension();
        extension.setType("web");
        extension.setAdClickPositionRecorder(recorder);
        extension.getPageStatisticBean().setRef(channelId);
        Bundle extraData = new Bundle();
        extraData.putString("URL", adMaterial.getAdAction().getUrl());
        extraData.putBoolean("GEO_ENABLED", true);
        extraData.putBoolean("extra.com.ifeng.extra_url_isad", true);
        LinkRouter.openExtensionInChannelWithBundle(context, extension, 1, channel, extraData);
    }
}
