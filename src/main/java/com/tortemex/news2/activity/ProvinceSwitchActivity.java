/*
 * Builds a plain list screen for the channel passed in the intent, fetches the provinces offered
 * for it, and on a tap writes the chosen province onto that channel and closes. onCreate sets up
 * the list and starts the fetch only when a channel arrived. loadComplete fills the provinces list
 * and the adapter's names in the same loop, so a row's position indexes both. pick hands the
 * channel and province to ChannelFragmentFactory, then records the channel's kind in AppSettings.
 */
package com.tortemex.news2.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jaltavia.app.BaseFragmentActivity;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.IfengProvince;
import com.tortemex.news2.bean.ProvinceList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppSettings;
import unnamed.BeanLoadListener;
import unnamed.BeanLoadTask;
import unnamed.ChannelFragmentFactory;
import unnamed.DeviceUtil;
import unnamed.ResponseParsers;

/**
 * The province picker of a regional channel (link type "province_switch", extra
 * "extra.com.ifeng.news2.channel"): lists the provinces the server offers for the channel and moves
 * the channel to the one picked. The kind of channel switched (1 local, 2 auto, 3 house) is kept in
 * "back_from_switch_adtivity" for LocationCityManager.
 */
public class ProvinceSwitchActivity extends BaseFragmentActivity {

    private Channel channel;
    /**
     * Kept parallel to the adapter's names: row n shows provinces.get(n).getName(), and both lists
     * only grow, side by side.
     */
    private final List<IfengProvince> provinces = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        channel = getIntent().getParcelableExtra("extra.com.ifeng.news2.channel");
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> pick(provinces.get(position)));
        setContentView(listView);
        // Without a channel the list stays empty, since both the request URL and pick need it.
        if (channel != null) {
            loadProvinces();
        }
    }

    private void loadProvinces() {
        BeanLoadListener<ProvinceList<IfengProvince>> listener = new BeanLoadListener<ProvinceList<IfengProvince>>() {
            @Override
            public void loadComplete(BeanLoadTask<?, ?, ProvinceList<IfengProvince>> task) {
                // A missing result, a missing recommend list or a closing screen leaves the list
                // as it is; a failed load does the same, as loadFail is empty.
                if (task.getResult() == null || task.getResult().getRecommend() == null || isFinishing()) {
                    return;
                }
                for (IfengProvince province : task.getResult().getRecommend()) {
                    provinces.add(province);
                    adapter.add(province.getName());
                }
            }

            @Override
            public void loadFail(BeanLoadTask<?, ?, ProvinceList<IfengProvince>> task) {
            }

            @Override
            public void postExecut(BeanLoadTask<?, ?, ProvinceList<IfengProvince>> task) {
            }
        };
        // The request URL is built from the channel, and the parser turns the response into the
        // ProvinceList whose recommend entries become rows.
        IfengNewsApp.getBeanLoader().load(new BeanLoadTask<>(DeviceUtil.buildCitySwitchUrl(channel), listener,
                ProvinceList.class, ResponseParsers.createProvinceListParser(), 257, false));
    }

    private void pick(IfengProvince province) {
        ArrayList<Channel> channels = new ArrayList<>();
        channels.add(channel);
        Map<String, IfengProvince> provinceMap = new HashMap<>();
        // The map is keyed by the channel's id; the one-element list and map let the factory's
        // batch method apply this single pick.
        provinceMap.put(channel.getId(), province);
        ChannelFragmentFactory.applyProvinceInfo(channels, provinceMap, null);
        // The tests run in order, so a channel matching more than one gets the first kind; one
        // matching none stores 0.
        int kind = ChannelFragmentFactory.isLocalChannel(channel) ? 1
                : ChannelFragmentFactory.isAutoChannel(channel) ? 2 : ChannelFragmentFactory.isHouseChannel(channel) ? 3 : 0;
        AppSettings.putInt(this, "back_from_switch_adtivity", kind);
        finish();
    }
}
