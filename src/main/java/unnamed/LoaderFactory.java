package unnamed;

public class LoaderFactory {

    // ---- generated members
    public static ItemParser<com.tortemex.news2.bean.FmChannelListBean> createFmListLoader() {
        return json(com.tortemex.news2.bean.FmChannelListBean.class);
    }

    /** Parses the audio channel's answer (a FmChannelBean) into its units; null text gives null. */
    public static ItemParser<com.tortemex.news2.bean.FmChannelUnits> createFmLoader() {
        return text -> {
            if (text == null) {
                return null;
            }
            com.tortemex.news2.bean.FmChannelUnits units = new com.tortemex.news2.bean.FmChannelUnits();
            try {
                units.setFmChannelBean(new GsonHelper().fromJson(text, com.tortemex.news2.bean.FmChannelBean.class));
            } catch (RuntimeException e) {
                throw new java.text.ParseException(e.getMessage(), 0);
            }
            return units;
        };
    }

    public static ItemParser<com.tortemex.news2.bean.FreshNewsBean> createFreshNewsParser() {
        return json(com.tortemex.news2.bean.FreshNewsBean.class);
    }

    /** The sport news channel's units from their JSON. */
    public static ItemParser<com.tortemex.news2.channel.entity.ChannelListUnits> createItemParser() {
        return json(com.tortemex.news2.channel.entity.ChannelListUnits.class);
    }

    /** A page of a match's live entries (a JSON array). */
    public static ItemParser<com.tortemex.news2.sport_live_new.entity.SportLiveNewForLiveItems> createLiveItemsParser() {
        return json(com.tortemex.news2.sport_live_new.entity.SportLiveNewForLiveItems.class);
    }

    /** Parses the answer's JSON into the given bean. */
    private static <T> ItemParser<T> json(Class<T> type) {
        return text -> {
            try {
                return new com.google.gson.Gson().fromJson(text, type);
            } catch (RuntimeException e) {
                throw new java.text.ParseException(e.getMessage(), 0);
            }
        };
    }

    /** The report of a finished match (SportLiveNewReport) from its JSON. */
    public static ResponseParser<com.tortemex.news2.sport_live_new.entity.SportLiveNewReport> createReportParser() {
        return text -> {
            try {
                return new com.google.gson.Gson().fromJson(text, com.tortemex.news2.sport_live_new.entity.SportLiveNewReport.class);
            } catch (RuntimeException e) {
                throw new java.text.ParseException(e.getMessage(), 0);
            }
        };
    }

    public static ItemParser<com.tortemex.news2.photo_text_live.entity.PhotoTextVoteInfo> forPhotoTextVoteInfo() {
        return json(com.tortemex.news2.photo_text_live.entity.PhotoTextVoteInfo.class);
    }

    public static ItemParser<com.tortemex.news2.sport_live_new.entity.SportLiveVoteInfo> forSportLiveVoteInfo() {
        return json(com.tortemex.news2.sport_live_new.entity.SportLiveVoteInfo.class);
    }

    public static ItemParser<com.tortemex.news2.photo_text_live.entity.VoteRes> forVoteRes() {
        return json(com.tortemex.news2.photo_text_live.entity.VoteRes.class);
    }

    public static ItemParser<com.tortemex.news2.bean.NewGalleryUnit> galleryParser() {
        return json(com.tortemex.news2.bean.NewGalleryUnit.class);
    }

    public static ItemParser<com.tortemex.news2.bean.FreshNewsBean> getFreshNewsLoader() {
        return json(com.tortemex.news2.bean.FreshNewsBean.class);
    }

    /** A page of the hot-sell channel (HotSellChannelUnit) from its JSON. */
    public static ItemParser<com.tortemex.news2.hotsell.HotSellChannelUnit> getHotSellParser() {
        return json(com.tortemex.news2.hotsell.HotSellChannelUnit.class);
    }

    /** Parses the answer of the key address (AppConfig.decryptUrl): one number, -1 when there is no key. */
    public static ResponseParser<Integer> getKeyUrl() {
        return text -> {
            try {
                return Integer.valueOf(text.trim());
            } catch (RuntimeException e) {
                throw new java.text.ParseException(String.valueOf(text), 0);
            }
        };
    }

    /** A page of a photo-text live (live entries, or chat when live is false); the live's pinned entries are flagged. */
    public static ItemParser<com.tortemex.news2.photo_text_live.entity.PhotoTextNewItem> getParser(boolean live) {
        return text -> {
            com.tortemex.news2.photo_text_live.entity.PhotoTextNewItem item =
                    json(com.tortemex.news2.photo_text_live.entity.PhotoTextNewItem.class).parse(text);
            if (live && item != null && item.getTops() != null) {
                item.initTops();
            }
            return item;
        };
    }

    /** A page of a match's chat (a JSON array). */
    public static ItemParser<com.tortemex.news2.sport_live_new.entity.SportLiveNewForChatItems> getSportLiveChatParser() {
        return json(com.tortemex.news2.sport_live_new.entity.SportLiveNewForChatItems.class);
    }

    public static Object subscriptionParser() {
        return null;
    }
}
