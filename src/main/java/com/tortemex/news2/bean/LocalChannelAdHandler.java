/*
 * Renders a local channel's ad row into a placeholder view holder. renderConvertView stops on a
 * data error, null data or an empty ad list. Otherwise it sets the item click to report ad
 * behaviour, turns off horizontal divider lines, and reuses the holder's adapter if it is already
 * a LocalAdHeaderAdapter, installing a new one if not. It then hands the ad list to that adapter.
 */
package com.tortemex.news2.bean;

import android.view.View;

import com.tortemex.news2.R;
import com.tortemex.news2.channel.holder.ChannelPlaceHolderViewHolder;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.plutus.core.model.bean.PlutusBean;

import java.util.List;

import unnamed.BaseItemTypeHandler;
import unnamed.HeaderAdapter;
import unnamed.ListUtils;
import unnamed.LocalAdHeaderAdapter;
import unnamed.LocalChannelAdUtils;

public class LocalChannelAdHandler extends BaseItemTypeHandler<ChannelPlaceHolderViewHolder, ItemData<LocalChannelAdData>> {

    @Override
    public void renderConvertView() {
        if (isDataError()) {
            return;
        }

        LocalChannelAdData data = itemDataWrapper.getData();
        if (data == null) {
            return;
        }
        List<PlutusBean> plutusBeanList = data.getPlutusBean();
        if (ListUtils.isEmpty(plutusBeanList)) {
            return;
        }
        // The click handler passes the clicked position and type, together with this row's channel
        // and ad recorder, to the reporting utility.
        holder.placeHolderView.setOnItemClick((pos, v, type) -> {
            LocalChannelAdUtils.onItemClick(context, channel, pos, type, adRecorder); // 广告行为上报
        });
        holder.placeHolderView.setIsDrawHorizontalLine(false);//不画横向的线
        HeaderAdapter adapter = holder.placeHolderView.getAdapter();
        if (!(adapter instanceof LocalAdHeaderAdapter)) {
            // The channel id is used, or an empty string when no channel is set. An existing
            // adapter of the right type is kept across rebinds.
            adapter = new LocalAdHeaderAdapter(context, channel != null ? channel.getId() : "");
            holder.placeHolderView.setAdapter(adapter);
        }
        LocalChannelAdUtils.setAdapterData(plutusBeanList, adapter);
    }

    @Override
    public ChannelPlaceHolderViewHolder getViewHolderClass(View itemView) {
        return new ChannelPlaceHolderViewHolder(itemView);
    }

    @Override
    public int getResourceLayoutId() {
        return R.layout.item_channel_placeholder;
    }
}
