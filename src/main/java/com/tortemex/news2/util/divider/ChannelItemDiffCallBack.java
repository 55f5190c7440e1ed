/*
 * Lets DiffUtil diff two lists of channel items and build payloads for partial refreshes. Ad items
 * are matched by ad id and all other items by document id. Matched items are compared on time,
 * like state, subscription, footers and bottom-line style. DiffUtil asks for a payload only for
 * matched items whose contents differ, and getChangePayload then runs the same checks through
 * collectUpdateReasons to name each difference. The checks in areContentsTheSame and
 * collectUpdateReasons must change together, or an item could be judged changed yet yield no
 * reason and get a full rebind.
 */
package com.tortemex.news2.util.divider;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import com.tortemex.news2.bean.module_list.FooterBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.util.StatisticUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChannelItemRenderUtil;
import unnamed.EmptyUtils;

public class ChannelItemDiffCallBack extends DiffUtil.Callback {
    private List<ChannelItemBean> oldList;
    private List<ChannelItemBean> newList;

    public ChannelItemDiffCallBack(List<ChannelItemBean> oldList, List<ChannelItemBean> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return null == oldList ? 0 : oldList.size();
    }

    @Override
    public int getNewListSize() {
        return null == newList ? 0 : newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        ChannelItemBean oldBean = oldList.get(oldItemPosition);
        ChannelItemBean newBean = newList.get(newItemPosition);
        if (null == oldBean || null == newBean) {
            return false;
        }

        String oldType = oldBean.getType();
        String newType = newBean.getType();

        // The constant is on the left, so a null type just counts as not an ad rather than
        // throwing.
        boolean isOldAd = StatisticUtil.ArticleType.ADVERT.getAbbreviation().equals(oldType);
        boolean isNewAd = StatisticUtil.ArticleType.ADVERT.getAbbreviation().equals(newType);

        // Ad ids are used only when both items are ads; a pair of one ad and one non-ad item is
        // compared by document id.
        if (isOldAd && isNewAd) {
            String oldDocId = oldBean.getAdId();
            String newDocId = newBean.getAdId();
            String oldContentId = oldBean.getAdId();
            String newContentId = newBean.getAdId();
            return TextUtils.equals(oldDocId, newDocId) && TextUtils.equals(oldContentId, newContentId);
        } else {
            String oldDocId = oldBean.getDocumentId();
            String newDocId = newBean.getDocumentId();
            return TextUtils.equals(oldDocId, newDocId);
        }
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        if (null == oldList || null == newList) {
            return false;
        }
        ChannelItemBean oldBean = oldList.get(oldItemPosition);
        ChannelItemBean newBean = newList.get(newItemPosition);
        if (null == oldBean || null == newBean) {
            return false;
        }
        // 时间
        String oldTime = oldBean.getCurrentTime();
        String newTime = newBean.getCurrentTime();
        // 底线模式
        String oldLine = oldBean.getBottomLineTheme().getBottomLineStyle();
        String newLine = newBean.getBottomLineTheme().getBottomLineStyle();
        // 比较时间与点赞
        boolean isSameTime = TextUtils.equals(oldTime, newTime);
        boolean isSameLike = oldBean.IsLike() == newBean.IsLike();
        boolean isSameSubscribe = oldBean.hasSubscription() == newBean.hasSubscription();
        // The footer check is folded into the content result, so a footer difference alone makes
        // DiffUtil request a payload.
        boolean isSameFooters = hasSameFooters(oldBean, newBean);
        // 根据底线模式来进行比较
        return isSameTime && isSameLike && isSameSubscribe && isSameFooters
                && TextUtils.equals(oldLine, newLine);
    }

    @Nullable
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        if (null == oldList || null == newList) {
            return null;
        }
        ChannelItemBean oldBean = oldList.get(oldItemPosition);
        ChannelItemBean newBean = newList.get(newItemPosition);
        if (null == oldBean || null == newBean) {
            return null;
        }
        // 被标记的新数据不生成局部刷新的payload
        if (newBean.isInsert()) {
            // A null payload makes the adapter bind this row in full rather than applying a
            // partial update.
            return null;
        }

        List<String> fiexdReasons = collectUpdateReasons(oldBean, newBean);
        // With no recorded difference, null is returned so the adapter falls back to a full bind.
        if (fiexdReasons.size() == 0) {
            return null;
        }
        return fiexdReasons;
    }

    /**
     * Builds one reason per kind of change, in the fixed order time, like, follow, footer, with
     * each reason added at most once. Example: only the subscription flag flips, both footer lists
     * are empty and the line style is the same, giving ["local_refresh_update_by_follow"].
     */
    private List<String> collectUpdateReasons(ChannelItemBean oldBean, ChannelItemBean newBean) {
        // 时间
        String oldTime = oldBean.getCurrentTime();
        String newTime = newBean.getCurrentTime();
        // 底线模式
        String oldLine = oldBean.getBottomLineTheme().getBottomLineStyle();
        String newLine = newBean.getBottomLineTheme().getBottomLineStyle();
        List<String> reasons = new ArrayList<>();
        if (!TextUtils.equals(oldTime, newTime)) {
            // 通知时间变更
            reasons.add("local_refresh_update_by_time");
        }
        if (oldBean.IsLike() != newBean.IsLike()) {
            // 通知点赞变更
            reasons.add("local_refresh_update_by_like");
        }
        if (oldBean.hasSubscription() != newBean.hasSubscription()) {
            // 通知关注变更
            reasons.add("local_refresh_update_by_follow");
        }
        // 比较底线模式
        boolean isDifferentLine = !TextUtils.equals(oldLine, newLine);
        boolean isDifferentFooter = !hasSameFooters(oldBean, newBean);
        // A style change and a footer change share one reason, so when both differ
        // "local_refresh_update_by_footer" is still added only once.
        if (isDifferentLine || isDifferentFooter) {
            // 通知底线模式变更
            reasons.add("local_refresh_update_by_footer");
        }
        return reasons;
    }

    /**
     * Gives true only when EmptyUtils.isEmpty holds for both footer lists. If either item has
     * footers, the pair counts as different even when the footers match, so that item always fails
     * areContentsTheSame and gets the footer reason.
     */
    private boolean hasSameFooters(ChannelItemBean oldBean, ChannelItemBean newBean) {
        List<FooterBean> oldFooter = oldBean.getItemFooters();
        List<FooterBean> newFooter = newBean.getItemFooters();
        return EmptyUtils.isEmpty(oldFooter) && EmptyUtils.isEmpty(newFooter);
    }

}
