/*
 * Builds and shows a small popup of comment actions (reply, copy, share, report, delete) over a
 * comment row. The constructor derives sizes from the screen and density. show inflates the menu
 * and wires its buttons to the listener. It picks a narrow delete-only popup when the signed-in
 * uid equals the comment owner's uid and a wide one otherwise, places it just above the row's
 * content view, and resets that view's background when the popup closes. setListener must come
 * before show, because buttons are wired only while the popup is built.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

import com.tortemex.news2.IfengNewsApp;
import com.calrebex.news.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class CommentPopup {
    CommentActionListener listener;
    PopupWindow popupWindow;
    private Context context;
    private int popupWidth;
    private View anchorView;
    private int arrowHeight;
    private int arrowOffset;

    public CommentPopup(Context context) {
        this.context = context;
        // Multiplying before dividing keeps integer precision: a 1080 px wide screen gives 1080 *
        // 468 / 720 = 702.
        popupWidth = DeviceInfoUtils.getScreenWidth(context) * 468 / 720;
        arrowHeight = DeviceInfoUtils.dpToPx(this.context, 43.0F);
        // One fifth of the arrow height, truncated: if dpToPx returns 86, the offset is 17.
        arrowOffset = (int) ((double)arrowHeight / 5);
    }

    /**
     * 如果当前item是用户自己的评论时，只显示删除按钮
     */
    public void show(@NonNull View parent, int padding, String ownerUid) {
        // Bails out with no context or a finishing activity, so no popup is attached to a window
        // that is being torn down.
        if (null == context) return;

        if ((context instanceof Activity) && ((Activity)context).isFinishing() )
            return;

        final View rootView = parent.findViewById(R.id.comment_content);
        // The popup is anchored to the row's comment_content child, so a parent without that child
        // shows nothing.
        if (rootView == null) return;
        rootView.getTop();

        //UID
        String uid = UserAccountPrefs.getInstanceFrom(IfengNewsApp.getInstance()).getString("uid");

        anchorView = parent;

        View contentView = LayoutInflater.from(context).inflate(R.layout.old_comment_popup_content_view, null);

        // Handlers are attached only if a listener is already set. Later setListener calls change
        // which listener those handlers reach, but if none was set here, no button responds.
        bindClickListeners(contentView);

        // Passes a 60 dp width for the user's own comment, enough for the lone delete button, and
        // 240 dp for anyone else's comment with its four actions.
        if (!TextUtils.isEmpty(uid) && uid.equals(ownerUid)) {
            popupWindow = new CommentPopupWindow(contentView, DeviceInfoUtils.dpToPx(context, 60.0F), arrowHeight);
        } else {
            popupWindow = new CommentPopupWindow(contentView, DeviceInfoUtils.dpToPx(context, 240.0F), arrowHeight);
        }

        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
        // Alpha 150 out of 255 on the popup's background drawable.
        popupWindow.getBackground().setAlpha(150);

        popupWindow.setFocusable(true);
        // Shows the downward pointer, since the popup is placed above the row.
        contentView.findViewById(R.id.point_down).setVisibility(View.VISIBLE);
        if (popupWindow != null) {
            // showAsDropDown puts the popup top at the anchor bottom plus the y offset. With a 200
            // px tall view and an 86 px arrowHeight, the offset is -286, so the top lands 86 px
            // above the view's top. The x offset shifts the popup a quarter of the view's width to
            // the right.
            popupWindow.showAsDropDown(rootView, rootView.getMeasuredWidth() / 4, -(rootView.getMeasuredHeight() + arrowHeight));
            // On any dismissal the content view gets the theme's day/night background color,
            // replacing whatever it had while the popup was up.
            popupWindow.setOnDismissListener(() -> resetBackground(rootView));
        }

        // Same owner test as above: all other actions and their divider lines are hidden, and
        // delete is made visible explicitly.
        if (!TextUtils.isEmpty(uid) && uid.equals(ownerUid)) {
            contentView.findViewById(R.id.comment_share).setVisibility(View.GONE);
            contentView.findViewById(R.id.comment_copy).setVisibility(View.GONE);
            contentView.findViewById(R.id.comment_report).setVisibility(View.GONE);
            contentView.findViewById(R.id.comment_reply).setVisibility(View.GONE);

            contentView.findViewById(R.id.comment_line1).setVisibility(View.GONE);
            contentView.findViewById(R.id.comment_line2).setVisibility(View.GONE);
            contentView.findViewById(R.id.comment_line3).setVisibility(View.GONE);

            contentView.findViewById(R.id.comment_delete).setVisibility(View.VISIBLE);
        }
    }

    private void resetBackground(View rootView) {
        rootView.setBackgroundColor(context.getResources().getColor(R.color.day_ffffff_night_222226));
    }

    /**
     * Does nothing if show never built a popup.
     */
    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public void setListener(CommentActionListener listener) {
        this.listener = listener;
    }

    private void bindClickListeners(View view) {

        //回复
        if (listener != null) {

            // Each handler reads the listener field at click time rather than a copy taken when it
            // was wired.
            view.findViewById(R.id.comment_reply).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The instrumentation agent's enter and exit hooks bracket the listener call;
                    // exit is skipped if the listener throws.
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    listener.onReplyClick(v);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            //复制
            view.findViewById(R.id.comment_copy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    listener.copyClick(v);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            //分享
            view.findViewById(R.id.comment_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    listener.shareClick(v);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            //举报
            view.findViewById(R.id.comment_report).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    listener.reportClick(v);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            //删除
            view.findViewById(R.id.comment_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    listener.deleteClick(v);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

        }

    }

    /**
     * One callback per menu button, each receiving the tapped view.
     */
    public interface CommentActionListener {
        void onReplyClick(View v);

        void copyClick(View v);

        void shareClick(View v);

        void reportClick(View v);

        void deleteClick(View v);
    }

}
