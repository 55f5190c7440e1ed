/*
 * Builds and shows a popup menu for one comment, with share, copy, report, top and delete entries,
 * and a one-time prompt popup. showPopup checks whether the logged-in uid equals the item's user
 * id or its fht id, then picks the popup width, the visible entries and the anchor. Reply items
 * are placed above a view inside the item, and other items at the top right of the parent. Each
 * show overwrites the shared fields (popupWindow, bean and the entry views), so hide and
 * hideShareAndLine act on the latest popup. setListener must run before a show call, because click
 * handlers are attached only when a listener exists at inflation time. Either dismissal path
 * restores a background colour and calls onPopupDismissed.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.comment.new_comment.CommentNewItemBean;
import com.tortemex.news2.util.StatisticUtil;
import com.calrebex.news.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class CommentPopupHelper {


    /**
     * Latest popup created by showPopup or showSupportPrompt; each show replaces it, and hide
     * dismisses only this instance.
     */
    CommentPopupWindow popupWindow;
    private Context context;
    /**
     * Read by bindClickListeners when the menu is inflated, so a listener set after a show gets no
     * clicks from that popup.
     */
    CommentMenuListener listener;
    /**
     * Item of the last showPopup call that passed the null and activity checks; it is set even
     * when the content-body rule then hides the menu.
     */
    private CommentNewItemBean bean;
    /**
     * Holds the isList argument of showWithFlag(s), not isReplyItem; in the reply branch it hides
     * the top entry and gives fht users a 180dp width.
     */
    private boolean isReply;
    /**
     * Written only by showWithFlags, so later showWithFlag or showPopup calls reuse whatever value
     * it last had.
     */
    private boolean isHotList;
    /**
     * The entry and divider views below are looked up again on every showPopup from the freshly
     * inflated menu.
     */
    private View shareView;
    private View copyView;
    private View reportView;
    private View deleteView;
    private View line1View;
    private View line2View;
    private View line3View;
    private View line4View;
    private TextView topView;

    /**
     * Popup height in pixels (43dp), also used as a vertical offset when placing popups above or
     * beside their anchor.
     */
    private int arrowHeight;

    public CommentPopupHelper(@NonNull Context context) {
        this.context = context;
        arrowHeight = DeviceInfoUtils.dpToPx(this.context, 43);
    }

    /**
     * isHotList is left unchanged here, so it keeps the value from any earlier showWithFlags call.
     */
    public void showWithFlag(@NonNull View parent, CommentNewItemBean itemBean, boolean isReplyItem, boolean isContentBody, boolean isList) {
        this.isReply = isList;
        showPopup(parent, itemBean, isReplyItem, isContentBody);
    }

    public void showWithFlags(@NonNull View parent, CommentNewItemBean itemBean, boolean isReplyItem, boolean isContentBody, boolean isList, boolean isHotList) {
        this.isReply = isList;
        this.isHotList = isHotList;
        showPopup(parent, itemBean, isReplyItem, isContentBody);
    }

    /**
     * Returns without showing anything when the context or item is null, or the activity is
     * destroyed. It also returns when a content-body item belongs to neither the local uid nor the
     * fht id.
     */
    public void showPopup(@NonNull View parent, CommentNewItemBean itemBean, boolean isReplyItem, boolean isContentBody) {
        if (context == null) {
            return;
        }
        if (itemBean == null) {
            return;
        }
        if (context instanceof Activity) {
            if (ViewUtils.isActivityDestroyed((Activity) context)) {
                return;
            }
        }
        this.bean = itemBean;
        String userId = itemBean.getUser_id();
        String commentId = itemBean.getComment_id();
        // Local uid from the account preferences; isSameUser and isSameFhtUser treat an empty
        // value as no match.
        String mineUid = UserAccountPrefs.getInstanceFrom(IfengNewsApp.getInstance()).getString("uid");
        String fhtId = itemBean.getFhtId();
        boolean isSameUser = isSameUser(userId, mineUid);
        boolean isFhtUser = isSameFhtUser(fhtId, mineUid);
        if (!isSameUser && !isFhtUser && isContentBody) {
            //大V和本用户外的用户看不到浮层
            return;
        }

        int[] coordinates = new int[2];
        // Inflated with no parent, and click handlers are bound before the entry views are cached.
        View view = LayoutInflater.from(context).inflate(R.layout.comment_popup_content_view, null);
        bindClickListeners(view);
        shareView = view.findViewById(R.id.comment_share);
        line1View = view.findViewById(R.id.comment_line1);
        copyView = view.findViewById(R.id.comment_copy);
        line2View = view.findViewById(R.id.comment_line2);
        reportView = view.findViewById(R.id.comment_report);
        line3View = view.findViewById(R.id.comment_line3);
        topView = view.findViewById(R.id.comment_top);
        line4View = view.findViewById(R.id.comment_line4);
        deleteView = view.findViewById(R.id.comment_delete);
        // Reply items anchor to the image view for content bodies, or to the content view
        // otherwise, and give up when that view is missing.
        if (isReplyItem) {
            View rootView = null;
            if (isContentBody) {
                rootView = parent.findViewById(R.id.comment_image);
            } else {
                rootView = parent.findViewById(R.id.comment_content);
            }
            if (rootView == null) {
                return;
            }
            rootView.getLocationInWindow(coordinates);
            // Width in dp. The fht check runs first, so a user matching both ids takes the fht
            // widths: 120 on a hot list, 180 in a reply list, 300 when the item is already on top,
            // 240 otherwise. The author alone gets 180, or 60 for a content body, and anyone else
            // gets 120.
            int dp = 120;//显示分享，复制 两个
            if (isFhtUser) {
                if (!isHotList) {
                    if (isReply) {
                        dp = 180;
                    } else if (bean.isAuthorTop() || bean.isTop()) {
                        dp = 300;
                    } else {
                        dp = 240;
                    }
                }
                // The trailing true makes the window instant, so it skips the slide animation on
                // show and dismiss.
                popupWindow = new CommentPopupWindow(view, DeviceInfoUtils.dpToPx(context, dp), arrowHeight, true);
            } else if (isSameUser) {
                dp = 180;//显示分享复制删除
                if (isContentBody) {
                    dp = 60;//显示删除
                }
                if (isContentBody) {
                    popupWindow = new CommentPopupWindow(view, DeviceInfoUtils.dpToPx(context, dp), arrowHeight, true);
                } else {
                    popupWindow = new CommentPopupWindow(view, DeviceInfoUtils.dpToPx(context, dp), arrowHeight, true);
                }

            } else {
                popupWindow = new CommentPopupWindow(view, DeviceInfoUtils.dpToPx(context, 120), arrowHeight, true);
            }
            View finalRootView = rootView;
            // The anchor is captured in a final copy so the lambda can reset its background when
            // the popup closes.
            popupWindow.setOnDismissListener(() -> {
                restoreViewBackground(finalRootView);
            });
            setupPopupStyle();
            int xoff = 0;
            // Centres the popup over the anchor. For example, with an anchor 600px wide, dp 180
            // and a density of 2, xoff = 300 - 180 = 120px. The 60dp delete-only popup is instead
            // shifted a quarter of the anchor width.
            if (dp == 60) {
                xoff = rootView.getMeasuredWidth() / 4;
            } else {
                xoff = rootView.getMeasuredWidth() / 2 - DeviceInfoUtils.dpToPx(context, dp / 2);
            }

            if (popupWindow != null) {
                // A negative y offset of the anchor height plus the popup height lifts the popup
                // from below the anchor to just above it.
                popupWindow.showAsDropDown(rootView, xoff, -(rootView.getMeasuredHeight() + arrowHeight));
            }

            // Reply items never show report, and use the downward-pointing arrow.
            reportView.setVisibility(View.GONE);
            view.findViewById(R.id.point_down).setVisibility(View.VISIBLE);

            if (isFhtUser) {
                shareView.setVisibility(View.VISIBLE);
                line1View.setVisibility(View.VISIBLE);
                copyView.setVisibility(View.VISIBLE);
                line2View.setVisibility(View.VISIBLE);
                // The top entry's label flips to cancel when either top flag is already set,
                // matching the toggle in its click handler.
                topView.setText(bean.isAuthorTop() || bean.isTop() ? context.getText(R.string.comment_cancel_top) : context.getText(R.string.comment_top));
                // In a hot list fht users see only share and copy. In a reply list they also see
                // delete, but not top.
                topView.setVisibility(isHotList || isReply ? View.GONE : View.VISIBLE);
                line3View.setVisibility(isHotList || isReply ? View.GONE : View.VISIBLE);
                deleteView.setVisibility(isHotList ? View.GONE : View.VISIBLE);
                line4View.setVisibility(isHotList ? View.GONE : View.VISIBLE);
            } else if (isSameUser) {
                if (isContentBody) {
                    shareView.setVisibility(View.GONE);
                    line1View.setVisibility(View.GONE);
                    copyView.setVisibility(View.GONE);
                    line2View.setVisibility(View.GONE);
                    deleteView.setVisibility(View.VISIBLE);
                    line3View.setVisibility(View.GONE);
                } else {
                    shareView.setVisibility(View.VISIBLE);
                    line1View.setVisibility(View.VISIBLE);
                    copyView.setVisibility(View.VISIBLE);
                    line2View.setVisibility(View.VISIBLE);
                    deleteView.setVisibility(View.VISIBLE);
                    line3View.setVisibility(View.VISIBLE);
                }
            } else {
                shareView.setVisibility(View.VISIBLE);
                copyView.setVisibility(View.VISIBLE);
                line2View.setVisibility(View.VISIBLE);
            }

        } else {
            //点击右上角操作弹出popup
            View rootView = parent.findViewById(R.id.comment_share_main);
            if (rootView == null) {
                return;
            }
            rootView.getLocationInWindow(coordinates);
            LinearLayout lineLayout = parent.findViewById(R.id.comment_content_lin);
            if (lineLayout != null) {
                lineLayout.setBackgroundColor(context.getResources().getColor(R.color.day_F5F5F5_night_2E2E33));
            }
            // refH is the horizontal inset in dp from the right edge. refH2 centres the popup on
            // the anchor vertically: with arrowHeight 86px and an anchor 40px tall, refH2 = 23, so
            // y = anchor top - 23.
            int refH = 44;
            int refH2 = (arrowHeight - rootView.getHeight()) / 2;
            int y = coordinates[1] - refH2;

            if (isSameUser) {
                // No instant flag here, so the window's slide animation applies when it is shown
                // through showAtLocation.
                popupWindow = new CommentPopupWindow(view, DeviceInfoUtils.dpToPx(context, 60), arrowHeight);
            } else {
                popupWindow = new CommentPopupWindow(view, DeviceInfoUtils.dpToPx(context, 186), arrowHeight);
            }
            popupWindow.setOnDismissListener(() -> {
                restoreLayoutBackground(lineLayout);
            });
            setupPopupStyle();
            // Only this header path records a click statistic, and only for a non-empty comment
            // id.
            recordReplayStat(commentId);
            DialogUtil.showPopupSafely(popupWindow, parent, Gravity.RIGHT | Gravity.TOP, DeviceInfoUtils.dpToPx(context, refH), y);

            // The author's own comment offers only delete with its divider.
            if (isSameUser) {
                shareView.setVisibility(View.GONE);
                copyView.setVisibility(View.GONE);
                reportView.setVisibility(View.GONE);
                deleteView.setVisibility(View.VISIBLE);
                line1View.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Dismiss handler for the reply path: resets the anchor to the base background, then notifies
     * the listener.
     */
    private void restoreViewBackground(View parent) {
        if (parent != null) {
            parent.setBackgroundColor(context.getResources().getColor(R.color.day_ffffff_night_222226));
        }
        if (listener != null) {
            listener.onPopupDismissed();
        }
    }

    /**
     * Dismiss handler for the header path: resets the row tint set when the popup opened, then
     * notifies the listener.
     */
    private void restoreLayoutBackground(LinearLayout lineLayout) {
        if (lineLayout != null) {
            lineLayout.setBackgroundColor(context.getResources().getColor(R.color.day_FFFFFF_night_222226));
        }
        if (listener != null) {
            listener.onPopupDismissed();
        }
    }

    /**
     * A null comment user id never matches, since equals on a non-null uid returns false.
     */
    private boolean isSameUser(String userId, String mineUId) {
        return !TextUtils.isEmpty(mineUId) && mineUId.equals(userId);
    }

    private boolean isSameFhtUser(String fhtId, String mineUId) {
        // An empty local uid never matches, even against an empty featured-author id.
        return !TextUtils.isEmpty(mineUId) && mineUId.equals(fhtId);
    }

    /**
     * The background drawable must be set before getBackground is called, or there would be
     * nothing to apply alpha 150 to.
     */
    private void setupPopupStyle() {
        if (popupWindow != null) {
            popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
            popupWindow.getBackground().setAlpha(150);
            popupWindow.setFocusable(true);
        }
    }

    private void recordReplayStat(String commentId) {
        if (TextUtils.isEmpty(commentId)) {
            return;
        }
        ActionStatistic.newActionStatistic()
                .addType(StatisticUtil.StatisticRecordAction.replayclick)
                .addId(commentId)
                .builder()
                .runStatistics();
    }

    /**
     * Dismisses only the most recent popup, with the slide-out animation unless it was built as
     * instant.
     */
    public void hide() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }


    public void setListener(CommentMenuListener listener) {
        this.listener = listener;
    }

    /**
     * Each handler is wrapped in the instrumentation enter and exit calls. Nothing is bound if the
     * listener is null at this moment.
     */
    private void bindClickListeners(View view) {
        if (listener != null) {
            view.findViewById(R.id.comment_copy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    listener.copyClick(v);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            view.findViewById(R.id.comment_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    listener.shareClick(v);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            view.findViewById(R.id.comment_report).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    listener.reportClick(v);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            view.findViewById(R.id.comment_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    listener.deleteClick(v);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            view.findViewById(R.id.comment_top).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Toggles both top flags together. Setting from none gives authorTop true and
                    // isTop "1", and either flag set clears both to false and "0". The bean
                    // changes before onTop, so the listener sees the new state.
                    boolean isAuthorComment = !bean.isTop() && !bean.isAuthorTop();
                    bean.setAuthorTop(isAuthorComment);
                    bean.setIsTop(isAuthorComment ? "1" : "0");
                    listener.onTop(v);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }


    /**
     * Shows the configured prompt text above the comment content at most once, tracked by a
     * boolean in private shared preferences.
     */
    public void showSupportPrompt(@NonNull View parent){
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        // An empty configured prompt skips the popup without marking it as shown.
        if(TextUtils.isEmpty(AppConfig.commentSupportPrompt)){
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences("comment_prompt",Context.MODE_PRIVATE);
        boolean hasShow = preferences.getBoolean("has_show",false);//默认没显示
        if(hasShow==true){
            return;
        }
        // The shown flag is saved before the anchor lookup, so a missing content view still counts
        // as shown and the prompt never appears later.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("has_show",true);
        editor.apply();

        View rootView = parent.findViewById(R.id.comment_content);
        if(rootView == null){
            return;
        }
        int[] coordinates = new int[2];
        rootView.getLocationInWindow(coordinates);
        // Places the prompt popup its own height above the content view's top edge.
        int y = coordinates[1] - arrowHeight;

        View view = LayoutInflater.from(context).inflate(R.layout.comment_support_prompt, null);
        TextView content = view.findViewById(R.id.prompt_content);
        content.setText(AppConfig.commentSupportPrompt);
        // Built without the instant flag, so it slides in like the header menu.
        popupWindow = new CommentPopupWindow(view, DeviceInfoUtils.dpToPx(context, 186), arrowHeight);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
        popupWindow.getBackground().setAlpha(150);
        popupWindow.setFocusable(true);
        DialogUtil.showPopupSafely(popupWindow, parent, Gravity.RIGHT | Gravity.TOP, DeviceInfoUtils.dpToPx(context, 44), y);
    }

    /**
     * Returns the item from the last showPopup that passed its guards, or null before any such
     * call.
     */
    public CommentNewItemBean getCommentBean() {
        return bean;
    }

    /**
     * Acts on the views of the last inflated menu, and does nothing before the first showPopup.
     */
    public void hideShareAndLine() {
        if (shareView != null && line1View != null) {
            shareView.setVisibility(View.GONE);
            line1View.setVisibility(View.GONE);
        }
    }

    public interface CommentMenuListener {
        void copyClick(View v);

        void shareClick(View v);

        /**
         * Default no-op, so only listeners that handle the top toggle need to override it.
         */
        default void onTop(View v) {
        }

        void reportClick(View v);

        void deleteClick(View v);

        /**
         * Called from both dismiss handlers, after the background has been restored.
         */
        void onPopupDismissed();
    }
}
