package unnamed;

public class ApiFactory {

    // ---- generated members
    public static Object S() {
        return null;
    }

    public static Object V() {
        return null;
    }

    public static unnamed.HistoryBeanParser ad() {
        return null;
    }

    /** The user comment list's page (UserCenterItem) from its JSON. */
    public static ResponseParser<com.tortemex.news2.usercenter.bean.UserCenterItem> ai() {
        return new ResponseParsers.GsonParser<>(com.tortemex.news2.usercenter.bean.UserCenterItem.class);
    }

    public static Object audioDetailParser() {
        return null;
    }

    public static Object aw() {
        return null;
    }

    public static unnamed.HistoryBeanParser channelListParser() {
        return null;
    }

    public static unnamed.HistoryBeanParser createChannelListParser() {
        return null;
    }

    public static Object createDocParser() {
        return null;
    }

    public static Object createSubStatusParser() {
        return null;
    }

    public static Object createWeMediaParser() {
        return null;
    }

    public static Object createWeatherParser() {
        return null;
    }

    public static Object docParser() {
        return null;
    }

    public static Object docStatusParser() {
        return null;
    }

    public static Object fmChannelListParser() {
        return null;
    }

    public static unnamed.HistoryBeanParser getChannelListParser() {
        return null;
    }

    public static Object getConvertListParser() {
        return null;
    }

    public static Object getDocUnitParser() {
        return null;
    }

    public static void getHotWordsParser() {
        
    }

    public static Object getListUnitsParser() {
        return null;
    }

    public static Object getParser() {
        return null;
    }

    public static Object getReplyParser() {
        return null;
    }

    public static Object getRequestTimeout() {
        return null;
    }

    public static Object getSearchResultParser() {
        return null;
    }

    public static Object getSplendidRecommendParser() {
        return null;
    }

    public static Object getStockParser() {
        return null;
    }

    public static Object getSubSquareCategoryParser() {
        return null;
    }

    public static Object getSubSquareContentParser() {
        return null;
    }

    public static Object getSubchannelInfoParser() {
        return null;
    }

    public static Object getTitleBeanParser() {
        return null;
    }

    public static Object getTitleParser() {
        return null;
    }

    public static Object getUserMsgListParser() {
        return null;
    }

    public static Object getVideoListParser() {
        return null;
    }

    public static Object getVideoSubListParser() {
        return null;
    }

    public static Object getVoteResultParser() {
        return null;
    }

    public static Object getWeMediaChannelUnitsParser() {
        return null;
    }

    /** A page of the hot-sell channel (HotSellChannelUnit) from its JSON. */
    public static ResponseParser<com.tortemex.news2.hotsell.HotSellChannelUnit> hotSellChannelParser() {
        return new ResponseParsers.GsonParser<>(com.tortemex.news2.hotsell.HotSellChannelUnit.class);
    }

    public static Object interestTagsParser() {
        return null;
    }

    public static void relatedVideosParser() {
        
    }

    public static Object stringParser() {
        return null;
    }

    public static void surveyParser() {
        
    }

    public static Object videoAdParser() {
        return null;
    }

    public static void videoAdUnitParser() {
        
    }

    public static Object videoColumnListParser() {
        return null;
    }

    public static Object videoColumnUnitParser() {
        return null;
    }

    public static Object videoDetailParser() {
        return null;
    }

    public static Object videoListParser() {
        return null;
    }

    public static Object voteParser() {
        return null;
    }
}
