/*
 * Runs as a background thread that fetches a JSON list of videos from one request URL, groups
 * their entries by vid, and then, every ten seconds while on Wi-Fi, drives a single preload player
 * through one chosen video at a time. Each round run calls startPreloadTask, which either creates
 * a MediaPlayerPreloadWrapper for a randomly picked unused group or polls the existing one. The
 * wrapper frees its player once the download looks complete or stalled, and adds to the shared
 * count and size totals. The loop ends when Wi-Fi is lost, either total reaches its limit, no
 * unused group is drawn, a round throws, or the thread is interrupted, and the player is released
 * in each case.
 */
package com.video.videosdk;

import android.content.Context;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.video.videosdk.player.IMediaPlayer;
import com.video.videosdk.player.MediaPlayerNative;
import com.video.videosdk.utils.HTTPRequestConfig;
import com.video.videosdk.videoauth.AuthParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 播放器预加载
 */
@NBSInstrumented
public class MediaPlayerPreload  extends Thread{
	private String mRequestUri;
	private Context mContext;
	private MediaPlayerPreloadWrapper mPlayerWrapper;
	
	/**
	 * Limits checked before every round; the size total uses the units of the response's fileSize
	 * values, so 50 * 1024 means 51200 of those units.
	 */
	private static int MAX_PRELOAD_COUNT = 5;
	/**
	 * Both totals are raised by the inner wrapper when it finishes a video, not by this class's
	 * own methods.
	 */
	private int mCurrPreloadCount = 0;
	private static int MAX_PRELOAD_SIZE = 50 * 1024;
	private int mCurrPreloadSize = 0;
	
	private MediaPlayerPreload(){
		
	}
	public MediaPlayerPreload(Context mContext,String requestUrl){
		this.mContext = mContext;
		this.mRequestUri = requestUrl;
	}
	
	@Override
	public void run() {
		//1.get next videos list
		String responseStr = HTTPRequestConfig.sendRequest(mRequestUri);
		// A null, empty or malformed response yields null here, which the check below turns into
		// an immediate return.
		final Map<String, VideoGroup> videLists = parseResponse(responseStr);
		
		//2.make and set an player, then choose any video from list ,
		//choose high quality of choose video as preload
		//
		//3.check net condition ok?control preload 
		
		if(mContext == null || videLists == null || videLists.size() <= 0)
			return ;
		
		try {
			while(true){
				boolean isWifi = MediaPlayerNative.getNetworkIsWIFI(mContext);
				try {
					// Checked before any work each round, so a video counted in the previous round
					// can stop the loop before the next player is made.
					if(!isWifi || mCurrPreloadCount >= MAX_PRELOAD_COUNT || mCurrPreloadSize >= MAX_PRELOAD_SIZE ){
						//stop preload ,break out
						releaseCurrPlayer();
						return;
					}
					startPreloadTask(videLists);
				} catch (Throwable e) {
					releaseCurrPlayer();
					break;
				}
				// Rounds are ten seconds apart, so the wrapper's stall check compares download
				// percentages taken ten seconds apart.
				Thread.sleep(10*1000);
			}
		} catch (InterruptedException e) {
			releaseCurrPlayer();
		}
		
	}
	
	/**
	 * representative player wrapper
	 */
	class MediaPlayerPreloadWrapper{
		
		private MediaPlayerSDKIfeng mPlayer;
		private int processCount = 0;
		/**
		 * Starts at 0, so a first reading of 0 already counts as one repeat.
		 */
		private double preDownloadPrecent = 0; // 缓冲百分比，用于辅助判断视频是否缓冲完成。
		private int repeatTimes = 0;
		private VideoEntry mVideoEntry = null;
		private String mVid = "";

		/**
		 * Matches a whole download JSON string in which a "download_type" key is followed, after
		 * optional whitespace, by 3 and a comma; [\s\S]* lets the text on either side span lines.
		 */
		private Pattern pattern = Pattern.compile("[\\s\\S]*(\"download_type\":)\\s*(3,)[\\s\\S]*");

		
		public MediaPlayerPreloadWrapper(VideoEntry vEntry,String vid){
			mVid = vid;
			mVideoEntry = vEntry;
			mPlayer = createMediaPlayerNative(mVideoEntry.getUrl(),mVid);
		}
		
		public void setPlayerPreloadDownload(boolean control){
			if (mPlayer != null) {
				mPlayer.ifengPlayerStopDownloadData(control);
			}
		}

		private double getPlayPercent(){
			long totalTime = mPlayer.ifengPlayerGetVideoLength();
			long currTime = mPlayer.ifengPlayerGetCurrentShowTime();
			// Ratio of shown time to length, e.g. 30 of 120 gives 0.25; a zero length returns 0
			// instead of dividing by zero.
			return totalTime != 0 ? currTime / (double) totalTime : 0;
		}
		
		/**
		 * Called once per round while the player exists: a matching download JSON counts the video
		 * and frees the player; otherwise an unchanged percentage is treated as a stall and
		 * answered with a seek, and once the percentage is exactly 1 or four stalls have built up,
		 * the player is freed, counting the video only if something was buffered.
		 */
		public void doPlayerPreload(){
			
			if(mPlayer != null){
				processCount++;
				double bufferPercent = 0;
				bufferPercent = mPlayer.ifengPlayerGetDownloadPercent();
						
				if (checkCache()){  //通过缓冲的json 串取得json信息，找到download_type对应的值如果为3则表示缓冲完毕
					mCurrPreloadCount++;
					mCurrPreloadSize += mVideoEntry.getFileSize();
					release();
					return;
				} else if ( bufferPercent != 1 && repeatTimes <= 3) { // 重复三次后，还没触发完成状态、此时跳出，防止死循环
					if (bufferPercent == preDownloadPrecent) {
						// 重复
						repeatTimes++;
						long seekTime = 0l;
						if(repeatTimes == 1){
							// The first stall seeks a little behind the buffered point: at 0.36
							// the ratio is 0.1 * sqrt(0.64) = 0.08 and the seek value is
							// floor(0.92 * 0.36 * 100) = 33; later stalls seek to floor(36) = 36.
							double ratio = 0.1*Math.sqrt(1 - bufferPercent);
							seekTime = (long) Math.floor((1 - ratio) * bufferPercent * 100);
						} else{
							seekTime = (long) Math.floor(bufferPercent * 100);
						}
						//repeat seek
						
						mPlayer.ifengPlayerSeekTo(seekTime);
						preDownloadPrecent = bufferPercent;
					} else {
						// Any progress resets the count, so only consecutive unchanged readings
						// lead to giving up.
						repeatTimes = 0;
						preDownloadPrecent = bufferPercent;
					}
					
				}else {
					// A video with nothing buffered is freed without adding to the totals.
					if(bufferPercent != 0){
						mCurrPreloadCount++;
						mCurrPreloadSize += 
								mVideoEntry.getFileSize();
					}
					
					release();
				}
			}
			
		}
		/**
		 * 检查播放缓冲的文件是否完整
		 */
		public boolean checkCache(){
			String downStr = mPlayer.ifengPlayerGetDownloadJsonString();
			if (pattern.matcher(downStr).matches()) {
				return true;
			} else {
				return false;
			}
		}
		
		public void release(){
			if(mPlayer != null){
				mPlayer.ifengPlayerRelease();
				mPlayer = null;
			}
			// Resets the per-video state; the outer class drops the wrapper once isReleased
			// reports true.
			mVideoEntry = null;
			processCount = 0;
			preDownloadPrecent = 0;
			repeatTimes = 0;
		}
		
		public boolean isReleased(){
			return mPlayer == null;
		}
		
		private MediaPlayerSDKIfeng createMediaPlayerNative(String url) {
			MediaPlayerSDKIfeng player = new MediaPlayerSDKIfeng();
			player.init(MediaPlayerCommon.MediaPlayerLogFlag.MEDIA_PLAYER_LOG_FLAG_UNKNOW);
			player.ifengPlayerSetURL(url);
			return player;
		}
		
		/**
		 * Used by the constructor: passes url and vid through an AuthParam instead of setting the
		 * URL directly, and uses the no-log flag, unlike the one-argument form.
		 */
		private MediaPlayerSDKIfeng createMediaPlayerNative(String url, String vid) {
			MediaPlayerSDKIfeng player = new MediaPlayerSDKIfeng();
			player.init(MediaPlayerCommon.MediaPlayerLogFlag.MEDIA_PLAYER_LOG_FLAG_NO_LOG);
			
			AuthParam param = new AuthParam();
			param.url = url;
			param.vid = vid;
			player.ifengPlayerSetURLWithVideoAuth(param);
			return player;
		}
		
	}
	
	/**
	 * randomly pick an unused video group, giving up after enough misses
	 * @param videLists
	 * @return the chosen group, or null if none was found
	 */
	private VideoGroup chooseUnusedVideoGroup(Map<String, VideoGroup> videLists){
		// i counts draws that landed on a used group; the loop stops once i reaches the group
		// count or after five draws per group, keeping the last unused group drawn. With two
		// groups both used, two draws end it with null; with three groups and one unused, three
		// used draws in a row also return null.
		Random r = new Random(System.currentTimeMillis());
		Object[] vidArr = videLists.values().toArray();
		int i = 0;
		VideoGroup chooseVG = null;
		for(int tries = 0;i < videLists.size() && tries < videLists.size() * 5;tries++){
			int index = r.nextInt(videLists.size());
			if(!((VideoGroup) vidArr[index]).used)
				chooseVG = (VideoGroup) vidArr[index];
			else
				i++;
		}
		
		return chooseVG;
		
	}

	/**
	 * resume the player download task
	 */
	private void doPlayerPreload(){
		// Only when getMediaplayerRef returns 1 is the download resumed (false passed to
		// ifengPlayerStopDownloadData) and the wrapper polled; any other value pauses it with true
		// and skips this round's check.
		if(IMediaPlayer.getMediaplayerRef() == 1){
			mPlayerWrapper.setPlayerPreloadDownload(false);
			mPlayerWrapper.doPlayerPreload();
			if(mPlayerWrapper.isReleased())
				mPlayerWrapper = null;
		}else
			mPlayerWrapper.setPlayerPreloadDownload(true);
	}
	/**
	 * 1. not exists player make a player
	 * 2. exist player invoke do preload
	 * 
	 * @param videLists
	 */
	private void startPreloadTask(Map<String, VideoGroup> videLists){
		if(mPlayerWrapper != null){
			doPlayerPreload();
		}else
			newPlayerPreload(videLists);
	}
	
	private void newPlayerPreload(Map<String, VideoGroup> videLists){
		//check player available
		if(IMediaPlayer.getMediaplayerRef() == 0){
			VideoGroup videoGroup = chooseUnusedVideoGroup(videLists);

			// Setting the count to the limit makes run stop and release on its next round.
			if(videoGroup == null){
				//all videos used complete, prevent repeat request
				mCurrPreloadCount = MAX_PRELOAD_COUNT;
			}else
				startVideoGroup(videoGroup);
		}
	}
	
	/**
	 * 开启预载任务
	 * @param videoGroup
	 */
	private void startVideoGroup(VideoGroup videoGroup){
		VideoEntry videoEntry = chooseVideoEntry(videoGroup);
		
		if(videoEntry != null)
			mPlayerWrapper = new MediaPlayerPreloadWrapper(videoEntry,videoGroup.getVid());
		// Marked used even when no entry was chosen, so an empty group is never drawn as unused
		// again.
		videoGroup.used = true;
	}
	
	/**
	 * prefer the 500k entry, otherwise the one with the highest bitrate
	 * @param videoGroup
	 * @return the chosen entry, or null if the group is empty
	 */
	private VideoEntry chooseVideoEntry(VideoGroup videoGroup){
		
		VideoEntry chooseVE = null;
		for(int i=0; i<videoGroup.videoEntries.size(); i++){
			VideoEntry ve = videoGroup.videoEntries.get(i);
			// An exact "500k" match returns at once; otherwise each bitrate has its last character
			// dropped and the rest parsed, so "350k" then "1000k" leaves 1000k chosen. An
			// unparsable current choice counts as -1 and an unparsable candidate is skipped.
			if(ve.bitrate.equals("500k"))
				return ve;
			if(chooseVE != null)
			{
				int chooseBitRate = -1;
				try {
					chooseBitRate = Integer.parseInt(chooseVE
							.getBitrate().substring(0, chooseVE.getBitrate().length() - 1));
				} catch (Exception e) {
				}
				try {
					//choose highest 
					if(Integer.parseInt(ve.getBitrate().substring(0, ve.getBitrate().length() - 1)) > chooseBitRate)
						chooseVE = ve;
				} catch (Exception e) {
				}
			}
			else
				chooseVE = ve;
		}
		
		return chooseVE;
	}
	
	/**
	 * release the current preload player
	 */
	private void releaseCurrPlayer(){
		if(mPlayerWrapper != null){
			mPlayerWrapper.release();
			mPlayerWrapper = null;
		}
	}
	
	private Map<String, VideoGroup> parseResponse(String response) {
		Map<String, VideoGroup> list = null;
		if(response != null && response.length() > 0)
		{
			try
			{
				list = new HashMap<String, VideoGroup>();
				
				// The top level must be a JSON array of objects.
				JSONArray jsonArr = NBSJSONArrayInstrumentation.init(response);
				
				for(int i=0;i<jsonArr.length();++i)
				{
					JSONObject obj = jsonArr.getJSONObject(i);
					
					String vid = null;
					
					if(obj.has("vid"))
					{
						vid = obj.getString("vid");
					}
					else
					{
						// Objects without a vid get a random one and so form their own group;
						// objects sharing a vid merge their entries into one group.
						vid = UUID.randomUUID().toString();
					}
					
					VideoGroup videoGroup = list.get(vid);
					
					if(videoGroup == null)
					{
						videoGroup = new VideoGroup(vid);
						list.put(vid, videoGroup);
					}
					
					// An object lacking "videos", or a video lacking videoPlayUrl, bitrate or
					// fileSize, throws and turns the whole result into null, not just that entry.
					if(obj.has("videos"))
					{
						JSONArray videosArr = obj.getJSONArray("videos");
						
						for(int j=0;j<videosArr.length();++j)
						{
							JSONObject video = videosArr.getJSONObject(j);
							videoGroup.videoEntries
								.add(new VideoEntry(video.getString("videoPlayUrl"),
											video.getString("bitrate"),
											video.getInt("fileSize")));						
						}
					}
					else
						throw new JSONException("has no key videos");
				}
			}
			catch(JSONException ex)
			{
				list = null;
			}
		}
		return list;
	}
	
	class VideoEntry
	{
		private String url = "";
		private String bitrate = "";
		private int fileSize = 0;
		
		public VideoEntry(String url,String bitrate,int fileSize)
		{
			this.url = url;
			this.bitrate = bitrate;
			this.fileSize = fileSize;
		}
		
		public String getUrl()
		{
			return url;
		}
		
		public String getBitrate()
		{
			return bitrate;
		}
		
		public int getFileSize()
		{
			return fileSize;
		}
	}
	
	class VideoGroup{
		
		private String vid = "";
		public List<VideoEntry> videoEntries = new ArrayList<VideoEntry>();
		public boolean used = false;  //is current VideoGroup used
		
		private VideoGroup()
		{
			
		}
		
		public VideoGroup(String vid)
		{
			this.vid = vid;
		}
		
		public String getVid(){
			return vid;
		}
	}
}
