/*
 * Picks a province for each channel that needs a region and is set to locate automatically, but
 * only once a province and city are stored. filterChannels checks the stored location and the
 * changeLocal switch, narrows the list with filterValidChannels, and removes channels of
 * categories whose user_selected_* flag is set. It then calls requestProvinces, which starts one
 * asynchronous load per channel. Each successful response passes its first valid province to
 * applyProvince, which records it in provinceMap and hands the channel list and map to
 * ChannelFragmentFactory.applyProvinceInfo. clearSwitchFlags writes the per-category flags that
 * filterChannels later reads.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.IfengProvince;
import com.tortemex.news2.bean.ProvinceList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationCityManager {

    /**
     * Log tag passed to every AppLogger.verbose call in this class.
     */
    String tag = "LocationUtilManager";
    private Context context;
    /**
     * Maps channel id to chosen province and grows across responses for as long as this object
     * lives. A later response for the same id replaces the earlier entry, and the whole map is
     * passed on each time.
     */
    private Map<String, IfengProvince> provinceMap = new HashMap<>();

    public LocationCityManager(Context context) {
        this.context = context;
    }

    /**
     * True only when both stored values are non-empty; a province without a city counts as unset.
     */
    private boolean isLocationSet() {
        String province = AppSettings.getString3(context, "ifeng_province", "");
        String city = AppSettings.getString3(context, "ifeng_city", "");
        return !TextUtils.isEmpty(province) && !TextUtils.isEmpty(city);
    }

    /**
     * The callback is reached only through applyProvince. It is never called when the location is
     * unset, the switch is off, no channel qualifies, or every load fails or yields no province.
     */
    public void filterChannels(List<Channel> channels, final ChannelCallback callback) {

        // A non-zero value selects the removal branch below; clearSwitchFlags gives 1, 2 and 3 the
        // local, auto and house meanings.
        final int fromSwitchActivity
                = AppSettings.getInt3(context, "back_from_switch_adtivity", 0);
        AppLogger.verbose(tag, "location=" + isLocationSet());
        // changeLocal defaults to true, so only an explicit false turns auto-selection off. In
        // either case a location request is started and nothing else happens.
        if (!isLocationSet() || !AppSettings.getBoolean3(context, "changeLocal", true)) {
            //如果没有获取到经纬度，或者是 定位开关关闭，不再自动选中 。
            LocationManager.getInstance().startLocation();
            return;
        }

        final List<Channel> validChannels = filterValidChannels(channels);
        if (null == validChannels || validChannels.isEmpty()) {
            return;
        }
        if (0 == fromSwitchActivity) {
            requestProvinces(validChannels, callback);
        } else { // 如果之前已经自动选中了，且已经取消选中，再进行同类别频道的取消
            if (AppSettings.getBoolean3(context, "user_selected_local_city", false)) {
                // Removing inside a for-each loop works here only because break follows at once;
                // iterating on after remove would throw ConcurrentModificationException. As a
                // result, at most one local channel is dropped even if several match.
                for (Channel ch : validChannels) {
                    if (ChannelFragmentFactory.isLocalChannel(ch)) {
                        validChannels.remove(ch);
                        break;
                    }
                }
            }
            // Same pattern for the auto category: at most one matching channel is removed.
            if (AppSettings.getBoolean3(context, "user_selected_auto_city", false)) {
                for (Channel ch : validChannels) {
                    if (ChannelFragmentFactory.isAutoChannel(ch)) {
                        validChannels.remove(ch);
                        break;
                    }
                }
            }
            if (AppSettings.getBoolean3(context, "user_selected_house_city", false)) {
                for (Channel ch : validChannels) {
                    if (ChannelFragmentFactory.isHouseChannel(ch)) {
                        validChannels.remove(ch);
                        break;
                    }
                }
            }
            // If every qualifying channel was removed, no request is made.
            if (!validChannels.isEmpty()) {
                requestProvinces(validChannels, callback);
            }
        }
    }


    /**
     * Starts one load per channel without waiting, so responses may arrive in any order and
     * applyProvince may run once per channel. Returns at once if the stored location is unset.
     */
    private void requestProvinces(final List<Channel> channels, final ChannelCallback callback) {
        if (!isLocationSet()) {
            return;
        }
        // 分别去请求每一个channel 的所在省份
        for (final Channel channel : channels) {
            // The URL built for this channel is the first argument of the load task below.
            final String id = DeviceUtil.buildCitySwitchUrl(channel);
            BeanLoadListener listener = new BeanLoadListener<ProvinceList<IfengProvince>>() {
                @Override
                public void loadComplete(BeanLoadTask<?, ?, ProvinceList<IfengProvince>> task) {
                    // A missing result ends this channel's handling with no callback.
                    if (null == task.getResult()) {
                        return;
                    }
                    List<IfengProvince> provinces = task.getResult().getRecommend();
                    // Invalid entries are removed first, so the element taken below is the first
                    // valid recommendation; a list emptied by this step stops here.
                    ChannelFragmentFactory.removeInvalidProvinces(provinces);
                    if (null == provinces || provinces.isEmpty()) {
                        return;
                    }
                    // 取第一个
                    IfengProvince province = provinces.get(0);
                    AppLogger.verbose(tag, channel.getId() + "," + province);
                    // channel is the loop variable captured by this listener, so the province is
                    // stored under the id of the channel that was requested.
                    applyProvince(channels, channel.getId(), province, callback);
                }

                // A failed load leaves provinceMap unchanged and notifies no one.
                @Override
                public void loadFail(BeanLoadTask<?, ?, ProvinceList<IfengProvince>> task) {
                }

                @Override
                public void postExecut(BeanLoadTask<?, ?, ProvinceList<IfengProvince>> task) {
                }
            };

            BeanLoadTask task = new BeanLoadTask<>(id, listener,
                    ProvinceList.class,
                    ResponseParsers.createProvinceListParser(),
                    257,
                    false);
            IfengNewsApp.getBeanLoader().load(task);
        }
    }

    /**
     * The cast to ArrayList holds for lists built by filterValidChannels, which is where the list
     * passed to requestProvinces comes from.
     */
    private void applyProvince(List<Channel> channels, String id, IfengProvince province, final ChannelCallback callback) {
        provinceMap.put(id, province);
        ChannelFragmentFactory.applyProvinceInfo(
                (ArrayList<Channel>) channels, provinceMap, new ChannelSelectCallback() {
                    @Override
                    public void onShow() {

                    }
                    // Only two selector events reach the caller: a picked channel becomes
                    // onApplied and a hidden selector becomes onCancelled, while onShow and
                    // deselection are ignored.
                    @Override
                    public void onChannelPicked(Channel channel) {
                        if (null != callback) {
                            callback.onApplied();
                        }
                    }
                    @Override
                    public void onChannelDeselected(Channel channel) {
                    }
                    @Override
                    public void onHide() {
                        if (null != callback) {
                            callback.onCancelled();
                        }
                    }
                });
    }

    /**
     * Returns a new list, never null and possibly empty, so the removals in filterChannels do not
     * touch the caller's list.
     */
    private List<Channel> filterValidChannels(List<Channel> channels) {

        List<Channel> localCityChannels = new ArrayList<>();
        for (Channel ch : channels) {
            if (ChannelFragmentFactory.needsRegion(ch) && ChannelFragmentFactory.isAutoLocation(ch)) {
                AppLogger.verbose(tag, ch);
                localCityChannels.add(ch);
            }
        }
        return localCityChannels;
    }


    /**
     * Marks the category named by back_from_switch_adtivity as user-selected and clears its cancel
     * flag; 0 or any value other than 1, 2 or 3 changes nothing. The stored int itself is not
     * reset. Example: with value 2, user_selected_auto_city becomes true, so the next
     * filterChannels call drops one auto channel before requesting provinces.
     */
    public void clearSwitchFlags() {
        int fromSwitchActivity =
                AppSettings.getInt3(context, "back_from_switch_adtivity", 0);

        //根据是哪个频道选择后返回了然后删除对应的“用户取消选择”的标志位
        if (0 != fromSwitchActivity) {
            if (1 == fromSwitchActivity) {
                AppSettings.putBoolean(context, "user_selected_local_city", true);
                AppSettings.putBoolean(context, "user_cancle_switch_local", false);
            } else if (2 == fromSwitchActivity) {
                AppSettings.putBoolean(context, "user_selected_auto_city", true);
                AppSettings.putBoolean(context, "user_cancle_switch_auto", false);
            } else if (3 == fromSwitchActivity) {
                AppSettings.putBoolean(context, "user_selected_house_city", true);
                AppSettings.putBoolean(context, "user_cancle_switch_house", false);
            }
        }
    }
}
