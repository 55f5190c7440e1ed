/*
 * Builds channel fragments and answers yes/no questions about Channel objects.
 * createChannelFragment picks a fragment class from the channel's type, then its id, then the
 * search and up-down tests, and puts the channel into the arguments Bundle. The two wrapper
 * factories add one more key to that same Bundle. Every predicate treats a null channel as false.
 * The local action id and switch key are derived from the house, auto and local type tests, and
 * isCurrentDefaultChannel depends on the default channel that getDefaultChannel loads lazily into
 * static state.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.tortemex.news2.bean.Args;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.ConfigurationInfo;
import com.tortemex.news2.bean.IfengProvince;
import com.tortemex.news2.channel.manager.ChannelId;
import com.tortemex.news2.fragment.AudioFragment;
import com.tortemex.news2.fragment.DefaultAdvFragment;
import com.tortemex.news2.fragment.HeadChannelFragment;
import com.tortemex.news2.fragment.NormalChannelFragment;
import com.tortemex.news2.fragment.SaleFragment;
import com.tortemex.news2.fragment.SquareDetailFragment;
import com.tortemex.news2.fragment.SquareFragment;
import com.tortemex.news2.util.StatisticUtil;
import com.calrebex.news.R;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Describe: 创建栏目类的工具类
 */

@NBSInstrumented
public class ChannelFragmentFactory {
    public static HashSet<String> idSet = new HashSet<>();
    public static HashSet<String> typeSet = new HashSet<>();
    public static HashSet<String> topicAdvIdSet;
    /**
     * Holds the default channel once getDefaultChannel finds one. It stays null while the
     * repository offers no channel with a non-empty id, so every call retries the lookup until one
     * is found.
     */
    private static Channel cachedChannel = null;

    /**
     * createChannelFragment always passes a Bundle to Fragment.instantiate, so getArguments is
     * non-null here. The flag lands in the same Bundle the fragment will read.
     */
    public static Fragment createChannelListFragment(@NonNull Context context,
                                                     @NonNull Channel channel) {
        Fragment fragment = createChannelFragment(context, channel);
        Bundle bundle = fragment.getArguments();
        bundle.putBoolean("com.tortemex.news.channel.flag_channel_list", true);
        return fragment;
    }

    /**
     * Follows the same pattern, storing the Args parcel under its own key instead of a flag.
     */
    public static Fragment createFragmentWithArgs(@NonNull Context context,
                                                  @NonNull Channel channel, Args args) {
        Fragment fragment = createChannelFragment(context, channel);
        Bundle fragmentBundle = fragment.getArguments();
        fragmentBundle.putParcelable("extra.com.ifeng.news.args", args);
        return fragment;
    }

    /**
     * The first matching check wins. The five type values are tested first. The id comparison and
     * the search and up-down tests apply only to other types. For example, a channel of type
     * square never reaches the id checks. A channel of type search with isUpDown 1 gets
     * HeadChannelFragment through the search branch.
     */
    public static Fragment createChannelFragment(@NonNull Context context,
                                                 @NonNull Channel channel) {
        Fragment fragment;
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra.com.ifeng.news2.channel", channel);
        if ("square".equals(channel.getType())) {
            fragment = Fragment.instantiate(context, SquareFragment.class.getName(), bundle);
        } else if ("web".equals(channel.getType())) {
            fragment = Fragment.instantiate(context, SaleFragment.class.getName(), bundle);
        } else if ("shortvideo".equals(channel.getType())) {
            fragment = Fragment.instantiate(context, HeadChannelFragment.class.getName(), bundle);
        } else if ("square_original".equals(channel.getType())
                || "square_rcmd".equals(channel.getType())) {
            fragment = Fragment.instantiate(context, SquareDetailFragment.class.getName(), bundle);
        } else {
            if ("ximalaya".equalsIgnoreCase(channel.getId())) {
                fragment = Fragment.instantiate(context, AudioFragment.class.getName(), bundle);
            } else if (isSearchChannel(channel)) {//搜索栏目，使用头条栏目处理
                fragment = Fragment.instantiate(context, HeadChannelFragment.class.getName(), bundle);
            } else if (isUpDownChannel(channel)) {//上下滑栏目，使用头条栏目处理
                fragment = Fragment.instantiate(context, HeadChannelFragment.class.getName(), bundle);
            } else {
                fragment = Fragment.instantiate(context, NormalChannelFragment.class.getName(), bundle);
            }
        }
        AppLogger.verbose("createChannelFragmentBy", channel.getName() + "  " + channel.getType() + " " + fragment.getClass().getSimpleName());
        return fragment;
    }

    /** Whether a list of the channel, loaded from the server before, is kept in the cache. */
    public static boolean isChannelCached(Channel channel) {
        // Builds the same cache key a ChannelRequest would use and reports whether the custom list
        // cache holds any object under it.
        return channel != null && com.tortemex.news2.IfengNewsApp.getInstance().getCacheHolder()
                .getCustomListCache().readSerializable(new ChannelRequest(channel).getCacheKey()) != null;
    }

    /**
     * 是否是常规栏目，即不在黑名单（phil、futureh5、pet、funny、lty）中
     */
    public static boolean isRegularChannel(Channel channel) {
        // Compares by id string. A null channel counts as not regular, while a channel with a null
        // id counts as regular.
        return channel != null
                && !ChannelId.phil.toString().equals(channel.getId())
                && !ChannelId.futureh5.toString().equals(channel.getId())
                && !ChannelId.pet.toString().equals(channel.getId())
                && !ChannelId.funny.toString().equals(channel.getId())
                && !ChannelId.lty.toString().equals(channel.getId());
    }


    /**
     * Asks a new ChannelRepository only when nothing usable is cached. A result with an empty id
     * is turned back into null, so callers must handle null.
     */
    public static Channel getDefaultChannel() {
        if (cachedChannel == null || TextUtils.isEmpty(cachedChannel.getId())) {
            cachedChannel = new ChannelRepository().getBootVisitChannel();
            if (cachedChannel == null || TextUtils.isEmpty(cachedChannel.getId())) {
                cachedChannel = null;
            }
        }
        return cachedChannel;
    }

    /**
     * Only the value 1 counts as set. Zero or any other number is treated as off, and the same
     * holds for the other flag tests below.
     */
    public static boolean needsRegion(Channel channel) {
        return channel != null && channel.getNeedRegion() == 1;
    }

    public static boolean isAutoLocation(Channel channel) {
        return channel != null && channel.getAutoLocation() == 1;
    }

    public static boolean isUpDownOrFocusAlgor(Channel channel) {
        return isUpDownChannel(channel) || isFocusAlgorChannel(channel);
    }

    public static boolean isUpDownChannel(Channel channel) {
        return channel != null && channel.getIsUpDown() == 1;
    }

    /** The recommend channel ("rcmd"). */
    public static boolean isRecommendChannel(Channel channel) {
        return channel != null && ChannelId.rcmd.toString().equals(channel.getId());
    }

    public static boolean isSquareChannel(Channel channel) {
        return channel != null && "square".equals(channel.getType());
    }

    public static boolean isFocusAlgorChannel(Channel channel) {
        return channel != null && channel.getIsFocusAlgor() == 1;
    }

    public static boolean isSearchChannel(Channel channel) {
        return channel != null && "search".equals(channel.getType());
    }

    public static boolean isShortVideoChannel(Channel channel) {
        return channel != null && "shortvideo".equals(channel.getType());
    }

    /**
     * 栏目列表发生变化
     */
    public static boolean hasChannelListChanged(ArrayList<Channel> channels,
                                                ArrayList<Channel> otherChannels) {
        // A null or empty first list never counts as a change, even when the second has channels.
        // A non-empty first list against a null or empty second list always counts as one.
        if (channels == null || channels.isEmpty()) {
            return false;
        }
        if (otherChannels == null || otherChannels.isEmpty()) {
            return true;
        }

        if (channels.size() != otherChannels.size()) {
            return true;
        }

        // Equal-length lists are compared position by position, so the same channels in a new
        // order count as changed. Every check in isChannelChanged is symmetric, so argument order
        // does not matter.
        for (int i = 0; i < channels.size(); i++) {
            Channel channel = channels.get(i);
            Channel otherChannel = otherChannels.get(i);
            if (isChannelChanged(otherChannel, channel)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 栏目项发生变化
     */
    public static boolean isChannelChanged(Channel channel, Channel otherChannel) {
        // A null on either side reports no change. TextUtils.equals treats two nulls as equal, so
        // a field missing on both channels also matches. Fields not checked here, such as the
        // region settings, are ignored.
        if (channel == null || otherChannel == null) {
            return false;
        }
        if (!TextUtils.equals(channel.getId(), otherChannel.getId())) {
            return true;
        }
        if (!TextUtils.equals(channel.getName(), otherChannel.getName())) {
            return true;
        }
        if (!TextUtils.equals(channel.getApi(), otherChannel.getApi())) {
            return true;
        }
        if (!TextUtils.equals(channel.getType(), otherChannel.getType())) {
            return true;
        }
        if (!TextUtils.equals(channel.getChoicename(), otherChannel.getChoicename())) {
            return true;
        }
        if (!TextUtils.equals(channel.getChoicetype(), otherChannel.getChoicetype())) {
            return true;
        }
        if (channel.getIsUpDown() != otherChannel.getIsUpDown()) {
            return true;
        }
        if (channel.getIsFocusAlgor() != otherChannel.getIsFocusAlgor()) {
            return true;
        }
        return false;
    }

    /**
     * 判断保存的城市和栏目城市是否一致
     */
    public static boolean isCityMismatch(Context context, Channel channel) {
        // Only channels that both need a region and locate automatically can mismatch.
        if (needsRegion(channel) && isAutoLocation(channel)) {
            final String savedCity = AppSettings.getString(context, "ifeng_city", "");
            String channelCity = channel.getChoicename();
            if (TextUtils.isEmpty(channelCity))
                channelCity = context.getResources().getString(R.string.city_default);
            // An empty saved city never mismatches, and a saved city starting with the channel
            // city is accepted. Saved "Shanghai City" against "Shanghai" returns false, while
            // "Hangzhou" against "Shanghai" returns true.
            if (!TextUtils.isEmpty(savedCity) && !TextUtils.isEmpty(channelCity) &&
                    !TextUtils.equals(savedCity, channelCity) && !savedCity.startsWith(channelCity)) {
                return true;
            }
        }
        return false;
    }


    /**
     * 去除无效的省份数据IfengProvince
     */
    public static void removeInvalidProvinces(List<IfengProvince> provinces) {
        // Removes entries in place through the iterator, which avoids a
        // ConcurrentModificationException. The list must support removal.
        if (provinces != null && !provinces.isEmpty()) {
            Iterator<IfengProvince> iterator = provinces.iterator();
            while (iterator.hasNext()) {
                IfengProvince next = iterator.next();
                if (next == null || !next.isValid()) {
                    iterator.remove();
                }
            }
        }
    }


    /**
     * 根据省份信息更新栏目，并回调结果
     */
    public static void applyProvinceInfo(ArrayList<Channel> channelList,
                                         Map<String, IfengProvince> provinceMap,
                                         ChannelSelectCallback callback) {
        // Null or empty channels, or a null map, end with onHide instead of onChannelPicked. A
        // null callback is skipped on both paths.
        if (channelList == null || channelList.isEmpty() || provinceMap == null) {
            if (callback != null) {
                callback.onHide();
            }
            return;
        }

        final ChannelRepository channelRepository = new ChannelRepository();
        for (final Channel channel : channelList) {
            // A channel whose id is missing from the map hands a null province to the update.
            final IfengProvince ifengProvince = provinceMap.get(channel.getId());
            channelRepository.updateLocalChannelByProvince(channel, ifengProvince, null);
        }
        if (callback != null) {
            // Called with null only after every channel is updated, so it signals that the pass
            // has finished rather than naming a channel.
            callback.onChannelPicked(null);
        }
    }

    /**
     * 加载左侧抽屉栏目
     */
    public static ArrayList<Channel> loadLeftMenuChannels(Context context) {
        ArrayList<Channel> sideDrawerChannelList = new ArrayList<>();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing or empty preference yields an empty list, never null.
        String values = sharedPreferences.getString("headLeftMenu", "");
        if (!TextUtils.isEmpty(values)) {
            // The anonymous TypeToken subclass keeps the List element type at runtime, so Gson can
            // build HeadLeftMenu objects.
            Type type = new TypeToken<List<ConfigurationInfo.HeadLeftMenu>>() {
            }.getType();
            GsonHelper gson = new GsonHelper();
            ArrayList<ConfigurationInfo.HeadLeftMenu> headLeftMenus = (ArrayList<ConfigurationInfo.HeadLeftMenu>) (!(gson instanceof GsonHelper)
                    ? gson.fromJson(values, type)
                    : NBSGsonInstrumentation.fromJson(gson, values, type));
            if (headLeftMenus != null && headLeftMenus.size() > 0) {
                // Each menu entry becomes a Channel carrying only id, name, type and api, copied
                // from chId, title, type and url.
                for (ConfigurationInfo.HeadLeftMenu headLeftMenu : headLeftMenus) {
                    Channel channel = new Channel();
                    channel.setId(headLeftMenu.getChId());
                    channel.setName(headLeftMenu.getTitle());
                    channel.setType(headLeftMenu.getType());
                    channel.setApi(headLeftMenu.getUrl());
                    sideDrawerChannelList.add(channel);
                }
            }
        }
        return sideDrawerChannelList;
    }

    /**
     * The type tests compare against different strings, so at most one branch can match. A local
     * channel reports its own id, and anything else gives an empty string.
     */
    public static String getLocalChannelActionId(Channel channel) {
        if (channel == null) {
            return "";
        }

        if (isHouseChannel(channel)) {
            return StatisticUtil.ActionId.house.toString();
        } else if (isAutoChannel(channel)) {
            return StatisticUtil.ActionId.auto.toString();
        } else if (isLocalChannel(channel)) {
            return channel.getId();
        } else {
            return "";
        }
    }

    /**
     * Unlike getLocalChannelActionId, this returns an empty key for a channel with a null id,
     * whatever its type.
     */
    public static String getLocalSwitchKey(Channel channel) {
        if (channel == null || channel.getId() == null) {
            return "";
        }
        if (isHouseChannel(channel)) {
            return "LOCAL_HOUSE_SWITCH";
        } else if (isAutoChannel(channel)) {
            return "LOCAL_AUTO_SWITCH";
        } else if (isLocalChannel(channel)) {
            return "LOCAL_CHANNEL_SWITCH";
        } else {
            return "";
        }
    }

    /**
     * The channel must be non-null because getApi is read without a check. A non-empty api gets
     * the SaleFragment that web channels also use, and anything else gets DefaultAdvFragment.
     */
    public static final Fragment createAdFragment(@NonNull Context context, Channel channel) {

        Bundle args = new Bundle();
        args.putParcelable("extra.com.ifeng.news2.channel", channel);
        if (!TextUtils.isEmpty(channel.getApi())) {
            return Fragment.instantiate(context, SaleFragment.class.getName(), args);
        }
        return Fragment.instantiate(context, DefaultAdvFragment.class.getName(), args);
    }


    public static boolean isLocalChannel(Channel channel) {
        if (channel == null) {
            return false;
        }
        return "local".equals(channel.getType());
    }

    public static boolean isHouseChannel(Channel channel) {
        if (channel == null) {
            return false;
        }
        return "house".equals(channel.getType());
    }

    public static boolean isAutoChannel(Channel channel) {
        if (channel == null) {
            return false;
        }
        return "auto".equals(channel.getType());
    }

    /**
     * Matches by id against getDefaultChannel, which may trigger the repository lookup. With no
     * default channel the answer is false.
     */
    public static boolean isCurrentDefaultChannel(Channel channel) {
        if (channel == null) {
            return false;
        }

        final Channel bootVisitChannel = getDefaultChannel();
        return bootVisitChannel != null && TextUtils.equals(bootVisitChannel.getId(), channel.getId());
    }
}
