package com.tortemex.news2.usercenter.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jaltavia.app.BaseFragmentActivity;
import com.tortemex.news2.bean.CommentParamBean;
import com.tortemex.news2.comment.new_comment.CommentDetailFragment;
import com.tortemex.news2.comment.new_comment.CommentNewItemBean;
import com.tortemex.news2.util.StatisticUtil;

/**
 * The single-comment page of the "my messages" list (extras commentId and isthumbUp): it shows the
 * comment detail sheet as the reply and like message lists open it (from a message: the root comment
 * is fetched by id, the message's comment first), and closes when the sheet goes away.
 */
public class UserCenterDetailActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
                if (f instanceof CommentDetailFragment && !isChangingConfigurations()) {
                    finish();
                }
            }
        }, false);
        if (savedInstanceState == null) {
            String page = (getIntent().getBooleanExtra("isthumbUp", false)
                    ? StatisticUtil.SpecialPageId.my_upvote : StatisticUtil.SpecialPageId.my_reply).toString();
            CommentParamBean param = CommentParamBean.newCommentParamBean()
                    .staID(page)
                    .addCommentId(getIntent().getStringExtra("commentId"))
                    .setIsFromMessage()
                    .build();
            CommentDetailFragment.newInstance(null, param, 1f, new CommentNewItemBean(), "")
                    .show(getSupportFragmentManager(), "comment");
        }
    }
}
