/*
 * Describes one entry in a function area or slide list. It holds an action id that can be matched
 * against the MINE_ constants, display text, an icon (either an IconBean or an int drawable id), a
 * link Extension and a red-dot count. It is a plain Serializable holder. Only getSlide_image adds
 * logic, returning an empty string for a missing image. The isLast and isLocal flags are only set
 * from outside and never derived here.
 */
package com.tortemex.news2.usercenter.bean;

import com.tortemex.news2.channel.entity.Extension;

import java.io.Serializable;

/***
 *     我的页面广告数据
 */
public class AdDataBean implements Serializable {

    /**
     * Each constant is a possible action_id value. None of them is read inside this class, so
     * matching an entry's action_id to one of them happens wherever the entry is used.
     */
    public static final String MINE_FUN_FEEDBACK = "feedback";//意见反馈
    public static final String MINE_FUN_NIGHT_MODE = "night_mode";//夜间模式
    public static final String MINE_FUN_SETTING = "setting";//设置
    public static final String MINE_FUN_COLLECT = "collect";
    public static final String MINE_FUN_HISTORY = "history";
    public static final String MINE_FUN_FOLLOW = "follow";//关注
    public static final String MINE_FUN_COMMENT_MANAGER = "comment_manager";//评论管理
    public static final String MINE_FUN_APK_DOWNLOAD_MANAGER = "apk_download_manager";//安装包下载管理
    public static final String MINE_FUN_CACHE = "cache";//缓存
    public static final String MINE_FUN_MESSAGE = "message";//消息中心
    public static final String MINE_VIP_CODE_EXCHANGE = "vip_code_exchange";//VIP兑换码

    /**
     * A fixed serialVersionUID keeps serialized entries readable after compatible field additions.
     * Changing it makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = -2282601738906745954L;
    /* action_id : feedback
     * 我的功能区
     * history历史
     * follow关注
     * comment_manager评论管理
     * apk_download_manager安装包下载管理
     * cache缓存
     * message消息中心
     *
     * 金刚区
     * collect收藏
     * feedback意见反馈
     * night_mode夜间模式
     * setting设置
     * vip_code_exchange VIP兑换码
     * */
    private String action_id;
    /**
     * name : 意见反馈
     * title : headline	string	如果提示信息为空，则不显示此标题标签
     * notice : string	如果提示信息为空，则不显示数字标签
     */

    private IconBean icon_img;
    private String name;
    private String title;
    private String notice;
    private Extension link;
    //是否最后一个数据
    private boolean isLast = false;
    //是否本地数据
    private boolean isLocal;
    //数据预留

    private String slide_image;

    /**
     * red_dot defaults to 0 when never set, and the class places no range on it.
     */
    private int red_dot;

    /**
     * icon_drawable defaults to 0 when never set, so an unset icon and a literal 0 look the same
     * through the getter.
     */
    private int icon_drawable;

    public String getAction_id() {
        return action_id;
    }

    public void setAction_id(String action_id) {
        this.action_id = action_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public IconBean getIcon_img() {
        return icon_img;
    }

    public void setIcon_img(IconBean icon_img) {
        this.icon_img = icon_img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public int getRed_dot() {
        return red_dot;
    }

    public void setRed_dot(int red_dot) {
        this.red_dot = red_dot;
    }

    public int getIcon_drawable() {
        return icon_drawable;
    }

    public void setIcon_drawable(int icon_drawable) {
        this.icon_drawable = icon_drawable;
    }

    public boolean isLast() {
        return isLast;
    }

    /**
     * isLast starts false at construction, so only entries explicitly passed true here report
     * themselves as last.
     */
    public void setLast(boolean last) {
        isLast = last;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }

    public String getSlide_image() {
        // A null slide_image comes back as an empty string, so callers can test length instead of
        // null. An explicitly set empty string reads the same way, so the two cases cannot be told
        // apart.
        if (slide_image == null) {
            return "";
        }
        return slide_image;
    }

    public void setSlide_image(String slide_image) {
        this.slide_image = slide_image;
    }

    public Extension getLink() {
        return link;
    }

    public void setLink(Extension link) {
        this.link = link;
    }
}
