/*
 * Registers the app with the ad backend and settles which ad platforms the SDK may use. init calls
 * FFAdiTools.initMsaSdk, then regsdk builds a candidate list from manifest metadata, publishes it
 * to FFBuildConfig and sends a register request; the response saves cache settings, initializes
 * each listed platform through its config class by reflection and republishes only those ids. A
 * separate request checks this app's package name against a downloaded blacklist. All state is
 * static and shared through the getters and isSupportPlatform, and supportPlatforms must be filled
 * before the register response is handled because initPlatforms filters on it.
 */
package com.dordevel.ffadsdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.dordevel.ffadsdk.Common.Constants.FFBuildConfig;
import com.dordevel.ffadsdk.Common.Util.FFAdLogger;
import com.dordevel.ffadsdk.Common.Util.FFAdiTools;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.HttpCallback;
import unnamed.HttpUtils;

public class FFAdInitConfig {
    /**
     * Set to true when regsdk starts, before the register response arrives, and never reset, so
     * true does not mean registration succeeded.
     */
    private static boolean isInit = false;
    /**
     * Only the blacklist response sets this, and only to true; it stays false until then and on
     * any failure.
     */
    private static boolean inBlackList = false;
    /**
     * Assigned at the end of init; the two-argument init leaves it null.
     */
    private static String channel;
    /**
     * Starts as the ids enabled in the manifest, then is replaced by the ids whose init succeeded
     * when the register response lists any platforms; null before the first init.
     */
    private static List<String> supportPlatforms;
    //支持的广告平台
    private static final String[] s_platforms = new String[]{
            "1",
            "2",
            "3",
            "8",
            "10",
            "15",
            "22",
            "21",
            "26",
            "53",
            "49",
            "57"
    };

    public static boolean isInit(){
        return isInit;
    }

    public static boolean isInBlackList(){return inBlackList;}

    public static String getChannel() {
        return channel;
    }

    public static void init(Context context,String key){
        init(context,key,null);
    }

    /**
     * The MSA step is wrapped in a Throwable catch so a missing or failing helper never blocks
     * registration or the blacklist check.
     */
    public static void init(Context context,String key,String channel){
        try{
            FFAdiTools.initMsaSdk(context);
        }
        catch (Throwable e){
            FFAdLogger.e("initMsaSdk:"+e.getMessage());
        }

        regsdk(context,key);
        checkAppIsInBlackList(context);
        FFAdInitConfig.channel = channel;
    }

    /**
     * Publishes the manifest-derived platform list, sends the register request with the app key,
     * and on its response saves the config and narrows the list to platforms that initialized.
     */
    private static void regsdk(final Context context,String appKey) {
        loadSupportPlatform(context);
        isInit = true;
        // Published now from the manifest list so it is set before any response; it is rebuilt
        // once the response has narrowed the list.
        buildParam();

        HttpUtils.requestJson(context,FFBuildConfig.registerUrl(),appKey,new HttpCallback(){

            @Override
            public void onFinish(Object result) {
               handleRegisterResult((JSONObject)result);
            }

            public void handleRegisterResult(JSONObject jsonObject) {
                try {
                    // data and unionList are required: a missing one throws JSONException and
                    // skips platform init and the second buildParam, while config is optional and
                    // a missing one only skips saveConfig.
                    JSONObject data = jsonObject.getJSONObject("data");
                    JSONObject config = data.optJSONObject("config");
                    saveConfig(context,config);

                    JSONArray unionList = data.getJSONArray("unionList");
                    initPlatforms(context,unionList);
                    // Republishes the narrowed list so FFBuildConfig reflects only platforms that
                    // initialized.
                    buildParam();

                }catch (JSONException e) {
                    e.printStackTrace();
                    FFAdLogger.e("doSdkRegister",e);
                }
            }

            @Override
            public void onError(Exception e) {
                FFAdLogger.e("doSdkRegister",e);
            }
        });

        // A second request to the base URL with the same key and no callback, so its result is not
        // handled here.
        HttpUtils.requestWithKey(context,FFBuildConfig.RegBaseUrl(),appKey,null);
    }

    /**
     * Initializes each platform the register response lists and the manifest allows, collecting
     * the ids whose init succeeded.
     */
    private static void initPlatforms(Context context, JSONArray unionList) {
        // A null array leaves supportPlatforms as the manifest list.
        if (unionList == null) return;
        int len = unionList.length();
        List<String> list = new ArrayList<>();
        for (int i = 0; i < len; i++) {
            try {
                JSONObject jObj = unionList.getJSONObject(i);
                String unionId = jObj.getString("unionId");
                String allianceAppId = jObj.getString("allianceAppId");
                // unionId and allianceAppId are required, so an entry missing either is skipped by
                // the JSONException catch; allianceAppKey becomes an empty string when absent.
                String allianceAppKey = jObj.optString("allianceAppKey");
                // Ids missing from the manifest-derived list are skipped, so a platform is only
                // initialized when the app both declares it in its metadata and receives it from
                // the server.
                if(isSupportPlatform(unionId)){
                    // Each case passes the id's config class name to initPlatform; the value added
                    // is the s_platforms entry equal to that id, so a case's index must track the
                    // array order, where "22" sits before "21".
                    switch (unionId){
                        case "1":{
                            try {
                                // This id is kept only when its init call succeeds.
                                if(initPlatform(context,"ffbaidu.FFBaiduConfig",allianceAppId)){
                                    list.add(s_platforms[0]);
                                }
                            }
                            catch(Exception e){
                                FFAdLogger.e("initBaidu",e);
                            }
                        }
                        break;
                        case "2":{
                            try {
                                if(initPlatform(context,"ffcsj.FFCsjConfig",allianceAppId)){
                                    list.add(s_platforms[1]);
                                }
                            }
                            catch(Exception e){
                                FFAdLogger.e("initCsj",e);
                            }
                        }
                        break;
                        case "3":{
                            try {
                                if(initPlatform(context,"ffgdt.FFGdtConfig",allianceAppId)){
                                    list.add(s_platforms[2]);
                                }
                            }
                            catch(Exception e){
                                FFAdLogger.e("initGdt",e);
                            }
                        }
                        break;
                        case "8":{
                            try
                            {
                                // This id alone uses initSigmob, which also passes the app key.
                                if (initSigmob(context, allianceAppId,allianceAppKey)) {
                                    list.add(s_platforms[3]);
                                }
                            }
                            catch (Exception e)
                            {
                                FFAdLogger.e("initSigmob",e);
                            }
                        }
                        break;
                        case "10":{
                            try {
                                if (initPlatform(context, "ffmobvista.FFMobvistaConfig", allianceAppId)) {
                                    list.add(s_platforms[4]);
                                }
                            }catch (Exception e){
                                FFAdLogger.e("initMobvista",e);
                            }
                        }
                        break;
                        case "15":{
                            try {
                                if (initPlatform(context, "ffinmobi.FFInmobiConfig", allianceAppId)) {
                                    list.add(s_platforms[5]);
                                }
                            }catch (Exception e){
                                FFAdLogger.e("initInmobi",e);
                            }
                        }
                        break;
                        case "22":{
                            try {
                                if (initPlatform(context, "ffrus.FFRusConfig", allianceAppId)) {
                                    list.add(s_platforms[6]);
                                }
                            }catch (Exception e){
                                FFAdLogger.e("initRus",e);
                            }
                        }
                        break;
                        case "21":{
                            try {
                                if (initPlatform(context, "ffunityad.FFUnityadConfig", allianceAppId)) {
                                    list.add(s_platforms[7]);
                                }
                            }catch (Exception e){
                                FFAdLogger.e("initUnityad",e);
                            }
                        }
                        break;
                        case "26":{
                            try {
                                if (initPlatform(context, "ffxiaomi.FFXiaomiConfig", allianceAppId)) {
                                    list.add(s_platforms[8]);
                                }
                            }catch (Exception e){
                                FFAdLogger.e("initxiaomi",e);
                            }
                        }
                        break;
                        case "53":{
                            try {
                                if (initPlatform(context, "ffksad.FFKsadConfig", allianceAppId)) {
                                    list.add(s_platforms[9]);
                                }
                            }catch (Exception e){
                                FFAdLogger.e("initksad",e);
                            }
                        }
                        break;
                        case "49":{
                            try {
                                if (initPlatform(context, "ffhuawei.FFHuaweiConfig", allianceAppId)) {
                                    list.add(s_platforms[10]);
                                }
                            }catch (Exception e){
                                FFAdLogger.e("inithuawei",e);
                            }
                        }
                        break;
                        case "57":{
                            try {
                                if (initPlatform(context, "ffjd.FFJdConfig", allianceAppId)) {
                                    list.add(s_platforms[11]);
                                }
                            }catch (Exception e){
                                FFAdLogger.e("initjd",e);
                            }
                        }
                        break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // With an empty unionList the manifest list is kept rather than replaced by an empty one;
        // with a non-empty list that yields no successes, supportPlatforms becomes empty.
        if(len>0){
            supportPlatforms = list;
        }
    }

    /**
     * Converts splashCacheTime from seconds to milliseconds, e.g. the default 3600 gives
     * 3,600,000; a null config saves nothing.
     */
    private static void saveConfig(Context context, JSONObject config) {
        if(config == null) return;
        long splashCacheTime = config.optLong("splashCacheTime", 3600)*1000;
        FFAdiTools.saveCacheTime(context,splashCacheTime);
    }


    /**
     * Returns false before the first init, since supportPlatforms is still null.
     */
    public static boolean isSupportPlatform(String unionId) {
        if(supportPlatforms == null)return false;
        return supportPlatforms.contains(unionId);
    }

    /**
     * Builds the candidate list from application metadata; a platform counts only when its key
     * holds a non-empty string.
     */
    private static void loadSupportPlatform(Context context) {
        supportPlatforms = new ArrayList<>();

        ApplicationInfo appInfo = null;
        try {
            // If the package lookup throws, the catch leaves the list empty, so no platform
            // survives the later filter.
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            for (int i = 0; i < s_platforms.length; i++) {
                // A null ApplicationInfo enables every platform in s_platforms.
                if (appInfo == null) {
                    supportPlatforms.add(s_platforms[i]);
                } else {
                    // The key is the prefix plus the id, e.g. "ffsdk_platform3" for id "3".
                    String fieldName = "ffsdk_platform" + s_platforms[i];
                    // Bundle.getString yields null for a value that is not a string, so such
                    // entries are treated as disabled, as is a missing metaData bundle.
                    String value = appInfo.metaData == null ? null : appInfo.metaData.getString(fieldName);
                    if (value != null && !value.isEmpty()) {
                        supportPlatforms.add(s_platforms[i]);
                        FFAdLogger.d("platform" + s_platforms[i] + ":" + value);
                    }
                }
            }
        }catch (PackageManager.NameNotFoundException ne){
            FFAdLogger.w(ne.getMessage());
        }
    }

    /**
     * Joins the list with commas and drops the trailing one, e.g. ["1","3"] gives "1,3"; an empty
     * list gives an empty string.
     */
    private static void buildParam() {
        StringBuilder builder = new StringBuilder();
        // supportPlatforms is non-null here because regsdk always loads it first.
        for (String platform:supportPlatforms){
            builder.append(platform);
            builder.append(",");
        }
        if(builder.length()>0){
            builder.deleteCharAt(builder.length()-1);
        }
        FFBuildConfig.setSupportPlatform(builder.toString());
    }

    // Calls the static init(Context, String) of a bundled platform config class via reflection
    private static boolean initPlatform(Context context, String platform,String appid) {
        // For example, "ffgdt.FFGdtConfig" becomes com.dordevel.ffadsdk.AdViews.ffgdt.FFGdtConfig.
        // Every Throwable is caught, so this returns false rather than throwing when the module is
        // absent or its init fails.
        String clzName = "com.dordevel.ffadsdk.AdViews."+platform;
        try {
            Class clz = Class.forName(clzName);
            // The target must declare a public static init(Context, String); invoke gets a null
            // receiver because the method is static.
            Method m = clz.getMethod("init",Context.class,String.class);
            m.invoke(null,context,appid);
            return true;
        }
        catch (ClassNotFoundException e) {
            FFAdLogger.w(e.getMessage());
        }
        catch (NoSuchMethodException e) {
            FFAdLogger.w(e.getMessage());
        }
        catch (IllegalAccessException e) {
            FFAdLogger.w(e.getMessage());
        }
        catch (InvocationTargetException e) {
            FFAdLogger.w(e.getMessage());
        }
        catch (Throwable e){
            FFAdLogger.w(e.getMessage());
        }
        return false;
    }

    //初始化 Sigmob
    private static boolean initSigmob(Context context, String appid, String appKey) {
        // Unlike initPlatform, this looks up a three-argument init(Context, String, String) and
        // catches only the four reflective exceptions, so any other exception reaches the caller's
        // catch in initPlatforms.
        String clzName = "com.dordevel.ffadsdk.AdViews.ffsigmob.FFSigmobConfig";
        try {
            Class clz = Class.forName(clzName);
            Method m = clz.getMethod("init",Context.class,String.class,String.class);
            m.invoke(null,context,appid,appKey);
            return true;
        }
        catch (ClassNotFoundException e) {
            FFAdLogger.w(e.getMessage());
        }
        catch (NoSuchMethodException e) {
            FFAdLogger.w(e.getMessage());
        }
        catch (IllegalAccessException e) {
            FFAdLogger.w(e.getMessage());
        }
        catch (InvocationTargetException e) {
            FFAdLogger.w(e.getMessage());
        }
        return false;
    }


    /**
     * Downloads a JSON list of package names and flags this app when its own package appears.
     */
    private static void checkAppIsInBlackList(final Context context){
        HttpUtils.requestString(context,"https://c0.cdn.example/cl/ff/app.json", (Map)null, new HttpCallback(){

            @Override
            public void onFinish(Object result) {
                handleBlackListResult((String)result);
            }

            public void handleBlackListResult(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONArray jsonArray = jsonObject.optJSONArray("packageName");
                    // An empty array returns early; a body that does not parse, or lacks the
                    // array, ends in the silent catch, so inBlackList keeps its value.
                    if (jsonArray.length() <= 0) {
                        return;
                    }
                    String appPkg = FFAdiTools.getApplicationId(context);
                    // Stops at the first exact match; the comparison is case-sensitive.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String pkg = jsonArray.getString(i);
                        if(pkg.equals(appPkg)){
                            inBlackList = true;
                            break;
                        }
                    }
                }
                catch (Exception e) {
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }
}
