/*
 * Binds a placeholder layout for an advert slot and, when the item is enabled, reports an ad
 * exposure for it. No views are filled; the only work is the exposure report in onPrepare.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import android.text.TextUtils;
import android.view.View;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.ErrorAdViewHolder;
import com.tortemex.news2.util.StatisticUtil;
import com.calrebex.news.R;

public class ErrorAdBinder extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> {

    @Override
    public BaseChannelViewHolder createHolder(View itemView) {
        return findHeaderLayout(itemView);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.null_advert_layout;
    }

    public ErrorAdViewHolder findHeaderLayout(View view) {
        return new ErrorAdViewHolder(view);
    }

    @Override
    protected void bindViews() {
        if (isDataInvalid()) {
            return;
        }
        final ChannelItemBean item = data.getData();
        if (item == null) {
            return;
        }

        // Exposure is reported only for enabled items, so disabled ones bind silently.
        if (isEnabled()) {
            onPrepare(item, channel);
        }
    }

    @Override
    public void onPrepare(Object data, Channel channel) {
        // The base class prepares first; the ad report runs afterwards.
        super.onPrepare(data, channel);
        // Converts the untyped data; anything that is not a channel item stops here.
        final ChannelItemBean item = ModuleDataUtils.toChannelItemBean(data);
        if (item == null) {
            return;
        }
        // Comparing from the constant side means a null type simply fails the check. An exposure
        // is sent only for advert-typed items with a non-empty pid.
        if (StatisticUtil.ArticleType.ADVERT.getAbbreviation().equals(item.getType())) {
            if (!TextUtils.isEmpty(item.getPid())) {
                AdExposureReporter.reportAdShowInChannel(item.getPid(), IfengNewsApp.getInstance(), channel, InfoFlowManager.getPicShowType(item));
            }
        }
    }
}
