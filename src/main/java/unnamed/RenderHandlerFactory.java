/*
 * Maps an integer row type to a newly constructed list-row handler through one switch on the
 * value. Each case only calls a no-argument constructor, and the handler is returned unconfigured.
 * An unmatched type still yields a handler, DefaultItemAdapter, together with an error log. Every
 * call, matched or not, then writes an info log with the type and the handler's simple class name
 * under TAG.
 */
package unnamed;

import com.tortemex.news2.channel.handler.BigImgPagerRotationAnimAdRenderHandler;
import com.tortemex.news2.channel.handler.BigImgPagerTranslationAnimAdRenderHandler;
import com.tortemex.news2.channel.handler.HorizontalItemRenderHandler;
import com.tortemex.news2.channel.handler.IconTitleHeaderHandler;
import com.tortemex.news2.channel.handler.SwitchLargeAppRenderHandler;
import com.tortemex.news2.channel.handler.TopicLoadMoreRenderHandler;
import com.tortemex.news2.search.item.SearchWikiRenderHandler;
import com.tortemex.news2.lun_tan.handler.NoteImgTypeHandler;
import com.tortemex.news2.lun_tan.handler.NoteOperateTypeHandler;
import com.tortemex.news2.lun_tan.handler.NoteReplyAndLikeHandler;
import com.tortemex.news2.lun_tan.handler.NoteTxtTypeHandler;

public class RenderHandlerFactory {

    /**
     * Public log tag used both by the error log for unmatched types and by the info log written on
     * every call.
     */
    public static final String TAG = "aob";

    /**
     * Returns a new handler on every call, never null and never shared between rows. Several
     * numbers share a handler class: 15, 30 and 116; 29 and 32; 42 and 67; 44 and 46; 45 and 48;
     * 49 and 64; 57 and 144; 63 and 106; 158 and 160.
     */
    public static BaseChannelItem createRenderHandler(int type) {
        // Definitely assigned on every branch, default included, so the info log below always has
        // a handler to name.
        BaseChannelItem newRenderHandler;
        // Every case ends in break. Removing one lets the next case's constructor run too and
        // overwrite the result: without the break after case 0, type 0 would return
        // SlideChannelItemType.
        switch (type) {
            // Cases match by value, so their order in the switch does not matter. Java rejects a
            // duplicate case label at compile time, which keeps each number mapped to exactly one
            // class.
            case 0:
                newRenderHandler = new NormalChannelItem();
                break;
            // 1, 61 and 70 build three distinct classes: SlideChannelItemType, SlideChannelBinder
            // and SlideChannelItem.
            case 1:
                newRenderHandler = new SlideChannelItemType();
                break;
            // Handlers for 2, 3, 14, 33, 44/46 and 69 come from the channel handler package, 37
            // from search.item, and 189 to 193 from lun_tan.handler. Every other class is resolved
            // in this package without an import.
            case 2:
                newRenderHandler = new BigImgPagerRotationAnimAdRenderHandler();
                break;
            case 3:
                newRenderHandler = new BigImgPagerTranslationAnimAdRenderHandler();
                break;
            case 4:
                newRenderHandler = new AppLoadAdvHolderBinder();
                break;
            case 6:
                newRenderHandler = new CommunityVideoBigImgRenderer();
                break;
            case 7:
                newRenderHandler = new HtmlAdapter();
                break;
            // 8 builds BigImgAdvItem, 62 builds BigImgAdvRender and 76 builds VideoBigImgAdvItem;
            // these are three separate classes.
            case 8:
                newRenderHandler = new BigImgAdvItem();
                break;
            case 9:
                newRenderHandler = new FocusSliderItem();
                break;
            case 10:
                newRenderHandler = new TopicTextItem();
                break;
            // 11 and 125 construct distinct classes, WeibostyleItemBinder and
            // FollowWBStyleItemBinder.
            case 11:
                newRenderHandler = new WeibostyleItemBinder();
                break;
            case 13:
                newRenderHandler = new TimelineDateItem();
                break;
            case 14:
                newRenderHandler = new HorizontalItemRenderHandler();
                break;
            // Adding a number to a stacked label group maps it to that group's class without
            // touching the other numbers.
            case 15:
            case 30:
            case 116:
                newRenderHandler = new TopicWrapAdapter();
                break;
            case 16:
                newRenderHandler = new TopicBannerAdvAdapter();
                break;
            case 18:
                newRenderHandler = new RecommendInterestLabelAdapter();
                break;
            // 19, 112 and 145 build three distinct classes with close names:
            // BigImgTvVideoChannelItem, BigImgTvVideoItem and BigImgTvVideoItem2.
            case 19:
                newRenderHandler = new BigImgTvVideoChannelItem();
                break;
            case 20:
                newRenderHandler = new RecommendPositionAdapter();
                break;
            case 21:
                newRenderHandler = new VideoChannelItemCard();
                break;
            case 22:
                newRenderHandler = new ErrorAdBinder();
                break;
            case 23:
                newRenderHandler = new VideoBrandAdItem();
                break;
            case 24:
                newRenderHandler = new VideoTextLiveBigImgItem();
                break;
            case 25:
                newRenderHandler = new TransparentAdItem();
                break;
            // 26 builds SingleTitleRenderHandler and 60 builds SingleTitleRender; they are
            // separate classes despite the near-identical names.
            case 26:
                newRenderHandler = new SingleTitleRenderHandler();
                break;
            case 27:
                newRenderHandler = new VideoTopAdvRenderer();
                break;
            case 28:
                newRenderHandler = new VideoAdvRightItem();
                break;
            case 29:
                newRenderHandler = new SlideImgPreviewItemType();
                break;
            case 32:
                newRenderHandler = new SlideImgPreviewItemType();
                break;
            // 33 builds the imported TopicLoadMoreRenderHandler, while 79 builds TopicLoadMoreItem
            // from this package.
            case 33:
                newRenderHandler = new TopicLoadMoreRenderHandler();
                break;
            // 36, 40 and 51 build FastMessageScrollBinder, FastMessageScrollClickBinder and
            // FastMessageScrollItem respectively, three separate classes.
            case 36:
                newRenderHandler = new FastMessageScrollBinder();
                break;
            case 37:
                newRenderHandler = new SearchWikiRenderHandler();
                break;
            // 38 builds BigImgAdVideoItem and 120 builds BigImgAdVideoItem2; 163 builds yet
            // another class, BigImgAnimAdVideoItem.
            case 38:
                newRenderHandler = new BigImgAdVideoItem();
                break;
            case 40:
                newRenderHandler = new FastMessageScrollClickBinder();
                break;
            case 41:
                newRenderHandler = new ChannelVideoAdItemBinder();
                break;
            case 42:
            case 67:
                newRenderHandler = new ShortVideoRenderHandler();
                break;
            case 43:
                newRenderHandler = new Hours24Adapter();
                break;
            case 44:
            case 46:
                newRenderHandler = new SwitchLargeAppRenderHandler();
                break;
            case 45:
            case 48:
                newRenderHandler = new SingleTitleTopAdapter();
                break;
            // 49 and 64 build HotSpot2Item, while 74 builds the separate HotSpot2ChannelAdapter.
            case 49:
            case 64:
                newRenderHandler = new HotSpot2Item();
                break;
            case 50:
                newRenderHandler = new CheckMoreAdapter();
                break;
            case 51:
                newRenderHandler = new FastMessageScrollItem();
                break;
            case 52:
                newRenderHandler = new LargeBannerAdvChannelItem();
                break;
            // 53, 54 and 55 build SearchOriginalItem, SearchHotwordItem and SearchChannelItem;
            // other Search-prefixed classes sit at 37, 115 and 171.
            case 53:
                newRenderHandler = new SearchOriginalItem();
                break;
            case 54:
                newRenderHandler = new SearchHotwordItem();
                break;
            case 55:
                newRenderHandler = new SearchChannelItem();
                break;
            case 56:
                newRenderHandler = new WeMediaSearchRenderHandler();
                break;
            case 57:
            case 144:
                newRenderHandler = new BigImgPreviewVideoItem();
                break;
            // 58 builds VideoImmersionItemPresenter and 66 builds VideoImmersionItem, two separate
            // classes.
            case 58:
                newRenderHandler = new VideoImmersionItemPresenter();
                break;
            case 59:
                newRenderHandler = new DocRelativeNormalRender();
                break;
            case 60:
                newRenderHandler = new SingleTitleRender();
                break;
            case 61:
                newRenderHandler = new SlideChannelBinder();
                break;
            case 62:
                newRenderHandler = new BigImgAdvRender();
                break;
            case 63:
            case 106:
                newRenderHandler = new ShortVideoChannelAdapter();
                break;
            case 65:
                newRenderHandler = new BigImgAnimAdvItem();
                break;
            case 66:
                newRenderHandler = new VideoImmersionItem();
                break;
            case 68:
                newRenderHandler = new SurveyItem2();
                break;
            case 69:
                newRenderHandler = new IconTitleHeaderHandler();
                break;
            case 70:
                newRenderHandler = new SlideChannelItem();
                break;
            case 71:
                newRenderHandler = new SquareBigImgTvRenderHandler();
                break;
            case 72:
                newRenderHandler = new SquareNormalChannelRenderHandler();
                break;
            case 73:
                newRenderHandler = new SquareSingleTitleRenderHandler();
                break;
            case 74:
                newRenderHandler = new HotSpot2ChannelAdapter();
                break;
            case 75:
                newRenderHandler = new QualityReadingChannelItem();
                break;
            case 76:
                newRenderHandler = new VideoBigImgAdvItem();
                break;
            case 77:
                newRenderHandler = new VideoSlideImgAdvItem();
                break;
            case 78:
                newRenderHandler = new CommentWrapperAdapter();
                break;
            case 79:
                newRenderHandler = new TopicLoadMoreItem();
                break;
            case 80:
                newRenderHandler = new EditRecommendCarousel();
                break;
            case 81:
                newRenderHandler = new DocSupportItem();
                break;
            case 82:
                newRenderHandler = new HouseSurveyRender();
                break;
            case 83:
                newRenderHandler = new GoodHouseRecommendRender();
                break;
            case 84:
                newRenderHandler = new PushDocRouteButtonItem();
                break;
            case 85:
                newRenderHandler = new SpaceItemType();
                break;
            case 86:
                newRenderHandler = new RelationCheckMoreRender();
                break;
            case 87:
                newRenderHandler = new DocCheckMoreRender();
                break;
            case 88:
                newRenderHandler = new DocMoreCommentItem();
                break;
            case 89:
                newRenderHandler = new DocDividingLineItem();
                break;
            case 90:
                newRenderHandler = new RightImageVideoAdapter();
                break;
            case 91:
                newRenderHandler = new VideoGuideFlowAdapter();
                break;
            case 92:
                newRenderHandler = new VideoLoadMoreAdapter();
                break;
            case 93:
                newRenderHandler = new BigImgAdAdapter();
                break;
            case 94:
                newRenderHandler = new BigImgAd2Adapter();
                break;
            case 95:
                newRenderHandler = new SurveyLinkEnterItem();
                break;
            case 97:
                newRenderHandler = new TopicModuleTitleItem();
                break;
            case 98:
                newRenderHandler = new TopicReviewSingleItem();
                break;
            case 99:
                newRenderHandler = new TopicViewPointItem();
                break;
            case 100:
                newRenderHandler = new TopicSecondNavItem();
                break;
            case 101:
                newRenderHandler = new TopicTitleItem();
                break;
            case 102:
                newRenderHandler = new TopicSlideItem();
                break;
            case 103:
                newRenderHandler = new HotNewLargeAdvItem();
                break;
            case 104:
                newRenderHandler = new SingleTitleHotSpotRenderHandler();
                break;
            case 105:
                newRenderHandler = new PhtvSoleChannelItem();
                break;
            case 107:
                newRenderHandler = new TvNewListChannelItem();
                break;
            case 108:
                newRenderHandler = new MainCommentItem();
                break;
            case 109:
                newRenderHandler = new SecondCommentItem();
                break;
            // 110 builds MoreCommentItem, which is distinct from DocMoreCommentItem at 88.
            case 110:
                newRenderHandler = new MoreCommentItem();
                break;
            // 111 builds DefaultChannelItem, not the DefaultItemAdapter of the default branch, and
            // logs no error.
            case 111:
                newRenderHandler = new DefaultChannelItem();
                break;
            case 112:
                newRenderHandler = new BigImgTvVideoItem();
                break;
            case 113:
                newRenderHandler = new LeftImageAdVideoPresenter();
                break;
            case 114:
                newRenderHandler = new PptvViewChannelItem();
                break;
            case 115:
                newRenderHandler = new SearchBigImgCard();
                break;
            // 117 builds FollowHotspotCardItem, a separate class from FollowHotspotCardHandler at
            // 133.
            case 117:
                newRenderHandler = new FollowHotspotCardItem();
                break;
            case 118:
                newRenderHandler = new FollowCardBottomTextItem();
                break;
            case 119:
                newRenderHandler = new FollowBigImgAdItem();
                break;
            case 120:
                newRenderHandler = new BigImgAdVideoItem2();
                break;
            case 121:
                newRenderHandler = new BigImgAppAdVideoItem();
                break;
            case 122:
                newRenderHandler = new FollowBigImgVideoPlayAdItem();
                break;
            case 123:
                newRenderHandler = new FollowThreeImgAdvCard();
                break;
            case 124:
                newRenderHandler = new FollowPreviewVideoItem();
                break;
            case 125:
                newRenderHandler = new FollowWBStyleItemBinder();
                break;
            // 126 is the only number that builds FollowWbVideoBigImgCommunityHandler, so its
            // video-host code runs for rows of that type alone.
            case 126:
                newRenderHandler = new FollowWbVideoBigImgCommunityHandler();
                break;
            case 127:
                newRenderHandler = new FollowTalkThemeCard();
                break;
            case 128:
                newRenderHandler = new FollowVideoShortPlayItem();
                break;
            case 129:
                newRenderHandler = new FollowBigImgCardItem();
                break;
            case 130:
                newRenderHandler = new FollowSingleTitleCard();
                break;
            case 131:
                newRenderHandler = new FollowSlideCard();
                break;
            case 132:
                newRenderHandler = new CornerBannerAdAdapter();
                break;
            // 133 is the only number that builds FollowHotspotCardHandler.
            case 133:
                newRenderHandler = new FollowHotspotCardHandler();
                break;
            // 134 and 135 build UserPreferenceItem and UserPreferenceSexItem, two separate
            // classes.
            case 134:
                newRenderHandler = new UserPreferenceItem();
                break;
            case 135:
                newRenderHandler = new UserPreferenceSexItem();
                break;
            case 136:
                newRenderHandler = new RelativeVideoCard();
                break;
            case 137:
                newRenderHandler = new LoadMoreCard();
                break;
            case 139:
                newRenderHandler = new TvLiveChannelItem();
                break;
            case 141:
                newRenderHandler = new FollowLeftTextRightImgAdItem();
                break;
            case 142:
                newRenderHandler = new ChannelTalkAdapter();
                break;
            case 143:
                newRenderHandler = new TalkListItemAdapter();
                break;
            case 145:
                newRenderHandler = new BigImgTvVideoItem2();
                break;
            case 147:
                newRenderHandler = new WemediaCenterColumnItem();
                break;
            case 148:
                newRenderHandler = new MustSeeChannelItem();
                break;
            // 149 to 153 build the five HotChart-prefixed classes, one each.
            case 149:
                newRenderHandler = new HotChartTalkItem();
                break;
            case 150:
                newRenderHandler = new HotChartMustSeeItem();
                break;
            case 151:
                newRenderHandler = new HotChartHotSpotAdapter();
                break;
            case 152:
                newRenderHandler = new HotChartCommentAdapter();
                break;
            // 154 to 161 build Card- and CardLike-prefixed classes; 162 builds
            // DefaultNewsCardItem.
            case 153:
                newRenderHandler = new HotChartLocalItem();
                break;
            case 154:
                newRenderHandler = new CardDocChannelItem();
                break;
            case 155:
                newRenderHandler = new CardPhVideoProvider();
                break;
            case 156:
                newRenderHandler = new CardShortVideoProvider();
                break;
            case 157:
                newRenderHandler = new CardSurveyItemAdapter();
                break;
            case 158:
            case 160:
                newRenderHandler = new CardLikeDocChannelItem();
                break;
            case 159:
                newRenderHandler = new CardLikePhVideoProvider();
                break;
            case 161:
                newRenderHandler = new CardLikeSurveyDocProvider();
                break;
            case 162:
                newRenderHandler = new DefaultNewsCardItem();
                break;
            case 163:
                newRenderHandler = new BigImgAnimAdVideoItem();
                break;
            // 165 to 172 build Audio-prefixed classes, except 171, which builds
            // SearchSubscriptItem.
            case 165:
                newRenderHandler = new AudioRankItemType();
                break;
            case 166:
                newRenderHandler = new AudioGuessLikeBinder();
                break;
            case 167:
                newRenderHandler = new AudioRecommendItemType();
                break;
            case 168:
                newRenderHandler = new AudioCategoryAlbumBinder();
                break;
            case 169:
                newRenderHandler = new AudioHotRankBinder();
                break;
            case 170:
                newRenderHandler = new AudioAlbumItemBinder();
                break;
            case 171:
                newRenderHandler = new SearchSubscriptItem();
                break;
            case 172:
                newRenderHandler = new AudioSubItemType();
                break;
            case 173:
                newRenderHandler = new QAnswerDetailItem();
                break;
            case 189:
                newRenderHandler = new NoteTxtTypeHandler();
                break;
            case 190:
                newRenderHandler = new NoteImgTypeHandler();
                break;
            case 191:
                newRenderHandler = new NoteReplyAndLikeHandler();
                break;
            // 193 is the largest matched number; anything higher reaches default.
            case 193:
                newRenderHandler = new NoteOperateTypeHandler();
                break;
            // Numbers with no case fall through to here. That includes 5, 12, 17, 31, 34, 35, 39,
            // 47, 96, 138, 140, 146 and 164, negatives, and anything above 173 but the forum note's rows (189-191, 193). They get
            // DefaultItemAdapter and an error log, so a new type needs its own case above.
            default:
                newRenderHandler = new DefaultItemAdapter();
                // The error log carries the raw type, and the info log after the switch still runs
                // for this fallback.
                AppLogger.error(TAG,
                        "cannot match render handler for the adapter type:" + type);
                break;

        }

        // Logs every result, matched or fallback, with the handler's simple class name, so a row's
        // handler class can be read from the info log.
        AppLogger.info(TAG, "getChannelRenderHandlerByType = " + type + " handler = " + newRenderHandler.getClass().getSimpleName());
        return newRenderHandler;
    }
}
