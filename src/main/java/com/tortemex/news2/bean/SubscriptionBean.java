/*
 * Keeps the channel menu state in two shared structures. channels maps each channel name to its
 * Channel, and defaultOrderMenuItems is the ordered list of names, with the names in
 * defaultChannel pinned at its front. The compare and update methods merge a new channel list into
 * both. The insert methods add channels picked from search, never at an index ahead of the default
 * channels. getOrderChannels turns names into Channel objects and prunes names the map lacks, and
 * getOtherChannelNames returns mapped names that are not in the order. Several methods mutate
 * lists passed in by the caller.
 */
package com.tortemex.news2.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;

import unnamed.AppConfig;
import unnamed.ChannelUtils;

public class SubscriptionBean implements Serializable {

	private static final long serialVersionUID = -3007915060184465460L;

	private String version;
	// 维护的是排序过的频道名列表
	private ArrayList<String> defaultOrderMenuItems = new ArrayList<String>();
	
	private ArrayList<String> mVersionOrderChannels = new ArrayList<String>();
	private ArrayList<String> mVersionAllChannels = new ArrayList<String>();
	
	private ArrayList<String> mUpdownSupportList = new ArrayList<String>(); //支持上下拉刷新的频道列表
	/**
	 * Arrays.asList gives a fixed-size list, so add or remove on what getmUpdownUnsupportList
	 * returns throws UnsupportedOperationException.
	 */
	private List<String> mUpdownUnsupportList = Arrays.asList("FUN来了","直播","专题","财经"); //不支持上下拉刷新的频道列表
	private int mServerVersion = 0;
	/**
	 * Keyed by channel name; getOrderChannels drops order names that have no entry here.
	 */
	private HashMap<String, Channel> channels = new HashMap<String, Channel>();
	// 需要更新的定制频道
	private DynamicChannel dynamicChannel = new DynamicChannel();
	
	// 保留的固定位置渠道，并且可以进入排序
	private TreeMap<Integer, String> keepPositionChannel = new TreeMap<Integer, String>();

	// 保留在底部的栏目
	private TreeMap<Integer, String> keepBottomPositionChannel = new TreeMap<Integer, String>();

	//需要改名的码表
	private HashMap<String, String> needRenameChannel = new HashMap<String, String>();
	// 内置码表-优先级最高
	private ArrayList<String> defaultChannel = new ArrayList<String>();
	
	public int getServerVersion() {
		return mServerVersion;
	}

	public void setServerVersion(int version) {
		mServerVersion = version;
	}
	
	public ArrayList<String> getVersionOrderChannels() {
		return mVersionOrderChannels;
	}

	public void setVersionOrderChannels(ArrayList<String> channels) {
		mVersionOrderChannels = channels;
	}
	
	public ArrayList<String> getVersionAllChannels() {
		return mVersionAllChannels;
	}

	public void setVersionALLChannels(ArrayList<String> channels) {
		mVersionAllChannels = channels;
	}

	public TreeMap<Integer, String> getKeepPositionChannel() {
		return keepPositionChannel;
	}
	
	public ArrayList<String> getDefaultOrderMenuItems() {
		return defaultOrderMenuItems;
	}

	public void setDefaultOrderMenuItems(ArrayList<String> defaultOrderMenuItems) {
		this.defaultOrderMenuItems = defaultOrderMenuItems;
	}

	public ArrayList<String> getDefaultChannel() {
		return defaultChannel;
	}

	/**
	 * 所有channel的map----title为key
	 */
	public HashMap<String, Channel> getChannels() {
		return channels;
	}

	public void setChannels(HashMap<String, Channel> channels) {
		this.channels = channels;
	}
	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * 频道重命名
	 */
	public void renameChannels(HashMap<String, String> renameMap) {
		// 1.遍历orderMenu，需要改名的写入对应的渠道
		if(renameMap == null || renameMap.isEmpty()){
			return;
		}
		
		// Keys are the names looked for and values their replacements. With {"A": "B"}, every "A"
		// in the order list becomes "B", while the channels map keeps its old keys.
		for(Entry<String, String> entry: renameMap.entrySet()){
			String originName = entry.getValue();
			String newName = entry.getKey();
			if(TextUtils.isEmpty(originName) || TextUtils.isEmpty(newName)) {
				continue;
			}
			
			for(int i = 0; i < defaultOrderMenuItems.size(); i++) {
				if(newName.equals(defaultOrderMenuItems.get(i))) {
					defaultOrderMenuItems.set(i, originName);
				}
			}
		}
	}

	/**
	 * Adopts localChannels as the new channel map. The dynamic channel is added to it first. Then
	 * each current channel with a name, a URL and flag 2 or 4 is copied over, replacing any entry
	 * with the same key. Flags 2 and 4 are set by updateOrderList, the insert methods and
	 * compareWithList. The caller's map is mutated and kept, and nothing changes when it is null
	 * or empty.
	 */
	public void moveOldChannels(HashMap<String, Channel> localChannels) {
		if (localChannels == null || localChannels.isEmpty()) {
			return;
		}

		if (dynamicChannel != null) {
			Channel dynamic = dynamicChannel.getChannel();
			if (dynamic != null) {
				localChannels.put(dynamic.getChannelName(), dynamic);
			}
		}

		for (Entry<String, Channel> channelEntry : channels.entrySet()) {
			Channel channel = channelEntry.getValue();
			String key = channelEntry.getKey();
			if (TextUtils.isEmpty(channel.getChannelName())) {
				continue;
			}
			if ((channel.flag != 2 && channel.flag != 4) || TextUtils.isEmpty(channel.getChannelUrl())) {
				continue;
			}
			localChannels.put(key, channel);
		}
		channels = localChannels;
	}

	/**
	 * 添加默认频道
	 */
	public void resetDefaultChannels(ArrayList<String> channels) {
		if(channels == null || channels.isEmpty()){
			return;
		}
		// 优先级最高
		defaultChannel = channels;
		// defaultChannel now refers to the caller's list itself. Each name is moved to index 0 in
		// turn, so the last ends up first: ["A", "B"] makes the order start B, A. Repeating the
		// call gives the same order, which lets compareWithOrder re-pin the defaults with
		// defaultChannel.
		for (int i = 0; i < channels.size(); i++) {
			String channelName = channels.get(i);
			if(TextUtils.isEmpty(channelName)){
				continue;
			}
			removeOrderByChannelName(channelName);
			defaultOrderMenuItems.add(0, channelName);
			
		}
	}

	/**
	 * 固定某个位置的栏目
	 * 
	 */
	public void fixedChannelWithPosition(TreeMap<Integer, String> fixedPositionChannelMap) {

		if(fixedPositionChannelMap == null || fixedPositionChannelMap.isEmpty()){
			return;
		}
		
		// TreeMap yields positions in ascending order. Each name is removed first so it is not
		// listed twice, then inserted at its position clamped to the list end; position 5 in a
		// three-item list lands at index 3.
		for (Entry<Integer, String> entry : fixedPositionChannelMap.entrySet()) {

			String specialChannel = entry.getValue();
			int position = entry.getKey();
			if(TextUtils.isEmpty(specialChannel)) {
				continue;
			}
			defaultOrderMenuItems.remove(specialChannel);
			// 移除后再取大小，避免插入位置越界
			defaultOrderMenuItems.add(position > defaultOrderMenuItems.size() ? defaultOrderMenuItems.size() : position, specialChannel);
		}
	}

	/**
	 * 查询所有未排序的栏目名称
	 */
	public ArrayList<String> getOtherChannelNames() {
		// Unordered names come out in HashMap key order. After that, each bottom-kept name among
		// them moves to its key index, clamped to the list end, while names already in the order
		// are left out.
		ArrayList<String> unOrderChannelNames = getUnOrderChannelNames(defaultOrderMenuItems);
		// 保留的位置渠道--未排序
		if (keepBottomPositionChannel != null) {
			for (Entry<Integer, String> entry : keepBottomPositionChannel.entrySet()) {
				String positionChannel = entry.getValue();
				if (entry.getKey() == null) {
					continue;
				}
				int position = entry.getKey();
				if (unOrderChannelNames.contains(positionChannel)) {
					unOrderChannelNames.remove(positionChannel);
					unOrderChannelNames
							.add(position > unOrderChannelNames.size() ? unOrderChannelNames.size() : position, positionChannel);
				}
			}
		}
		return unOrderChannelNames;
	}

	/**
	 * 根据排序列表查出channel，查不到的从排序列表中移除
	 */
	public List<Channel> getOrderChannels() {

		int orderChannelSize = defaultOrderMenuItems.size();
		List<Channel> orderChannels = new ArrayList<>();
		// Walking backwards lets index i be removed without shifting indexes still to visit, and
		// the reverse restores menu order. [A, X, B] with no X in channels returns [A, B] and
		// leaves the order list as [A, B].
		for (int i = orderChannelSize - 1; i >= 0; i--) {
			String channelName = defaultOrderMenuItems.get(i);
			Channel channel = channels.get(channelName);
			if (channel == null) {
				defaultOrderMenuItems.remove(i);
				continue;
			}

			orderChannels.add(channel);
		}

		Collections.reverse(orderChannels);
		return orderChannels;
	}

	/**
	 * 在全局列表中，新添加的渠道会导致排序错乱（高版本添加渠道）
	 */
	public ArrayList<String> compareWithOrder(ArrayList<String> dynamicChannels, ArrayList<Channel> newChannelList) {
		if (newChannelList == null) {
			return null;
		}

		ArrayList<String> newOrderList = new ArrayList<String>();
		// newChannelList 是新列表，其中不一定存在旧的defaultOrderMenuItems列表中---》会导致排序结果全乱掉
		for (int i = 0; i < newChannelList.size(); i++) {
			Channel channel = newChannelList.get(i);
			if (channel == null) {
				continue;
			}

			String channelName = channel.name;
			if (TextUtils.isEmpty(channelName) || "local".equals(channel.id)) {
				continue;
			}

			if (!channel.filter()) {
				continue;
			}

			newOrderList.add(channelName);
			// 用户定制无需偏移---从自动规则中排除--只记录最新列表中的名字
			if (dynamicChannels == null || !dynamicChannels.contains(channelName)) {
				removeOrderByChannelName(channelName);
				// i also counts skipped entries and is clamped to the list size. With order [C, A]
				// and new list [A, B], A goes to index 0 giving [A, C], then B to index 1 giving
				// [A, B, C].
				int insertPosition = Math.min(i, defaultOrderMenuItems.size());
				defaultOrderMenuItems.add(insertPosition, channelName);
			}
		}

		// Re-pins the defaults at the front, since the inserts above can place other names ahead
		// of them.
		resetDefaultChannels(defaultChannel);
		return newOrderList;
	}

	/**
	 * 比较新下发列表和现在列表的差异
	 * 如果新的list中定制频道已经消失，则需要删除
	 * @param newChannelList 将要加入的频道
	 */
	public ArrayList<String> compareWithList(ArrayList<String> dynamicChannels, ArrayList<Channel> newChannelList) {
		if (newChannelList == null || newChannelList.isEmpty()) {
			return null;
		}
		boolean noDynamicChannels = (dynamicChannels == null || dynamicChannels.isEmpty());
		ArrayList<String> newOrderList = new ArrayList<String>();
		for (int i = 0; i < newChannelList.size(); i++) {
			Channel channel = newChannelList.get(i);
			if (channel == null) {
				continue;
			}

			String channelName = channel.name;
			if (TextUtils.isEmpty(channelName) || "local".equals(channel.id)) {
				continue;
			}

			if (!channel.filter()) {
				continue;
			}

			newOrderList.add(channelName);

			// A known channel keeps its object and has only its name, URL, statistic, type and any
			// non-empty ad site refreshed. An unknown one is stored as given, with flag 4, and its
			// name is added to AppConfig.newChannelNames.
			Channel oldChannel = channels.get(channelName);
			if (oldChannel == null) {
				channel.flag = 4;// 相当于新增了频道
				AppConfig.newChannelNames.add(channelName);
				oldChannel = channel;
			}
			oldChannel.setChannelName(channelName);
			oldChannel.setChannelUrl(channel.api);
			oldChannel.setStatistic(channel.id);
			oldChannel.setType(channel.type);
			
			String adSite = channel.getAdSite();
			if (!TextUtils.isEmpty(adSite)) {
				oldChannel.setAdSite(adSite);
			}

			// 仍在新列表中的定制频道不需要删除
			if (!noDynamicChannels) {
				// Removing from the caller's list leaves only dynamic names missing from the new
				// list, which the loop below deletes unless they are default channels.
				dynamicChannels.remove(channelName);
			}

			channels.put(channelName, oldChannel);
		}

		// 需要检测所有的旧定制频道，如果已经不存在当前的码表中需要删除处理
		if (dynamicChannels != null) {
			for (String oldChannelName : dynamicChannels) {
				if (!defaultChannel.contains(oldChannelName)) {
					deleteChannelByName(oldChannelName);
				}
			}
		}

		return newOrderList;
	}

	/**
	 * 更新为新的频道列表(在channels中没有的需要删除，同时补充channels一些字段属性)
	 * 
	 */
	public void updateOrderList(ArrayList<Channel> newChannels) {
		// Rebuilds the order from newChannels, which must be non-null with non-null elements. A
		// nameless entry is matched by id and skipped if nothing matches. A named unknown one gets
		// flag 2, takes its fields from its own name, api, id and type, and joins the map, while
		// existing channels are not refreshed.
		ArrayList<String> tmpMenuItems = new ArrayList<String>();
		for (int i = 0; i < newChannels.size(); i++) {
			Channel channel = newChannels.get(i);

			// 没有名字时按id查找已有频道
			if (TextUtils.isEmpty(channel.name)) {
				Channel oldChannel = findChannelById(channel.id);
				if (oldChannel != null) {
					tmpMenuItems.add(oldChannel.getChannelName());
				}
			} else {
				String itemName = channel.name;
				tmpMenuItems.add(itemName);
				if (channels.get(itemName) == null) {
					channel.flag = 2;
					channel.setChannelName(channel.name);
					channel.setChannelUrl(channel.api);
					channel.setStatistic(channel.id);
					channel.setType(channel.type);
					channels.put(itemName, channel);
				}
			}
		}
		// Clearing and refilling keeps the same list object, so references obtained from
		// getDefaultOrderMenuItems see the new order.
		defaultOrderMenuItems.clear();
		defaultOrderMenuItems.addAll(tmpMenuItems);
	}

	/**
	 * 仅仅在没有进入排序中会被添加进排序列表中
	 */
	public void insertOrderChannelFromSearch(Channel channel, int position) {

		if (channel == null) {
			return;
		}

		String channelName = channel.getChannelName();
		if (isOrderChannel(channelName)) {
			return;
		}

		if (TextUtils.isEmpty(channel.getChannelUrl())) {
			return;
		}

		// The index is the requested position clamped to the list end, but never before the
		// defaults. With 3 defaults and 10 names, position 1 gives index 3 and position 20 gives
		// 10.
		int defaultChannelSize = defaultChannel.size();
		// 插入的位置不能侵占默认码表的位置
		defaultOrderMenuItems.add(Math.max(defaultChannelSize, Math.min(position, defaultOrderMenuItems.size())), channelName);
		// An existing Channel in the map is kept; only a new one is flagged 2, given a statistic
		// id from ChannelUtils and stored.
		if (!channels.containsKey(channelName)) {
			AppConfig.newChannelNames.add(channelName);
			channel.flag = 2;
			String statisticId = ChannelUtils.getStatisticId(channelName);
			channel.setStatistic(statisticId);
			channels.put(channelName, channel);
		}

	}
	
	/**
	 * Appends after every current name, or right after the defaults if the order is shorter.
	 * Unlike the positioned overload, it records the name and sets flag and statistic on the
	 * passed channel even when the map already holds that name; only the put is guarded.
	 */
	public void insertOrderChannelFromSearch(Channel channel) {

		if (channel == null) {
			return;
		}

		String channelName = channel.getChannelName();
		if (isOrderChannel(channelName)) {
			return;
		}

		if (TextUtils.isEmpty(channel.getChannelUrl())) {
			return;
		}

		int defaultChannelSize = defaultChannel.size();
		// 插入的位置不能侵占默认码表的位置
		defaultOrderMenuItems.add(Math.max(defaultChannelSize, defaultOrderMenuItems.size()), channelName);

		AppConfig.newChannelNames.add(channelName);
		channel.flag = 2;
		String statisticId = ChannelUtils.getStatisticId(channelName);
		channel.setStatistic(statisticId);
		if (!channels.containsKey(channelName)) {
			channels.put(channelName, channel);
		}
	}

	/**
	 * 根据名字删除频道，并从排序列表中移除
	 */
	public void deleteChannelByName(String name) {
		channels.remove(name);
		removeOrderByChannelName(name);
	}

	public boolean isOrderChannel(String channelName) {
		if (TextUtils.isEmpty(channelName)) {
			return false;
		}
		// Only the upper-cased form is looked up, so "abc" matches an entry "ABC" but not one
		// stored as "abc".
		return defaultOrderMenuItems.contains(channelName.toUpperCase());
	}
	
	public boolean isHaveChannel(String channelName) {
		if (TextUtils.isEmpty(channelName)) {
			return false;
		}

		Set<Entry<String, Channel>> set = channels.entrySet();
		Iterator<Entry<String, Channel>> it = set.iterator();

		while (it.hasNext()) {
			Map.Entry<String, Object> entry = (Map.Entry) it.next();
			if (channelName.equals(entry.getKey().toString())) {
				return true;
			}
		}

		return false;
	}

	public void removeOrderByChannelName(String channelName) {
		// ArrayList.remove(Object) drops only the first matching name.
		defaultOrderMenuItems.remove(channelName);
	}

	/**
	 * 查询所有未排序的栏目名称
	 */
	private ArrayList<String> getUnOrderChannelNames(ArrayList<String> orderChannelNames) {
		Set<String> allName = channels.keySet();
		// Copying the key set lets ordered names be removed without touching the map.
		ArrayList<String> unOrderChannelNames = new ArrayList<String>(allName);
		for (String channelName : orderChannelNames) {
			unOrderChannelNames.remove(channelName);
		}
		return unOrderChannelNames;
	}
	
	// 根据ID查询对应的channel
	public Channel findChannelById(String channelId) {
		if (TextUtils.isEmpty(channelId)) {
			return null;
		}
		
		Set<Entry<String, Channel>> entrys = channels.entrySet();
		// If several channels share the id, the one returned depends on HashMap iteration order.
		for (Entry<String, Channel> entry : entrys) {
			Channel tmpChannel = entry.getValue();
			if (channelId.equals(tmpChannel.getId())) {
				return tmpChannel;
			}
		}
		return null;
	}

	public DynamicChannel getDynamicChannel() {
		return dynamicChannel;
	}

	public void setDynamicChannels(DynamicChannel dynamicChannel) {
		this.dynamicChannel = dynamicChannel;
	}

	public HashMap<String, String> getNeedRenameChannel() {
		return needRenameChannel;
	}

	public void setNeedRenameChannel(HashMap<String, String> needRenameChannel) {
		this.needRenameChannel = needRenameChannel;
	}

	public void setKeepBottomPositionChannel(TreeMap<Integer, String> keepBottomPositionChannel) {
		this.keepBottomPositionChannel = keepBottomPositionChannel;
	}

	public TreeMap<Integer, String> getKeepBottomPositionChannel() {
		return keepBottomPositionChannel;
	}


	/**
	 * judge the channel select whether reach upper limit
	 */
	public boolean isChannelUpperLimit(){
		// True once the order list holds 50 or more names, defaults included.
		return (getDefaultOrderMenuItems().size() >= 50);
	}

	public ArrayList<String> getmUpdownSupportList() {
		return mUpdownSupportList;
	}

	public void setmUpdownSupportList(ArrayList<String> mUpdownSupportList) {
		this.mUpdownSupportList = mUpdownSupportList;
	}
	
	public List<String> getmUpdownUnsupportList() {
		return mUpdownUnsupportList;
	}

}
