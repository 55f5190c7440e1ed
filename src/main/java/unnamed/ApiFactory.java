package unnamed;

public class ApiFactory {

    /** The wonderful-moment list's page (its units as a JSON array) from its JSON. */
    public static ResponseParser<com.tortemex.news2.bean.WonderfulMomentListUnits> wonderfulMomentListParser() {
        return new ResponseParsers.GsonParser<>(com.tortemex.news2.bean.WonderfulMomentListUnits.class);
    }

    /** The user comment list's page (UserCenterItem) from its JSON. */
    public static ResponseParser<com.tortemex.news2.usercenter.bean.UserCenterItem> userCenterItemParser() {
        return new ResponseParsers.GsonParser<>(com.tortemex.news2.usercenter.bean.UserCenterItem.class);
    }

    /** An audio programme's page (AudioDetailItem: its data) from its JSON. */
    public static ResponseParser<com.tortemex.news2.bean.AudioDetailItem> audioDetailParser() {
        return new ResponseParsers.GsonParser<>(com.tortemex.news2.bean.AudioDetailItem.class);
    }

    public static Object noParser() {
        return null;
    }

    /** A channel's list page (ChannelListUnits) from its JSON. */
    public static ResponseParser<com.tortemex.news2.channel.entity.ChannelListUnits> channelListParser() {
        return LoaderFactory.createItemParser();
    }

    /** A channel's list page (ChannelListUnits) from its JSON. */
    public static ResponseParser<com.tortemex.news2.channel.entity.ChannelListUnits> createChannelListParser() {
        return LoaderFactory.createItemParser();
    }

    /** A channel's list as one unit (ChannelListUnit) from its JSON. */
    public static HistoryBeanParser<com.tortemex.news2.channel.entity.ChannelListUnit> createChannelUnitParser() {
        ResponseParser<com.tortemex.news2.channel.entity.ChannelListUnit> parser =
                new ResponseParsers.GsonParser<>(com.tortemex.news2.channel.entity.ChannelListUnit.class);
        return parser::parse;
    }

    /** The subscription state of columns (SubStatus) from its JSON. */
    public static HistoryBeanParser<com.tortemex.news2.bean.SubStatus> createSubStatusParser() {
        return ParserFactory.subStatusParser()::parse;
    }

    /** A page of the we-media channel (WeMediaChannelUnits) from its JSON. */
    public static HistoryBeanParser<com.tortemex.news2.bean.WeMediaChannelUnits> createWeMediaParser() {
        return getWeMediaChannelUnitsParser()::parse;
    }

    /** The weather of a city (WeatherBean) from its JSON. */
    public static ResponseParser<com.tortemex.news2.bean.WeatherBean> createWeatherParser() {
        return new ResponseParsers.GsonParser<>(com.tortemex.news2.bean.WeatherBean.class);
    }

    public static ResponseParser<com.tortemex.news2.bean.DocUnit> docParser() {
        return new ResponseParsers.GsonParser<>(com.tortemex.news2.bean.DocUnit.class);
    }

    public static ResponseParser<com.tortemex.news2.bean.DocStatus> docStatusParser() {
        return new ResponseParsers.GsonParser<>(com.tortemex.news2.bean.DocStatus.class);
    }

    /** A page of the user's audio play history (AudioHistoryBean) from its JSON. */
    public static ResponseParser<com.tortemex.news2.bean.AudioHistoryBean> audioHistoryParser() {
        return new ResponseParsers.GsonParser<>(com.tortemex.news2.bean.AudioHistoryBean.class);
    }

    /** The FM channel list page (FmChannelListBean) from its JSON. */
    public static ResponseParser<com.tortemex.news2.bean.FmChannelListBean> fmChannelListParser() {
        return new ResponseParsers.GsonParser<>(com.tortemex.news2.bean.FmChannelListBean.class);
    }

    public static unnamed.HistoryBeanParser getChannelListParser() {
        return null;
    }

    /** A subscription column's ConvertList from its JSON. */
    public static ResponseParser<com.jaltavia.form.PageEntity> getConvertListParser() {
        return new ResponseParsers.GsonParser<>(com.tortemex.news2.bean.ConvertList.class);
    }

    public static ResponseParser<com.tortemex.news2.bean.DocUnit> getDocUnitParser() {
        return ResponseParsers.createDocUnitParser();
    }

    /** The old search page's hot words (HotWordsBean) from their JSON. */
    public static ResponseParser<com.tortemex.news2.bean.HotWordsBean> getHotWordsParser() {
        return new ResponseParsers.GsonParser<>(com.tortemex.news2.bean.HotWordsBean.class);
    }

    /** A subscription column's ListUnits from its JSON. */
    public static ResponseParser<com.jaltavia.form.PageEntity> getListUnitsParser() {
        return new ResponseParsers.GsonParser<>(com.tortemex.news2.bean.ListUnits.class);
    }

    /** A topic list unit (ListUnit: head and rows) from its JSON. */
    public static ResponseParser<com.tortemex.news2.bean.ListUnit> getParser() {
        return new ResponseParsers.GsonParser<>(com.tortemex.news2.bean.ListUnit.class);
    }

    /** The answer to a post on a photo-text live, from its JSON. */
    public static ResponseParser<com.tortemex.news2.picvideo_util.entity.ReplayBean> getReplyParser() {
        return new ResponseParsers.GsonParser<>(com.tortemex.news2.picvideo_util.entity.ReplayBean.class);
    }

    /** The user profile (UserPersonInfo) from its JSON. */
    public static ResponseParser<com.tortemex.news2.bean.UserPersonInfo> getRequestTimeout() {
        return ResponseParsers.createUserPersonInfoParser();
    }

    /** The old search page's result (SearchResult) from its JSON. */
    public static ResponseParser<com.tortemex.news2.bean.SearchResult> getSearchResultParser() {
        return new ResponseParsers.GsonParser<>(com.tortemex.news2.bean.SearchResult.class);
    }

    /** The splendid picks (SplendidRecommendData) from their JSON. */
    public static ResponseParser<com.tortemex.news2.bean.SplendidRecommendData> getSplendidRecommendParser() {
        return new ResponseParsers.GsonParser<>(com.tortemex.news2.bean.SplendidRecommendData.class);
    }

    public static Object getStockParser() {
        return null;
    }

    public static ResponseParser<com.tortemex.news2.bean.SubSquareCategory> getSubSquareCategoryParser() {
        return new ResponseParsers.GsonParser<>(com.tortemex.news2.bean.SubSquareCategory.class);
    }

    public static ResponseParser<com.tortemex.news2.bean.SubSquareContent> getSubSquareContentParser() {
        return new ResponseParsers.GsonParser<>(com.tortemex.news2.bean.SubSquareContent.class);
    }

    /** A subscription column's SubchannelInfo from its JSON. */
    public static ResponseParser<com.tortemex.news2.bean.SubchannelInfo> getSubchannelInfoParser() {
        return new ResponseParsers.GsonParser<>(com.tortemex.news2.bean.SubchannelInfo.class);
    }

    /** A sport match's info, online count or vote counts (SportLiveNewTitleBean) from its JSON. */
    public static ResponseParser<com.tortemex.news2.sport_live_new.entity.SportLiveNewTitleBean> getTitleBeanParser() {
        return new ResponseParsers.GsonParser<>(com.tortemex.news2.sport_live_new.entity.SportLiveNewTitleBean.class);
    }

    /** The head of a photo-text live, from its JSON. */
    public static ResponseParser<com.tortemex.news2.photo_text_live.entity.PhotoTextNewTitleBean> getTitleParser() {
        return new ResponseParsers.GsonParser<>(com.tortemex.news2.photo_text_live.entity.PhotoTextNewTitleBean.class);
    }

    /** The "my messages" pages (UserMsgListUnit) from their JSON. */
    public static HistoryBeanParser<com.tortemex.news2.bean.UserMsgListUnit> getUserMsgListParser() {
        return new ResponseParsers.GsonParser<>(com.tortemex.news2.bean.UserMsgListUnit.class)::parse;
    }

    /** The video list pages (VideoListChannelUnits) from their JSON. */
    public static ResponseParser<com.tortemex.news2.bean.VideoListChannelUnits> getVideoListParser() {
        return new ResponseParsers.GsonParser<>(com.tortemex.news2.bean.VideoListChannelUnits.class);
    }

    /** A subscription column's VideoSubList from its JSON. */
    public static ResponseParser<com.jaltavia.form.PageEntity> getVideoSubListParser() {
        return new ResponseParsers.GsonParser<>(com.tortemex.news2.bean.VideoSubList.class);
    }

    /** The subscribed we-media channels' page (WeMediaChannelUnits) from its JSON. */
    public static ResponseParser<com.tortemex.news2.bean.WeMediaChannelUnits> getWeMediaChannelUnitsParser() {
        return new ResponseParsers.GsonParser<>(com.tortemex.news2.bean.WeMediaChannelUnits.class);
    }

    /** A page of the hot-sell channel (HotSellChannelUnit) from its JSON. */
    public static ResponseParser<com.tortemex.news2.hotsell.HotSellChannelUnit> hotSellChannelParser() {
        return new ResponseParsers.GsonParser<>(com.tortemex.news2.hotsell.HotSellChannelUnit.class);
    }

    /** The answer to the interest-tags submit (InterestTags) from its JSON. */
    public static ResponseParser<com.tortemex.news2.bean.InterestTags> interestTagsParser() {
        return new ResponseParsers.GsonParser<>(com.tortemex.news2.bean.InterestTags.class);
    }

    /** The related videos of a video: a JSON array of VideoColumnItem. */
    public static ResponseParser<java.util.ArrayList<com.tortemex.news2.bean.VideoColumnItem>> relatedVideosParser() {
        return text -> {
            try {
                return new com.google.gson.Gson().fromJson(text, new com.google.gson.reflect.TypeToken<java.util.ArrayList<com.tortemex.news2.bean.VideoColumnItem>>() {
                }.getType());
            } catch (RuntimeException e) {
                throw new java.text.ParseException(e.getMessage(), 0);
            }
        };
    }

    /** The answer's text as it is. */
    public static ResponseParser<String> stringParser() {
        return ResponseParsers.createPassthroughParser();
    }

    public static ResponseParser<com.tortemex.news2.bean.SurveyUnit> surveyParser() {
        return new ResponseParsers.GsonParser<>(com.tortemex.news2.bean.SurveyUnit.class);
    }

    public static ResponseParser<com.tortemex.news2.bean.VideoAdUnit> videoAdParser() {
        return new ResponseParsers.GsonParser<>(com.tortemex.news2.bean.VideoAdUnit.class);
    }

    public static ResponseParser<com.tortemex.news2.bean.VideoAdConfig> videoAdConfigParser() {
        return new ResponseParsers.GsonParser<>(com.tortemex.news2.bean.VideoAdConfig.class);
    }

    public static ResponseParser<com.tortemex.news2.bean.VideoAdUnit> videoAdUnitParser() {
        return new ResponseParsers.GsonParser<>(com.tortemex.news2.bean.VideoAdUnit.class);
    }

    public static ResponseParser<com.tortemex.news2.bean.VideoColumnList> videoColumnListParser() {
        return new ResponseParsers.GsonParser<>(com.tortemex.news2.bean.VideoColumnList.class);
    }

    public static ResponseParser<com.tortemex.news2.bean.VideoColumnUnit> videoColumnUnitParser() {
        return new ResponseParsers.GsonParser<>(com.tortemex.news2.bean.VideoColumnUnit.class);
    }

    public static ResponseParser<com.tortemex.news2.bean.video.VideoDetailBean> videoDetailParser() {
        return new ResponseParsers.GsonParser<>(com.tortemex.news2.bean.video.VideoDetailBean.class);
    }

    public static Object videoListParser() {
        return null;
    }

    public static ResponseParser<com.tortemex.news2.vote.entity.VoteData> voteParser() {
        return new ResponseParsers.GsonParser<>(com.tortemex.news2.vote.entity.VoteData.class);
    }
}
