/*
 * Puts channel rules on top of ChannelDao. A channel's ch_type value ("default_channel",
 * "more_channel", "recom_channel", "video_channel") decides which list it belongs to.
 * channel_order gives its place in the default list. Operations that add a channel to the default
 * list or take one out first call shiftChannelOrder to move the orders of the later channels, and
 * only then insert, update or delete the row. The callback methods report their outcome through
 * ChannelSelectCallback: onChannelPicked or onChannelDeselected when the affected row count is
 * above zero, onHide on bad input, zero rows or an exception, and onShow when a channel would be
 * added to a full default list.
 */
package unnamed;

import android.content.ContentValues;
import android.text.TextUtils;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.IfengProvince;
import com.tortemex.news2.channel.manager.ChannelId;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 频道业务封装类<br>
 * 用来封装频道相关数据的操作逻辑<br>
 * 
 * 外部类只需要直接使用这个类就可以实现频道的增删改查及持久化功能
 */
public class ChannelRepository {
    /**
     * Used as the log tag for every verbose message here.
     */
    private final String TAG = ChannelRepository.class.getSimpleName();
    /**
     * Every query and write in this class goes through this one DAO instance.
     */
    private final ChannelDao channelDao = new ChannelDao();

    /* ****<<<<<<<<<<<<<<<<<<<<<<<<<<自定义频道单独处理start>>>>>>>>>>>>>>>>>>>>>>> */
    
    /**
     * 当前默认频道是否达到上限<br>
     * 现在的逻辑是 当前频道数必须小于50, 即最多有49个频道
     */
    public boolean isDefaultChannelFull() {
        // Full at 50 or more default channels. At 49 the check still passes, so one more insert
        // brings the count to 50.
        return getDefaultChannelCount() >= 50;
    }
    
    /**
     * 判断指定频道是否已订阅
     */
    public boolean isSubscribedByName(String channelName) {
        AppLogger.verbose(TAG, "isChannelSubscribedByName");
        Channel channel = getChannelByName(channelName);
        // Subscribed means a row with this name exists and its ch_type is default_channel. A name
        // found only in the more or recommended lists returns false.
        return channel != null && "default_channel".equals(channel.getChType());
    }
    
    /**
     * 判断频道是否是默认频道
     */
    public boolean isDefaultChannel(Channel channel) {
        return channel != null && "default_channel".equals(channel.getChType());
    }
    
    /* ****<<<<<<<<<<<<<<<<<<<<<<<<<<自定义频道单独处理end>>>>>>>>>>>>>>>>>>>>>>> */

    /**
     * 获取开机强刷频道对应的频道
     */
    public Channel getBootVisitChannel() {
        // Fallback chain: the row with boot_visit "1", then the channel with the sy id, then the
        // first default channel. Each later step runs only when the earlier result is not a
        // default channel. If the default list is empty, the last lookup result is returned, which
        // may be null or a non-default channel.
        Channel channel = getChannelByBootVisit("1");
        if (!isDefaultChannel(channel)) {
            channel = getChannelById(ChannelId.sy.toString());
        }
        if (!isDefaultChannel(channel)) {
            // 仍取不到默认频道时，取默认频道列表的第一个
            ArrayList<Channel> channels = getDefaultChannels();
            if (!channels.isEmpty()) {
                channel = channels.get(0);
            }
        }
        AppLogger.verbose(TAG, "getBootVisitChannel：" + channel);
        return channel;
    }

    /* ****<<<<<<<<<<<<<<<<<<<<<<<<<<本地频道单独处理start>>>>>>>>>>>>>>>>>>>>>>> */
    /**
     * 获取本地频道
     */
    public Channel getLocalChannel() {
        // Found by the channel_type column "local", not by ch_type, so the local channel is found
        // whether or not it is currently in the default list.
        return getChannelByType("local");
    }

    /**
     * 根据传入的 id，name，choicetype 更新本地频道(本地频道是地域频道的特例，需要区别处理)
     */
    public synchronized void updateLocalChannel(String channelId, String channelName, String choiceType, int isUpDown,
            int isFocusAlgor, ChannelSelectCallback listener) {
        AppLogger.verbose(TAG, "update local channel id = " + channelId + ",name = " + channelName + ",choicetype = " + choiceType + ",isUpDown = " + isUpDown + ",isFocusAlgor = " + isFocusAlgor);
        // id 或名称为空时不处理
        if (TextUtils.isEmpty(channelId) || TextUtils.isEmpty(channelName)) {
            if (listener != null) {
                listener.onHide();
            }
            return;
        }

        // With no local channel row there is nothing to update, so the caller is told to hide.
        Channel localChannel = getLocalChannel();
        if (localChannel == null) {
            if (listener != null) {
                listener.onHide();
            }
            return;
        }

        // Moving the local channel into the default list would add one channel, so a full list
        // blocks this with onShow. A local channel that is already default can still change region
        // when the list is full.
        if (!isDefaultChannel(localChannel) && isDefaultChannelFull()) {
            if (listener != null) {
                listener.onShow();
            }
            return;
        }

        ContentValues values = new ContentValues();
        // A different id means a new region was chosen, so the id, names, choice type and the two
        // support flags are all rewritten together.
        if (!channelId.equals(localChannel.getId())) {
            // 选择不同地区，更新本地频道ID, 名称, choiceType
            values.put("channel_id", channelId);
            values.put("channel_name", channelName);
            values.put("choice_name", channelName);
            values.put("choice_type", choiceType);
            values.put("is_updown_support", isUpDown);
            values.put("is_focus_algor", isFocusAlgor);
        }
        if (!isDefaultChannel(localChannel)) {
            // Later channels' orders are shifted first, as in insertDefaultChannel.
            channelDao.shiftChannelOrder(2, 1);
            values.put("ch_type", "default_channel");
            values.put("is_new", 1);
            // 本地频道放在 order 为 2 的位置
            values.put("channel_order", 2);
        }

        long count = 0;
        try {
            // 更新当前本地频道信息
            count = updateChannelByDbId(localChannel.getDbId()+"", values);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (listener != null) {
            if (count > 0) {
                // The channel is read again so the callback receives the stored values after the
                // update, not the old bean.
                listener.onChannelPicked(getLocalChannel());
            } else {
                listener.onHide();
            }
        }
    }

    /**
     * 根据本地频道的名称重新定位(地域频道)
     */
    public synchronized void updateLocalChannelByName(String choiceId, String locChannelName, String choiceName, String choiceType,
            int isUpDown, int isFocusAlgor, ChannelSelectCallback listener) {
        AppLogger.verbose(TAG, "update local channel id = " + choiceId + ",choicename = " + choiceName + ",choicetype = " + choiceType + ",isUpDown = " + isUpDown + ",isFocusAlgor = " + isFocusAlgor);
        if (TextUtils.isEmpty(choiceId) || TextUtils.isEmpty(choiceName) || TextUtils.isEmpty(locChannelName)) {
            if (listener != null) {
                listener.onHide();
            }
            return;
        }

        // The row is found by its channel name, because its channel_id is about to be replaced
        // with choiceId.
        Channel localChannel = getChannelByName(locChannelName);
        if (localChannel == null) {
            if (listener != null) {
                listener.onHide();
            }
            return;
        }

        ContentValues values = new ContentValues();
        // 根据 localChannelName 来更新当前的本地频道选择的内容
        // 更新本地频道ID，choiceName及choiceType
        values.put("channel_id", choiceId);
        values.put("choice_name", choiceName);
        values.put("choice_type", choiceType);
        values.put("is_updown_support", isUpDown);
        values.put("is_focus_algor", isFocusAlgor);
        
        long count = 0;
        try {
            count = updateChannelByDbId(localChannel.getDbId()+"", values);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (listener != null) {
            if (count > 0) {
                // Read again by the unchanged name so the callback gets the updated row.
                listener.onChannelPicked(getChannelByName(locChannelName));
            } else {
                listener.onHide();
            }
        }
    }

    /**
     * 选择省份方法
     */
    public synchronized void updateLocalChannelByProvince(Channel channel, IfengProvince province, ChannelSelectCallback listener) {
        // Returns without calling the listener, so callers get no callback for null input.
        if (province == null || channel == null) {
            return;
        }

        if (ChannelFragmentFactory.isLocalChannel(channel)) {
            // 本地频道：按省份更新本地频道
            updateLocalChannel(province.getId(), province.getName(), province.getType(),
                    province.getIsUpDown(), province.getIsFocusAlgor(), listener);
        } else {
            // 其他地域频道：按频道名称更新
            updateLocalChannelByName(province.getId(), channel.getName(), province.getName(),
                    province.getType(), province.getIsUpDown(), province.getIsFocusAlgor(), listener);
        }
    }

    /**
     * 切换频道的上下线状态
     */
    public void switchChannel(Channel channel, ChannelSelectCallback listener) {
        if (channel == null) {
            return;
        }
        // The local channel is handled apart from other channels, because it is one row whose id
        // changes with the chosen region.
        if (ChannelFragmentFactory.isLocalChannel(channel)) {
            // 本地频道的特殊处理
            Channel locChannel = getLocalChannel();
            // If there is no local channel row, isDefaultChannel is false and the else branch
            // runs. updateLocalChannel then reports onHide.
            if (isDefaultChannel(locChannel)
                    && TextUtils.equals(channel.getId(), locChannel.getId())) {
                // 选择的是已在默认频道中的本地频道，则下线
                moveChannelToMore(locChannel, listener);
            } else {
                updateLocalChannel(channel.getId(), channel.getName(), channel.getChoicetype(),
                        channel.getIsUpDown(), channel.getIsFocusAlgor(), listener);
            }

        } else {
            Channel chFromDb = null;
            // Looks up by id first, then by name. If neither finds a row, the method returns
            // without any callback.
            if (!TextUtils.isEmpty(channel.getId())) {
                chFromDb = getChannelById(channel.getId());
            } else if (!TextUtils.isEmpty(channel.getName())) {
                chFromDb = getChannelByName(channel.getName());
            }

            if (chFromDb == null) {
                return;
            }

            if (!isDefaultChannel(chFromDb)) {
                // 不在默认频道中，则上线
                addSearchChannel(channel.getName(), listener);
            } else {
                // 已在默认频道中，则下线
                if ("search".equals(chFromDb.getType())) {
                    // 搜索频道直接删除
                    removeDefaultChannel(chFromDb, listener);
                } else {
                    moveChannelToMore(chFromDb, listener);
                }
            }
        }
    }

    /* ****<<<<<<<<<<<<<<<<<<<<<<<<<<本地频道单独处理end>>>>>>>>>>>>>>>>>>>>>>> */


    /* ****<<<<<<<<<<<<<<<<<<<<<<<<<<常规处理start>>>>>>>>>>>>>>>>>>>>>>> */
    /**
     * 默认频道未满时按频道ID更新频道，已满时回调 onShow
     */
    public void updateChannel(Channel channel, ContentValues values, ChannelSelectCallback listener) {
        // This is a plain update by channel id with no order shifting. updateDefaultChannel does
        // the shift before it calls this method.
        if (!isDefaultChannelFull()) {
            long count = 0;
            try {
                count = updateChannelByChannelId(channel.getId(), values);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (listener != null) {
                if (count > 0) {
                    listener.onChannelPicked(channel);
                } else {
                    listener.onHide();
                }
            }
        } else {
            if (listener != null) {
                listener.onShow();
            }
        }
    }

    /**
     * 插入一条频道到默认频道的指定位置
     * 【警告】 上线操作
     */
    public void insertChannel(Channel channel, int order, ChannelSelectCallback listener) {
        if (!isDefaultChannelFull()) {
            long count = 0;
            try {
                // An exception leaves count at 0, so it is reported through onHide like a zero-row
                // result.
                count = insertDefaultChannel(channel, order);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (listener != null) {
                if (count > 0) {
                    listener.onChannelPicked(channel);
                } else {
                    listener.onHide();
                }
            }
        } else {
            if (listener != null) {
                listener.onShow();
            }
        }
    }

    /**
     * 删除指定频道到更多频道
     */
    public void moveChannelToMore(Channel channel, ChannelSelectCallback listener) {
        long count = 0;
        try {
            // A logical removal: the row stays but moves to the more list, and the later default
            // channels move up.
            count = moveDefaultChannelToMore(channel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (listener != null) {
            if (count > 0) {
                listener.onChannelDeselected(channel);
            } else {
                listener.onHide();
            }
        }
    }

    public void removeDefaultChannel(Channel channel, ChannelSelectCallback listener) {
        long count = 0;
        try {
            // A physical removal: the row is deleted after the later channels' orders are shifted
            // down.
            count = deleteDefaultChannel(channel, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (listener != null) {
            if (count > 0) {
                listener.onChannelDeselected(channel);
            } else {
                listener.onHide();
            }
        }
    }

    /**
     * 频道搜索逻辑处理, 根据传入name 来添加新的频道
     */
    public synchronized void addSearchChannel(String channelName, ChannelSelectCallback listener) {
        // Either way the channel ends up at order 3, clamped to the default count. An existing row
        // is updated in place, and an unknown name creates a new search channel.
        Channel existChannel = getChannelByName(channelName);
        if (existChannel != null) {
            // 说明已经存在当前频道
            ContentValues values = new ContentValues();
            values.put("ch_type", "default_channel");
            values.put("is_new", 1);
            // 重新上线到 order 为 3 的位置
            values.put("channel_order", 3);
            updateDefaultChannel(existChannel, values, listener);
        } else {
            // 新频道插入到 order 为 3 的位置
            insertChannel(createSearchChannel(channelName), 3, listener);
        }
    }

    /**
     * Only builds the bean and does not store it; insertChannel does the storing. The id is
     * derived from the name, so the same keyword always gives the same id.
     */
    public Channel createSearchChannel(String channelName) {
        Channel ch = new Channel();
        ch.setName(channelName);
        // 搜索频道id根据搜索关键词生成
        ch.setId(ChannelIdGenerator.generateId(channelName));
        ch.setFrom("search");
        ch.setType("search");
        // 新搜索频道
        ch.setIsNew(1);
        // 接口url
        try {
            // The name is URL-encoded before it goes into the search API format. If formatting
            // throws, the channel is returned with no api set.
            ch.setApi(String.format(AppConfig.SEARCH_CHANNEL_URL,
                    URLEncoder.encode(channelName, "UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ch;
    }
    /* ****<<<<<<<<<<<<<<<<<<<<<<<<<<常规处理end>>>>>>>>>>>>>>>>>>>>>>> */


    /**
     * 根据给定API，获取此API频道信息
     * @param apiUrl 频道API地址
     */
    public Channel getChannelByApi(String apiUrl) {
        if (TextUtils.isEmpty(apiUrl))
            return null;

        AppLogger.verbose(TAG, "getChannelByChannelApi");
        // An empty argument returns null without querying. The same holds for the other
        // single-channel lookups below.
        return channelDao.findChannel("channel_api = ? ", new String[] {apiUrl});
    }

    /**
     * 根据给定频道唯一ID，获取此ID频道信息
     * 
     * @param chId 频道唯一ID
     */
    public Channel getChannelById(String chId) {
        if (TextUtils.isEmpty(chId))
            return null;
        
        AppLogger.verbose(TAG, "getChannelByChannelId: " + chId);
        return channelDao.findChannel("channel_id = ? ", new String[] {chId});
    }

    /**
     * 根据给定频道名称，获取此频道信息
     */
    public Channel getChannelByName(String chName) {
        if (TextUtils.isEmpty(chName)) {
            return null;
        }
        AppLogger.verbose(TAG, "getChannelByChannelName: " + chName);
        return channelDao.findChannel("channel_name = ? ", new String[] {chName});
    }

    /**
     * 根据给定的频道类型获取此频道信息
     */
    public Channel getChannelByType(String govType) {
        if (TextUtils.isEmpty(govType)) {
            return null;
        }
        AppLogger.verbose(TAG, "getChannelByType");
        return channelDao.findChannel("channel_type = ? ", new String[] {govType});
    }

    /**
     * 根据给定频道boot_visit值，获取此频道信息
     */
    public Channel getChannelByBootVisit(String bootValue) {
        if (TextUtils.isEmpty(bootValue))
            return null;

        AppLogger.verbose(TAG, "getChannelByBootVisit");
        return channelDao.findChannel("boot_visit = ? ", new String[] {bootValue});
    }

    /**
     * 频道替换入库
     */
    public void replaceChannels(ArrayList<Channel> channels) {
        long t = System.currentTimeMillis();
        // The whole list is handed to the DAO in one call, and the elapsed milliseconds are
        // logged.
        channelDao.saveChannels(channels);
        AppLogger.verbose(TAG, "batchReplaceChannels duration:" + (System.currentTimeMillis() - t));
    }

    /**
     * 获取默认展示的频道列表
     */
    public ArrayList<Channel> getDefaultChannels() {
        AppLogger.verbose(TAG, "call method: getDefaultChannels");
        // List membership is decided only by the ch_type value passed to the DAO.
        return channelDao.getChannelsByType("default_channel");
    }

    /**
     * 获取【频道推荐】列表的数据
     */
    public ArrayList<Channel> getRecommendChannels() {
        AppLogger.verbose(TAG, "call method: getRecommendChannels");
        return channelDao.getChannelsByType("recom_channel");
    }

    /**
     * 获取更多频道展示的频道列表
     */
    public ArrayList<Channel> getMoreChannels() {
        AppLogger.verbose(TAG, "call method: getMoreChannels");
        return channelDao.getChannelsByType("more_channel");
    }

    /**
     * 获取视频频道展示的频道列表
     */
    public ArrayList<Channel> getVideoChannels() {
        return channelDao.getChannelsByType("video_channel");
    }

    /* ****<<<<<<<<<<<<<<<<<<<<<<<<<<数据本地持久化部分>>>>>>>>>>>>>>>>>>>>>>> */
    /**
     * 查询所有频道数量
     */
    public long getChannelCount() {
        // Passing null as the type counts rows of every type.
        return channelDao.countChannels(null);
    }

    /**
     * 查询默认展示频道数量
     */
    public long getDefaultChannelCount() {
        return channelDao.countChannels("default_channel");
    }
    
    /**
     * 查询所有频道
     */
    public ArrayList<Channel> getAllChannels() {
        return channelDao.getAllChannels();
    }

    /**
     * 调试用
     */
    public void logDefaultChannels(String tag) {
        AppLogger.verbose(tag, getDefaultChannels().toString());
    }

    public int deleteChannelById(String chId) {
        AppLogger.verbose(TAG, "deleteChannelByChannelId：" + chId);
        // Deletes by channel_id and returns the DAO's result unchanged. It does no order shifting,
        // unlike deleteDefaultChannel.
        return channelDao.deleteChannel(chId);
    }

    /* ****<<<<<<<<<<<<<<<<<<<<<<<<<<频道数据入库及维护相关特殊逻辑控制部分>>>>>>>>>>>>>>>>>>>>>>> */
    /**
     * 将频道插入默认频道的指定位置<br/>
     * order 不超过当前默认频道数量，其后频道的 order 依次加 1
     * 
     * @param channel
     */
    public long insertDefaultChannel(Channel channel, int order) {
        AppLogger.verbose(TAG, "insertAndReorderDefaultChannel");

        // The order is clamped to the current default count. Example: with 10 default channels,
        // order 12 becomes 10 (the end of the list), and order 3 stays 3.
        int defCount = (int) getDefaultChannelCount();
        order = (defCount < order ? defCount : order);

        // The bean gets the clamped order and the default type before it is inserted, so the
        // stored row carries both.
        channel.setOrder(order);
        channel.setChType("default_channel");

        // 先(强制)更新默认频道的排版顺序，不考虑查询到当前数据是否对本操作要求的 order 值进行修改
        channelDao.shiftChannelOrder(order, 1);
        return channelDao.insertChannel(channel);
    }

    /**
     * 默认频道更新逻辑（用来更新在搜索页，频道管理页添加操作）
     */
    public void updateDefaultChannel(Channel channel, ContentValues values, ChannelSelectCallback listener) {
        AppLogger.verbose(TAG, "updateAndReorderDefaultChannel");
        
        // 找出要修改的频道位置
        int toPosition = Math.max(0, values.getAsInteger("channel_order"));
        // 排除边界值(默认区全部频道个数)
        int defCount = (int) getDefaultChannelCount();
        toPosition = Math.min(defCount, toPosition);
        
        // 更新频道 order 相关信息（强制更新默认频道的排序，不考虑当前已经保存的频道排序）
        channel.setOrder(toPosition);
        channel.setChType("default_channel");
        // The shift happens only when the default list is not full.
        if (!isDefaultChannelFull()) {
            channelDao.shiftChannelOrder(toPosition, 1);
        }
        // updateChannel checks for a full list again, reports through the listener and writes
        // values keyed by the bean's channel id.
        updateChannel(channel, values, listener);
    }

    /**
     * 删除默认频道指定频道,将其移至更多频道<br/>
     * 只重置频道类别至更多频道，即 “<b>逻辑删除</b>”
     * 
     * @param channel Channel bean
     */
    public long moveDefaultChannelToMore(Channel channel) {
        AppLogger.verbose(TAG, "deleteAndReorderDefaultChannelToMore");

        // Marks the bean itself as a more channel, so callers holding it see the new type.
        channel.setChType("more_channel");
        return deleteDefaultChannel(channel, false);
    }

    /**
     * 逻辑删除或删除默认频道
     */
    private long deleteDefaultChannel(Channel channel, boolean isPhysicDeletion) {
        AppLogger.verbose(TAG, "deleteAndReorderDefaultChannel");

        // 频道存在时，其后频道的 order 依次减 1
        Channel existChannel = getChannelById(channel.getId());
        if (existChannel != null) {
            channel.setOrder(existChannel.getOrder());
            // Moves every channel after this one back by one to close the gap, before the row is
            // deleted or retyped.
            channelDao.shiftChannelOrder(channel.getOrder(), -1);
        }

        int count = 0;
        if (isPhysicDeletion) {
            count = channelDao.deleteChannel(channel.getId());
        } else {
            ContentValues values = new ContentValues();
            values.put("ch_type", "more_channel");
            // A logical removal only changes ch_type. The stored channel_order keeps its old
            // value.
            count = updateChannelByChannelId(channel.getId(), values);
        }
        
        return count;
    }

    /**
     * 批量更新频道顺序
     */
    public void updateChannelOrders(ArrayList<Channel> channels) {
        AppLogger.verbose(TAG, "batchUpdateOrderByChannelId");

        // Writes only the channel_order column for each channel in the list.
        channelDao.updateChannelField(channels, "channel_order");
    }

    /**
     * 根据 ChannelId 修改频道
     * 
     * @param chId channelId
     * @param values ContentValues
     */
    public int updateChannelByChannelId(String chId, ContentValues values) {
        AppLogger.verbose(TAG, "updateChannelByChannelId");
        // Returns the number of rows updated. Callers treat 0 as failure.
        return channelDao.updateChannels("channel_id = ?", new String[] {chId}, values);
    }
    /**
     * 根据 _id 修改频道
     *
     * @param id db table column _id
     * @param values ContentValues
     */
    public int updateChannelByDbId(String id, ContentValues values) {
        AppLogger.verbose(TAG, "updateChannelByDbId");
        // The _id is passed as a String selection argument, which is why callers append "" to the
        // numeric db id.
        return channelDao.updateChannels("_id = ?", new String[] {id}, values);
    }

}
