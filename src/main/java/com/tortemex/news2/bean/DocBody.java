/*
 * Holds one article as the article page uses it: body text and title, pictures, slides and videos,
 * related and recommended items, share fields, survey data, ad data and the account the article
 * comes from. Most members are read-only; those that change the body cover font sizes, text,
 * expiry time, article width, the disclaimer and clearing the timestamp. Four getters carry
 * @JavascriptInterface so that a WebView bridged to this object can read source, text, title and
 * update time. The nested EditRecommend, Btl and Subscribe classes model the recommendation block,
 * the picture under the title and the source account.
 */
package com.tortemex.news2.bean;

import java.util.List;
import com.tortemex.news2.channel.entity.ChannelItemBean;

public class DocBody implements java.io.Serializable {

    /** Applies the reader's font size to the body the article page shows. */
    public void formatText(com.tortemex.news2.util.FontSize size) {
        // Writes only fontSize, from size.toString(); the title, content, small, caption and note
        // sizes keep whatever the six-argument setFontSize last stored. A null size throws
        // NullPointerException.
        this.fontSize = size.toString();
    }

    private DocAdData adData;

    public DocAdData getAdData() {
        return adData;
    }

    private Btl btl;

    public Btl getBtl() {
        return btl;
    }

    /**
     * Ad cards carried with the article, each exposing only its adid.
     */
    private List<CardAdBean> cardPluginData;

    public List<CardAdBean> getCardPluginData() {
        return cardPluginData;
    }

    private String commentsExt;

    public String getCommentsExt() {
        return commentsExt;
    }

    private String commentsUrl;

    public String getCommentsUrl() {
        return commentsUrl;
    }

    private String documentId;

    public String getDocumentId() {
        return documentId;
    }

    private EditRecommend editRecommend;

    public EditRecommend getEditRecommend() {
        return editRecommend;
    }

    /**
     * Read and written as a raw long; setExpiredTime stores whatever it gets, and nothing here
     * compares it with the current time.
     */
    private long expiredTime;

    public long getExpiredTime() {
        return expiredTime;
    }

    private String featureChannel;

    public String getFeatureChannel() {
        return featureChannel;
    }

    /**
     * foldLimit, foldRatio and foldAllowed are kept exactly as sent; this class neither derives
     * nor checks any of them.
     */
    private double foldLimit;

    public double getFoldLimit() {
        return foldLimit;
    }

    private double foldRatio;

    public double getFoldRatio() {
        return foldRatio;
    }

    /**
     * Written by formatText and by both setFontSize forms, so whichever call comes last wins.
     */
    private String fontSize;

    public String getFontSize() {
        return fontSize;
    }

    /** The addresses of the article's pictures, for sharing; empty when it has none. */
    public java.util.ArrayList<String> getImages(android.app.Activity activity) {
        java.util.ArrayList<String> urls = new java.util.ArrayList<>();
        // A null img yields an empty list rather than null, so callers can iterate without a
        // check.
        if (img != null) {
            for (DocImage image : img) {
                // Skips null images and images whose url is null or empty, keeping order and
                // duplicates: urls a, a null image, an empty url and a again give the list a, a.
                if (image != null && image.getUrl() != null && !image.getUrl().isEmpty()) {
                    urls.add(image.getUrl());
                }
            }
        }
        return urls;
    }

    private java.util.ArrayList<DocImage> img;

    public java.util.ArrayList<DocImage> getImg() {
        return img;
    }

    /**
     * A string despite the is prefix, with no boolean helper here; callers compare its text
     * themselves.
     */
    private String isNativePush;

    public String getIsNativePush() {
        return isNativePush;
    }

    private String[] itags;

    /**
     * Returns the body's own array, so writing into it changes this body; getSurvey behaves the
     * same way.
     */
    public String[] getItags() {
        return itags;
    }

    private String miniProgramPath;

    public String getMiniProgramPath() {
        return miniProgramPath;
    }

    private String miniProgramStatus;

    public String getMiniProgramStatus() {
        return miniProgramStatus;
    }

    private String praise;

    public String getPraise() {
        return praise;
    }

    /**
     * A single related item, kept apart from the relatedDocs list below.
     */
    private ChannelItemBean relateRecommend;

    public ChannelItemBean getRelateRecommend() {
        return relateRecommend;
    }

    private List<ChannelItemBean> relatedDocs;

    public List<ChannelItemBean> getRelatedDocs() {
        return relatedDocs;
    }

    /**
     * The general, slide and video relations are three separate lists, each returned as stored and
     * possibly null.
     */
    private List<Relation> relationSlides;

    public List<Relation> getRelationSlides() {
        return relationSlides;
    }

    private List<Relation> relationVideos;

    public List<Relation> getRelationVideos() {
        return relationVideos;
    }

    private List<Relation> relations;

    public List<Relation> getRelations() {
        return relations;
    }

    /**
     * Structured share data; shareTitle, sharesummary and shareurl are separate strings and are
     * not filled from it here.
     */
    private com.tortemex.news2.share.NewShareInfoBean shareInfo;

    public com.tortemex.news2.share.NewShareInfoBean getShareInfo() {
        return shareInfo;
    }

    private String shareTitle;

    public String getShareTitle() {
        return shareTitle;
    }

    private String sharesummary;

    public String getSharesummary() {
        return sharesummary;
    }

    private String shareurl;

    public String getShareurl() {
        return shareurl;
    }

    private String shortText;

    public String getShortText() {
        return shortText;
    }

    private List<SlideItem> slides;

    public List<SlideItem> getSlides() {
        return slides;
    }

    private String source;

    @android.webkit.JavascriptInterface
    public String getSource() {
        return source;
    }

    private String staticId;

    public String getStaticId() {
        return staticId;
    }

    private Subscribe subscribe;

    public Subscribe getSubscribe() {
        return subscribe;
    }

    /**
     * survey holds plain strings while surveylist holds SurveyList entries; both are returned as
     * stored.
     */
    private String[] survey;

    public String[] getSurvey() {
        return survey;
    }

    private List<SurveyList> surveylist;

    public List<SurveyList> getSurveylist() {
        return surveylist;
    }

    private String text;

    @android.webkit.JavascriptInterface
    public String getText() {
        return text;
    }

    private String thumbnail;

    public String getThumbnail() {
        return thumbnail;
    }

    private String timestamp;

    public String getTimestamp() {
        return timestamp;
    }

    private String title;

    @android.webkit.JavascriptInterface
    public String getTitle() {
        return title;
    }

    private TopBanner topbanner;

    public TopBanner getTopbanner() {
        return topbanner;
    }

    private String topicDocAd;

    public String getTopicDocAd() {
        return topicDocAd;
    }

    private String updateTime;

    @android.webkit.JavascriptInterface
    public String getUpdateTime() {
        return updateTime;
    }

    /** The update time the article header shows. */
    public String getUpdateTimeForDetail() {
        return updateTime;
    }

    private java.util.ArrayList<com.tortemex.news2.bean.video.VideoBody> videos;

    /**
     * Returned as stored, so it is null when the article has no videos.
     */
    public java.util.ArrayList<com.tortemex.news2.bean.video.VideoBody> getVideos() {
        return videos;
    }

    private String wapurl;

    public String getWapurl() {
        return wapurl;
    }

    private boolean foldAllowed;

    public boolean isFoldAllowed() {
        return foldAllowed;
    }

    private boolean xfhs;

    public boolean isXfhs() {
        return xfhs;
    }

    private String articleWidth;

    public void setArticleWidth(String articleWidth) {
        this.articleWidth = articleWidth;
    }

    private String disclaimer;

    public void setDisclaimer(String disclaimer) {
        this.disclaimer = disclaimer;
    }

    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }

    /** The parser chains setExtSlidesJson().setVideoJson().setShortDocImgJson() on the parsed body. */
    public DocBody setExtSlidesJson() {
        // Returns this same body, so the chain continues on one object.
        return this;
    }

    public DocBody setVideoJson() {
        return this;
    }

    public DocBody setShortDocImgJson() {
        return this;
    }

    private String titleFontSize;
    private String contentFontSize;
    private String smallFontSize;
    private String captionFontSize;
    private String noteFontSize;

    /** The size name and the title, content, small, caption and note sizes the article page is laid out with. */
    public void setFontSize(String fontSize, String titleFontSize, String contentFontSize, String smallFontSize, String captionFontSize, String noteFontSize) {
        // Sets all six sizes at once; the one-argument form and formatText change only fontSize,
        // so use this form when every part must change.
        this.fontSize = fontSize;
        this.titleFontSize = titleFontSize;
        this.contentFontSize = contentFontSize;
        this.smallFontSize = smallFontSize;
        this.captionFontSize = captionFontSize;
        this.noteFontSize = noteFontSize;
    }

    public void setFontSize(String fontSize) {
        this.fontSize = fontSize;
    }

    public void setText(String text) {
        this.text = text;
    }

    /** A body kept from a preload shows no server time of its own. */
    public void wipeServerTime() {
        // Only timestamp is cleared; updateTime stays, so getUpdateTime and getUpdateTimeForDetail
        // keep returning it.
        this.timestamp = null;
    }

    /** The editors' recommendation block under an article: a header (title, label, logo, link) and its items. */
    public static class EditRecommend extends com.tortemex.news2.module_list.data.BaseItemAttribute implements java.io.Serializable {
        private String type;
        private String title;
        private String icon;
        private com.tortemex.news2.channel.entity.Extension link;
        private com.tortemex.news2.channel.entity.ChannelStyle style;
        /**
         * The recommended items, returned as this list itself and null when none were sent.
         */
        private java.util.ArrayList<ChannelItemBean> item;
        private String viewType;
        /**
         * Logos come in plain and _night forms, each large and small; this class leaves the choice
         * of which to show to the caller.
         */
        private String logo;
        private String logo_night;
        private String smalllogo;
        private String smalllogo_night;
        private String source;
        private String pageType;
        private String staticId;

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getIcon() {
            return icon;
        }

        public com.tortemex.news2.channel.entity.Extension getLink() {
            return link;
        }

        public com.tortemex.news2.channel.entity.ChannelStyle getStyle() {
            return style;
        }

        public java.util.ArrayList<ChannelItemBean> getItem() {
            return item;
        }

        public String getViewType() {
            return viewType;
        }

        public String getLogo() {
            return logo;
        }

        public String getLogo_night() {
            return logo_night;
        }

        public String getSmalllogo() {
            return smalllogo;
        }

        public String getSmalllogo_night() {
            return smalllogo_night;
        }

        public String getSource() {
            return source;
        }

        public String getPageType() {
            return pageType;
        }

        public String getStaticId() {
            return staticId;
        }
    }

    /** The picture shown below an article's title. */
    public static class Btl implements java.io.Serializable {
        /**
         * The only field, returned by getPic as sent and possibly null.
         */
        private String pic;

        public String getPic() {
            return pic;
        }
    }

    /** The account (we-media, source or column) an article comes from, as its header shows it. */
    public static class Subscribe implements java.io.Serializable {
        private String type;
        private String cateid;
        private String catename;
        private String followid;
        private String description;
        private String logo;
        private String honorImg;
        private String honorImgNight;
        private String fhtId;
        // "1": the name may not be tapped / the account may not be followed
        private String forbidJump;
        /**
         * Uses the same string form as forbidJump but has no boolean helper, so callers compare
         * the text themselves.
         */
        private String forbidFollow;
        private String originalName;
        private String cateSource;
        private String redirectTab;
        private String id;
        private String parentname;

        public String getId() {
            return id;
        }

        public String getParentname() {
            return parentname;
        }

        public String getOriginalName() {
            return originalName;
        }

        public String getCateSource() {
            return cateSource;
        }

        public String getRedirectTab() {
            return redirectTab;
        }

        public String getType() {
            return type;
        }

        public String getCateid() {
            return cateid;
        }

        public String getCatename() {
            return catename;
        }

        /**
         * The getter is named getFollowId while the field is followid, so anything that maps data
         * by field name uses followid.
         */
        public String getFollowId() {
            return followid;
        }

        public String getDescription() {
            return description;
        }

        public String getLogo() {
            return logo;
        }

        public String getHonorImg() {
            return honorImg;
        }

        public String getHonorImgNight() {
            return honorImgNight;
        }

        public String getFhtId() {
            return fhtId;
        }

        public String getForbidJump() {
            return forbidJump;
        }

        public boolean isForbidJump() {
            // Only the exact string 1 counts: null, 0, a padded value such as " 1", or true all
            // give false. Calling equals on the literal also keeps a null field from throwing.
            return "1".equals(forbidJump);
        }

        public String getForbidFollow() {
            return forbidFollow;
        }
    }
}
