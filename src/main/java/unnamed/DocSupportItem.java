/*
 * Renders the support (like) bar under an article: a like button with count, a "not interested"
 * button and two share buttons. bindViews reads the DocSupportBean, registers this item as its
 * SupportCallBack, and draws the initial count and styles from local vote state held by VoteUtils.
 * A tap on the like view runs toggleSupport, which either cancels or submits the vote, restyles
 * the bar and reports the result to shareHandler. changeSupportStatus and changeUninterestedStatus
 * let the bean's callback redraw the same holder later. Every view access casts itemHolder to
 * DocSupportHolder, so the holder must come from createHolder.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.tortemex.news2.bean.DocSupportBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.view.commentlike.IfengLikeView;
import com.calrebex.news.R;

/**
 * Generic parameters are left raw, so data.getData() is cast to DocSupportBean on each bind and
 * callback.
 */
public class DocSupportItem extends BaseChannelItem implements
        DocSupportBean.SupportCallBack {

    @Override
    public BaseChannelViewHolder createHolder(View itemView) {
        return findHeaderLayout(itemView);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.doc_support_item;
    }

    /**
     * Looks up every child view once by id from doc_support_item, so the layout must contain all
     * six ids.
     */
    static  class DocSupportHolder extends BaseChannelViewHolder {
        LinearLayout supportButton; // 点赞按钮
        IfengLikeView supportImg; // 点赞图标
        LinearLayout dislikeButton; // 不感兴趣按钮
        TextView supportText; // 点赞数
        /**
         * Wired to onShareWx.
         */
        LinearLayout shareWxButton;
        /**
         * Wired to findFooterLayout, which shares to moments.
         */
        LinearLayout sharePyqButton;

        public DocSupportHolder(View itemView) {
            super(itemView);
            supportButton = (LinearLayout) itemView
                    .findViewById(R.id.support_button);
            supportImg = (IfengLikeView) itemView
                    .findViewById(R.id.support_img);
            dislikeButton = (LinearLayout) itemView
                    .findViewById(R.id.dislike_botton);
            supportText = (TextView) itemView.findViewById(R.id.support_text);
            shareWxButton = (LinearLayout) itemView.findViewById(R.id.share_wx);
            sharePyqButton = (LinearLayout) itemView.findViewById(R.id.share_pyq);

        }
    }

    public DocSupportHolder findHeaderLayout(View view) {
        return new DocSupportHolder(view);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void bindViews() {
        if (isDataInvalid()) {
            return;
        }
        final DocSupportBean data = (DocSupportBean) this.data.getData();
        if (data == null) {
            return;
        }
        // Registers this item as the bean's SupportCallBack, the interface through which
        // changeSupportStatus and changeUninterestedStatus are reached.
        data.setSupportCallBack(this);

        ((DocSupportHolder) itemHolder).itemView.setBackground(null);

        // The dislike button shows only when the flag is exactly "0"; null or any other value
        // hides it.
        if (TextUtils.equals("0",data.getNotShowDislikeReason())){
            ((DocSupportHolder) itemHolder).dislikeButton.setVisibility(View.VISIBLE);
        }else {
            ((DocSupportHolder) itemHolder).dislikeButton.setVisibility(View.GONE);
        }


        // The count already includes the user's own vote when VoteUtils says this document is
        // supported.
        String supportNum = formatSupportCount(data);
        updateSupportView(context, supportNum, data);

        // 不感兴趣状态初始化
        changeUninterestedStatus(isDisliked(data));

        ((DocSupportHolder) itemHolder).supportImg.setViewLocation(-1);
        ((DocSupportHolder) itemHolder).supportButton.setOnTouchListener((view, event) -> {
            // Touches go to the like view's manager, which handles click, combo and long press;
            // with no manager, returning false leaves the event to normal handling.
            if (((DocSupportHolder) itemHolder).supportImg != null) {
                LikeTouchManager manager = ((DocSupportHolder) itemHolder).supportImg.getClickOrComboOrLongPressManager();
                if (manager != null) {
                    return manager.handleTouch(event, view);
                }
            }
            return false;
        });

        ((DocSupportHolder) itemHolder).supportImg.setLikeClickListener(view -> refreshSupportCount(data, view));

        // 点击事件
        ((DocSupportHolder) itemHolder).dislikeButton.setOnClickListener(this::showDislikeMenu);
        ((DocSupportHolder) itemHolder).shareWxButton.setOnClickListener(this::onShareWx);
        ((DocSupportHolder) itemHolder).sharePyqButton.setOnClickListener(this::findFooterLayout);
    }

    /**
     * toggleSupport returns 1 when a vote was just added and 0 when one was cancelled; that value
     * is passed on to shareHandler.
     */
    private void refreshSupportCount(DocSupportBean data, View view) {
        int countNum = toggleSupport(context, data);
        // 点赞完成，记录此次点赞结果
        if (shareHandler != null) {
            shareHandler.onSupportChanged(countNum);
        }
    }

    private void showDislikeMenu(View view) {
        // Window coordinates of the button, so the popup can be placed relative to it.
        int[] viewBottomLocation = new int[2];
        ((DocSupportHolder) itemHolder).dislikeButton.getLocationInWindow(viewBottomLocation);
        int offsetX = viewBottomLocation[0];
        // Offsets are taken from the button's content box: with y 500, padding 20 top and 20
        // bottom, and measured height 120, offsetY is 520 and bottomHeight is 80.
        int offsetY = viewBottomLocation[1] + ((DocSupportHolder) itemHolder).dislikeButton.getPaddingTop();
        int bottomHeight = ((DocSupportHolder) itemHolder).dislikeButton.getMeasuredHeight()
                - ((DocSupportHolder) itemHolder).dislikeButton.getPaddingTop()
                - ((DocSupportHolder) itemHolder).dislikeButton.getPaddingBottom();
        if (shareHandler != null) {
            shareHandler.showDislikePopup(offsetX, offsetY, bottomHeight);
        }
    }

    private void onShareWx(View view) {
        exposureHandler.shareToWeChat();
    }

    private void findFooterLayout(View view) {
        exposureHandler.shareToMoments();
    }

    /**
     * Decides direction from the stored vote state, not from the view, so repeated taps alternate
     * between cancel and submit.
     */
    private int toggleSupport(Context context, @NonNull DocSupportBean data) {
        int countNum = 0;
        String docId = data.getDocumentId();
        String supportNum;
        // Cancel path: drops the cached vote, reports a cancel statistic and shows the server
        // praise count as it is.
        if (isSupported(data)) {
            VoteUtils.removeDingCache(docId);
            reportCancelVote(data.getStaticId(), data);
            supportNum = data.getPraise();
            applyStyle(context, R.color.day_4D4D4D_night_A6A6AD, false, R.drawable.doc_supportbutton_default_bg);
        } else {
            // 点赞统计
            VoteUtils.submitVote(docId,
                    "ding",
                    recomTokenOf(data),
                    simIdOf(data),
                    data.getStaticId(),
                    "",
                    StatisticUtil.StatisticPageType.article.toString(),
                    "doc");
            // Records the vote locally after submitting it; the shown count is praise plus one, so
            // "41" becomes "42" and 9999 becomes "1万".
            VoteUtils.saveDing(docId);
            supportNum = toCountText(Integer.valueOf(data.getPraise()) + 1);
            applyStyle(context, R.color.day_F54343_night_D33939, true, R.drawable.doc_supportbutton_focus_bg);
            countNum = 1;
        }

        setSupportCount(supportNum);
        return countNum;
    }

    /**
     * Returns null when the bean has no previous-page statistics; simIdOf follows the same rule,
     * and both feed the submit and cancel reports.
     */
    private String recomTokenOf(@NonNull DocSupportBean data) {
        PageStatisticBean bean = data.getPrePageStatisticBean();
        if (bean == null) {
            return null;
        }
        return bean.getRecomToken();
    }

    private String simIdOf(@NonNull DocSupportBean data) {
        PageStatisticBean bean = data.getPrePageStatisticBean();
        if (bean == null) {
            return null;
        }
        return bean.getSimid();
    }

    /**
     * A count of "0" hides the label instead of showing zero.
     */
    private void setSupportCount(String supportNum) {
        if (TextUtils.equals("0", supportNum)) {
            ((DocSupportHolder) itemHolder).supportText.setVisibility(View.GONE);
        } else {
            ((DocSupportHolder) itemHolder).supportText.setVisibility(View.VISIBLE);
            ((DocSupportHolder) itemHolder).supportText.setText(supportNum);
        }
    }

    /**
     * Returns early if the holder is not yet created or the data is invalid, since the bean may
     * call back at any time.
     */
    @Override
    public void changeSupportStatus(Context context, int status) {
        if (this.itemHolder == null || isDataInvalid()) {
            return;
        }
        final DocSupportBean data = (DocSupportBean) this.data.getData();
        if (data == null) {
            return;
        }
        String supportNum = null;
        int num = 0;
        // Status 0 shows the plain praise count with the default style; status 1 shows praise plus
        // one with the focus style. Any other status leaves supportNum null, which setSupportCount
        // treats as non-zero.
        switch (status) {
            case 0:
                supportNum = data.getPraise();
                applyStyle(context, R.color.day_4D4D4D_night_A6A6AD, false, R.drawable.doc_supportbutton_default_bg);
                break;
            case 1:
                String previousNum = data.getPraise();
                try {
                    num = Integer.parseInt(previousNum);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                supportNum = toCountText(num + 1);
                applyStyle(context, R.color.day_F54343_night_D33939, true, R.drawable.doc_supportbutton_focus_bg);
                break;
        }
        setSupportCount(supportNum);
    }

    /**
     * true selects the selected background for the dislike button; false restores the default one.
     */
    @Override
    public void changeUninterestedStatus(boolean status) {
        if (itemHolder == null) {
            return;
        }
        ((DocSupportHolder) itemHolder).dislikeButton
                .setBackgroundResource(status ? R.drawable.doc_supportbutton_selected_bg
                        : R.drawable.doc_supportbutton_default_bg);
    }

    private void reportCancelVote(String staticId, @NonNull DocSupportBean data) {
        ActionStatistic.newActionStatistic()
                .addId(staticId)
                .addType(StatisticUtil.StatisticRecordAction.cacnelvote)
                .addRecomToken(recomTokenOf(data))
                .addPty(StatisticUtil.StatisticPageType.article.toString())
                .addSimId(simIdOf(data))
                .start();
    }

    /**
     * When the count is "0" the label is hidden and no style is applied, so the button keeps
     * whatever style it had.
     */
    private void updateSupportView(Context context, String supportNum, @NonNull DocSupportBean data) {
        if (TextUtils.equals("0", supportNum)) {
            ((DocSupportHolder) itemHolder).supportText.setVisibility(View.GONE);
        } else {
            ((DocSupportHolder) itemHolder).supportText.setVisibility(View.VISIBLE);
            ((DocSupportHolder) itemHolder).supportText.setText(supportNum);

            if (isSupported(data)) {
                applyStyle(context, R.color.day_F54343_night_D33939, true, R.drawable.doc_supportbutton_focus_bg);
            } else {
                applyStyle(context, R.color.day_4D4D4D_night_A6A6AD, false, R.drawable.doc_supportbutton_default_bg);
            }
        }
    }

    /**
     * isAnimation only chooses which like image the view shows; colour and background come from
     * the given resources.
     */
    private void applyStyle(Context context, int colorRes, boolean isAnimation, int drawableRes) {
        int color = ContextCompat.getColor(context, colorRes);
        ((DocSupportHolder) itemHolder).supportText.setTextColor(color);
        ((DocSupportHolder) itemHolder).supportButton.setBackgroundResource(drawableRes);
        if (isAnimation) {
            ((DocSupportHolder) itemHolder).supportImg.setLikeButtonImageSource(true);
        } else {
            ((DocSupportHolder) itemHolder).supportImg.setLikeButtonImageSource(false);
        }
    }

    /**
     * Unparsable praise counts as 0; a supported document adds one, so praise "41" gives "42".
     */
    private String formatSupportCount(@NonNull DocSupportBean data) {
        int num = 0;
        try {
            num = Integer.valueOf(data.getPraise());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        if (isSupported(data)) {
            return toCountText(num + 1);
        }
        return toCountText(num);
    }

    /**
     * Counts above 9999 are shown in units of 万 with integer division: 12345 gives "1万", 99999
     * gives "9万".
     */
    private String toCountText(int num) {
        if (num > 9999) {
            return num / 10000 + "万";
        }
        return String.valueOf(num);
    }


    /**
     * Supported means VoteUtils reports first state "1" for this document id; isDisliked checks
     * the second state the same way.
     */
    private boolean isSupported(@NonNull DocSupportBean data) {
        return TextUtils.equals("1", VoteUtils.getFirstState(data.getDocumentId()));
    }

    private boolean isDisliked(@NonNull DocSupportBean data) {
        return TextUtils.equals("1",
                VoteUtils.getSecondState(data.getDocumentId()));
    }
}
