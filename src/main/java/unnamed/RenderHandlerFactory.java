package unnamed;

import com.tortemex.news2.channel.handler.BigImgPagerRotationAnimAdRenderHandler;
import com.tortemex.news2.channel.handler.BigImgPagerTranslationAnimAdRenderHandler;
import com.tortemex.news2.channel.handler.HorizontalItemRenderHandler;
import com.tortemex.news2.channel.handler.IconTitleHeaderHandler;
import com.tortemex.news2.channel.handler.SwitchLargeAppRenderHandler;
import com.tortemex.news2.channel.handler.TopicLoadMoreRenderHandler;
import com.tortemex.news2.search.item.SearchWikiRenderHandler;

/**
 * Maps an adapter view-type number to the handler that binds rows of that type. Changing a number
 * changes which handler renders every item of that type.
 */
public class RenderHandlerFactory {

    /**
     * Log tag for every handler lookup, both matched and unmatched.
     */
    public static final String TAG = "aob";

    /**
     * Returns a new handler on every call, never null and never shared between rows. Several
     * numbers share a handler class: 15, 30 and 116; 42 and 67; 44 and 46; 45 and 48; 49 and 64;
     * 57 and 144; 63 and 106; 158 and 160.
     */
    public static BaseChannelItem createRenderHandler(int type) {
        // Every case assigns and then breaks, so this is definitely assigned before the log at the
        // end.
        BaseChannelItem newRenderHandler;
        switch (type) {
            case 0:
                newRenderHandler = new NormalChannelItem();
                break;
            case 1:
                newRenderHandler = new SlideChannelItemType();
                break;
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
            case 8:
                newRenderHandler = new BigImgAdvItem();
                break;
            case 9:
                newRenderHandler = new FocusSliderItem();
                break;
            case 10:
                newRenderHandler = new TopicTextItem();
                break;
            case 11:
                newRenderHandler = new WeibostyleItemBinder();
                break;
            case 13:
                newRenderHandler = new TimelineDateItem();
                break;
            case 14:
                newRenderHandler = new HorizontalItemRenderHandler();
                break;
            // These three numbers all render with TopicWrapAdapter.
            case 15:
            case 30:
            case 116:
                newRenderHandler = new TopicWrapAdapter();
                break;
            case 16:
                newRenderHandler = new TopicBannerAdvAdapter();
                break;
            case 18:
                newRenderHandler = new BigImgTvVideoChannelItem();
                break;
            case 19:
                newRenderHandler = new DocSupportHandler();
                break;
            case 20:
                newRenderHandler = new RecommendInterestLabelAdapter();
                break;
            case 21:
                newRenderHandler = new RecommendPositionAdapter();
                break;
            case 22:
                newRenderHandler = new VideoChannelItemCard();
                break;
            case 23:
                newRenderHandler = new ErrorAdBinder();
                break;
            case 24:
                newRenderHandler = new VideoBrandAdItem();
                break;
            case 25:
                newRenderHandler = new VideoTextLiveBigImgItem();
                break;
            case 26:
                newRenderHandler = new TransparentAdItem();
                break;
            case 27:
                newRenderHandler = new SingleTitleRenderHandler();
                break;
            case 28:
                newRenderHandler = new VideoTopAdvRenderer();
                break;
            case 29:
                newRenderHandler = new VideoAdvRightItem();
                break;
            case 32:
                newRenderHandler = new SlideImgPreviewItemType();
                break;
            case 33:
                newRenderHandler = new TopicLoadMoreRenderHandler();
                break;
            case 36:
                newRenderHandler = new Type36RenderHandler();
                break;
            case 37:
                newRenderHandler = new SearchWikiRenderHandler();
                break;
            case 38:
                newRenderHandler = new Type38RenderHandler();
                break;
            case 40:
                newRenderHandler = new Type40RenderHandler();
                break;
            case 41:
                newRenderHandler = new Type41RenderHandler();
                break;
            case 42:
            case 67:
                newRenderHandler = new Type42RenderHandler();
                break;
            case 43:
                newRenderHandler = new Type43RenderHandler();
                break;
            case 44:
            case 46:
                newRenderHandler = new SwitchLargeAppRenderHandler();
                break;
            case 45:
            case 48:
                newRenderHandler = new Type45RenderHandler();
                break;
            case 49:
            case 64:
                newRenderHandler = new Type49RenderHandler();
                break;
            case 50:
                newRenderHandler = new Type50RenderHandler();
                break;
            case 51:
                newRenderHandler = new Type51RenderHandler();
                break;
            case 52:
                newRenderHandler = new Type52RenderHandler();
                break;
            case 53:
                newRenderHandler = new Type53RenderHandler();
                break;
            case 54:
                newRenderHandler = new Type54RenderHandler();
                break;
            case 55:
                newRenderHandler = new Type55RenderHandler();
                break;
            case 56:
                newRenderHandler = new Type56RenderHandler();
                break;
            case 57:
            case 144:
                newRenderHandler = new Type57RenderHandler();
                break;
            case 58:
                newRenderHandler = new Type58RenderHandler();
                break;
            case 59:
                newRenderHandler = new Type59RenderHandler();
                break;
            case 60:
                newRenderHandler = new Type60RenderHandler();
                break;
            case 61:
                newRenderHandler = new Type61RenderHandler();
                break;
            case 62:
                newRenderHandler = new Type62RenderHandler();
                break;
            case 63:
            case 106:
                newRenderHandler = new Type63RenderHandler();
                break;
            case 65:
                newRenderHandler = new Type65RenderHandler();
                break;
            case 66:
                newRenderHandler = new Type66RenderHandler();
                break;
            case 68:
                newRenderHandler = new Type68RenderHandler();
                break;
            case 69:
                newRenderHandler = new IconTitleHeaderHandler();
                break;
            case 70:
                newRenderHandler = new Type70RenderHandler();
                break;
            case 71:
                newRenderHandler = new Type71RenderHandler();
                break;
            case 72:
                newRenderHandler = new Type72RenderHandler();
                break;
            case 73:
                newRenderHandler = new Type73RenderHandler();
                break;
            case 74:
                newRenderHandler = new Type74RenderHandler();
                break;
            case 75:
                newRenderHandler = new Type75RenderHandler();
                break;
            case 76:
                newRenderHandler = new Type76RenderHandler();
                break;
            case 77:
                newRenderHandler = new Type77RenderHandler();
                break;
            case 78:
                newRenderHandler = new Type78RenderHandler();
                break;
            case 79:
                newRenderHandler = new Type79RenderHandler();
                break;
            case 80:
                newRenderHandler = new Type80RenderHandler();
                break;
            case 81:
                newRenderHandler = new Type81RenderHandler();
                break;
            case 82:
                newRenderHandler = new Type82RenderHandler();
                break;
            case 83:
                newRenderHandler = new Type83RenderHandler();
                break;
            case 84:
                newRenderHandler = new Type84RenderHandler();
                break;
            case 85:
                newRenderHandler = new Type85RenderHandler();
                break;
            case 86:
                newRenderHandler = new Type86RenderHandler();
                break;
            case 87:
                newRenderHandler = new Type87RenderHandler();
                break;
            case 88:
                newRenderHandler = new Type88RenderHandler();
                break;
            case 89:
                newRenderHandler = new Type89RenderHandler();
                break;
            case 90:
                newRenderHandler = new Type90RenderHandler();
                break;
            case 91:
                newRenderHandler = new Type91RenderHandler();
                break;
            case 92:
                newRenderHandler = new Type92RenderHandler();
                break;
            case 93:
                newRenderHandler = new Type93RenderHandler();
                break;
            case 94:
                newRenderHandler = new Type94RenderHandler();
                break;
            case 95:
                newRenderHandler = new Type95RenderHandler();
                break;
            case 97:
                newRenderHandler = new Type97RenderHandler();
                break;
            case 98:
                newRenderHandler = new Type98RenderHandler();
                break;
            case 99:
                newRenderHandler = new Type99RenderHandler();
                break;
            case 100:
                newRenderHandler = new Type100RenderHandler();
                break;
            case 101:
                newRenderHandler = new Type101RenderHandler();
                break;
            case 102:
                newRenderHandler = new Type102RenderHandler();
                break;
            case 103:
                newRenderHandler = new Type103RenderHandler();
                break;
            case 104:
                newRenderHandler = new Type104RenderHandler();
                break;
            case 105:
                newRenderHandler = new Type105RenderHandler();
                break;
            case 107:
                newRenderHandler = new Type107RenderHandler();
                break;
            case 108:
                newRenderHandler = new Type108RenderHandler();
                break;
            case 109:
                newRenderHandler = new Type109RenderHandler();
                break;
            case 110:
                newRenderHandler = new Type110RenderHandler();
                break;
            case 111:
                newRenderHandler = new Type111RenderHandler();
                break;
            case 112:
                newRenderHandler = new Type112RenderHandler();
                break;
            case 113:
                newRenderHandler = new Type113RenderHandler();
                break;
            case 114:
                newRenderHandler = new Type114RenderHandler();
                break;
            case 115:
                newRenderHandler = new Type115RenderHandler();
                break;
            case 117:
                newRenderHandler = new Type117RenderHandler();
                break;
            case 118:
                newRenderHandler = new Type118RenderHandler();
                break;
            case 119:
                newRenderHandler = new Type119RenderHandler();
                break;
            case 120:
                newRenderHandler = new Type120RenderHandler();
                break;
            case 121:
                newRenderHandler = new Type121RenderHandler();
                break;
            case 122:
                newRenderHandler = new Type122RenderHandler();
                break;
            case 123:
                newRenderHandler = new Type123RenderHandler();
                break;
            case 124:
                newRenderHandler = new Type124RenderHandler();
                break;
            case 125:
                newRenderHandler = new Type125RenderHandler();
                break;
            case 126:
                // This handler also hosts an inline video player for its row.
                newRenderHandler = new FollowWbVideoBigImgCommunityHandler();
                break;
            case 127:
                newRenderHandler = new Type127RenderHandler();
                break;
            case 128:
                newRenderHandler = new Type128RenderHandler();
                break;
            case 129:
                newRenderHandler = new Type129RenderHandler();
                break;
            case 130:
                newRenderHandler = new Type130RenderHandler();
                break;
            case 131:
                newRenderHandler = new Type131RenderHandler();
                break;
            case 132:
                newRenderHandler = new Type132RenderHandler();
                break;
            case 133:
                // Binds the followed hotspot card, including its news list and follow controls.
                newRenderHandler = new FollowHotspotCardHandler();
                break;
            case 134:
                newRenderHandler = new Type134RenderHandler();
                break;
            case 135:
                newRenderHandler = new Type135RenderHandler();
                break;
            case 136:
                newRenderHandler = new Type136RenderHandler();
                break;
            case 137:
                newRenderHandler = new Type137RenderHandler();
                break;
            case 139:
                newRenderHandler = new Type139RenderHandler();
                break;
            case 141:
                newRenderHandler = new Type141RenderHandler();
                break;
            case 142:
                newRenderHandler = new Type142RenderHandler();
                break;
            case 143:
                newRenderHandler = new Type143RenderHandler();
                break;
            case 145:
                newRenderHandler = new Type145RenderHandler();
                break;
            case 147:
                newRenderHandler = new Type147RenderHandler();
                break;
            case 148:
                newRenderHandler = new Type148RenderHandler();
                break;
            case 149:
                newRenderHandler = new Type149RenderHandler();
                break;
            case 150:
                newRenderHandler = new Type150RenderHandler();
                break;
            case 151:
                newRenderHandler = new Type151RenderHandler();
                break;
            case 152:
                newRenderHandler = new Type152RenderHandler();
                break;
            case 153:
                newRenderHandler = new Type153RenderHandler();
                break;
            case 154:
                newRenderHandler = new Type154RenderHandler();
                break;
            case 155:
                newRenderHandler = new Type155RenderHandler();
                break;
            case 156:
                newRenderHandler = new Type156RenderHandler();
                break;
            case 157:
                newRenderHandler = new Type157RenderHandler();
                break;
            case 158:
            case 160:
                newRenderHandler = new Type158RenderHandler();
                break;
            case 159:
                newRenderHandler = new Type159RenderHandler();
                break;
            case 161:
                newRenderHandler = new Type161RenderHandler();
                break;
            case 162:
                newRenderHandler = new Type162RenderHandler();
                break;
            case 163:
                newRenderHandler = new Type163RenderHandler();
                break;
            case 165:
                newRenderHandler = new Type165RenderHandler();
                break;
            case 166:
                newRenderHandler = new Type166RenderHandler();
                break;
            case 167:
                newRenderHandler = new Type167RenderHandler();
                break;
            case 168:
                newRenderHandler = new Type168RenderHandler();
                break;
            case 169:
                newRenderHandler = new Type169RenderHandler();
                break;
            case 170:
                newRenderHandler = new Type170RenderHandler();
                break;
            case 171:
                newRenderHandler = new Type171RenderHandler();
                break;
            case 172:
                newRenderHandler = new Type172RenderHandler();
                break;
            case 173:
                newRenderHandler = new Type173RenderHandler();
                break;
            // Numbers with no case fall through to here. That includes 5, 12, 17, 31, 34, 35, 39,
            // 47, 96, 138, 140, 146 and 164, negatives, and anything above 173. They get
            // DefaultItemAdapter and an error log, so a new type needs its own case above.
            default:
                newRenderHandler = new DefaultItemAdapter();
                AppLogger.error(TAG,
                        "cannot match render handler for the adapter type:" + type);
                break;

        }

        // Logged at info level on every call, including the fallback. The handler is always
        // assigned by new, so getClass cannot hit null here.
        AppLogger.info(TAG, "getChannelRenderHandlerByType = " + type + " handler = " + newRenderHandler.getClass().getSimpleName());
        return newRenderHandler;
    }
}
