/*
 * Turns a server reply for a triggered event into UI. handleEventAction first sets when the event
 * may be reported again, then picks the win, banner or pushPrompt branch by action type. A
 * supplied EventActionListener receives the parsed fields. Without a listener, only the win branch
 * draws its own dialog on the top activity. Dialog buttons lead to dispatchExtension, which may
 * add auth parameters to the link and posts executeAction to the main thread, where the link opens
 * as a channel tab, notification settings or a routed page.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.EventInfo;
import com.tortemex.news2.bean.event.EventActionResponse;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.channel.entity.Extension;
import com.calrebex.news.R;

public class EventActionHandler {
    /**
     * Bound to the main looper, so executeAction always runs on the UI thread, whatever thread
     * dispatchExtension is called from.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The report throttle is applied before the action checks, so a reply that has a sleep time
     * but no usable action still delays the event.
     */
    static void handleEventAction(EventInfo mEventInfo, EventActionResponse response, EventActionListener listener) {
        EventActionResponse.EventData eventData = response.getData();
        if (eventData == null) {
            return;
        }
        EventActionResponse.EventAction eventAction = eventData.getEventAction();

        // The seconds value is turned into milliseconds. For example, 3600 becomes 3,600,000,
        // which puts canReportTime one hour ahead, and EventManager.addIfReady skips this event
        // until then. Zero or negative values leave the old time unchanged.
        long days = eventData.getReportSleepSecond();
        long reportInterval = days * 1000;
        if (mEventInfo != null && reportInterval > 0) {
            mEventInfo.setCanReportTime(System.currentTimeMillis() + reportInterval);
        }

        if (eventAction == null) {
            return;
        }
        String actionType = eventAction.getActionType();
        if (TextUtils.isEmpty(actionType)) {
            return;
        }
        //如果配置了win和banner，那么优先使用win的显示
        EventActionResponse.EventWinInfo winInfo = eventAction.getWin();
        EventActionResponse.EventBannerInfo bannerInfo = eventAction.getBanner();

        // The branch is chosen by actionType, and the chosen block must be present. A non-empty
        // image selects the picture-only path. Otherwise the text path uses title, content, icon
        // and button.
        if (actionType.equals("win") && winInfo != null) {
            Extension extension = winInfo.getLink();
            if (!TextUtils.isEmpty(winInfo.getImg())) {
                if (listener != null) {
                    listener.onImageAction(winInfo.getImg(), extension, winInfo.getIsAuth(), eventAction.getStaticId());
                } else {
                    EventActionHandler.showSimpleDialog(winInfo.getImg(), extension, winInfo.getIsAuth(), eventAction.getStaticId());
                }
            } else {
                if (listener != null) {
                    listener.onTextAction(winInfo.getTitle(), winInfo.getContent(), winInfo.getIcon(), winInfo.getButton(), extension, winInfo.getIsAuth(), eventAction.getStaticId());
                } else {
                    EventActionHandler.showEventDialog(winInfo.getTitle(), winInfo.getContent(), winInfo.getIcon(), winInfo.getButton(), extension, winInfo.getIsAuth(), eventAction.getStaticId());
                }
            }
        } else if (actionType.equals("banner") && bannerInfo != null) {
            // Banners have no built-in UI. Nothing happens unless there is an image, a link with
            // both type and url, and a listener.
            String imgUrl = bannerInfo.getImg();
            Extension extension = bannerInfo.getLink();
            if (!TextUtils.isEmpty(imgUrl) && extension != null) {
                String type = extension.getType();
                String url = extension.getUrl();
                if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(url) && listener != null) {
                    listener.onBannerAction(imgUrl, extension, bannerInfo.getIsAuth(), eventAction.getStaticId());
                }
            }
        } else if (TextUtils.equals("pushPrompt", actionType)) {
            //复用了win的配置
            if (winInfo != null) {
                // Title, content and button must all be non-empty, and a listener must exist. The
                // image field goes into the icon slot and the extension is null, so the listener
                // gets no link to follow.
                if (!TextUtils.isEmpty(winInfo.getTitle()) && !TextUtils.isEmpty(winInfo.getContent()) && !TextUtils.isEmpty(winInfo.getButton())) {
                    if (listener != null) {
                        listener.onTextAction(winInfo.getTitle(), winInfo.getContent(), winInfo.getImg(),
                                winInfo.getButton(), null, winInfo.getIsAuth(), eventAction.getStaticId());
                    }
                }
            }
        }
    }

    /**
     * 显示接口配置的图标、标题、内容和按钮样式的弹窗
     */
    public static void showEventDialog(String title, String content, String button_icon,
                                       String button_title, @Nullable final Extension winExt, final int auth, final String statisticId) {
        // With no activity on top, or a finishing one, nothing is shown and no statistic is
        // recorded.
        Activity topActivity = ActivityStack.getInstance().getTopActivity();
        if (topActivity == null || topActivity.isFinishing()) {
            return;
        }
        DialogInterface.OnClickListener onClickListener = null;
        boolean needShowBottomButton = false;
        // Only a link with both type and url gets a click listener and the bottom button.
        // Otherwise the dialog is built with null listeners and no button.
        if (winExt != null && !TextUtils.isEmpty(winExt.getType()) && !TextUtils.isEmpty(winExt.getUrl())) {
            needShowBottomButton = true;
            onClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The same listener serves both buttons, and which tells them apart. A
                    // positive tap follows the link through dispatchExtension.
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        EventActionHandler.dispatchExtension(winExt, auth, statisticId);
                    } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                        //点击叉号：*_x
                        ActionStatistic.newActionStatistic().addType(statisticId + "_x").start();
                    }
                }
            };
        }
        DialogUtil.showDialogSafely(DialogHelper.createStandardDialog(topActivity, button_icon, title, content, button_title, onClickListener, onClickListener, needShowBottomButton));
    }

    /**
     * 显示纯图的弹窗
     */
    public static void showSimpleDialog(String imgUrl, @Nullable final Extension winExt, final int auth, final String statisticId) {
        Activity topActivity = ActivityStack.getInstance().getTopActivity();
        if (topActivity == null || topActivity.isFinishing()) {
            return;
        }
        DialogInterface.OnClickListener onClickListener = null;
        // Without a usable link, both listeners are null, so no tap on this dialog follows a link
        // or records a statistic from here.
        if (winExt != null && !TextUtils.isEmpty(winExt.getType()) && !TextUtils.isEmpty(winExt.getUrl())) {
            onClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        dispatchExtension(winExt, auth, statisticId);
                    } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                        //点击叉号：*_x
                        ActionStatistic.newActionStatistic().addType(statisticId + "_x").start();
                    }
                }
            };
        }
        DialogHelper.createSpecialDialog(topActivity, imgUrl, onClickListener, onClickListener);
    }

    /**
     * The extension must be non-null. An empty type or url makes the call do nothing.
     */
    public static void dispatchExtension(final Extension extension, int auth, final String statisticId) {
        final String type = extension.getType();
        String url = extension.getUrl();
        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(url)) {
            // Auth parameters are added only when auth is 1 and the type is neither channel nor
            // push. For channel, executeAction sends the url as the tab_sub_channel extra, and for
            // push it does not read the url.
            if (auth == 1 && !TextUtils.equals("channel", type)
                    && !TextUtils.equals("push", type)){
                url = UrlBuilder.addAuthParams(url);
            }
            // The url is written back into the extension because the channel and default paths
            // pass the extension itself to LinkRouter, not finalUrl.
            extension.setUrl(url);
            final String finalUrl = url;
            mainHandler.post(() -> executeAction(statisticId, type, finalUrl,extension));
        }
    }

    private static void executeAction(String statisticId, String type, String finalUrl,Extension extension) {
        // Prefers the top activity and falls back to the application. The statistic is recorded
        // only once some context exists.
        Context context = ActivityStack.getInstance().getTopActivity();
        if (context == null) {
            context = IfengNewsApp.getInstance();
        }
        if (context == null) {
            return;
        }
        ActionStatistic.newActionStatistic().addType(statisticId).start();
        // A broadcast asks the main screen to switch to the bottomNavNews tab and the sub-channel
        // named by the url. The extension is then opened in that channel with the tab id in a
        // bundle.
        if (TextUtils.equals("channel", type)) {
            Intent intent = new Intent();
            intent.setAction("tab_ifeng_main_postion");
            intent.putExtra("tabId", "bottomNavNews");
            intent.putExtra("tab_sub_channel", finalUrl);
            context.sendBroadcast(intent);
            Bundle bundle = new Bundle();
            bundle.putString("extra.com.ifeng.news2.tabId", "bottomNavNews");
            LinkRouter.openExtensionInChannelWithBundle(context, extension, 0, null, bundle);
        } else if (TextUtils.equals("push", type)) {
            // The slide transition is applied only when the context is an Activity, not when it is
            // the application fallback.
            PushUtils.openAppNotificationSettings(context);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        } else {
            // Any other type is routed from the extension, whose url may carry the added auth
            // parameters.
            LinkRouter.openExtensionWithFlag(context, extension, 0);
        }
    }
}
