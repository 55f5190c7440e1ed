/*
 * Turns a link description (an Extension carrying a type string, url and many optional fields)
 * into the launch of an Android screen. Entry points such as openOutsideUri and openFlutterItem
 * build an Extension and pass it to the thin open, route and navigate overloads, which all end in
 * startExtension. startExtension first handles special types: the privacy gate, bottom tabs, phone
 * numbers, WeChat ids, deep links, package launches and ad downloads. For everything else it calls
 * buildIntent, where getLinkTypeCode maps the type to a numeric code and putExtrasByLinkType picks
 * a put helper that fills extras and chooses an action from the caller's flag. Many helpers write
 * back into the Extension's PageStatisticBean and reset its direct-to-comment state, so routing
 * changes the Extension it is given.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.activity.NewsCardDetailActivity;
import com.tortemex.news2.activity.IfengTabMainActivity;
import com.tortemex.news2.activity.SearchChannelActivity;
import com.tortemex.news2.activity.SplashActivity;
import com.tortemex.news2.activity.TopicDetailModuleActivity;
import com.tortemex.news2.advertise.AdClickPositionRecorder;
import com.tortemex.news2.advertise.AdDetailActivity;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.FlutterItemBean;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.entity.PhVideoUnit;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.util.download.extend.apk.DownloadParam;
import com.calrebex.news.R;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds only static members, and the private constructor stops instances. State that lasts beyond
 * a call lives elsewhere: in AppConfig statics for deep-link timing and whitelists, and in the
 * PageStatisticBean inside each Extension, which the helpers here update before the intent starts.
 */
@NBSInstrumented
public class LinkRouter {

    /**
     * Log tag used by the verbose log calls in this class; the failure log in startExtension uses
     * its own tag.
     */
    private static final String TAG = "bhw";

    /**
     * 静态方法工具类
     */
    private LinkRouter() {
    }

    /**
     * Maps a link type string to the numeric code that putExtrasByLinkType switches on. The checks
     * run from top to bottom and the first equal string wins. Several strings share a code: "web"
     * and "webfull" both give 32, and the seven video-ad names all give 530. A null or unknown
     * type fails every test and yields -1, which falls into the default branch of that switch. A
     * new type needs a string here and, if it needs extras, a case there.
     */
    public static int getLinkTypeCode(String type) {
        if ("doc".equals(type)) {
            return 16;
        }
        if ("short".equals(type)) {
            return 576;
        }
        if ("web".equals(type) || "webfull".equals(type)) {
            return 32;
        }
        if ("topic3".equals(type)) {
            return 33;
        }
        if ("topic2".equals(type)) {
            return 128;
        }
        if ("slide".equals(type)) {
            return 64;
        }
        if ("video".equals(type)) {
            return 96;
        }
        if ("direct_play".equals(type)) {
            return 320;
        }
        if ("androidLive".equals(type)) {
            return 112;
        }
        if ("survey".equals(type)) {
            return 304;
        }
        if ("text_live".equals(type)) {
            return 257;
        }
        if ("ad".equals(type)) {
            return 34;
        }
        if ("subject_detail".equals(type)) {
            return 384;
        }
        if ("channel".equals(type)) {
            return 402;
        }
        if ("mall".equals(type)) {
            return 406;
        }
        if ("phvideo".equals(type) || "videoPage".equals(type)) {
            return 512;
        }
        if ("browser".equals(type)) {
            return 516;
        }
        if ("srchChannel".equals(type)) {
            return 517;
        }
        // This check compares against an abbreviation read from StatisticUtil's enum rather than a
        // literal, so the matched string follows that enum's value.
        if (StatisticUtil.ArticleType.NEWH5ZIP.getAbbreviation().equals(type)) {
            return 518;
        }
        // These four self-media names share 519, which putExtrasByLinkType sends to
        // putWeMediaCidExtras with the media type "weMedia".
        if (TextUtils.equals("zmt", type)
                || TextUtils.equals("weMedia", type)
                || TextUtils.equals("vampire", type)
                || TextUtils.equals("subscribe_type_list", type)) {
            return 519;
        }
        if (TextUtils.equals("source", type)) {
            return 520;
        }
        if (TextUtils.equals("newlist", type)) {
            return 521;
        }
        if (TextUtils.equals("shortlist", type)) {
            return 578;
        }
        if (TextUtils.equals("channelList", type)) {
            return 568;
        }
        if (TextUtils.equals("personalPage", type) || TextUtils.equals("user", type)) {
            return 529;
        }
        if (TextUtils.equals("awake", type)) {
            return 532;
        }
        if (TextUtils.equals("wkweb", type)) {
            return 533;
        }
        if (TextUtils.equals("popuplightbox", type)) {
            return 534;
        }
        if (TextUtils.equals("subsquare", type)) {
            return 544;
        }
        if (TextUtils.equals("mysubscribe", type)) {
            return 537;
        }
        if (TextUtils.equals("login", type)) {
            return 545;
        }
        if (TextUtils.equals("gregnewslist", type)) {
            return 546;
        }
        if (TextUtils.equals("qualityReadingList", type)) {
            return 615;
        }
        if (TextUtils.equals(type, "videoshortimg")) {
            return 547;
        }
        if (TextUtils.equals(type, "bindPhone")) {
            return 548;
        }
        if (TextUtils.equals(type, "userInfoPage")) {
            return 566;
        }
        if (TextUtils.equals("history", type)) {
            return 551;
        }
        if (TextUtils.equals("login_dialog", type)) {
            return 553;
        }
        if (TextUtils.equals("bind_dialog", type)) {
            return 560;
        }
        if (TextUtils.equals("solecolumn", type)) {
            return 561;
        }
        if (TextUtils.equals("search", type)) {
            return 563;
        }
        if (TextUtils.equals("videoListPlayNextSetting", type)) {
            return 564;
        }
        if (TextUtils.equals("typeShareScreenNewActivity", type)) {
            return 565;
        }
        // All of these ad-video names map to 530, which goes to putAdVideoExtras. That helper then
        // tells the H5 forms from the download forms by the raw type string through
        // VideoTypeChecks.
        if (TextUtils.equals("videotab", type)
                || TextUtils.equals("videoapp", type)
                || TextUtils.equals("newvideoh5", type)
                || TextUtils.equals("videoad_download", type)
                || TextUtils.equals("videoad_h5", type)
                || TextUtils.equals("upVideoDownImage", type)
                || TextUtils.equals("upVideoDownImageDownload", type)) {
            return 530;
        }
        if (TextUtils.equals("myset", type)) {
            return 567;
        }
        if (TextUtils.equals("videoimmersion", type)
                || TextUtils.equals("videoimmersionbigimg", type)) {
            return 577;
        }
        if (TextUtils.equals("videoshortplay", type)) {
            return 579;
        }
        if (TextUtils.equals("videoSetting", type)) {
            return 580;
        }
        if (TextUtils.equals("videoSpeedSetting", type)) {
            return 581;
        }
        if (TextUtils.equals("customPage", type)) {
            return 583;
        }
        if (TextUtils.equals("themelist", type)) {
            return 584;
        }
        if (TextUtils.equals("solesquare", type)) {
            return 585;
        }
        if (TextUtils.equals("myCache", type)) {
            return 610;
        }
        if (TextUtils.equals("conversationlist", type)) {
            return 611;
        }
        if (TextUtils.equals("followandfans", type)) {
            return 593;
        }
        if (TextUtils.equals("lock_screen_setting", type)) {
            return 594;
        }
        if (TextUtils.equals("province_switch", type)) {
            return 598;
        }
        if (TextUtils.equals("pay_channel", type)) {
            return 609;
        }
        if (TextUtils.equals("phtvsolenewslist", type)) {
            return 616;
        }
        if (TextUtils.equals("collection", type)) {
            return 617;
        }
        if (TextUtils.equals("praise_detail", type)) {
            return 624;
        }
        if (TextUtils.equals("follownewslist", type)) {
            return 625;
        }
        if (TextUtils.equals("settingUserPreference", type)) {
            return 626;
        }
        if (TextUtils.equals("settingFontSize", type)) {
            return 627;
        }
        if (TextUtils.equals("settingPrivacy", type)) {
            return 628;
        }
        if (TextUtils.equals("settingPush", type)) {
            return 629;
        }
        if (TextUtils.equals("settingNightMode", type)) {
            return 630;
        }
        if (TextUtils.equals("settingLockScreen", type)) {
            return 631;
        }
        if (TextUtils.equals("settingAccountBinding", type)) {
            return 632;
        }
        if (TextUtils.equals("checkLoginState", type)) {
            return 633;
        }
        if (TextUtils.equals("splash", type)) {
            return 641;
        }
        if (TextUtils.equals("videoSeries", type)) {
            return 640;
        }
        if (TextUtils.equals("tv_live", type)) {
            return 642;
        }
        if (TextUtils.equals("tv_deep_link", type)) {
            return 643;
        }
        if (TextUtils.equals("talk", type)) {
            return 646;
        }
        if (TextUtils.equals("commentManagerChannel", type)) {
            return 644;
        }
        if (TextUtils.equals("commentManagerDetail", type)) {
            return 645;
        }
        if (TextUtils.equals("phtvmedia", type)) {
            return 647;
        }
        if (TextUtils.equals("hotNewsRank", type)) {
            return 648;
        }
        if (TextUtils.equals("card_like_list_detail", type)) {
            return 649;
        }
        if (TextUtils.equals("writePost", type)) {
            return 659;
        }
        if (TextUtils.equals("community", type)) {
            return 650;
        }
        if (TextUtils.equals("post", type)) {
            return 651;
        }
        if (TextUtils.equals("carddoc", type)) {
            return 656;
        }
        if (TextUtils.equals("readingSetting", type)) {
            return 35;
        }
        if (TextUtils.equals("stockpool", type)) {
            return 657;
        }
        if (TextUtils.equals("bottomTabOlympic", type)) {
            return 36;
        }
        if (TextUtils.equals("phoenixTvdetail", type)) {
            return 37;
        }
        if (TextUtils.equals("audiohis", type)) {
            return 294;
        }
        if (TextUtils.equals("audiocate", type)) {
            return 295;
        }
        if (TextUtils.equals("audioplay", type)
                || TextUtils.equals("video_audio_play", type)) {
            return 296;
        }
        if (TextUtils.equals("audiorank", type)) {
            return 297;
        }
        if (TextUtils.equals("audioalbum", type)) {
            return 305;
        }
        if (TextUtils.equals("downloadManager", type)) {
            return 658;
        }
        if (TextUtils.equals("video_search", type)) {
            return 306;
        }
        if (TextUtils.equals("qatopicinfo", type)) {
            return 307;
        }
        if (TextUtils.equals("vip_code_exchange", type)) {
            return 38;
        }
        if (TextUtils.equals("vip_code_exchange_list", type)) {
            return 39;
        }
        if (TextUtils.equals("vip_rule_instruction", type)) {
            return 41;
        }
        if (TextUtils.equals("vipsquare", type)) {
            return 48;
        }
        if (TextUtils.equals("vipbuyhistory", type)) {
            return 49;
        }
        if (TextUtils.equals("tv_deep_link_control", type)) {
            return 309;
        }
        if (TextUtils.equals("audio_search", type)) {
            return 308;
        }
        if (TextUtils.equals("liveRoom", type)) {
            return 310;
        }

        // No case in putExtrasByLinkType matches -1. An unknown type still opens if IntentRouter
        // builds an intent for it, and only the default channel ref is applied.
        return -1;

    }

    /**
     * flutter跳转
     *
     * @param flutter flutter model bean
     */
    public static void openFlutterItem(Context context, FlutterItemBean flutter) {
        // A null context or bean ends the call silently, and callers get no result to check.
        if (context == null || flutter == null) {
            return;
        }
        //处理日夜间模式
        Extension extension = new Extension(flutter);
        // Makes the url's theme mode match the app's current theme. With night mode on, every
        // "mode=day" becomes "mode=night"; with it off, every "mode=night" becomes "mode=day". For
        // example, with night mode on, ?mode=day&x=1 becomes ?mode=night&x=1. A url without
        // "mode=" is left as it is.
        String url = extension.getUrl();
        if (!TextUtils.isEmpty(url) && url.contains("mode=")) {
            boolean isNightMode = ThemeUtil.isNightMode();
            String mode = isNightMode ? "mode=day" : "mode=night";
            String newMode = isNightMode ? "mode=night" : "mode=day";

            // The search text is compiled as a regular expression. Neither mode string has
            // metacharacters, so both match literally and replaceAll swaps every occurrence.
            Pattern pattern = Pattern.compile(mode);
            Matcher matcher = pattern.matcher(url);
            url = matcher.replaceAll(newMode);
            extension.setUrl(url);
        }

        Bundle extra = new Bundle();

        // A video-series item needs a crowd id to open, and without one the method returns before
        // routing. The id travels in the extra bundle, which startExtension later merges into the
        // intent.
        if ("videoSeries".equals(flutter.getType())) {
            if (TextUtils.isEmpty(flutter.getCrowd_id())) {
                return;
            }

            extra.putString("video_collection_crowd_id", flutter.getCrowd_id());

        }
        // Sets the ref to the sc page type. Flag 11 then makes putCommonExtras, putWebPageExtras
        // and the other helpers choose their collection action.
        extension.getPageStatisticBean().setRef(StatisticUtil.StatisticPageType.sc.toString());

        LinkRouter.openExtensionInChannelWithBundle(context, extension, 11, null, extra);
    }

    /**
     * Opens a link that arrives as a URI from outside the app, such as an app link or a push.
     * Every value comes from query parameters, and type is required. The whole body runs in a try
     * block. Any exception, including the UnsupportedOperationException that Android's
     * Uri.getQueryParameter throws for opaque URIs, is printed and the call ends without routing.
     */
    public static void openOutsideUri(Context context, Uri uri, String from, Bundle extra, boolean isLaunchSplash) {
        if (context == null || uri == null) {
            return;
        }
        try {
            String type = uri.getQueryParameter("type");
            if (TextUtils.isEmpty(type)) {
                return;
            }
            String navId = uri.getQueryParameter("navId");
            String id = uri.getQueryParameter("id");
            // An id that is a network url must have a host ending in the fixed suffix. A missing
            // host, a malformed url or any other host ends the call. A non-network id is allowed,
            // except for the web (32) and browser (516) types, which only open from a network id
            // that passed the host check.
            if (URLUtil.isNetworkUrl(id)) {
                try {
                    URL url = new URL(id);
                    String host = url.getHost();
                    if (TextUtils.isEmpty(host)) {
                        return;
                    }
                    // 外链中的网络地址只允许打开自有域名
                    if (!host.endsWith(".news.example")) {
                        return;
                    }
                } catch (MalformedURLException e) {
                    return;
                }

            } else if (getLinkTypeCode(type) == 32 || getLinkTypeCode(type) == 516) {
                return;
            }

            String mid = uri.getQueryParameter("mid");
            String linkFrom = uri.getQueryParameter("from");
            String comment = uri.getQueryParameter("comment");
            String h5 = uri.getQueryParameter("h5");
            String query = uri.getQueryParameter("query");//搜索语
            String simId = uri.getQueryParameter("simId");
            String showtype = uri.getQueryParameter("showtype");
            String userId = uri.getQueryParameter("userId");
            uri.getQueryParameter("comment_id");
            String commentUrl = uri.getQueryParameter("comments_url");
            String localId = uri.getQueryParameter("local_id");
            String localType = uri.getQueryParameter("local_type");
            String crowdId = uri.getQueryParameter("crowdid");
            String playState = uri.getQueryParameter("playState");


            String curVideoTime = uri.getQueryParameter("curvideotime");
            String strRNum = null;
            int curVideoTimeInt = 0;
            try {
                strRNum = uri.getQueryParameter("rnum");
            } catch (Exception e) {
                e.printStackTrace();
            }
            //curvideotime 转成ms为单位，后面计算进度需要
            if (!TextUtils.isEmpty(curVideoTime)) {
                try {
                    curVideoTimeInt = Integer.parseInt(curVideoTime);
                    curVideoTimeInt *= 1000;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // offsety is optional. A missing or non-numeric value keeps the offset at 0, and the
            // result is always written to the bundle below.
            int intOffsetY = 0;

            try {
                String offsetY = uri.getQueryParameter("offsety");
                if (!TextUtils.isEmpty(offsetY)) {
                    intOffsetY = Integer.parseInt(offsetY);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            String state = "";
            // Links from an app link get the t16 statistic tag; any other source leaves the tag
            // empty.
            if ("applink".equals(linkFrom)) {
                state = StatisticUtil.TagId.t16.toString();
            }
            boolean mIsDirectToComment = "1".equals(comment);
            Bundle bundle = new Bundle();
            String followId = null;
            String guid = null;
            // followid and guid are read from the caller's extras because they are not query
            // parameters. The extras are copied first, so the offset and mid written next replace
            // any keys with the same names.
            if (extra != null && !extra.isEmpty()) {
                followId = extra.getString("followid");
                guid = extra.getString("guid");
                bundle.putAll(extra);
            }

            bundle.putInt("extra.com.ifeng.news2.out_link_offsety", intOffsetY);
            bundle.putString("mid", mid);
            // For the short video image type, the id is also passed as short_id.
            if (TextUtils.equals("videoshortimg", type)) {
                bundle.putString("short_id", id);
            }
            AppLogger.verbose(TAG, "queryAndStartActivityByOutLink  type:" + type + ",id:" + id);

            String phtvType = uri.getQueryParameter("phtvType");
            // The Extension is built fresh from the query values. id serves as the url, so its
            // meaning depends on type: a page url for web, a channel id for channel, a video id
            // for video pages.
            Extension extension = new Extension();
            extension.setUrl(id);
            extension.setType(type);
            extension.setNavId(navId);

            extension.setDirectToComment(mIsDirectToComment);
            extension.setmPlayState(playState);
            //毫秒
            extension.setmCurrentPlayMillis(curVideoTimeInt);

            //web 直播
            extension.setmLocalID(localId);
            extension.setmLocalType(localType);
            extension.setmIsWebLive(h5);
            extension.setmUserID(userId);

            extension.setmCommentURL(commentUrl);

            extension.setFollowid(followId);

            // These three values travel as the Extension's ext map, which putExtrasByLinkType
            // serialises to JSON under the link_ext extra.
            HashMap<String, String> linkedParamsMap = new HashMap<>();
            linkedParamsMap.put("crowdId", crowdId);
            linkedParamsMap.put("videoId", id);
            linkedParamsMap.put("phtvType", phtvType);

            extension.setExt(linkedParamsMap);

            PageStatisticBean pageStatisticBean = extension.getPageStatisticBean();
            // A blank from gives an empty ref rather than null, and a blank search word gets the
            // same treatment.
            pageStatisticBean.setRef(TextUtils.isEmpty(from) ? "" : from);
            pageStatisticBean.setTag(state);
            pageStatisticBean.setRnum(strRNum);
            pageStatisticBean.setShowtype(showtype);
            pageStatisticBean.setSimid(simId);
            pageStatisticBean.setSw(TextUtils.isEmpty(query) ? "" : query);
            String dpturl = uri.getQueryParameter("ref");
            if (!TextUtils.isEmpty(dpturl)) {
                try {
                    Uri refUri = Uri.parse(dpturl);
                    String inUrl = refUri.getScheme() + "://" + refUri.getAuthority() + refUri.getPath();
                    pageStatisticBean.setInurl(inUrl);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            String kind = uri.getQueryParameter("kind");
            pageStatisticBean.setKind(kind);

            // 512 is the default flag for outside links, and putExtrasByLinkType turns it into
            // redirect_home true. Push links use 4101 instead, which most helpers map to the push
            // action, and their ref is set to "push".
            int linkFlag = 512;
            if (TextUtils.equals("push", from)) {
                linkFlag = 4101;
                pageStatisticBean.setRef("push");

                // When a push opens the message list or the follow and fans page, the guid in the
                // extras must equal the uid stored in UserAccountPrefs, or the call stops here.
                // Two nulls count as equal, so a missing guid passes only when no uid is stored.
                if (TextUtils.equals("conversationlist", type)
                        || TextUtils.equals("followandfans", type)) {
                    if (!TextUtils.equals(guid, UserAccountPrefs.getInstance().getString("uid"))) {
                        return;
                    }
                }
            }
            // The splash flag goes into the same bundle before routing, so the target finds
            // openSplash next to the other extras.
            putOpenSplashExtra(context, uri, from, extra, isLaunchSplash, type, bundle);
            LinkRouter.openExtensionInChannelWithBundle(context, extension, linkFlag, null, bundle);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开 SplashActivity 配置
     */
    private static void putOpenSplashExtra(Context context, Uri uri, String from, Bundle extra,
                                           boolean isLaunchSplash, String type, Bundle bundle) {
        // Runs only when the caller asked for splash handling. For push, the value comes from the
        // push extras, so extras must be non-null on that path. For outside links, it comes from
        // the URI's openSplash parameter. In both cases only the string "1" counts as true.
        if (!isLaunchSplash) {
            return;
        }

        if (TextUtils.equals("push", from)) {
            bundle.putBoolean("openSplash", TextUtils.equals(extra.getString("openSplash"), "1"));
        } else if (TextUtils.equals("outside", from)) {
            bundle.putBoolean("openSplash", TextUtils.equals(uri.getQueryParameter("openSplash"), "1"));
            // For an outside link, the bundle flag is written first. If the context is the main
            // tab activity and the type is channel or awake, that activity is also told directly
            // to open the splash.
            if (!(context instanceof IfengTabMainActivity)) {
                return;
            }
            if (TextUtils.equals("channel", type) || TextUtils.equals("awake", type)) {
                ((IfengTabMainActivity) context).setOpenSplash(true);
            }
        }
    }

    /**
     * 根据链接( Link ) 里面包含的信息来决定 Activity 跳转，调用这个接口是脱离频道直接跳转。
     *
     * @param extension 链接信息
     * @return boolean 是否跳转( true 成功 , false 失败 )
     */
    public static boolean openExtension(Context context, Extension extension) {
        // Uses 256 as the source flag. No helper in putExtrasByLinkType tests for 256, so every
        // helper takes its default action.
        return openExtensionWithFlag(context, extension, 256);
    }

    /**
     * Uses the same flag 256 but adds the caller's extras, with no channel and request code 0, so
     * the target does not return a result.
     */
    public static boolean openExtensionWithBundle(Context context, Extension extension, Bundle bundle) {
        return startExtension(context, extension, 256, null, 0, bundle, -1, null);
    }

    /**
     * Like openExtension, but with the caller's flag and no channel.
     */
    public static boolean openExtensionWithFlag(Context context, Extension extension, int flag) {
        return openExtensionInChannel(context, extension, flag, null);
    }

    /**
     * Takes the caller's flag and extras, with no channel, request code 0 and default animations.
     */
    public static boolean openExtensionWithBundleAndFlag(Context context, Extension extension, Bundle bundle, int flag) {
        return startExtension(context, extension, flag, null, 0, bundle, -1, null);
    }

    /**
     * Adds the channel, which helpers use for the channel extra and as the statistic ref.
     */
    public static boolean openExtensionInChannel(Context context, Extension extension, int flag, Channel channel) {
        return openExtensionInChannelForResult(context, extension, flag, channel, 0);
    }

    /**
     * A requestCode above 0 makes startExtension call startActivityForResult when the context is
     * an Activity; 0 starts normally.
     */
    public static boolean openExtensionInChannelForResult(Context context, Extension extension, int flag, Channel channel, int requestCode) {
        return startExtension(context, extension, flag, channel, requestCode, null, -1, null);
    }

    /**
     * 根据频道内跳转
     *
     * @param flag      跳转来源标记
     * @return 是否跳转
     */
    public static boolean openExtensionInChannelWithBundle(Context context, Extension extension, int flag, Channel channel, Bundle extra) {
        // -1 adds no extra intent flags, and null animIds selects the default slide animation.
        return startExtension(context, extension, flag, channel, 0, extra, -1, null);
    }

    /**
     * 打开/查询页面
     *
     * @param context     外围传入的 Context
     * @param flag        跳转来源标记
     * @param channel     频道
     * @param extra       用来扩展字段，append in intent
     * @param requestCode 请求码
     * @param animateFlag 追加到 Intent 的 flag，-1 表示不追加
     * @param animIds     进入与退出动画
     * @return 是否跳转
     */
    public static boolean startExtension(Context context, Extension extension, int flag, Channel channel, int requestCode, Bundle extra, int animateFlag, int[] animIds) {
        // Becomes true only when some installed activity resolves the built intent, and only then
        // is the intent started.
        boolean isIntentValued;
        // A null context or Extension returns false before any side effect.
        if (context == null || extension == null) {
            return false;
        }

        // 如果需要处理广告的情况，拼接一个新的 Extension 实例，原始的 Extension 中的 url 没有拼接广告点击地址
        String url = extension.getUrl();
        // If the Extension carries an ad click recorder that wants this url, a clone receives the
        // rewritten ad url and the caller's Extension keeps its plain url. If cloning or parsing
        // throws, routing continues with whatever realExtension holds at that point: the original
        // or an unchanged clone. The local url keeps the plain value, and the bottomNav branch and
        // the log line use it.
        AdClickPositionRecorder adClickPositionRecorder = extension.getAdClickPositionRecorder();
        Extension realExtension = extension;
        if (adClickPositionRecorder != null && adClickPositionRecorder.needHandle(url)) {
            try {
                realExtension = extension.clone();
                String realUrl = adClickPositionRecorder.parseAdUrl(url);
                realExtension.setUrl(realUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String linkType = realExtension.getType();
        // 未同意第二重隐私保护时不跳转，弹出隐私弹窗
        if (("videoSeries".equals(linkType)
                || (TextUtils.equals(linkType, "bottomNav") && "bottomNavVideo".equals(realExtension.getNavId())))
                && !PrivacyDialogUtil.isPrivacyAgreed()) {
            // The dialog is built from the given context and shown through showDialogSafely. The
            // link is not retried here after the user agrees.
            DialogUtil.showDialogSafely(PrivacyDialogUtil.createSecondPrivacyDialog(context));
            return false;

        }

        // bottomNav links switch tabs in the main tab activity instead of building an intent.
        // navId is the tab id, the url is passed as the channel id, and a VideoInfo is carried
        // over from the extras when present. This branch always reports success.
        if (TextUtils.equals(linkType, "bottomNav")) {
            VideoInfo mVideoInfo = null;
            if (extra != null && (extra.getSerializable("live_videoinfo") != null)) {
                mVideoInfo = (VideoInfo) extra.getSerializable("live_videoinfo");
            }
            LinkRouter.openLiveTab(context, realExtension.getNavId(), url, "", realExtension.getPageStatisticBean(), mVideoInfo);
            return true;
        }
        String dplUrl = realExtension.getDplUrl();
        // Phone and WeChat-id links need their number or id. Without it they fall through to the
        // normal intent path.
        if ("phone".equals(linkType) && !TextUtils.isEmpty(realExtension.getTel())) {
            return openDial(context, realExtension);
        }
        if ("wx".equals(linkType) && !TextUtils.isEmpty(realExtension.getWechatid())) {
            return showAddWeChatIdDialog(context, realExtension);
        }
        // A mini-program type or any non-empty dpl url goes to openDplOrMiniProgram. That method
        // may call back into startExtension after downgrading the Extension.
        if ("WeChatMiniProgram".equals(linkType) || !TextUtils.isEmpty(dplUrl)) {
            return openDplOrMiniProgram(context, realExtension, flag, channel, requestCode, extra, animateFlag, animIds);
        }
        if ("launchByPackageName".equals(linkType)) {
            return openByPackageName(context, realExtension);
        }

        // 广告下载逻辑
        AdDownloadManager manager = new AdDownloadManager();
        // The download is keyed by the package name, or by the url when the package name is empty.
        // A started download ends routing with success; otherwise routing continues to the intent
        // path.
        boolean started = manager.startAdDownloadWithUrl(context, DownloadFileUtils.defaultIfEmpty(realExtension.getPackage_name(), url), realExtension);
        if (started) { // 只有开启了下载，才不会继续向下执行
            return true;
        }

        // For web links, the document id comes from the caller's WEB_TYPE_STATISTIC_ID extra.
        // putWebPageExtras then writes it back into the intent under the same key.
        if ("web".equalsIgnoreCase(realExtension.getType()) && extra != null) {
            realExtension.setDocumentId(extra.getString("WEB_TYPE_STATISTIC_ID"));
        }
        // A null intent from buildIntent ends the call with false.
        Intent intent = buildIntent(context, realExtension, flag, channel);

        if (intent == null) {
            return false;
        }

        // A login_dialog opens from the bottom with no exit animation, unless the caller chose
        // animations.
        if (animIds == null) {
            if (TextUtils.equals(realExtension.getType(), "login_dialog")) {
                animIds = new int[]{R.anim.in_from_bottom, 0};
            }
        }
        //跳转header后面有评论数
        intent.putExtra("commentsall", realExtension.getCommentsAll());
        intent.putExtra("start_context", context.getClass().getSimpleName());
        // When the source channel is a doc or video detail channel, the ref becomes that channel's
        // id. This runs after buildIntent, so it replaces any ref the helpers set.
        if (channel != null && ("doc_detail".equals(channel.getName()) || "video_detail".equals(channel.getName()))) {
            PageStatisticBean pageStatisticBean = realExtension.getPageStatisticBean();
            if (pageStatisticBean != null) {
                pageStatisticBean.setRef(channel.getId());
            }
        }
        // Flags 6 and 21 add goto_search_result.
        if (flag == 6 || flag == 21) {
            intent.putExtra("goto_search_result", true);
        }

        //统计页面bean
        intent.putExtra("action.com.ifeng.new2.page.statistic.bean", realExtension.getPageStatisticBean());
        if (extra != null && !extra.isEmpty()) {
            intent.putExtras(extra);
        }

        // Survey pages always start with the vote flag false, even if the caller's extras set it,
        // because this runs after the merge.
        if (TextUtils.equals(realExtension.getType(), "survey")) {
            intent.putExtra("extra.com.ifeng.news2.to_vote", false);
        }

        // Flags are added, not set, so a NEW_TASK flag chosen in putExtrasByLinkType is kept.
        if (animateFlag != -1) {
            intent.addFlags(animateFlag);
        }

        AppLogger.verbose(TAG, "startActivityByExtension , link type : " + realExtension.getType() + " , link url : " + url);
        // Only an intent that some installed activity resolves is started. Otherwise the method
        // returns false without an error.
        isIntentValued = context.getPackageManager().queryIntentActivities(
                intent, 0).isEmpty() ? false : true;
        AppLogger.verbose(TAG, "startActivityByExtension , isIntentValued : "
                + isIntentValued);
        if (isIntentValued) {
            try {
                // The video action, which putVideoIdExtras sets for most flags, goes through
                // startWithAnimation, and that may first ask about the network. The call counts as
                // a success even if the user later declines that dialog.
                if ("action.com.ifeng.news2.video".equals(intent.getAction())) {
                    startWithAnimation(context, intent, requestCode);
                } else if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    // A result is requested only when requestCode is above 0. Animations apply
                    // only to Activity contexts: null animIds uses the default slide, a
                    // two-element array uses its pair, and an array of any other length keeps the
                    // system animation.
                    if (requestCode > 0) {
                        activity.startActivityForResult(intent, requestCode);
                    } else {
                        activity.startActivity(intent);
                    }
                    if (animIds == null) {
                        ((Activity) context).overridePendingTransition(R.anim.in_from_right,
                                R.anim.out_to_left);
                    } else if (animIds.length == 2) {
                        ((Activity) context).overridePendingTransition(animIds[0], animIds[1]);
                    }
                } else {
                    context.startActivity(intent);
                }
                return true;
            } catch (Exception e) {
                // A start that throws is logged and reported as false.
                AppLogger.info("news", "!!!!!!!!!!!!!!!!!!!!startActivity " + e.getMessage());
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Opens the dialer with the number filled in rather than placing the call, so no call
     * permission is needed.
     */
    private static boolean openDial(Context context, Extension extension) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + extension.getTel())));
        return true;
    }

    /**
     * Shows a confirm dialog. On confirm, the WeChat id is copied to the clipboard and WeChat is
     * started through its package launch intent. A not-installed toast appears when there is no
     * launch intent or anything throws. Returns true as soon as the dialog is requested, before
     * the user answers.
     */
    private static boolean showAddWeChatIdDialog(Context context, Extension extension) {
        DialogInterface.OnClickListener onClick = (dialog, which) -> {
            try {
                FileUtils.copyToClipboard(context, extension.getWechatid());
                Intent weChatIntent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                if (weChatIntent == null) {
                    ToastUtil.show(context, "未安装微信");
                } else {
                    context.startActivity(weChatIntent);
                }

            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.show(context, "未安装微信");

            }
        };
        DialogUtil.showDialogSafely(DialogBuilder.with(context)
                .setLayout(R.layout.dialog_addwechatid_layout)
                .setOnConfirmListener(onClick)
                .build());
        return true;
    }

    /**
     * 处理微信小程序与 dpl 链接，无法打开时降级后重新走跳转流程
     */
    private static boolean openDplOrMiniProgram(Context context, Extension extension, int flag, Channel channel,
                                                int requestCode, Bundle extra, int animateFlag, int[] animIds) {
        // Both paths change the passed Extension before falling back: a mini program that cannot
        // open becomes a web link, and a dpl url that cannot open is cleared. That change stops
        // the final startExtension call from coming straight back here for the same reason.
        String linkType = extension.getType();
        String dplUrl = extension.getDplUrl();
        if ("WeChatMiniProgram".equals(linkType)) {
            // Opening needs a user name and a WeChat install that meets the support threshold. The
            // user confirms first, and the listener launches the mini program with type 0.
            boolean canOpenMiniProgram = canOpenMiniProgram(context, extension);
            if (canOpenMiniProgram) {
                DialogInterface.OnClickListener dialogListener = (dialog, which) ->
                        openMiniProgram(context, extension.getUserName(), extension.getPath(), 0);
                DialogHelper.createConfirmDialogStyled(context, true, null,
                        context.getResources().getString(R.string.open_3rd_app_notice),
                        context.getResources().getString(R.string.go_on),
                        context.getResources().getString(R.string.cancle),
                        dialogListener, null);
                return true;
            }
            // 如果无法打开微信小程序按网页打开
            extension.setType("web");
        } else if (!TextUtils.isEmpty(dplUrl)) {
            boolean canOpenDpl = canOpenDpl(extension);
            if (canOpenDpl) {
                String scheme = Uri.parse(extension.getDplUrl()).getScheme();
                // When success urls exist, the list and the current time are stored in AppConfig
                // statics for use elsewhere. Tracking urls are sent at once, before any
                // confirmation.
                if (!EmptyUtils.isEmpty(extension.getDpsurls())) {
                    AppConfig.dplStartTime = System.currentTimeMillis();
                    AppConfig.dplSuccessUrls = extension.getDpsurls();
                }
                AdExposureReporter.sendTrackingUrls(extension.getDpturls());
                // Schemes on the configured whitelist open without a prompt; any other scheme
                // waits for the user to confirm. Either way the method returns true.
                if (EmptyUtils.isNotEmpty(AppConfig.adJumpWhiteList) && AppConfig.adJumpWhiteList.contains(scheme)) {
                    openDplUrl(context, extension);
                    AppLogger.verbose(TAG, scheme + " is on the adJumpWhiteList");
                } else {
                    DialogInterface.OnClickListener dialogListener = (dialog, which) ->
                            openDplUrl(context, extension);
                    DialogHelper.createConfirmDialogStyled(context, true, null,
                            context.getResources().getString(R.string.open_3rd_app_notice),
                            context.getResources().getString(R.string.go_on),
                            context.getResources().getString(R.string.cancle),
                            dialogListener, null);
                }
                return true;
            }
            extension.setDplUrl("");
        }
        return startExtension(context, extension, flag, channel, requestCode, extra, animateFlag, animIds);
    }

    /**
     * 通过包名打开应用
     */
    private static boolean openByPackageName(Context context, Extension extension) {
        // Returns false with no prompt for a null argument, a type other than a package launch, or
        // a package without a launch intent. A whitelisted package launches at once and the method
        // returns true. Any other package returns whatever showDialogSafely reports for the
        // confirm dialog.
        if (context == null || extension == null) {
            return false;
        }
        if (!"launchByPackageName".equals(extension.getType())) {
            return false;
        }
        String packageName = extension.getPackage_name();
        if (!isPackageInstalled(context, packageName)) {
            // app没安装则不做任何处理
            return false;
        } else {
            if (EmptyUtils.isNotEmpty(AppConfig.adJumpWhiteList) && AppConfig.adJumpWhiteList.contains(packageName)) {
                // 在白名单里面的，直接启动app，不弹框
                launchPackage(context, packageName);
                AppLogger.verbose(TAG, packageName + " is on the adJumpWhiteList");
            } else {
                DialogInterface.OnClickListener launchClick = (dialog, which) ->
                        launchPackage(context, packageName);
                return DialogUtil.showDialogSafely(DialogHelper.createConfirmDialogStyled(context, false,
                        null,
                        context.getResources().getString(R.string.open_3rd_app_notice),
                        context.getResources().getString(R.string.go_on),
                        context.getResources().getString(R.string.cancle),
                        launchClick, null));
            }
        }
        return true;
    }

    /*
     * The shorter names callers use for the openers above (open, route, navigate, openWithBundle).
     */
    public static boolean open(Context context, Extension extension) {
        // Short aliases for the openers above. Each passes its arguments unchanged to the matching
        // long-named method.
        return openExtension(context, extension);
    }

    public static boolean open(Context context, Extension extension, int flag) {
        return openExtensionWithFlag(context, extension, flag);
    }

    public static boolean open(Context context, Extension extension, int flag, Channel channel) {
        return openExtensionInChannel(context, extension, flag, channel);
    }

    public static boolean open(Context context, Extension extension, int flag, Channel channel, Bundle extra) {
        return openExtensionInChannelWithBundle(context, extension, flag, channel, extra);
    }

    /**
     * This full form passes every argument straight to startExtension, including the animation
     * choices.
     */
    public static boolean open(Context context, Extension extension, int flag, Channel channel, int requestCode,
                               Bundle extra, int animateFlag, int[] animIds) {
        return startExtension(context, extension, flag, channel, requestCode, extra, animateFlag, animIds);
    }

    public static boolean openWithBundle(Context context, Extension extension, int flag, Channel channel, Bundle extra) {
        return openExtensionInChannelWithBundle(context, extension, flag, channel, extra);
    }

    public static boolean navigate(Context context, Extension extension, int flag) {
        return openExtensionWithFlag(context, extension, flag);
    }

    public static boolean navigate(Context context, Extension extension, int flag, Channel channel) {
        return openExtensionInChannel(context, extension, flag, channel);
    }

    public static boolean navigate(Context context, Extension extension, int flag, Channel channel, Bundle extra) {
        return openExtensionInChannelWithBundle(context, extension, flag, channel, extra);
    }

    public static boolean route(Context context, Extension extension) {
        return openExtension(context, extension);
    }

    public static boolean route(Context context, Extension extension, int flag) {
        return openExtensionWithFlag(context, extension, flag);
    }

    public static boolean route(Context context, Extension extension, Bundle bundle, int flag) {
        return openExtensionWithBundleAndFlag(context, extension, bundle, flag);
    }

    public static boolean route(Context context, Extension extension, int flag, Channel channel) {
        return openExtensionInChannel(context, extension, flag, channel);
    }

    public static boolean route(Context context, Extension extension, int flag, Channel channel, Bundle extra) {
        return openExtensionInChannelWithBundle(context, extension, flag, channel, extra);
    }

    public static boolean route(Context context, Extension extension, int flag, Channel channel, int requestCode) {
        return openExtensionInChannelForResult(context, extension, flag, channel, requestCode);
    }

    /**
     * This form passes null animIds, so the default slide animation applies to Activity contexts.
     */
    public static boolean route(Context context, Extension extension, int flag, Channel channel, int requestCode,
                                Bundle extra, int animateFlag) {
        return startExtension(context, extension, flag, channel, requestCode, extra, animateFlag, null);
    }

    /**
     * Opens the string as a web-type link; an empty string is ignored.
     */
    public static void openUrl(Context context, String url) {
        openWebUrl(context, url);
    }

    /**
     * Public so callers can get the intent without starting it. IntentRouter picks the target from
     * the Extension. When it returns null, no extras are written and null is returned.
     */
    public static Intent buildIntent(Context context, Extension extension, int flag, Channel channel) {
        Intent intent = IntentRouter.builder(context).setExtension(extension).build();
        if (intent != null) {
            putExtrasByLinkType(context, intent, extension, channel, flag);
        }
        return intent;
    }

    /**
     * Used for surveys (304). A network url is used as the id unchanged, and any other value, such
     * as a bare id, is formatted into newsIdUrlFormat.
     */
    private static void putDocIdOrUrl(Intent intent, Extension extension, Channel channel, int flag) {
        if (intent == null || extension == null) {
            return;
        }
        String url = extension.getUrl();
        intent.putExtra("extra.com.ifeng.news2.id", URLUtil.isNetworkUrl(url) ? url : String.format(AppConfig.newsIdUrlFormat, url));
        putCommonExtras(intent, extension, channel, flag);
    }

    /**
     * Works like putDocIdOrUrl but formats non-network values with talkUrlFormat; used for talk
     * links (646).
     */
    private static void putNewsIdExtra(Intent intent, Extension extension, Channel channel, int flag) {
        if (intent == null || extension == null) {
            return;
        }
        String url = extension.getUrl();
        intent.putExtra("extra.com.ifeng.news2.id", URLUtil.isNetworkUrl(url) ? url : String.format(AppConfig.talkUrlFormat, url));
        putCommonExtras(intent, extension, channel, flag);
    }

    /**
     * The url wins when present. Only an empty url falls back to the document id formatted into
     * docUrlFormat.
     */
    private static void putDocIdExtra(Intent intent, Extension extension, Channel channel, int flag) {
        if (intent == null || extension == null) {
            return;
        }
        String documentId = extension.getDocumentId();
        String url = !TextUtils.isEmpty(extension.getUrl()) ? extension.getUrl() : String.format(AppConfig.docUrlFormat, documentId);
        intent.putExtra("extra.com.ifeng.news2.id", url);
        putCommonExtras(intent, extension, channel, flag);
    }

    /**
     * Writes the fields shared by document-style pages and picks an action from the flag.
     * directToComment is read and then reset to false, so a reused Extension does not jump to
     * comments again. A null channel is replaced by an empty Channel, so the channel extra is
     * never null.
     */
    private static void putCommonExtras(Intent intent, Extension extension, Channel channel, int flag) {
        if (intent == null || extension == null) {
            return;
        }
        boolean isDirectToComment = extension.isDirectToComment();
        String category = extension.getCategory();
        intent.putExtra("extra.com.ifeng.news2.topic_id", extension.getMSubjectId());
        intent.putExtra("extra.com.ifeng.news2.from_share_to_comment", isDirectToComment);
        if (channel != null) {
            intent.putExtra("extra.com.ifeng.news2.channel", channel);
        } else {
            intent.putExtra("extra.com.ifeng.news2.channel", new Channel());
        }
        extension.setDirectToComment(false);
        // Flags 1, 7, 13, 4096, 4101 and 4103 get their own actions. Every other flag gets by_aid
        // and, when a category exists, a ref of topic_ plus the category; the category sports
        // gives topic_sports.
        if (flag == 1) {
            intent.setAction("action.com.ifeng.news2.from_app");
        } else if (flag == 7) {
            intent.setAction("action.com.ifeng.news2.from_user_center");
        } else if (flag == 13) {
            intent.setAction("ifeng.news.action.ifenghot");
        } else if (flag == 4096) {
            intent.setAction("action.com.ifeng.new2.BOOT_FIRST");
        } else if (flag == 4101) {
            intent.setAction("action.com.ifeng.news2.push");
        } else if (flag == 4103) {
            intent.setAction("action.com.ifeng.news2.form.doc.recommend.reader");
        } else {
            intent.setAction("action.com.ifeng.news2.by_aid");
            if (!TextUtils.isEmpty(category)) {
                extension.getPageStatisticBean().setRef("topic_" + category);
            }
        }

        // 广告逻辑
        if (flag == 9) {
            intent.setAction("action.com.ifeng.news2.from_headline_ads");
        } else if (flag == 11) {
            intent.setAction("action.com.ifeng.news2.form_collection");
        } else if (flag == 13) {
            intent.setAction("ifeng.news.action.ifenghot");
        }
        intent.putExtra("extra.com.ifeng.news.link.type", extension.getType());
    }

    /**
     * Gallery pages get the url and category, and the extension must be non-null. A null channel
     * is left out here rather than replaced. Unlike putCommonExtras, flag 8 has its own action,
     * and the fallback is the webview action.
     */
    private static void putGalleryExtras(Intent intent, Extension extension, Channel channel, int flag) {
        if (intent == null) {
            return;
        }
        String url = extension.getUrl();
        boolean isDirectToComment = extension.isDirectToComment();
        String category = extension.getCategory();
        intent.putExtra("extra.com.ifeng.news2.url", url);
        intent.putExtra("extra.com.ifeng.news2.from_share_to_comment", isDirectToComment);
        extension.setDirectToComment(false);
        intent.putExtra("extra.com.ifeng.news2.galagery", category);
        if (channel != null) {
            intent.putExtra("extra.com.ifeng.news2.channel", channel);
        }
        if (flag == 7) {
            intent.setAction("action.com.ifeng.news2.from_user_center");
        } else if (flag == 9) { // 广告逻辑
            intent.setAction("action.com.ifeng.news2.from_headline_ads");
        } else if (flag == 11) {
            intent.setAction("action.com.ifeng.news2.form_collection");
        } else if (flag == 13) {
            intent.setAction("ifeng.news.action.ifenghot");
        } else if (flag == 4096) {
            intent.setAction("action.com.ifeng.new2.BOOT_FIRST");
        } else if (flag == 4101) {
            intent.setAction("action.com.ifeng.news2.push");
        } else if (flag == 8) {
            intent.setAction("ifeng.news.action.detail");
        } else {
            intent.setAction("action.com.ifeng.news.from_webview");
        }
    }

    /**
     * Fills the video detail screen. Flags outside the listed ones leave the action as
     * IntentRouter built it.
     */
    private static void putVideoExtras(Intent intent, Extension extension, Channel channel, int flag) {
        if (intent == null) {
            return;
        }
        if (flag == 4096) {
            intent.setAction("action.com.ifeng.new2.BOOT_FIRST");
        } else if (flag == 1) {
            intent.setAction("action.com.ifeng.news2.from_app");
        } else if (flag == 7) {
            intent.setAction("action.com.ifeng.news2.from_user_center");
        } else if (flag == 4101) {
            intent.setAction("action.com.ifeng.news2.push");
        } else if (flag == 11) {
            intent.setAction("action.com.ifeng.news2.form_collection");
        } else if (flag == 4102) {
            intent.setAction("action.com.ifeng.news2.from_immersion");
        } else if (flag == 19) {
            intent.setAction("action.com.ifeng.news2.from_new_small_video");
        }

        // The url is taken as the video id, falling back to vid when the url is empty.
        String vid = !TextUtils.isEmpty(extension.getUrl()) ? extension.getUrl() : extension.getVid();
        String mp4 = extension.getMp4();
        String videoTitle = extension.getTitle();
        String thumnails = extension.getThumbnail();
        String playMode = extension.getPlayMode();
        String commentUrl = extension.getmCommentURL();
        boolean isDirectToComment = extension.isDirectToComment();
        String state = extension.getmPlayState();
        long currentPlayMillis = extension.getmCurrentPlayMillis();

        String commentCount = extension.getCommentsAll();//有评论数
        // The channel is stored even when null, and a non-null channel also becomes the ref.
        intent.putExtra("extra.com.ifeng.news2.channel", channel);
        if (channel != null) {
            extension.getPageStatisticBean().setRef(channel.getId());
        }
        if (TextUtils.equals(extension.getOpenType(), "1")) {
            intent.putExtra("video_open_type", true);
        }
        intent.putExtra("extra.com.ifeng.news2.video.id", vid);
        // the video screen (VideoDetailNewActivity) asks for a video's detail by id when opened from a channel list
        intent.putExtra("extra.com.ifeng.news2.video.id.from", "channellist");
        intent.putExtra("extra.com.ifeng.news2.video.url", mp4);
        intent.putExtra("extra.com.ifeng.news2.video.title", videoTitle);
        intent.putExtra("extra.com.ifeng.news2.video.thumb", thumnails);
        intent.putExtra("extra.com.ifeng.news2.video.comment_count", commentCount);
        intent.putExtra("extra.com.ifeng.news2.video.comments_url", commentUrl);
        intent.putExtra("extra.com.ifeng.news2.from_share_to_comment", isDirectToComment);
        intent.putExtra("extra.com.ifeng.news2.video.type", "video");
        intent.putExtra("extra.com.ifeng.news2.video.play.state", state);
        // The value stored under current_play_seconds is the millisecond count on the Extension,
        // so an outside link with curvideotime 12 passes 12000.
        intent.putExtra("extra.com.ifeng.news2.video.current_play_seconds", currentPlayMillis);
        intent.putExtra("extra.com.ifeng.news2.video.play_mode", playMode);
        intent.putExtra("extra.com.ifeng.news2.topic_id", extension.getMSubjectId());
        intent.putExtra("extra.com.ifeng.news2.video.weburl", extension.getWeburl());
        // Column, length, path and file size are added only when the Extension has a PhVideoUnit,
        // and share info only when it is present.
        PhVideoUnit phVideo = extension.getPhVideo();
        if (phVideo != null) {
            intent.putExtra("extra.com.ifeng.news2.video.column_id", phVideo.getColumnid());
            intent.putExtra("extra.com.ifeng.news2.video.column_name", phVideo.getChannelName());
            intent.putExtra("extra.com.ifeng.news2.video.length", phVideo.getLength());
            intent.putExtra("extra.com.ifeng.news2.video.path", phVideo.getPath());
            intent.putExtra("extra.com.ifeng.news2.video.file_size", phVideo.getFilesize());
        }
        if (extension.getShareInfo() != null) {
            intent.putExtra("extra.com.ifeng.news2.video.share_info", extension.getShareInfo());
        }
    }


    /**
     * Used for the video, live and direct-play codes (96, 112, 320). Flags other than 1, 7 and
     * 4096 get the video action, which makes startExtension check the network before starting.
     */
    private static void putVideoIdExtras(Intent intent, Extension extension, int flag) {
        if (intent == null) {
            return;
        }
        if (flag == 1) {
            intent.setAction("action.com.ifeng.news2.from_app");
        } else if (flag == 7) {
            intent.setAction("action.com.ifeng.news2.from_user_center");
        } else if (flag == 4096) {
            intent.setAction("action.com.ifeng.new2.BOOT_FIRST");
        } else {
            intent.setAction("action.com.ifeng.news2.video");
        }
        String url = extension.getUrl();
        // Everything after the first ## is dropped, so a.mp4##b.mp4 becomes a.mp4. A null or empty
        // url is kept as it is.
        url = !TextUtils.isEmpty(url) ? url.split("##")[0] : url;

        intent.putExtra("extra.com.ifeng.news2.video.id", extension.getVid());
        intent.putExtra("extra.com.ifeng.news2.video.url", url);
    }

    private static void putWebLiveExtras(Context context, Intent intent, Extension extension, Channel channel, int flag) {
        if (intent == null) {
            return;
        }
        String id = extension.getUrl();
        // A web live stream needs the h5 value to be exactly "true" and KitKat or later. The page
        // url is then built from the live id held in the Extension's url and shown without a
        // toolbar.
        if ("true".equals(extension.getmIsWebLive()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // web 直播
            String url = "https://live.example/live.html?liveid=" + id;
            intent.putExtra("URL", url);
            intent.putExtra("is_show_toolbar", false);
            intent.putExtra("extra.com.ifeng.extra_url_isad", false);
        }

        intent.putExtra("extra.com.ifeng.news2.list_item_title", extension.getTitle());

        // Flag 512, the default for outside links, gets the story action here.
        if (flag == 7) {
            intent.setAction("action.com.ifeng.news2.from_user_center");
        } else if (flag == 512) {
            intent.setAction("action.com.ifeng.news2.story");
        } else if (flag == 6) {
            intent.setAction("action.com.ifeng.news2.from_h5live");
        } else if (flag == 4096) {
            intent.setAction("action.com.ifeng.new2.BOOT_FIRST");
        }
        if (channel != null) {
            intent.putExtra("extra.com.ifeng.news2.channel", channel);
        }
        putDownloadParam(context, intent, extension);
    }

    /**
     * Subject detail pages (384): push gets the push action and every other flag gets from_app.
     * redirect_home is set to false, replacing the value putExtrasByLinkType wrote.
     */
    private static void putWebExtras(Intent intent, Extension extension, Channel channel, int flag) {
        if (intent == null) {
            return;
        }
        if (flag == 4101) {
            intent.setAction("action.com.ifeng.news2.push");
        } else {
            intent.setAction("action.com.ifeng.news2.from_app");
        }
        intent.putExtra("URL", extension.getUrl());
        intent.putExtra("extra.com.ifeng.news2.redirect_home", false);
        intent.putExtra("title", extension.getTitle());
        intent.putExtra("subjectType", extension.getType());
        if (channel != null) {
            intent.putExtra("extra.com.ifeng.news2.channel", channel);
        }
    }

    /**
     * 频道跳转
     *
     * @param intent
     * @param extension
     */
    private static void putChannelId(Intent intent, Extension extension) {
        if (intent == null) {
            return;
        }

        // For channel links, the Extension's url holds the channel id.
        intent.putExtra("extra.com.ifeng.news2.channelId", extension.getUrl());
    }

    /**
     * For search-channel links, the url is the query text and is used as both query and title,
     * along with the local id and type from the Extension.
     */
    private static void putQueryExtras(Intent intent, Extension extension) {
        if (intent == null) {
            return;
        }
        String query = extension.getUrl();
        String localID = extension.getmLocalID();
        String localType = extension.getmLocalType();
        intent.putExtra("query", query);
        intent.putExtra("title", query);
        intent.putExtra("localId", localID);
        intent.putExtra("localType", localType);
    }

    /**
     * For my-subscribe links, the url is the guid passed as weMedia. There is no null check, so
     * the Extension must be non-null.
     */
    private static void putWeMediaExtras(Intent intent, Extension extension, int flag) {
        if (flag == 7) {
            intent.setAction("action.com.ifeng.news2.from_user_center");
        }
        String guid = extension.getUrl();
        intent.putExtra("weMedia", guid);
    }

    /**
     * The channel object is stored under the channelId key here, not the channel key that other
     * helpers use, and its id becomes the ref.
     */
    private static void putUrlCollectionExtras(Intent intent, Extension extension, Channel channel, int flag) {
        intent.putExtra("extra.com.ifeng.news2.url", extension.getUrl());

        if (flag == 11) {
            intent.setAction("action.com.ifeng.news2.form_collection");
        }
        if (channel != null) {
            extension.getPageStatisticBean().setRef(channel.getId());
            intent.putExtra("extra.com.ifeng.news2.channelId", channel);
        }
    }

    /**
     * The list of playing videos is not put in the intent. It goes into ShortVideoUtils' cache
     * under a key made by appendTimestamp from the document id, and only that key travels as an
     * extra, so the receiver reads the cache with it. Push (4101) gets the push action, and other
     * flags keep the built action.
     */
    private static void putShortVideoExtras(Intent intent, Extension extension, Channel channel, int flag) {
        if(flag == 4101){
            intent.setAction("action.com.ifeng.news2.push");
        }
        String query = extension.getUrl();
        intent.putExtra("extra.com.ifeng.news2.channel", channel);
        intent.putExtra("short_video_detail_load_url", query);
        intent.putExtra("short_video_detail_pull_up_num", extension.getPullUpNum());
        intent.putExtra("short_video_detail_pull_down_num", extension.getPullDownNum());
        intent.putExtra("short_video_detail_load_more", extension.isLoadMore());
        intent.putExtra("short_video_detail_cur_item_id", extension.getDocumentId());
        String key = ShortVideoUtils.appendTimestamp(extension.getDocumentId());
        intent.putExtra("short_video_detail_key", key);//向intent存放key
        ShortVideoUtils.putToCache(key, extension.getPlayingVideos());//向缓存中put数据
    }

    /**
     * 绑定手机页面
     *
     * @param intent 跳转 activity 的 intent
     */
    private static void putBindingExtras(Intent intent, Extension extension, Channel channel) {
        // Sets the binding state. The ref is replaced only when the channel has a non-empty id.
        intent.putExtra("state", "binding");

        if (channel != null && !TextUtils.isEmpty(channel.getId())) {
            extension.getPageStatisticBean().setRef(channel.getId());
        }
    }

    /**
     * The login, history and stock-pool helpers each replace the ref with the channel id when the
     * channel has one, and leave it alone otherwise.
     */
    private static void putLoginRef(Extension extension, Channel channel) {
        if (channel != null && !TextUtils.isEmpty(channel.getId())) {
            extension.getPageStatisticBean().setRef(channel.getId());
        }
    }

    private static void putHistoryRef(Extension extension, Channel channel) {
        if (channel != null && !TextUtils.isEmpty(channel.getId())) {
            extension.getPageStatisticBean().setRef(channel.getId());
        }
    }

    private static void putStockPoolRef(Extension extension, Channel channel) {
        if (channel != null && !TextUtils.isEmpty(channel.getId())) {
            extension.getPageStatisticBean().setRef(channel.getId());
        }
    }

    /**
     * Unlike the helpers above, this keeps an existing ref and only fills an empty one.
     */
    private static void putRefIfEmpty(Extension extension, Channel channel) {
        PageStatisticBean pageStatisticBean = extension.getPageStatisticBean();
        if (TextUtils.isEmpty(pageStatisticBean.getRef()) && channel != null && !TextUtils.isEmpty(channel.getId())) {
            pageStatisticBean.setRef(channel.getId());
        }
    }

    /**
     * Sole-column pages get the url and the channel ref; putExtrasByLinkType then also adds the
     * url as the query.
     */
    private static void putSoleColumnExtras(Intent intent, Extension extension, Channel channel) {
        intent.putExtra("extra.com.ifeng.news2.url", extension.getUrl());
        if (channel != null && !TextUtils.isEmpty(channel.getId())) {
            extension.getPageStatisticBean().setRef(channel.getId());
        }
    }

    private static void putSearchQuery(Intent intent, Extension extension) {
        String url = extension.getUrl();
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra("query", url);
        }
    }

    /**
     * 本地 H5 资源存在时优先加载本地页面，否则加载线上地址
     */
    private static void putH5ZipExtras(Context context, Intent intent, Extension extension) {
        if (intent == null) {
            return;
        }
        H5ZipResource zipResource = new H5ZipResource();
        File zipFile = zipResource.getResourceFile("main");
        File indexFile = zipResource.getIndexFile(zipResource.getResourceFile("main"));
        String url;
        if (indexFile != null && indexFile.exists()) {
            url = "file:///" + indexFile.getAbsolutePath();
        } else {
            zipResource.prepare(zipFile);
            url = extension.getUrl();
        }
        intent.putExtra("URL", url);
        putDownloadParam(context, intent, extension);
    }

    /**
     * An empty id falls back to the page type, so a newlist link with no document id uses
     * "newlist" as its id. Each extra is written only when non-empty, and the channel id becomes
     * the ref only if no ref exists yet.
     */
    private static void putNewsListExtras(Intent intent, String id, String title, String url, String pageType,
                                          Channel channel, Extension extension) {
        if (intent == null) {
            return;
        }
        if (TextUtils.isEmpty(id)) {
            id = pageType;
        }
        if (!TextUtils.isEmpty(id)) {
            intent.putExtra("extra.com.ifeng.news.id", id);
        }
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("extra.com.ifeng.news.title", title);
        }
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra("extra.com.ifeng.news2.url", url);
        }
        if (!TextUtils.isEmpty(pageType)) {
            intent.putExtra("extra.com.ifeng.news.pagetype", pageType);
        }
        if (TextUtils.isEmpty(extension.getPageStatisticBean().getRef()) && channel != null) {
            extension.getPageStatisticBean().setRef(channel.getId());
        }
    }

    /**
     * Web pages (32). The from_app action is set first and then replaced for flags 7, 4096, 4101,
     * 11, 16, 20, 22 and 23. Flag 512 keeps from_app and turns redirect_home on. Flag 7 also
     * passes type and content, and flag 22 passes the statistic bean's id.
     */
    private static void putWebPageExtras(Context context, @Nullable Intent intent, Extension extension, Channel channel, int flag) {
        if (intent == null) {
            return;
        }
        intent.putExtra("WEB_TYPE_STATISTIC_ID", extension.getDocumentId());
        String url = extension.getUrl();
        String title = extension.getTitle();
        String type = extension.getType();
        String content = extension.getContent();
        intent.setAction("action.com.ifeng.news2.from_app");
        intent.putExtra("URL", url);
        intent.putExtra("title", title);
        intent.putExtra("pagemonitorclose", extension.getPagemonitor_close());
        intent.putExtra("pagemonitoropen", extension.getPagemonitor_open());
        intent.putStringArrayListExtra("dpturl", extension.getDpturls());
        intent.putStringArrayListExtra("dpsurl", extension.getDpsurls());
        putDownloadParam(context, intent, extension);
        if (channel != null) {
            intent.putExtra("extra.com.ifeng.news2.channel", channel);
        }
        if (flag == 7) {
            intent.putExtra("type", type);
            intent.putExtra("content", content);
            intent.setAction("action.com.ifeng.news2.from_user_center");
        } else if (flag == 512) {
            intent.putExtra("extra.com.ifeng.news2.redirect_home", true);
        } else if (flag == 4096) {
            intent.setAction("action.com.ifeng.new2.BOOT_FIRST");
        } else if (flag == 4101) {
            intent.setAction("action.com.ifeng.news2.push");
        } else if (flag == 11) {
            intent.putExtra("extra.com.ifeng.extra_url_isad", false);
            intent.setAction("action.com.ifeng.news2.form_collection");
        } else if (flag == 16) {
            intent.putExtra("extra.com.ifeng.extra_url_isad", false);
            intent.setAction("action.com.ifeng.news.from_housestore");
        } else if (flag == 20) {
            intent.setAction("com.tortemex.intent.LOCAL_CHANNEL");
        } else if (flag == 22) {
            intent.putExtra("extra.com.ifeng.extra_url_isad", false);
            intent.setAction("com.tortemex.intent.pptv");
            intent.putExtra("com.tortemex.intent.pptv_staticid", extension.getPageStatisticBean().getId());
        } else if (flag == 23) {
            intent.setAction("com.tortemex.intent.olympic");
        }
    }

    /**
     * 加载地址为 apk 下载链接时，附带下载参数
     */
    private static void putDownloadParam(Context context, @NonNull Intent intent, @NonNull Extension extension) {
        // Adds download parameters only for a network loading url. If the Extension has no app
        // name and the url contains .apk, the apkname query parameter fills it, so
        // …/a.apk?apkname=Reader sets Reader. The parameters ask for a network alert and skip the
        // other alert.
        if (context == null) {
            return;
        }
        String loadingUrl = extension.getLoadingurl();
        if (!URLUtil.isNetworkUrl(loadingUrl)) {
            return;
        }
        if (EmptyUtils.isEmpty(extension.getAppname()) && loadingUrl.contains(".apk")) {
            try {
                String apkName = Uri.parse(loadingUrl).getQueryParameter("apkname");
                if (EmptyUtils.isNotEmpty(apkName)) {
                    extension.setAppname(apkName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        DownloadParam param = new DownloadParam(loadingUrl, extension);
        param.setNeedNetAlert(true);
        param.setSkipAlert(true);
        intent.putExtra("extra_download_apk_param", param);
    }

    /**
     * Hands the url to any app that can view it; a null url becomes an empty string.
     */
    private static void putBrowserExtras(@Nullable Intent intent, Extension extension) {
        if (intent == null) {
            return;
        }
        String url = extension.getUrl();
        String browserUrl = TextUtils.isEmpty(url) ? "" : url;
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(browserUrl));
    }

    /**
     * 广告链接，按链接的 scheme 决定打开方式
     */
    private static void putAdExtras(@NonNull Context context, @Nullable Intent intent, Extension extension, Channel channel,
                                    int flag) {
        if (intent == null) {
            return;
        }
        String url = extension.getUrl();
        String documentId = extension.getDocumentId();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String targetUrl = Uri.parse(url).getEncodedSchemeSpecificPart().substring(2);
        String scheme = Uri.parse(extension.getUrl()).getScheme();
        intent.putExtra("pagemonitorclose", extension.getPagemonitor_close());
        intent.putExtra("pagemonitoropen", extension.getPagemonitor_open());
        putDownloadParam(context, intent, extension);
        if ("browser".equals(scheme)) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(targetUrl));
        } else if ("topic2".equals(scheme)) {
            intent.setClass(context, TopicDetailModuleActivity.class);
            intent.setAction("action.com.ifeng.activity.TopicDetailModuleActivity.view");
            intent.putExtra("ORIGIN", extension.getOrigin());
            intent.putExtra("id", extension.getUrl().substring(9));
            if (flag == 7) {
                intent.setAction("action.com.ifeng.news2.from_user_center");
            } else if (flag == 11) {
                intent.setAction("action.com.ifeng.news2.form_collection");
            }
            if (channel != null) {
                intent.putExtra("extra.com.ifeng.news2.channel", channel);
            }
        } else if ("doc".equals(scheme)) {
            intent.setClass(context, NewsCardDetailActivity.class);
            String docId = (!TextUtils.isEmpty(documentId) ? String.format(AppConfig.docUrlFormat, documentId) : extension.getUrl())
                    .substring(6);
            if (flag == 1) {
                intent.setAction("action.com.ifeng.news2.from_app");
            } else if (flag == 7) {
                intent.setAction("action.com.ifeng.news2.from_user_center");
            } else {
                intent.setAction("action.com.ifeng.news2.by_aid");
                if (!TextUtils.isEmpty(extension.getCategory())) {
                    extension.getPageStatisticBean().setRef("topic_" + extension.getCategory());
                }
            }
            intent.putExtra("extra.com.ifeng.news2.id", docId);
            if (channel != null) {
                intent.putExtra("extra.com.ifeng.news2.channel", channel);
            } else {
                intent.putExtra("extra.com.ifeng.news2.channel", new Channel());
            }
            extension.setDirectToComment(false);
        } else {
            intent.setClass(context, AdDetailActivity.class);
            intent.putExtra("extra.com.ifeng.news2.channel", channel);
            intent.putExtra("title", extension.getTitle());
            intent.putExtra("URL", targetUrl);
            intent.putStringArrayListExtra("dpturl", extension.getDpturls());
            intent.putStringArrayListExtra("dpsurl", extension.getDpsurls());
        }
        // These checks run after the scheme branch, so flags 7 and 4096 replace any action chosen
        // there.
        if (flag == 7) {
            intent.setAction("action.com.ifeng.news2.from_user_center");
        } else if (flag == 4096) {
            intent.setAction("action.com.ifeng.new2.BOOT_FIRST");
        }
    }

    /**
     * Topic links (33 and 128): the url is the topic id, and directToComment is passed and then
     * reset.
     */
    private static void putTopicExtras(@Nullable Intent intent, Extension extension, Channel channel, int flag) {
        if (intent == null) {
            return;
        }
        String url = extension.getUrl();
        String origin = extension.getOrigin();
        intent.setAction("action.com.ifeng.activity.TopicDetailModuleActivity.view");
        intent.putExtra("ORIGIN", origin);
        intent.putExtra("id", url);
        intent.putExtra("extra.com.ifeng.news2.from_share_to_comment", extension.isDirectToComment());
        extension.setDirectToComment(false);
        if (flag == 7) {
            intent.setAction("action.com.ifeng.news2.from_user_center");
        } else if (flag == 11) {
            intent.setAction("action.com.ifeng.news2.form_collection");
        } else if (flag == 4096) {
            intent.setAction("action.com.ifeng.new2.BOOT_FIRST");
        } else if (flag == 4101) {
            intent.setAction("action.com.ifeng.news2.push");
        }
        if (channel != null) {
            intent.putExtra("extra.com.ifeng.news2.channel", channel);
        }
    }

    private static void putMallExtras(@Nullable Intent intent, Extension extension) {
        if (intent == null) {
            return;
        }
        intent.putExtra("URL", extension.getUrl());
        intent.putExtra("extra.com.ifeng.extra_url_isad", false);
    }

    /**
     * The url is passed as the media cid along with the media type, weMedia or source.
     */
    private static void putWeMediaCidExtras(@Nullable Intent intent, String cid, String mediaType, int flag) {
        if (intent == null) {
            return;
        }
        intent.putExtra("ifeng.we.media.cid", cid);
        intent.putExtra("ifeng.we.media.type", mediaType);
        if (flag == 13) {
            intent.setAction("ifeng.news.action.ifenghot");
        }
    }

    private static void putPhtvMediaExtras(@Nullable Intent intent, Extension extension) {
        if (intent == null) {
            return;
        }
        intent.putExtra("ifeng.we.media.cid", extension.getUrl());
    }

    /**
     * 用户主页：配置了对应网页地址时打开网页，否则打开原生主页
     */
    private static void putGuidExtras(@NonNull Context context, @Nullable Intent intent, String userId, String ref,
                                      Extension extension) {
        // When AppConfig maps this user id to a page url, the intent is redirected to the ad
        // detail page showing that url; otherwise the native page gets the guid. Nothing happens
        // for a null intent or an empty user id, and an empty ref leaves the existing ref.
        if (intent != null && !TextUtils.isEmpty(userId)) {
            String userPageUrl = AppConfig.userPageUrls.get(userId);
            if (!TextUtils.isEmpty(userPageUrl)) {
                intent.setClass(context, AdDetailActivity.class);
                intent.putExtra("URL", userPageUrl);
            } else {
                intent.putExtra("ifeng.user.main.guid", userId);
            }
            if (!TextUtils.isEmpty(ref)) {
                extension.getPageStatisticBean().setRef(ref);
            }
        }
    }

    /**
     * Opens a fixed deep-link URI through ACTION_VIEW. The context must be an Activity because of
     * the cast for the transition, and startActivity throws if nothing handles the URI.
     */
    public static void openDocByDeepLink(Context context) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("comexamplenewsclient://doc/68983945"));
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * 按链接类型向 intent 写入参数
     */
    private static void putExtrasByLinkType(@NonNull Context context, @NonNull Intent intent, Extension extension,
                                            Channel channel, int flag) {
        // Every intent gets the type, thumbnail, introduction, query string and redirect_home,
        // with empty values when the Extension is null. A non-Activity context needs NEW_TASK to
        // start an activity, and setFlags replaces any flags IntentRouter set. The type's code
        // then picks one helper; codes without a case, including -1, only set the channel ref.
        String type;
        String thumbnail;
        String introduction;
        String queryString;
        if (extension != null) {
            type = extension.getType();
            thumbnail = extension.getThumbnail();
            introduction = extension.getIntroduction();
            queryString = extension.getQueryString();
            // The ext map is serialised to JSON through the instrumented Gson call.
            if (extension.getExt() != null) {
                Gson gson = new Gson();
                Object ext = extension.getExt();
                intent.putExtra("extra.com.ifeng.news2.link_ext",
                        !(gson instanceof Gson) ? gson.toJson(ext) : NBSGsonInstrumentation.toJson(gson, ext));
            }
        } else {
            queryString = null;
            type = "";
            thumbnail = "";
            introduction = "";
        }
        intent.putExtra("extra.com.ifeng.news2.article_type", type);
        intent.putExtra("extra.com.ifeng.news2.thumbnail", thumbnail);
        intent.putExtra("extra.com.ifeng.news2.introduction", introduction);
        intent.putExtra("extra.com.ifeng.news2.queryString", queryString);
        // redirect_home is true only for flag 512. putWebExtras and putWebPageExtras may overwrite
        // it later.
        intent.putExtra("extra.com.ifeng.news2.redirect_home", flag == 512);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (extension == null) {
            return;
        }
        int linkTypeCode = getLinkTypeCode(type);
        switch (linkTypeCode) {
            case 48:
            case 49:
                putRefIfEmpty(extension, channel);
                break;
            case 304:
                putDocIdOrUrl(intent, extension, channel, flag);
                break;
            case 296:
            case 305:
                putLinkExtras(intent, extension, channel);
                break;
            case 529:
                // A null channel passes an empty ref, which putGuidExtras ignores.
                putGuidExtras(context, intent, extension.getmUserID(), channel != null ? channel.getId() : "", extension);
                break;
            case 530:
                putAdVideoExtras(context, intent, extension, channel);
                break;
            case 16:
            case 576:
                putDocIdExtra(intent, extension, channel, flag);
                break;
            case 36:
            case 37:
            case 38:
            case 39:
            case 41:
            case 583:
            case 648:
                putTypeAndUrl(context, intent, extension, channel);
                break;
            case 64:
                putGalleryExtras(intent, extension, channel, flag);
                break;
            case 96:
            case 112:
            case 320:
                putVideoIdExtras(intent, extension, flag);
                break;
            case 33:
            case 128:
                putTopicExtras(intent, extension, channel, flag);
                break;
            case 257:
                putWebLiveExtras(context, intent, extension, channel, flag);
                break;
            case 307:
            case 650:
            case 651:
                putUrlExtra(intent, extension);
                break;
            case 384:
                putWebExtras(intent, extension, channel, flag);
                break;
            case 402:
                putChannelId(intent, extension);
                break;
            case 406:
                putMallExtras(intent, extension);
                break;
            case 512:
            case 577:
            case 640:
                putVideoExtras(intent, extension, channel, flag);
                break;
            case 516:
                putBrowserExtras(intent, extension);
                break;
            case 517:
                putQueryExtras(intent, extension);
                break;
            case 518:
                putH5ZipExtras(context, intent, extension);
                break;
            case 519:
                putWeMediaCidExtras(intent, extension.getUrl(), "weMedia", flag);
                break;
            case 520:
                putWeMediaCidExtras(intent, extension.getUrl(), "source", flag);
                break;
            case 521:
                putNewsListExtras(intent, extension.getDocumentId(), extension.getTitle(), extension.getUrl(),
                        extension.getType(), channel, extension);
                break;
            case 537:
                putWeMediaExtras(intent, extension, flag);
                break;
            case 551:
                putHistoryRef(extension, channel);
                break;
            case 561:
                putSoleColumnExtras(intent, extension, channel);
                putSearchQuery(intent, extension);
                break;
            case 563:
                putSearchQuery(intent, extension);
                break;
            case 566:
                putUserInfoRef(channel, extension);
                break;
            case 568:
                putNewsListExtras(intent, extension.getUrl(), extension.getTitle(), "", extension.getType(),
                        channel, extension);
                break;
            case 578:
                putNewsListExtras(intent, extension.getStaticId(), extension.getTitle(), extension.getUrl(),
                        extension.getType(), channel, extension);
                break;
            case 593:
                putFollowExtras(intent, extension, flag);
                break;
            case 610:
                // Cache links set the user-center action for flag 7 and then reuse the message-tab
                // handling of conversation lists.
                setUserCenterAction(intent, flag);
                putMsgTabExtras(intent, extension, flag);
                break;
            case 611:
                putMsgTabExtras(intent, extension, flag);
                break;
            case 546:
            case 584:
            case 585:
            case 615:
            case 616:
                putUrlCollectionExtras(intent, extension, channel, flag);
                break;
            case 645:
                putVideoCommentExtras(intent, extension, channel);
                break;
            case 646:
                putNewsIdExtra(intent, extension, channel, flag);
                break;
            case 647:
                putPhtvMediaExtras(intent, extension);
                break;
            case 657:
                putStockPoolRef(extension, channel);
                break;
            case 32:
                putWebPageExtras(context, intent, extension, channel, flag);
                break;
            case 34:
                putAdExtras(context, intent, extension, channel, flag);
                break;
            case 294:
                putAudioHistoryExtras(intent, extension, channel);
                break;
            case 295:
                putAudioCategoryExtras(intent, extension);
                break;
            case 297:
                putAudioRankExtras(intent, extension);
                break;
            case 545:
                putLoginRef(extension, channel);
                break;
            case 547:
            case 579:
                putShortVideoExtras(intent, extension, channel, flag);
                break;
            case 548:
                putBindingExtras(intent, extension, channel);
                break;
            // Types without their own helper only take the channel id as ref, and only when the
            // channel has one.
            default:
                if (channel != null && !TextUtils.isEmpty(channel.getId())) {
                    extension.getPageStatisticBean().setRef(channel.getId());
                }
                break;
        }
    }

    /**
     * 从链接中拿出音频相关的参数
     * @param intent
     * @param extension
     */
    private static void putAudioCategoryExtras(@NonNull Intent intent,Extension extension){
        // Audio categories pass the url and the category id from the Extension's cateid.
        intent.putExtra("extra.com.ifeng.news2.url", extension.getUrl());
        intent.putExtra("extra.com.ifeng.news2.audio.category.cate.id", extension.getCateid());
    }
    /**
     * Audio rank pages pass the url and the Extension's id as the rank id.
     */
    private static void putAudioRankExtras(@NonNull Intent intent,Extension extension){
        intent.putExtra("extra.com.ifeng.news2.url",extension.getUrl());
        intent.putExtra("extra.com.ifeng.news2.audio.hot.rank.id", extension.getId());
    }
    /**
     * 从链接中拿出url字段相关的参数
     * @param intent
     * @param extension
     */
    private static void putUrlExtra(Intent intent,Extension extension){
        // Used by the Q&A topic, community and post codes (307, 650, 651), which need only the
        // url.
        intent.putExtra("extra.com.ifeng.news2.url",extension.getUrl());
    }

    /**
     * 从链接中拿普通链接的参数
     * @param intent
     * @param extension
     */
    private static void putLinkExtras(@NonNull Intent intent, Extension extension, Channel channel) {
        // Audio play and album links copy the static id and type into the statistic bean, send the
        // whole Extension as an extra, and always add NEW_TASK.
        extension.getPageStatisticBean().setId(extension.getStaticId());
        extension.getPageStatisticBean().setType(extension.getType());
        intent.putExtra("extra.com.ifeng.news2.link", extension);
        intent.putExtra("extra.com.ifeng.news2.channel", channel);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * Comment manager detail (645): the video id is the url, or vid when the url is empty.
     */
    private static void putVideoCommentExtras(@NonNull Intent intent, Extension extension, Channel channel) {
        intent.putExtra("extra.com.ifeng.news2.video.comments_url", extension.getmCommentURL());

        intent.putExtra("extra.com.ifeng.news2.video.id", !TextUtils.isEmpty(extension.getUrl()) ? extension.getUrl() : extension.getVid());
        intent.putExtra("extra.com.ifeng.news2.video.title", extension.getTitle());
        intent.putExtra("extra.com.ifeng.news2.channel", channel);
    }

    /**
     * Only push opens (4101) with a follow id get extras. The id gets a user_ prefix unless it
     * already contains that text, so 123 becomes user_123 and user_9 stays as it is.
     */
    private static void putFollowExtras(Intent intent, Extension extension, int flag) {
        if (extension == null) {
            return;
        }
        if (flag == 4101) {
            String followId = extension.getFollowid();
            if (!TextUtils.isEmpty(followId)) {
                if (!followId.contains("user_")) {
                    followId = "user_" + followId;
                }
                intent.putExtra("author_login_id", followId);
                intent.putExtra("follow_id", followId);
                intent.putExtra("is_funs", true);
                intent.putExtra("flag", -1);
            }
        }
    }

    /**
     * Shared by codes 36 to 41, 583 and 648: type and url are passed, and the channel id fills the
     * ref only when the ref is empty.
     */
    private static void putTypeAndUrl(Context context, Intent intent, Extension extension, Channel channel) {
        if (context == null || intent == null || extension == null) {
            return;
        }
        String type = extension.getType();
        String streamUrl = extension.getUrl();
        intent.putExtra("extra.com.ifeng.news.link.type", type);
        intent.putExtra("extra.com.ifeng.news2.url", streamUrl);
        PageStatisticBean pageStatisticBean = extension.getPageStatisticBean();
        if (TextUtils.isEmpty(pageStatisticBean.getRef()) && channel != null) {
            pageStatisticBean.setRef(channel.getId());
        }
    }

    /**
     * The url names the message tab: replay is 0, prise is 1 and notice is 2. Any other value adds
     * no tab.
     */
    private static void putMsgTabExtras(Intent intent, Extension extension, int flag) {
        if (flag == 7) {
            intent.setAction("action.com.ifeng.news2.from_user_center");
        }
        String url = extension.getUrl();
        if (TextUtils.equals(url, "replay")) {
            intent.putExtra("msg_tab", 0);
        } else if (TextUtils.equals(url, "prise")) {
            intent.putExtra("msg_tab", 1);
        } else if (TextUtils.equals(url, "notice")) {
            intent.putExtra("msg_tab", 2);
        }
    }

    private static void setUserCenterAction(Intent intent, int flag) {
        if (flag == 7) {
            intent.setAction("action.com.ifeng.news2.from_user_center");
        }
    }

    /**
     * Audio history uses the url "0" or "1" as the tab index, and other values add none. The
     * channel is passed even when null.
     */
    private static void putAudioHistoryExtras(Intent intent, Extension extension, Channel channel) {
        String url = extension.getUrl();
        if (TextUtils.equals(url, String.valueOf(0))) {
            intent.putExtra("msg_tab", 0);
        } else if (TextUtils.equals(url, String.valueOf(1))) {
            intent.putExtra("msg_tab", 1);
        }
        intent.putExtra("extra.com.ifeng.news2.channel", channel);
    }

    /**
     * Always replaces the ref, with null when there is no channel.
     */
    private static void putUserInfoRef(Channel channel, Extension extension) {
        extension.getPageStatisticBean().setRef(channel != null ? channel.getId() : null);
    }

    /**
     * 播放视频前检查网络，移动网络下先弹框确认
     */
    private static void startWithAnimation(@NonNull final Context context, @NonNull final Intent intent, final int requestCode) {
        // Starting a video checks the network first. With no network, a toast appears and nothing
        // starts. For net types 2 and 3, as NetworkUtil reports them, the user must confirm and
        // the intent starts only on the positive button. Any other type starts at once with the
        // slide animation.
        DialogInterface.OnClickListener rightClick = (dialog, which) ->
                startWithAnimationOnConfirm(context, requestCode, intent, dialog, which);

        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.from(context).showNetworkUnavailable();
        } else if (NetworkUtil.getNetType() == 2 || NetworkUtil.getNetType() == 3) {
            DialogHelper.createConfirmDialog(context, context.getResources().getString(R.string.video_dialog_title),
                    context.getResources().getString(R.string.video_dialog_play_or_not),
                    context.getResources().getString(R.string.video_dialog_positive),
                    context.getResources().getString(R.string.video_dialog_negative), rightClick, null);
        } else {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (requestCode > 0) {
                    activity.startActivityForResult(intent, requestCode);
                } else {
                    activity.startActivity(intent);
                }
                activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            } else {
                context.startActivity(intent);
            }
        }
    }

    /**
     * Runs when the user confirms and starts the intent the same way as the direct path, asking
     * for a result when requestCode is above 0.
     */
    private static void startWithAnimationOnConfirm(final Context context, final int requestCode, final Intent intent,
                                                    DialogInterface dialog, int which) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (requestCode > 0) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivity(intent);
            }
            activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * 返回指定频道：未订阅的频道通过搜索页打开，否则回到首页该频道
     *
     * @param context
     * @param intent 携带 backChannel 的 intent
     * @param cid    intent 中没有频道时使用的频道 id
     */
    public static void openBackChannel(final Context context, Intent intent, final String cid) {
        // The intent's backChannel wins, and cid is used only when that is empty.
        String channelId = "";
        if (intent != null) {
            channelId = intent.getStringExtra("backChannel");
        }
        if (TextUtils.isEmpty(channelId) && !TextUtils.isEmpty(cid)) {
            channelId = cid;
        }
        ChannelRepository channelRepository = new ChannelRepository();
        final Channel backChannel = channelRepository.getChannelById(channelId);
        boolean isSubscribe = channelRepository.isDefaultChannel(backChannel);
        boolean isEmpty = TextUtils.isEmpty(channelId);
        String toastText = backChannel != null ? backChannel.getName() : "";
        Intent backIntent = new Intent();
        StringBuilder toastBuilder = new StringBuilder();
        // A default channel, an empty id or a channel without a name all return through the main
        // tab activity with the channel id. A known channel that is not a default channel opens
        // through the search page, which searches its name with the ref back_channel.
        if (isSubscribe || isEmpty || TextUtils.isEmpty(toastText)) {
            backIntent.setClass(context, IfengTabMainActivity.class);
            backIntent.putExtra("extra.com.ifeng.news2.channelId", channelId);
            toastBuilder.append("即将通过主页跳转，");
        } else {
            backIntent.setClass(context, SearchChannelActivity.class);
            backIntent.putExtra("query", toastText);//搜索界面的搜索词
            PageStatisticBean pageStatisticBean = new PageStatisticBean();
            pageStatisticBean.setRef("back_channel");
            backIntent.putExtra("action.com.ifeng.new2.page.statistic.bean", pageStatisticBean);

            toastBuilder.append("即将通过搜索页跳转，");
        }

        String ToastChannelId = "频道名称：" + toastText + "；频道ID：" + channelId + "；订阅状态：" + isSubscribe;

        // The channel details toast shows only when AppConfig.isDebug is set. The activity starts
        // either way, and afterwards the splash launched flag is reset.
        if (AppConfig.isDebug) {
            toastBuilder.append(ToastChannelId);
            ToastUtil.show(context, toastBuilder.toString());
        }
        context.startActivity(backIntent);
        SplashActivity.launched = false;
    }

    /**
     * 如果是订阅频道则跳转到首页并到该频道
     *
     * @param context
     */
    public static void openChannelMainTab(Context context, String channel) {
        if (context == null) {
            return;
        }

        // Does nothing unless the channel is a default channel.
        ChannelRepository channelRepository = new ChannelRepository();
        Channel backChannel = channelRepository.getChannelById(channel);
        boolean isSubscribed = channelRepository.isDefaultChannel(backChannel);
        Intent intent = new Intent();
        if (isSubscribed) {//订阅
            intent.putExtra("extra.com.ifeng.news2.channelId", channel);
            intent.setClass(context, IfengTabMainActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 跳转bottomtab指定频道
     *
     * @param tabId
     */
    public static void openTabWithChannel(Context context, String tabId, String channelId, String pushId) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("extra.com.ifeng.news2.tabId", tabId);
        intent.setClass(context, IfengTabMainActivity.class);
        // The video tab gets the channel and push ids without a check. Other tabs get them only
        // for a default channel, and otherwise only the tab id. The activity starts in every case.
        if ("bottomNavVideo".equals(tabId)) {
            intent.putExtra("extra.com.ifeng.news2.shortvideo.channelId", channelId);
            intent.putExtra("extra.com.ifeng.news2.pushId", pushId);
        } else {
            ChannelRepository channelRepository = new ChannelRepository();
            Channel backChannel = channelRepository.getChannelById(channelId);
            boolean isSubscribed = channelRepository.isDefaultChannel(backChannel);
            if (isSubscribed) {
                intent.putExtra("extra.com.ifeng.news2.channelId", channelId);
                intent.putExtra("extra.com.ifeng.news2.pushId", pushId);
            }
        }
        context.startActivity(intent);
    }

    /**
     * 跳转底部导航指定 tab
     *
     * @param bean
     */
    public static void openLiveTab(Context context, String tabId, String channelId, String pushId, PageStatisticBean bean, VideoInfo mVideoInfo) {
        // For bottomNav links, startExtension passes the link url as channelId. The statistic
        // bean's rnum is passed, or an empty string when there is no bean.
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("extra.com.ifeng.news2.tabId", tabId);
        intent.setClass(context, IfengTabMainActivity.class);
        intent.putExtra("extra.com.ifeng.news2.shortvideo.channelId", channelId);
        intent.putExtra("extra.com.ifeng.news2.pushId", pushId);
        intent.putExtra("extra.com.ifeng.news2.channel_rnum", bean != null ? bean.getRnum() : "");
        if (mVideoInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("live_videoinfo", mVideoInfo);
            intent.putExtras(bundle);
        }


        context.startActivity(intent);
    }

    /**
     * Ad video pages: H5 types get the video page url and no download, and other types get the app
     * page url plus the whole Extension for downloading. The fold flag and the begin and end lists
     * depend on further type checks in VideoTypeChecks.
     */
    private static void putAdVideoExtras(Context context, Intent intent, Extension extension, Channel channel) {
        if (context == null) {
            return;
        }
        String type = extension.getType();
        String vid = extension.getVid();
        String mp4 = extension.getMp4();
        String videoTitle = extension.getTitle();
        String thumnails = extension.getThumbnail();
        ArrayList<String> begins = extension.getVideo_begin();
        ArrayList<String> ends = extension.getVideo_end();
        intent.putExtra("extra.com.ifeng.news2.channel", channel);
        if (channel != null) {
            extension.getPageStatisticBean().setRef(channel.getId());
        }
        intent.putExtra("extra.com.ifeng.extra_url_isad", true);
        intent.putExtra("extra.com.ifeng.news2.video.id", vid);
        intent.putExtra("extra.com.ifeng.news2.video.url", mp4);
        intent.putExtra("extra.com.ifeng.news2.video.title", videoTitle);
        intent.putExtra("extra.com.ifeng.news2.video.thumb", thumnails);
        if (VideoTypeChecks.isVideoH5Type(type)) {
            intent.putExtra("extra.com.ifeng.download_type", false);
            intent.putExtra("extra.com.ifeng.web_url", extension.getVideopage());
        } else {
            intent.putExtra("extra.com.ifeng.download_type", true);
            intent.putExtra("extra.com.ifeng.download_link_info", extension);
            intent.putExtra("extra.com.ifeng.web_url", extension.getApppage());
        }
        intent.putExtra("extra.com.ifeng.fold_type", VideoTypeChecks.isVideoAdH5Type(type));
        if (VideoTypeChecks.isNewVideoH5Type(type)) {
            intent.putExtra("extra.com.ifeng.videoad_begin", begins);
            intent.putExtra("extra.com.ifeng.videoad_end", ends);
        }
    }

    /**
     * Does nothing for a null Extension.
     */
    public static void openDplUrl(Context context, Extension extension) {
        if (extension != null) {
            startDplIntent(context, extension.getDplUrl());
        }
    }

    /**
     * Launches the dpl url in a new task only when DeviceUtil reports that some app resolves it.
     * Otherwise nothing happens and no error is reported.
     */
    public static void startDplIntent(Context context, String dplUrl) {
        if (!TextUtils.isEmpty(dplUrl)) {
            Uri dplUri = Uri.parse(dplUrl);
            Intent dplIntent = new Intent(Intent.ACTION_VIEW, dplUri);
            dplIntent.addCategory(Intent.CATEGORY_DEFAULT);
            dplIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (DeviceUtil.isIntentResolvable(dplIntent)) {
                context.startActivity(dplIntent);
            }
        }
    }

    /**
     * link 是否能跳转 dpl url
     *
     * @return 手机上有能处理 dpl url 的应用时返回 true
     */
    public static boolean canOpenDpl(Extension extension) {
        boolean result = false;
        if (extension != null) {
            result = canOpenUri(extension.getDplUrl());
        }
        return result;
    }

    /**
     * 参数是否能跳转dplUrl
     *
     * @param dpturl
     * @return
     */
    public static boolean canOpenUri(String dpturl) {
        // Builds the same VIEW intent as startDplIntent, so a true result here means the same
        // DeviceUtil check passes there.
        boolean result = false;
        if (!TextUtils.isEmpty(dpturl)) {
            Uri dplUri = Uri.parse(dpturl);
            Intent dplIntent = new Intent(Intent.ACTION_VIEW, dplUri);
            dplIntent.addCategory(Intent.CATEGORY_DEFAULT);
            dplIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            result = DeviceUtil.isIntentResolvable(dplIntent);
        }
        return result;

    }


    /**
     * A non-null Extension without a user name cannot open. A null Extension skips that check and
     * depends on WeChat support alone.
     */
    public static boolean canOpenMiniProgram(Context context, Extension extension) {
        boolean result = false;
        if (extension != null) {
            if (TextUtils.isEmpty(extension.getUserName())) { // 没有小程序名时无法打开
                return false;

            }
        }
        result = isWeChatSupported(context);
        return result;
    }

    public static boolean isWeChatSupported(Context context) {
        boolean result = false;
        // Support means WeChat is installed and its reported support API value is at least
        // 620757000, the same threshold that openMiniProgram checks.
        IWXAPI miniProgramAPI = WXAPIFactory.createWXAPI(context, "WECHAT_APP_ID");
        result = miniProgramAPI.isWXAppInstalled() && miniProgramAPI.getWXAppSupportAPI() >= 620757000;
        return result;
    }


    /**
     * Copies the type and page-monitor urls from the item's link into the given Extension, and a
     * picture show type into its statistic bean, then opens it with the default flag. The
     * Extension must be non-null and the item must have a link.
     */
    public static void openWithLinkBean(Context context, Extension extension, ChannelItemBean itemBean) {
        if (itemBean == null) {
            return;
        }

        extension.setType(itemBean.getLink().getType());
        extension.setPagemonitor_open(itemBean.getLink().getPagemonitor_open());
        extension.setPagemonitor_close(itemBean.getLink().getPagemonitor_close());
        extension.getPageStatisticBean().setShowtype(InfoFlowManager.getPicShowType(itemBean));
        LinkRouter.openExtension(context, extension);
    }

    public static void openWebUrl(Context context, String schemeSpecific) {
        if (TextUtils.isEmpty(schemeSpecific)){
            return;
        }

        Extension extension = new Extension();
        extension.setUrl(schemeSpecific);
        extension.setType("web");
        openExtension(context,extension);
    }

    /**
     * Shows the same not-installed message whether WeChat is missing or below the threshold.
     * Otherwise it sends a launch request with the given user name, path and mini-program type.
     */
    public static void openMiniProgram(Context context, String userName, String path, int miniprogramType) {
        if (context == null || TextUtils.isEmpty(userName)) {
            return;
        }
        IWXAPI miniProgramAPI = WXAPIFactory.createWXAPI(context, "WECHAT_APP_ID");
        if (!miniProgramAPI.isWXAppInstalled()) {
            new ToastUtil(context).showMessage(R.string.open_miniprogram_uninstall_weixin_text);
            return;
        }

        if (miniProgramAPI.getWXAppSupportAPI() < 620757000) {
            new ToastUtil(context).showMessage(R.string.open_miniprogram_uninstall_weixin_text);
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;
        req.miniprogramType = miniprogramType;
        miniProgramAPI.sendReq(req);
    }

    /**
     * 从系统选择图片或者视频，结果返回在onActivityResult
     *
     * @param isPickMedia 选图为false，视频为true
     */
    public static void pickMedia(final Activity activity, final int requestCode, boolean isPickMedia) {
        // isPickMedia true picks videos from external media and false picks images. The result
        // arrives in the activity's onActivityResult with requestCode.
        if (null == activity) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        String dataType = isPickMedia ? "video/*" : "image/*";
        intent.setDataAndType(isPickMedia ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, dataType);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 判断是否是需要开启 Splash 的 push 或外链跳转
     *
     * @return
     */
    public static boolean isPushOrSplashIntent(Intent intent) {
        // The intent needs data. Push intents count when their openSplash extra is "1", and VIEW
        // intents count when their hierarchical URI has openSplash=1. Opaque URIs are skipped
        // because getQueryParameter throws for them.
        if (intent == null) {
            return false;
        }
        if (intent.getData() == null) {
            return false;
        }
        if (TextUtils.equals(intent.getAction(), "action.com.ifeng.news2.push")) {
            return TextUtils.equals(intent.getStringExtra("openSplash"), "1");
        } else if (TextUtils.equals(Intent.ACTION_VIEW, intent.getAction())) {
            if (!intent.getData().isOpaque()) {
                return TextUtils.equals("1", intent.getData().getQueryParameter("openSplash"));
            }
        }
        return false;
    }


    /**
     * A package counts as installed only when it has a launch intent, so an installed app without
     * a launcher entry gives false.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (null != launchIntent) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Builds a package-launch Extension and opens it from an Activity found behind the context, or
     * from the top activity when none is found.
     */
    public static boolean openPackage(Context context, String packageName) {
        Extension extension = new Extension();
        extension.setType("launchByPackageName");
        extension.setPackage_name(packageName);
        Activity activity = VideoUtils.asActivityFromThemeWrapper(context);
        Context useContext = activity == null ? ActivityStack.getInstance().getTopActivity() : activity;
        return openExtension(useContext, extension);
    }

    /**
     * 只有应用已安装才启动
     *
     * @param context
     * @param packageName
     * @return 是否启动
     */
    private static boolean launchPackage(Context context, String packageName) {
        // Launches through the application instance with NEW_TASK, which a non-Activity context
        // needs. Returns false for empty input, a missing launch intent or an exception.
        boolean isLaunched = false;
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }

        try {
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (null != launchIntent) {
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                IfengNewsApp.getInstance().startActivity(launchIntent);
                isLaunched = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isLaunched;
    }

    /**
     * Marks the launch as not an ad, carries the VideoInfo when given, sets the ref and tag, and
     * opens with flag 256. A null Extension does nothing.
     */
    public static void openLiveWithRef(Context context, Extension extension, String ref, String specialSubjectId, VideoInfo mVideoInfo) {
        if (extension != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("extra.com.ifeng.extra_url_isad", false);
            if (mVideoInfo != null) {
                bundle.putSerializable("live_videoinfo", mVideoInfo);
            }
            PageStatisticBean pageStatisticBean = extension.getPageStatisticBean();
            pageStatisticBean.setRef(ref);
            pageStatisticBean.setTag(specialSubjectId);
            openExtensionWithBundle(context, extension, bundle);
        }
    }

    /**
     * Uses an empty string as the default.
     */
    public static String getBundleString(Bundle bundle, String key) {

        return getBundleStringOrDefault(bundle, key, "");
    }


    /**
     * Returns the default for a null bundle, an empty key or a missing key. A failure inside
     * getString is printed and leaves the default.
     */
    public static String getBundleStringOrDefault(Bundle bundle, String key, String defaultValue) {
        String result = defaultValue;
        if (bundle == null || TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        try {
            result = bundle.getString(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Opens AppConfig.homePageUrl as a web link with the default flag 256.
     */
    public static void openHomePage(Context context) {
        Extension extension = new Extension();
        extension.setUrl(AppConfig.homePageUrl);
        extension.setType("web");
        openExtension(context, extension);
    }

    /**
     * Opens AppConfig.secondPageUrl the same way as the home page.
     */
    public static void openSecondPage(Context context) {
        Extension extension = new Extension();
        extension.setUrl(AppConfig.secondPageUrl);
        extension.setType("web");
        openExtension(context, extension);
    }
}
