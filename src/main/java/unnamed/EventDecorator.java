/*
 * Applies the event decorations held in the shared static eventMap, under the keys "comment" and
 * "share", to a comment text view and a share button. The comment path loads the event icon
 * through ImageLoader into the view's left compound drawable. It also replaces the view's hint
 * with the event prompt. The share path makes the share button visible and points it at the event
 * icon. Each path records its statistic only the first time its icon appears. It uses static flags
 * that nothing here resets, so each statistic is sent at most once per process. A null or empty
 * map leaves both views untouched.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.EventInfo;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.calrebex.news.R;

import java.util.HashMap;
import java.util.Map;

public class EventDecorator {

    /**
     * Shared by both apply methods, which read only the keys "comment" and "share".
     */
    public static Map<String, EventInfo> eventMap = new HashMap<>();

    /**
     * Static and never cleared here, so the comment and share statistics each fire at most once
     * per process.
     */
    private static boolean commentStatRecorded;// 评论图标是否统计过
    private static boolean shareStatRecorded;// 转发图标是否统计过

    /**
     * @param commentView 评论
     * @param commentHint 没有事件时的默认提示文字
     */
    public static void applyCommentEvent(final TextView commentView, @NonNull String commentHint) {
        // A GONE view gets no icon load, no hint change and no statistic.
        if (commentView == null || commentView.getVisibility() == View.GONE) {
            return;
        }
        if (eventMap == null || eventMap.size() == 0) {
            return;
        }

        EventInfo comment = eventMap.get("comment");
        // With no comment event the hint is not touched. commentHint is only used when an event
        // exists but has no prompt.
        if (comment == null) {
            return;
        }
        // 评论图标
        String commentIcon = comment.getIcon();
        if (!TextUtils.isEmpty(commentIcon)) {
            ImageRequest request = new GlideImageOptions.Builder(commentView.getContext(), commentIcon)
                    .setThumbnail(new ImageLoadListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, ImageTarget2<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, Object model, ImageTarget2<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (drawable != null) {
                                // The icon is scaled to a square with sides of
                                // event_pull_icon_height pixels. setCompoundDrawables draws using
                                // the bounds already set on the drawable, so the bounds must be
                                // set first.
                                int size = IfengNewsApp.getInstance().getResources().getDimensionPixelSize(R.dimen.event_pull_icon_height);
                                drawable.setBounds(0, 0, size, size);
                                commentView.setCompoundDrawables(drawable, null, null, null);
                                // The statistic is recorded only after the icon has been
                                // delivered, not when the request starts.
                                if (!commentStatRecorded) {
                                    recordStatistic(StatisticUtil.StatisticRecordAction.rpack_tk_reply);
                                    commentStatRecorded = true;
                                }
                            }
                            return false;
                        }
                    }).build3();
            ImageLoader.load(request);
        }
        // 提示文本
        String commentPrompt = comment.getPrompt();
        // An empty prompt such as "" falls back to the caller's commentHint.
        commentView.setHint(TextUtils.isEmpty(commentPrompt) ? commentHint : commentPrompt);
    }

    /**
     * @param shareParent 分享
     * @param share       分享按钮
     */
    public static void applyShareEvent(View shareParent, GalleryListRecyclingImageView share) {
        if (shareParent == null || share == null) {
            return;
        }
        // A hidden parent also hides the button, so a button made visible by an earlier call does
        // not linger.
        if (shareParent.getVisibility() == View.GONE) {
            share.setVisibility(View.GONE);

            return;
        }
        if (eventMap == null || eventMap.size() == 0) {
            return;
        }

        EventInfo eventInfo = eventMap.get("share");
        if (eventInfo == null) {
            return;
        }
        // The button becomes visible even when the icon is empty, in which case it keeps whatever
        // image it already shows.
        share.setVisibility(View.VISIBLE);
        String icon = eventInfo.getIcon();
        if (!TextUtils.isEmpty(icon)) {
            share.setImageUrl(icon);
            // Unlike the comment path, this statistic is recorded when the URL is assigned, not
            // when the image finishes loading.
            if (!shareStatRecorded) {
                recordStatistic(StatisticUtil.StatisticRecordAction.rpack_tk_ts);
                shareStatRecorded = true;
            }
        }
    }

    private static void recordStatistic(StatisticUtil.StatisticRecordAction action) {
        // Builds a one-action statistic of the given type and runs it right away.
        new ActionStatistic.Builder().addType(action).builder().runStatistics();
    }
}
