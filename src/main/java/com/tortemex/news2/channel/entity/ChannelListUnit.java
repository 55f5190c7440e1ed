/*
 * Holds one column or channel page of list data plus its paging, ad, display and subscription
 * settings. It serves this as a PageEntity whose getData is the item list and whose getPageSum is
 * the int totalPage. Most accessors return fields as stored. The aggregate getters read the
 * optional AggregateConfig chConfig and return defaults such as "", "0" or the noid statistic name
 * when it is null. Those defaults apply only when chConfig itself is absent: a present config with
 * a null field returns null. getLink and getTitleIcon combine chConfig values with the unit's own
 * fields, each with its own precedence.
 */
package com.tortemex.news2.channel.entity;

import android.text.TextUtils;

import com.tortemex.news2.bean.LowerRightAdDataBean;
import com.tortemex.news2.util.StatisticUtil;
import com.jaltavia.form.PageEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChannelListUnit implements PageEntity, Serializable {


    private static final long serialVersionUID = -8399701415360593005L;
    /**
     * String page count read by AudioChannelBean.getPageSum; it is separate from the int totalPage
     * that this class's getPageSum returns, and nothing here keeps the two in step.
     */
    private String total_page;
    private String total_count;
    private String current_page;
    private String staticId; //栏目下增加字段
    private String listTypeStyle;
    //发现页底部视频广告
    private LowerRightAdDataBean lowerRightAdData;//广告数据
    /**
     * Tip is an inner, non-static class, so each instance keeps a reference to its enclosing unit,
     * and serializing a tip also serializes that unit.
     */
    private Tip tip;
    /**
     * 栏目或频道的ID
     */
    private String id;
    /**
     * 栏目新增type节点，表示栏目数据列表的样式，例如1、2、3等等。
     */
    private String type;
    /**
     * 栏目的名称
     */
    private String title;

    /**
     * 栏目名称ICON
     */
    private String titleIcon;
    /**
     * 栏目名称ICON夜间模式
     */
    private String titleNightIcon;

    /**
     * 栏目或频道的总页数
     */
    private int totalPage;
    /**
     * 栏目或频道页中的数据列表
     */
    private ArrayList<ChannelItemBean> item = new ArrayList<>();
    /**
     * 是否执行成功
     */
    private boolean success;
    /**
     * 频道或栏目名称
     */
    private String channelName;
    /**
     * 底部视频暂停动画
     */
    private ChannelItemBean iconDownParticle;

    /**
     * 列表信息
     */
    private ChannelItemBean loadingInfo;

    /**
     * 频道列表底部广告
     */
    private ChannelItemBean downAdData;
    /**
     * 焦点导航底部广告
     */
    private ChannelItemBean floatAdData;

    /**
     * 为"1"时隐藏焦点导航
     */
    private String downHideFocusNav;

    /**
     * 底部广告关闭后在列表的滑动次数隐藏
     */
    private String downHideNews;

    /**
     * 自动跳转的频道id
     */
    private String skipChannelId;

    private ChannelItemBean promptMsg;
    private String listId;


    /**
     * 是否需要用曝光接口替换老接口
     * 0 不需要 1 需要
     */
    private int syRetainOldNew;
    // 订阅部分字段
    public static class AggregateConfig implements Serializable{

        public static final long serialVersionUID = 2495170961820969471L;

        // 栏目描述
        public String desc;
        // 栏目小图
        public String thumbnail;
        // 栏目分享大图
        public String shareThumbnail;
        // 栏目分享标题
        public String shareTitle;
        // 栏目分享内容
        public String intro;
        // 栏目APP内H5分享页面链接
        public String weburl;
        // 夜间logo图片
        public String logo;
        // 短视频模块logo
        public String shortVideoLogo;
        // 短视频播放模式 默认内播
        public String shortVideoPlayMode;
        // 栏目轮播图片
        String bannerImg;
        // 栏目轮播图右上角icon
        public String icon;
        // 栏目下载图
        public String backgroundImg;
        // 栏目chid
        public String chid;
        public String chname;
        // 栏目followid
        public String followid;
        // 栏目访问量
        String pv;
        // 关注数量
        String hot;
        // 栏目名称ICON
        public String titleIcon;
        // 栏目跳转
        public Extension link;
        //频道禁止自动下载 true表示禁止
        public String forbidDown;
        // 离线栏目标签icon
        public String offline;
        // 列表刷新间隔
        public double autoUpCount;
        /**
         * Private, yet read by getAggregateStaticId, since an enclosing class may access a nested
         * class's private members.
         */
        private String staticId;// 订阅英文栏目名
        public String title;// 栏目名称
    }



    /**
     * Null when no config was set; the aggregate getters then fall back to their defaults.
     */
    private AggregateConfig chConfig;
    /**
     * Used by getLink only when chConfig is null or has no link.
     */
    private Extension link;
    /**
     * One shared empty config that getChConfig returns for every unit lacking a config; all its
     * fields are null or 0, and a change made through it is seen by every such unit.
     */
    private static AggregateConfig NULL_CONFIG = new AggregateConfig();
    public String getTotal_page() {
        return total_page;
    }

    public void setTotal_page(String total_page) {
        this.total_page = total_page;
    }

    public String getTotal_count() {
        return total_count;
    }

    public void setTotal_count(String total_count) {
        this.total_count = total_count;
    }

    public String getCurrent_page() {
        return current_page;
    }

    public void setCurrent_page(String current_page) {
        this.current_page = current_page;
    }

    public String getStaticId() {
        return staticId;
    }

    public void setStaticId(String staticId) {
        this.staticId = staticId;
    }

    public class Tip implements Serializable {
        private String text;
        private String icon;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
    public LowerRightAdDataBean getLowerRightAdData() {
        return lowerRightAdData;
    }

    public void setLowerRightAdData(LowerRightAdDataBean lowerRightAdData) {
        this.lowerRightAdData = lowerRightAdData;
    }
    /**
     * Returns the live list, so changes made by callers alter this unit's data; it starts as an
     * empty list, but setItem may replace it with null.
     */
    public ArrayList<ChannelItemBean> getItem() {
        return item;
    }

    public ChannelItemBean getIconDownParticle() {
        return iconDownParticle;
    }

    public void setIconDownParticle(ChannelItemBean iconDownParticle) {
        this.iconDownParticle = iconDownParticle;
    }

    public void setTip(Tip tip) {
        this.tip = tip;
    }

    public Tip getTip() {
        return tip;
    }

    public void setItem(ArrayList<ChannelItemBean> item) {
        this.item = item;
    }

    /**
     * Null or empty becomes ""; otherwise leading and trailing whitespace is trimmed, so " 2 "
     * gives "2".
     */
    public String getType() {
        return !TextUtils.isEmpty(type) ? type.trim() : "";
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public String getListId() {
        return listId;
    }

    public void setListId(String listId) {
        this.listId = listId;
    }

    /**
     * Returns the int totalPage, not total_page, so a response that fills only the string form
     * yields 0 here.
     */
    @Override
    public int getPageSum() {
        return totalPage;
    }


    /**
     * Same live list as getItem, not a copy.
     */
    @Override
    public List<ChannelItemBean> getData() {
        return item;
    }

    /**
     * @return 筛选出doc和topic2类型的数据
     */
    ArrayList<ChannelItemBean> getWidgetItems() {
        // Builds a new list that keeps the original order; items with a null type are skipped, and
        // item must be non-null because getItem is iterated directly.
        ArrayList<ChannelItemBean> newItems = new ArrayList<ChannelItemBean>();
        ArrayList<ChannelItemBean> items = getItem();


        for (ChannelItemBean channelItemBean : items) {
            String type = channelItemBean.getType();
            if (type !=null && ("doc".equals(type)||"topic2".equals(type))) {
                newItems.add(channelItemBean);
            }

        }

        return newItems;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ChannelItemBean getLoadingInfo() {
        return loadingInfo;
    }

    public void setLoadingInfo(ChannelItemBean loadingInfo) {
        this.loadingInfo = loadingInfo;
    }

    public ChannelItemBean getDownAdData() {
        return downAdData;
    }

    public ChannelItemBean getFloatAdData() {
        return floatAdData;
    }


    /**
     * @return true if downHideFocusNav is "1"
     */
    public boolean hideFocusNav(){
        // Null or any other value gives false.
        return TextUtils.equals(downHideFocusNav, "1");
    }

    public void setDownHideFocusNav(String downHideFocusNav) {
        this.downHideFocusNav = downHideFocusNav;
    }

    /**
     * Missing or empty text gives 0 and "3" gives 3.0f. Unparsable text such as "abc" prints the
     * stack trace and also gives 0, so callers cannot tell zero from a bad value.
     */
    public float getDownHideNews() {
        float downHideNewsFloat = 0.0F;
        try {
            if (!TextUtils.isEmpty(downHideNews)) {
                downHideNewsFloat = Float.parseFloat(downHideNews);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return downHideNewsFloat;
    }

    public void setDownHideNews(String downHideNews) {
        this.downHideNews = downHideNews;
    }

    public String getListTypeStyle() {
        return listTypeStyle;
    }

    public void setListTypeStyle(String listTypeStyle) {
        this.listTypeStyle = listTypeStyle;
    }

    public String getAutoJumpChannelID(){
        return skipChannelId;
    }

    public void setAutoJumpChannelID(String skipChannelId){
        this.skipChannelId = skipChannelId;
    }

    public ChannelItemBean getPromptMsg() {
        return promptMsg;
    }

    /**
     * 是否需要用曝光接口替换老接口
     *
     * 0 不需要 1 需要
     */
    public int getSyRetainOldNew() {
        return syRetainOldNew;
    }
    /**
     * 是否需要用曝光接口替换老接口
     *
     * 0 不需要 1 需要
     */
    public void setSyRetainOldNew(int syRetainOldNew) {
        this.syRetainOldNew = syRetainOldNew;
    }

    /**
     * Returns the config's desc, not its title field.
     */
    public String getAggregateTitle() {
        return chConfig != null?chConfig.desc:"";
    }

    public String getAggregateThumbnail() {
        return chConfig != null?chConfig.thumbnail:"";
    }

    public String getAggregateShareThumbnail() {
        return chConfig != null?chConfig.shareThumbnail:"";
    }

    public AggregateConfig getChConfig() {
        // Never returns null, unlike chConfig; see NULL_CONFIG.
        return chConfig == null?NULL_CONFIG:chConfig;
    }

    public String getAggregateShareUrl() {
        return chConfig != null?chConfig.weburl:"";
    }

    public String getAggregateBannerImg() {
        return chConfig != null?chConfig.bannerImg:"";
    }

    public String getAggregateIcon() {
        return chConfig != null?chConfig.icon:"";
    }

    /**
     * Without a config this returns the noid statistic name rather than "", and
     * getAggregateStaticId uses the same fallback.
     */
    public String getAggregateChannelID() {
        return chConfig != null?chConfig.chid: StatisticUtil.StatisticPageType.noid.toString();
    }

    public String getAggregateFollowId() {
        return chConfig != null?chConfig.followid:"";
    }

    public String getAggregateStaticId() {
        return chConfig != null?chConfig.staticId: StatisticUtil.StatisticPageType.noid.toString();
    }

    /**
     * pv and hot default to "0" only when chConfig is null; a config with no pv returns null.
     */
    public String getPv() {
        return chConfig!=null?chConfig.pv:"0";
    }

    public String getHot() {
        return chConfig!=null?chConfig.hot:"0";
    }

    /**
     * The config's link wins. The unit's own link is returned when there is no config or the
     * config's link is null, and the result may still be null.
     */
    public Extension getLink() {
        if (chConfig != null && chConfig.link != null) {
            return chConfig.link;
        }
        return link;
    }

    /**
     * Returns chConfig.offline when a config exists, otherwise null.
     */
    public String getOffline() {
        return (chConfig != null && chConfig.offline != null)?chConfig.offline:null;
    }

    /**
     * With a config, its titleIcon is returned even when null or empty, and the unit's own
     * titleIcon is ignored; without one, the unit's own icon or "" is returned.
     */
    public String getTitleIcon() {
        if(chConfig != null ){
            return chConfig.titleIcon;
        } else if(!TextUtils.isEmpty(titleIcon)){
            return titleIcon;
        }else {
           return "";
        }
    }

    public void setTitleIcon(String titleIcon) {
        this.titleIcon = titleIcon;
    }

    public String getTitleNightIcon() {
        return titleNightIcon;
    }
    public void setTitleNightIcon(String titleNightIcon) {
        this.titleNightIcon = titleNightIcon;
    }

    /**
     * Returns the config's interval, or 0 when there is no config.
     */
    public double getAutoUpCount() {
        return (chConfig != null && chConfig.autoUpCount != 0)?chConfig.autoUpCount:0;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    private ChannelStyle style;

    public ChannelStyle getStyle() {
        return style;
    }

    public void setStyle(ChannelStyle style) {
        this.style = style;
    }
}
