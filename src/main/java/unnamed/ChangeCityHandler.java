package unnamed;

import android.os.Bundle;
import android.view.View;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.fragment.LocalChannelFragment;

/** The local channel's "change city" in its slide header: opens the province switch for the channel. */
public class ChangeCityHandler implements View.OnClickListener {
    private final LocalChannelFragment fragment;

    public ChangeCityHandler(LocalChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Channel channel = (Channel) fragment.getArguments().get("extra.com.ifeng.news.channel");
        if (channel == null) {
            return;
        }
        Extension extension = new Extension();
        extension.setType("province_switch");
        extension.getPageStatisticBean().setRef(channel.getId());
        Bundle bundle = new Bundle();
        bundle.putString("extra.com.ifeng.news2.switched_city_action", ChannelFragmentFactory.getLocalChannelActionId(channel));
        bundle.putString("extra.com.ifeng.news2.switched_city_name", channel.getChoicename());
        bundle.putParcelable("extra.com.ifeng.news2.channel", channel);
        LinkRouter.openExtensionInChannelWithBundle(fragment.getActivity(), extension, 1, null, bundle);
    }
}
