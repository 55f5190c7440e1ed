/*
 * Keeps the locally stored channel lists in step with a server. downloadChannels requests the
 * channel lists. In postExecut it writes the response to the database through saveChannels: local
 * channels missing from the response are deleted, then each list is rewritten with its ch_type and
 * a running order. In loadComplete it notifies the static listener and, for a manual refresh,
 * uploads both channel sets. uploadChannels posts either the default and more lists or the video
 * list as JSON in a "profile" form field. Shared preferences hold the server's extra data, the
 * more-show number and a saved software version string, and that version decides whether the extra
 * data goes with the next automatic download.
 */
package unnamed;

import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.ChannelOnlineEntity;
import com.tortemex.news2.bean.ChannelUpload;
import com.tortemex.news2.bean.ChannelUploadOnlineEntity;
import com.tortemex.news2.bean.VideoChannelUploadEntity;
import com.tortemex.news2.channel.entity.UploadChannelBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class ChannelSyncHelper {
    /**
     * Log tag for all verbose messages in this class.
     */
    private static final String TAG = "ath";
    /**
     * Only one listener is held, and each set replaces the previous one. A null listener is
     * allowed because loadComplete checks for it.
     */
    private static ChannelSyncListener channelListener;
    public static void setChannelListener(ChannelSyncListener channelListener) {
        ChannelSyncHelper.channelListener = channelListener;
    }
    
    /**
     * 同步频道信息
     * @param nodeName 频道节点名
     */
    public synchronized static void uploadChannels(String nodeName) {
    	// nodeName is substituted into the upload URL format, so "channel" and "phoenixTv" go to
    	// different endpoints.
    	String uploadUrl = UrlBuilder.build(String.format(AppConfig.UPLOAD_CHANNELS_URL,
                nodeName));
        //添加 guid 和 token
        if (UserAccountPrefs.getInstance().isLoggedIn()) {
        	uploadUrl += "&guid=" +UserAccountPrefs.getInstance().getString("uid") +
        			"&token=" + UserAccountPrefs.getInstance().getString("token");
        }
        HashMap<String, String> map = new HashMap<String, String>();
        // "phoenixTv" sends the video channel list. Any other node name sends the default and more
        // lists.
        String json = JsonUtil.toJson(TextUtils.equals(nodeName,"phoenixTv") ? buildVideoUploadEntity(): buildUploadEntity());
        map.put("profile", json); 
        AppLogger.verbose(TAG, "uploadChannels body:" + json);
        // All three callbacks only log or do nothing, so the upload result is not used.
        IfengNewsApp.getBeanLoader().startLoading(
                new BeanLoadTask<String, Void, UploadChannelBean>(uploadUrl,
                        new BeanLoadListener<UploadChannelBean>() {

            @Override
            public void postExecut(BeanLoadTask<?, ?, UploadChannelBean> task) {
            }

            @Override
            public void loadComplete(
                    BeanLoadTask<?, ?, UploadChannelBean> task) {
                AppLogger.verbose(TAG, "uploadChannels loadComplete");
            }

            @Override
            public void loadFail(BeanLoadTask<?, ?, UploadChannelBean> task) {
            }
        }, UploadChannelBean.class, ResponseParsers.createUploadChannelParser(),
                        257)
                        .setPost(true).setPostParams(map));
    }


    /**
     * isManual marks a refresh the user started. It skips the extra data and triggers the two
     * uploads after the download.
     */
    public synchronized static void downloadChannels(final boolean isManual) {
        String channelUrl = UrlBuilder.build(AppConfig.CHANNELS_URL);
        //添加 guid
        String uid = UserAccountPrefs.getInstance().getString("uid");
        if (!TextUtils.isEmpty(uid)) {
            channelUrl += "&guid=" + uid;
        }
        // The saved extra data is sent only on an automatic refresh, and only when
        // isUpdatedVersion returns false for the saved version string.
        if (!isManual && !isUpdatedVersion()) {
            String additional = PreferenceManager.getDefaultSharedPreferences(IfengNewsApp.getInstance()).
                    getString("channel_additional", null);
            //附带上次保存的额外信息
            if (additional != null) {
                try {
                    // The extra data is URL-encoded because it is placed in the query string.
                    channelUrl += ("&additional=" + URLEncoder.encode(additional, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        AppLogger.verbose(TAG, "download channels url:" + channelUrl);
        IfengNewsApp.getBeanLoader().startLoading(new BeanLoadTask<String, Void, ChannelOnlineEntity>(channelUrl,
                new BeanLoadListener<ChannelOnlineEntity>() {
                    @Override
                    public void postExecut(BeanLoadTask<?, ?, ChannelOnlineEntity> task) {
                        // 保存到数据库
                        AppLogger.verbose(TAG, "downloadChannels postExecut");
                        ChannelOnlineEntity entity = task.getResult();
                        if (entity != null) {
                            try {
                                // Exceptions are caught here, so a failed save does not stop
                                // loadComplete from running.
                                saveChannels(entity);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void loadComplete(BeanLoadTask<?, ?, ChannelOnlineEntity> task) {
                        // 更新频道模块
                        AppLogger.verbose(TAG, "downloadChannels loadComplete");
                        ChannelOnlineEntity entity = task.getResult();
                        if (entity != null) {
                            try {
                                // 频道刷新通知
                            	if(channelListener != null)
                            		channelListener.onChannelUpdate(isManual);
                                if (isManual) {
                                    // 上传频道数据
                                    uploadChannels("channel");
                                    uploadChannels("phoenixTv");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void loadFail(BeanLoadTask<?, ?, ChannelOnlineEntity> task) {

                    }
                }, ChannelOnlineEntity.class, ResponseParsers.createChannelOnlineParser(),
                257));
    }

    /**
     * Writes the fixed version string "7.35.0". isUpdatedVersion compares the stored value against
     * that same string.
     */
    private static void saveSoftwareVersion() {
        PreferenceManager.getDefaultSharedPreferences(IfengNewsApp.getInstance()).
                edit().putString("ifengNewsSoftwareVersion",
                "7.35.0").apply();
    }

    private static boolean isUpdatedVersion() {
        final String softwareVersion = PreferenceManager.getDefaultSharedPreferences(IfengNewsApp.getInstance()).
                getString("ifengNewsSoftwareVersion", "0");
        // Before any save the stored value defaults to "0". The result then depends on how
        // ConfigLoader compares "0" with "7.35.0".
        return ConfigLoader.isVersionAtMost(softwareVersion, "7.35.0");
    }

    /**
     * 保存频道信息到数据库
     * @param entity 从网络获取到的数据体
     */
    public static void saveChannels(ChannelOnlineEntity entity) {
        // Nothing is written, including the preferences, unless both the default and video lists
        // are present and non-empty. The recommended and more lists may be null.
        if (entity == null
                || entity.getDefaultChannel() == null
                || entity.getDefaultChannel().isEmpty() 
                || entity.getPhoenixTvChannel() == null
                || entity.getPhoenixTvChannel().isEmpty()) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        ChannelRepository repository = new ChannelRepository();

        /* 首先删除在线频道数据里 本地存在但服务器数据不存在的 */
        removeDeletedChannels(repository, entity);

        //保存默认频道
        saveChannelList(repository, entity.getDefaultChannel(), "default_channel");
        //保存推荐频道
        saveChannelList(repository, entity.getRecomChannel(), "recom_channel");
        //保存下线频道
        saveChannelList(repository, entity.getMore(), "more_channel");
        // Video channels are saved with their own type, so getVideoChannels and
        // buildVideoUploadEntity can read them back.
        saveChannelList(repository, entity.getPhoenixTvChannel(), "video_channel");

        repository.logDefaultChannels(TAG);
        AppLogger.verbose(TAG, "update database: duration = " + (System.currentTimeMillis() - currentTime) + "ms");

        //保存频道服务器额外数据
        if (entity.getAdditional() != null) {
            // The extra data is stored as its toString form. downloadChannels later URL-encodes it
            // and sends it back.
            PreferenceManager.getDefaultSharedPreferences(IfengNewsApp.getInstance()).
                    edit().putString("channel_additional",
                            entity.getAdditional().toString()).apply();
        }
        PreferenceManager.getDefaultSharedPreferences(IfengNewsApp.getInstance()).
                edit().putInt("channel_more_show_num",
                entity.getMoreShowNum()).apply();
        // The version is saved last, only after every list has been written.
        saveSoftwareVersion();
    }

    /**
     * Keeps a local channel only if its id appears in one of the four lists in the response.
     * Example: local ids A, B and C with online ids A and C deletes B. A channel missing because
     * the recommended or more list was null is also deleted.
     */
    private static void removeDeletedChannels(ChannelRepository repository, ChannelOnlineEntity entity) {
        // The default, recommended, more and video lists supply ids to keep.
        ArrayList<Channel> allChannels = new ArrayList<Channel>();
        allChannels.addAll(entity.getDefaultChannel());
        if (entity.getRecomChannel() != null)
            allChannels.addAll(entity.getRecomChannel());
        if (entity.getMore() != null)
            allChannels.addAll(entity.getMore());
        allChannels.addAll(entity.getPhoenixTvChannel());
        
        // 构造新的id列表
        ArrayList<String> onlineIds = new ArrayList<String>();
        if (!allChannels.isEmpty()) {
            for (Channel onlineChannel : allChannels) {
                if (onlineChannel != null)
                    onlineIds.add(onlineChannel.getId());
            }
        }

        // 判断每个本地缓存的频道是否存在于新的id列表中，如果不存在便从本地缓存移除
        ArrayList<Channel> localChannels = repository.getAllChannels();
        if (!localChannels.isEmpty()) {
            for (Channel localChannel : localChannels) {
                // contains uses String.equals on the ids, so the match is exact and
                // case-sensitive.
                if (localChannel != null && !onlineIds.contains(localChannel.getId())) {
                    repository.deleteChannelById(localChannel.getId());
                }
            }
        }
    }

    /**
     * 保存频道列表
     */
    private static void saveChannelList(ChannelRepository repository, ArrayList<Channel> chList, String chType) {
        // A null or empty list writes nothing. Its channels that appear in no other list were
        // already deleted by removeDeletedChannels.
        if (chList == null || chList.isEmpty()) {
            return;
        }

        // The order counts only non-null channels. Example: a list of a, null, b gives a order 0
        // and b order 1.
        int order = 0;
        for (Channel ch : chList) {
            if (ch == null) {
                continue;
            }
            // The list a channel arrives in decides its ch_type, overwriting whatever type the row
            // had before.
            ch.setChType(chType);

            // 更新内建地域频道的choicename
            if (ChannelFragmentFactory.isLocalChannel(ch) && TextUtils.isEmpty(ch.getChoicename())) {
                ch.setChoicename(ch.getName());
            }

            Channel oldCh = repository.getChannelById(ch.getId());
            if (oldCh != null) {
                // 保持自增id和频道来源不变
                ch.setDbId(oldCh.getDbId());
                ch.setIsFrom(oldCh.getIsFrom());
            }
            
            ch.setOrder(order++);
        }
        
        // 批量入库
        repository.replaceChannels(chList);
    }

    
    /**
     * 创建默认的频道同步实体
     * @return 默认频道集合及更多频道集合
     */
    public static ChannelUploadOnlineEntity buildUploadEntity() {
    	// The upload body reflects the database at call time, not the last server response.
    	ChannelRepository repository = new ChannelRepository();
        //默认频道
        ArrayList<Channel> defaultChannels = repository.getDefaultChannels();
        ArrayList<ChannelUpload> def = toUploadChannels(defaultChannels);

        //下线频道
        ArrayList<Channel> moreChannels = repository.getMoreChannels();
        ArrayList<ChannelUpload> more = toUploadChannels(moreChannels);
        
        ChannelUploadOnlineEntity	entity = new ChannelUploadOnlineEntity();
        entity.setDefaultChannel(def);
        entity.setMore(more);
        return entity;
    }
    
    public static VideoChannelUploadEntity buildVideoUploadEntity() {
        ChannelRepository repository = new ChannelRepository();
        ArrayList<Channel> videoChannels = repository.getVideoChannels();
        ArrayList<ChannelUpload> videos =toUploadChannels(videoChannels) ;
        VideoChannelUploadEntity videoChannelUploadEntity = new VideoChannelUploadEntity();
        videoChannelUploadEntity.setList(videos);
        return videoChannelUploadEntity;
    }

    /**
     * Copies only id, name, from, type, choice type and choice name. A null or empty input gives
     * an empty list, never null.
     */
    private static ArrayList<ChannelUpload> toUploadChannels(ArrayList<Channel> defaultChannels){
    	ArrayList<ChannelUpload> channelsUp = new ArrayList<ChannelUpload>();
    	if(defaultChannels != null && !defaultChannels.isEmpty()){
    		for(Channel c : defaultChannels){
    			ChannelUpload channelUp = new ChannelUpload();
    			channelUp.setId(c.getId());
    			channelUp.setName(c.getName());
    			channelUp.setFrom(c.getFrom());
    			channelUp.setType(c.getType());
    			channelUp.setChoicetype(c.getChoicetype());
    			channelUp.setChoicename(c.getChoicename());
    			channelsUp.add(channelUp);
    		}
    	}
    	return channelsUp;
    }
}
