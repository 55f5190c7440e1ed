/*
 * Renders one poll from a VoteBean as a vertical list: a title, one row per option and a bottom
 * button that either submits or shows "already voted". A caller sets the bean and listener, then
 * calls inflateLayout, which calls bindVoteData to build the rows through bindItemView. Tapping a
 * row changes the bean's selectPosition. Tapping the bottom button checks the selection, network
 * and login, then runs submitVote. A result with a status saves the choice in SharedPreferences
 * and fetches per-option counts through the sport or photo-text detail request, chosen by the bean
 * type; both detail callbacks rebind with animation. The voted flag is shared by the click
 * handlers and the request callbacks and decides whether taps are ignored.
 */
package com.tortemex.news2.vote;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.photo_text_live.entity.PhotoLiveVoteBean;
import com.tortemex.news2.photo_text_live.entity.PhotoLiveVoteItem;
import com.tortemex.news2.photo_text_live.entity.PhotoTextVoteInfo;
import com.tortemex.news2.photo_text_live.entity.VoteRes;
import com.tortemex.news2.sport_live_new.entity.SportLiveVoteInfo;
import com.tortemex.news2.sport_live_new.entity.VoteBean;
import com.tortemex.news2.sport_live_new.entity.VoteItem;
import com.tortemex.news2.usercenter.activity.AccountLoginActivity;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import unnamed.DpUtils;
import unnamed.LoaderFactory;
import unnamed.LoginManager;
import unnamed.NetworkState;
import unnamed.DataRequest;
import unnamed.BeanLoadListener;
import unnamed.BeanLoadTask;

public class VoteView extends LinearLayout {

    /**
     * Set in init and reused for the whole layout and for every option row.
     */
    public LayoutInflater inflater;
    private LinearLayout resultLayout;
    /**
     * Indexed by option position and rebuilt on each bind; row clicks read it to swap the pressed
     * and unpressed drawables of the old and new selection.
     */
    private ImageView[] radioIcons;
    private TextView titleText, bottomText;
    private VoteBean voteBean;
    /**
     * Optional second bean; whenever the selection changes, its selectPosition is set to match
     * voteBean's.
     */
    private PhotoLiveVoteBean photoLiveVoteBean;
    /**
     * Entries are stored only when the user has voted, which is also the only case in which
     * bindVoteData loops over them.
     */
    private VoteProgress[] progressBars;
    private VoteListener listener;
    /**
     * Keeps one decimal digit and uses Locale.US so the separator is '.', which Float.valueOf in
     * bindItemView can parse back.
     */
    private NumberFormat numberFormat;
    /**
     * 8dp converted to pixels once, then used as both insets of every progress bar.
     */
    private int barPadding;
    /**
     * True while results are shown or a submit is pending; row taps and the submit button are
     * ignored while it is set.
     */
    private boolean voted = false;

    /**
     * Both constructors end up here; the one-argument form passes null attrs.
     */
    public VoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VoteView(Context context) {
        this(context, null);
    }

    public void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        inflater = LayoutInflater.from(context);
        numberFormat = new DecimalFormat("#0.0", DecimalFormatSymbols.getInstance(Locale.US));
        barPadding = DpUtils.dpToPx(context, 8);
    }

    /**
     * Must be called before inflateLayout, which reads voteBean.getType() with no null check.
     */
    public VoteView setVoteBean(VoteBean voteBean, VoteListener listener) {
        this.voteBean = voteBean;
        this.listener = listener;
        return this;
    }

    /**
     * Inflates with a null parent and attaches the view itself with MATCH_PARENT params. For any
     * type other than 0, the title gets 15/12/15/10 dp padding (left, top, right, bottom). The
     * first bind runs without animation.
     */
    public VoteView inflateLayout() {
        View view = inflater.inflate(R.layout.vote_layout, null);

        titleText = (TextView) view.findViewById(R.id.vote_title);
        bottomText = (TextView) view.findViewById(R.id.vote_bottom);
        resultLayout = (LinearLayout) view.findViewById(R.id.vote_result_module);

        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if (voteBean.getType() != 0) {
            titleText.setPadding(DpUtils.dpToPx(getContext(), 15), DpUtils.dpToPx(getContext(), 12), DpUtils.dpToPx(getContext(), 15),
                    DpUtils.dpToPx(getContext(), 10));
        }
        addView(view, params);
        bindVoteData(false);
        return this;
    }

    /**
     * Rebuilds every row from voteBean and does nothing if the bean is null or not valid.
     * showProgressAnim picks between animating the bars and showing them at once, and it only
     * matters when a saved vote exists.
     */
    public void bindVoteData(boolean showProgressAnim) {
        if (voteBean != null && voteBean.isValid()) {
            voteBean.setTotalCount(0);
            for (VoteItem voteItem : voteBean.getList()) {
                // Each option's num is parsed and added onto the bean's stored total, which is
                // reset to 0 before this loop. A num that is not an integer throws
                // NumberFormatException.
                voteBean.setTotalCount(voteBean.getTotalCount() + Integer.parseInt(voteItem.getNum()));
            }
            titleText.setText(voteBean.getTitle());
            List<VoteItem> voteItems = voteBean.getList();
            final int count = voteItems.size();

            //获取已投票的选项位置
            int savedPositionInt = getSavedPosition(voteBean.getId());
            // -1 is the default for "no saved vote". A saved index at or past the current list
            // size is also treated as not voted, so it cannot index past the rows.
            boolean userVoted = (savedPositionInt != -1 && savedPositionInt < voteItems.size()) ? true : false;
            progressBars = new VoteProgress[count];
            radioIcons = new ImageView[count];

            // Restoring the saved index into both beans lets bindItemView mark that row as pressed
            // and red.
            if (userVoted) {
                voteBean.setSelectPosition(savedPositionInt);
                if (photoLiveVoteBean != null) {
                    photoLiveVoteBean.setSelectPosition(savedPositionInt);
                }
            }
            // Needed because the view is rebound after a successful vote; without it the new rows
            // would be appended under the old ones.
            resultLayout.removeAllViews();
            for (int position = 0; position < count; position++) {
                View itemView;
                // Type 0 uses the vote_item layout and any other type uses vote_item_photo;
                // bindItemView looks up the same view ids in both.
                if (voteBean.getType() == 0) {   //体育直播投票
                    itemView = inflater.inflate(R.layout.vote_item, null);
                } else {                         //图文直播投票
                    itemView = inflater.inflate(R.layout.vote_item_photo, null);
                }
                bindItemView(itemView, position, voteBean.getTotalCount(), voteItems.get(position), userVoted);
                resultLayout.addView(itemView);
            }

            // In this branch no new click listener is attached to the bottom text; taps are
            // ignored because voted is now true.
            if (userVoted) {
                voted = true;
                bottomText.setText("您已投票");
                bottomText.setTextColor(getResources().getColor(R.color.comment_user_level));
                if (showProgressAnim) {
                    for (VoteProgress progress : progressBars) {
                        progress.animateProgress();
                    }
                } else {
                    for (VoteProgress progress : progressBars) {
                        progress.showProgress();
                    }
                }

            } else {
                voted = false;
                bottomText.setText("投票");
                bottomText.setTextColor(getResources().getColor(R.color.navy_blue));
                // The checks run in order: selection, network, listener, voted, login. Each check
                // that fails returns before any request is made.
                bottomText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (voteBean.getSelectPosition() == -1) {
                            Toast.makeText(getContext(), "没有投票选中", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (!NetworkState.isConnected()) {
                            Toast toast = Toast.makeText(getContext(), "网络异常", Toast.LENGTH_SHORT);
                            toast.show();
                            return;
                        }
                        if (listener != null) {
                            if (voted) {
                                return;
                            } else {
                                // Opens the login screen instead of voting; the cast requires this
                                // view's context to be an Activity.
                                if (!LoginManager.getInstance().isLoggedIn()) {
                                    Intent loginIntent = new Intent(getContext(), AccountLoginActivity.class);
                                    loginIntent.setClass(getContext(), AccountLoginActivity.class);
                                    loginIntent.putExtra("UserCenter", false);
                                    ((Activity) getContext()).startActivity(loginIntent);
                                    ((Activity) getContext()).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                                    return;
                                }
                                // voted is set before the request goes out, so further taps on
                                // this button or on the options are ignored while it is pending.
                                // loadFail sets it back to false to allow another try.
                                voted = true;
                                submitVote();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Builds the request URL from the listener using the poll id and the id of the option at
     * selectPosition. The click handler has already rejected -1, so the index is valid here.
     */
    private void submitVote() {
        DataRequest voteDataRequest = new DataRequest<>(listener.voteUrl(voteBean.getId(),
                voteBean.getList().get(voteBean.getSelectPosition()).getId()), new BeanLoadListener<VoteRes>() {
            @Override
            public void postExecut(BeanLoadTask<?, ?, VoteRes> r) {

            }

            @Override
            public void loadComplete(BeanLoadTask<?, ?, VoteRes> r) {
                VoteRes res = r.getResult();
                // A result without a status is handed to loadFail. Only a result with a status saves
                // the chosen position, and that saved position is what makes the next bindVoteData
                // show results.
                if (res.getStatus() != null) {
                    savePosition(voteBean.getId(), voteBean.getSelectPosition());
                    if (voteBean.getType() == 0) {
                        getSportVoteDetail();  //获取体育直播投票详情
                    } else {
                        getPhotoVoteDetail();  //获取图文直播投票详情
                    }
                } else {
                    loadFail(r);
                }
            }

            @Override
            public void loadFail(BeanLoadTask<?, ?, VoteRes> r) {
                voted = false;
                VoteRes res = r.getResult();
                if (res != null && res.getStatus() != null) {
                    if (!TextUtils.isEmpty(res.getStatus().getValue())) {
                        Toast.makeText(getContext(), res.getStatus().getValue(), Toast.LENGTH_SHORT).show();
                        return;
                    } else if (!TextUtils.isEmpty(res.getStatus().getMsg())) {
                        Toast.makeText(getContext(), res.getStatus().getMsg(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                Toast.makeText(getContext(), "投票未成功，请重试", Toast.LENGTH_SHORT).show();
            }
        }, VoteRes.class, LoaderFactory.forVoteRes(), 257);
        IfengNewsApp.getBeanLoader().load(voteDataRequest);
    }

    /**
     * count is the poll total computed in bindVoteData. Rows that were not chosen hide their radio
     * icon once the user has voted, and their bars turn blue while the chosen one is red.
     */
    private void bindItemView(View view, final int position, int count, VoteItem voteItem, boolean userVoted) {
        final ImageView radioIcon = (ImageView) view.findViewById(R.id.survey_radio_icon);
        TextView text = (TextView) view.findViewById(R.id.vote_question_text);
        final VoteProgress progressBar = (VoteProgress) view.findViewById(R.id.bar);
        TextView votecount = (TextView) view.findViewById(R.id.vote_count);
        text.setText(voteItem.getOption());
        if (voteBean.getSelectPosition() == position) {
            radioIcon.setImageDrawable(getResources().getDrawable(R.drawable.vote_press));
        } else {
            radioIcon.setImageDrawable(getResources().getDrawable(R.drawable.vote_unpress));
        }
        radioIcons[position] = radioIcon;
        progressBar.setBarInsets(barPadding, barPadding);
        if (userVoted) {
            if (voteBean.getSelectPosition() == position) {
                radioIcon.setImageDrawable(getResources().getDrawable(R.drawable.vote_press));
                progressBar.setVoteBarColor(VoteProgress.VoteBarColor.COLOR_SP_RED);
            } else {
                radioIcon.setVisibility(INVISIBLE);
                progressBar.setVoteBarColor(VoteProgress.VoteBarColor.COLOR_SP_BLUE);
            }
            // Kept so that bindVoteData can show or animate every bar after all the rows are
            // built.
            progressBars[position] = progressBar;

            votecount.setText(voteItem.getNum() + "票");
            // Worked example: num "3" with total 7 gives 3/7*100 = 42.857…, formatted as "42.9"
            // and parsed to 42.9f. A total of 0 skips the division and uses "0.0".
            progressBar.setPercent(
                    Float.valueOf(count > 0 ? numberFormat.format((float) Integer.parseInt(voteItem.getNum()) / count * 100) : "0.0"));
            progressBar.setVisibility(VISIBLE);
            votecount.setVisibility(VISIBLE);
        } else {
            radioIcon.setVisibility(VISIBLE);
            progressBar.setVisibility(INVISIBLE);
            votecount.setVisibility(INVISIBLE);
        }

        // Once voted, a tap only shows a toast. Tapping the row that is already selected changes
        // nothing. Any other tap presses this row, releases the previous one if there was one, and
        // updates both beans.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (voted) {
                    Toast.makeText(getContext(), "您已投票", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (position != voteBean.getSelectPosition()) {
                    radioIcons[position].setImageDrawable(getResources().getDrawable(R.drawable.vote_press));
                    if (voteBean.getSelectPosition() != -1) {
                        radioIcons[voteBean.getSelectPosition()].setImageDrawable(getResources().getDrawable(R.drawable.vote_unpress));
                    }
                    voteBean.setSelectPosition(position);
                    if (photoLiveVoteBean != null) {
                        photoLiveVoteBean.setSelectPosition(position);
                    }
                }
            }
        });
    }

    /**
     * 获取图文直播投票结果数据
     */
    private void getPhotoVoteDetail() {
        // Requests the per-option counts for a photo-text poll and merges them into voteBean's
        // items by matching each server item_id to a client item id.
        DataRequest voteInfo = new DataRequest<>(listener.voteDetailUrl(voteBean.getId(),
                voteBean.getList().get(voteBean.getSelectPosition()).getId()), new BeanLoadListener<PhotoTextVoteInfo>() {
            @Override
            public void postExecut(BeanLoadTask<?, ?, PhotoTextVoteInfo> r) {

            }

            @Override
            public void loadComplete(BeanLoadTask<?, ?, PhotoTextVoteInfo> r) {

                PhotoTextVoteInfo res = r.getResult();
                // Example merge: client items A "5" and B "2", server counts A "6" and B "0". A
                // becomes "6" and B keeps "2", because a server count of "0" is skipped. The break
                // fires only after a nonzero count is copied.
                if (res.getVote() != null && res.getVote().getOptions() != null) {
                    List<PhotoLiveVoteItem> result = res.getVote().getOptions();
                    if (result != null && result.size() > 0) {
                        List<VoteItem> voteItems = voteBean.getList();
                        int serviceCount = result.size();
                        int clientCount = voteItems.size();
                        for (int j = 0; j < clientCount; j++) {
                            for (int i = 0; i < serviceCount; i++) {
                                if (result.get(i).getItem_id().equals(voteItems.get(j).getId())) {
                                    if (!"0".equals(result.get(i).getCount())) {
                                        voteItems.get(j).setNum(result.get(i).getCount());
                                        break;
                                    }
                                }
                            }
                        }
                        listener.onVoteUpdated(voteBean);
                    }
                }
                // The vote was already accepted and its position saved before this request, so
                // success is reported and the results are shown even when no counts could be
                // merged.
                Toast.makeText(getContext(), "投票成功", Toast.LENGTH_SHORT).show();
                bindVoteData(true);
            }

            @Override
            public void loadFail(BeanLoadTask<?, ?, PhotoTextVoteInfo> r) {
                // On failure the view still rebinds, which shows the results with the counts
                // already held in voteBean.
                Toast.makeText(getContext(), "投票成功", Toast.LENGTH_SHORT).show();
                bindVoteData(true);
            }
        }, PhotoTextVoteInfo.class, LoaderFactory.forPhotoTextVoteInfo(), 257);
        IfengNewsApp.getBeanLoader().load(voteInfo);
    }

    /**
     * 体育赛事投票
     */
    private void getSportVoteDetail() {
        // Same flow as getPhotoVoteDetail, but the response holds VoteItem objects, so they are
        // matched on getId and their getNum is copied.
        DataRequest voteInfo = new DataRequest<>(listener.voteDetailUrl(voteBean.getId(),
                voteBean.getList().get(voteBean.getSelectPosition()).getId()), new BeanLoadListener<SportLiveVoteInfo>() {
            @Override
            public void postExecut(BeanLoadTask<?, ?, SportLiveVoteInfo> r) {

            }

            @Override
            public void loadComplete(BeanLoadTask<?, ?, SportLiveVoteInfo> r) {
                if (r.getResult().getData() != null) {
                    List<VoteItem> resultItems = r.getResult().getData().getList();
                    if (resultItems != null && resultItems.size() > 0) {
                        List<VoteItem> voteItems = voteBean.getList();
                        int serviceCount = resultItems.size();
                        int clientCount = voteItems.size();
                        for (int j = 0; j < clientCount; j++) {
                            for (int i = 0; i < serviceCount; i++) {
                                if (resultItems.get(i).getId().equals(voteItems.get(j).getId())) {
                                    if (!"0".equals(resultItems.get(i).getNum())) {
                                        voteItems.get(j).setNum(resultItems.get(i).getNum());
                                        break;
                                    }
                                }
                            }
                        }
                        // Called only when the response has a non-empty list; the caller receives
                        // the same bean instance whose items were just updated.
                        listener.onVoteUpdated(voteBean);
                    }
                }
                Toast.makeText(getContext(), "投票成功", Toast.LENGTH_SHORT).show();
                bindVoteData(true);
            }

            @Override
            public void loadFail(BeanLoadTask<?, ?, SportLiveVoteInfo> r) {
                Toast.makeText(getContext(), "投票成功", Toast.LENGTH_SHORT).show();
                bindVoteData(true);
            }
        }, SportLiveVoteInfo.class, LoaderFactory.forSportLiveVoteInfo(), 257);
        IfengNewsApp.getBeanLoader().load(voteInfo);
    }


    /**
     * Preferences file "vote_sp", key "vote_sp" plus the poll id; for example, id "123" is stored
     * under "vote_sp123". The default of -1 means no vote is stored.
     */
    public int getSavedPosition(String voteId) {
        SharedPreferences sp = getContext().getSharedPreferences("vote_sp", Context.MODE_PRIVATE);
        return sp.getInt("vote_sp" + voteId, -1);
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background. So the
     * bindVoteData that follows the detail request already sees the saved position.
     */
    public void savePosition(String voteId, int position) {
        SharedPreferences sp = getContext().getSharedPreferences("vote_sp", Context.MODE_PRIVATE);
        sp.edit().putInt("vote_sp" + voteId, position).apply();
    }

    public PhotoLiveVoteBean getPhotoLiveVoteBean() {
        return photoLiveVoteBean;
    }

    /**
     * Returns this for chaining. Setting it before inflateLayout lets a restored selection be
     * copied into it during the first bind.
     */
    public VoteView setPhotoLiveVoteBean(PhotoLiveVoteBean photoLiveVoteBean) {
        this.photoLiveVoteBean = photoLiveVoteBean;
        return this;
    }

    /**
     * Supplies both request URLs from a poll id and an option id, and receives voteBean after the
     * server counts have been merged into it.
     */
    public interface VoteListener {
        String voteUrl(String voteId, String itemId);

        String voteDetailUrl(String voteId, String itemId);

        void onVoteUpdated(VoteBean voteBean);
    }

}
