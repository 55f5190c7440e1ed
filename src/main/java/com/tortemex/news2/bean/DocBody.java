package com.tortemex.news2.bean;

import java.util.List;
import com.tortemex.news2.channel.entity.ChannelItemBean;

public class DocBody {

    // ---- generated members
    public void formatText(Object arg0) {
        
    }

    private DocAdData adData;

    public DocAdData getAdData() {
        return adData;
    }

    private Btl btl;

    public Btl getBtl() {
        return btl;
    }

    private List<CardAdBean> cardPluginData;

    public List<CardAdBean> getCardPluginData() {
        return cardPluginData;
    }

    public static String getCommentsExt() {
        return null;
    }

    public static String getCommentsUrl() {
        return null;
    }

    private String documentId;

    public String getDocumentId() {
        return documentId;
    }

    private EditRecommend editRecommend;

    public EditRecommend getEditRecommend() {
        return editRecommend;
    }

    private long expiredTime;

    public long getExpiredTime() {
        return expiredTime;
    }

    private String featureChannel;

    public String getFeatureChannel() {
        return featureChannel;
    }

    private double foldLimit;

    public double getFoldLimit() {
        return foldLimit;
    }

    private double foldRatio;

    public double getFoldRatio() {
        return foldRatio;
    }

    public static String getFontSize() {
        return null;
    }

    /** The addresses of the article's pictures, for sharing; empty when it has none. */
    public java.util.ArrayList<String> getImages(android.app.Activity activity) {
        java.util.ArrayList<String> urls = new java.util.ArrayList<>();
        if (img != null) {
            for (DocImage image : img) {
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

    public static CharSequence getIsNativePush() {
        return null;
    }

    private String[] itags;

    public String[] getItags() {
        return itags;
    }

    public static String getMiniProgramPath() {
        return null;
    }

    public static Object getMiniProgramStatus() {
        return null;
    }

    public static String getPraise() {
        return null;
    }

    public static com.tortemex.news2.channel.entity.ChannelItemBean getRelateRecommend() {
        return null;
    }

    private List<ChannelItemBean> relatedDocs;

    public List<ChannelItemBean> getRelatedDocs() {
        return relatedDocs;
    }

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

    public static com.tortemex.news2.share.NewShareInfoBean getShareInfo() {
        return null;
    }

    public static String getShareTitle() {
        return null;
    }

    public static String getSharesummary() {
        return null;
    }

    public static String getShareurl() {
        return null;
    }

    public static String getShortText() {
        return null;
    }

    public static java.util.List getSlides() {
        return null;
    }

    private String source;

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

    public static Object getSurvey() {
        return null;
    }

    public static List<SurveyList> getSurveylist() {
        return null;
    }

    public static String getText() {
        return null;
    }

    private String thumbnail;

    public String getThumbnail() {
        return thumbnail;
    }

    public static String getTimestamp() {
        return null;
    }

    private String title;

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

    public String getUpdateTime() {
        return updateTime;
    }

    public static String getUpdateTimeForDetail() {
        return null;
    }

    private java.util.ArrayList<com.tortemex.news2.bean.video.VideoBody> videos;

    public java.util.ArrayList<com.tortemex.news2.bean.video.VideoBody> getVideos() {
        return videos;
    }

    public static String getWapurl() {
        return null;
    }

    private boolean foldAllowed;

    public boolean isFoldAllowed() {
        return foldAllowed;
    }

    public static boolean isXfhs() {
        return false;
    }

    public static void setArticleWidth(String arg0) {
        
    }

    public static void setDisclaimer(CharSequence arg0) {
        
    }

    public void setExpiredTime(long arg0) {
        this.expiredTime = arg0;
    }

    /** The parser chains setExtSlidesJson().setVideoJson().setShortDocImgJson() on the parsed body. */
    public DocBody setExtSlidesJson() {
        return this;
    }

    public DocBody setVideoJson() {
        return this;
    }

    public DocBody setShortDocImgJson() {
        return this;
    }

    public static Object setFontSize(String arg0, String arg1, String arg2, String arg3, String arg4, String arg5) {
        return null;
    }

    public void wipeServerTime() {
        
    }

    /** The editors' recommendation block under an article: a header (title, label, logo, link) and its items. */
    public static class EditRecommend extends com.tortemex.news2.module_list.data.BaseItemAttribute {
        private String type;
        private String title;
        private String icon;
        private com.tortemex.news2.channel.entity.Extension link;
        private com.tortemex.news2.channel.entity.ChannelStyle style;
        private java.util.ArrayList<ChannelItemBean> item;
        private String viewType;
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
        private String forbidFollow;
        private String originalName;
        private String cateSource;
        private String redirectTab;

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
            return "1".equals(forbidJump);
        }

        public String getForbidFollow() {
            return forbidFollow;
        }
    }
}
