/*
 * Applies configuration from local caches: preloadAll reads the cached main configuration and the
 * cached bottom-navigation ("cow") configuration and pushes their values into static AppConfig
 * fields, AppSettings preferences and CowResourceManager. Each apply step returns early on null
 * input, and the main-config steps run in a fixed order inside one try block. A static helper also
 * queues a copied load task on the application's request queue, through a small executor that
 * wraps the task's listener.
 */
package unnamed;

import android.text.TextUtils;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.ConfigurationInfo;
import com.tortemex.news2.cow_config.bean.CowConfigBean;
import com.jaltavia.loader.Request;

import java.util.ArrayList;
import java.util.List;

public class ConfigPreloader {


    private final RequestQueue requestQueue;

    private static ConfigPreloader instance;

    private ConfigPreloader(RequestQueue requestQueue){
        this.requestQueue = requestQueue;
    }

    /**
     * Built on first call from the request queue held by the application object.
     */
    public static ConfigPreloader getInstance() {
        if (instance == null) {
            instance = new ConfigPreloader(IfengNewsApp.getInstance().getRequestQueue());
        }
        return instance;
    }

    /**
     * The main configuration is applied before the navigation configuration, and each method
     * handles its own missing cache, so a null in one does not skip the other.
     */
    public void preloadAll() {
        preloadMainConfig(ConfigCache.getCached());
        preloadCowConfig(CowConfigCache.Companion.loadConfigCache());
    }

    private void applyHeadlineSearchTime(ConfigurationInfo configurationInfo) {
        if (null == configurationInfo) {
            return;
        }

        // Only a positive value replaces the current setting; zero or a negative number keeps what
        // AppConfig already holds.
        if (configurationInfo.getHeadlineSearchTime() > 0) {
            AppConfig.headlineSearchTime = configurationInfo
                    .getHeadlineSearchTime();
        }
    }

    private void applyHappyplayImgUrl(ConfigurationInfo configurationInfo) {
        if (null == configurationInfo) {
            return;
        }

        // A null or empty URL leaves the previous image URL in place.
        if (!TextUtils.isEmpty(configurationInfo.getHappyplayImgUrl())) {
            AppConfig.happyplayImgUrl = configurationInfo.getHappyplayImgUrl();
        }
    }

    private void applyAutoPlayConfig(ConfigurationInfo configurationInfo) {
        if (null == configurationInfo) {
            return;
        }

        //重置显示的次数
        String type = AppSettings.getString3(IfengNewsApp.getInstance(),
                "video_setting_tip_version", "-2");
        // The stored version defaults to "-2" when none is saved, so the first config carrying any
        // other version triggers a reset. For example, stored "3" and incoming "4" stores "4" and
        // sets video_setting_tip_sum_count back to 0.
        if (!type.equals(configurationInfo.getAutoPlaySwitchVersion())) {
            AppSettings.putString(IfengNewsApp.getInstance(),
                    "video_setting_tip_version",
                    configurationInfo.getAutoPlaySwitchVersion());
            AppSettings.putInt(IfengNewsApp.getInstance(),
                    "video_setting_tip_sum_count", 0);
        }
        // Unlike the guarded fields elsewhere, these auto-play values are copied as they are, so
        // each follows the config even when it is zero or empty.
        AppConfig.autoPlayNoDisplayCount = configurationInfo
                .getAutoPlayNoDisplayCount();

        AppConfig.autoPlayRepeatCount = configurationInfo
                .getAutoPlayRepeatCount();

        AppConfig.autoPlayLength = configurationInfo.getAutoPlayLength();

        AppConfig.autoPlaySwitch = configurationInfo.getAutoPlaySwitch();

        AppConfig.autoPlayNetwork = configurationInfo.getAutoPlayNetwork();
    }

    public void applyControlConfig(ConfigurationInfo cfgInfo) {
        if (null == cfgInfo) {
            return;
        }

        // Each value arrives as a string; an empty one keeps the current AppConfig number,
        // otherwise IntParser converts it.
        if (!TextUtils.isEmpty(cfgInfo.getControlPlaySec())) {
            AppConfig.controlPlaySec = IntParser.parseInt(
                    cfgInfo.getControlPlaySec());
        }

        if (!TextUtils.isEmpty(cfgInfo.getControlVoiceSec())) {
            AppConfig.controlVoiceSec = IntParser.parseInt(
                    cfgInfo.getControlVoiceSec());
        }
    }

    /**
     * Queues a copy of the given task with its flags set to 257 and returns it as the Request; the
     * callback given here reacts to nothing, so results reach only the task's own listener.
     */
    public static <Result> Request executeRequest(BeanLoadTask<?, ?, Result> beanLoadTask) {
        BeanLoadTask loadTask = new BeanLoadTask<>(beanLoadTask);
        loadTask.setFlags(257);
        return new RequestExecutor<>(loadTask, new Request.Callback<Result>() {
            @Override
            public void onStart(BeanLoadTask<?, ?, Result> task) {
            }

            @Override
            public void onResponse(BeanLoadTask<?, ?, Result> task) {
            }
        }).execute(IfengNewsApp.getInstance().getRequestQueue());
    }



    private void preloadCowConfig(CowConfigBean cowConfigBean) {
        if (cowConfigBean == null) {
            AppLogger.verbose("CowManager", "cowConfigBean from cache is null.");
            return;
        }

        // A config that BottomNavValidator rejects is skipped in the same way as a missing one.
        if (BottomNavValidator.INSTANCE.isInvalidConfig(cowConfigBean)) {
            AppLogger.verbose("CowManager", "cowConfigBean from cache is error.");
            return;
        }

        // The stored cow_config_md5 value must be present, because it is passed to both the
        // personal-tab style update and the tab-item setup; without it the cached navigation
        // config is left unapplied.
        String cowResourceMd5 = AppSettings.getString3(IfengNewsApp.getInstance(), "cow_config_md5", "");
        if (!TextUtils.isEmpty(cowResourceMd5)) {
            CowResourceManager manager = new CowResourceManager();
            CowResourceManager.CowStateAccessor.setTabStyle(manager.updatePersonalTab(cowConfigBean, cowResourceMd5));
            manager.setTabItems(cowConfigBean.getBottomNav(), cowResourceMd5);
        } else {
            AppLogger.verbose("CowManager", "cowResourceMd5 is null.");
        }
    }

    private void preloadMainConfig(ConfigurationInfo info) {

        if (null == info) {
            AppLogger.info("PreloadManager", "preloadMainConfigInfo loadFail: no cache.");
            return;

        }
        try {

            // Stored before any apply step runs, so it stays set even if a later step throws.
            AppConfig.configurationInfo = info;

            // Steps run in this order; an exception in one skips the rest and is only logged, and
            // AppConfig changes made by earlier steps stay in place.
            applyAdJumpWhiteList(info);

            DeviceUtil.applyConfiguration(info);

            applyControlConfig(info);

            applyAutoPlayConfig(info);

            applyHeadlineSearchTime(info);

            applyHappyplayImgUrl(info);

            AppLogger.info("PreloadManager", "preloadMainConfigInfo load Success");
        } catch (Exception e) {
            AppLogger.info("PreloadManager", "preloadMainConfigInfo loadFail:"
                    + e.getMessage());
        }

    }

    private void applyAdJumpWhiteList(ConfigurationInfo configurationInfo){
        if (configurationInfo == null) return ;

        List<String> adJumpWhiteList = configurationInfo.getAdJumpWhiteList() ;

        List<String> adJumpWhiteListDef = new ArrayList<>();

        // Null or empty entries are dropped and the rest are trimmed, so [" a.com ", "", null]
        // becomes ["a.com"]; the AppConfig list is replaced even when the result is empty.
        if(EmptyUtils.isNotEmpty(adJumpWhiteList)){
            for(String adJumpWhite : adJumpWhiteList) {
                if (!TextUtils.isEmpty(adJumpWhite)) adJumpWhiteListDef.add(adJumpWhite.trim()) ;
            }
        }
        AppConfig.adJumpWhiteList = adJumpWhiteListDef ;

        AppLogger.verbose("requestConfigurationInfo", " adJumpWhiteList : " + AppConfig.adJumpWhiteList.toString());

    }



    /**
     * Queues a load task: the callback hears when it starts and when its answer (or failure) is
     * in, before the task's own listener.
     */
    private static class RequestExecutor<R> {
        private final BeanLoadTask<?, ?, R> task;
        private final Request.Callback<R> callback;

        RequestExecutor(BeanLoadTask<?, ?, R> task, Request.Callback<R> callback) {
            this.task = task;
            this.callback = callback;
        }

        Request<R> execute(RequestQueue queue) {
            final BeanLoadListener<R> own = task.listener;
            // The task's existing listener is captured and wrapped, so callback.onResponse runs
            // first on both success and failure; postExecut is forwarded without telling the
            // callback.
            task.listener = new BeanLoadListener<R>() {
                @Override
                public void loadComplete(BeanLoadTask<?, ?, R> t) {
                    callback.onResponse(t);
                    if (own != null) own.loadComplete(t);
                }

                @Override
                public void loadFail(BeanLoadTask<?, ?, R> t) {
                    callback.onResponse(t);
                    if (own != null) own.loadFail(t);
                }

                @Override
                public void postExecut(BeanLoadTask<?, ?, R> t) {
                    if (own != null) own.postExecut(t);
                }
            };
            // onStart fires before the task is queued, so it comes before any response.
            callback.onStart(task);
            queue.add(task);
            return task;
        }
    }
}
