/*
 * Opens red envelope web pages in AdDetailActivity and handles envelope tokens copied to the
 * clipboard. fetchRedEnvelopStatus downloads icon and switch settings into the static
 * RedEnvelopConfig fields that the other methods read. openPushRedPacket, openPacketActivities and
 * showPacketResult each do nothing while the URL field they need is empty, so the status fetch
 * must complete first. On the clipboard path, checkClipboardToken waits for one layout pass of a
 * view, and requestPacketContent then posts the secured token parameters. Its success callback
 * hands the parsed reply to showPacketResult, which picks a dialog by reply code.
 */
package com.tortemex.news2.usercenter.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.advertise.AdDetailActivity;
import com.tortemex.news2.bean.RedEnvelopActivitySwitchDeataiBean;
import com.tortemex.news2.bean.RedEnvelopIconBean;
import com.tortemex.news2.bean.RedEnvelopStatusBean;
import com.tortemex.news2.bean.RedEnvelopStatusData;
import com.tortemex.news2.bean.StringUtil;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.usercenter.bean.PacketContent;
import com.tortemex.news2.util.StatisticUtil;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppConfig;
import unnamed.CommonUtils;
import unnamed.DeviceInfoStore;
import unnamed.DialogUtil;
import unnamed.FeatureSwitch;
import unnamed.HttpParserCallback;
import unnamed.HttpRequest;
import unnamed.ParamsBuilder;
import unnamed.ParserFactory;
import unnamed.PreferenceUtil;
import unnamed.RedEnvelopConfig;
import unnamed.UrlWrapper;

/**
 * Desc: 红包类
 */
public class UserTokenPacket {

    /**
     * 打开推送红包页面
     *
     * @param context 上下文
     * @param ref     ref
     */
    public static void openPushRedPacket(Context context, String ref) {
        // Nothing happens until a status fetch has stored a non-empty push URL, and a null or
        // empty ref is sent as an empty string.
        if (!TextUtils.isEmpty(RedEnvelopConfig.pushRedpackUrl)) {
            Intent intent = new Intent(context, AdDetailActivity.class);
            intent.putExtra("URL", RedEnvelopConfig.pushRedpackUrl);
            intent.putExtra("ifeng.page.attribute.ref", TextUtils.isEmpty(ref) ? "" : ref);
            context.startActivity(intent);
            // The slide transition can only be set on an Activity, so other contexts start the
            // page with the default animation.
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        }
    }

    /**
     * 打开红包页面
     *
     * @param context 上下文
     * @param src     来源
     * @param ref     ref
     */
    public static void openPacketActivities(Context context, OPenSrc src, String ref) {
        if (!TextUtils.isEmpty(RedEnvelopConfig.jumpUrl)) {
            // The open is recorded with ref as the id before the page starts, and only when
            // jumpUrl is set.
            ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.rpack).addId(ref).start();
            StringBuilder openUrl = new StringBuilder(RedEnvelopConfig.jumpUrl);
            // click_from is added with the enum constant name, and the separator depends on
            // whether jumpUrl already has a query: "a?b=1" with mainpage becomes
            // "a?b=1&click_from=mainpage", while "a" becomes "a?click_from=mainpage".
            if (null != src) {
                if (RedEnvelopConfig.jumpUrl.contains("?")) {
                    openUrl.append("&");
                } else {
                    openUrl.append("?");
                }
                openUrl.append("click_from=").append(src.toString());
            }
            Intent intent = new Intent(context, AdDetailActivity.class);
            // Unlike the other openers, this intent carries a custom action string alongside the
            // URL.
            intent.setAction("com.tortemex.news2.action.user_packet_activities");
            intent.putExtra("URL", openUrl.toString());
            intent.putExtra("ifeng.page.attribute.ref", TextUtils.isEmpty(ref) ? "" : ref);
            context.startActivity(intent);
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        }
    }

    /**
     * 打开广告页面
     *
     * @param context 上下文
     * @param url     url
     */
    static void openAdPage(Context context, String url) {
        // Unlike the public openers, this sends no ref extra and checks nothing, so callers must
        // pass a complete URL.
        Intent intent = new Intent(context, AdDetailActivity.class);
        intent.putExtra("URL", url);
        context.startActivity(intent);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    /**
     * 检查粘贴板数据是否为Token,如果是则处理
     *
     * @param context 上下文
     * @param view    用于监听布局完成的view
     */
    public static void checkClipboardToken(final Context context, final View view) {
        // A null context or view ends the check quietly.
        if (null == context || null == view) {
            return;
        }
        final ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null && cm.hasPrimaryClip()) {
            ClipData data = cm.getPrimaryClip();
            // Only the text of the first clip item is read, and a clip item without text is
            // ignored.
            if (data != null && data.getItemCount() > 0) {
                ClipData.Item item = data.getItemAt(0);
                if (item != null && item.getText() != null) {
                    final String token = item.getText().toString().trim();
                    // The immediate handoff to CommonUtils happens only when FeatureSwitch is on,
                    // while the request made at layout time depends only on the token check.
                    if (FeatureSwitch.isEnabled() && StringUtil.isValuedIfengToken(token)) {
                        CommonUtils.handleClipboardToken(context);
                    }
                    // The listener is added for any clip text, and the token is checked again
                    // inside it before any request is made.
                    view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The listener removes itself on its first callback, so each call
                            // makes at most one request; the older removal method is used below
                            // API 16, where the newer one does not exist.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } else {
                                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                            if (StringUtil.isValuedIfengToken(token)) {
                                requestPacketContent(context, token);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * 请求token解析后的信息
     *
     * @param context 上下文
     * @param token   token
     */
    static void requestPacketContent(final Context context, final String token) {
        // The token endpoint is RedEnvelopConfig.tokenUrl, with the common parameters appended
        // before it is wrapped.
        String url = UrlWrapper.wrap(ParamsBuilder.appendParams(RedEnvelopConfig.tokenUrl));
        HttpParserCallback<PacketContent> callback = new HttpParserCallback<PacketContent>() {

            @Override
            public void onFailure(HttpRequest<?, ?, PacketContent> task) {
            }

            @Override
            public void onSuccess(HttpRequest<?, ?, PacketContent> task) {
                PacketContent packetContent = task.getResult();
                showPacketResult(context, packetContent, token);
            }

            @Override
            public void onPreExecute(HttpRequest<?, ?, PacketContent> task) {

            }
        };
        HttpRequest request = new HttpRequest<>(url, callback, PacketContent.class, ParserFactory.getPacketContentParser(), 257, false);
        // The token and a fixed pack_type always go in the POST body; uid, guid and
        // digital_union_id are added only when non-empty, so a device with none of them sends just
        // the first two.
        Map<String, String> params = new HashMap<String, String>();
        params.put("pack_type", "1");
        params.put("ifeng_token", token);
        String uid = CommonUtils.getUid(IfengNewsApp.getInstance());
        if (!TextUtils.isEmpty(uid)) {
            params.put("uid", uid);
        }
        String guid = DeviceInfoStore.getInstance().getValue("uid");
        if (!TextUtils.isEmpty(guid)) {
            params.put("guid", guid);
        }
        if (!TextUtils.isEmpty(AppConfig.digitalUnionId)) {
            params.put("digital_union_id", AppConfig.digitalUnionId);
        }
        Map<String, String> paramsSecure = null;
        // If securing throws, paramsSecure stays null and the request is queued only if isValid
        // accepts that value; when nothing is queued, no callback runs.
        try {
            paramsSecure = UserSecureParam.secure(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (UserSecureParam.isValid(paramsSecure)) {
            request.setPost(true).setParams(paramsSecure);
            IfengNewsApp.getRequestQueue().addRequest(request);
        }
    }

    /**
     * 显示token解析结果
     *
     * @param context 上下文
     * @param data    返回
     */
    static void showPacketResult(final Context context, PacketContent data, final String ref) {
        // A missing context or a finishing Activity skips the dialog, since the reply can arrive
        // after the screen has closed.
        if (null == context || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        // Nothing is shown without a parsed reply or a redpack URL from the status fetch.
        if (null == data || TextUtils.isEmpty(RedEnvelopConfig.redpackUrl)) {
            return;
        }
        int code = data.getCode();
        if (code == 200) {
            // ref holds the token, so a code of 200 with an empty token shows no dialog.
            boolean isTokenValued = !TextUtils.isEmpty(ref);
            if (isTokenValued) {
                DialogUtil.showDialog(context, "", data.getMsg(), "立即查看", "朕不关心", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The token is appended under kttToken with the right separator:
                        // redpackUrl "p?x=1" with token T opens "p?x=1&kttToken=T", and "p" opens
                        // "p?kttToken=T".
                        StringBuilder redUrl = new StringBuilder(RedEnvelopConfig.redpackUrl);
                        if (RedEnvelopConfig.redpackUrl.contains("?")) {
                            redUrl.append("&");
                        } else {
                            redUrl.append("?");
                        }
                        redUrl.append("kttToken=").append(ref);
                        openAdPage(context, redUrl.toString());
                    }
                }, new DialogInterface.OnClickListener() {
                    // Declining only closes the dialog.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
            }
        } else if (code == 5002) {
            // Code 5002 shows the server message with a single acknowledge button.
            DialogUtil.showDialog(context, "", data.getMsg(), "我知道了", null, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }, null);
        } else {
            // Any other code also shows the server message with a single acknowledge button.
            DialogUtil.showDialog(context, "", data.getMsg(), "我知道了", null, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }, null);
        }
    }

    /**
     * 检查红包状态信息
     *
     * @param context 上下文
     */
    public static void fetchRedEnvelopStatus(final Context context) {
        if (null == context) {
            return;
        }
        // Province and city are appended as they are after the wrapped URL, without encoding.
        String url = UrlWrapper.wrap(ParamsBuilder.appendParams(RedEnvelopConfig.statusUrl))
                + "&province=" + CommonUtils.getProvince() + "&city=" + CommonUtils.getCity();
        if (!TextUtils.isEmpty(url)) {
            HttpParserCallback<RedEnvelopStatusBean> callback = new HttpParserCallback<RedEnvelopStatusBean>() {

                @Override
                public void onPreExecute(HttpRequest<?, ?, RedEnvelopStatusBean> task) {

                }

                @Override
                public void onSuccess(HttpRequest<?, ?, RedEnvelopStatusBean> task) {
                    final RedEnvelopStatusBean data = task.getResult();
                    // Config fields change only on code 200; other codes and failed requests keep
                    // the last stored values.
                    if (data.getCode() == 200) {
                        RedEnvelopStatusData rawData = data.getData();
                        if (null != rawData) {
                            RedEnvelopIconBean iconBean = rawData.getIcon();
                            if (null != iconBean) {
                                // Icon fields are overwritten only when the icon block is present;
                                // showAfterClick is true only for 1, and offMoney only for the
                                // string "1".
                                RedEnvelopConfig.activeStatus = iconBean.getActive_status();
                                RedEnvelopConfig.activitiesIconUrl = iconBean.getAcitvitiesIconUrl();
                                RedEnvelopConfig.showAfterClick = (iconBean.getShowAfterClick() == 1);
                                RedEnvelopConfig.offMoney = "1".equals(iconBean.getOff_money());
                                RedEnvelopConfig.hourReward = rawData.getHour_reward();
                                final int newActiveVersion = iconBean.getActiveVersionCode();
                                // The stored version defaults to 0 and the clicked flag defaults
                                // to false when they are absent from preferences.
                                final int oldActiveVersion = PreferenceUtil.getInt(context, "ifeng_active_version", 0);
                                final boolean isClickIcon = PreferenceUtil.getBoolean(context, "red_envelop_entery", false);
                                boolean isShowIcon = false;
                                //versionCode大于0则显示红包icon；当服务器versionCode发生变化（即大于本地存储时）则显示红包icon，不管用户点过几次
                                if (newActiveVersion > 0) {
                                    if (newActiveVersion > oldActiveVersion) {
                                        PreferenceUtil.putValue(context, "red_envelop_entery", false);
                                        PreferenceUtil.putInt(context, "ifeng_active_version", newActiveVersion);
                                        isShowIcon = true;
                                    } else if (newActiveVersion <= oldActiveVersion && !isClickIcon) {
                                        //versionCode不大于本地存储但用户没有点击过则继续显示红包icon
                                        isShowIcon = true;
                                    }
                                }
                                // showIcon and jumpUrl are replaced together, so a reply without a
                                // jump URL leaves openPacketActivities doing nothing.
                                RedEnvelopConfig.showIcon = isShowIcon;
                                RedEnvelopConfig.jumpUrl = iconBean.getJump_url();
                            }
                            // The switch block is read separately from the icon block; its redpack
                            // and push URLs gate showPacketResult and openPushRedPacket.
                            RedEnvelopActivitySwitchDeataiBean switchBean = rawData.getActivities_switch_details();
                            if (null != switchBean) {
                                RedEnvelopConfig.pyramidUrl = switchBean.getPyramid_url();
                                RedEnvelopConfig.redpackUrl = switchBean.getRedpack_url();
                                RedEnvelopConfig.pushRedpackSwitch = switchBean.getPush_redpack_switch();
                                RedEnvelopConfig.pushRedpackTitle = switchBean.getPush_redpack_title();
                                RedEnvelopConfig.pushRedpackUrl = switchBean.getPush_redpack_url();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(HttpRequest<?, ?, RedEnvelopStatusBean> task) {

                }
            };
            // The request is queued without waiting, so callers see no result other than the
            // updated RedEnvelopConfig fields.
            HttpRequest request = new HttpRequest<>(url, callback, RedEnvelopStatusBean.class, ParserFactory.getRedEnvelopStatusParser(), 257, false);
            IfengNewsApp.getRequestQueue().addRequest(request);
        }

    }

    /**
     * The name of each constant is sent as the click_from value in openPacketActivities.
     */
    public enum OPenSrc {
        /** 来源_首页 */
        mainpage,
        /** 来源_我的 */
        mypage
    }
}
