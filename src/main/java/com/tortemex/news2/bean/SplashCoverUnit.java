/*
 * Describes one splash-screen cover: display duration, images, title and description, share URL,
 * link, ad source, a nested ad action, two H5 zip values, an ad position id and a show-info flag.
 * Most fields pass through unchanged. Three getters convert raw strings: duration from seconds to
 * milliseconds, button from a colour name to a drawable resource id, and showInfo from "1" to a
 * boolean.
 */
package com.tortemex.news2.bean;

import com.tortemex.news2.R;
import com.tortemex.news2.channel.entity.Extension;

import java.io.Serializable;

public class SplashCoverUnit implements Serializable {


    private static final long serialVersionUID = 1L;
    private String duration;// 显示时长（秒）
    private String updateTime;// 更新时间
    private String detailImage;// 启动图高清大图
    private String title;// 启动图标题
    private String desc;// 启动图描述
    private String shareurl;// 启动图分享链接
    private String button;// 文字点的颜色
    private Extension link;// 外链接
    private String advert_source;// 记录广告来源
    private SplashAdAction adAction;
    private String h5zip; // H5启动页
    private String newh5zip;
    private String adPositionId;// 广告位id
    private String showInfo;

    public static final int MAX_H5_SHOW_TIME = 5000;  //H5 篇目最大显示事件
    public static final int COUNT_DOWN_TIME = 3000;  //H5 倒计时显示事件


    /**
     * "5" gives 5000. A null or non-numeric value makes parseInt throw; the exception is
     * swallowed, so the result stays 0. A negative value such as "-2" passes through as -2000, and
     * very large values overflow int.
     */
    public int getDuration() {
        int time = 0;
        try {
            time = Integer.parseInt(duration) * 1000;
        } catch (Exception e) {
        }
        return time;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getDetailImage() {
        return detailImage;
    }

    public void setDetailImage(String detailImage) {
        this.detailImage = detailImage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    /**
     * Only the exact strings "black" and "white" map to a drawable. Any other value, including
     * null or a different case, returns 0, meaning no resource.
     */
    public int getButton() {
        if ("black".equals(button)) {
            return R.drawable.splash_link_black;
        } else if ("white".equals(button)) {
            return R.drawable.splash_link_white;
        } else {
            return 0;
        }

    }

    public void setButton(String button) {
        this.button = button;
    }

    public Extension getLink() {
        return link;
    }

    public void setLink(Extension link) {
        this.link = link;
    }


    public SplashAdAction getAdAction() {
        return adAction;
    }

    public void setAdAction(SplashAdAction adAction) {
        this.adAction = adAction;
    }

    public String getAdvert_source() {
        return advert_source;
    }

    public void setAdvert_source(String advert_source) {
        this.advert_source = advert_source;
    }

    public String getH5zip() {
        return h5zip;
    }

    public void setH5zip(String h5zip) {
        this.h5zip = h5zip;
    }

    public String getAdPositionId() {
        return adPositionId;
    }

    public void setAdPositionId(String adPositionId) {
        this.adPositionId = adPositionId;
    }

    public boolean isShowInfo(){
        // Only the exact string "1" gives true; null, "0" or "true" all give false.
        return "1".equals(showInfo);
    }
    public void setShowInfo(String showInfo) {
        this.showInfo = showInfo;
    }
    public String getNewh5zip() {
        return newh5zip;
    }

    public void setNewh5zip(String newh5zip) {
        this.newh5zip = newh5zip;
    }
}
