/*
 * Builds usage-statistic records and hands them to BackgroundCleaner.addRecord or to the
 * ActionStatistic, DurationStatistic and PageStatistic builders. Most records are text of
 * key=value pairs joined by "$", and the wire values come from the enum constants' names. The
 * class also holds shared static state: source and back-navigation flags, the current page type, a
 * start time, and a pending duration. It also holds a pending channel id with a one-shot report
 * flag, which recordLastVisibleItem sets and the next recordChannelClick consumes.
 * sendEndStatistic works out the session length from preference values and may post a delayed
 * second end record, which cancelDelayedEnd withdraws.
 */
package com.tortemex.news2.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.activity.IfengTabMainActivity;
import com.tortemex.news2.activity.ReadHistoryAndPushHistoryActivity;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.SlideItem;
import com.tortemex.news2.bean.StringUtil;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.CheckUnikeySource;
import com.tortemex.news2.bean.statistics.DurationStatistic;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.manager.ChannelId;
import com.tortemex.news2.commons.statistic.BackendStatistic;
import com.tortemex.news2.widget.ChannelList;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

import unnamed.RunStatisticHelper;
import unnamed.AppConfig;
import unnamed.BackgroundCleaner;
import unnamed.UserMessageManager;
import unnamed.DurationTimer;
import unnamed.DateUtil;
import unnamed.TimeUtils;
import unnamed.ThemeUtil;
import unnamed.FontSizeUtil;
import unnamed.UrlBuilder;
import unnamed.AppSettings;
import unnamed.UserAccountPrefs;
import unnamed.Logger;

/**
 * Everything in the class is static, so every flag and pending value below is one copy for the
 * whole process, shared by all callers.
 */
@NBSInstrumented
public class StatisticUtil {

    /** Set when the video list screen closes. */
    public static boolean videoListPageFinished;
    public static String stadigUrl = "https://stadig.example/appsta.js";
    public static String backupStadigUrl = "https://stadig0.example/appsta.js";
    /**
     * recordIntentSource raises fromUserCenter, fromHotAction, fromMainTab and fromReadHistory,
     * and this class never lowers any of these flags again.
     */
    public static boolean fromUserCenter = false;
    public static boolean fromSubscribe = false;
    public static boolean fromMainTab = false;
    public static boolean fromHotAction = false;
    public static boolean fromSearchEntry = false;
    public static boolean fromReadHistory = false;
    public static boolean fromPushHistory = false;
    /** The page id of a search in one kind (SearchDetailActivity's search_type): 1 accounts, else articles. */
    public static String getSearchPageId(int searchType) {
        return (searchType == 1 ? SpecialPageId.srh_user : SpecialPageId.srh).toString();
    }

    /** Set when a list or editor page closes back to the page below it. */
    public static boolean isBackFromPage = false;
    public static boolean isBackFromEditor = false;
    public static boolean isBackFromHot = false;
    public static boolean isBackFromList = false;
    /** Raised when a page activity finishes. */
    public static boolean pageFinished = false;

    public static String pendingSid = "";
    /** The page last shown, for the "back" page record of the page shown after it. */
    public static String currentPageId = "";

    public static String pendingStatus = "";

    public static String pendingRecommendToken = "";

    /**
     * 列表中最后一个可见条目的id
     */
    private static String pendingChannelId;

    /**
     * 为true时，下一次recordChannelClick会上报一次btomnews
     */
    private static boolean awaitingChannelReport = false;

    /**
     * Stays 0 until markStartTime is first called; getStartTime returns it unchanged.
     */
    private static long startTimeMillis;

    /**
     * A plain holder read and written through getPendingDuration and setPendingDuration; this
     * class does no arithmetic on it.
     */
    private static long pendingDuration;

    /**
     * The constant names are the page type text in records (through toString or name), so renaming
     * a constant changes the reported value.
     */
    public enum StatisticPageType {
        article,//文章
        shortdoc,//短内容
        pic,//图集
        cmg,//频道变更
        ch,//频道
        topic,//专题
        contents,//目录
        sc,
        video,//视频频道
        sv,//短视频频道
        ys,
        set,
        comment,//评论
        comment_inner,//评论页面
        comment_detail,
        other,//其它
        survey,//调查问卷
        ngr,
        ngmode,
        sub,
        yz,
        msub,
        msub_set,
        msub_topic,
        msub_hot,
        guess,
        dl,
        originallist,
        lgp,
        web,
        php,
        ph,
        back,
        noid,
        scml,
        levelp,
        levels,
        goldp,
        golds,
        digi,
        ctp,
        zmtsub,
        notice,
        fmpg,
        pgplay ,
        clip_video,
        wb_article,
        ad,
        aggregation,
        vch,//视频频道
        newth_tjhy,
        search,//搜索页
        push_back,
        shot,
        shot_pollvote,
        newsgroup,
        back_lgp,
        redt_redtimeref,
        login_dl,//登录页统计
        onequick_dl,//一键登录
        binding,
        qq_success,//QQ成功页
        wx_success,//微信成功页
        weibo_success, //微博成功页
        phone_success,//手机号登录成功页
        onequick_success,//一键登录成功页
        square,//广场
        lock,
        lockdel,
        acquaint,
        sharecard,
        clip_pic,
        push_set,//推送设置
        videolist,
        shortlist,
        videoimmersion,//沉浸式频道
        chvideo, //视频频道
        btnsv,
        update_now,
        back_sy,
        coldsv,
        deepread,
        dl_set,
        dl_hot,
        solovideo,
        bindsafe,
        phtv,
        followlist,
        videoseries,//合辑视频
        vlive,
        vliveback,
        commentManagerDetail,
        talk,
        liveoff,
        liveon,
        phtvmedia,
        playlist,//视频播放列表
        cardlist,
        likelist,
        newscard,
        readset,//阅读配置页面
        dpyc_home,
        dpyc_rule,
        dpyc_rise,
        dpyc_dec,
        aoyun,
        phoenixTvdetail,
        audiomysub,
        audiocate,
        audiomy,
        audiorank,
        like_list,
        changecode,
        changeedit,
        changedesc,
        viphome,// vip中心
        vipbuy,// vip购买
        fm,
        follow,
        phch,
        piclive,
        rcmd,
        reply,
        sportslive,
        support,
        tvpg,
        cache,
        gift,
        live,
        rexcell,
        share,
        zmt,
        kptcrp_zxbkp,//锦鲤红包卡片
        community,
    }

    /**
     * recordAction writes action.toString() as the record key, so each constant's exact spelling,
     * including leading underscores, is what gets reported.
     */
    public enum StatisticRecordAction {
        page,
        v,
        in,
        udpc,
        wkup,
        processwake,
        udop,
        upnow,
        later,
        ts,
        pushaccess,
        openpush,
        pushon,
        pushoff,
        end,
        desktop,
        action,
        login,
        store,
        repeat,
        full_video,//视频全屏播放
        wzbvideo,
        sound,
        upvote,
        canclevote,
        downvote,
        pnp,
        cdr,
        search,
        ad,
        floatad,
        editch,
        chsmg,
        chsunmg,
        more_ch,
        cpurl,
        srhmo,
        keywd,
        except,
        myaccount,
        fmwin,
        cache,
        pushvio,
        searchzmt,
        upscreen,
        dlresult,
        rdislike,//不喜欢
        turnoff,
        negative,
        addislike,
        btnmy,
        btnnews,
        btnmedia,
        btnsv,
        btnaoyun,
        square,
        cardnews,
        left,
        right,
        btomnews,
        duration,
        btnsub,
        aloc,
        btnrecmd,
        pushstatus,
        subquest,
        swloc,
        swlocvct,
        readrecord,
        ugrade,
        bonus,
        popwin,
        sharescreen,
        sharehotcard,
        btnunsub,
        permguid,
        hisnews,
        knock,
        chunsub,//取消订阅
        chsub,//订阅
        download,
        opvideo,
        clicktab,
        keyword,
        ckad,
        adjump,
        adclose,
        follow,
        reply,
        share,
        copycomment,
        deletecomment,
        replayclick,
        inews,
        adclick,
        hikevapp,
        nowpay,
        chamrk,
        setbdph,//绑定手机
        setpw,//设置密码
        btnlogin,//点击登录
        exitbdp,
        iconfire,
        subpay,
        btnmymsg,
        rpack_tk_cdr,
        rpack_tk_reply,
        rpack_tk_ts,
        fnch,
        btnvc,
        vcp_no,
        forget_password,
        btnbind,
        attention,
        ensure,
        abolish,
        fic_entrance,
        binding,
        pushopen,
        join_on,
        me_cancel,
        deploy_docid,
        hotsee_more,
        hotsee_other,
        leftslip,
        leftdeep,
        redt_redt_clo,
        redt_redtime,
        btnchk,
        get_code,
        success_code,
        close_popup,
        push_unseal,
        stocks_click,
        codetail_emo,
        codetail_sendemo,
        codetail_gif,
        codetail_voice,
        codetail_camera,
        codetail_photo,
        codetail_cross,
        right_set,
        lockread,
        tz_hspot,
        special_click,
        yk_click,
        fontsize_1,
        fontsize_2,
        fontsize_3,
        fontsize_4,
        fontsize_5,
        clear_history,
        keylist,
        wifi_4g,
        wifi,
        never,
        srh_more,
        readdel_all,
        readdel,
        secret_browse_1,
        secret_browse_2,
        secret_browse_3,
        secret_agree_1,
        secret_agree_2,
        secret_agree_3,
        secret_refuse,
        level_toast,
        level_person,
        level_zy,
        medal_hot,
        medal_click,
        meidal_see,
        font_set,
        font_,
        daymode,
        nightmode,
        related_more,
        cacnelvote,
        dislike,
        shield_content,//屏蔽内容
        feedback,//反馈
        onequick,
        v_more,
        keepplay,
        weather,
        srh_all,
        srh_one,
        fin_open,
        fin_trade,
        upvideo_title,
        upvideo_stop,
        upvideo_start,
        upvideo_off,
        readmore_above,
        huigu,
        readmore_below,
        more_video,
        btnset,
        unbtnset,
        call_now,
        message_edit,
        message_del,
        houseshop,
        push_set_open,
        readmore_comment,
        readreply,
        act_copy,//复制
        act_share,
        act_srh,
        act_typo,
        refresh,//刷新
        autoplay_on,
        autoplay_off,
        mute_on,
        mute_off,
        speed,
        getnum_success,
        getnum_false,
        tobind,
        bindstate,
        label,
        push_remind,
        push_on,
        push_negative,
        sethead,
        getcamera,
        getpic,
        refer,
        preserve,
        restore,
        getexist,
        fullscreen,
        pushback,
        pushmore,
        pushless,
        pushmuch,
        castscreen,
        castscreen_true,
        castscreen_false,
        closecomment,
        likecard,
        dislikecard,
        remind_on,
        remind_off,
        always,
        once,
        dpyc_add,
        dpyc_less,
        cardtools,
        cardshare,
        revoke,
        phlive_list,
        phlive_past,
        liveturn,
        livepopon,
        livepopoff,
        popagree,
        popdisagree,
        vch_editch,
        vch_add,
        audiostop,
        audiostart,
        audiokill,
        audionext,
        audiotime,
        audiospeed,
        audiolist,
        audioguss,
        audiost,
        speedaudio,
        changenow,
        opennow,
        renewnow,
        tmrank,
        htrank,
        audiosub,
        audiounsub,
        scan,//扫码
        scan_success,//扫码结果
        scan_error,//扫码出错
        chat,
        lv,
        vdt,
        vzoom,
        newuser,
        daily,
        rpack,
        chmg,
        jump,
        doc_timer_succ,
        newuser_getcash_videosucc,
        _job,
        _job2,
        _gotojob,
        _jobsucc,
        _jobsucc_x,
        _jobsucc_y,
        _jobsucc_video,
        _jobsucc_videosucc,
        _job2succ,
        _job2succ_x,
        _job2succ_video,
        _job2succ_videosucc,
        kptcrp_djkpre,//锦鲤红包：点击卡片领取
        kptcrp_djkpclose,//锦鲤红包：关闭卡片
        btnfm, btnhot, cdcr, ckup, fd, fmtry, msub, newth_po, psword_pop,
        pulldown,//通知栏下拉操作
    }

    /**
     * Page ids used where no channel id exists; getSearchPageId and getLivePageId return these
     * constants' names.
     */
    public enum SpecialPageId {
        srh_pic,
        chmall,//频道广场
        srh,//搜索
        cachepg,//缓存列表
        fmdl,
        srhkey,//搜索关键词
        exclusive_list,
        olymoment,
        fbk,//意见反馈页
        help,//帮助与反馈
        ts,
        srh_v,//视频搜索
        srh_user,
        globalGO,
        life,
        newth_tjhy,
        closepush_stay,
        bind_1,
        bind_2,
        push_history,//推送历史
        push_readhis,//阅读历史
        negative_push,
        negative_1,
        negative_2,
        shield_2,
        guide_popup,
        lockpopup,
        lockscreen,
        medal_inlet,
        medal_xzpop,
        secret_popup_1,
        secret_popup_2,
        secret_popup_3,
        my_activity,//我的-我的活动
        my_message,//我的-我的消息
        my_reply,//我的-我的回复
        my_upvote,
        my_fans,//我的-我的粉丝
        my_download,//我的-我的下载
        my_package,
        my_bought,//我的-已购
        my_book,
        my_money,
        locpopup,
        right_popup,
        hot_merge,
        remind_update,
        updetail_,
        my_hobby,//兴趣标签
        video_immersion,
        phtvmedia_center,
        pptvnow,
        phlive_detail,//直播详情页
        vsearch,//视频搜索页
        audiosrh,//音频搜索页
        fmhis,
        fmmore,
        fmplay,
        buysift,//付费专辑试听
        outing,
        today,
        video_chinese,
        video_hongkong,
        video_info,
        editor,
        choice,//精彩
        fresh,//新鲜
        community_list,
        post,
    }

    /**
     * getTagFor matches incoming tag strings against these names exactly, so a tag only passes
     * through when it is spelled the same as a constant.
     */
    public enum TagId {
        t3,
        t5,
        t10,
        t12,
        t13,
        t14,
        t16,
        t17,
        t18,
        t20,
        t21,
        t23,
        t26,
        t27,
        t28,
        t29,
        t30,
        t31,
        t32,
        t33,
        t37,
        t38,
        t40,
        t41,
        t44,
        t45,
        t48,
        t51,
        t52,
        t53,
        t54,
        t55,
        t56,
        t57,
        t64,
        t_vote,
        t69,
        t70,
        t71,
        t72,
        t73,
        t74,
        t75,
        t_hot,
        t_note,
        t76,
        t77,
        t78,
        t79,
        t80,
        t81,
        t82,
        t83,
        t84,
        t85,
        t86,
        t87,
        t89,
        t39,
        chmall,
    }

    /**
     * recordChannelClick writes chrcmd as the type for channels whose type is "search".
     */
    public enum ActionChty {
        chrcmd,
        other,
    }

    /**
     * sendEndStatus turns these into the status text of the end record.
     */
    public enum EndStatus {
        back, home
    }

    public enum PayType {
        WeiXin
    }

    /**
     * Each constant carries the short type string used in records, and isAdvert compares against
     * the one for ADVERT.
     */
    public enum ArticleType {
        NORMAL_ARTICLE("doc"),
        TOPIC("topic2"),
        NEW_TOPIC("topic"),
        SLIDE("slide"),
        PHVIDEO("phvideo"),
        SHORT("short"),
        WEB("web"),
        VOTE("vote"),
        ADVERT("advert"),
        NEWH5ZIP("newh5zip"),
        SURVEY("survey"),
        THEME("theme"),
        POSTINFO("postinfo");
        private final String abbreviation;

        ArticleType(String abbreviation) {
            this.abbreviation = abbreviation;
        }

        public String getAbbreviation() {
            return abbreviation;
        }
    }

    public enum ActionPty {
        single,
        mul,
        pop,
        yes,
        no,
        active,
        auto,
        ch,
        pw,
        swb,
        wxgf,
        qq,
        auto_freshen_pre,
        auto_freshen_sy,
    }

    public enum ActionId {
        house,//房产
        auto,//汽车
        swloc,
        permguid,
        sy,
        tzlan,
        tz_set,
        ys,
        lis_locknext, lis_lockplay, lis_lockstop, lis_picdown, lis_lockclose,//听新闻通知栏
    }

    /**
     * Compares from the constant's side, so a null type gives false rather than throwing.
     */
    public static boolean isAdvert(String type) {
        return ArticleType.ADVERT.getAbbreviation().equals(type);
    }

    /**
     * Any exception from the cleaner is printed and swallowed, so callers never see a failure
     * here.
     */
    public static void flushStatistics(Context context) {
        try {
            BackgroundCleaner.getInstance(context).clean();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** A start of the app's screens: the "in" statistic of its source, when a start is due. */
    public static void recordAppStart() {
        RunStatisticHelper helper = RunStatisticHelper.getInstance();
        helper.runInStatistic(helper.getSource(), helper.getUri());
    }

    /**
     * Rate-limits start records: returns true at most once per 30 seconds and stores the new time
     * in default preferences when it does.
     */
    public static boolean shouldSendStartStatistic(Context context) {
        long lastStartTime = PreferenceManager.getDefaultSharedPreferences(context).getLong("lastStartTime", 0);
        long currentStartTime = System.currentTimeMillis();
        // With last = 100000 and now = 125000 the gap is 25000 ms, under 30000, so the result is
        // false. If now is earlier than the stored time, as after a clock change, the result is
        // true. When needRunStatistic is false, nothing is stored.
        if (IfengNewsApp.getInstance().needRunStatistic() && (currentStartTime < lastStartTime || currentStartTime - lastStartTime > 30 * 1000)) {
            // The time is stored only on a true result, so refused calls do not push the 30-second
            // window forward.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("lastStartTime", currentStartTime).apply();
            return true;
        }
        return false;
    }


    /**
     * The single path for simple action records: the action's name is the key and info is passed
     * as given, so info must already be in the key=value form the caller wants.
     */
    public static void recordAction(StatisticRecordAction action, String info) {
        BackgroundCleaner.addRecord(action.toString(), info);
    }

    /** The info of a process wake-up record: who woke it, whether the main app is installed, whether it was alive. */
    public static String buildWakeParams(String from, boolean installed, boolean alive) {
        // A null source becomes an empty value. For example, ("push", true, false) gives
        // "src=push$inst=1$alive=0".
        return "src=" + (from == null ? "" : from) + "$inst=" + (installed ? 1 : 0) + "$alive=" + (alive ? 1 : 0);
    }

    /** Records the font scale picked on the video controls. */
    public static void reportFontSize(float fontScale) {
        recordAction(StatisticRecordAction.font_set, String.valueOf(fontScale));
    }

    /**
     * Only home and back produce a record; a null status falls through both checks and sends
     * nothing.
     */
    public static void sendEndStatus(EndStatus status) {
        if (status == EndStatus.home) {
            StatisticUtil.sendEndStatistic(EndStatus.home.toString());
        } else if (status == EndStatus.back) {
            StatisticUtil.sendEndStatistic(EndStatus.back.toString());
        }
    }

    /**
     * Session length = time since the stored "entryTime" plus the carried-over "DURATION_TIME",
     * reported in whole seconds as odur, followed by the sid and status when they are not empty.
     */
    public static void sendEndStatistic(String status) {
        long finishTime = System.currentTimeMillis();
        long duration = PreferenceManager.getDefaultSharedPreferences(IfengNewsApp.getInstance()).getLong("DURATION_TIME", 0);
        long startTime = PreferenceManager.getDefaultSharedPreferences(IfengNewsApp.getInstance()).getLong("entryTime", 0);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(IfengNewsApp.getInstance()).edit();
        // The carried-over duration is zeroed before the record is built, so a second call does
        // not add the same carried time again.
        editor.putLong("DURATION_TIME", 0);
        editor.apply();
        // With entryTime 10000, now 70500 and a stored 4000, the result is 64500 ms. Long division
        // then gives 64, so the record starts "odur=64".
        duration = finishTime - startTime + duration;
        duration = duration / 1000L;
        StringBuilder values = new StringBuilder();
        values.append("odur=");
        values.append(duration);
        // The sid is the stored "uid" account value; when it is empty, the "$sid=" pair is left
        // out entirely.
        String sid = UserAccountPrefs.getInstance().getString("uid");
        if (!TextUtils.isEmpty(sid)) {
            values.append("$sid=");
            values.append(sid);
        }
        if (!TextUtils.isEmpty(status)) {
            values.append("$status=");
            values.append(status);
        }
        StatisticUtil.recordAction(StatisticRecordAction.end, values.toString());
        // The duration timer is released after the record is queued, whether or not a delayed end
        // follows.
        DurationTimer.getInstance().release();

        // 延时关闭功能
        if (StatisticUtil.isDelayedEndEnabled() && StatisticUtil.getDelayedEndMillis() > 0) {
            // The delayed send is used only when the setting is on and the delay is positive. The
            // deadline (finish time plus the delay) is stored so that other code can see a delayed
            // end is pending.
            AppSettings.putLong(IfengNewsApp.getInstance(), "delayed_end_statistic_time", finishTime + StatisticUtil.getDelayedEndMillis());
            // The same delayedEndRunnable instance is posted here and removed in cancelDelayedEnd;
            // removeCallbacks matches by identity, so a new Runnable would not be found.
            IfengNewsApp.getInstance().getMainHandler().postDelayed(StatisticUtil.delayedEndRunnable, StatisticUtil.getDelayedEndMillis());
        }
        // The app-wide flag is raised on every call, including when a delayed end has also been
        // scheduled.
        IfengNewsApp.isEndStatisticSent = true;
    }

    /**
     * A single shared instance, so that the post and the remove refer to the same object.
     */
    private static final Runnable delayedEndRunnable = StatisticUtil::sendEndStatisticNow;

    /**
     * Starts as the channel page type and keeps its last non-empty value, because
     * setCurrentPageType ignores empty input.
     */
    public static String currentPageType = StatisticUtil.StatisticPageType.ch.toString();

    /**
     * Reports the configured delay itself as the duration, for example odur=90 with the default,
     * and then clears the stored deadline.
     */
    public static void sendEndStatisticNow() {
        StatisticUtil.recordAction(StatisticUtil.StatisticRecordAction.end, "odur=" + getDelayedEndMillis() / 1000);
        AppSettings.putLong(IfengNewsApp.getInstance(), "delayed_end_statistic_time", 0L);
    }

    /**
     * Off unless the setting says otherwise.
     */
    public static boolean isDelayedEndEnabled() {
        return AppSettings.getBoolean3(IfengNewsApp.getInstance(), AppSettings.delayEndOpenKey, false);
    }

    /**
     * The setting holds seconds with a default of 90, which this method returns as 90000 ms.
     */
    private static int getDelayedEndMillis() {
        return AppSettings.getInt3(IfengNewsApp.getInstance(), AppSettings.delayEndTimeKey, 90) * 1000;
    }

    /**
     * Withdraws a pending delayed end and clears its stored deadline; calling it when nothing is
     * pending only rewrites the stored value to 0.
     */
    public static void cancelDelayedEnd() {
        IfengNewsApp.getInstance().getMainHandler().removeCallbacks(delayedEndRunnable);
        AppSettings.putLong(IfengNewsApp.getInstance(), "delayed_end_statistic_time", 0L);
    }

    /**
     * Sends a channel page record for the channel switched to, with the previous channel as ref. A
     * channel with an empty id produces nothing.
     */
    public static void recordPageStatistic(@Nullable Channel backPageChannel, @NonNull Channel chageChannel, String rnum) {
        if (TextUtils.isEmpty(chageChannel.getId())) {
            return;
        }
        String id = chageChannel.getId();
        String ref = backPageChannel != null ? backPageChannel.getId() : "";
        StatisticPageType pageType = StatisticUtil.StatisticPageType.ch;
        // Search-type channels are reported by their name rather than by their id. For example,
        // the name "a b" becomes "srhkey_a+b", because URLEncoder turns spaces into "+". If
        // encoding throws, the plain id is kept.
        if ("search".equals(chageChannel.getType()) && !TextUtils.isEmpty(chageChannel.getName())) {
            try {
                id = "srhkey_" + URLEncoder.encode(chageChannel.getName(), "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The previous channel gets the same name-based id when it is a search channel; with no
        // previous channel, ref stays empty.
        if (backPageChannel != null && "search".equals(backPageChannel.getType()) && !TextUtils.isEmpty(backPageChannel.getName())) {
            try {
                ref = "srhkey_" + URLEncoder.encode(backPageChannel.getName(), "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        PageStatisticBean pageStatisticBean = new PageStatisticBean();
        pageStatisticBean.setId(id);
        pageStatisticBean.setRef(ref);
        pageStatisticBean.setTag("");
        pageStatisticBean.setType(pageType.toString());
        pageStatisticBean.setSw("");
        pageStatisticBean.setRnum(rnum);
        // Tag and sw are always sent empty, and rnum is passed through untouched.
        PageStatistic.newPageStatistic().addPageStatisticBean(pageStatisticBean).start();
    }

    /**
     * Reports time spent on a channel, or on an article when channel is null. Durations under 3
     * seconds are dropped.
     */
    public static void recordChannelDuration(Channel channel, String id, long duration, String recomToken, String simId) {
        // Long division to tenths, then a float: 2749 ms gives 27, which becomes 2.7 and is
        // dropped; 3050 ms gives 30, which becomes 3.0 and is sent. Partial tenths are always
        // truncated.
        float sec = duration / 100L / 10f;
        if (sec < 3) {
            return;
        }
        // Without a channel, an article record needs a non-empty id, or nothing is sent.
        if (null == channel) {
            if (TextUtils.isEmpty(id)) {
                return;
            }
            DurationStatistic.newPageStatistic().addTypeStr("article").addID(id).addSec("" + sec)
                    .addRecomToken(recomToken).addSimId(simId).start();
        } else {
            DurationStatistic.Builder builder = new DurationStatistic.Builder();
            String channelId;
            // Type choice: the channel whose id equals ChannelId.sp is reported as video, search
            // channels as chrcmd, and every other channel as ch.
            if (ChannelId.sp.toString().equals(channel.getId())) {
                channelId = channel.getId();
                builder.addTypeStr("video");
            } else if ("search".equals(channel.getType())) {
                channelId = channel.getName();
                builder.addTypeStr("chrcmd");
            } else {
                channelId = channel.getId();
                builder.addTypeStr("ch");
            }
            // For search channels the id is rebuilt from the name as "srhkey_" plus the
            // URL-encoded name. An empty name skips this step, and an encoding failure leaves the
            // step half done.
            if ("search".equals(channel.getType()) && !TextUtils.isEmpty(channelId)) {
                try {
                    channelId = channel.getName();
                    channelId = URLEncoder.encode(channelId, "UTF-8");
                    channelId = "srhkey_" + channelId;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // This path builds and runs the statistic directly, whereas the article branch above
            // goes through newPageStatistic().start().
            builder.addID(channelId).addSec("" + sec).addRecomToken(recomToken).addSimId(simId).builder().runStatistics();
        }
    }

    /**
     * Unlike recordChannelDuration, there is no 3-second floor here: any duration is sent once
     * type and id are both non-empty.
     */
    public static void recordDuration(String type, String id, long duration, String recomToken, String simId) {
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(id)) {
            return;
        }
        // The same truncation to tenths applies, so 1999 ms is reported as 1.9.
        float sec = duration / 100L / 10f;
        DurationStatistic.newPageStatistic().addTypeStr(type).addID(id).addSec("" + sec)
                .addRecomToken(recomToken).addSimId(simId).start();
    }

    /**
     * Only the wall-clock time is stored; nothing here reads it back except getStartTime.
     */
    public static void markStartTime() {
        startTimeMillis = System.currentTimeMillis();
    }

    public static long getStartTime() {
        return startTimeMillis;
    }

    public static long getPendingDuration() {
        return pendingDuration;
    }

    public static void setPendingDuration(long duration) {
        StatisticUtil.pendingDuration = duration;
    }

    /**
     * Read by recordChannelClick as the id of the record, with the channel as ref.
     */
    public static void setPendingChannelId(String channelId) {
        StatisticUtil.pendingChannelId = channelId;
    }

    /**
     * The flag is cleared by the next recordChannelClick that finds a pending id and a channel.
     */
    public static void enableChannelReport() {
        StatisticUtil.awaitingChannelReport = true;
    }

    /**
     * Sends at most one btomnews record per raised flag. It needs the flag, a non-empty pending id
     * and a channel, and the channel becomes the ref.
     */
    public static void recordChannelClick(Channel channel) {
        if (awaitingChannelReport && !TextUtils.isEmpty(pendingChannelId) && channel != null) {
            String channelId;
            StringBuilder stringBuilder = new StringBuilder();
            if ("search".equals(channel.getType())) {
                channelId = channel.getName();
                stringBuilder.append("type=").append(ActionChty.chrcmd.toString());
            } else {
                channelId = channel.getId();
                stringBuilder.append("type=").append(StatisticUtil.StatisticPageType.ch.toString());
            }
            if (!TextUtils.isEmpty(channelId)) {
                // The zmt channel prefixes the id with "sub_" unless it already has it. For
                // example, a pending "123" on channel zmt gives "type=ch$id=sub_123$ref=zmt", and
                // a pending "sub_123" stays unchanged.
                if ("zmt".equals(channelId) && !pendingChannelId.startsWith("sub_")) {
                    stringBuilder.append("$id=").append("sub_").append(pendingChannelId).append("$ref=").append(channelId);
                } else {
                    stringBuilder.append("$id=").append(pendingChannelId).append("$ref=").append(channelId);
                }
                StatisticUtil.recordAction(StatisticRecordAction.btomnews, stringBuilder.toString());
            }
            // The flag is lowered even when the channel's id or name was empty and nothing was
            // sent; the pending id itself is kept.
            awaitingChannelReport = false;
        }
    }

    /**
     * Sends one usestatus record per calendar day, holding the day or night mode and the font
     * scale as URL-encoded JSON.
     */
    public static void sendFontModeInfo() {
        long lastMillis = AppSettings.getLong3(IfengNewsApp.getInstance(), "last_send_modefont_info_millis", -1L);
        // -1 marks "never sent"; otherwise DateUtil.isToday decides whether today's record already
        // went out.
        boolean sendOk = lastMillis == -1L || !DateUtil.isToday(lastMillis);
        if (sendOk) {
            try {
                JSONObject headerInfo = new JSONObject();
                headerInfo.put("mode", ThemeUtil.isNightMode() ? "night" : "day");
                // The JSON put may throw; the catch below then skips both the record and the
                // timestamp, so the next call tries again.
                headerInfo.put("font", FontSizeUtil.getFlutterFontScale(IfengNewsApp.getInstance()));

                StringBuilder params = new StringBuilder();
                params.append("tools=");
                params.append(StatisticUtil.urlEncode(headerInfo.toString()));
                BackgroundCleaner.addRecord("usestatus", params.toString());
                // The timestamp is saved only after the record was queued, so a failed attempt
                // does not use up the day.
                AppSettings.putLong(IfengNewsApp.getInstance(), "last_send_modefont_info_millis", System.currentTimeMillis());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Picks the id of the last visible, non-header list item of the given class and stores it as
     * the pending channel id for recordChannelClick. A null class does nothing.
     */
    public static void recordLastVisibleItem(Class clazz, View view) {
        if (null == clazz) return;
        // The flag is raised before any id is found, so if no id turns up, a pending id from an
        // earlier call can still be reported by the next recordChannelClick.
        enableChannelReport();
        if (view instanceof ChannelList) {
            String id = "";
            ChannelList list = (ChannelList) view;
            int lastPos = list.getLastVisiblePosition();
            int headerCount = list.getHeaderViewsCount();

            // Requires a last visible position above 0 that is not inside the header rows;
            // otherwise id stays empty and nothing is stored.
            if (lastPos > 0 && headerCount <= lastPos) {
                // 从最后一个可见项向前查找第一个有效id
                for (int idx = lastPos; idx >= headerCount; idx--) {
                    // Walks backwards from the last visible position to the first non-header row.
                    // A lookup that throws, or a null item, just moves on to the row above.
                    Object object = null;
                    try {
                        object = list.getItemAtPosition(idx);
                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                    }
                    if (null == object) {
                        continue;
                    }

                    // For ChannelItemBean rows, ads and rows with an empty static id are skipped;
                    // the first other row ends the search.
                    if (clazz.equals(ChannelItemBean.class)) {
                        ChannelItemBean item = (ChannelItemBean) object;
                        id = item.getStaticId();
                        if (TextUtils.isEmpty(id) || item.isAd()) {
                            continue;
                        }
                        break;
                    } else if (clazz.equals(SlideItem.class)) {
                        // For SlideItem rows the document id is used, and rows with an empty id
                        // are skipped.
                        SlideItem slideItem = (SlideItem) object;
                        id = slideItem.getDocumentId();
                        if (TextUtils.isEmpty(id)) {
                            continue;
                        }
                        break;
                    } else {
                        // Any other class ends the method without storing anything, even though
                        // the flag was already raised.
                        return;
                    }
                }
            }
            // When every row was skipped, the earlier pending id is left in place.
            if (TextUtils.isEmpty(id)) {
                return;
            }
            setPendingChannelId(id);
        }
    }

    /**
     * UTF-8 URL encoding: null input gives "" through the caught NullPointerException, and an
     * unsupported charset logs and returns the input unchanged.
     */
    public static String urlEncode(String str) {
        try {
            return URLEncoder.encode(str, "utf-8");
        } catch (UnsupportedEncodingException e) {
            Logger.errorWithThrowable("Sdebug", "Exception occurs while encoding", e);
        } catch (NullPointerException npe) {
            return "";
        }
        return str;
    }

    /**
     * Milliseconds to seconds as a decimal string: 1500 gives "1.5", and 0 or a negative value
     * gives "0.0".
     */
    public static String formatSeconds(long duration) {
        float seconds;
        if (duration > 0) {
            seconds = duration / 1000.0f;
        } else {
            seconds = 0.0f;
        }
        return String.valueOf(seconds);
    }

    public static void sendShumengId(@NonNull String id) {
        BackgroundCleaner.addRecord("shumeng", "id=" + id);
    }

    @WorkerThread
    public static void sendAppListInfo(String str) {
        Logger.verbose("AppListSender", str);
        BackendStatistic.sendAppList(StatisticUtil.urlEncode(str));
    }

    /**
     * Compares the channel list before and after an edit: channels only in the new list are
     * reported as chsmg, and channels only in the old list as chsunmg.
     */
    public static void recordChannelChanges(List<Channel> originChannels, List<Channel> changedChannels) {
        List<Channel> toAddList = new ArrayList<>(changedChannels);
        // removeAll relies on Channel's equals and drops every matching occurrence, so duplicates
        // present in both lists vanish from the result.
        toAddList.removeAll(originChannels);
        sendChannelBatch(toAddList, StatisticRecordAction.chsmg);

        List<Channel> toRemoveList = new ArrayList<>(originChannels);
        toRemoveList.removeAll(changedChannels);
        sendChannelBatch(toRemoveList, StatisticRecordAction.chsunmg);
    }

    /**
     * Splits the list into groups of up to 10 channels and sends one action per group, with the
     * channel ids joined by ":".
     */
    private static void sendChannelBatch(List<Channel> list, StatisticRecordAction action) {
        if (list.size() > 0) {
            int batchSize = 10;
            // Ceiling division: 23 channels give (23 + 9) / 10 = 3 groups. The last group holds
            // min(10, 23 - 20) = 3 channels.
            int batchCount = (list.size() + batchSize - 1) / batchSize;
            for (int i = 0; i < batchCount; i++) {
                StringBuilder chs = new StringBuilder();
                int chSize = list.size();
                // Null channels and channels with empty ids are skipped without taking a
                // separator, so the ":" joins only the ids actually written.
                for (int j = 0, count = Math.min(batchSize, chSize - i * batchSize); j < count; j++) {
                    Channel channel = list.get(i * batchSize + j);
                    if (channel != null && !TextUtils.isEmpty(channel.getId())) {
                        if (chs.length() > 0) {
                            chs.append(":");
                        }
                        // Only added channels carry an origin prefix: "more_" for isFrom 0 and
                        // "rec_" for isFrom 1. Any other isFrom value gets none, and removals
                        // never do.
                        if (StatisticRecordAction.chsmg.equals(action)) {
                            if (channel.getIsFrom() == 0) {
                                chs.append("more_");
                            } else if (channel.getIsFrom() == 1) {
                                chs.append("rec_");
                            }
                        }
                        chs.append(channel.getId());
                    }
                }
                sendChannelAction(action, chs.toString());
            }
        }
    }

    /**
     * Every channel change record uses the cmg page type as its id, with the action as type and
     * the joined ids as chs.
     */
    private static void sendChannelAction(StatisticRecordAction action, String chsString) {
        new ActionStatistic.Builder()
                .addId(StatisticPageType.cmg.toString())
                .addType(action)
                .addChs(chsString)
                .builder()
                .runStatistics();
    }

    /**
     * Keeps, per channelKey, only the deepest position reached: a record is built and stored for
     * later sending only when position exceeds the stored count.
     */
    public static void recordUpScreen(Channel channel, String channelKey, int position) {
        String search = "";
        String channelId = channelKey;
        // Search channels report "srhkey_" plus the encoded name and the t31 tag; other channels
        // report channelKey with an empty tag.
        if (channel != null && "search".equals(channel.getType())) {
            String channelName = channel.getName();
            if (!TextUtils.isEmpty(channelName)) {
                try {
                    channelName = URLEncoder.encode(channelName, "UTF-8");
                    channelId = "srhkey_" + channelName;
                    search = TagId.t31.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            String upscreen = BackgroundCleaner.upScreenCounts.get(channelKey);
            // Missing, empty or "null" text counts as no count yet. For example, a stored "3" with
            // position 5 rebuilds the record, while position 2 leaves everything unchanged.
            // Non-numeric text throws and is caught below.
            if ("null".equals(upscreen) || TextUtils.isEmpty(upscreen) || Integer.parseInt(Objects.requireNonNull(upscreen)) < position) {
                upscreen = new ActionStatistic.Builder()
                        .addType(StatisticRecordAction.upscreen)
                        .addId(channelId)
                        .addTag(search)
                        .addPsnum(String.valueOf(position))
                        .builder()
                        .getActionStatistic();
                // The count is stored under channelKey, not under the reported id, so search
                // channels are still tracked by their key.
                BackgroundCleaner.upScreenCounts.put(channelKey, String.valueOf(position));
                if (!TextUtils.isEmpty(upscreen)) {
                    BackgroundCleaner.upScreenActions.put(channelKey, upscreen);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty docId sends nothing; the other values are appended as given, so a null becomes the
     * text "null".
     */
    public static void recordReadRate(String docId, String sId, String rToken, double rate) {
        if (TextUtils.isEmpty(docId)) {
            return;
        }
        // The "#.00" pattern always keeps two decimals and drops a leading zero: 0.5 gives ".50",
        // and 1.234 gives "1.23".
        BackgroundCleaner.addRecord("readrate", "rate=" + new DecimalFormat("#.00").format(rate) + "$id=" + docId + "$simid=" + sId + "$rToken=" + rToken);
    }

    /** The page id of the live channel at a position of the live list (the default channels' order). */
    public static String getLivePageId(int position) {
        SpecialPageId[] ids = {SpecialPageId.video_info, SpecialPageId.video_hongkong, SpecialPageId.video_chinese};
        // The position wraps over three ids: 4 % 3 = 1 gives video_hongkong. A negative position
        // gives a negative remainder and an out-of-range index, so it must be 0 or more.
        return ids[position % ids.length].toString();
    }

    /** A page started with this intent closes: the screen it returns to knows it comes back from a page. */
    public static void onPageExit(Intent intent) {
        isBackFromPage = true;
    }

    /**
     * Raises source flags from the intent: its action selects user-center or hot, and its
     * "start_context" extra, compared with activity simple names, selects main tab or read
     * history.
     */
    public static void recordIntentSource(Intent intent) {
        String source = intent.getStringExtra("start_context");
        if ("action.com.ifeng.news2.from_user_center".equals(intent.getAction())) {
            fromUserCenter = true;
        } else if ("ifeng.news.action.ifenghot".equals(intent.getAction())) {
            fromHotAction = true;
        }
        // The action checks above still apply when the start_context extra is missing.
        if (TextUtils.isEmpty(source)) {
            return;
        }
        if (source.equals(IfengTabMainActivity.class.getSimpleName())) {
            fromMainTab = true;
        } else if (source.equals(ReadHistoryAndPushHistoryActivity.class.getSimpleName())) {
            fromReadHistory = true;
        }
    }

    /**
     * For search-type results (isTypePh), the whole "srhkey_" + columnId string is URL-encoded and
     * tagged t31; otherwise the column id is sent as is.
     */
    public static void recordSearchAction(StatisticRecordAction action, String columnId, boolean isTypePh, String pty) {
        ActionStatistic.Builder builder = new ActionStatistic.Builder().addType(action).addPty(pty);
        String id;
        if (isTypePh) {
            id = columnId;
            id = "srhkey_" + id;
            try {
                // Underscores are not changed by URLEncoder, so the prefix survives: "a b" becomes
                // "srhkey_a+b". If encoding fails, the unencoded prefixed id is used.
                id = URLEncoder.encode(id, "UTF-8");
            } catch (UnsupportedEncodingException ignore) {
                //ignore
            }
            builder.addTag(StatisticUtil.TagId.t31.toString());
        } else {
            id = columnId;
        }
        builder.addId(id);
        builder.builder().runStatistics();
    }


    /**
     * Returns its argument unchanged.
     */
    public static String identityString(String documentId) {
        return documentId;
    }

    /**
     * 不喜欢时，直接统计动作
     */
    public static void recordDislike(@NonNull ChannelItemBean channelItemBean, String why) {
        boolean isAd = channelItemBean.isAd();
        String docId = channelItemBean.getStaticId();
        String recomToken = channelItemBean.getRecomToken();
        String simId = channelItemBean.getSimId();
        StatisticRecordAction action = StatisticUtil.StatisticRecordAction.negative;
        // Ads are reported as addislike under their ad id instead of their static id.
        if (isAd) {
            action = StatisticRecordAction.addislike;
            docId = channelItemBean.getAdId();
        }
        // The reason is URL-encoded once for the action record and again separately for the report
        // URL below.
        ActionStatistic.newActionStatistic().addType(action).addId(docId).addRecomToken(recomToken).addSimId(simId).addReason(StatisticUtil.urlEncode(why)).start();

        // The report query uses "&" between pairs, unlike the "$" of the records, because it
        // becomes a real URL query string.
        StringBuilder sb = new StringBuilder("aid=").append(docId);
        sb.append("&title=").append(StatisticUtil.urlEncode(channelItemBean.getTitle()));
        sb.append("&uid=").append(AppConfig.userId);
        sb.append("&reason=").append(StatisticUtil.urlEncode(why));
        if (isAd) {
            sb.append("&adid=").append(channelItemBean.getAdId());
        }
        String url = AppConfig.dislikeReportUrl + "?" + sb.toString();
        // The assembled URL goes through UrlBuilder.buildUrl before it is loaded.
        url = UrlBuilder.buildUrl(url);
        UserMessageManager.getInstance().loadDislikeReasons(url);
    }

    /**
     * Empty input is ignored, so the last non-empty type stays in place.
     */
    public static void setCurrentPageType(String pageType) {
        if (TextUtils.isEmpty(pageType)) {
            return;
        }
        currentPageType = pageType;
    }

    /**
     * Returns "" instead of null.
     */
    public static String getCurrentPageType() {
        if (TextUtils.isEmpty(currentPageType)) {
            return "";
        }
        return currentPageType;
    }

    /**
     * Builds "pinfo=name" or "pinfo=name:subName". For example, ("a", "b") gives "pinfo=a:b"; an
     * empty name sends nothing.
     */
    public static void recordDwInfo(String name, String subName) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        StringBuilder content = new StringBuilder("pinfo=").append(name);
        if (!TextUtils.isEmpty(subName)) {
            content.append(":").append(subName);
        }
        BackgroundCleaner.addRecord("dwinfo", content.toString());
    }

    /**
     * Same record key as recordDwInfo but a different layout: "id=...$type=...", where the type is
     * appended even when empty.
     */
    public static void recordDwInfoType(String id, String type) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        StringBuilder content = new StringBuilder("id=").append(id).append("$type=").append(type);
        BackgroundCleaner.addRecord("dwinfo", content.toString());
    }

    /**
     * The id is encoded through StringUtil before it is written; the type is added only when it is
     * not empty.
     */
    public static void recordDwSpot(String id, String type) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        StringBuilder content = new StringBuilder("id=").append(StringUtil.encodeGetParamsByUTF_8(id));
        if (!TextUtils.isEmpty(type)) {
            content.append("$type=").append(type);
        }
        BackgroundCleaner.addRecord("dwspot", content.toString());
    }

    /**
     * Unlike recordDwSpot, the id here is written without encoding.
     */
    public static void recordDwAct(String id, String type) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        StringBuilder content = new StringBuilder("id=").append(id);
        if (!TextUtils.isEmpty(type)) {
            content.append("$type=").append(type);
        }
        BackgroundCleaner.addRecord("dwact", content.toString());
    }

    /**
     * Sends the machine info and either asks for a new unikey, when none is stored, or has the
     * stored one checked.
     */
    public static void checkAppUnikey2(Context context) {
        String machineInfo = UrlBuilder.buildMachineInfo(context);
        CheckUnikeySource.Builder unikeyBuilder = new CheckUnikeySource.Builder();
        unikeyBuilder.addMachineInfo(machineInfo);
        String unikey = AppSettings.getString3(IfengNewsApp.getInstance(), "app_unikey", "");
        if (TextUtils.isEmpty(unikey)) {
            unikeyBuilder.build().getAppUnikey();
        } else {
            //本地已保存unikey，校验unikey
            unikeyBuilder.addUnikey(unikey);
            unikeyBuilder.build().checkAppUnikey();
        }
    }

    /**
     * A positive speed is written into the action name: 1.5 gives "speed_1.5x" and 2 gives
     * "speed_2.0x". Zero or a negative speed sends plain "speed".
     */
    public static void recordPlaybackSpeed(float speed) {
        String value = StatisticRecordAction.speed.toString();
        if (speed > 0) {
            value = StatisticRecordAction.speed.toString() + "_" + speed + "x";
        }
        ActionStatistic.newActionStatistic().addType(value).builder().runStatistics();
    }

    /** The statistic id of a subscribed column's article. */
    public static String getSubscribeDocId(String id) {
        return "sub_" + id;
    }

    /** A link's tag that names a statistic tag (TagId) travels on to the page it opens. */
    public static boolean isWonderfulTag(String tag) {
        return getTagFor(tag) != null;
    }

    /**
     * Exact, case-sensitive match on constant names; an unknown or null tag returns null.
     */
    public static String getTagFor(String tag) {
        for (TagId id : TagId.values()) {
            if (id.name().equals(tag)) {
                return id.toString();
            }
        }
        return null;
    }

    /**
     * Joins the page type and the channel id: "42" gives "followlist_42".
     */
    public static String getFollowListPageId(String channelId) {
        return StatisticUtil.StatisticPageType.followlist.toString() + "_" + channelId;
    }
}
