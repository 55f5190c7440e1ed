/*
 * Bridges JavaScript in a WebView to native features of the news app: each @JavascriptInterface
 * method can be called from page script, and the other public methods are hooks the hosting screen
 * calls. Bridge calls arrive on the WebView's background thread, so work that touches views or the
 * activity moves to the UI thread, either by posting to mainHandler, whose numbered messages land
 * in handleMessage, or through runOnUiThread. Results return to the page by loading a
 * "javascript:name(args)" URL through performJSCallBack. Callback names the page registers sit in
 * mCallBacks until lifecycle hooks fire them, while page events meant for the host go out as
 * numbered outHandler messages or through the listener interfaces.
 */
package com.tortemex.news2.advertise;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.google.gson.JsonSyntaxException;
import com.tortemex.news2.DeleteCollectionResultBean;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.activity.IfengTabMainActivity;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.CommentParamBean;
import com.tortemex.news2.bean.ConfigurationInfo;
import com.tortemex.news2.bean.DeviceInfo;
import com.tortemex.news2.bean.FlutterItemBean;
import com.tortemex.news2.bean.H5WxPaymentBean;
import com.tortemex.news2.bean.IfengLocation;
import com.tortemex.news2.bean.PictureToWeChatBean;
import com.tortemex.news2.bean.ShareScreenCardBean;
import com.tortemex.news2.bean.WebVideoInfoBean;
import com.tortemex.news2.bean.WxMiniProgramBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.bean.statistics.VStatistic;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.comment.NormalCommentWriteFragment;
import com.tortemex.news2.share.BaseShareUtil;
import com.tortemex.news2.share.WeiboContentType;
import com.tortemex.news2.usercenter.activity.BindActivity;
import com.tortemex.news2.usercenter.bean.UserInfo;
import com.tortemex.news2.usercenter.utils.UserSecureParam;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.util.UploadManager;
import com.tortemex.news2.util.download.extend.apk.DownloadParam;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.AppDownloadManager;
import unnamed.AppLogger;
import unnamed.AppMarketUtils;
import unnamed.AppSettings;
import unnamed.BackgroundCleaner;
import unnamed.BeanLoadListener;
import unnamed.BeanLoadTask;
import unnamed.BitmapShareUtil;
import unnamed.BottomNavLauncher;
import unnamed.CardShareDialog;
import unnamed.ChunkInfo;
import unnamed.ClickThrottle;
import com.google.gson.JsonObject;
import unnamed.CollectionManager;
import unnamed.ContactsManager;
import unnamed.DateUtil;
import unnamed.DeviceInfoUtils;
import unnamed.DeviceUtil;
import unnamed.DialogHelper;
import unnamed.DialogUtil;
import unnamed.DurationTimer;
import unnamed.EmptyUtils;
import unnamed.GlideImageOptions;
import unnamed.GsonHelper;
import unnamed.HttpClientHolder;
import unnamed.ImageLoadListener;
import unnamed.ImageLoader;
import unnamed.ImageRequest;
import unnamed.ImageShareLoader;
import unnamed.ImageTarget2;
import unnamed.IntParser;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import unnamed.LinkRouter;
import unnamed.LocationManager;
import unnamed.LoginGuard;
import unnamed.LogoutHelper;
import unnamed.NetworkUtil;
import unnamed.PermissionChecker;
import unnamed.PermissionHelper;
import unnamed.PushUtils;
import unnamed.QrCodeUtil;
import unnamed.ReadingHistoryDbManager;
import unnamed.ResponseParsers;
import unnamed.ShareDialog2;
import unnamed.ShareHandler;
import unnamed.ShareInfo3;
import unnamed.ShuMeiSdkController;
import unnamed.SoftKeyUtil;
import unnamed.ThemeUtil;
import unnamed.TimingManager;
import unnamed.ToastUtil;
import unnamed.UrlBuilder;
import unnamed.UrlEncoder;
import unnamed.UserAccountPrefs;
import unnamed.UserCreditManager;
import unnamed.UserInfoUtil;
import unnamed.ViewUtils;
import unnamed.WebVideoPlayer;
import unnamed.WorkThreadHelper;

/**
 * Implements Handler.Callback so that mainHandler, built with this object as its callback, routes
 * the message codes sent by bridge methods to handleMessage. One instance serves the activity and
 * WebView given at construction; neither field is reassigned afterwards.
 */
@NBSInstrumented
public class JsBridge implements Handler.Callback {

    /**
     * Keys used in the maps handed to DispatchListener.onDispatch. Within this class only
     * PARAM_URL, PARAM_TYPE and PARAM_JS_H5JSON are written and PARAMS is read; the rest are
     * public and are not read here.
     */
    public static final String PARAM_TYPE = "type";
    public static final String PARAM_ID = "id";
    public static final String PARAM_URL = "url";
    public static final String PARAM_REF = "ref";
    public static final String PARAM_TAG = "tag";
    public static final String PARAM_POSITION = "position";
    public static final String PARAM_PROGRAM_ID = "programid";
    public static final String PARAM_SHOW_TYPE = "showtype";
    public static final String PARAM_REF_TYPE = "reftype";
    public static final String PARAM_DPL_URL = "dpl_url";
    public static final String PARAM_NAVID = "navId";
    public static final String PARAM_OPENTYPE = "openType";
    public static final String PARAMS = "params";
    public static final String PARAM_JS_H5JSON = "js_h5Json";
    private final String TAG = "JsBridge";

    /**
     * Permission names the page passes to hasH5NeedPermission and requestH5NeedPermission; any
     * other string matches none of them and leads to no check or request.
     */
    private final String PREMISSION_CAMERA = "camera";
    private final String PREMISSION_STORAGE = "storage";
    private final String PREMISSION_LOCATION = "location";
    private final String PREMISSION_VOICE = "voice";
    /**
     * Created on first use by getPermissionUtil and reused afterwards; each request hands it the
     * page's callback name.
     */
    PermissionHelper mAccessPermissionUtils;
    /**
     * When false, isWeiXinPaySupported and accessWeiXinPayBy return false before touching the
     * payment SDK; the three-argument constructor leaves it true.
     */
    private boolean isPayAllowed = true;
    private Activity mContext;
    /**
     * Bound, through the Handler(Callback) constructor, to the looper of the thread that
     * constructs the bridge; the codes handled in handleMessage and every posted Runnable run
     * there, which takes the work off the WebView's script thread.
     */
    private Handler mainHandler;
    /**
     * Receives navigation requests from the dispatch overloads and goTo; while it is unset, those
     * calls are logged and dropped.
     */
    private DispatchListener dispatchListener;
    private WebView mWebView;
    /**
     * Maps an event key to the JavaScript function name the page registered for it, such as
     * "active", "exit", "destory", "networkchange", "getKeyboardHeight", "login" and "input"; a
     * second registration under the same key replaces the first.
     */
    private HashMap<String, String> mCallBacks;
    /**
     * Handler owned by the host screen; many bridge methods only post a numbered message to it and
     * do nothing while it is unset, but localRefresh, setMultiToolBarHidden and input expect it to
     * be set before they run.
     */
    private Handler outHandler;
    /**
     * Channel of the hosting page, possibly null; its id takes priority as the page ref in
     * getPageRef, and it is passed to share dialogs and to web pages opened from here.
     */
    private Channel mChannel;

    private VideoAudioDispatchListener mVideoAudioDispatchListener;

    // 大图页面触摸区域监听
    private H5ViewPageHeightListener dispatchH5ViewPageHeightListener;

    /**
     * Stores the collaborators and creates mainHandler, so the constructor must run on a thread
     * with a looper, normally the UI thread, because Handler(Callback) binds to the current
     * thread's looper.
     */
    public JsBridge(Activity context, Channel channel, WebView webView, boolean isPayAllowed) {
        mContext = context;
        mainHandler = new Handler(this);
        mChannel = channel;
        this.isPayAllowed = isPayAllowed;
        mWebView = webView;
        mCallBacks = new HashMap<>();
        AppLogger.verbose(TAG, "Create new instance.");
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Runs on mainHandler's thread. Each code comes from a bridge method: 101 from deviceInfo,
        // 104 and 120 from on, 108 from rotate, 109 from both login overloads, userLogin and
        // switchAccount, 112 from close, 113 from userBind, 114 from getImageMode, 115 from
        // getDayNightMode, 116 from stat and 117 from vStat; other codes fall to default and are
        // ignored.
        AppLogger.verbose(TAG, "handleMessage:"
                + msg.toString());
        switch (msg.what) {
            case 101:
                setDeviceInfo((String) msg.obj);
                break;
            case 104:
                setNetWorkType();
                break;
            case 108:// 横竖屏切换
                switchScreenState(msg.arg1);
                break;
            case 109:// 用户登录
                performUserLogin();
                break;
            case 112:
                // Finishing the activity and setting its exit animation happen here on the handler
                // thread, which is why close only posts code 112.
                mContext.finish();
                mContext.overridePendingTransition(com.tortemex.news2.R.anim.in_from_left, com.tortemex.news2.R.anim.out_to_right);
                break;
            case 113:
                performUserBind();
                break;
            case 114:
                performNoPictureCallBack((String) msg.obj);
                break;
            case 115:
                performDNCallBack((String) msg.obj);
                break;
            case 116:
                // arg1 carries the upload flag set by stat: 1 becomes true, any other value false.
                BackgroundCleaner.clean((String) msg.obj, msg.arg1 == 1);
                break;
            case 117:
                sendVStat((String) msg.obj);
                break;
            case 120:
                setKeyBoardHeight();
                break;
            default:
                break;
        }
        // Returning false lets Handler also call its own handleMessage, which is empty for a plain
        // Handler, so this switch remains the only handling.
        return false;
    }

    /**
     * Must be set before page script calls dispatch or goTo, or those requests are lost.
     */
    public void setDispatchListener(DispatchListener dispatchListener) {
        AppLogger.verbose(TAG, "method: setDispatchListener");
        this.dispatchListener = dispatchListener;
    }

    /**
     * Listener told when page script calls stopBackgroundAudio; without it that call only logs.
     */
    public void setVideoAudioDispatchListener(VideoAudioDispatchListener listener) {
        this.mVideoAudioDispatchListener = listener;
    }

    /**
     * Listener that receives the touch area page script sends through setH5PageTouchArea.
     */
    public void setDispatchH5ViewPageHeightListener(H5ViewPageHeightListener listener) {
        this.dispatchH5ViewPageHeightListener = listener;
    }
    /**
     * Same as the four-argument constructor with payment allowed.
     */
    public JsBridge(Activity context, Channel channel, WebView webView) {
        this(context, channel, webView, true);
    }

    /**
     * Gives the bridge the host's handler; the bridge sends it message 2 from localRefresh and
     * codes in the 4097 to 4124 range, attaching a payload to some of them, and does not interpret
     * them.
     */
    public void setOutHandler(Handler handler) {
        AppLogger.verbose(TAG, "method: setOutHandler");
        this.outHandler = handler;
    }

    /**
     * Forwards the five positional values unchanged to the listener's positional onDispatch; the
     * two-argument overload reaches it with empty strings for category, errurl and documentid.
     */
    @JavascriptInterface
    public void dispatch(String type, String url, String category, String errurl, String documentid) {
        AppLogger.info(TAG
                , "dispatch: type = " + type + ", url = " + url + ", category = "
                        + category + ", errurl = " + errurl + ", documentid = " + documentid);
        if (dispatchListener != null) {
            dispatchListener.onDispatch(type, url, category, errurl, documentid);
        }
    }

    @JavascriptInterface
    public void dispatch(String type, String url) {
        dispatch(type, url, "", "", "");
    }

    /**
     * Parses paramMapStr as a flat JSON object into a map, then adds the url and type arguments
     * and a URL-encoded copy of the raw JSON under js_h5Json, so the listener can rebuild the
     * page's original payload. An empty paramMapStr returns before anything is sent, and any parse
     * or listener failure is caught and printed.
     */
    @JavascriptInterface
    public void dispatch(String type, String url, String paramMapStr) {

        AppLogger.info(TAG, "dispatch: type = " + type + ", paramMapStr = " + paramMapStr + ", url = " + url);
        if (TextUtils.isEmpty(paramMapStr))
            return;

        try {
            GsonHelper jsonConverter = new GsonHelper();
            Map<String, String> jsonMap = NBSGsonInstrumentation.fromJson(jsonConverter, paramMapStr, HashMap.class);
            if (jsonMap != null) {
                jsonMap.put(PARAM_URL, url);
                jsonMap.put(PARAM_TYPE, type);
                jsonMap.put(PARAM_JS_H5JSON, UrlEncoder.encodeSafe(paramMapStr));
            }
            // Because the type argument was just written into the map, this test compares that
            // argument; analysisMultiChannels then reads the type inside paramMapStr itself and
            // opens nothing unless that is also "multiChannels".
            if (jsonMap.containsKey("type") && "multiChannels".equals(jsonMap.get("type"))) {
                analysisMultiChannels(paramMapStr);
            } else {
                if (dispatchListener != null && jsonMap != null && !jsonMap.isEmpty())
                    dispatchListener.onDispatch(jsonMap);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like the three-argument dispatch, but every routing field, type included, comes from the
     * JSON itself and nothing is added to the map. For example {"type":"multiChannels",...} goes
     * to analysisMultiChannels, while {"type":"doc","id":"x"} goes to the listener's map method.
     */
    @JavascriptInterface
    public void goTo(String jsonStr) {
        AppLogger.verbose(TAG, "goTo " + jsonStr);
        if (TextUtils.isEmpty(jsonStr)) return;
        try {
            GsonHelper jsonConverter = new GsonHelper();
            final Map<String, String> jsonMap = NBSGsonInstrumentation.fromJson(jsonConverter, jsonStr, HashMap.class);
            if (jsonMap.containsKey("type") && "multiChannels".equals(jsonMap.get("type"))) {
                analysisMultiChannels(jsonStr);
            } else {

                if (dispatchListener != null && jsonMap != null && !jsonMap.isEmpty()) {
                    dispatchListener.onDispatch(jsonMap);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a multiChannels payload into menu entries and opens the channel screen with them.
     * Expected shape: type, an optional selectedChannelID, and params.model as an array of objects
     * each holding title, type, url and chId. Nothing opens unless at least one entry is built,
     * and any malformed part throws, is caught, and abandons the whole request.
     */
    private void analysisMultiChannels(String jsonStr) {
        try {
            // 解析json
            JsonElement je = new JsonParser().parse(jsonStr);
            JsonObject jo = je.getAsJsonObject();
            if (jo != null && jo.has("type")) {
                String type = jo.get("type").getAsString();
                if (!TextUtils.isEmpty(type) && "multiChannels".equals(type)) {
                    String selectedChannelID = "";
                    // A missing selectedChannelID is passed on as an empty string.
                    if (jo.has("selectedChannelID")) {
                        selectedChannelID = jo.get("selectedChannelID").getAsString();
                    }
                    if (jo.has(PARAMS)) {
                        JsonElement jsParams = jo.get(PARAMS);
                        JsonObject jo1 = jsParams.getAsJsonObject();
                        if (jo1 != null) {
                            JsonArray models = jo1.getAsJsonArray("model");
                            if (models != null && models.size() > 0) {
                                ArrayList<ConfigurationInfo.HeadLeftMenu> tempList1 = new ArrayList<>();
                                // Every model entry needs all four keys: get returns null for a
                                // missing key and getAsString on that null throws, so one
                                // incomplete entry cancels the whole list, not only itself.
                                for (int i = 0; i < models.size(); i++) {
                                    JsonElement jx = models.get(i);
                                    JsonObject jsonObject = jx.getAsJsonObject();
                                    ConfigurationInfo.HeadLeftMenu headLeftMenu = new ConfigurationInfo.HeadLeftMenu();
                                    String title = jsonObject.get("title").getAsString();
                                    headLeftMenu.setTitle(title);
                                    String type2 = jsonObject.get("type").getAsString();
                                    headLeftMenu.setType(type2);
                                    String url = jsonObject.get("url").getAsString();
                                    headLeftMenu.setUrl(url);
                                    String chId = jsonObject.get("chId").getAsString();
                                    headLeftMenu.setChId(chId);
                                    tempList1.add(headLeftMenu);
                                }

                                if (tempList1.size() > 0) {
                                    Extension extension = new Extension();
                                    extension.setType("pay_channel");
                                    Bundle bundle = new Bundle();
                                    // The list travels as one serializable value under
                                    // headLeftMenu, with the selected id beside it, to an
                                    // extension of type pay_channel opened with a bundle.
                                    bundle.putSerializable("headLeftMenu", tempList1);
                                    bundle.putString("selectedChannelID", selectedChannelID);
                                    LinkRouter.openExtensionInChannelWithBundle(mContext, extension, 1, null, bundle);
                                }

                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置定时提醒
     */
    @JavascriptInterface
    public boolean setAlarmClock(String aid, long time, String title) {
        // Schedules a one-shot wake-up broadcast at time, which RTC_WAKEUP reads as wall-clock
        // milliseconds since the epoch, and records aid in TimingManager. An empty aid returns
        // false without scheduling. The bundle here carries only title and aid, while the
        // four-argument overload also sets a type.
        AppLogger.verbose(TAG, "setAlarmClock");
        //发送通知，加入定时
        if (!TextUtils.isEmpty(aid)) {
            Bundle bundle = new Bundle();
            bundle.putCharSequence("title", title);
            bundle.putString("aid", aid);
            Intent intent = new Intent("action.com.ifeng.news2.sportslive.message");
            intent.setPackage("com.tortemex.news2");
            intent.putExtra("extra.com.ifeng.news2.push.bundle", bundle);
            // aid doubles as the PendingIntent request code: "123" gives 123, while a non-numeric
            // aid such as "abc" falls back to 0, so two non-numeric ids map to the same
            // PendingIntent and the later call replaces the earlier alarm.
            int id = 0;
            try {
                id = Integer.parseInt(aid);
            } catch (NumberFormatException e1) {
                e1.printStackTrace();
            }
            // FLAG_CANCEL_CURRENT discards an earlier PendingIntent with the same request code and
            // an equal intent, whose extras are not compared, so re-arming an id replaces its
            // previous alarm and carries the new title.
            PendingIntent pending = PendingIntent.getBroadcast(mContext, id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
            alarmManager.set(AlarmManager.RTC_WAKEUP, time, pending);

            TimingManager.setTiming(aid);
            return true;
        }
        return false;
    }

    @JavascriptInterface
    public void goToNews(String id) {
        // Treats id as a URI rather than a bare id: when its type query parameter is "web", the id
        // query parameter is opened as a web page URL through startWebActivity; any other type, a
        // missing one included, goes to LinkRouter with the current page ref.
        AppLogger.verbose(TAG, "goToNews");
        final Uri uri = Uri.parse(id);
        String type = uri.getQueryParameter("type");

        if ("web".equals(type)) {
            startWebActivity(uri.getQueryParameter("id"));
        } else {//其他情况包括 type==doc
            LinkRouter.openOutsideUri(mContext, uri, getPageRef(), null, false);
        }
    }

    /**
     * Ref used for statistics and navigation: the channel id when a channel was given, else the
     * last ref stored by setPageRef or sendPage, else an empty string. A non-null channel wins
     * even over a ref stored later.
     */
    public String getPageRef() {
        if (mChannel != null) {
            return mChannel.getId();
        } else if (!TextUtils.isEmpty(mPageRef)) {
            return mPageRef;
        } else {
            return "";
        }
    }

    /**
     * 用于设置大图页面触摸区域
     */
    @JavascriptInterface
    public void setH5PageTouchArea(int touchStart, int touchEnd, int touchRange) {
        // Passes the three integers to the touch-area listener unchanged; nothing happens while no
        // listener is set.
        AppLogger.verbose(TAG, "setH5PageTouchArea");
        if (dispatchH5ViewPageHeightListener != null) {
            dispatchH5ViewPageHeightListener.onTouchArea(touchStart, touchEnd, touchRange);
        }

    }

    /**
     * 设置定时提醒
     */
    @JavascriptInterface
    public boolean setAlarmClock(String id, long time, String title, String type) {
        // Returns false for an empty id; otherwise it schedules and returns true. The three
        // branches differ only in the bundle: "text_live" stores type "plv" with the raw id as
        // aid, "h5_live" stores type "web" with aid set to a live page address built around id,
        // and any other type is copied into the bundle as given, beside the raw id.
        AppLogger.verbose(TAG, "setAlarmClock");
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        //计划提醒通知
        if ("text_live".equals(type)) {
            Bundle bundle = new Bundle();
            bundle.putCharSequence("title", title);
            bundle.putString("type", "plv");
            bundle.putString("aid", id);
            Intent intent = new Intent("action.com.ifeng.news2.sportslive.message");
            intent.setPackage("com.tortemex.news2");
            intent.putExtra("extra.com.ifeng.news2.push.bundle", bundle);
            int contentId = 0;
            try {
                contentId = Integer.parseInt(id);
            } catch (NumberFormatException e1) {
                e1.printStackTrace();
            }
            PendingIntent pending = PendingIntent.getBroadcast(mContext, contentId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
            alarmManager.set(AlarmManager.RTC_WAKEUP, time, pending);

            TimingManager.setTiming(id);

        } else if ("h5_live".equals(type)) {
            Bundle bundle = new Bundle();
            bundle.putCharSequence("title", title);
            bundle.putString("type", "web");
            // Here aid in the bundle is a full page address rather than the id, while the request
            // code and TimingManager still use the raw id.
            String aid = "https://live.news.example/live.html?liveid=" + id + "&isFull=1";
            bundle.putString("aid", aid);
            Intent intent = new Intent("action.com.ifeng.news2.sportslive.message");
            intent.setPackage("com.tortemex.news2");
            intent.putExtra("extra.com.ifeng.news2.push.bundle", bundle);
            int idD = 0;
            try {
                idD = Integer.parseInt(id);
            } catch (NumberFormatException e1) {
                e1.printStackTrace();
            }

            PendingIntent pending = PendingIntent.getBroadcast(mContext, idD, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
            alarmManager.set(AlarmManager.RTC_WAKEUP, time, pending);
            // 订阅提醒
            TimingManager.setTiming(id);
        } else {
            Bundle bundle = new Bundle();
            bundle.putCharSequence("title", title);
            bundle.putString("type", type);
            bundle.putString("aid", id);
            Intent intent = new Intent("action.com.ifeng.news2.sportslive.message");
            intent.setPackage("com.tortemex.news2");
            intent.putExtra("extra.com.ifeng.news2.push.bundle", bundle);
            int contentId = 0;
            try {
                contentId = Integer.parseInt(id);
            } catch (NumberFormatException e1) {
                e1.printStackTrace();
            }
            PendingIntent pending = PendingIntent.getBroadcast(mContext, contentId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
            alarmManager.set(AlarmManager.RTC_WAKEUP, time, pending);

            TimingManager.setTiming(id);
        }
        return true;
    }

    /**
     * 取消定时提醒
     */
    @JavascriptInterface
    public boolean cancelAlarmClock(String aid) {
        // Rebuilds an intent with the same action, package and id-derived request code as the
        // setAlarmClock overloads, so it matches the scheduled PendingIntent despite different
        // extras, then cancels the alarm and drops aid from TimingManager. A non-numeric aid maps
        // to request code 0, as when setting; an empty one returns false.
        AppLogger.verbose(TAG, "cancelAlarmClock");
        if (!TextUtils.isEmpty(aid)) {
            Bundle bundle = new Bundle();
            bundle.putString("aid", aid);
            Intent intent = new Intent("action.com.ifeng.news2.sportslive.message");
            intent.setPackage("com.tortemex.news2");
            intent.putExtra("extra.com.ifeng.news2.push.bundle", bundle);
            int id = 0;
            try {
                id = Integer.parseInt(aid);
            } catch (NumberFormatException e1) {
                e1.printStackTrace();
            }
            PendingIntent pending = PendingIntent.getBroadcast(mContext, id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pending);
            TimingManager.removeTiming(aid);
            return true;
        }
        return false;
    }

    @JavascriptInterface
    public String isTiming(String aid) {
        // Returns TimingManager's answer for one id as a string; performQueryTimingFromId joins
        // these answers for a list of ids.
        AppLogger.verbose(TAG, "isTiming");
        return TimingManager.isTiming(aid);
    }

    @JavascriptInterface
    public void isTiming(final String ids, final String methodName) {
        // Callback form: the lookup is posted to mainHandler and the answers reach methodName as
        // one comma-separated string in the order of the given ids.
        AppLogger.verbose(TAG, "isTiming");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                performQueryTimingFromId(ids, methodName);
            }
        });
    }

    /**
     * 获取定位
     */
    @JavascriptInterface
    public void getLocation(final String methodName) {
        // Reports the last saved location, not a fresh fix, to methodName as a JSON string. With a
        // location the object holds longitude, latitude and "ble": true, plus name, lastCity,
        // lastState and country only when each is non-empty; without one it is just {"ble":false}.
        AppLogger.verbose(TAG, "getLocation");
        mContext.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                IfengLocation location = LocationManager.getInstance().getSavedLocation();
                JsonObject jsonObject = new JsonObject();
                if (location != null) {
                    jsonObject.addProperty("longitude", location.getLongitude());
                    jsonObject.addProperty("latitude", location.getLatitude());
                    jsonObject.addProperty("ble", true);
                    if (!TextUtils.isEmpty(location.getAddress())) {
                        jsonObject.addProperty("name", location.getAddress());
                    }
                    if (!TextUtils.isEmpty(location.getCity())) {
                        jsonObject.addProperty("lastCity", location.getCity());
                    }
                    if (!TextUtils.isEmpty(location.getProvince())) {
                        jsonObject.addProperty("lastState", location.getProvince());
                    }
                    if (!TextUtils.isEmpty(location.getCountry())) {
                        jsonObject.addProperty("country", location.getCountry());
                    }
                } else {
                    jsonObject.addProperty("ble", false);
                }

                try {
                    String jsonString = jsonObject.toString();
                    performJSCallBack(methodName, jsonString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 请求
     */
    @JavascriptInterface
    public void requestBridge(String url, String postArray, String getArray, String type, boolean isNeedCommonParam, final String methodName) {
        // Performs an HTTP request for page script and passes the response body string to
        // methodName, or an empty string on failure. Order: host check, GET pairs, POST params
        // with account and device ids, optional common params, then login params, after which the
        // task is queued on the app's bean loader.
        AppLogger.verbose(TAG, "requestBridge:" + url);
        if (TextUtils.isEmpty(url)) return;
        // 登录参数和设备标识只发往自有域名和接口服务器
        String host = Uri.parse(url).getHost();
        // Returns without a request unless the host ends with the fixed domain suffix or equals
        // the host of AppConfig.SERVER; a URL without a host, such as a relative path, is rejected
        // as well.
        if (host == null || !host.endsWith(".news.example") && !host.equals(Uri.parse(AppConfig.SERVER).getHost())) return;
        //拼接GET的数据
        if (!TextUtils.isEmpty(getArray)) {
            try {
                JsonElement je = new JsonParser().parse(getArray);
                JsonObject jsonObject = je.getAsJsonObject();
                Set<Map.Entry<String, JsonElement>> entrySet = jsonObject.entrySet();
                if (entrySet != null && !entrySet.isEmpty()) {
                    // GET pairs are appended after ? or &, depending on whether url already has a
                    // query. Example: a url ending "/list?a=1" with getArray {"b":"2","c":"3"}
                    // becomes "/list?a=1&b=2&c=3".
                    StringBuilder builder = new StringBuilder(url);
                    if (url.contains("?")) {
                        builder.append("&");
                    } else {
                        builder.append("?");
                    }

                    Iterator<Map.Entry<String, JsonElement>> iterator = entrySet.iterator();
                    int size = entrySet.size();
                    int i = 0;

                    while (iterator.hasNext() && i < size) {
                        Map.Entry<String, JsonElement> next = iterator.next();
                        if (next != null) {
                            String key = next.getKey();
                            String value = next.getValue().getAsString();
                            // A pair with an empty key or value is skipped, but its separator is
                            // still written when it is not the last pair, so {"b":"","c":"3"}
                            // after a "?" yields "?&c=3".
                            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                                builder.append(key);
                                builder.append("=");
                                builder.append(value);
                            }
                            if (i < size - 1)
                                builder.append("&");
                        }
                        i++;
                    }

                    // url is replaced only after the loop finishes; a value that is not a JSON
                    // primitive makes getAsString throw, the exception is caught, and the original
                    // url is kept without any GET pairs.
                    url = builder.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        boolean isPostMethod = false;
        Map<String, String> post = null;
        //POST参数获取
        if (!TextUtils.isEmpty(type) && type.contains("post") && !TextUtils.isEmpty(postArray)) {
            isPostMethod = true;
            try {
                JsonElement je = new JsonParser().parse(postArray);
                JsonObject jsonObject = je.getAsJsonObject();
                Set<Map.Entry<String, JsonElement>> entrySet = jsonObject.entrySet();
                if (entrySet != null && !entrySet.isEmpty()) {
                    post = new HashMap<>();

                    for (Map.Entry<String, JsonElement> next : entrySet) {
                        String key = next.getKey();
                        String value = next.getValue().getAsString();
                        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                            post.put(key, value);
                        }
                    }
                }

                // Account and device identifiers are added after the page's own pairs: guid only
                // when the page sent none, while digital_union_id, nextdata and uid overwrite any
                // page value of the same name.
                String uid = UserAccountPrefs.getInstance().getString("uid");
                if (!TextUtils.isEmpty(uid) && !post.containsKey("guid")) {
                    post.put("guid", uid);
                }
                if (!TextUtils.isEmpty(AppConfig.digitalUnionId)) {
                    post.put("digital_union_id", AppConfig.digitalUnionId);
                }
                // 添加数美id
                if (ShuMeiSdkController.isEnabled()) {
                    String deviceId = ShuMeiSdkController.getDeviceId();
                    if (!TextUtils.isEmpty(deviceId))
                        post.put("nextdata", deviceId);
                }
                // 增加uid参数
                String deviceId = DeviceUtil.getDeviceId(IfengNewsApp.getInstance());
                if (!TextUtils.isEmpty(deviceId)) {
                    post.put("uid", deviceId);
                }
                // For "enpost" the finished map, added ids included, is replaced by the output of
                // UserSecureParam.encryptParams, so encryption has to stay the last step on the
                // params.
                if ("enpost".equals(type)) {
                    post = UserSecureParam.encryptParams(post);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Common params are appended before the login params below, so both sets land on the final
        // request URL after any GET pairs built above.
        if (isNeedCommonParam) {
            url = UrlBuilder.appendCommonParams(url);
        }
        // loadComplete passes the parsed string, loadFail passes an empty string, and postExecut
        // does nothing.
        BeanLoadListener listener = new BeanLoadListener<String>() {
            @Override
            public void loadComplete(BeanLoadTask<?, ?, String> object) {
                performJSCallBack(methodName, object.getResult());
            }

            @Override
            public void loadFail(BeanLoadTask<?, ?, String> object) {
                performJSCallBack(methodName, "");
            }

            @Override
            public void postExecut(BeanLoadTask<?, ?, String> object) {

            }
        };
        String requestUrl = UserInfoUtil.appendLoginParams(url);
        BeanLoadTask<String, Void, String> beanLoadTask = new BeanLoadTask<>(requestUrl, listener, String.class,
                ResponseParsers.createPassthroughParser(),
                257, false);
        // POST and its params are applied only when the map is non-empty; otherwise the task keeps
        // its default method.
        if (isPostMethod && post != null && !post.isEmpty()) {
            beanLoadTask.setPost(isPostMethod).setParams(post);
        }
        IfengNewsApp.getBeanLoader().load(beanLoadTask);
    }


    /**
     * 清空历史记录
     */
    @JavascriptInterface
    public void clearHistory(boolean flag) {
        // Does nothing for false; for true it asks the host to reset on the UI thread, but only
        // when the host activity is an AdDetailActivity.
        AppLogger.verbose(TAG, "clearHistory");
        if (!flag) return;
        mContext.runOnUiThread(new Runnable() {
            public void run() {
                if (mContext != null && mContext instanceof AdDetailActivity) {
                    ((AdDetailActivity)mContext).onResetRequested();
                }
            }
        });
    }

    @JavascriptInterface
    public void supernatantShow() {
        AppLogger.verbose(TAG, "supernatantShow");
        // Answers "yes" once per day as judged by DateUtil.isToday: the first call of a day stores
        // the current time and reports "yes", later calls that day find today's timestamp and
        // report "no". The answer goes to the fixed function supernatantShowCallBack.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String flag = "yes";
                long lastDayUpdateTimeMillis = AppSettings.getLong3(mContext, "last_show_packet_guide_time_millis", 0L);
                if (lastDayUpdateTimeMillis > 0 && DateUtil.isToday(lastDayUpdateTimeMillis)) {
                    flag = "no";
                } else {
                    lastDayUpdateTimeMillis = System.currentTimeMillis();
                    AppSettings.putLong(mContext, "last_show_packet_guide_time_millis", lastDayUpdateTimeMillis);
                }
                performJSCallBack("supernatantShowCallBack", flag);
            }
        });
    }

    @JavascriptInterface
    public String getTimer(String id) {
        AppLogger.verbose(TAG, "getTimer");
        // Returns the elapsed value DurationTimer keeps for id, in seconds according to the log
        // text, as a decimal string; pairs with startTimer, which registers id with a length in
        // seconds.
        final long lHisUserTimeSecs = DurationTimer.getInstance().getElapsed(id);
        if (AppConfig.debugMode) {
            AppLogger.verbose(TAG, "getTimer:"+id+"; lHisUserTimeSecs = "+lHisUserTimeSecs+" S.");
        }
        return String.valueOf(lHisUserTimeSecs);
    }

    /**
     * 用于倒计时
     */
    @JavascriptInterface
    public void startTimer(final String id, String time) {
        AppLogger.verbose(TAG, "startTimer");
        // Returns for an empty id or time; time must parse as a whole number, so "90" starts a
        // 90-second timer while "1.5" or "abc" throws inside and is ignored.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(time)) return;
        try {
            long seconds = Long.valueOf(time);
            DurationTimer.getInstance().start(id, seconds);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取推送开关状态
     */
    @JavascriptInterface
    public void isPushActivated(final String js) {
        // Decides whether to switch push on and reports it: alert is true only when the app's push
        // switch is off while system notifications are on. In that case push is switched on and
        // initialised, a toast and a credit report follow, and "true" goes to js; otherwise
        // nothing changes and "false" goes back.
        AppLogger.verbose(TAG, "isPushActivated");
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean isAppPushSwitchOn = PushUtils.isPushSwitchOn(mContext);
                boolean isSystemPushSwitchOn = DeviceUtil.isNotificationEnabled(mContext);
                boolean alert = !isAppPushSwitchOn && isSystemPushSwitchOn;
                String isAlert = alert ? "true" : "false";

                if (alert) {//系统通知开启且推送开关关闭时，打开推送开关
                    AppSettings.setPushAllSetting(true);//打开开关
                    PushUtils.initPush();//初始化推送
                    if (isSystemPushSwitchOn) {
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show(mContext, "推送已打开");
                                UserCreditManager.sendViewTime(mContext, 13, "");
                            }
                        });
                    }
                }
                performJSCallBack(js, isAlert);
            }
        });
    }


    /**
     * 推送开关
     */
    @JavascriptInterface
    public void pushSwitch() {
        // Runs on the bridge thread. If the app switch is off it is turned on and push
        // initialised, with a toast only when system notifications are allowed. If system
        // notifications are off, the app's notification settings open; Android O and later take
        // the package from EXTRA_APP_PACKAGE, older versions from the app_package and app_uid
        // extras.
        AppLogger.verbose(TAG, "pushSwitch");
        boolean isAppPushSwitchOn = PushUtils.isPushSwitchOn(mContext);
        boolean isSystemPushSwitchOn = DeviceUtil.isNotificationEnabled(mContext);
        if (!isAppPushSwitchOn) {//推送开关处于关闭状态时，打开
            AppSettings.setPushAllSetting(true);
            PushUtils.initPush();
            if (isSystemPushSwitchOn) {//提示打开成功的吐司
                mContext.runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show(mContext, "推送已打开");
                            }
                        });
            }
        }
        if (!isSystemPushSwitchOn) {//当系统推送关闭时，打开系统设置
            try {
                Intent intent = new Intent();
                intent.setAction(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent.putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, mContext.getPackageName());
                } else {
                    intent.putExtra("app_package", mContext.getPackageName());
                    intent.putExtra("app_uid", mContext.getApplicationInfo().uid);
                }
                mContext.startActivity(intent);
                mContext.overridePendingTransition(com.tortemex.news2.R.anim.in_from_right, com.tortemex.news2.R.anim.out_to_left);
            } catch (Exception e) {
                // When that settings screen cannot be started, the general application details
                // page for this package opens instead.
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", IfengNewsApp.getInstance().getPackageName(), null);
                intent.setData(uri);
                mContext.startActivity(intent);
                mContext.overridePendingTransition(com.tortemex.news2.R.anim.in_from_right, com.tortemex.news2.R.anim.out_to_left);
            }
        }
    }

    @JavascriptInterface
    public void switchAccount() {
        // Takes the same path as login: posts code 109, which opens the login dialog route.
        AppLogger.verbose(TAG, "switchAccount");
        userLogin();
    }

    /**
     * 获取推送开关状态
     */
    @JavascriptInterface
    public void pushState() {
        // Reports "on" to the fixed function pushStateCallBack only when both the app switch and
        // system notifications are on, otherwise "off"; nothing is changed.
        AppLogger.verbose(TAG, "pushState");
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean isAppPushSwitchOn = PushUtils.isPushSwitchOn(mContext);
                boolean isSystemPushSwitchOn = DeviceUtil.isNotificationEnabled(mContext);
                boolean alert = !isAppPushSwitchOn || !isSystemPushSwitchOn;
                String state = "on";
                if (alert) {//推送开关或系统通知任一关闭时为off
                    state = "off";

                }
                performJSCallBack("pushStateCallBack", state);
            }
        });
    }

    /**
     * 系统警告框
     */
    @JavascriptInterface
    public void defaultAlert(final String title, final String message, final String rightText, final String leftText, final String callBack) {
        // Shows a two-button confirm dialog on the UI thread; leftText and rightText go to the
        // helper in that order, and the first listener reports "right" to callBack while the
        // second reports "left".
        AppLogger.verbose(TAG, "defaultAlert:" + title);
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogHelper.createConfirmDialog(mContext, title, message, leftText, rightText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        performJSCallBack(callBack, "right");
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        performJSCallBack(callBack, "left");
                    }
                });
            }
        });
    }

    /**
     * 动态改标题
     */
    @JavascriptInterface
    public void setTopBarTitle(String val) {
        // Forwards the title text as the object of message 4124; ignored while no host handler is
        // set.
        AppLogger.verbose(TAG, "setTopBarTitle:" + val);

        if (outHandler != null) {
            Message msg = outHandler.obtainMessage();
            msg.what = 4124;
            msg.obj = val;
            outHandler.sendMessage(msg);
        }
    }

    @JavascriptInterface
    public void ifengTokenShare(final String shareUrl, final String title, final String desc) {
        // Runs the share on the UI thread because handleIfengWorkShare creates a ProgressDialog
        // and the chain inflates views.
        AppLogger.verbose(TAG, "ifengTokenShare");
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handleIfengWorkShare(shareUrl, title, desc);
            }
        });
    }

    private void handleIfengWorkShare(final String shareUrl, final String title, final String desc) {
        // Without a network only a failure toast appears. Otherwise a progress dialog that outside
        // touches cannot dismiss is shown and handed down the chain, and whichever step ends the
        // flow, image failure or finished share image, cancels it.
        if (NetworkUtil.isNetworkAvailable()) {
            final ProgressDialog dialog = new ProgressDialog(mContext);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setMessage("正在获取分享口令");
            DialogUtil.showDialogSafely(dialog);
            shareIfengWord(shareUrl, title, desc, dialog);
        } else {
            ToastUtil.create(mContext).show(com.tortemex.news2.R.drawable.toast_slice_wrong, com.tortemex.news2.R.string.share_fail_title,
                    com.tortemex.news2.R.string.share_fail_content);
        }
    }

    @JavascriptInterface
    public boolean isWeiXinPaySupported() {
        // False when payment is disabled for this bridge or no application instance exists;
        // otherwise true only when the installed client reports a supported API level at least
        // equal to the constant below. The SDK object is created anew on each call.
        AppLogger.verbose(TAG, "isWeiXinPaySupported");
        if (!isPayAllowed || IfengNewsApp.getInstance() == null) {
            return false;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(IfengNewsApp.getInstance(), "YOUR_WECHAT_APP_ID");
        return api != null && api.getWXAppSupportAPI() >= 570425345;
    }

    @JavascriptInterface
    public boolean accessWeiXinPayBy(String appId, String partnerId, String prepayId, String nonceStr, String timeStamp, String packageValue, String sign) {
        // Records a nowpay action statistic before building the request, so the statistic is sent
        // whatever sendReq returns; the result is sendReq's answer, or false when payment is
        // disabled.
        AppLogger.verbose(TAG, "accessWeiXinPayBy");
        if (!isPayAllowed || IfengNewsApp.getInstance() == null) {
            return false;
        }
        new ActionStatistic.Builder().addType(StatisticUtil.StatisticRecordAction.nowpay).builder().runStatistics();
        IWXAPI api = WXAPIFactory.createWXAPI(IfengNewsApp.getInstance(), "YOUR_WECHAT_APP_ID");
        PayReq req = new PayReq();

        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.packageValue = packageValue;
        req.sign = sign;
        return api != null && api.sendReq(req);
    }

    @JavascriptInterface
    public void recordGetState(boolean isGet) {
        AppLogger.verbose(TAG, "recordGetState");
        // Stores "1" for true and an empty string for false under is_pyramid_user.
        AppSettings.putString(mContext, "is_pyramid_user", isGet ? "1" : "");
    }

    @JavascriptInterface
    public DeviceInfo getDeviceInfo() {
        // Synchronous variant returning a DeviceInfo object; unlike the JSON that deviceInfo
        // sends, it also fills brand and model, and uid and deviceId hold the same device id.
        AppLogger.verbose(TAG, "getDeviceInfo");
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setAv(UrlBuilder.getAppVersion());
        deviceInfo.setDf(UrlBuilder.getDf());
        deviceInfo.setGv(UrlBuilder.getGv(mContext));
        deviceInfo.setProid(UrlBuilder.getProid());
        deviceInfo.setPublishid(AppConfig.publishId);
        deviceInfo.setScreen(UrlBuilder.getScreen(mContext));
        deviceInfo.setUid(DeviceUtil.getDeviceId(mContext));
        deviceInfo.setDeviceId(DeviceUtil.getDeviceId(mContext));
        deviceInfo.setOs(UrlBuilder.getOs());
        deviceInfo.setVt(UrlBuilder.getVt());
        deviceInfo.setBrand(DeviceUtil.getBrand());
        deviceInfo.setModel(DeviceUtil.getModel());
        return deviceInfo;
    }

    @JavascriptInterface
    public boolean userIsLogin() {
        AppLogger.verbose(TAG, "userIsLogin");
        // Read directly from account preferences on each call, so a login finished in another
        // screen shows up without any callback.
        return UserAccountPrefs.getInstance().isLoggedIn();
    }

    @JavascriptInterface
    public void login() {
        AppLogger.verbose(TAG, "login");
        // Same as userLogin; no callback name is stored.
        userLogin();
    }

    @JavascriptInterface
    public void localRefresh(String documentId) {
        AppLogger.verbose(TAG, "localRefresh");
        // Only an empty document id is ignored; any non-empty id sends the same message 2 to the
        // host, and the id itself is not passed along.
        if (!TextUtils.isEmpty(documentId))
            outHandler.sendEmptyMessage(2);
    }

    @JavascriptInterface
    public UserInfo getUserInfo() {
        // Returns an empty UserInfo when logged out; when logged in it carries guid, token, device
        // id, os, nickname, avatar and bound phone number from account preferences.
        AppLogger.verbose(TAG, "getUserInfo");
        UserInfo userInfo = new UserInfo();
        if (UserAccountPrefs.getInstance().isLoggedIn()) {
            userInfo.setGuid(UserAccountPrefs.getInstance().getString("uid"));
            userInfo.setToken(UserAccountPrefs.getInstance().getString("token"));
            userInfo.setDeviceId(DeviceUtil.getDeviceId(mContext));
            userInfo.setOs(UrlBuilder.getOs());
            userInfo.setNickname(UserAccountPrefs.getInstance().getString("nickname"));
            userInfo.setUserImage(UserAccountPrefs.getInstance().getString("thumbnails"));
            userInfo.setPhoneNum(UserAccountPrefs.getInstance().getString("user_bind_phone_num"));
        }
        return userInfo;
    }

    @JavascriptInterface
    public void login(String callBack) {
        // Stores callBack under "login" before posting code 109, so the name is already in
        // mCallBacks when the login route opens.
        AppLogger.verbose(TAG, "login");
        mCallBacks.put("login", callBack);
        mainHandler.sendEmptyMessage(109);
    }

    @JavascriptInterface
    public void on(String comandName, String callBack) {

        // Registers a page function for a named event. "active", "exit" and "destory" are only
        // stored and fire later from onWebViewResume, onWebViewPause and onWebViewDestroy.
        // "networkchange" also reports the current network type once through code 104, and
        // "getKeyboardHeight" installs a keyboard listener through code 120; unknown names are
        // ignored.
        AppLogger.verbose(TAG, "on " + "commendName : " + comandName + " callBack : " + callBack);
        if (TextUtils.isEmpty(comandName)) return;
        Message msg = mainHandler.obtainMessage();
        switch (comandName) {
            case "active":
                mCallBacks.put("active", callBack);
                break;
            case "exit":
                mCallBacks.put("exit", callBack);
                break;
            case "destory":
                mCallBacks.put("destory", callBack);
                break;
            case "networkchange":
                msg.what = 104;
                mCallBacks.put("networkchange", callBack);
                msg.obj = callBack;
                mainHandler.sendMessage(msg);
                break;
            case "getKeyboardHeight":
                msg.what = 120;
                mCallBacks.put("getKeyboardHeight", callBack);
                msg.obj = callBack;
                mainHandler.sendMessage(msg);
                break;
            default:
                break;
        }
    }


    @JavascriptInterface
    public void openShare(final String shareUrl, final String title, final String content, final String imageUrl, final String documentId) {
        // Opens the share dialog for a web article on mainHandler's thread; the thumbnail goes in
        // as a one-item image list only when imageUrl is non-empty, and the UTF-8 encoded share
        // URL is passed beside the raw one.
        AppLogger.verbose(TAG, "openShare \n shareurl="
                + shareUrl
                + ",\n title=" + title
                + ",\n desc=" + content
                + ",\n thumbnail=" + imageUrl
                + ",\n documentId=" + documentId);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ArrayList<String> images = null;
                if (!TextUtils.isEmpty(imageUrl)) {
                    images = new ArrayList<>();
                    images.add(imageUrl);
                }
                ShareDialog2 shareDialog = null;
                try {
                    shareDialog = new ShareDialog2(mContext,
                            new ShareHandler(mContext),
                            shareUrl,
                            title,
                            content,
                            images,
                            documentId,
                            StatisticUtil.StatisticPageType.article,
                            BaseShareUtil.ArticleType.web,
                            null,
                            mChannel,
                            null,
                            null,
                            null,
                            null,
                            false,
                            null,
                            UrlEncoder.encodeUtf8(shareUrl),
                            WeiboContentType.web
                    );

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                shareDialog.show(mContext);
            }
        });
    }

    @JavascriptInterface
    public void shareWebCard(String tripartite, String jsonData) {
        // Reads shareurl, title, desc, thumbnail, documentId and timestamp from the JSON and opens
        // the screen-card share page with currentType 10. tripartite is written to the global
        // AppConfig.cardScene before opening, so it stays set for later readers. A null or empty
        // map returns at once.
        Map<String, String> jsonMap = getParamMap(jsonData);
        if (EmptyUtils.isEmpty(jsonMap)) return;
        String shareurl = jsonMap.get("shareurl");
        String title = jsonMap.get("title");
        String desc = jsonMap.get("desc");
        String thumbnail = jsonMap.get("thumbnail");
        String documentId = jsonMap.get("documentId");
        String timestamp = jsonMap.get("timestamp");

        ShareScreenCardBean bean = new ShareScreenCardBean();
        bean.shareUrl = shareurl;
        bean.shareTitle = title;
        bean.shareDesc = desc;
        bean.documentId = documentId;
        bean.shareImageUrl = thumbnail;
        bean.timestamp = timestamp;
        bean.currentType = 10;
        AppConfig.cardScene = tripartite;
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.tortemex.news2.activity.card_share_info", bean);
        Extension extension = new Extension();
        extension.setType("typeShareScreenNewActivity");
        LinkRouter.openExtensionInChannelWithBundle(mContext, extension, 0, null, bundle);
    }

    @JavascriptInterface
    public void newShare(String jsonStr) {
        // Routes by cardType: "finance" in any letter case goes to shareFinance, anything else, a
        // missing cardType included, goes to shareZhiZhi.
        AppLogger.verbose(TAG, "newShare " + jsonStr);
        Map<String, String> jsonMap = getParamMap(jsonStr);
        if (EmptyUtils.isEmpty(jsonMap)) return;
        if (isFinance(jsonMap)) {
            shareFinance(jsonMap);
            return;
        }
        shareZhiZhi(jsonMap);
    }

    /**
     * Returns null for empty or unparsable JSON, which each caller treats as a reason to stop.
     * Gson fills a raw HashMap here, so only string values in the JSON come back as the String the
     * map type declares; a number arrives as a Double.
     */
    private Map<String, String> getParamMap(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) return null;
        try {
            GsonHelper jsonConverter = new GsonHelper();
            return NBSGsonInstrumentation.fromJson(jsonConverter, jsonStr, HashMap.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private boolean isFinance(Map<String, String> jsonMap) {
        try {
            // The assignment to a String sits inside the try, so a non-string cardType value is
            // caught and treated as not finance.
            String card = jsonMap.get("cardType");
            return "finance".equalsIgnoreCase(card);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Builds the plain share dialog on mainHandler's thread; each missing key becomes an empty
     * string, and the image comes from the thumb key, whereas shareFinance and shareWebCard read
     * thumbnail.
     */
    private void shareZhiZhi(final Map<String, String> params) {
        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    final StatisticUtil.StatisticPageType srcType = StatisticUtil.StatisticPageType.article;
                    String shareUrl = params.containsKey("shareurl") ? params.get("shareurl") : "";
                    String content = params.containsKey("desc") ? params.get("desc") : "";
                    String title = params.containsKey("title") ? params.get("title") : "";
                    String iconUrl = params.containsKey("thumb") ? params.get("thumb") : "";
                    String docId = params.containsKey("documentId") ? params.get("documentId") : "";

                    ArrayList<String> images = null;
                    if (!TextUtils.isEmpty(iconUrl)) {
                        images = new ArrayList<>();
                        images.add(iconUrl);
                    }
                    new ShareDialog2(mContext,
                            new ShareHandler(mContext),
                            shareUrl,
                            title,
                            content,
                            images,
                            docId,
                            srcType,
                            BaseShareUtil.ArticleType.web,
                            null,
                            mChannel)
                            .show(mContext);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Like shareZhiZhi but with the screen-share option on: choosing it opens the card share page
     * with currentType 9 and the same title, desc, thumbnail, documentId and timestamp. Values are
     * read on the calling thread and captured as final locals for the posted lambda; missing keys
     * stay null here.
     */
    public void shareFinance(Map<String, String> paramMap) {
        AppLogger.verbose(TAG, "shareFinance");
        try {
            final String shareUrl = paramMap.get("shareurl");
            final String desc = paramMap.get("desc");
            final String title = paramMap.get("title");
            final String thumb = paramMap.get("thumbnail");
            final String documentId = paramMap.get("documentId");
            final String timestamp = paramMap.get("timestamp");

            mainHandler.post(() -> {
                ArrayList<String> images = null;
                if (!TextUtils.isEmpty(thumb)) {
                    images = new ArrayList<>();
                    images.add(thumb);
                }
                ShareDialog2 shareDialog2 = new ShareDialog2(mContext,
                        new ShareHandler(mContext),
                        shareUrl,
                        title,
                        desc,
                        images, documentId,
                        StatisticUtil.StatisticPageType.article,
                        BaseShareUtil.ArticleType.web,
                        null,
                        mChannel,
                        null,
                        null,
                        null,
                        null,
                        false,
                        null,
                        UrlEncoder.encodeSafe(shareUrl),
                        WeiboContentType.web
                );
                shareDialog2.setScreenShareVisible(true);
                shareDialog2.setScreenShareListener(() -> {
                    ShareScreenCardBean bean = new ShareScreenCardBean();
                    bean.shareUrl = shareUrl;
                    bean.shareTitle = title;
                    bean.shareDesc = desc;
                    bean.documentId = documentId;
                    bean.shareImageUrl = thumb;
                    bean.currentType = 9;
                    bean.timestamp = timestamp;
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("com.tortemex.news2.activity.card_share_info", bean);
                    Extension extension = new Extension();
                    extension.setType("typeShareScreenNewActivity");
                    LinkRouter.openExtensionInChannelWithBundle(mContext, extension, 0, null, bundle);
                });
                shareDialog2.show(mContext);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void userLogin() {
        AppLogger.verbose(TAG, "userLogin");
        // Posts code 109 so performUserLogin runs on mainHandler's thread.
        mainHandler.sendEmptyMessage(109);
    }

    @JavascriptInterface
    public void userBind() {
        AppLogger.verbose(TAG, "userBind");
        // Posts code 113; performUserBind then starts the bind screen with the user's device info.
        mainHandler.sendEmptyMessage(113);
    }

    @JavascriptInterface
    public void maximization() {
        AppLogger.verbose(TAG, "method: maximization");
        // Equivalent to setMultiToolBarHidden(true).
        setMultiToolBarHidden(true);
    }

    @JavascriptInterface
    public void setMultiToolBarHidden(boolean isHideToolBar) {
        AppLogger.verbose(TAG, "method: setMultiToolBarHidden");
        // Only hiding is forwarded, as message 4122; a false argument does nothing.
        if (isHideToolBar) {
            outHandler.sendEmptyMessage(4122);
        }
    }

    @JavascriptInterface
    public void close() {
        AppLogger.verbose(TAG, "close");
        mainHandler.sendEmptyMessage(112);
    }

    @JavascriptInterface
    public void deviceInfo(String methodName) {
        AppLogger.verbose(TAG, "deviceInfo : " + methodName);
        // Posts code 101 with the callback name; setDeviceInfo then sends the JSON from
        // getDeviceJsonInfo to it.
        Message msg = mainHandler.obtainMessage();
        msg.what = 101;
        msg.obj = methodName;
        mainHandler.sendMessage(msg);
    }

    @JavascriptInterface
    public void rotate(int orientation) {
        // Via code 108 and switchScreenState, orientation 1 requests landscape full screen and 0
        // portrait with the action bar; other values only update the stored state.
        AppLogger.verbose(TAG, "rotate : " + orientation);
        Message msg = mainHandler.obtainMessage();
        msg.what = 108;
        msg.arg1 = orientation;
        mainHandler.sendMessage(msg);
    }


    /**
     * Callback name stored by startWxbuy and used later by setWxPayCallback; each startWxbuy call
     * replaces it, so only the latest payment's page function hears the result.
     */
    private String wxCallbackJsMethod = null;

    @JavascriptInterface
    public boolean startWxbuy(String json, String wxCallbackJsMethod) {
        // Parses an order JSON into H5WxPaymentBean, copies its fields into a PayReq and returns
        // sendReq's result. Empty JSON returns false before the callback name is stored; any parse
        // or SDK failure after that also returns false, with the name already stored.
        AppLogger.verbose(TAG, "startWxbuy");
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        this.wxCallbackJsMethod = wxCallbackJsMethod;
        try {
            GsonHelper jsonConverter = new GsonHelper();
            H5WxPaymentBean wxPaymentBean = NBSGsonInstrumentation.fromJson(jsonConverter, json, H5WxPaymentBean.class);
            IWXAPI api = WXAPIFactory.createWXAPI(IfengNewsApp.getInstance(), "YOUR_WECHAT_APP_ID");
            PayReq req = new PayReq();
            req.appId = wxPaymentBean.getAppid();
            req.partnerId = wxPaymentBean.getPartnerid();
            req.prepayId = wxPaymentBean.getPrepayid();
            req.nonceStr = wxPaymentBean.getNoncestr();
            req.timeStamp = wxPaymentBean.getTimestamp();
            req.packageValue = wxPaymentBean.getPackageName();
            req.sign = wxPaymentBean.getSign();
            return api.sendReq(req);
        } catch (Exception e) {
        }
        return false;
    }


    public void setWxPayCallback(boolean isSuccesss) {
        // Called by the host with the payment outcome; injects "javascript:name(true)" or
        // "(false)" with the boolean unquoted, and does nothing when no name was stored.
        if (!TextUtils.isEmpty(wxCallbackJsMethod) && mWebView != null) {
            mWebView.loadUrl("javascript:" + wxCallbackJsMethod + "(" + isSuccesss + ")");
        }
    }


    public void setNetWorkType() {
        AppLogger.verbose(TAG, "method: setNetWorkType");
        // Maps IfengNewsApp.netType to a label and sends it to the function registered under
        // "networkchange"; an unregistered key yields a null name and performJSCallBack returns
        // early.
        String networkType = getTypeName();
        performJSCallBack(mCallBacks.get("networkchange"), networkType);
    }


    /**
     * Last keyboard height sent to the page, starting at 0; setKeyBoardHeight uses it to suppress
     * repeats.
     */
    int preHeight = 0;

    public void setKeyBoardHeight() {
        AppLogger.verbose(TAG, "method: setKeyBoardHeight " + preHeight);

        // Only a change in height reaches the page: with preHeight at 0, reports of 0, 620, 620
        // and 0 produce callbacks for 620 and then 0. The height is an Integer, so it arrives
        // unquoted.
        SoftKeyUtil.setSoftKeyListener(mContext, (height, show) -> {
            if (preHeight == height) {
                return;
            }
            preHeight = height;
            performJSCallBack(mCallBacks.get("getKeyboardHeight"), height);
        });
    }

    public void onWebViewDestroy() {
        // Host hook: calls the function registered under "destory" with no arguments, as
        // "javascript:name()"; any failure is swallowed so teardown continues.
        try {
            performJSCallBack(mCallBacks.get("destory"));
        } catch (Exception ignore) {
        }
    }


    public void switchScreenState(int screenState) {
        // screenState starts at 0, equal to VERTICAL_FLAG, so a first portrait request returns
        // here. Landscape locks the orientation, hides the action bar and sets FLAG_FULLSCREEN;
        // portrait reverses those. The stored state is updated for any value, so rotate(5) changes
        // no window setting but makes a later rotate(5) return early.
        if (screenState == this.screenState) {
            return;
        }
        if (screenState == this.HORIZONTAL_FLAG) {
            mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            ActionBar actionBar = mContext.getActionBar();
            if (actionBar != null) {
                actionBar.setDisplayShowHomeEnabled(false);
                actionBar.hide();
            }
            mContext.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (screenState == this.VERTICAL_FLAG) {
            mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ActionBar actionBar = mContext.getActionBar();
            if (actionBar != null) {
                actionBar.setDisplayShowHomeEnabled(false);
                actionBar.show();
            }
            mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        this.screenState = screenState;
    }

    /**
     * Moves the injection to the UI thread, where WebView.loadUrl belongs; used where the result
     * may come from another thread, such as the OkHttp callbacks in clearPersonalInfo. With no
     * context it calls performJSCallBack directly, which then returns at its own null-context
     * check.
     */
    private void performJSCallBackUIThread(final String callback, final Object... params) {
        if (mContext != null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    performJSCallBack(callback, params);
                }
            });
        } else {
            performJSCallBack(callback, params);
        }
    }

    /**
     * 执行H5端方法，通知H5结果
     */
    private void performJSCallBack(String js, Object... params) {
        // Builds "javascript:js(args)" and loads it into the WebView. Strings are wrapped in
        // single quotes after escaping backslashes and then single quotes; other values are
        // appended through their string form. Example: js "cb" with "it's", 5 and true gives
        // javascript:cb('it\'s',5,true). An empty name, no context or a finishing activity sends
        // nothing.
        AppLogger.verbose(TAG, "method: performJSCallBack:" + js);
        try {
            if (TextUtils.isEmpty(js) || mContext == null || mContext.isFinishing())
                return;
            //拼接js方法
            StringBuilder sb = new StringBuilder();
            String values = "";
            if (params != null && params.length != 0) {

                for (int i = 0; i < params.length; i++) {
                    if (params[i] instanceof String) {
                        String temp = (String) params[i];
                        // 先转义反斜杠，避免单引号转义被绕过
                        temp = temp.replace("\\", "\\\\");
                        if (temp.contains("'")) {
                            temp = temp.replace("'", "\\'");
                        }
                        //给字符串加单引号
                        sb.append("'" + temp + "'");
                        sb.append(",");
                    } else {
                        //非字符串不加单引号，这里主要包含整数和布尔型
                        sb.append(params[i]);
                        sb.append(",");
                    }
                }
                // Drops the comma after the last argument, then empties the builder so it can hold
                // the final URL; with no arguments values stays empty and the call is js().
                values = sb.toString().substring(0, sb.length() - 1);
                sb.delete(0, sb.length());
            }
            sb.append("javascript:");
            sb.append(js + "(");
            sb.append(values);
            sb.append(")");
            String result = sb.toString();
            AppLogger.verbose(TAG, "call js: " + result);
            mWebView.loadUrl(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int screenState = 0;//屏幕状态，1为横屏，0为竖屏
    /**
     * Public and mutable, unlike HORIZONTAL_FLAG; switchScreenState compares each request against
     * both.
     */
    public int VERTICAL_FLAG = 0;
    private int HORIZONTAL_FLAG = 1;


    /**
     * Translates the app's network type code: 2 to 5 give "2g" through "5g", 6 gives "wifi", and
     * any other value, such as 0, gives "none".
     */
    private String getTypeName() {
        String typeName = "none";
        switch (IfengNewsApp.netType) {
            case 2:
                typeName = "2g";
                break;
            case 3:
                typeName = "3g";
                break;
            case 4:
                typeName = "4g";
                break;
            case 5:
                typeName = "5g";
                break;
            case 6:
                typeName = "wifi";
                break;
            default:
                break;
        }
        return typeName;
    }


    private void setDeviceInfo(final String js) {


        performJSCallBack(js, getDeviceJsonInfo());
    }

    /**
     * Builds the JSON for the deviceInfo callback: av, df, gv, proid, publishid, screen, os, vt,
     * and the device id under both uid and deviceid. A failing put stops the sequence, and the
     * partial object is still returned.
     */
    private String getDeviceJsonInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("av", UrlBuilder.getAppVersion());
            jsonObject.put("df", UrlBuilder.getDf());
            jsonObject.put("gv", UrlBuilder.getGv(mContext));
            jsonObject.put("proid", UrlBuilder.getProid());
            jsonObject.put("publishid", AppConfig.publishId);
            jsonObject.put("screen", UrlBuilder.getScreen(mContext));
            jsonObject.put("uid", DeviceUtil.getDeviceId(mContext));
            jsonObject.put("deviceid", DeviceUtil.getDeviceId(mContext));
            jsonObject.put("os", UrlBuilder.getOs());
            jsonObject.put("vt", UrlBuilder.getVt());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }


    /**
     * Opens the login dialog route with pageId, set through setPageId, as its statistics ref,
     * launched with new-task and clear-top flags.
     */
    private void performUserLogin() {
        Extension extension = new Extension();
        extension.setType("login_dialog");
        extension.getPageStatisticBean().setRef(pageId);
        LinkRouter.route(mContext, extension, 1, null, 0x65,
                null, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    void performUserBind() {
        BindActivity.start(mContext, UserInfoUtil.getUserDeviceInfo(mContext));
    }

    /**
     * WebView onResume
     */

    public void onWebViewResume() {
        // Host hook paired with onWebViewPause: fires the "active" callback, then calls
        // setPlaybackState(false) on the native video player if one exists.
        AppLogger.verbose(TAG, "method: onWebViewResume");
        performJSCallBack(mCallBacks.get("active"));
        if (webNativeVideoHelper != null) {
            webNativeVideoHelper.setPlaybackState(false);
        }
    }

    /**
     * WebView onPause
     */

    public void onWebViewPause() {
        // Fires the "exit" callback, then calls setVisibleState(false) on any native video player;
        // pauseVideo calls the same method with true.
        AppLogger.verbose(TAG, "method: onWebViewPause");
        performJSCallBack(mCallBacks.get("exit"));
        if (webNativeVideoHelper != null) {
            webNativeVideoHelper.setVisibleState(false);
        }
    }


    /**
     * Splits ids on commas and joins the TimingManager answer for each, keeping order; for "7,8"
     * the page gets the answer for 7, a comma, and the answer for 8 as one string. Returns early
     * when ids or the callback name is empty.
     */
    public void performQueryTimingFromId(String ids, String methodName) {
        if (TextUtils.isEmpty(ids) || TextUtils.isEmpty(methodName))
            return;
        String[] split = ids.split(",");
        StringBuilder sb = new StringBuilder();
        for (String id : split) {
            sb.append(isTiming(id));
            sb.append(",");
        }
        // Removes the comma appended after the last answer.
        sb.deleteCharAt(sb.length() - 1);
        performJSCallBack(methodName, sb.toString());
    }

    /**
     * Last video statistic JSON given to vStat; sendVStat falls back to it when called with an
     * empty string.
     */
    private String vData;

    @JavascriptInterface
    public void pageStat(String pageContent) {
        // Sends the page statistic through sendPage and then records the page id from the same
        // JSON; a failure in either step is caught and skips whatever follows it.
        AppLogger.info(TAG, "pageStat " + pageContent);
        if (TextUtils.isEmpty(pageContent)) {
            return;
        }
        try {
            sendPage(pageContent);
            String pageId = new JSONObject(pageContent).optString("id");
            IfengNewsApp.getInstance().getRecordUtil().recordPage(pageId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fills gaps before sending: an empty ref becomes getPageRef() and an empty rnum the value
     * from setRnum. When the URL given to setURL contains from=readhistory, ref is forced to
     * push_readhis; otherwise this page's id becomes the bridge's page ref, so later navigation
     * and getNativeRef report it. Message 4121 then tells the host.
     */
    private void sendPage(String pageContent) {
        GsonHelper jsonConverter = new GsonHelper();
        PageStatisticBean pageStatisticBean = NBSGsonInstrumentation.fromJson(jsonConverter, pageContent, PageStatisticBean.class);
        String id = pageStatisticBean.getId();

        String rnum = pageStatisticBean.getRnum();
        String ref = pageStatisticBean.getRef();

        ref = TextUtils.isEmpty(ref) ? getPageRef() : ref;
        rnum = TextUtils.isEmpty(rnum) ? mRnum : rnum;

        // storeReadHistory appends this marker to the URLs it saves, so a page reopened from
        // reading history is recognised here.
        if (!TextUtils.isEmpty(mUrl) && mUrl.contains("from=readhistory")) {
            ref = StatisticUtil.SpecialPageId.push_readhis.toString();
        } else {
            setPageRef(pageStatisticBean.getId());
        }
        pageStatisticBean.setRef(ref);
        pageStatisticBean.setRnum(rnum);
        PageStatistic.newPageStatistic().addPageStatisticBean(pageStatisticBean).start();

        if (outHandler != null) {
            outHandler.sendEmptyMessage(4121);
        }
    }

    @JavascriptInterface
    public void actionStat(String actionContent) {
        // Deserialises the JSON straight into ActionStatistic and sends it; Gson ignores unknown
        // keys, and missing ones keep their field defaults.
        AppLogger.verbose(TAG, "actionStat");
        if (TextUtils.isEmpty(actionContent)) {
            return;
        }
        try {
            GsonHelper jsonConverter = new GsonHelper();
            ActionStatistic actionStatistic = NBSGsonInstrumentation.fromJson(jsonConverter, actionContent, ActionStatistic.class);
            actionStatistic.runStatistics();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @JavascriptInterface
    public void expose(String exposeContent) {
        AppLogger.info(TAG, "expose " + exposeContent);
        // Passes the raw exposure string to the app's record utility queue without parsing it
        // here.
        IfengNewsApp.getInstance().getRecordUtil().queueNormalExposure(exposeContent);
    }

    @JavascriptInterface
    public void keyValueStore(String key, String value) {
        // Writes to the app's shared settings under a key the page chooses, so pages using the
        // same key overwrite each other's values.
        AppLogger.verbose(TAG, "keyValueStore: key = " + key + " value = " + value);
        AppSettings.putString(IfengNewsApp.getInstance(), key, value);
    }

    @JavascriptInterface
    public void keyValueFetch(String key, String callback) {
        // A missing key yields an empty string; the value is sent as a quoted string on the UI
        // thread.
        String value = AppSettings.getString3(IfengNewsApp.getInstance(), key, "");
        performJSCallBackUIThread(callback, value);
        AppLogger.verbose(TAG, "keyValueFetch: key = " + key + " value = " + value + " callback = " + callback);
    }

    @JavascriptInterface
    public String getShowMode() {
        AppLogger.verbose(TAG, "getShowMode");
        // Synchronous form of getDayNightMode with the same "night" or "day" strings.
        return ThemeUtil.isNightMode() ? "night" : "day";
    }


    @JavascriptInterface
    public void postJPG(final String methodName, String url, String path, String keys, String arrayJson, String isBuildUrl) {
        AppLogger.verbose(TAG, "postJPG");
        final Map<String, String> params = new HashMap<>();
        try {
            JsonElement je = new JsonParser().parse(arrayJson);
            JsonObject jsonObject = je.getAsJsonObject();
            Set<Map.Entry<String, JsonElement>> entrySet = jsonObject.entrySet();
            for (Map.Entry<String, JsonElement> next : entrySet) {
                String key = next.getKey();
                String value = next.getValue().getAsString();
                params.put(key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean addCommonParams = "true".equals(isBuildUrl);
        if (addCommonParams) {
            url = UrlBuilder.buildUrl(url);
        }
        // Success sends methodName, "1" and an empty string; failure sends methodName, "1" and the
        // string the upload manager passed. The variants that receive a result map end in empty
        // methods and send nothing.
        UploadManager.UploadCallback uploadCallback = new UploadManager.UploadCallback() {
            @Override
            public void onSuccess(Object url) {
                completeEmpty((String) url);
            }

            @Override
            public void onSuccess(Object url, Map resultMap) {
                completeEmpty((String) url, resultMap);
            }

            @Override
            public void onFail(Object url) {
                completeWith((String) url);
            }

            @Override
            public void onFail(Object url, Map resultMap) {
                completeWith((String) url, resultMap);
            }

            public void completeWith(String result) {
                mWebView.loadUrl("javascript:athene.complete('" + methodName + "','1','" + result + "')");
            }

            public void completeEmpty(String result) {
                mWebView.loadUrl("javascript:athene.complete('" + methodName + "','1','')");
            }

            public void completeWith(String url, Map<String, ChunkInfo> resultMap) {

            }

            public void completeEmpty(String url, Map<String, ChunkInfo> resultMap) {

            }
        };
        // The task is created and executed here, with null as its second argument and keys passed
        // through unchanged.
        new UploadManager.UploadTask<>(
                params, null,
                uploadCallback,
                path,
                url,
                keys)
                .execute();
    }

    @JavascriptInterface
    public void finishActivity() {
        AppLogger.verbose(TAG, "finishActivity");
        if (outHandler != null) {
            // Unlike close, which finishes the activity itself, this only asks the host through
            // message 4097.
            outHandler.sendEmptyMessage(4097);
        }
    }

    @JavascriptInterface
    public void setThumbal(String thumbnail) {
        // Forwards the thumbnail string as the object of message 4098.
        AppLogger.verbose(TAG, "setThumbal");
        if (outHandler != null) {
            Message msg = outHandler.obtainMessage();
            msg.what = 4098;
            msg.obj = thumbnail;
            outHandler.sendMessage(msg);
        }
    }

    @JavascriptInterface
    public void getDayNightMode(String methodName) {
        // Posts code 115; performDNCallBack answers methodName with "night" or "day".
        AppLogger.verbose(TAG, "getDayNightMode");
        Message msg = mainHandler.obtainMessage();
        msg.what = 115;
        msg.obj = methodName;
        mainHandler.sendMessage(msg);
    }

    @JavascriptInterface
    public void getImageMode(String methodName) {
        // Posts code 114; performNoPictureCallBack answers with the quoted string 'false', not a
        // boolean.
        AppLogger.verbose(TAG, "getImageMode");
        Message msg = mainHandler.obtainMessage();
        msg.what = 114;
        msg.obj = methodName;
        mainHandler.sendMessage(msg);
    }


    @JavascriptInterface
    public void setShareVisibility(int cmd) {
        // The int is boxed into msg.obj rather than arg1, so message 4099 carries it as an Integer
        // object.
        AppLogger.verbose(TAG, "setShareVisibility");
        if (outHandler != null) {
            Message msg = outHandler.obtainMessage();
            msg.obj = cmd;
            msg.what = 4099;
            outHandler.sendMessage(msg);
        }
    }

    @JavascriptInterface
    public void setValues(String shareurl, String desc, String title, String thumbnail, String documentId) {
        AppLogger.verbose(TAG, "setValues");
        // Packs share fields into JSON under urlDiv, contentDiv, titleDiv, imageUrls and
        // defaultTitle, with documentId stored as defaultTitle, and sends the string as message
        // 4100.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("urlDiv", shareurl);
            jsonObject.put("contentDiv", desc);
            jsonObject.put("titleDiv", title);
            jsonObject.put("imageUrls", thumbnail);
            jsonObject.put("defaultTitle", documentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (outHandler != null) {
            Message msg = outHandler.obtainMessage();
            msg.what = 4100;
            String params = jsonObject.toString();
            msg.obj = params;
            outHandler.sendMessage(msg);
        }
    }


    @JavascriptInterface
    public void newShare(String shareurl, String desc, String title, String thumbnail) {
        AppLogger.verbose(TAG, "newShare");
        // Unlike newShare(String), this overload opens no dialog: it packs urls, contents, titles
        // and imageUrls into JSON for message 4101. JSON errors are swallowed, leaving whatever
        // was already put.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("urls", shareurl);
            jsonObject.put("contents", desc);
            jsonObject.put("titles", title);
            jsonObject.put("imageUrls", thumbnail);
        } catch (JSONException e) {
        }

        if (outHandler != null) {
            Message msg = outHandler.obtainMessage();
            msg.what = 4101;
            String params = jsonObject.toString();
            msg.obj = params;
            outHandler.sendMessage(msg);
        }
    }


    @JavascriptInterface
    public void setUserCenterValues(String shareurl, String desc, String title, String thumbnail) {
        AppLogger.verbose(TAG, "setUserCenterValues");
        // Same JSON shape as the four-argument newShare, sent as message 4102 instead.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("urls", shareurl);
            jsonObject.put("contents", desc);
            jsonObject.put("titles", title);
            jsonObject.put("imageUrls", thumbnail);
        } catch (JSONException e) {
        }

        if (outHandler != null) {
            Message msg = outHandler.obtainMessage();
            msg.what = 4102;
            String params = jsonObject.toString();
            msg.obj = params;
            outHandler.sendMessage(msg);
        }
    }

    @JavascriptInterface
    public void openPhotoPannel(String val) {
        // Forwards the raw string as the object of message 4103.
        AppLogger.verbose(TAG, "openPhotoPannel");
        if (outHandler != null) {
            Message msg = outHandler.obtainMessage();
            msg.obj = val;
            msg.what = 4103;
            outHandler.sendMessage(msg);
        }
    }

    @JavascriptInterface
    public void loadSucceed() {
        // Sends empty message 4105 with no payload.
        AppLogger.verbose(TAG, "loadSucceed");
        if (outHandler != null) {
            Message msg = outHandler.obtainMessage();
            msg.what = 4105;
            outHandler.sendMessage(msg);
        }
    }

    @JavascriptInterface
    public void showNotify(String id, String newsTitle, String exceplt, String ref, String textColorTag,
                           String tag, boolean isShowLeftBtn) {
        AppLogger.verbose(TAG, "showNotify");
        // Renames the arguments into JSON keys: id to callbackId, newsTitle to title, exceplt to
        // content, ref to documentId, textColorTag to time, tag to type and isShowLeftBtn to
        // isShow; sent as message 4112.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("callbackId", id);
            jsonObject.put("title", newsTitle);
            jsonObject.put("content", exceplt);
            jsonObject.put("documentId", ref);
            jsonObject.put("time", textColorTag);
            jsonObject.put("type", tag);
            jsonObject.put("isShow", isShowLeftBtn);
        } catch (JSONException e) {
        }
        if (outHandler != null) {
            Message msg = outHandler.obtainMessage();
            msg.what = 4112;
            msg.obj = jsonObject.toString();
            outHandler.sendMessage(msg);
        }
    }

    @JavascriptInterface
    public void redirect2Comments(String commentUrl, String title, String shareUrl, String path, String id) {
        AppLogger.verbose(TAG, "redirect2Comments");
        // Sends commentsUrl, title, shareUrl, thumbnail taken from path and documentId taken from
        // id as JSON in message 4113.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("commentsUrl", commentUrl);
            jsonObject.put("title", title);
            jsonObject.put("shareUrl", shareUrl);
            jsonObject.put("thumbnail", path);
            jsonObject.put("documentId", id);
        } catch (JSONException e) {
        }
        if (outHandler != null) {
            Message msg = outHandler.obtainMessage();
            msg.what = 4113;
            msg.obj = jsonObject.toString();
            outHandler.sendMessage(msg);
        }
    }

    @JavascriptInterface
    public void shareLivePageDelay(String url, String title, String desc, String imageUrl, String docId) {
        AppLogger.verbose(TAG, "shareLivePageDelay");
        // Sends shareUrl, title, content, thumbnail and documentId as JSON in message 4114.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("shareUrl", url);
            jsonObject.put("title", title);
            jsonObject.put("content", desc);
            jsonObject.put("thumbnail", imageUrl);
            jsonObject.put("documentId", docId);
        } catch (JSONException e) {
        }
        if (outHandler != null) {
            Message msg = outHandler.obtainMessage();
            msg.what = 4114;
            msg.obj = jsonObject.toString();
            outHandler.sendMessage(msg);
        }
    }

    @JavascriptInterface
    public void shareLivePage(String access_id, String url, String title, String desc, String imageUrl, String docId) {
        AppLogger.verbose(TAG, "shareLivePage");
        // Same fields as shareLivePageDelay plus access_id under the key callbaceId, spelled as
        // written, sent as message 4115.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("callbaceId", access_id);
            jsonObject.put("shareUrl", url);
            jsonObject.put("title", title);
            jsonObject.put("content", desc);
            jsonObject.put("thumbnail", imageUrl);
            jsonObject.put("documentId", docId);
        } catch (JSONException e) {
        }
        if (outHandler != null) {
            Message msg = outHandler.obtainMessage();
            msg.what = 4115;
            msg.obj = jsonObject.toString();
            outHandler.sendMessage(msg);
        }
    }

    @JavascriptInterface
    public void setCloseBtn() {
        AppLogger.verbose(TAG, "setCloseBtn");
        // Sends empty message 4116.
        if (outHandler != null) {
            outHandler.sendEmptyMessage(4116);
        }
    }

    @JavascriptInterface
    public void back2Application() {
        AppLogger.verbose(TAG, "back2Application");
        // Sends empty message 4117; no activity action is taken here.
        if (outHandler != null) {
            outHandler.sendEmptyMessage(4117);
        }
    }

    @JavascriptInterface
    public void stat(String pv, boolean isUpload) {
        // Posts pv with a 1 or 0 flag in arg1 under code 116, where BackgroundCleaner.clean
        // receives the string and the flag as a boolean.
        AppLogger.info(TAG, "stat " + pv + ", immediately = " + isUpload);
        Message msg = mainHandler.obtainMessage();
        msg.what = 116;
        if (isUpload) {
            msg.arg1 = 1;
        } else {
            msg.arg1 = 0;
        }
        msg.obj = pv;
        mainHandler.sendMessage(msg);
    }

    @JavascriptInterface
    public void vStat(String vStat, int immediatly) {
        // Stores vStat as the fallback for sendVStat in every case, and sends it at once through
        // code 117 only when immediatly is 1.
        AppLogger.info(TAG, "vStat = " + vStat + ", end = " + immediatly);
        if (immediatly == 1) {
            Message msg = mainHandler.obtainMessage();
            msg.what = 117;
            msg.obj = vStat;
            mainHandler.sendMessage(msg);
        }

        vData = vStat;
    }

    @JavascriptInterface
    public void input(String data, String methodName) {
        // Stores methodName under "input" before forwarding data as message 4118, so when the host
        // later calls performInputCallBack with the typed text the page function is already
        // registered.
        AppLogger.verbose(TAG, "input");
        mCallBacks.put("input", methodName);
        Message msg = outHandler.obtainMessage();
        msg.what = 4118;
        msg.obj = data;
        outHandler.sendMessage(msg);
    }


    @JavascriptInterface
    public void syncSubscribe(String followId, String params, int isSubscribe) {
        // Only logs the follow id and subscribe flag.
        AppLogger.verbose(TAG, "syncSubscribe--followId:" + followId + "-isSubscribe:" + isSubscribe);
    }

    @JavascriptInterface
    public void stopBackgroundAudio() {
        AppLogger.verbose(TAG, "stopBackgroundAudio");
        if (mVideoAudioDispatchListener != null) {
            mVideoAudioDispatchListener.onStopAudio();
        }
    }

    @JavascriptInterface
    public void closeNegativeOnePage() {
        // Posted to mainHandler; closes the left drawer only when the host is an
        // IfengTabMainActivity, otherwise does nothing.
        AppLogger.verbose(TAG, "closeNegativeOnePage");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mContext instanceof IfengTabMainActivity) {
                    ((IfengTabMainActivity) mContext).closeLeftDrawer();
                }
            }
        });

    }

    /**
     * Kept in a field so onRequestPermissionsResult can hand permission results to the manager
     * created by the latest postAddressBook call.
     */
    private ContactsManager mContactsManager;

    @JavascriptInterface
    public void postAddressBook(final String callback) {
        // Starts a contact pick and sends the chosen phone number to callback on the UI thread;
        // the name is received but not sent. Permissions are requested through the object set by
        // setPermissionObject, or the activity when none is set, and the host has to forward
        // onRequestPermissionsResult for the flow to continue.
        AppLogger.verbose(TAG, "postAddressBook");
        mContactsManager = new ContactsManager();
        mContactsManager.setCallback(new ContactsManager.ContactsCallback() {
            @Override
            public void onResult(String name, String phone) {
                if (mContext != null && !mContext.isFinishing()) {
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            performJSCallBack(callback, phone);
                        }
                    });
                }
            }
        });

        Object object = mPermissionObject == null ? mContext : mPermissionObject;
        mContactsManager.requestContacts(mContext, object);
    }


    @JavascriptInterface
    public void sharePicture(String json) {
        // Same as the two-argument form with no callback name, so performJSCallBack returns early
        // on the result.
        sharePicture(json, null);
    }

    @JavascriptInterface
    public void sharePicture(String json, final String jsMethodName) {
        // Parses the JSON into PictureToWeChatBean, shows a spinner and lets ImageShareLoader
        // download the image; when it is ready the card share dialog opens and the page gets
        // "success", or on an exception a toast and "false". The spinner is dismissed in finally
        // either way.
        AppLogger.error("jsBridge", "jsonParams =" + json);
        if (TextUtils.isEmpty(json))
            return;
        GsonHelper jsonConverter = new GsonHelper();
        PictureToWeChatBean pictureToFriendCardBean = NBSGsonInstrumentation.fromJson(jsonConverter, json, PictureToWeChatBean.class);
        if (pictureToFriendCardBean == null)
            return;

        final ProgressDialog progressDialog = new ProgressDialog(mContext);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        DialogUtil.showDialogSafely(progressDialog);
        ImageShareLoader loader = new ImageShareLoader(mContext);
        loader.setListener(new ImageShareLoader.OnImageReadyListener() {
            @Override
            public void onImageReady(Bitmap bitmap, Uri uri) {
                try {
                    final ShareInfo3 shareInfo3 = new ShareInfo3.Builder().setTag(StatisticUtil.StatisticPageType.pic.toString()).build();
                    final CardShareDialog dialog = new CardShareDialog(mContext, bitmap, shareInfo3);
                    dialog.showShareDialog(mContext);
                    performJSCallBack(jsMethodName, "success");
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(mContext, "分享失败");
                    performJSCallBack(jsMethodName, "false");
                } finally {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }
        });
        loader.setBean(pictureToFriendCardBean);
        loader.download();
    }


    @JavascriptInterface
    public void sharePictureToWeChat(String json, String extra) {
        // When the image is ready, shareType 1 shares the bitmap through
        // BitmapShareUtil.doShare(true); any other value starts an explicit send intent to a
        // component in the com.tencent.mm package with the image URI and the text passed through
        // removeToken. The intent flag grants read permission on the URI.
        AppLogger.error("jsBridge", "jsonParams =" + json);
        if (TextUtils.isEmpty(json))
            return;
        GsonHelper jsonConverter = new GsonHelper();
        final PictureToWeChatBean bean = NBSGsonInstrumentation.fromJson(jsonConverter, json, PictureToWeChatBean.class);
        if (bean == null)
            return;

        final ProgressDialog progressDialog = new ProgressDialog(mContext);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        DialogUtil.showDialogSafely(progressDialog);
        ImageShareLoader loader = new ImageShareLoader(mContext);
        loader.setListener(new ImageShareLoader.OnImageReadyListener() {
            @Override
            public void onImageReady(Bitmap bitmap, Uri uri) {
                try {
                    BitmapShareUtil bitmapShareUtil = new BitmapShareUtil(mContext, bitmap, "", "", null);
                    if (bean.shareType == 1) {
                        bitmapShareUtil.doShare(true);
                    } else {
                        Intent timeLineIntent = new Intent();
                        timeLineIntent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
                        timeLineIntent.setAction(Intent.ACTION_SEND);
                        timeLineIntent.setType("image/*");
                        timeLineIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        timeLineIntent.putExtra("Kdescription", removeToken(bean.text));
                        timeLineIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        mContext.startActivity(timeLineIntent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(mContext, "分享失败");
                } finally {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }
        });
        loader.setBean(bean);
        loader.download();
    }

    /**
     * Cuts the first "token" segment out of a URL-like string, up to and including the next &.
     * Example: "a=1&token=xyz&b=2" gives "a=1&b=2"; "a=1&token=xyz" leaves "a=1&", whose trailing
     * & is then dropped, giving "a=1". Null or empty gives "", and text without "token" returns
     * unchanged. The match is on the substring anywhere, not only a parameter name.
     */
    public static String removeToken(String url) {
        String suffixStr = "";
        if (url == null || url.isEmpty())
            return suffixStr;
        if (url.indexOf("token") == -1)
            return url;
        try {
            String tokenUrl = url.substring(0, url.indexOf("token"));
            String stringUrl = url.substring(url.indexOf("token"));
            // The rest counts only when its & is not the last character, so "token=x&" drops
            // everything from token on.
            if (stringUrl.indexOf("&") != -1 && stringUrl.indexOf("&") < stringUrl.length() - 1) {
                stringUrl = stringUrl.substring(stringUrl.indexOf("&") + 1);// 去除token
            } else {
                stringUrl = "";
            }

            url = tokenUrl + stringUrl;

        } catch (Exception e) {

        }

        int lastIndex = url.lastIndexOf("&");
        if (lastIndex != -1 && lastIndex == url.length() - 1) {
            url = url.substring(0, lastIndex);
        }
        return url;
    }

    @JavascriptInterface
    public void isCollected(String jsonString, final String methodName) {

        // Reads documentId from the JSON; invalid JSON, a missing id or an empty callback name
        // returns without a call. The lookup runs on a worker thread for the current uid, and the
        // Boolean answer goes out unquoted as true or false. The activity's Lifecycle is passed
        // when it is a LifecycleOwner, otherwise null.
        AppLogger.error("jsBridge", "isCollected");

        String docId = null;
        try {
            JSONObject jo = new JSONObject(jsonString);
            docId = jo.optString("documentId");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }

        final String docid = docId;

        if (TextUtils.isEmpty(docid) || TextUtils.isEmpty(methodName)) {
            return;
        }

        Activity activity = mContext;
        final Lifecycle lifecycle = activity instanceof LifecycleOwner ? ((LifecycleOwner) activity).getLifecycle() : null;

        WorkThreadHelper.INSTANCE.doInWorkThread(
                (valueConsumer, lifecycleState) -> {
                            String uid = UserAccountPrefs.getInstance().getString("uid");
                            valueConsumer.accept(CollectionManager.getInstance().exists(uid, docid));
                        },
                (isCollected) -> performJSCallBack(methodName, isCollected),
                lifecycle);

    }

    @JavascriptInterface
    public void popAppStore() {
        // Shows the rating dialog only while the stored count is at most 6 and a market package is
        // found. Either button sets the count to 8, and since 8 <= 6 fails, the dialog is not
        // offered again unless something lowers the count.
        int count = AppSettings.getShareSuccessCount();
        AppLogger.verbose(TAG, " count is " + count);
        if (count <= 6) {
            String marketPackage = AppMarketUtils.getMarketPackage();
            if (!TextUtils.isEmpty(marketPackage)) {
                DialogHelper.createAppStoreDialog(mContext, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppMarketUtils.openMarketDetail(mContext.getPackageName(), marketPackage, mContext);
                        AppSettings.setShareSuccessCount(8);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppSettings.setShareSuccessCount(8);
                    }
                });
            }
        }
    }

    @JavascriptInterface
    public void launchWXMiniProgram(String json) {
        // Parses the mini program target; an empty userName falls back to the app's default
        // program id, and path and type pass through to the three-argument form.
        AppLogger.verbose(TAG, "launchWXMiniProgram json = " + json);
        if (TextUtils.isEmpty(json))
            return;
        GsonHelper jsonConverter = new GsonHelper();
        WxMiniProgramBean bean = NBSGsonInstrumentation.fromJson(jsonConverter, json, WxMiniProgramBean.class);
        if (bean == null)
            return;
        String userName = bean.getUserName();
        if (TextUtils.isEmpty(userName)) {
            launchWXMiniProgram("YOUR_WX_MINI_PROGRAM_ID", bean.getPath(), bean.getType());
        } else {
            launchWXMiniProgram(userName, bean.getPath(), bean.getType());
        }
    }


    @JavascriptInterface
    public void launchWXMiniProgram(final String userName, final String path, final int type) {
        // Asks for confirmation before leaving the app; only the confirm button opens the mini
        // program, and cancel has no listener.
        DialogInterface.OnClickListener jumpListener = (dialog, which) -> LinkRouter.openMiniProgram(mContext, userName, path, type);
        DialogHelper.createConfirmDialogStyled(mContext, true, null,
                mContext.getResources().getString(com.tortemex.news2.R.string.open_3rd_app_notice),
                mContext.getResources().getString(com.tortemex.news2.R.string.go_on),
                mContext.getResources().getString(com.tortemex.news2.R.string.cancle),
                jumpListener, null);
    }

    @JavascriptInterface
    public void gotoTabMenu(String locationInfo, String pageType) {
        AppLogger.verbose(TAG, " gotoTabMenu: tabId = " + locationInfo + " , channelId = " + pageType);
        // The log labels locationInfo as the tab id and pageType as the channel id; both go to
        // BottomNavLauncher unchanged.
        BottomNavLauncher launcher = new BottomNavLauncher(mContext, locationInfo, pageType);
        launcher.launch();
    }

    @JavascriptInterface
    public void userRemove() {
        AppLogger.verbose(TAG, " userRemove");
        // Logs the user out through LogoutHelper with no confirmation or callback to the page.
        LogoutHelper logoutHelper = new LogoutHelper(mContext);
        logoutHelper.logout();
    }

    @JavascriptInterface
    public void storeReadHistory(String source) {
        // Needs the page URL from setURL; without it nothing is stored. The JSON's liveId and
        // title go to reading history with the URL plus "&from=readhistory", and a URL already
        // carrying that marker is not stored again.
        if (TextUtils.isEmpty(mUrl)) return;
        try {
            GsonHelper jsonConverter = new GsonHelper();
            IfengWebLiveJsBean ifengWebLiveJsBean = NBSGsonInstrumentation.fromJson(jsonConverter, source, IfengWebLiveJsBean.class);
            String id = ifengWebLiveJsBean.liveId;
            String title = ifengWebLiveJsBean.title;
            String type = ifengWebLiveJsBean.type;
            if (!TextUtils.isEmpty(id)) {
                if (!mUrl.contains("from=readhistory")) {
                    addToReadHistory(id, mUrl + "&from=readhistory", title);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by the host with the loaded page address; storeReadHistory and sendPage both read it.
     */
    public void setURL(String url) {
        this.mUrl = url;
    }

    /**
     * 添加到最近看
     */

    private void addToReadHistory(String id, String url, String title) {
        // Returns for an empty id or URL. The insert runs on a worker thread with type "web", the
        // current time, the device id, and the uid only when logged in, else null; the remaining
        // columns get fixed empty or "0" values.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(url)) return;
        WorkThreadHelper.INSTANCE.doInWorkThread((valueConsumer, lifecycleState) -> {
            String uid = UserAccountPrefs.getInstance().isLoggedIn() ? UserAccountPrefs.getInstance().getString("uid") : null;
            String key_id_of_dev = DeviceUtil.getDeviceId(mContext);
            ReadingHistoryDbManager.Companion.getInstance().insertRecord(
                    id, url, title, "web", new Date(),
                    key_id_of_dev, uid, "", "", "", "0", "0","");
        });
    }

    @JavascriptInterface
    public void collect(String jsonString, boolean isCollected, final String methodName) {
        // Adds or removes a collection entry by documentId and reports "success" or "fail" to
        // methodName. Adding goes through LoginGuard first and takes type and url from the first
        // links entry, empty when there is none. Any exception, invalid JSON included, shows a
        // parameter error toast.
        AppLogger.verbose(TAG, "collect=" + jsonString);
        try {
            GsonHelper jsonConverter = new GsonHelper();
            CollectJsBean collectJsBean = NBSGsonInstrumentation.fromJson(jsonConverter, jsonString, CollectJsBean.class);
            String docId = collectJsBean.documentId;
            if (TextUtils.isEmpty(docId)) return;
            if (isCollected) {
                if (!LoginGuard.requireLogin(mContext, docId)) return;
                String type = "";
                String url = "";
                if (collectJsBean.links != null && !collectJsBean.links.isEmpty()) {
                    type = collectJsBean.links.get(0).type;
                    url = collectJsBean.links.get(0).url;
                }
                FlutterItemBean t = new FlutterItemBean();
                t.setDocid(docId);
                t.setThumbnail(collectJsBean.thumbnail);
                t.setTitle(collectJsBean.title);
                t.setUrl(url);
                t.setType(type);
                // ctime is in seconds: 12345678 milliseconds become 12345.
                t.setCtime((int) (System.currentTimeMillis() / 1000));
                t.setGuid(UserAccountPrefs.getInstance().getString("uid"));
                addCollection(mContext, t, methodName);
            } else {
                cancelCollection(docId, methodName);
            }
        } catch (Exception e) {
            ToastUtil.show(mContext, "参数配置不正确");
        }
    }

    /**
     * 收藏方法
     */
    private void addCollection(Context context, FlutterItemBean t, final String methodName) {
        // Results go through performJSCallBackUIThread so the WebView is touched on the UI thread
        // whichever thread the manager reports on.
        CollectionManager.getInstance().addCollect(context, t, null, new CollectionManager.SimpleCallback() {
            @Override
            public void onSuccess() {
                performJSCallBackUIThread(methodName, "success");
            }

            @Override
            public void onFailure() {
                performJSCallBackUIThread(methodName, "fail");
            }
        });
    }

    /**
     * 删除收藏
     */
    protected void cancelCollection(String id, final String methodName) {
        // Removes by document id only; the result bean is ignored and only success or failure
        // reaches the page.
        CollectionManager.getInstance().removeCollect(id, new CollectionManager.DeleteCallback() {

            @Override
            public void onSuccess(DeleteCollectionResultBean t) {
                performJSCallBackUIThread(methodName, "success");
            }

            @Override
            public void onFailure(DeleteCollectionResultBean t) {
                performJSCallBackUIThread(methodName, "fail");
            }

        });

    }

    /**
     * Target for storeReadHistory's JSON; Gson fills the public fields by name, so the page must
     * use the keys liveId, title and type.
     */
    class IfengWebLiveJsBean implements Serializable {
        public String liveId;
        public String title;
        public String type;

    }

    /**
     * Target for collect's JSON; collect reads documentId, title, thumbnail and the first links
     * entry.
     */
    class CollectJsBean implements Serializable {
        public String id;
        public String title;
        public String subtype;
        public List<Link> links;
        public String thumbnail;
        public String documentId;

        class Link implements Serializable {
            public String type;
            public String url;
        }
    }

    /************* 分享部分的代码 ***********************/
    private void shareIfengWord(final String shareUrl, final String iconUrl, final String content, final ProgressDialog dialog) {
        // First step of the word share: inflates the share layout and loads iconUrl into its
        // background. Failure cancels the progress dialog and shows the failure toast; success
        // puts the image in place and continues with createShareImg. Both listeners return false
        // so loading finishes its normal handling, and both stop early when the activity is
        // finishing.
        AppLogger.verbose(TAG, "shareIfengWord");
        LayoutInflater inflater = LayoutInflater.from(mContext);
        final View view = inflater.inflate(com.tortemex.news2.R.layout.ifeng_word_img, null);
        final ImageView bgImageView = view.findViewById(com.tortemex.news2.R.id.share_word_bg);
        ImageRequest imageRequest = (ImageRequest) new GlideImageOptions.Builder(bgImageView.getContext(), iconUrl)
                .setThumbnail(new ImageLoadListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, ImageTarget2<Drawable> target, boolean isFirstResource) {
                        if (mContext.isFinishing()) {
                            return false;
                        }
                        dialog.cancel();
                        ToastUtil.create(mContext).show(com.tortemex.news2.R.drawable.toast_slice_wrong, com.tortemex.news2.R.string.share_fail_title, com.tortemex.news2.R.string.share_fail_content);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, ImageTarget2<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (mContext.isFinishing()) {
                            return false;
                        }
                        bgImageView.setImageDrawable(resource);
                        createShareImg(view, shareUrl, content, dialog);
                        return false;
                    }
                }).build3();
        ImageLoader.load(imageRequest);
    }

    /**
     * Returns if the background image is missing. On a new thread it draws a 188 by 188 QR code
     * for qrContent and renders the whole layout into a bitmap, then back on the UI thread cancels
     * the dialog and opens the image share dialog unless the activity is finishing.
     */
    private void createShareImg(final View view, final String qrContent, final String content, final ProgressDialog dialog) {
        final ImageView bgImageView = view.findViewById(com.tortemex.news2.R.id.share_word_bg);
        final ImageView urlImageView = view.findViewById(com.tortemex.news2.R.id.share_word_url);
        if (bgImageView.getDrawable() == null)
            return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                urlImageView.setImageBitmap(getUrlBitmap(qrContent));
                final Bitmap bitmap = getImagefromView(view);
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mContext.isFinishing())
                            return;
                        dialog.cancel();
                        ShareDialog2 shareDialog = new ShareDialog2(mContext, bitmap, content, qrContent);
                        shareDialog.show(mContext);
                    }
                });
            }
        }).start();
    }


    private Bitmap getUrlBitmap(String url) {
        return QrCodeUtil.createQrBitmap(url, 188, 188);
    }


    private Bitmap getImagefromView(View view) {
        // Renders a detached view: gives it layout params 750 pixels wide, measures with
        // UNSPECIFIED in both directions so it takes its natural size, lays it out at that size
        // and returns the drawing cache bitmap, which stays tied to the view.
        view.setLayoutParams(new ViewGroup.LayoutParams(750, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setDrawingCacheEnabled(true);
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    private void performNoPictureCallBack(String methodName) {
        performJSCallBack(methodName, String.valueOf(false));
    }

    private void performDNCallBack(String methodName) {
        String mode = null;
        if (ThemeUtil.isNightMode()) {
            mode = "night";
        } else {
            mode = "day";
        }
        performJSCallBack(methodName, mode);
    }

    /**
     * Public entry for the host too: an empty argument sends the JSON last stored by vStat
     * instead.
     */
    public void sendVStat(String vStat) {
        if (TextUtils.isEmpty(vStat)) {
            vStat = vData;
        }
        paresAndSendV(vStat);
    }

    /**
     * Reads vid, pdur, vdur, pgid, yn, tag, ref, ptype and type from the JSON and starts a video
     * statistic. pdur and vdur are read as numbers and formatted by StatisticUtil.formatSeconds;
     * missing ones count as 0 and missing strings as empty. Invalid JSON is printed and nothing is
     * sent.
     */
    private void paresAndSendV(final String jsonString) {
        if (TextUtils.isEmpty(jsonString)) return;
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            String vid = jsonObject.optString("vid");
            String formatSeconds = StatisticUtil.formatSeconds(jsonObject.optLong("pdur"));
            String pdur = formatSeconds;
            String vdur = StatisticUtil.formatSeconds(jsonObject.optLong("vdur"));
            String pgid = jsonObject.optString("pgid");
            String yn = jsonObject.optString("yn");
            String tag = jsonObject.optString("tag");
            String ref = jsonObject.optString("ref");
            String ptype = jsonObject.optString("ptype");
            String vtype = jsonObject.optString("type");
            VStatistic.newVStatistic()
                    .addVid(vid)
                    .addPdur(pdur)
                    .addVdur(vdur)
                    .addPgid(pgid)
                    .addYn(yn)
                    .addTag(tag)
                    .addRef(ref)
                    .addPtype(ptype)
                    .addType(vtype)
                    .start();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Host hook after the flow started by input(): sends content to the stored "input" function,
     * or nothing when none was stored.
     */
    public void performInputCallBack(String content) {
        AppLogger.verbose(TAG, "method: performInputCallBack");

        String callBack = mCallBacks.get("input");
        if (TextUtils.isEmpty(callBack)) {
            return;
        }

        performJSCallBack(callBack, content);
    }

    /**
     * Opens url in the in-app web page marked as not an ad, passing the channel and the current
     * page ref.
     */
    private void startWebActivity(final String url) {
        Extension extension = new Extension();
        extension.setType("web");
        extension.getPageStatisticBean().setRef(getPageRef());
        Bundle mBundle = new Bundle();
        mBundle.putString("URL", url);
        mBundle.putBoolean("extra.com.ifeng.extra_url_isad", false);
        mBundle.putParcelable("extra.com.ifeng.news2.channel", mChannel);

        LinkRouter.openExtensionInChannelWithBundle(mContext, extension, 0, null, mBundle);
    }


    /**
     * Implemented by the host; the positional method serves the five-argument dispatch, the map
     * method serves goTo and the three-argument dispatch.
     */
    public interface DispatchListener {

        void onDispatch(String type, String url, String category, String errurl, String documentid);

        void onDispatch(Map<String, String> jsonBean);

    }

    /**
     * Receives stopBackgroundAudio requests from the page.
     */
    public interface VideoAudioDispatchListener {

        void onStopAudio();

    }

    /**
     * 大图页面大小获取监听接口
     */
    public interface H5ViewPageHeightListener {
        /**
         * Receives the three values from setH5PageTouchArea in the same order.
         */
        void onTouchArea(int x, int y, int dy);
    }

    /**
     * Optional object used instead of the activity as the permission requester in postAddressBook.
     */
    private Object mPermissionObject;

    public void setPermissionObject(Object object) {
        mPermissionObject = object;
    }

    /**
     * Must be forwarded by the host; results go only to the contacts manager of the latest
     * postAddressBook call and are dropped before the first one.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if(mContactsManager!=null){
            mContactsManager.handlePermissionResult(mContext,requestCode,permissions,grantResults);
        }
    }

    private String mUrl;
    /**
     * Ref for the login route; setPageId maps null or empty to "", so it is never null.
     */
    private String pageId = "";

    public void setPageId(String pageId) {
        this.pageId = TextUtils.isEmpty(pageId) ? "" : pageId;
    }


    /**
     * Written by setPageRef, including from sendPage with each page's id; read by getPageRef when
     * no channel is set, and first by getNativeRef.
     */
    private String mPageRef;

    public void setPageRef(String mPageRef) {
        this.mPageRef = TextUtils.isEmpty(mPageRef) ? "" : mPageRef;
    }

    /**
     * Fallback rnum for page statistics whose JSON lacks one; null until setRnum is called.
     */
    private String mRnum;


    public void setRnum(String rnum) {
        this.mRnum = TextUtils.isEmpty(rnum) ? "" : rnum;
    }

    @JavascriptInterface
    public int getCurrentOrientation() {
        // Returns the Configuration orientation constant, 1 for portrait and 2 for landscape, or 0
        // when there is no context or reading it fails.
        int orientation = 0;
        if (mContext != null) {
            try {
                orientation = mContext.getResources().getConfiguration().orientation;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return orientation;
    }

    /**
     * 获取状态栏高度
     */
    @JavascriptInterface
    public int getStatusBarHeight() {
        // 0 when there is no context or the lookup throws; otherwise the height DeviceInfoUtils
        // reads from resources.
        int statusBarHeight = 0;
        if (mContext != null) {
            try {
                statusBarHeight = DeviceInfoUtils.getStatusBarResHeight(mContext);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        AppLogger.verbose(TAG, " statusBarHeight is " + statusBarHeight);
        return statusBarHeight;
    }

    /**
     * 判断是否有刘海屏
     */
    @JavascriptInterface
    public boolean hasNotchScreen() {
        // Any exception during detection is reported as no notch.
        boolean hasNotchScreen = false;
        try {
            hasNotchScreen = DeviceInfoUtils.hasNotch(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppLogger.verbose(TAG, " hasNotchScreen = " + hasNotchScreen);
        return hasNotchScreen;
    }

    /**
     * 获取页面ref
     */
    @JavascriptInterface
    public String getNativeRef() {
        // Prefers the stored page ref, which sendPage updates per page, over getPageRef; so with a
        // channel set this returns the latest page id while getPageRef still returns the channel
        // id.
        if (TextUtils.isEmpty(mPageRef)) {
            return getPageRef();
        } else {
            return mPageRef;
        }
    }

    /**
     * 清空个人信息上报开关
     */
    @JavascriptInterface
    public void clearPersonalInfo(final String callback) {
        // Sets the global clearPersonalFlag to "1" before the request, so it stays set even if the
        // request fails, then requests the built personal-info URL. The response body, or an empty
        // string on failure, reaches callback on the UI thread, since OkHttp calls back on its own
        // thread.
        AppConfig.clearPersonalFlag = "1";
        String url = UrlBuilder.buildUrl(AppConfig.personalInfoUrl);
        HttpClientHolder.getInstance().request(url, "", HttpClientHolder.DEFAULT_TAG, new Callback() {


            @Override
            public void onFailure(Call call, IOException e) {
                performJSCallBackUIThread(callback, "");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                performJSCallBackUIThread(callback, response.body().string());
            }
        });
    }

    @JavascriptInterface
    public boolean hasH5NeedPermission(String info) {
        // Checks one permission group by name; empty or unknown names give false.
        AppLogger.verbose(TAG, "hasH5NeedPermission " + info);

        boolean hasPermission = false;
        if (TextUtils.isEmpty(info)) {
            return hasPermission;
        }
        if (TextUtils.equals(PREMISSION_CAMERA, info)) {
            hasPermission = PermissionChecker.hasPermission(mContext, PermissionChecker.CAMERA);
        } else if (TextUtils.equals(PREMISSION_STORAGE, info)) {
            hasPermission = PermissionChecker.hasPermission(mContext, PermissionChecker.STORAGE);
        } else if (TextUtils.equals(PREMISSION_LOCATION, info)) {
            hasPermission = PermissionChecker.hasPermission(mContext, PermissionChecker.LOCATION);
        } else if (TextUtils.equals(PREMISSION_VOICE, info)) {
            hasPermission = PermissionChecker.hasPermission(mContext, PermissionChecker.VOICE);
        }
        return hasPermission;
    }

    @JavascriptInterface
    public void requestH5NeedPermission(final String permission, final String callback, String info) {
        // Returns if the activity is destroyed. On the UI thread each known name asks for its
        // group: camera and voice add storage read and write to CAMERA or RECORD_AUDIO, storage
        // asks read and write, location asks coarse and fine. The callback name goes to
        // PermissionHelper with the request, info is only logged, and the host must be a
        // FragmentActivity for the cast.
        AppLogger.verbose(TAG, "requestH5NeedPermission " + permission + " " + callback + " " + info);
        if (ViewUtils.isActivityDestroyed(mContext)) return;
        ((FragmentActivity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (TextUtils.equals(PREMISSION_CAMERA, permission)) {
                    getPermissionUtil().checkAndRequest(callback, 0, true, 2,
                            new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                                    "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"});
                }
                if (TextUtils.equals(PREMISSION_VOICE, permission)) {
                    getPermissionUtil().checkAndRequest(callback, 0, true, 2,
                            new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                                    "android.permission.READ_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO"});
                }
                if (TextUtils.equals(PREMISSION_STORAGE, permission)) {
                    getPermissionUtil().checkAndRequest(callback, 0, true, 2,
                            new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                                    "android.permission.READ_EXTERNAL_STORAGE"});
                }
                if (TextUtils.equals(PREMISSION_LOCATION, permission)) {
                    getPermissionUtil().checkAndRequest(callback, 0, true, 2,
                            new String[]{"android.permission.ACCESS_COARSE_LOCATION",
                                    "android.permission.ACCESS_FINE_LOCATION"});
                }
            }
        });
    }

    public PermissionHelper getPermissionUtil() {
        if (mAccessPermissionUtils == null) {
            mAccessPermissionUtils = new PermissionHelper(mContext);
        }
        return mAccessPermissionUtils;
    }


    @JavascriptInterface
    public void ifengDownload() {
        // Downloads the APK described by the DownloadParam that started this activity, found under
        // the intent extra extra_download_apk_param; nothing happens without that extra, and the
        // download starts on the UI thread.
        AppLogger.verbose(TAG, "ifengDownload");
        if (mContext == null) {
            return;
        }
        final Intent intent = mContext.getIntent();
        try {
            final DownloadParam param = (DownloadParam) intent.getSerializableExtra("extra_download_apk_param");

            if (param == null) {
                return;
            }
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppDownloadManager.getInstance().downloadApp(mContext, param);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开输入框
     */
    @JavascriptInterface
    public void openInput(String value, final String methodName) {
        // Opens the comment-writing fragment from the page's JSON: id becomes the article id,
        // placeholder the hint, value the prefilled text, additional the input options and maxSize
        // the length limit. On send, {"text":...,"image":...} goes to methodName on the UI thread.
        // Empty value returns; parse errors or a host that is not a FragmentActivity are caught.
        AppLogger.verbose(TAG, "openInput " + value + "," + methodName);
        if (TextUtils.isEmpty(value))
            return;
        GsonHelper jsonConverter = new GsonHelper();
        try {
            H5CommentBean bean = NBSGsonInstrumentation.fromJson(jsonConverter, value, H5CommentBean.class);
            AppLogger.verbose(TAG, bean.getValue() + "," + bean.getPlaceholder() + "," + bean.getMaxSize());
            final Bundle bundle = new Bundle();
            CommentParamBean commentParamBean = CommentParamBean.newCommentParamBean().articleId(bean.getId()).build();
            bundle.putSerializable("comment_param_bean", commentParamBean);
            bundle.putString("input_hint", bean.getPlaceholder());
            bundle.putString("input_pre", bean.getValue());
            bundle.putStringArray("input_config", bean.getAdditional());
            bundle.putInt("input_max_length", bean.getMaxSize());
            final NormalCommentWriteFragment fragment = new NormalCommentWriteFragment();
            fragment.setArguments(bundle);
            fragment.setSendListener((content, image) -> {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("text", content);
                    jsonObject.put("image", image);
                    performJSCallBackUIThread(methodName, jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            fragment.show(((FragmentActivity) mContext).getSupportFragmentManager(), "comment");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开大图
     */
    @JavascriptInterface
    public void openSlide(String imgUrls, String position, String methodName) {
        // Wraps the image URL string and a start index into JSON and routes it through the
        // three-argument dispatch with type "popuplightbox" and a null url. A negative position
        // becomes 0, and the key curerntPosition is spelled as written.
        if (EmptyUtils.isEmpty(imgUrls)) return;
        int index = IntParser.parseInt(position, 0);
        index = Math.max(index, 0);

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("imgUrls", imgUrls);
        paramMap.put("curerntPosition", String.valueOf(index));
        String params = null;
        try {
            GsonHelper gson = new GsonHelper();
            params = NBSGsonInstrumentation.toJson(gson, paramMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(params)) return;
        dispatch("popuplightbox", null, params);
    }

    /**
     * One tracked native player: openVideo releases the previous one before creating the next, and
     * the lifecycle hooks and the play, pause and destroy calls act on whichever is current.
     */
    private WebVideoPlayer webNativeVideoHelper;

    /**
     * Set by isPageImmersion and read only when openVideo creates a player, so a change affects
     * only players created later.
     */
    private boolean isImmersion;

    @JavascriptInterface
    public void openVideo(String position, String videoUrl, String methodName) {
        if (mContext == null) return;
        // Ignores calls within the throttle window of 300 passed to ClickThrottle, then on the UI
        // thread parses videoUrl as a JSON description of the video, not a bare URL, and creates a
        // player over the WebView at position. Invalid JSON releases the old player without making
        // a new one.
        if (ClickThrottle.isThrottledWithin(300)) return;
        mContext.runOnUiThread(() -> {
            AppLogger.verbose(TAG, position + "===\n" + methodName + "==\n" + videoUrl);
            GsonHelper jsonConverter = new GsonHelper();
            try {
                if (webNativeVideoHelper != null) {
                    webNativeVideoHelper.release();
                }
                WebVideoInfoBean webViewInfoBean = NBSGsonInstrumentation.fromJson(jsonConverter, videoUrl, WebVideoInfoBean.class);
                if (webViewInfoBean != null) {
                    webNativeVideoHelper = new WebVideoPlayer(mContext, mWebView, webViewInfoBean, position, methodName, isImmersion);
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        });
    }

    @JavascriptInterface
    public void pauseVideo() {
        // Calls setVisibleState(true) on the current player on the UI thread; a no-op without one.
        if (mContext == null) return;
        mContext.runOnUiThread(() -> {
            if (webNativeVideoHelper != null)
                webNativeVideoHelper.setVisibleState(true);
        });

    }

    @JavascriptInterface
    public void playVideo() {
        // Calls setPlaybackState(true), the counterpart of the false that onWebViewResume sends.
        if (mContext == null) return;
        mContext.runOnUiThread(() -> {
            if (webNativeVideoHelper != null)
                webNativeVideoHelper.setPlaybackState(true);
        });
    }


    @JavascriptInterface
    public void destoryVideo() {
        // Releases the current player on the UI thread; the field keeps its reference until
        // openVideo replaces it.
        if (mContext == null) return;
        mContext.runOnUiThread(() -> {
            if (webNativeVideoHelper != null) {
                webNativeVideoHelper.release();
            }
        });
    }

    public void isPageImmersion(boolean isImmersion) {
        this.isImmersion = isImmersion;
    }

    /**
     * Gson target for openInput; a private no-argument constructor is enough because Gson
     * instantiates reflectively, and maxSize stays 0 when the JSON lacks it.
     */
    static class H5CommentBean implements Serializable {
        private static final long serialVersionUID = -1774257119616457605L;
        private String value;
        private String placeholder;
        private String[] additional;
        private int maxSize;
        private String id;

        private H5CommentBean() {
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getPlaceholder() {
            return placeholder;
        }

        public void setPlaceholder(String placeholder) {
            this.placeholder = placeholder;
        }

        public String[] getAdditional() {
            return additional;
        }

        public void setAdditional(String[] additional) {
            this.additional = additional;
        }

        public int getMaxSize() {
            return maxSize;
        }

        public void setMaxSize(int maxSize) {
            this.maxSize = maxSize;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
