/*
 * Shows one user's comments as a paged, pull-to-refresh list and lets the viewer reply to a
 * comment, support it, share it or open its article. onCreate reads the intent extras into the
 * signed base URL and guid, then builds the views and adapter. Pages are fetched through loadPage
 * and buildPageUrl. postExecut merges locally cached sent replies into each page's items, and
 * loadComplete drops comments already listed, updates the title and empty view, and hands the rest
 * to the superclass. A reply goes through showInput, then sendComment with its checks and rate
 * limit, then CommentsManager. publishComment stores the sent reply in CommentCache so later pages
 * can show it.
 */
package com.tortemex.news2.usercenter.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.IfengListLoadableActivity;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.usercenter.activity.AccountLoginActivity;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.Comment;
import com.tortemex.news2.bean.ParentComment;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.usercenter.bean.UserCenterBean;
import com.tortemex.news2.usercenter.bean.UserCenterData;
import com.tortemex.news2.usercenter.bean.UserCenterItem;
import com.tortemex.news2.usercenter.bean.UserInfo;
import com.tortemex.news2.util.CommentsManager;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.ChannelList;
import com.jaltavia.form.PageEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import unnamed.DetailBackClickListener;
import unnamed.CommentAdapter;
import unnamed.CommentCache;
import unnamed.CommentSendCallback;
import unnamed.DialogCancelListener;
import com.tortemex.news2.widget.PageListViewWithHeader;
import unnamed.ReplyListener;
import unnamed.RetryLoadRunnable;
import unnamed.ShareCallback;
import unnamed.ShareHandler;
import unnamed.FormLauncher;
import unnamed.LinkRouter;
import com.tortemex.news2.share.BaseShareUtil;
import unnamed.ShareHelper;
import unnamed.UserCommentListener;
import unnamed.VoteCallback;
import unnamed.LinkOpener;
import unnamed.SignUtil;
import unnamed.KeyboardUtil;
import unnamed.UserAccountPrefs;
import unnamed.NotifyDialogHelper;
import unnamed.NetworkUtil;
import unnamed.BeanLoadTask;
import unnamed.RetryCallback;
import unnamed.SwipeBackHelper;
import unnamed.DebugLog;
import unnamed.OnPageCloseListener;
import unnamed.AppConfig;
import unnamed.ApiFactory;
import unnamed.LoadableView;

public class UserCommentsMainActivity extends IfengListLoadableActivity<PageEntity> implements View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener, AdapterView.OnItemClickListener, UserCommentListener, PageListViewWithHeader.ListViewListener, RetryCallback, OnPageCloseListener {

    /**
     * Backing list handed to the adapter in initAdapter. loadComplete compares each new page
     * against it to drop comments that are already shown.
     */
    private ArrayList comments = new ArrayList();
    /**
     * Fallback title for another user's page, replaced by the "nickName" extra when that is
     * non-empty.
     */
    private String nickName = "匿名";
    private String headImage = null;
    private View closeButton;
    private TextView titleView;
    private LinearLayout rootLayout;
    private RelativeLayout contentLayout;
    private ChannelList commentList;
    private EditText inputEditText;
    private View inputPanel;
    /**
     * Optional "URL" extra. When set, it replaces the formatted user-comments URL and supplies
     * guid.
     */
    private String url;
    /**
     * Signed base URL without the page number. buildPageUrl appends "&page=N" to it for every
     * load.
     */
    private String requestBaseUrl;
    private CommentAdapter adapter;
    private NotifyDialogHelper notifier;
    /**
     * True for a top-level comment, which gets the plain hint and a null reply nickname. False for
     * a reply aimed at currentData.
     */
    private boolean commentMode = true;
    private RelativeLayout emptyView;
    /**
     * Comment being answered, set by showInput. sendComment and publishComment read it, so it must
     * be set before the send button is used.
     */
    private UserCenterData currentData;
    private String token;
    private String guid;
    private ReplyListener replyListener;
    private CommentsManager commentsManager;
    private ProgressDialog progressDialog;
    /**
     * Sanitized text of the last send. It is kept after the input panel hides so publishComment
     * and getReplyContent can still read it.
     */
    private String replyContent;
    private boolean toMyself;
    /**
     * Uid from saved account prefs. guid is compared against it to choose between the nickname
     * title and the own-comments title.
     */
    private String loginUid;
    /**
     * Set to true only by onRefresh before it loads page 1. loadComplete reads and clears it to
     * decide whether an empty page earns the "no more" toast.
     */
    private boolean loadingMore = false;
    private SwipeBackHelper touchDetector;
    private String ref;

    /**
     * Stores the target and mode even when offline, so a later send still has a target. It then
     * either opens the input panel or warns that there is no network.
     */
    public void showInput(UserCenterData userCenterBean, boolean commentMode) {
        this.currentData = userCenterBean;
        this.commentMode = commentMode;
        if (NetworkUtil.isNetworkAvailable()) {
            // ADJUST_RESIZE shrinks the window when the keyboard opens instead of panning it, and
            // STATE_HIDDEN keeps the keyboard closed until setInputVisible shows it.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            setInputVisible(true);
        } else {
            NotifyDialogHelper.getInstance(this).show(R.drawable.toast_icon_warning, R.string.toast_no_network_title, R.string.toast_no_network_message);
        }
    }

    /** The list shows its own empty view and pull-refresh state; there is no loading wrapper. */
    @Override
    public LoadableView getLoadableView() {
        return null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * In reply mode the hint reads currentData's nickname, so currentData must be non-null before
     * showing. The keyboard is shown or hidden with the same flag after the panel changes.
     */
    private void setInputVisible(boolean show) {
        if (show) {
            inputPanel.setVisibility(View.VISIBLE);
            if (commentMode) {
                inputEditText.setHint("在这里留言");
            } else {
                inputEditText.setHint("回复" + currentData.getNikename());
            }
        } else {
            inputPanel.setVisibility(View.GONE);
        }
        KeyboardUtil.setKeyboardVisible(getApplicationContext(), inputEditText, show);
    }


    @Override
    public void onClick(View v) {
        // Routes the panel's close and send buttons and the open-webpage button. Any other view id
        // is ignored.
        switch (v.getId()) {
            case R.id.comment_close_btn:
                setInputVisible(false);
                break;
            case R.id.write_comment_btn:
                sendComment();
                break;
            case R.id.openWebpageBtn:
                openCommentHome();
                break;
            default:
                break;
        }
    }

    /**
     * Needs both the logged-in flag and a non-null saved "uid". Otherwise it starts the login
     * screen with request code 101 and returns false, so the current send stops there.
     */
    private boolean checkLogin() {
        if (UserAccountPrefs.getInstanceFrom(this).isLoggedIn() && (UserAccountPrefs.getInstanceFrom(this).getString("uid") != null)) {
            return true;
        } else {
            Intent intent = new Intent(UserCommentsMainActivity.this,
                    AccountLoginActivity.class);
            intent.putExtra("UserCenter", false);
            UserCommentsMainActivity.this.startActivityForResult(intent, 101);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            return false;
        }
    }

    /**
     * Checks run in order: network, login, target, then non-empty trimmed text. After that the
     * panel hides, the text is sanitized, the rate limit is applied and the request is sent.
     */
    private void sendComment() {
        if (!NetworkUtil.isNetworkAvailable()) {
            NotifyDialogHelper.getInstance(this).show(R.drawable.toast_icon_warning, R.string.toast_no_network_title, R.string.toast_no_network_message);
            return;
        }
        if (checkLogin()) {
            if (currentData == null) {
                showToast("评论失败");
                return;
            }

            // contentId is the target's comment id as a string. If reading it throws, it stays
            // null and "quoteId" is sent as null.
            String contentId = null;
            try {
                if (currentData != null) {
                    contentId = String.valueOf(currentData.getComment_id());
                }
            } catch (Exception e) {
            }

            String textContent = inputEditText.getText().toString().trim();
            if (TextUtils.isEmpty(textContent)) {
                notifier.show(R.drawable.toast_icon_warning, R.string.comment_empty_title, R.string.comment_empty_message);
                return;
            }
            StatisticUtil.StatisticPageType page = StatisticUtil.StatisticPageType.reply;
            StatisticUtil.recordAction(StatisticUtil.StatisticRecordAction.action, "type=" + page);

            setInputVisible(false);
            // Angle brackets become spaces, e.g. "<b>hi</b>" becomes " b hi /b ". The replacement
            // happens after the emptiness check.
            textContent = textContent.replaceAll("<", " ");
            textContent = textContent.replaceAll(">", " ");
            replyContent = textContent;

            // at most 6 comments per minute
            if (AppConfig.commentSendTimes.size() >= 6) {
                if (System.currentTimeMillis() - (Long) AppConfig.commentSendTimes.get(0) < 60 * 1000) {
                    notifier.show(R.drawable.toast_icon_warning, R.string.comment_too_fast_title, R.string.comment_too_fast_message);
                    return;
                }
                AppConfig.commentSendTimes.remove(0);
            }

            ArrayList<Comment> comments = new ArrayList<Comment>();
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("quoteId", contentId);
            params.put("titleStr", currentData.getDoc_name());
            params.put("docUrl", currentData.getDoc_url());
            params.put("content", replyContent);
            params.put("ext3", currentData.getExt3());
            // "plot" items send their linkUrl in place of a docId.
            if ("plot".equals(currentData.getType())) {
                params.put("linkUrl", currentData.getLinkUrl());
            } else {
                params.put("docId", currentData.getDocId());
            }
            // An empty item type falls back to the normal-article abbreviation.
            params.put("type", !TextUtils.isEmpty(currentData.getType()) ? currentData.getType() : StatisticUtil.ArticleType.NORMAL_ARTICLE.getAbbreviation());
            params.put("skey", commentsManager.getSkey(currentData.getDoc_name(), currentData.getDoc_url()));
            if (DebugLog.enabled) {
                logDebugData("sendComment", params.values().toString());
            }

            // CommentSendCallback gets this activity and reaches its private state through the
            // static accessors below.
            this.commentsManager.sendComment(params, new CommentSendCallback(this));
        }
    }

    /**
     * Fixed layout: [0] is the nickname, falling back to the default literal when null or blank,
     * [1] is the thumbnail and [2] is the uid. publishComment depends on these indexes.
     */
    private String[] getUserInfoStrings() {
        String[] userInfo = new String[3];
        userInfo[0] = UserAccountPrefs.getInstanceFrom(this).getString("nickname");
        if (userInfo[0] == null || "".equals(userInfo[0].trim())) {
            userInfo[0] = "匿名";
        }
        userInfo[1] = UserAccountPrefs.getInstanceFrom(this).getString("thumbnails");
        userInfo[2] = UserAccountPrefs.getInstanceFrom(this).getString("uid");
        return userInfo;
    }

    /**
     * Builds a local copy of the sent reply and adds it to CommentCache. When the target has a
     * floor, the parent chain is every floor entry followed by the target itself, so the
     * replied-to comment comes last. The comment id is the target's id, which attachReplies later
     * groups by.
     */
    private void publishComment(String[] userInfo) {
        Comment comment = new Comment();
        if (currentData != null && currentData.getFloor() != null) {
            //集成父评论
            ArrayList<ParentComment> parent = new ArrayList<ParentComment>();
            for (UserCenterData temp : currentData.getFloor()) {
                ParentComment tempComment = new ParentComment();
                tempComment.setIp_from(temp.getIp_from());
                tempComment.setComment_contents(temp.getComment_contents());
                tempComment.setUname(temp.getNikename());
                tempComment.setExt2(temp.getNikename());
                parent.add(tempComment);
            }
            comment.setParent(parent);
            //设置本条评论为其父评论
            ParentComment tempComment = new ParentComment();
            tempComment.setIp_from(currentData.getIp_from());
            tempComment.setGuid(currentData.getGuid());
            tempComment.setComment_contents(currentData.getComment_contents());
            tempComment.setUname(currentData.getNikename());
            tempComment.setExt2(currentData.getNikename());
            comment.getParent().add(tempComment);
        }
        //更新用户态对象
        comment.setIp_from(userInfo[0]);
        comment.setUserFace(userInfo[1]);
        comment.setComment_contents(replyContent);
        comment.setSendComment(true);
        comment.setCurrentTime(System.currentTimeMillis());
        comment.setDocId(currentData.getDocId());
        comment.setExt2(userInfo[0]);
        comment.setComment_id(currentData.getComment_id() + "");
        // A null reply nickname marks a top-level comment. attachReplies uses it to choose between
        // plain and "name：@target" display.
        if (commentMode) {
            comment.setReplyNickName(null);
        } else {
            comment.setReplyNickName(currentData.getNikename());
        }
        comment.setGuid(userInfo[2]);
        CommentCache.getInstance().add(comment);
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result;
        // While the input panel is open, back closes the panel instead of leaving the page.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode() && inputPanel.getVisibility() == View.VISIBLE) {
            setInputVisible(false);
            result = true;
        } else {
            result = super.dispatchKeyEvent(event);
        }
        return result;
    }

    private void openCommentHome() {
        setInputVisible(false);
        LinkOpener.openHome(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus closes the panel and keyboard.
        if (!hasFocus) {
            setInputVisible(false);
        }
    }


    /**
     * Attached to the list. ACTION_DOWN closes the panel and returns false, so the list still
     * handles the gesture. Other actions go to the activity's onTouchEvent, and a true result
     * there consumes the event.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean result = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setInputVisible(false);
                break;
            default:
                result = super.onTouchEvent(event);
                break;
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initUrl must run before initViews, because initAdapter reads guid and nickName to pick
        // the title.
        super.onCreate(savedInstanceState);
        initUrl();
        initViews();
    }

    /**
     * Without an explicit URL, the base is AppConfig.userCommentsUrl formatted with the guid extra. With one,
     * guid is replaced by the URL's "guid" query parameter, and is null if that parameter is
     * absent.
     */
    private void initUrl() {
        readIntentExtras();
        if (TextUtils.isEmpty(this.url)) {
            // The guid extra is formatted into the configured user-comments URL, so
            // readIntentExtras must run first.
            requestBaseUrl = SignUtil.sign(String.format(AppConfig.userCommentsUrl, this.guid));
        } else {
            requestBaseUrl = SignUtil.sign(this.url);
            Uri uri = Uri.parse(url);
            guid = uri.getQueryParameter("guid");
        }
    }

    /**
     * Nickname and head image overwrite their defaults only when non-empty. The page statistic
     * fires here with the extra's guid, before initUrl may replace guid from the URL.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        this.guid = intent.getStringExtra("guid");
        this.token = intent.getStringExtra("token");
        this.toMyself = intent.getBooleanExtra("tomyself", false);
        this.ref = intent.getStringExtra("ref");
        this.url = intent.getStringExtra("URL");

        String nickName = intent.getStringExtra("nickName");
        String headImage = intent.getStringExtra("headImage");
        if (!TextUtils.isEmpty(nickName)) {
            this.nickName = nickName;
        }
        if (!TextUtils.isEmpty(headImage)) {
            this.headImage = headImage;
        }

        reportPageStatistic();
    }

    private void reportPageStatistic() {
        new PageStatistic.Builder()
                .addID(StatisticUtil.identityString(guid))
                .addRef(ref).addType(StatisticUtil.StatisticPageType.ph)
                .builder().runStatistics();
    }

    /**
     * Inflates the header root, adds the content layout and sets it as the content view, then
     * wires list listeners, the adapter and buttons. The swipe helper is attached last, and
     * dispatchTouchEvent tolerates it being null until then.
     */
    public void initViews() {
        rootLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.user_comments_root, null);
        closeButton = rootLayout.findViewById(R.id.header_colose_btn);
        titleView = (TextView) rootLayout.findViewById(R.id.header_title_id);
        closeButton.setOnClickListener(new DetailBackClickListener(this));
        contentLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.user_comments_content, null);
        rootLayout.addView(contentLayout);
        setContentView(rootLayout);

        commentList = (ChannelList) contentLayout.findViewById(R.id.plist);
        inputPanel = contentLayout.findViewById(R.id.comment_input_panel);
        emptyView = (RelativeLayout) contentLayout.findViewById(R.id.no_comment);
        commentList.setOnItemClickListener(this);
        commentList.setOnTouchListener(this);
        commentList.setListViewListener(this);
        commentList.setPageManager(getPager());
        commentsManager = new CommentsManager();
        initAdapter();
        notifier = NotifyDialogHelper.getInstance(this);
        inputEditText = (EditText) contentLayout.findViewById(R.id.comment_et);
        contentLayout.findViewById(R.id.write_comment_btn).setOnClickListener(this);
        contentLayout.findViewById(R.id.comment_close_btn).setOnClickListener(this);
        contentLayout.findViewById(R.id.openWebpageBtn).setOnClickListener(this);
        inputEditText.setOnFocusChangeListener(this);
        // forceRefresh is inherited from the superclass.
        forceRefresh = false;
        touchDetector = SwipeBackHelper.attach(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean result;
        // The swipe helper sees every touch first. When it consumes one, no view receives it.
        if ((touchDetector != null) && touchDetector.onTouchEvent(event)) {
            result = true;
        } else {
            result = super.dispatchTouchEvent(event);
        }
        return result;
    }

    /**
     * With an empty guid the title is left as the layout sets it. Otherwise another user's page
     * shows nickName and the logged-in user's own page shows the fixed own-comments title.
     */
    private void initAdapter() {
        if (!TextUtils.isEmpty(guid)) {
            loginUid = UserAccountPrefs.getInstanceFrom(UserCommentsMainActivity.this).getString("uid");
            if (!guid.equals(loginUid)) {
                showTitle(nickName);
            } else {
                showTitle("我的评论");
            }
        }
        adapter = new CommentAdapter(this, this, guid);
        adapter.setItems(comments);
        commentList.setAdapter(adapter);
    }

    /**
     * Empty titles fall back to a fixed literal, and longer ones are cut. For example, a
     * 10-character name "abcdefghij" becomes "abcdefgh...".
     */
    private void showTitle(String titleStr) {

        if (TextUtils.isEmpty(titleStr)) {
            titleStr = "评论";
        }
        if (titleStr.length() > 8) {
            titleStr = titleStr.substring(0, 8) + "...";
        }
        titleView.setText(titleStr);
    }

    /**
     * Indeterminate and cancelable, with cancel handled by DialogCancelListener. Only the most
     * recent dialog is kept for dismissProgress.
     */
    private void showProgress(String message) {
        progressDialog = ProgressDialog.show(this, "", message, true, true, new DialogCancelListener(this));
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }


    @Override
    public void loadComplete(BeanLoadTask<?, ?, PageEntity> request) {
        // The page number is read back from the "page" parameter that buildPageUrl added. A
        // missing or unparsable value throws, and the catch treats the load as page 1.
        int page = 1;
        try {
            String requestUrl = request.getUrl();
            Uri uri = Uri.parse(requestUrl);
            page = Integer.parseInt(uri.getQueryParameter("page"));
            if (DebugLog.enabled) {
                logDebugData("loadComplete", request.getUrl());
            }
        } catch (Exception e) {
            e.printStackTrace();
            page = 1;
        }

        final ArrayList<UserCenterBean> resultList = (ArrayList<UserCenterBean>) request.getResult().getData();
        // Removes in place, so every later step and the superclass see only comments not already
        // listed.
        this.removeDuplicateComments(resultList, comments);

        if (page == 1) {
            // The cast matches the UserCenterItem class that loadPage asks the parser for.
            UserInfo userInfo = ((UserCenterItem) request.getResult()).getUserInfo();

            if (userInfo != null && !TextUtils.isEmpty(guid)) {
                if (!guid.equals(loginUid)) {
                    showTitle(userInfo.getNickname());
                } else {
                    showTitle("我的评论");
                }
            }
            // On page 1 the pager, refresh time and pull state are reset before any early return,
            // so an empty first page still ends the refresh.
            commentList.setPageManager(getPager());
            commentList.setRefreshTime(AppConfig.getRefreshTime());
            commentList.stopRefresh();
            adapter.notifyDataSetChanged();
            resetPageState();
            // An empty first page never reaches super.loadComplete. The empty view shows only if nothing is
            // listed yet. The "no more" toast appears only after a pull refresh, which sets
            // loadingMore.
            if (resultList.size() == 0) {
                commentList.removeFooterView(commentList.getFooter());
                if (this.comments == null || comments.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }
                if (this.loadingMore) {
                    this.loadingMore = false;
                    showToast("无更多评论");
                }
                return;
            } else {
                if (emptyView.getVisibility() == View.VISIBLE) {
                    emptyView.setVisibility(View.GONE);
                }
            }
        } else {
            if (emptyView.getVisibility() == View.VISIBLE) {
                emptyView.setVisibility(View.GONE);
            }
            emptyView.setVisibility(View.GONE);
            // For an empty later page, page 2 after ordinary scrolling returns quietly, while any
            // deeper page or a load flagged by a pull shows the "no more" toast. For example, an
            // empty page 3 always shows the toast.
            if (resultList.size() == 0) {
                commentList.removeFooterView(commentList.getFooter());
                if (page == 2 && !this.loadingMore) {
                    return;
                }

                if (this.loadingMore) {
                    this.loadingMore = false;
                }
                showToast("无更多评论");
                return;
            }
        }
        super.loadComplete(request);
    }

    /**
     * Collects the ids already listed and deletes matching entries from resultList by index,
     * moving i only when an entry is kept so that adjacent duplicates are not skipped. For
     * example, listed ids {5,7} and a page of [5,7,9] leave [9]. Ids are compared with equals, and
     * a null or empty page is left as it is.
     */
    private void removeDuplicateComments(ArrayList<UserCenterBean> resultList, ArrayList<UserCenterBean> comments) {
        if (resultList != null && resultList.size() > 0) {
            List<Object> ids = new ArrayList<>();
            for (UserCenterBean bean : comments) {
                ids.add(bean.getData().getComment_id());
            }

            int i = 0;
            while (i < resultList.size()) {
                Object currentId = resultList.get(i).getData().getComment_id();
                if (ids.contains(currentId)) {
                    resultList.remove(i);
                } else {
                    i++;
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // After finish, the slide-out animation plays in the reverse direction of the one used to
        // open login.
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    protected void onResume() {
        // Marks this user's guid and type as the current page for statistics recorded while it is
        // visible.
        StatisticUtil.currentPageId = StatisticUtil.identityString(guid);
        StatisticUtil.currentPageType = StatisticUtil.StatisticPageType.ph.toString();
        super.onResume();
    }

    @Override
    public void postExecut(BeanLoadTask<?, ?, PageEntity> request) {
        // A result with no data is cleared. Otherwise the cached sent replies are merged into the
        // page's items.
        if (request.getResult() != null && request.getResult().getData() != null) {
            List<UserCenterBean> comments = (List<UserCenterBean>) request.getResult().getData();
            ArrayList<Comment> commentCache = CommentCache.getInstance().getComments();
            attachReplies(comments, commentCache);
        } else {
            request.setResult(null);
        }
    }

    /**
     * Groups cached replies by the id of the comment they answer, then looks each page item up by
     * its stringified id. A reply already in that item's floor is skipped, and its cache entries
     * are removed. A match needs the same text, a nickname equal to the reply's ip_from and a guid
     * equal to this page's. Every other reply is appended to the item's replys.
     */
    private void attachReplies(List<UserCenterBean> comments, ArrayList<Comment> commentCache) {
        Map<String, List<Comment>> comentMap = new HashMap<String, List<Comment>>();
        if (commentCache != null && commentCache.size() > 0) {
            // With an empty cache nothing is done, and with an empty page the method returns
            // before grouping.
            if (comments == null || comments.size() <= 0) {
                return;
            }

            for (Comment comment : commentCache) {
                List<Comment> list = comentMap.get(comment.getComment_id());
                if (list == null) {
                    list = new ArrayList<Comment>();
                    comentMap.put(comment.getComment_id(), list);
                }
                list.add(comment);
            }

            for (UserCenterBean bean : comments) {
                UserCenterData userCenterData = bean.getData();
                List<Comment> list = comentMap.get(String.valueOf(userCenterData.getComment_id()));

                if (list != null && list.size() > 0) {
                    ArrayList<UserCenterData> floorList = userCenterData.getFloor();
                    ArrayList<UserCenterData> mReplys = userCenterData.getReplys();
                    if (floorList == null) {
                        floorList = new ArrayList<UserCenterData>();
                        userCenterData.setFloor(floorList);
                    }
                    ArrayList<UserCenterData> tempFloorList = new ArrayList<UserCenterData>();

                    for (Comment comment : list) {
                        boolean hasExsit = false;
                        for (UserCenterData data : floorList) {
                            if (data.getComment_contents() != null && data.getComment_contents().equals(comment.getComment_contents())) {
                                if (data.getNikename() != null && data.getNikename().equals(comment.getIp_from())) {
                                    if (data.getGuid() != null && data.getGuid().equals(this.guid)) {
                                        CommentCache.getInstance().removeReplies(data.getComment_id() + "");
                                        hasExsit = true;
                                        break;
                                    }
                                }
                            }
                        }

                        if (!hasExsit) {
                            UserCenterData mainComment = new UserCenterData();
                            mainComment.setComment_contents(comment.getComment_contents());
                            // A reply to someone shows as "Ann：@Bob" with replyOther true, while a
                            // top-level one shows only the sender's name.
                            if (comment.getReplyNickName() == null) {
                                mainComment.setReplyOther(false);
                                mainComment.setNikename(comment.getIp_from());
                            } else {
                                mainComment.setReplyOther(true);
                                mainComment.setNikename(comment.getIp_from() + "：@" + comment.getReplyNickName());

                            }
                            tempFloorList.add(mainComment);
                        }
                    }
                    mReplys.addAll(tempFloorList);
                }
            }
        }
    }

    /**
     * Pull refresh loads page 1. When the check on that URL against AppConfig.cacheExpireTime fails,
     * RetryLoadRunnable is posted to run 500 ms later on the main thread and nothing is loaded
     * now.
     */
    @Override
    public void onRefresh() {

        String url = buildPageUrl(1);
        if (!IfengNewsApp.getRequestQueue().getCache().isExpired(url, AppConfig.cacheExpireTime)) {
            Handler handler = new Handler(getMainLooper());
            handler.postDelayed(new RetryLoadRunnable(this), 500);
        } else {
            // Only this path sets loadingMore, so loadComplete can tell that an empty page came
            // from a pull.
            loadingMore = true;
            loadPage(1);
        }


    }


    @Override
    public boolean onLoadPage(int actionId, int totalItemCount) {
        // actionId is used directly as the page number, and false is always returned.
        loadPage(actionId);
        return false;
    }

    private void loadPage(int page) {
        // The activity is the task's callback target, so the loaded result comes back through
        // postExecut and loadComplete. The task parses into UserCenterItem.
        BeanLoadTask request = new BeanLoadTask(buildPageUrl(page), UserCommentsMainActivity.this, UserCenterItem.class, ApiFactory.userCenterItemParser(),
                259);
        IfengNewsApp.getBeanLoader().load(request);
    }

    /**
     * Appends "&page=N" to the base, which assumes the base already carries a query string. Page
     * 3, for example, adds "&page=3".
     */
    public String buildPageUrl(int page) {
        StringBuilder builder = new StringBuilder();
        builder.append(requestBaseUrl).append("&page=").append(page);
        return builder.toString();
    }


    /**
     * The static accessors below let helper objects built with this activity, such as callbacks
     * and listeners, read its private fields and call its private methods.
     */
    public static ChannelList getCommentList(final UserCommentsMainActivity userCommentsNewActivity) {
        return userCommentsNewActivity.commentList;
    }

    public static void showProgressMessage(UserCommentsMainActivity userCommentsNewActivity, String message) {
        userCommentsNewActivity.showProgress(message);
    }

    public static void logDebugArray(UserCommentsMainActivity userCommentsNewActivity, String[] strings) {
        userCommentsNewActivity.logDebugData(strings);
    }

    public static CommentAdapter getAdapter(UserCommentsMainActivity userCommentsNewActivity) {
        return userCommentsNewActivity.adapter;
    }

    public static void publishCommentArray(UserCommentsMainActivity userCommentsNewActivity, String[] userInfoStrings) {
        userCommentsNewActivity.publishComment(userInfoStrings);
    }

    public static void dismissProgressFor(UserCommentsMainActivity userCommentsNewActivity) {
        userCommentsNewActivity.dismissProgress();
    }

    public static NotifyDialogHelper getNotifier(UserCommentsMainActivity userCommentsNewActivity) {
        return userCommentsNewActivity.notifier;
    }

    public static String[] getUserInfoArray(UserCommentsMainActivity userCommentsNewActivity) {
        return userCommentsNewActivity.getUserInfoStrings();
    }

    public static boolean isCommentMode(UserCommentsMainActivity userCommentsNewActivity) {
        return userCommentsNewActivity.commentMode;
    }

    public static UserCenterData getCurrentData(UserCommentsMainActivity userCommentsNewActivity) {
        return userCommentsNewActivity.currentData;
    }

    public static String getReplyContent(UserCommentsMainActivity userCommentsNewActivity) {
        return userCommentsNewActivity.replyContent;
    }

    public static ReplyListener getReplyListener(UserCommentsMainActivity userCommentsNewActivity) {
        return userCommentsNewActivity.replyListener;
    }

    public static EditText getInputEditText(UserCommentsMainActivity userCommentsNewActivity) {
        return userCommentsNewActivity.inputEditText;
    }


    @Override
    public void onReplyInConversation(UserCenterData currentCoent, ReplyListener replyListener) {
        showInput(currentCoent, false);
        this.replyListener = replyListener;
    }

    @Override
    public void onReply(UserCenterData currentCoent, ReplyListener replyListener) {
        showInput(currentCoent, false);
        this.replyListener = replyListener;
    }

    @Override
    public void onShare(UserCenterBean mCurrentBean) {
        // When online, the share statistic is recorded before the share starts.
        if (!NetworkUtil.isNetworkAvailable()) {
            NotifyDialogHelper.getInstance(this).show(R.drawable.toast_icon_warning, R.string.toast_no_network_title, R.string.toast_no_network_message);
        } else {
            StatisticUtil.recordAction(StatisticUtil.StatisticRecordAction.action, "type=" + StatisticUtil.StatisticPageType.share);
            share(mCurrentBean);
        }
    }

    protected void share(UserCenterBean bean) {
        // A null bean or data is ignored. The item's document URL, name, text and id are shared
        // with an empty image list.
        if (bean == null || bean.getData() == null) {
            return;
        }
        UserCenterData userCenterData = bean.getData();
        ArrayList<String> imagesList = new ArrayList<String>();
        Comment comment = new Comment();
        comment.setIp_from(userCenterData.getIp_from());
        comment.setComment_date(userCenterData.getComment_date());
        comment.setComment_contents(userCenterData.getComment_contents());
        ShareHelper shareHelper = new ShareHelper(this, new ShareHandler(this), userCenterData.getDoc_url(), userCenterData.getDoc_name(), userCenterData.getComment_contents(), imagesList, userCenterData.getId() + "", StatisticUtil.StatisticPageType.article, BaseShareUtil.ArticleType.comment);
        shareHelper.share(this);
    }

    @Override
    public void onSupport(View view, UserCenterBean mCurrentBean) {
        // The statistic is recorded before any check. An already-supported item is rejected before
        // the network is checked, and VoteCallback receives the data object for the result.
        StatisticUtil.recordAction(StatisticUtil.StatisticRecordAction.action, "type=" + StatisticUtil.StatisticPageType.support);
        UserCenterData userCenterData = mCurrentBean.getData();

        if (userCenterData.isSupported()) {
            showToast("您已支持过了");
        } else if (!NetworkUtil.isNetworkAvailable()) {
            NotifyDialogHelper.getInstance(this).show(R.drawable.toast_icon_warning, R.string.toast_no_network_title, R.string.toast_no_network_message);
        } else {
            commentsManager.support(userCenterData.getDoc_url(), userCenterData.getComment_id() + "", new VoteCallback(this, userCenterData));
        }
    }

    /**
     * Without a URL, documentId is taken from the ext2 JSON when it has a non-empty "docId", and
     * the URL is formatted from AppConfig.docUrlFormat with it.
     */
    @Override
    public void onOpenArticle(UserCenterBean bean) {
        Extension link = bean.getData().getLink();
        if (link.getUrl() == null) {
            try {
                JSONObject obj = new JSONObject(bean.getData().getExt2());
                if (obj.has("docId") && !TextUtils.isEmpty(obj.get("docId").toString())) {
                    link.setDocumentId(obj.get("docId").toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            link.setUrl(String.format(AppConfig.docUrlFormat, link.getDocumentId()));
        }
        // Routing is by link type. "phvideo" launches the video form only when a document id
        // exists, while shortNews and shortNewsFull open the URL directly. Every other type goes
        // through LinkOpener with this page's guid and a flag, and a null type opens nothing.
        if (link != null && link.getType() != null) {
            if ("phvideo".equals(link.getType())) {
                if (!TextUtils.isEmpty(link.getDocumentId())) {
                    FormLauncher.launch(this, this.buildVideoExtras(link), null, "action.com.ifeng.news2.from_user_center");
                }
            } else if (!"shortNewsFull".equals(link.getType()) && !"shortNews".equals(link.getType())) {
                Map<String, Object> endPages = new HashMap<>();
                endPages.put("EXTRA_USER_GUID", guid);
                endPages.put("FLAG", "from_shop");
                LinkOpener.open(this, link, 7, Channel.NULL, endPages);
            } else {
                if (!TextUtils.isEmpty(link.getUrl())) {
                    LinkRouter.openUrl(this, link.getUrl());
                }
            }
        }
    }

    /**
     * Only the video id varies. The title is empty and the other extras are fixed values.
     */
    private HashMap<String, Object> buildVideoExtras(Extension link) {
        HashMap<String, Object> extras = new HashMap<String, Object>();
        extras.put("extra.com.ifeng.news2.video.id", link.getDocumentId());
        extras.put("extra.com.ifeng.news2.video.title", "");
        extras.put("extra.com.ifeng.news2.video.column", "columnName");
        extras.put("extra.com.ifeng.news2.video.id.type", "video");
        extras.put("extra.com.ifeng.news2.video.id.from", "channellist");
        return extras;
    }

    @Override
    public void finish() {
        // Before closing, the source flag is set from ref: "yz" sets fromSubscribe and any other
        // value sets fromUserCenter.
        if (StatisticUtil.StatisticPageType.yz.toString().equals(ref)) {
            StatisticUtil.fromSubscribe = true;
        } else {
            StatisticUtil.fromUserCenter = true;
        }
        super.finish();
    }

    @Override
    public void onPageClose(int currentState) {
        // Only state 2 closes the page, through the same path as the back key.
        if (currentState == 2) {
            onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Tagged with this class. Callers check DebugLog.enabled before building their messages.
     */
    private void logDebugData(String... messages) {
        DebugLog.log(UserCommentsMainActivity.class, messages);
    }
}
