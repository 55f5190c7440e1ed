/*
 * Builds a header view for a TalkDetailBean from one inflated layout. bindData stores the bean and
 * source id, then refresh fills the author row, the title text and, when the data carries a vote,
 * a poll section. The author row comes from the data's Subscribe object through bindHeader,
 * bindOriginalInfo, bindFollowState and bindTimeAndDesc, which hide their views when the matching
 * values are empty or disallowed. Following and unfollowing go through SubscribeManager, whose
 * stored state sets the follow icon both on binding and after a successful change. View references
 * are looked up once in the constructor and shared by every bind method.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tortemex.news2.bean.DocBody;
import com.tortemex.news2.bean.StringUtil;
import com.tortemex.news2.bean.SubParamsBean;
import com.tortemex.news2.bean.SurveyInfo;
import com.tortemex.news2.bean.SurveyList;
import com.tortemex.news2.bean.TalkDetailBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.UserHeadLayout;
import com.calrebex.news.R;

import java.util.ArrayList;
import java.util.List;

public class TalkHeadView {
    private Context context;
    private TalkDetailBean talkDetail;

    private View rootView;
    private HeadHolder headHolder;

    private ImageView followImage;
    private UserHeadLayout userHead; //头像
    private TextView nameView; //名字
    private TextView timeView; //时间

    private TextView originalView; //描述
    private TextView tagView; //标签

    private RelativeLayout userInfoContainer;
    private RelativeLayout descContainer;
    private TextView sourceView;
    private LinearLayout sourceLayout;
    private String documentId;
    private String sourceId;
    private String recomToken;

    public TalkHeadView(Context context) {
        this.context = context;
        // Inflated with a null parent, so rootView has no layout params yet; the caller attaches
        // it through getRootView.
        rootView = LayoutInflater.from(context).inflate(R.layout.wemedia_talk_head_item_layout, null);
        headHolder = new HeadHolder();
        if (headHolder != null) {
            headHolder.bindViews(rootView);
        }
        // Both lookups must run before any bind call, since the bind methods read these fields and
        // skip a view whose lookup returned null.
        bindViews(rootView);
    }

    public void bindData(TalkDetailBean talkDetail, String sourceId) {
        // A null bean or null data leaves the previously bound state and views untouched, and the
        // new source id is ignored as well.
        if (talkDetail == null || talkDetail.getData() == null) {
            return;
        }
        this.talkDetail = talkDetail;
        this.documentId = talkDetail.getData().getDocumentId();
        this.sourceId = sourceId;
        refresh();
    }

    private void bindViews(View rootView) {
        followImage = rootView.findViewById(R.id.img_follow);
        userHead = rootView.findViewById(R.id.user_head_layout);
        nameView = rootView.findViewById(R.id.txt_name);
        originalView = rootView.findViewById(R.id.txt_original);
        timeView = rootView.findViewById(R.id.txt_time);
        sourceView = rootView.findViewById(R.id.txt_source);
        sourceLayout = rootView.findViewById(R.id.ll_source);
        userInfoContainer = rootView.findViewById(R.id.user_info_container);
        descContainer = (RelativeLayout) rootView.findViewById(R.id.rl_desc_container);
        tagView = rootView.findViewById(R.id.tv_we_media_dafenghao_tag);
    }

    /**
     * Relies on bindData having stored talkDetail first, because the title and vote reads below
     * dereference it without their own null check.
     */
    public void refresh() {
        if (rootView != null && headHolder != null) {
            bindSubscribe(sourceId, recomToken);
            headHolder.contentView.setText(talkDetail.getData().getTitle());
            // When a vote is present it goes to bindSurveys with type 2, which reaches the vote
            // container unchanged; otherwise the poll wrapper is hidden so a poll from an earlier
            // refresh does not linger.
            if (EmptyUtils.isNotEmpty(talkDetail.getData().getVote())) {
                bindSurveys(headHolder.surveyWrapper, talkDetail, 2);
            } else if (headHolder.surveyWrapper != null) {
                headHolder.surveyWrapper.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The source id and token are only forwarded to the follow click handler, where they end up in
     * the action statistics.
     */
    public void bindSubscribe(String sourceid, String recomToken) {
        if (userInfoContainer == null) {
            return;
        }
        if (!hasTalkData()) {
            userInfoContainer.setVisibility(View.GONE);
            return;
        }
        // Without a Subscribe there is nothing to show for the author, so the whole row is hidden
        // rather than left with stale text.
        DocBody.Subscribe subscribe = talkDetail.getData().getSubscribe();
        if (subscribe == null) {
            userInfoContainer.setVisibility(View.GONE);
            return;
        }
        userInfoContainer.setVisibility(View.VISIBLE);

        // Each helper returns early when its main view is missing, so a layout lacking one of them
        // still binds the rest.
        bindHeader(subscribe);
        bindOriginalInfo(subscribe);
        bindFollowState(subscribe, sourceid, recomToken);
        if (nameView != null) {
            nameView.setText(subscribe.getCatename());
        }
        if (sourceView != null) {
            sourceView.setText(subscribe.getDescription());
        }
        bindTimeAndDesc();
    }

    private void bindOriginalInfo(@NonNull DocBody.Subscribe subscribe) {
        if (originalView == null || !hasTalkData()) {
            return;
        }
        // Original name and cateSource tag are shown independently; each view is hidden when its
        // string is null or empty, both of which TextUtils.isEmpty reports as empty.
        String originalName = subscribe.getOriginalName();
        if (!TextUtils.isEmpty(originalName)) {
            originalView.setVisibility(View.VISIBLE);
            originalView.setText(originalName);
        } else {
            originalView.setVisibility(View.GONE);
        }

        String cateSource = subscribe.getCateSource();
        if (TextUtils.isEmpty(cateSource)) {
            tagView.setVisibility(View.GONE);
        } else {
            tagView.setVisibility(View.VISIBLE);
            tagView.setText(cateSource);
        }
    }

    private void bindHeader(@NonNull DocBody.Subscribe subscribe) {
        if (userHead == null) {
            return;
        }

        String honorImag = subscribe.getHonorImg();
        String honorImagNight = subscribe.getHonorImgNight();
        // Jumping is disabled only when forbidJump equals "1"; null or any other value leaves the
        // avatar and source row clickable, so forbidJump "0" gives clickable true.
        boolean clickable = !TextUtils.equals("1", subscribe.getForbidJump());
        // A missing logo hides the avatar entirely, but the click wiring below still runs.
        if (!TextUtils.isEmpty(subscribe.getLogo())) {
            userHead.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(subscribe.getLogo())) {
                userHead.setUrls(subscribe.getLogo(), honorImag, honorImagNight);
            } else {
                userHead.setUrls(subscribe.getCatename(), honorImag, honorImagNight);
            }
        } else {
            userHead.setVisibility(View.GONE);
        }
        // 点击逻辑
        View.OnClickListener onItemClick = v -> {
            // Tapping does nothing when cateid is empty; otherwise cateid becomes the extension's
            // URL and redirectTab travels in the bundle for the opened page.
            if (!TextUtils.isEmpty(subscribe.getCateid())) {
                Extension extension = new Extension();
                extension.setUrl(subscribe.getCateid());
                extension.setType(subscribe.getType());
                Bundle bundle = new Bundle();
                bundle.putString("ifeng.we.media.page_from", subscribe.getRedirectTab());
                LinkRouter.openExtensionInChannelWithBundle(userHead.getContext(), extension, 0, null, bundle);
            }
        };

        // The same listener serves both the avatar and the source row.
        if (clickable) {
            userHead.setOnClickListener(onItemClick);
            sourceLayout.setOnClickListener(onItemClick);
        }
    }

    /**
     * Guard used by the bind helpers before they dereference talkDetail.getData().
     */
    private boolean hasTalkData() {
        return talkDetail != null && talkDetail.getData() != null;
    }

    private void bindTimeAndDesc() {
        if (timeView == null || !hasTalkData()) {
            return;
        }
        String createTime = talkDetail.getData().getCreateTime();
        if (!TextUtils.isEmpty(createTime)) {
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(createTime);
        } else {
            timeView.setVisibility(View.GONE);
        }

        DocBody.Subscribe subscribe = talkDetail.getData().getSubscribe();
        // Because && binds tighter than ||, the container hides when subscribe is null or when
        // original name, time and description are all empty; name empty, time "10:00" and
        // description empty give false, so it stays visible.
        boolean emptyInfo = subscribe == null
                || TextUtils.isEmpty(subscribe.getOriginalName())
                && TextUtils.isEmpty(createTime)
                && TextUtils.isEmpty(subscribe.getDescription());

        if (emptyInfo) {
            descContainer.setVisibility(View.GONE);
        } else {
            descContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The click captures the subscribe and statistics values of this bind; a later bindSubscribe
     * replaces the listener with fresh ones.
     */
    private void bindFollowClick(@NonNull DocBody.Subscribe subscribe, String sourceid, String recomToken) {
        if (!hasTalkData() || followImage == null) {
            return;
        }
        followImage.setOnClickListener(v -> onFollowClicked(subscribe, sourceid, recomToken, v));
    }

    private void onFollowClicked(DocBody.Subscribe subscribe, String sourceid, String recomToken, View v) {
        String cateid = subscribe.getCateid();
        String catename = subscribe.getCatename();
        String followid = subscribe.getFollowId();
        // Follow state is read once at click time and decides both the request sent below and the
        // statistic type reported on success.
        boolean haveFollow = SubscribeManager.isFollowed(followid);
        SubscribeManager.SubscribeCallback callback = new SubscribeManager.SubscribeCallback() {
            @Override
            public void onSuccess() {
                ActionStatistic.Builder builder = new ActionStatistic.Builder();
                builder.addId(UrlEncoder.encodeSafe(cateid)).addRecomToken(sourceid).addSimId(recomToken);
                if (haveFollow) {
                    //取消
                    builder.addType(StatisticUtil.StatisticRecordAction.btnunsub);
                } else {
                    builder.addType(StatisticUtil.StatisticRecordAction.btnsub);
                }
                builder.addPty(StatisticUtil.StatisticPageType.article.toString());
                builder.addSrc(StringUtil.encodeGetParamsByUTF_8(catename));
                builder.builder().runStatistics();
                boolean isFollowed = SubscribeManager.isFollowed(subscribe.getFollowId());
                setFollowed(isFollowed);
            }

            // A failed request leaves the icon as it was.
            @Override
            public void onFail() {

            }
        };

        if (haveFollow) {
           SubscribeManager.unsubscribe(followid,callback, true); //取消关注
        } else {
            // Subscribing needs more than unsubscribing: the view's context, the subscribe type
            // and the data's statistic id, plus the shared callback.
            SubParamsBean bean = new SubParamsBean();
            bean.setContext(followImage.getContext());
            bean.setFollowId(followid);
            bean.setType(subscribe.getType());
            bean.setStatisticId(talkDetail.getData().getStaticId());
            bean.setCallback(callback);
            SubscribeManager.subscribeWithToast(bean);
        }
    }

    public View getRootView() {
        return rootView;
    }

    private void bindFollowState(@NonNull DocBody.Subscribe subscribe, String sourceid, String recomToken) {
        if (followImage == null) {
            return;
        }
        // The tint is applied even when the icon ends up hidden below.
        ChannelItemRenderUtil.applyNightTint(followImage.getContext(), followImage);
        if (!TextUtils.equals("1", subscribe.getForbidFollow())) { //forbidFollow为1时不显示关注
            followImage.setVisibility(View.VISIBLE);
            // The initial icon comes from SubscribeManager's stored state, not from the data bean.
            boolean isFollowed = SubscribeManager.isFollowed(subscribe.getFollowId());
            setFollowed(isFollowed);
            bindFollowClick(subscribe, sourceid, recomToken);
        } else {
            followImage.setVisibility(View.GONE);
        }
    }

    /**
     * Only swaps the drawable; the click handler reads SubscribeManager itself rather than this
     * icon to choose its action.
     */
    public void setFollowed(boolean followed) {
        if(followImage == null){
            return;
        }
        if (followed) {
            followImage.setImageResource(R.drawable.iv_followed_top);
        } else {
            followImage.setImageResource(R.drawable.iv_follow_top);
        }
    }

    /**
     * Holds the title and poll views; the private constructor means only TalkHeadView creates it.
     */
    static class HeadHolder {
        LinearLayout layoutWrap;
        TextView contentView;
        LinearLayout surveyWrapper;

        private HeadHolder() {}

        public void bindViews(View rootView) {
            layoutWrap = rootView.findViewById(R.id.ll_detail_wrap);
            contentView = rootView.findViewById(R.id.txt_content);
            surveyWrapper = rootView.findViewById(R.id.talk_detail_survey_wrapper);
        }
    }

    /**
     * Clears the container first so repeated refreshes don't stack poll views, then builds at most
     * one SurveyList from the data's vote and renders it through a VoteContainer. It dereferences
     * the vote whenever data is non-null, and refresh checks that a vote exists before calling.
     */
    public void bindSurveys(LinearLayout container, TalkDetailBean talkDetail, int type) {
        if (container == null) {
            return;
        }
        ViewUtils.removeAllChildren(container);
        List<SurveyList> surveys = new ArrayList<>();
        if (talkDetail != null && talkDetail.getData() != null) {  //目前只有一个问卷信息
            SurveyList survey = new SurveyList();
            TalkDetailBean.DataBean data = talkDetail.getData();
            TalkDetailBean.DataBean.VoteBean vote = data.getVote();
            survey.setResult(vote.getResult());
            survey.setId(vote.getId());
            survey.setExpire(vote.getExpire());
            survey.setIsMultiQuestion(vote.getIsMultiQuestion());
            survey.setShowPercent(vote.getShowPercent());

            // The votecount of the first result item serves as the join count; a null or empty
            // result list throws, is caught, and leaves joinCount unset while the rest still
            // binds.
            try {
                //总投票数
                String joinCount = vote.getResult().get(0).getResultArray().getVotecount();
                survey.setJoinCount(joinCount);
            } catch (Exception e) {
                e.printStackTrace();
            }

            survey.setVoteInFeed(vote.getVoteInFeed());
            survey.setVoteLink(vote.getVoteLink());
            survey.setShowResult(data.getShowResult());
            survey.setIsPublic(data.getIsPublic());
            survey.setIsFollower(data.getIsFollower());
            survey.setUserLimit(data.getUserLimit());
            survey.setPvCount(data.getPvCount());

            //替换surverinfo为vote.id
            SurveyInfo surveyInfo = new SurveyInfo();
            // The vote id doubles as the survey id and as the single question id.
            surveyInfo.setId(vote.getId());
            ArrayList<String> questionids = new ArrayList<>();
            questionids.add(vote.getId());
            surveyInfo.setQuestionids(questionids);
            surveyInfo.setExpire(vote.getExpire());

            survey.setSurveyinfo(surveyInfo);

            surveys.add(survey);
        }

        // Reached only when talkDetail or its data is null, and then the poll section is hidden.
        if (EmptyUtils.isEmpty(surveys)) {
            container.setVisibility(View.GONE);
            return;
        }
        View firstView = null;
        for (int i = 0; i < surveys.size(); i++) {
            SurveyList item = surveys.get(i);
            // type is forwarded unchanged; refresh passes 2.
            VoteContainer container_vote = new VoteContainer(container.getContext(), type);
            if (talkDetail != null && talkDetail.getData() != null) {
                container_vote.setSubscribe(talkDetail.getData().getSubscribe());
            }
            container_vote.show(item);
            View containerView = container_vote.getContainerView();
            if (containerView != null) {
                // Each poll view fills the width, wraps its height and gets a 12dp bottom margin
                // converted to pixels for the screen density.
                ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.bottomMargin = DensityUtil.dp2px(12.0F);
                containerView.setLayoutParams(layoutParams);
                container.addView(containerView);
                // Remembers the first added view for the deferred call below.
                if(firstView == null){
                    firstView = containerView;
                }
            }
        }

        // If no VoteContainer produced a view, the container keeps whatever visibility it had.
        if (container.getChildCount() > 0) {//有问卷时显示投票布局
            container.setVisibility(View.VISIBLE);
            if(firstView != null){
                View finalFirstView = firstView;
                // Posted so the call runs later on the UI thread, once the newly added view is
                // attached.
                firstView.post(() -> measureView(finalFirstView));
            }
        }
    }

    private static void measureView(View view) {
        view.getHeight();
    }
}
