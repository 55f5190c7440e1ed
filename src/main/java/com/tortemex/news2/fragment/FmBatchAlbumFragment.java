/*
 * Shows one audio album's details, lets the user play its free audition tracks, and lets the user
 * buy the whole album. The album object arrives in the fragment arguments; refreshContent then
 * fills the header, rating stars, info rows, a playing list of at most five tracks and the
 * audition rows. After the views exist, the fragment binds to AudioPlayService and registers a
 * broadcast receiver, and both feed updateAuditionState to keep each audition row's play or pause
 * icon in step with the player. The auditions list and the children of auditionLayout are kept
 * index-aligned, and updateAuditionState does nothing when their sizes differ. Purchase results
 * and reload requests are passed on to the host FmAlbumActivity.
 */
package com.tortemex.news2.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.activity.FmAlbumActivity;
import com.tortemex.news2.activity.FmCheckMoreActivity;
import com.tortemex.news2.bean.AudioDetailItem;
import com.tortemex.news2.bean.AudioProgramInfo;
import com.tortemex.news2.bean.AudioRsource;
import com.tortemex.news2.bean.PurchaseResult;
import com.tortemex.news2.bean.StringUtil;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.service.AudioPlayService;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.IfengTop;
import com.tortemex.core.view.NetWorkImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jaltavia.app.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfig;
import unnamed.AudioPlayer;
import unnamed.DialogUtil;
import unnamed.ViewUtils;
import unnamed.PurchaseManager;
import unnamed.VideoUtils;
import unnamed.DialogHelper;

/**
 * Takes four roles at once: service connection for AudioPlayService, click listener for the three
 * header actions, purchase result listener, and playback callback whose play, next and previous
 * requests are confirmed through dialogs.
 */
@NBSInstrumented
public class FmBatchAlbumFragment extends BaseFragment implements ServiceConnection, View.OnClickListener,
        PurchaseManager.PurchaseResultListener, AudioPlayService.PlaybackCallback {

    private IfengTop topBar;
    private ScrollView scrollView;
    private NetWorkImageView thumbnail;
    private TextView titleText;
    private TextView priceText;
    private TextView playCountText;
    private LinearLayout starLayout;
    private LinearLayout programInfoLayout;
    private LinearLayout auditionLayout;
    private LinearLayout playingListLayout;
    private View checkAllView;
    private View toAuditionView;
    private View purchaseAllView;

    /**
     * Album data read from the arguments or set through setDetailItem; every render method returns
     * early or skips work while it is null.
     */
    private AudioDetailItem detailItem;
    /**
     * Stays null until onServiceConnected runs, so every reader checks it before use.
     */
    private AudioPlayService playService;
    /**
     * Holds the return value of bindService, so onDestroy only unbinds when the bind was accepted.
     */
    private boolean serviceBound;
    /**
     * Playable tracks from the album data, excluding null entries and items for which
     * couldBePurchased() is true. Index i matches child i of auditionLayout, and rebuilding clears
     * the list in place rather than replacing it.
     */
    private List<AudioRsource> auditions;

    private String pageId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are read here, before onCreateView, because initViews calls refreshContent
        // and needs detailItem to be set already.
        Bundle bundle = getArguments();
        if (bundle != null) {
            detailItem = (AudioDetailItem) bundle.getSerializable("fm.program.content");
            pageId = bundle.getString("ifeng.page.attribute.id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.item_batch_fm_program_detail, container, false);
        // The views are built before the service is bound and the receiver is registered, because
        // both callbacks call updateAuditionState, which reads auditionLayout and the auditions
        // list.
        initViews(rootView);
        bindPlayService();
        registerStatusReceiver();
        return rootView;
    }

    private void initViews(View rootView) {
        topBar = (IfengTop) rootView.findViewById(R.id.fm_album_top);
        topBar.setRightImageSource(R.drawable.ad_detail_title_bar_share_button);

        topBar.setAllContentClickListener(new IfengTop.AllContentClickListener() {
            // Time of the last unpaired title tap, kept in the listener instance, so it persists
            // across taps.
            long lastClickTime = 0;

            @Override
            public void onBackClick() {
                if (isAdded() && getActivity() instanceof FmAlbumActivity) {
                    ((FmAlbumActivity) getActivity()).onBackPressed();
                }
            }

            @Override
            public void onRightClick() {
                if (isAdded() && getActivity() instanceof FmAlbumActivity) {
                    ((FmAlbumActivity) getActivity()).showShare(false, false, false, null);
                }
            }

            @Override
            public void onTitleClick() {
                // 双击标题栏回到顶部
                long currentMs = System.currentTimeMillis();
                // A second tap within 300 ms counts as a double tap. For example, taps at 1000 and
                // 1200 ms differ by 200, so the view scrolls to the top.
                if (currentMs - lastClickTime <= 300) {
                    scrollView.scrollTo(0, 0);
                    // Resetting to 0 makes a third quick tap start a new pair instead of scrolling
                    // again.
                    lastClickTime = 0;
                } else {
                    lastClickTime = currentMs;
                }
            }
        });

        scrollView = (ScrollView) rootView.findViewById(R.id.scroll_view);
        thumbnail = (NetWorkImageView) rootView.findViewById(R.id.img_fm_album_thumbnail);
        titleText = (TextView) rootView.findViewById(R.id.txt_album_title);
        priceText = (TextView) rootView.findViewById(R.id.txt_total_price);
        playCountText = (TextView) rootView.findViewById(R.id.txt_play_time_cnt);
        starLayout = (LinearLayout) rootView.findViewById(R.id.layout_star);
        programInfoLayout = (LinearLayout) rootView.findViewById(R.id.layout_fm_program_info);
        auditionLayout = (LinearLayout) rootView.findViewById(R.id.layout_audition_content);
        toAuditionView = rootView.findViewById(R.id.layout_to_audition);
        toAuditionView.setOnClickListener(this);
        purchaseAllView = rootView.findViewById(R.id.txt_purchase_all);
        purchaseAllView.setOnClickListener(this);
        playingListLayout = (LinearLayout) rootView.findViewById(R.id.layout_playing_list);
        checkAllView = rootView.findViewById(R.id.txt_check_all);
        checkAllView.setOnClickListener(this);

        // scrollView is assigned above this call, before any title tap can read it, and the
        // content is drawn from whatever detailItem onCreate stored.
        refreshContent();
    }

    /**
     * 页面依靠Activity传递的一些参数
     * 如果数据变化可能需要动态调用此方法
     *
     * @param detailItem 专辑数据
     */
    public void setDetailItem(AudioDetailItem detailItem) {
        // refreshContent writes into the views, so this should only be called after onCreateView
        // has run. A null item leaves the current content as it is.
        this.detailItem = detailItem;
        refreshContent();
    }

    private void bindPlayService() {
        Activity activity = getActivity();
        if (activity != null) {
            // Command code 101 is put into the bind intent. BIND_AUTO_CREATE starts the service if
            // it is not running.
            serviceBound = activity.bindService(AudioPlayService.createCommandIntent(101),
                    this, Context.BIND_AUTO_CREATE);
        }
    }

    private void registerStatusReceiver() {
        Activity activity = getActivity();
        if (activity != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("action_player_status_changed_ina");
            filter.addAction("action_player_audio_info_ina");
            // Registered on the activity, so onDestroy must unregister through the same activity.
            activity.registerReceiver(playStatusReceiver, filter);
        }
    }

    /**
     * ServiceConnection的接口方法
     *
     * @param name    组件名
     * @param service 返回的binder实例对象
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        AudioPlayService.LocalBinder localBinder = (AudioPlayService.LocalBinder) service;
        // The binder is cast directly to LocalBinder, so the service is expected to run in the
        // same process. A null service leaves playService unset.
        if (localBinder == null || localBinder.getService() == null) {
            return;
        }
        playService = localBinder.getService();
        if (playService != null) {
            // From here on, the service calls the request methods below on this fragment until
            // onDestroy clears the callback.
            playService.setPlaybackCallback(this);
        }
        if (playService != null && playService.getPlayer() != null) {
            AudioPlayer player = playService.getPlayer();
            // A player status of 2 is treated as playing, matching case 2 of the receiver. The
            // rows are then synced with whatever track the player already holds.
            boolean isPlaying = player.getPlayStatus() == 2;
            updateAuditionState(player.getCurrentAudio(), isPlaying);
        }
    }

    /**
     * ServiceConnection的接口方法
     *
     * @param name the component name object
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
        // currently do nothing
    }

    @Override
    public void onResourcePlayRequested(final String dialogId, final int position) {
        if (isAdded()) {
            // The dialog is only built while the fragment is attached, since it needs the activity
            // and string resources.
            DialogHelper.createConfirmDialog(getActivity(),
                    getString(R.string.video_dialog_title),
                    getString(R.string.video_dialog_play_or_not),
                    getString(R.string.video_dialog_positive),
                    getString(R.string.video_dialog_negative),
                    (dialog, which) -> {
                        // Confirming sends command 110 and echoes back the dialog id and position
                        // received, so the service can resume the request it raised.
                        Intent start = AudioPlayService.createCommandIntent(110);
                        start.putExtra("DialogId", dialogId);
                        start.putExtra("DialogPosition", position);
                        getActivity().startService(start);
                    }, (dialog, which) -> {
                        // Declining sends command 111. The next and previous handlers use the same
                        // code on refusal.
                        Intent stop = AudioPlayService.createCommandIntent(111);
                        getActivity().startService(stop);
                    });
        }
    }

    @Override
    public void onResourceRequested(String resourceUrl) {
        // do nothing
    }

    @Override
    public void onNextRequested() {
        if (isAdded()) {
            DialogHelper.createConfirmDialog(getActivity(),
                    getString(R.string.video_dialog_title),
                    getString(R.string.video_dialog_play_or_not),
                    getString(R.string.video_dialog_positive),
                    getString(R.string.video_dialog_negative),
                    (dialog, which) -> {
                        // Confirming sends command 112. The lambdas call getActivity() later, when
                        // the button is pressed, not when the dialog is created.
                        Intent next = AudioPlayService.createCommandIntent(112);
                        getActivity().startService(next);
                    }, (dialog, which) -> {
                        Intent stop = AudioPlayService.createCommandIntent(111);
                        getActivity().startService(stop);
                    });
        }
    }

    @Override
    public void onPreviousRequested() {
        if (isAdded()) {
            DialogHelper.createConfirmDialog(getActivity(),
                    getString(R.string.video_dialog_title),
                    getString(R.string.video_dialog_play_or_not),
                    getString(R.string.video_dialog_positive),
                    getString(R.string.video_dialog_negative),
                    (dialog, which) -> {
                        // Confirming sends command 113, which is the only difference from the
                        // next-track handler.
                        Intent next = AudioPlayService.createCommandIntent(113);
                        getActivity().startService(next);
                    }, (dialog, which) -> {
                        Intent stop = AudioPlayService.createCommandIntent(111);
                        getActivity().startService(stop);
                    });
        }
    }

    public void refreshContent() {
        // Without the audio data nothing is drawn, and views from an earlier refresh keep their
        // content.
        if (detailItem == null || detailItem.getAudioData() == null) {
            return;
        }

        ViewUtils.prepareImageView(thumbnail);
        thumbnail.setImageUrl(detailItem.getProgramThumbnail());
        titleText.setText(detailItem.getProgramName());

        AudioProgramInfo programInfo = detailItem.getAudioData().getProgramInfo();
        int totalPrice = 0;
        String playCount = null;
        int score = 0;
        if (programInfo != null) {
            totalPrice = programInfo.getProgramFinalPrice();
            playCount = programInfo.getListenNumShow();
            score = programInfo.getRatingStar();
        }
        String priceString = null;
        // A price of 0 or less leaves priceString null, which clears any earlier price text. A
        // positive price is formatted by getShowingPriceStr and given a currency suffix.
        if (totalPrice > 0) {
            priceString = StringUtil.getShowingPriceStr(totalPrice) + "凤凰币";
        }
        priceText.setText(priceString);

        // An empty play count leaves the previous text in place rather than clearing it.
        if (!TextUtils.isEmpty(playCount)) {
            playCountText.setText(StringUtil.getTimesStr(playCount) + getString(R.string.video_play_count));
        }

        // Each section below clears and rebuilds its own container, so calling refreshContent
        // again does not duplicate rows.
        showProgramInfo(programInfo);
        showRating(score);
        showPlayingList();
        showAuditions();
    }

    private void showProgramInfo(AudioProgramInfo info) {
        // The old rows are cleared first, so a null info leaves the section empty.
        programInfoLayout.removeAllViews();
        if (info == null) {
            return;
        }
        InfoHolder holder;
        String brief = info.getProgramDetails();
        // The brief row is always added, using placeholder text when empty. Every other row is
        // added only when its text is non-empty, in the fixed order below.
        if (TextUtils.isEmpty(brief)) {
            brief = getString(R.string.tag_txt_fm_no_detail);
        }
        View view = View.inflate(getActivity(), R.layout.item_program_info, null);
        holder = createInfoHolder(view);
        holder.titleView.setText(getString(R.string.tag_brief));
        holder.descView.setText(brief);
        programInfoLayout.addView(view);

        // Each optional row inflates a fresh item_program_info layout and reuses the holder
        // variable only to reach its two text views.
        String presenter = info.getPresenter();
        if (!TextUtils.isEmpty(presenter)) {
            view = View.inflate(getActivity(), R.layout.item_program_info, null);
            holder = createInfoHolder(view);
            holder.titleView.setText(getString(R.string.tag_presenter));
            holder.descView.setText(presenter);
            programInfoLayout.addView(view);
        }

        String features = info.getRecommendedReason();
        if (!TextUtils.isEmpty(features)) {
            view = View.inflate(getActivity(), R.layout.item_program_info, null);
            holder = createInfoHolder(view);
            holder.titleView.setText(getString(R.string.tag_recommended_reason));
            holder.descView.setText(features);
            programInfoLayout.addView(view);
        }

        String suitable = info.getSuitable();
        if (!TextUtils.isEmpty(suitable)) {
            view = View.inflate(getActivity(), R.layout.item_program_info, null);
            holder = createInfoHolder(view);
            holder.titleView.setText(getString(R.string.tag_suitable));
            holder.descView.setText(suitable);
            programInfoLayout.addView(view);
        }

        String gift = info.getReward();
        if (!TextUtils.isEmpty(gift)) {
            view = View.inflate(getActivity(), R.layout.item_program_info, null);
            holder = createInfoHolder(view);
            holder.titleView.setText(getString(R.string.tag_reward));
            holder.descView.setText(gift);
            programInfoLayout.addView(view);
        }

        String purchaseNotes = info.getPurchaseNotes();
        if (!TextUtils.isEmpty(purchaseNotes)) {
            view = View.inflate(getActivity(), R.layout.item_program_info, null);
            holder = createInfoHolder(view);
            holder.titleView.setText(getString(R.string.tag_purchase_notes));
            holder.descView.setText(purchaseNotes);
            programInfoLayout.addView(view);
        }

        String firstHearting = info.getLatestSpoilers();
        if (!TextUtils.isEmpty(firstHearting)) {
            view = View.inflate(getActivity(), R.layout.item_program_info, null);
            holder = createInfoHolder(view);
            holder.titleView.setText(getString(R.string.tag_latest_spoilers));
            holder.descView.setText(firstHearting);
            programInfoLayout.addView(view);
        }

        // 出版信息，作者
        String publishingInfo = buildPublishingInfo(info);
        // buildPublishingInfo returns an empty string when none of its four fields is present, so
        // this row is skipped.
        if (!TextUtils.isEmpty(publishingInfo)) {
            view = View.inflate(getActivity(), R.layout.item_program_info, null);
            holder = createInfoHolder(view);
            holder.titleView.setText(getString(R.string.tag_publishing_info));
            holder.descView.setText(publishingInfo);
            programInfoLayout.addView(view);
        }
    }

    /**
     * Looks up the title and description views of one inflated info row.
     */
    private InfoHolder createInfoHolder(View view) {
        InfoHolder holder = new InfoHolder();
        holder.titleView = (TextView) view.findViewById(R.id.txt_info_title);
        holder.descView = (TextView) view.findViewById(R.id.txt_info_des);
        return holder;
    }

    @Override
    public void onPurchaseResult(PurchaseResult result) {
        if (getActivity() instanceof FmAlbumActivity) {
            ((FmAlbumActivity) getActivity()).onPurchaseResult(result);
        }
    }

    /**
     * Groups the two text views of one info row. The private constructor limits creation to this
     * fragment.
     */
    static class InfoHolder {
        TextView titleView;
        TextView descView;

        private InfoHolder() {}
    }

    private String buildPublishingInfo(AudioProgramInfo info) {
        if (info == null) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        // Records whether a line has already been written, so a newline goes only between entries
        // and never before the first one.
        boolean addEndLine = false;
        if (info != null) {
            if (!TextUtils.isEmpty(info.getPublishingHouse())) {
                stringBuilder.append("出版社：").append(info.getPublishingHouse());
                addEndLine = true;
            }
            if (!TextUtils.isEmpty(info.getAuthor())) {
                if (addEndLine) {
                    stringBuilder.append("\n");
                }
                stringBuilder.append("作者：").append(info.getAuthor());
                addEndLine = true;
            }
            int referencePrice = info.getReferencePriceFen();
            // The reference price is only shown when positive. For example, with a publisher and a
            // price but no author, the result is the publisher line, one newline, then the price
            // line.
            if (referencePrice > 0) {
                if (addEndLine) {
                    stringBuilder.append("\n");
                }
                stringBuilder.append("市场参考价格：").append(StringUtil.getShowingPriceStr(referencePrice));
                addEndLine = true;
            }
            if (!TextUtils.isEmpty(info.getBuyUrl())) {
                if (addEndLine) {
                    stringBuilder.append("\n");
                }
                // The buy URL is always the last entry, so no flag update follows it.
                stringBuilder.append("购买地址：").append(info.getBuyUrl());
            }
        }
        return stringBuilder.toString();
    }

    private void showAuditions() {
        // Each element of getData() is cast to AudioRsource below, so the list must hold only that
        // type.
        if (detailItem == null || detailItem.getData() == null || detailItem.getData().isEmpty()) {
            return;
        }
        auditionLayout.removeAllViews();
        List<?> items = detailItem.getData();
        // The list is reused rather than replaced, keeping it index-aligned with auditionLayout,
        // which was cleared just above.
        if (auditions == null) {
            auditions = new ArrayList<>();
        } else if (!auditions.isEmpty()) {
            auditions.clear();
        }
        for (int i = 0, size1 = items.size(); i < size1; i++) {
            AudioRsource item = (AudioRsource) items.get(i);
            // Null items and items for which couldBePurchased() is true get no row, so row indexes
            // count only the kept auditions.
            if (item == null || item.couldBePurchased()) {
                continue;
            }
            auditions.add(item);
            View view = View.inflate(getActivity(), R.layout.item_fm_audition, null);
            auditionLayout.addView(view);
            // Right after each add, the list size equals the layout child count, so
            // updateAuditionState passes its size check. It fills the newly added row, resets
            // every icon to play and attaches the row's click listener.
            updateAuditionState(auditions.get(auditions.size() - 1), false);
        }
    }

    private void showPlayingList() {
        if (detailItem == null || detailItem.getData() == null || detailItem.getData().isEmpty()) {
            return;
        }
        List<?> items = detailItem.getData();
        playingListLayout.removeAllViews();
        // At most the first five items are shown. Unlike the audition rows, no item is skipped
        // here.
        for (int i = 0, size = items.size(); i < size && i < 5; i++) {
            AudioRsource item = (AudioRsource) items.get(i);
            View view = View.inflate(getActivity(), R.layout.item_album_auditions, null);
            ((TextView) view.findViewById(R.id.txt_fm_title)).setText(item.getResourceTitle());
            ((TextView) view.findViewById(R.id.txt_play_num))
                    .setText(StringUtil.getTimesStr(item.getListenNumShow()));
            ((TextView) view.findViewById(R.id.txt_fm_length))
                    .setText(VideoUtils.formatDuration(item.getAudioDuration()));
            ((TextView) view.findViewById(R.id.txt_update_date)).setText(item.getAudioCreateTime());
            playingListLayout.addView(view);
        }
    }

    private void showRating(int score) {
        // The score is clamped to 0..50, then split into tens and fives. For example, 37 gives 3
        // full stars, 7 / 5 = 1 half star and 1 empty star. 49 gives 4, 1 and 0, so the total is
        // always five stars.
        score = Math.min(Math.max(0, score), 50);
        starLayout.removeAllViews();
        int fullStarNum = score / 10;
        int halfStar = (score % 10) / 5;
        int emptyStar = 5 - fullStarNum - halfStar;
        // A view that is not an ImageView is still added, just without an icon.
        if (fullStarNum > 0) {
            for (int i = 0; i < fullStarNum; i++) {
                View view = View.inflate(getActivity(), R.layout.item_fm_evaluation_star, null);
                if (view instanceof ImageView) {
                    ((ImageView) view).setImageResource(R.drawable.ic_star_fill);
                }
                starLayout.addView(view);
            }
        }
        if (halfStar > 0) {
            for (int i = 0; i < halfStar; i++) {
                View view = View.inflate(getActivity(), R.layout.item_fm_evaluation_star, null);
                if (view instanceof ImageView) {
                    ((ImageView) view).setImageResource(R.drawable.ic_star_half_fill);
                }
                starLayout.addView(view);
            }
        }
        if (emptyStar > 0) {
            for (int i = 0; i < emptyStar; i++) {
                View view = View.inflate(getActivity(), R.layout.item_fm_evaluation_star, null);
                if (view instanceof ImageView) {
                    ((ImageView) view).setImageResource(R.drawable.ic_star_empty);
                }
                starLayout.addView(view);
            }
        }
    }

    /**
     * Shows one track's data and play state in its audition row. Searching from the end finds the
     * last row whose id equals the track's id, so every audition must have a non-null id. All rows
     * first get the play icon, so a track that is not an audition leaves every row in the idle
     * state. The matched row then gets the track's thumbnail, text, icon and a click listener
     * bound to that track.
     */
    private void updateAuditionState(final AudioRsource rsource, boolean isPlaying) {
        if (rsource == null) {
            return;
        }
        int auditionCount = 0;
        if (auditions != null) {
            auditionCount = auditions.size();
        }
        // Nothing is done before showAuditions has built any rows.
        if (auditionCount <= 0) {
            return;
        }
        int layoutChildCount = auditionLayout.getChildCount();
        // A size mismatch means the list and the rows are out of step, so indexes would not line
        // up.
        if (auditionCount != layoutChildCount) {
            return;
        }
        int playingIndex = -1;
        if (auditions != null && !auditions.isEmpty()) {
            int itemSize = auditions.size();
            for (int i = itemSize - 1; i >= 0; i--) {
                if (auditions.get(i).getId().equals(rsource.getId())) {
                    playingIndex = i;
                    break;
                }
            }
        }
        // 先把所有控件还原成空态
        for (int i = 0; i < layoutChildCount; i++) {
            View view = auditionLayout.getChildAt(i);
            ImageView stateIcon = (ImageView) view.findViewById(R.id.img_fm_play_state);
            setPlayStateIcon(stateIcon, false);
        }
        // A negative index means the track is not among the auditions, so only the reset above
        // applies.
        if (playingIndex < 0 || playingIndex > auditionCount) {
            return;
        }
        final View layoutView = auditionLayout.getChildAt(playingIndex);
        NetWorkImageView thumbnailImg = (NetWorkImageView) layoutView.findViewById(R.id.img_fm_thumbnail);
        ImageView stateIcon = (ImageView) layoutView.findViewById(R.id.img_fm_play_state);
        TextView titleText = (TextView) layoutView.findViewById(R.id.txt_playing_title);
        TextView playCountText = (TextView) layoutView.findViewById(R.id.txt_play_num);
        TextView lenText = (TextView) layoutView.findViewById(R.id.txt_fm_length);
        TextView timeText = (TextView) layoutView.findViewById(R.id.txt_update_date);

        ViewUtils.prepareImageView(thumbnailImg);
        thumbnailImg.setImageUrl(rsource.getAudioThumbnail());
        titleText.setText(rsource.getResourceTitle());
        lenText.setText(VideoUtils.formatDuration(rsource.getAudioDuration()));
        timeText.setText(rsource.getAudioCreateTime());
        playCountText.setText(rsource.getListenNumShow());
        // Shows the pause icon while playing and the play icon otherwise.
        setPlayStateIcon(stateIcon, isPlaying);
        // Each call replaces the row's listener with one bound to the track just shown. The
        // instrumentation enter and exit calls wrap the real click work.
        layoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                playAudition(rsource);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void setPlayStateIcon(ImageView stateIcon, boolean isPlaying) {
        // Picks one of four drawables from the playing flag and the global night-mode setting.
        if (isPlaying) {
            if (AppConfig.isNightMode) {
                stateIcon.setImageResource(R.drawable.tag_album_state_pause_night);
            } else {
                stateIcon.setImageResource(R.drawable.tag_album_state_pause_day);
            }
        } else {
            if (AppConfig.isNightMode) {
                stateIcon.setImageResource(R.drawable.tag_album_state_play_night);
            } else {
                stateIcon.setImageResource(R.drawable.tag_album_state_play_day);
            }
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Dispatches on the view id. Only the three views given this listener in initViews have
        // their own case, and any other id does nothing.
        switch (v.getId()) {
            case R.id.layout_to_audition: {
                scrollToAudition();
                break;
            }
            case R.id.txt_check_all: {
                openCheckMore();
                break;
            }
            case R.id.txt_purchase_all: {
                purchaseAll();
                break;
            }
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void scrollToAudition() {
        // Records a statistics action before scrolling to the audition section.
        new ActionStatistic.Builder().addType(StatisticUtil.StatisticRecordAction.fmtry).builder().runStatistics();
        scrollView.scrollTo(0, auditionLayout.getTop());
    }

    private void openCheckMore() {
        Intent intent = new Intent(getActivity(), FmCheckMoreActivity.class);
        // openCheckMore reads detailItem and the activity without checks, so it relies on both
        // being present when the button is tapped.
        intent.putExtra("fm.program.id", detailItem.getProgramId());
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    private void purchaseAll() {
        if (detailItem != null) {
            PurchaseManager.PurchaseRequest request = new PurchaseManager.PurchaseRequest();
            // A status of 200 triggers a reload of the album, but only while the fragment is
            // attached and hosted by FmAlbumActivity. Other statuses are ignored.
            request.statusCallback = new PurchaseManager.PurchaseStatusCallback() {
                @Override
                public void onPurchaseStatus(int purchaseStatus) {
                    if (isAdded() && 200 == purchaseStatus
                            && getActivity() instanceof FmAlbumActivity) {
                        ((FmAlbumActivity) getActivity()).reloadAlbum();
                    }
                }
            };
            request.resultListener = this;
            // The final result reaches onPurchaseResult through resultListener, separately from
            // the status callback.
            PurchaseManager.purchase(getActivity(), request, detailItem, null, true, "");
        }
    }

    private void playAudition(AudioRsource rsource) {
        Intent intent;
        // Tapping the track the player already holds sends command 103 instead of starting
        // playback again.
        if (isCurrentlyPlaying(rsource)) {
            intent = AudioPlayService.createCommandIntent(103);
            getActivity().startService(intent);
        } else {
            // Otherwise, the audition list is given to the album item as its recommend list, and
            // playback starts with command 101 at the tapped track's id.
            detailItem.setRecommendAudioList((ArrayList) auditions);
            intent = AudioPlayService.createCommandIntentWithItem(101, detailItem);
            intent.putExtra("key_play_current_id", rsource.getId());
            intent.putExtra("key_page_ref", StatisticUtil.SpecialPageId.buysift);
            getActivity().startService(intent);
        }
    }

    private boolean isCurrentlyPlaying(AudioRsource item) {
        // Returns false before the service connects, so the first tap always goes down the start
        // path.
        if (playService == null || playService.getPlayer() == null) {
            return false;
        }
        AudioRsource playingItem = playService.getPlayer().getCurrentAudio();
        // An empty id never matches, even if the player holds a track with an empty id.
        return !TextUtils.isEmpty(item.getId())
                && playingItem != null && item.getId().equals(playingItem.getId());
    }

    /**
     * 监听播放器状态
     */
    private BroadcastReceiver playStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive after detach are ignored, since updateAuditionState touches
            // views.
            if (intent == null || !isAdded()) {
                return;
            }
            // A missing status extra defaults to 0, which takes the reset branch.
            int status = intent.getIntExtra("key_play_status", 0);
            switch (status) {
                // For 0, 4 and 5, the first audition is passed as not playing. This resets every
                // icon to play and redraws only row 0.
                case 0:
                case 4:
                case 5: {
                    if (auditions != null && !auditions.isEmpty()) {
                        AudioRsource audition = auditions.get(0);
                        updateAuditionState(audition, false);
                    }
                }
                break;
                // For 2, the player's current track is shown as playing. It is ignored when the
                // service has not connected or has no track.
                case 2: {
                    if (playService == null
                            || playService.getPlayer() == null
                            || playService.getPlayer().getCurrentAudio() == null) {
                        break;
                    }
                    AudioRsource playing = playService.getPlayer().getCurrentAudio();
                    updateAuditionState(playing, true);
                    break;
                }
                // For 3, the same track is shown with the play icon, leaving its row's data in
                // place.
                case 3: {
                    if (playService == null
                            || playService.getPlayer() == null
                            || playService.getPlayer().getCurrentAudio() == null) {
                        break;
                    }
                    AudioRsource playing = playService.getPlayer().getCurrentAudio();
                    updateAuditionState(playing, false);
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        Activity activity = getActivity();
        if (activity != null) {
            // Registration and unregistration both depend on the activity. When the activity is
            // null, the receiver, callback and binding are all left as they are.
            activity.unregisterReceiver(playStatusReceiver);
            if (playService != null) {
                // The callback is detached before unbinding, so the service stops calling into
                // this fragment. Unbinding also happens when the connection has not arrived yet.
                playService.setPlaybackCallback((AudioPlayService.PlaybackCallback) null);
            }
            // Clearing the flag keeps a second pass through onDestroy from unbinding twice.
            if (serviceBound) {
                activity.unbindService(this);
                serviceBound = false;
            }
        }
        super.onDestroy();
    }
}
