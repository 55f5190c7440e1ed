/*
 * Handles a tap on a carousel ad in the local channel. The tapped position picks an ad from the
 * list given at construction. The click is reported, then the ad's URL opens as a web extension
 * inside the fragment's channel, taken from the fragment's arguments.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.header.IfengPlaceholderView;
import com.tortemex.news2.fragment.LocalChannelFragment;
import com.tortemex.news2.plutus.core.model.bean.AdMaterial;

import java.util.List;

/** A tap on one of the local channel's carousel ads: reports the click and opens the ad's page. */
public class PlaceholderItemClickListener implements IfengPlaceholderView.OnItemClickListener {
    private final LocalChannelFragment fragment;
    private final List<AdMaterial> materials;

    public PlaceholderItemClickListener(LocalChannelFragment fragment, List<AdMaterial> materials) {
        this.fragment = fragment;
        this.materials = materials;
    }

    @Override
    public void onItemClick(int position, View view, ViewGroup parent) {
        // A position outside the list does nothing: for a list of three ads, position 3 sends no
        // report and opens no page.
        if (position < 0 || position >= materials.size()) {
            return;
        }
        AdMaterial ad = materials.get(position);
        Channel channel = (Channel) fragment.getArguments().get("extra.com.ifeng.news.channel");
        AdExposureReporter.reportAdClick(ad.getAdId(), ad.getPid(), ad.getAdAction().getAsync_click());
        Extension extension = new Extension();
        extension.setType("web");
        Bundle bundle = new Bundle();
        bundle.putString("URL", ad.getAdAction().getUrl());
        // Flags the opened URL as an ad for the page that reads this bundle.
        bundle.putBoolean("extra.com.ifeng.extra_url_isad", true);
        LinkRouter.openExtensionInChannelWithBundle(fragment.getActivity(), extension, 1, channel, bundle);
    }
}
