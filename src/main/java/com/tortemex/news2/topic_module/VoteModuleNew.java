/*
 * Shows a topic page's vote card and sends the user's choice, taking vote data from the hosting
 * TopicDetailModuleActivity rather than loading it itself. setupLayout builds the presenter and
 * the view manager, and initView needs it first, since loadVoteData binds the data through the
 * view manager. A click on an item submits through VotePresenter, and its callbacks report the
 * result as a toast or a dialog. The isVoting flag keeps a second click from submitting while one
 * submission is pending.
 */
package com.tortemex.news2.topic_module;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tortemex.news2.R;
import com.tortemex.news2.activity.TopicDetailModuleActivity;
import com.tortemex.news2.vote.entity.Data;
import com.tortemex.news2.vote.entity.VoteData;
import com.tortemex.news2.vote.entity.VoteItemInfo;

import unnamed.VoteRecordUtil;
import unnamed.NotifyDialogHelper;
import unnamed.VotePresenter;
import unnamed.VoteCallback;
import unnamed.VoteViewManager;
import unnamed.OnVoteItemClickListener;
import unnamed.OnVoteShareListener;
import unnamed.VoteUtil;
import unnamed.ToastUtil;

/**
 * 投票模块;
 */
public class VoteModuleNew extends BaseModule implements VoteCallback, OnVoteItemClickListener, OnVoteShareListener {
    private VotePresenter votePresenter;
    private VoteViewManager voteManager;
    private ToastUtil toastHelper;
    private NotifyDialogHelper loadingDialog;

    private Data voteData;
    private VoteItemInfo selectedItem;
    /**
     * Set when a submission starts and cleared by each presenter callback, so clicks made in
     * between are ignored.
     */
    private boolean isVoting = false;

    public VoteModuleNew(Context context) {
        super(context, null);
    }

    public VoteModuleNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setupLayout(Context context) {
        super.setupLayout(context);

        toastHelper = new ToastUtil(context);

        votePresenter = new VotePresenter(context);
        votePresenter.setCallback(this);

        voteManager = VoteViewManager.create(context, 2, R.drawable.img_default_news);
        voteManager.setOnItemClickListener((OnVoteItemClickListener) this);
        voteManager.setOnShareListener((OnVoteShareListener) this);
        voteManager.setEnabled(true);
    }

    @Override
    public void initView() {
        super.initView();
        loadVoteData();
    }

    private void loadVoteData() {
        // The module's context must be a TopicDetailModuleActivity; any other context makes this
        // cast throw.
        TopicDetailModuleActivity activity = (TopicDetailModuleActivity) getContext();
        VoteData voteDataWrapper = activity.voteData;
        // Without vote data neither the title nor the vote view is added, so the module stays
        // empty.
        if (voteDataWrapper != null && voteDataWrapper.getData() != null) {
            voteData = voteDataWrapper.getData();
            // An item already voted for before this screen opened lets sharing work at once.
            selectedItem = VoteUtil.findVotedItem(voteData.getIteminfo());
            addView(createTitleView(moduleData.getTitle()));

            View view = voteManager.bindData(voteData).getView();
            // setPadding works in pixels, so only the bottom padding becomes 20 px and the other
            // three sides keep their values.
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), 20);
            addView(view);
        }
    }

    @Override
    public void onVoteNotice() {
        isVoting = false;
        // Created on the first notice, then reused.
        if (loadingDialog == null) {
            loadingDialog = NotifyDialogHelper.create(context);
        }
        loadingDialog.show(R.drawable.img_notify_loading_two_bottom, R.string.load_notify_sending, R.string.load_notify_send_notice);
    }

    @Override
    public void onVoteSuccess(String id) { // 投票成功
        // The item list is searched again so that onShare finds the choice made in this session.
        isVoting = false;
        toastHelper.show("\u6295\u7968\u6210\u529f");
        voteManager.setVoted(true);

        selectedItem = VoteUtil.findVotedItem(voteData.getIteminfo());

        VoteRecordUtil.record(context, id, 2);
    }

    @Override
    public void onVoteFailed() { // 投票失败
        isVoting = false;
        toastHelper.show("\u6295\u7968\u672a\u6210\u529f\uff0c\u8bf7\u91cd\u8bd5");
    }

    @Override
    public void onVoteItemClick(int index, VoteItemInfo clickedItem) { // 点击投票
        // Only the first click until a callback arrives reaches the presenter.
        if (!isVoting) {
            isVoting = true;
            votePresenter.setVoteId(clickedItem.getVoteid()).setItemId(clickedItem.getId()).submit();
        }
    }

    @Override
    public void onShare() {
        // selectedItem is set only after voteData is assigned, so voteData is never null past this
        // check.
        if (selectedItem != null) {
            int voteState;
            // The share call gets 4 for an expired vote and 3 otherwise.
            if (voteData.isOverDue()) { // 已经过期
                voteState = 4;
            } else { // 还没过期
                voteState = 3;
            }
            VoteUtil.share(context, voteData.getTopic(), selectedItem, moduleData.getShareThumbnail(), voteState);
        }
    }
}
