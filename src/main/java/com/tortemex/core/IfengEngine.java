/*
 * Process-wide entry point for the news module. Builder collects the application, key, project id
 * and data type; builder() creates the engine, stores it in the static field and runs init. init
 * starts services and receivers, the media registry and the ad manager, loads channel storage on a
 * worker thread, creates a default configuration, requests the channel list and sends a launch
 * statistic. getInstance throws until builder() has run. The request queue and bean loader are
 * created lazily on first use.
 */
package com.tortemex.core;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tortemex.core.qad.system.receiver.NetworkReceiver;
import com.tortemex.news2.bean.ChannelOnlineEntity;

import java.io.File;
import java.util.ArrayList;

import unnamed.DiskCache;
import unnamed.BeanLoader;
import unnamed.ImageLoader;
import unnamed.BeanLoadTask;
import unnamed.BeanLoadListener;
import unnamed.RequestQueue;
import unnamed.HttpStack;
import unnamed.NetworkDispatcher;
import unnamed.ServiceManager;
import unnamed.DeviceUtil;
import unnamed.LaunchStat;
import unnamed.StatTracker;
import unnamed.ChannelStorage;
import unnamed.DeviceInfoUtils;
import unnamed.AdRecordManager;
import unnamed.Logger;
import unnamed.ConfigUtil;
import unnamed.ResponseParsers;
import unnamed.WeatherHolder;
import unnamed.AppConfiguration;
import unnamed.MediaRegistry;
import unnamed.AdRequestManager;
import unnamed.AdRequestCallback;

public class IfengEngine {

	private Application context;

	private ShareListener shareListener;

	private UpdateListener listener;

	private AppConfiguration configuration;

	private static IfengEngine engine;

	private volatile RequestQueue mRequestQueue;

	private BeanLoader beanLoader;

	public static volatile int netType;


	public void setUpdateListener(UpdateListener listener) {
		this.listener = listener;
	}

	public UpdateListener getUpdateListener() {
		return listener;
	}

	public ShareListener getShareListener() {
		return shareListener;
	}

	public void setShareListener(ShareListener shareListener) {
		this.shareListener = shareListener;
	}

	public AppConfiguration getConfiguration() {
		return configuration;
	}

	public void setConfiguration(AppConfiguration configuration) {
		this.configuration = configuration;
	}

	/**
	 * The key always replaces WeatherHolder.key, even when null, while project id and data type
	 * change the global values only when non-empty.
	 */
	private IfengEngine(Builder mBuilder) {
		this.context = mBuilder.mContext;
		WeatherHolder.key = mBuilder.key;
		if (!TextUtils.isEmpty(mBuilder.proid)) {
			WeatherHolder.proId = mBuilder.proid;
		}
		if (!TextUtils.isEmpty(mBuilder.dataType)) {
			StatTracker.dataType = mBuilder.dataType;
		}
	}

	/**
	 * Not synchronized; each builder() call replaces the instance returned here.
	 */
	public static  IfengEngine getInstance() {
		if (engine == null) {
			throw new RuntimeException("please invoking IfengEngine.Builder ");
		}
		return engine;
	}

	private void init() {

		// The network receiver is added after the service manager has started.
		ServiceManager.get(context).start();
		ServiceManager.getReceivers(context).add(new NetworkReceiver());
		MediaRegistry mMediaRegistry = MediaRegistry.getInstance();
		mMediaRegistry.init(context);
		ServiceManager.get(context).register(mMediaRegistry);

		AdRequestManager.getInstance().init(getContext(), new AdRequestCallback());
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Runs off the calling thread, with no ordering against the channel request issued
				// below.
				ChannelStorage.load();

			}
		}).start();
		ConfigUtil.init(context);
		// Any configuration set before init is replaced by a fresh default here.
		configuration = new AppConfiguration();
		// Works through the static engine field, which builder() assigns before calling init.
		updateChannelInfo();
		Logger.log("init", " thread Id : " + android.os.Process.myPid());
		new LaunchStat.Builder().setPackageName(context.getPackageName()).setDeviceId( DeviceUtil.getDeviceId(context)).build().send();
		// The push service intent is built but never started.
		Intent service = new Intent();
		ComponentName comp = new ComponentName("com.tortemex.news2", "com.tortemex.ipush.client.service.PushService");
		service.setComponent(comp);

	}

	public void updateChannelInfo() {
		// Results arrive in ChannelLoadCallback, which saves and applies the channel list.
		getBeanLoader()
				.load(engine.getMenuLoadContext());
	}

	public void shutdown() {
		ServiceManager.get(context).stop();
		AdRecordManager.getInstance().release();
	}

	public Context getContext() {
		return context.getApplicationContext();
	}

	public ImageLoader getImageLoader() {
		return ImageLoader.getInstance();
	}

	/**
	 * Double-checked locking on the volatile field ensures only one queue is built and started,
	 * even with concurrent first calls.
	 */
	public RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			synchronized (IfengEngine.class) {
				if (mRequestQueue == null) {
					DiskCache cache = new DiskCache(
							initCacheFile());
					NetworkDispatcher network = new NetworkDispatcher(new HttpStack());
					mRequestQueue = new RequestQueue(cache, network);
					mRequestQueue.start();
				}
			}
		}
		return mRequestQueue;
	}

	/**
	 * External cache is used when writable, otherwise internal storage.
	 */
	private File initCacheFile() {
		return DeviceInfoUtils.isExternalStorageWritable() ? WeatherHolder.externalCacheDir : WeatherHolder.internalCacheDir;
	}

	/**
	 * Unlike getRequestQueue this is not synchronized.
	 */
	public BeanLoader getBeanLoader() {
		if (beanLoader == null) {
			beanLoader = initBeanLoader();
		}
		return beanLoader;
	}

	private BeanLoader initBeanLoader() {
		// Assigning the field first lets the getBeanLoader calls below return this instance
		// instead of recursing back into initBeanLoader.
		beanLoader = BeanLoader.getInstance();
		getBeanLoader().getConfig().setPrimaryDir(
				WeatherHolder.externalCacheDir);
		getBeanLoader().getConfig().setSecondaryDir(
				WeatherHolder.internalCacheDir);
		// 600000 ms is ten minutes.
		getBeanLoader().getConfig().setTimeout(
				600000L);
		return beanLoader;
	}

	private BeanLoadTask<String, BeanLoadListener<ChannelOnlineEntity>, ChannelOnlineEntity> getMenuLoadContext() {
		return new BeanLoadTask<>(
				ConfigUtil.buildUrl("http://api.newsapp.example/totalProfile?"),
				new ChannelLoadCallback(), ChannelOnlineEntity.class,
				ResponseParsers.createChannelOnlineParser(), 257);

	}

	static class ChannelLoadCallback implements
			BeanLoadListener<ChannelOnlineEntity> {
		private ChannelLoadCallback() {
			super();
		}

		@Override
		public void loadComplete(
				BeanLoadTask<?, ?, ChannelOnlineEntity> channelOnlineEntityImageRequest) {
			// A null result is ignored; otherwise it is stored under channel_server_info and then
			// passed to ChannelStorage.update.
			if (channelOnlineEntityImageRequest.getResult() != null) {
				ChannelStorage.save(
						channelOnlineEntityImageRequest.getResult(),
						"channel_server_info");
				ChannelStorage.update(
						channelOnlineEntityImageRequest.getResult());
			}
		}

		/**
		 * Failure and the step before either outcome take no action.
		 */
		@Override
		public void loadFail(
				BeanLoadTask<?, ?, ChannelOnlineEntity> channelOnlineEntityImageRequest) {
		}

		@Override
		public void postExecut(
				BeanLoadTask<?, ?, ChannelOnlineEntity> channelOnlineEntityImageRequest) {
		}

	}

	public static class Builder {

		private Application mContext;

		private String key;

		private String proid;

		private String dataType;

		public Builder setKey(String key) {
			this.key = key;
			return this;
		}

		public Builder setProID(String proid) {
			this.proid = proid;
			return this;
		}

		public Builder setContext(Application mContext) {
			this.mContext = mContext;
			return this;
		}

		public Builder setDataType(String dataType) {
			this.dataType = dataType;
			return this;
		}

		/**
		 * Each call builds a new engine and runs init again, restarting services and replacing the
		 * previous static instance.
		 */
		public IfengEngine builder() {
			engine = new IfengEngine(this);
			engine.init();
			return engine;
		}
	}

	/**
	 * Stored through setShareListener; receives the activity together with the content and enabled
	 * platforms to share.
	 */
	public static interface ShareListener {
		public void onShare(Activity activity, String partner, String title,
				String content, String url, String imageUrl,
				ArrayList<String> shareEnabledPlatforms);
	}

	/**
	 * Stored through setUpdateListener; receives version details and the activity to show them in.
	 */
	public static interface UpdateListener {
		public void onUpdate(String version, String title, String content,
				String url, Activity activity);
	}
}
