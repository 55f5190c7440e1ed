/*
 * Turns a link type string into an Intent aimed at one of the app's screens. IntentRouter.builder
 * creates an IntentBuilder bound to a Context, and setExtension copies the extension's type into
 * it. build hands that type to buildIntent, which converts it to an int code through
 * LinkRouter.getLinkTypeCode and looks up the target activity in getActivityClass. The builder's
 * action and extras are copied onto the Intent only when a type was present. Unlisted codes open
 * ErrorActivity, while three listed codes resolve to no activity and leave an Intent that names no
 * target.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortemex.news2.activity.AccountBindActivity;
import com.tortemex.news2.activity.AddSubscriptionActivity;
import com.tortemex.news2.activity.Aggregate24HoursActivity;
import com.tortemex.news2.activity.AudioCategoryActivity;
import com.tortemex.news2.activity.AudioHistoryAndSubActivity;
import com.tortemex.news2.activity.AudioHotRankActivity;
import com.tortemex.news2.activity.CardLikeListActivity;
import com.tortemex.news2.activity.ChannelListDetailActivity;
import com.tortemex.news2.activity.CollectionActivity;
import com.tortemex.news2.activity.ColumSubscriptionsListActivity;
import com.tortemex.news2.activity.ConversationListActivity;
import com.tortemex.news2.activity.DetailPopupLightbox;
import com.tortemex.news2.activity.DownloadManageActivity;
import com.tortemex.news2.activity.ErrorActivity;
import com.tortemex.news2.activity.FeedbackActivity;
import com.tortemex.news2.activity.FollowAndFansActivity;
import com.tortemex.news2.activity.FontSizeActivity;
import com.tortemex.news2.activity.HotThemeListActivity;
import com.tortemex.news2.activity.IfengTabMainActivity;
import com.tortemex.news2.activity.IfengTvDetailActivity;
import com.tortemex.news2.activity.LBDeviceActivity;
import com.tortemex.news2.activity.LBPlayerControlActivity;
import com.tortemex.news2.theatre.activity.ChatVideoRoomActivity;
import com.tortemex.news2.activity.LockScreenSettingActivity;
import com.tortemex.news2.activity.MarketForecast;
import com.tortemex.news2.activity.MediaPlayerSpeedSettingActivity;
import com.tortemex.news2.activity.MyCacheActivity;
import com.tortemex.news2.activity.MyRecSubscriptionActivity;
import com.tortemex.news2.activity.NewHotListActivity;
import com.tortemex.news2.activity.NewShortVideoDetailActivity;
import com.tortemex.news2.activity.NewsCardDetailActivity;
import com.tortemex.news2.activity.NightModeActivity;
import com.tortemex.news2.activity.OlympicSportActivity;
import com.tortemex.news2.activity.PayChannelActivity;
import com.tortemex.news2.activity.PhoenixTvDetailActivity;
import com.tortemex.news2.activity.PlayVideoActivity;
import com.tortemex.news2.activity.PraiseDetailActivity;
import com.tortemex.news2.activity.PrivacyActivity;
import com.tortemex.news2.activity.ProvinceSwitchActivity;
import com.tortemex.news2.activity.QAnswerDetailActivity;
import com.tortemex.news2.activity.QualityReadingActivity;
import com.tortemex.news2.activity.ReadHistoryAndPushHistoryActivity;
import com.tortemex.news2.activity.ReadingSettingActivity;
import com.tortemex.news2.activity.SearchChannelActivity;
import com.tortemex.news2.activity.SettingActivity;
import com.tortemex.news2.activity.SettingPushAndSoundActivity;
import com.tortemex.news2.activity.SettingUserPreferenceActivity;
import com.tortemex.news2.activity.ShareScreenNewActivity;
import com.tortemex.news2.activity.ShortVideoDetailActivity;
import com.tortemex.news2.activity.SlideActivity;
import com.tortemex.news2.activity.SoloColumnListActivity;
import com.tortemex.news2.activity.SplashActivity;
import com.tortemex.news2.activity.SubscriptionDetailNewActivity;
import com.tortemex.news2.activity.TVColumnWemediaCenterActivity;
import com.tortemex.news2.activity.TopicDetailActivity;
import com.tortemex.news2.activity.TopicDetailModuleActivity;
import com.tortemex.news2.activity.UserCommentManagerActivity;
import com.tortemex.news2.activity.UserCommentManagerDetailActivity;
import com.tortemex.news2.activity.UserInfoEditActivity;
import com.tortemex.news2.activity.UserMainActivity;
import com.tortemex.news2.activity.VIPBuyHistroryActivity;
import com.tortemex.news2.activity.VIPCodeExchangeActivity;
import com.tortemex.news2.activity.VIPCodeExchangeListActivity;
import com.tortemex.news2.activity.VIPRuleInstructionActivity;
import com.tortemex.news2.activity.VIPSquareActivity;
import com.tortemex.news2.activity.VideoDetailNewActivity;
import com.tortemex.news2.activity.VideoListPlayNextSettingActivity;
import com.tortemex.news2.activity.VideoSettingActivity;
import com.tortemex.news2.activity.VideoWebAdActivity;
import com.tortemex.news2.activity.WeMediaTalkActivity;
import com.tortemex.news2.advertise.AdDetailActivity;
import com.tortemex.news2.advertise.MallDetailActivity;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.follow.FollowedUsersActivity;
import com.tortemex.news2.listen_audio.ui.AudioAlbumDetailActivity;
import com.tortemex.news2.listen_audio.ui.AudioPlayActivity;
import com.tortemex.news2.lun_tan.CommunityDetailActivity;
import com.tortemex.news2.lun_tan.NoteInfoDetailActivity;
import com.tortemex.news2.lun_tan.RTEditorActivity;
import com.tortemex.news2.module_list.ui.ModuleListActivity;
import com.tortemex.news2.search.AudioSearchActivity;
import com.tortemex.news2.search.SearchActivity;
import com.tortemex.news2.search.VideoSearchActivity;
import com.tortemex.news2.usercenter.activity.AccountLoginActivity;
import com.tortemex.news2.usercenter.activity.BindActivity;
import com.tortemex.news2.usercenter.activity.BindDialogActivity;
import com.tortemex.news2.usercenter.activity.LoginDialogActivity;

/**
 * Holds no fields and keeps nothing between calls, so every build starts from a freshly created
 * Intent.
 */
class IntentRouter {
    /**
     * Never returns null, because it always creates a new Intent. It sets the explicit component
     * only when getActivityClass yields a class. For codes 516, 532 or 533 the result has no
     * component, so the caller gets an Intent that names no target screen. The Context is used
     * only to form the component for setClass.
     */
    private static Intent buildIntent(Context context, String dataType) {
        Intent intent = new Intent();
        Class<?> activityClass = getActivityClass(LinkRouter.getLinkTypeCode(dataType));
        if (activityClass != null) {
            intent.setClass(context, activityClass);
        }
        return intent;
    }

    /**
     * The Context is kept by the builder and later passed to setClass, so it has to be non-null,
     * as the annotation states.
     */
    public static IntentBuilder builder(@NonNull Context context) {
        return new IntentBuilder(context);
    }

    // Maps a link type code to the activity that opens it
    private static Class<?> getActivityClass(int typeCode) {
        // Several codes share one screen, so changing one case does not move the others. For
        // example, 16, 304, 576 and 656 all open NewsCardDetailActivity, and 512, 577 and 640 all
        // open VideoDetailNewActivity. Case order has no effect on the lookup; 650 and 651 sit
        // after 659 without changing anything.
        switch (typeCode) {
            case 16:
            case 304:
            case 576:
                return NewsCardDetailActivity.class;
            // Four codes share AdDetailActivity; none of them is told apart by the screen choice
            // here.
            case 32:
            case 34:
            case 257:
            case 518:
                return AdDetailActivity.class;
            case 33:
                return TopicDetailActivity.class;
            case 35:
                return ReadingSettingActivity.class;
            case 36:
                return OlympicSportActivity.class;
            case 37:
                return PhoenixTvDetailActivity.class;

            // 签到VIP码页面
            case 38:
                return VIPCodeExchangeActivity.class;

            case 39:
                return VIPCodeExchangeListActivity.class;

            // 签到赠送规则说明
            case 41:
                return VIPRuleInstructionActivity.class;

            case 48:
                return VIPSquareActivity.class;
            case 49:
                return VIPBuyHistroryActivity.class;
            case 64:
                return SlideActivity.class;
            case 96:
            case 112:
            case 320:
                return PlayVideoActivity.class;
            case 128:
                return TopicDetailModuleActivity.class;
            case 294:
                return AudioHistoryAndSubActivity.class;
            case 295:
                return AudioCategoryActivity.class;
            case 296:
                return AudioPlayActivity.class;
            case 297:
                return AudioHotRankActivity.class;
            case 305:
                return AudioAlbumDetailActivity.class;
            case 306:
                return VideoSearchActivity.class;
            case 307:
                return QAnswerDetailActivity.class;
            case 308:
                return AudioSearchActivity.class;
            case 309:
                return LBPlayerControlActivity.class;
            case 310:
                return ChatVideoRoomActivity.class;
            case 384:
                return FeedbackActivity.class;
            case 402:
                return IfengTabMainActivity.class;
            case 406:
                return MallDetailActivity.class;
            case 512:
                return VideoDetailNewActivity.class;
            // These three codes are listed but map to no activity. Returning null here, instead of
            // falling to default, keeps buildIntent from setting a component, so they never reach
            // ErrorActivity.
            case 516:
            case 532:
            case 533:
                return null;
            case 517:
                return SearchChannelActivity.class;
            case 519:
            case 520:
                return SubscriptionDetailNewActivity.class;
            case 521:
            case 568:
            case 578:
                return ChannelListDetailActivity.class;
            case 529:
                return UserMainActivity.class;
            case 530:
                return VideoWebAdActivity.class;
            case 534:
                return DetailPopupLightbox.class;
            case 537:
                return MyRecSubscriptionActivity.class;
            case 544:
                return AddSubscriptionActivity.class;
            // One of two ways to reach AccountLoginActivity; code 633 also leads there when no
            // account is logged in.
            case 545:
                return AccountLoginActivity.class;
            case 546:
                return Aggregate24HoursActivity.class;
            case 547:
                return ShortVideoDetailActivity.class;
            case 548:
                return BindActivity.class;
            case 551:
                return ReadHistoryAndPushHistoryActivity.class;
            case 553:
                return LoginDialogActivity.class;
            case 560:
                return BindDialogActivity.class;
            case 561:
                return SoloColumnListActivity.class;
            case 563:
                return SearchActivity.class;
            case 564:
                return VideoListPlayNextSettingActivity.class;
            case 565:
                return ShareScreenNewActivity.class;
            case 566:
                return UserInfoEditActivity.class;
            case 567:
                return SettingActivity.class;
            case 577:
                return VideoDetailNewActivity.class;
            case 579:
                return NewShortVideoDetailActivity.class;
            case 580:
                return VideoSettingActivity.class;
            case 581:
                return MediaPlayerSpeedSettingActivity.class;
            case 583:
                return ModuleListActivity.class;
            case 584:
                return HotThemeListActivity.class;
            case 585:
                return ColumSubscriptionsListActivity.class;
            case 593:
                return FollowAndFansActivity.class;
            // Two codes, 594 and 631, open the same lock screen settings activity.
            case 594:
            case 631:
                return LockScreenSettingActivity.class;
            case 598:
                return ProvinceSwitchActivity.class;
            case 609:
                return PayChannelActivity.class;
            case 610:
                return MyCacheActivity.class;
            case 611:
                return ConversationListActivity.class;
            case 615:
                return QualityReadingActivity.class;
            case 616:
                return IfengTvDetailActivity.class;
            case 617:
                return CollectionActivity.class;
            case 624:
                return PraiseDetailActivity.class;
            case 625:
                return FollowedUsersActivity.class;
            case 626:
                return SettingUserPreferenceActivity.class;
            case 627:
                return FontSizeActivity.class;
            case 628:
                return PrivacyActivity.class;
            case 629:
                return SettingPushAndSoundActivity.class;
            case 630:
                return NightModeActivity.class;
            case 632:
                return AccountBindActivity.class;
            case 633:
                // Decided each time an Intent is built, not when the builder is made. With a
                // logged-in account, 633 opens the same screen as 632; otherwise it opens the
                // login screen that 545 opens. UserAccountPrefs is read on every call.
                return UserAccountPrefs.getInstance().isLoggedIn() ? AccountBindActivity.class : AccountLoginActivity.class;
            case 640:
                return VideoDetailNewActivity.class;
            case 641:
                return SplashActivity.class;
            case 643:
                return LBDeviceActivity.class;
            case 644:
                return UserCommentManagerActivity.class;
            case 645:
                return UserCommentManagerDetailActivity.class;
            case 646:
                return WeMediaTalkActivity.class;
            case 647:
                return TVColumnWemediaCenterActivity.class;
            case 648:
                return NewHotListActivity.class;
            case 649:
                return CardLikeListActivity.class;
            case 656:
                return NewsCardDetailActivity.class;
            case 657:
                return MarketForecast.class;
            case 658:
                return DownloadManageActivity.class;
            case 659:
                return RTEditorActivity.class;
            case 650:
                return CommunityDetailActivity.class;
            case 651:
                return NoteInfoDetailActivity.class;

            // 未知type
            default:
                // Any code not listed above lands here. Apart from 516, 532 and 533, every code
                // therefore yields an Intent with a target screen.
                return ErrorActivity.class;
        }
    }

    /**
     * Holds one navigation request's type, action and extras until build turns them into an
     * Intent. build reads each field at the moment it is called, so building again after a change
     * gives a different Intent.
     */
    public static class IntentBuilder {
        String type;
        String action;
        Bundle extras;
        /**
         * Fixed at construction and passed to IntentRouter.buildIntent for setClass.
         */
        final Context context;
        /**
         * Kept alongside the type it supplied; build reads only type, not this field.
         */
        Extension extension;

        /**
         * Private, so instances come only from IntentRouter.builder.
         */
        private IntentBuilder(Context context) {
            this.context = context;
        }

        /**
         * A null extension sets type to the empty string. A getType() result that is null or empty
         * has the same effect, since build checks with TextUtils.isEmpty, which treats both alike;
         * either way build returns a bare Intent. Returns this so calls can be chained.
         */
        protected IntentBuilder setExtension(Extension extension) {
            type = extension != null ? extension.getType() : "";
            this.extension = extension;
            return this;
        }

        /**
         * Returns an Intent on every path: a routed one when type is non-empty, otherwise a new
         * empty Intent.
         */
        @Nullable
        Intent build() {
            Intent intent = null;
            // A null or empty type skips routing altogether, so not even ErrorActivity is set.
            if (!TextUtils.isEmpty(type)) {
                intent = IntentRouter.buildIntent(context, type);
            }
            // buildIntent never returns null, so this branch runs whenever a type was present,
            // including codes that resolved to no activity.
            if (intent != null) {

                // An empty or null action is not applied, so the Intent keeps no action rather
                // than an empty action string.
                if (!TextUtils.isEmpty(action)) {
                    intent.setAction(action);
                }

                // A null bundle is skipped; otherwise its entries are added to the Intent's
                // extras.
                if (extras != null) {
                    intent.putExtras(extras);
                }
            } else {
                // With no type, the result has no component, action or extras, even if action or
                // extras were set on the builder.
                intent = new Intent();
            }

            return intent;
        }

    }
}
