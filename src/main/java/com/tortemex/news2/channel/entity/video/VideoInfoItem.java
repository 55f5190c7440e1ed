/*
 * Draws the info row under a video in a list: a cache button, support and dislike counts with
 * toggles, and two share buttons. It also starts a video download on request. renderConvertView
 * binds a ViewHolder stored as the view's tag, shows the cache state from DownloadManager, and
 * attaches listeners that pass cache and share taps to the IAccusationCallback. A cache tap stores
 * that row's label and icon in fields that downloadVideo reads later. Vote state is read from
 * VoteManager by guid, and the bean's praise and tread strings are changed in place before the
 * counts are redrawn. The static voteCountAdded map is shared by all items and keeps a recorded
 * vote from being counted twice across re-renders.
 */
package com.tortemex.news2.channel.entity.video;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.download.DownloadInfo;
import com.tortemex.news2.fragment.VideoChannelFragment;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.PraiseView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import unnamed.AppConfig;
import com.tortemex.news2.channel.entity.AbsVideoListItem;
import unnamed.DownloadChangeListener;
import unnamed.DownloadManager;
import unnamed.DownloadUrlHelper;
import unnamed.DownloadParam;
import unnamed.VoteManager;
import unnamed.DialogHelper;
import unnamed.ToastUtil;
import unnamed.NetworkUtil;
import unnamed.VideoListRenderer;
import unnamed.DeviceUtil;

import java.util.Map;
import java.util.WeakHashMap;

public class VideoInfoItem extends AbsVideoListItem<VideoInfo> {

    /**
     * Callbacks the host supplies for taps on this row. Every call site checks for null, so the
     * item still works without one; the taps then do nothing.
     */
    public interface IAccusationCallback {
        void onAccusationClick();

        /**
         * Called with the tapped cache container, after the item has stored that container's label
         * and icon for downloadVideo.
         */
        void onCacheClick(View view);

        /**
         * Receives true from the videoShareWx button and false from videoShareWxFriends.
         */
        void onWxShareClick(boolean isWXShare);
    }

    /**
     * Child views of one row. They are found once and stored as the convertView tag, so a recycled
     * view skips the findViewById lookups.
     */
    static class ViewHolder {
        public TextView downloadFlag;
        public ImageView downloadFlagImage;
        public TextView desc;
        public TextView column;
        public RelativeLayout videoInfoLayout;
        public ImageView detailBtn;
        public View layoutSupport;
        public PraiseView imgSupportView;
        public TextView txtSupportView;
        public View layoutDislike;
        public PraiseView imgDislikeView;
        public TextView txtDislikeView;
        public ImageView videoShareWx;
        public ImageView videoShareWxFriends;
        public LinearLayout downloadFlagContainer;
    }

    private IAccusationCallback mAccusationCallback;
    private String mPageType;
    /**
     * Label and icon of the last tapped cache container, set only in that container's click
     * listener. downloadVideo reads them and does nothing while either is null.
     */
    private TextView download_btn;
    /**
     * True once a download exists or has been started for this item. It is set by setCacheState
     * and startdownload, and downloadVideo returns at once while it is true.
     */
    private boolean isCached = false;
    private ImageView img_video_cache_img;
    /**
     * The bean whose recorded vote was added to its count, with the guid it had then. The screen
     * builds a new item for the same bean on each list refresh, so a flag on the item is not enough.
     */
    private static final Map<VideoInfo, String> voteCountAdded = new WeakHashMap<>();


    public VideoInfoItem(VideoInfo data, IAccusationCallback callback) {
        super(data);
        mAccusationCallback = callback;
    }

    /**
     * Stores the page type that renderConvertView(View, renderer) passes on and that votes send.
     * Returns this so the call can be chained after the constructor.
     */
    public VideoInfoItem setPty(String ty) {
        mPageType = ty;
        return this;
    }

    @Override
    public int getResource() {
        return R.layout.video_info_layout;
    }

    @Override
    public int getItemViewType() {
        return ItemType.TYPE_VIDEO_INFO;
    }

    @Override
    public int getModuleID() {
        return 100;
    }

    /**
     * With this false and onItemClick empty, all interaction goes through the listeners on the
     * row's child views.
     */
    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void renderConvertView(View convertView, VideoListRenderer render) {
        // Passes position 0 and the stored page type; the other overload does not read either of
        // them.
        renderConvertView(convertView.getContext(), convertView, 0, mPageType);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void renderConvertView(final Context context, View convertView, int position, String pageTypePty) {
        // A recycled view still carries the holder from its first bind, so the lookup block runs
        // once per inflated view.
        ViewHolder mViewHolder = (ViewHolder) convertView.getTag();
        if (mViewHolder == null) {
            mViewHolder = new ViewHolder();
            mViewHolder.downloadFlag = (TextView) convertView.findViewById(R.id.download_btn);
            mViewHolder.downloadFlagImage = (ImageView) convertView.findViewById(R.id.img_video_cache_img);
            mViewHolder.downloadFlagContainer = (LinearLayout) convertView.findViewById(R.id.download_btn_layout);
            mViewHolder.column = (TextView) convertView.findViewById(R.id.video_column);
            mViewHolder.desc = (TextView) convertView.findViewById(R.id.video_desc);
            mViewHolder.videoInfoLayout = (RelativeLayout) convertView.findViewById(R.id.video_info_layout);
            mViewHolder.detailBtn = (ImageView) convertView.findViewById(R.id.video_detial_btn);

            mViewHolder.layoutSupport = convertView.findViewById(R.id.layout_support);
            mViewHolder.imgSupportView = (PraiseView) convertView.findViewById(R.id.img_video_support);
            mViewHolder.txtSupportView = (TextView) convertView.findViewById(R.id.txt_support_cnt);

            mViewHolder.layoutDislike = convertView.findViewById(R.id.layout_dislike);
            mViewHolder.imgDislikeView = (PraiseView) convertView.findViewById(R.id.img_video_dislike);
            mViewHolder.txtDislikeView = (TextView) convertView.findViewById(R.id.txt_dislike_cnt);

            mViewHolder.videoShareWx = (ImageView) convertView.findViewById(R.id.video_share_wx);
            mViewHolder.videoShareWxFriends = (ImageView) convertView.findViewById(R.id.video_share_wxfriends);


            convertView.setTag(mViewHolder);
        }

        // Looks up the cache state by the bean's plain url on each bind, refreshing the label, the
        // icon and isCached.
        setCacheState(getData().getUrl(), mViewHolder.downloadFlag, mViewHolder.downloadFlagImage);

        // Listeners are set again on every bind because a recycled view may have shown another
        // item; each closure captures this item.
        mViewHolder.downloadFlagContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Stores this row's views so that downloadVideo, which takes no arguments, can
                // update the row that was tapped.
                download_btn = (TextView) v.findViewById(R.id.download_btn);
                img_video_cache_img = (ImageView) v.findViewById(R.id.img_video_cache_img);
                if (mAccusationCallback != null) {
                    mAccusationCallback.onCacheClick(v);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        final TextView tvSuportView = mViewHolder.txtSupportView;
        final TextView tvDislikeView = mViewHolder.txtDislikeView;

        // PraiseView reports its new state. The argument is inverted because setTextColor picks
        // the normal color for true, so a praised count gets the selected color.
        mViewHolder.imgSupportView.setOnPraiseListener(new PraiseView.OnPraiseListener() {
            @Override
            public void onPraise(boolean isPraised) {
                setTextColor(tvSuportView, !isPraised);
            }
        });

        mViewHolder.imgDislikeView.setOnPraiseListener(new PraiseView.OnPraiseListener() {
            @Override
            public void onPraise(boolean isPraised) {
                setTextColor(tvDislikeView, !isPraised);

            }
        });

        renderSupportsAndClickListen(convertView.getContext(), mViewHolder);

        //分享点击事件
        renderShareClickEvent(mViewHolder);
    }

    /**
     * Shows the state of a known download. Null means no download: the label reads Cache, isCached
     * becomes false, and it returns false. A finished download gets the finished icon and the
     * label Cached; any other gets the label Caching. It returns true whenever a download record
     * exists.
     */
    private boolean setCacheState(DownloadInfo downloadInfo, TextView tv, ImageView tvImg) {
        if (downloadInfo == null) {
            isCached = false;
            tv.setText("缓存");
            return false;
        }
        if (downloadInfo.isFinished()) {
            // Picks the night or day drawable from the global night-mode flag at bind time.
            tvImg.setImageResource(AppConfig.isNightMode ? R.drawable.cache_video_finished_btn_night : R.drawable.cache_video_finished_btn);
            tv.setText("已缓存");
            isCached = true;
        } else {
            isCached = true;
            tv.setText("缓存中");
        }
        return true;
    }

    private boolean setCacheState(String url, TextView tv, ImageView tvImg) {
        // For a download still in progress neither overload changes the icon, so the icon is reset
        // here only when there is no record.
        DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfo(url);
        if (downloadInfo == null) {
            setCacheBtnImage(tvImg);
        }
        return setCacheState(downloadInfo, tv, tvImg);
    }


    private void setCacheBtnImage(ImageView imageView){
        imageView.setImageResource(AppConfig.isNightMode ? R.drawable.cache_video_btn_p_night
                : R.drawable.cache_video_btn_p);
    }

    /**
     * Starts caching this item's video through the last tapped row. It skips if isCached is set or
     * no row was tapped, and it requires a non-empty url. It builds the download url from the url,
     * guid and length. If DownloadManager already knows that url it only toasts the status.
     * Otherwise it needs a network and, on a mobile network, confirmation through DialogListener;
     * on other networks it starts at once.
     */
    public void downloadVideo() {
        final TextView v = download_btn;
        final ImageView imageView = img_video_cache_img;
        if(!isCached){//没有缓存才可以缓存
            if(v!=null && imageView!=null){
                // Starts empty, so a null or empty bean url leads to the address-error toast in
                // the else branch.
                String url = "";
                if (!TextUtils.isEmpty(getData().getUrl())) {
                    url = getData().getUrl();
                }
                if (!TextUtils.isEmpty(url)) {
                    DownloadParam downloadParam = new DownloadParam();
                    downloadParam.setGuid(getData().getGuid());
                    downloadParam.setLength(getData().getLength());
                    // The lookup uses the built download url, the same url startdownload sets on
                    // the new DownloadInfo, so a repeat tap finds the queued download.
                    final String downloadUrl = DownloadUrlHelper.buildDownloadUrl(url, downloadParam);
                    //是否存在
                    DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfo(downloadUrl);
                    if (downloadInfo != null) {
                        if (downloadInfo.isFinished()) {//缓存完成了，就不要进行任何操作
                            Toast.makeText(v.getContext(), "已经缓存", Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            Toast.makeText(v.getContext(), "正在缓存队列中", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    } else {
                        // Without a network a toast is shown and nothing is queued.
                        if (!NetworkUtil.isNetworkAvailable()){
                            ToastUtil.getInstance(IfengNewsApp.getInstance())
                                    .showToast(R.drawable.toast_slice_wrong,R.string.network_err_title,R.string.network_err_message);
                            return;
                        }
                        // On a mobile network the download starts only when the dialog calls
                        // DialogListener.
                        if (NetworkUtil.isMobileNetwork()) {
                            DialogHelper
                                    .createConfirmDialog(
                                            v.getContext(),
                                            v.getContext()
                                                    .getResources()
                                                    .getString(
                                                            R.string.video_dialog_title_download),
                                            v.getContext()
                                                    .getResources()
                                                    .getString(
                                                            R.string.video_dialog_play_or_not_download),
                                            v.getContext()
                                                    .getResources()
                                                    .getString(
                                                            R.string.video_dialog_positive),
                                            v.getContext()
                                                    .getResources()
                                                    .getString(
                                                            R.string.video_dialog_negative),
                                            new DialogListener(downloadUrl, v,
                                                    imageView), null);
                        } else {
                            startdownload(downloadUrl, v, imageView);
                        }
                    }
                } else {
                    Toast.makeText(v.getContext(), "下载地址错误", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }
    }


    /**
     * Holds the download url and the row views captured when the dialog was built, so the download
     * uses them even if download_btn changes before the user answers.
     */
    class DialogListener implements DialogInterface.OnClickListener {

        TextView v;
        String downloadUrl = "";
        ImageView imageView;

        public DialogListener(String downloadUrl, TextView v, ImageView imageView) {
            this.v = v;
            this.downloadUrl = downloadUrl;
            this.imageView = imageView;
        }


        @Override
        public void onClick(DialogInterface dialog, int which) {
            startdownload(downloadUrl, v, imageView);
        }


    }

    /**
     * Queues a new download and updates the row at once. It increments
     * VideoChannelFragment.cacheCount and sends a cache statistic with the bean's token, show type
     * and a video_ plus guid id. It then registers a change listener, adds the DownloadInfo, shows
     * a toast and sets the label to Caching in the channel title color.
     */
    private void startdownload(final String downloadUrl, final TextView v, final ImageView imageView) {
        VideoChannelFragment.cacheCount++;

        //统计
        new ActionStatistic.Builder().addType(StatisticUtil.StatisticPageType.cache.toString()).addXToken(getData().getXtoken()).addPty(getData().getShowType()).addId("video_" + getData().getGuid())
                .builder().runStatistics();
        DownloadInfo info = new DownloadInfo();
        info.setUrl(downloadUrl);
        info.setTitle(getData().getTitle());
        info.setMediaType("video");
        info.setThumbnail(getData().getThumbnail());
        // Updates are posted to the label view so that setCacheState runs on that view's UI
        // thread. They apply only while the download url equals the bean's plain url.
        info.setListener(new DownloadChangeListener() {

            @Override
            public void onChange(final DownloadInfo downloadInfo) {
                if(!TextUtils.isEmpty(downloadUrl) && downloadUrl.equals(getData().getUrl())){
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            setCacheState(downloadInfo,v,imageView);
                        }
                    });
                }

            }
        });
        DownloadManager.getInstance().addDownload(info);
        Toast.makeText(v.getContext(), "开始下载", Toast.LENGTH_SHORT).show();
        // Set here as well as in the callback, so a second downloadVideo call returns at once even
        // before any change is reported.
        isCached = true;
        v.setText("缓存中");
        int textColor = AppConfig.isNightMode ? R.color.channel_list_title_night_color
                : R.color.channel_list_title_color;
        v
                .setTextColor(v.getContext().getResources().getColor(
                        textColor));
    }

    /**
     * Draws vote state and counts for the bean and wires both vote areas to one
     * SupportOnclickListener. A vote of '2' marks dislike as selected, '1' marks support, and '0'
     * neither. Any other value calls no initPraiseState, so both PraiseViews keep what the
     * recycled view had.
     */
    public void renderSupportsAndClickListen(Context context, final ViewHolder viewHolder) {

        final VideoInfo vieoCommentBean = getData();
        // 是否点赞 或者踩
        String voteDirection = VoteManager.getVoteState(vieoCommentBean.getGuid());
        // addVote is true only when the map has no entry for this bean or holds a different guid
        // for it. Example: on the first render with vote '1' and praise '12', the count shows 13.
        // A later render of the same bean finds its guid recorded and shows 13 again, not 14.
        boolean addVote = !TextUtils.equals(voteCountAdded.get(vieoCommentBean), vieoCommentBean.getGuid());
        // Recorded before the branches, so a bean with no vote is marked too, and a vote cast
        // later by a tap, which already changes the counts, is not added again on re-render.
        voteCountAdded.put(vieoCommentBean, vieoCommentBean.getGuid());
        if ("2".equals(voteDirection)) {
            viewHolder.imgSupportView.initPraiseState(true, false, true);
            viewHolder.imgDislikeView.initPraiseState(false, true, true);

            // The user's recorded dislike is added once, on the bean's first render, to its own
            // count before display. The bean is changed in place, not a copy.
            if (addVote) {
                vieoCommentBean.setTread(String.valueOf(changeViewNum(vieoCommentBean.getTread()) + 1));
            }
        } else if ("0".equals(voteDirection)) {
            viewHolder.imgSupportView.initPraiseState(true, false, true);
            viewHolder.imgDislikeView.initPraiseState(false, false, true);
        } else if ("1".equals(voteDirection)) {
            viewHolder.imgSupportView.initPraiseState(true, true, true);
            viewHolder.imgDislikeView.initPraiseState(false, false, true);
            if (addVote) {
                vieoCommentBean.setPraise(String.valueOf(changeViewNum(vieoCommentBean.getPraise()) + 1));
            }
        }

        // Counts parse as 0 when empty or not numeric, and setViewNum shows zero as blank text.
        setViewNum(viewHolder.txtDislikeView, changeViewNum(vieoCommentBean.getTread()));
        setViewNum(viewHolder.txtSupportView, changeViewNum(vieoCommentBean.getPraise()));
        // A new listener on each bind holds this bind's holder and bean, so taps on a recycled
        // view never change an earlier bean.
        SupportOnclickListener onclickListener = new SupportOnclickListener();
        onclickListener.setParams(context, viewHolder, vieoCommentBean);

        viewHolder.layoutSupport.setOnClickListener(onclickListener);
        viewHolder.layoutDislike.setOnClickListener(onclickListener);
        // VISIBLE is set explicitly in the else branch because a recycled view may still have the
        // dislike area hidden.
        if (vieoCommentBean.isHideTread()) {
            // 隐藏点踩区域
            viewHolder.layoutDislike.setVisibility(View.GONE);
        } else {
            viewHolder.layoutDislike.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Passes share taps to the callback: the friends button sends false and the other button sends
     * true.
     */
    public void renderShareClickEvent(final ViewHolder viewHolder) {
        //微信朋友圈分享
        viewHolder.videoShareWxFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (mAccusationCallback != null) {
                    mAccusationCallback.onWxShareClick(false);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        viewHolder.videoShareWx.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (mAccusationCallback != null) {
                    mAccusationCallback.onWxShareClick(true);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }


    /**
     * Handles taps on both vote areas and tells them apart by view id. It reads the vote state
     * from VoteManager again on each tap, so the bean's counts, the PraiseViews and VoteManager
     * change together. Nothing happens without a network.
     */
    @NBSInstrumented
    class SupportOnclickListener implements View.OnClickListener {

        private Context mContext;
        private VideoInfo mBean;
        private ViewHolder mHolder;

        public void setParams(Context context, ViewHolder holder, VideoInfo bean) {
            mContext = context;
            mHolder = holder;
            mBean = bean;
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);

            if (!NetworkUtil.isNetworkAvailable()) {
                // Exit is called before the early return so that each enter call is matched.
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            String voteDirection = VoteManager.getVoteState(mBean.getGuid());
            int vid = v.getId();
            // Tapping dislike while the vote is '2' undoes it: both views are cleared, tread drops
            // by one but not below zero, and only VoteManager.clearVote is called. Any other state
            // moves the vote to dislike.
            if (R.id.layout_dislike == vid) {
                int iTread = changeViewNum(mBean.getTread());
                if ("2".equals(voteDirection)) {
                    //取消踩动作~
                    mHolder.imgSupportView.changePraiseState(false, false);
                    mHolder.imgDislikeView.changePraiseState(false, false);
                    iTread = iTread > 0 ? iTread - 1 : iTread;
                    mBean.setTread(String.valueOf(iTread));
                    setViewNum(mHolder.txtDislikeView, iTread);
                    VoteManager.clearVote(mBean.getGuid());
                } else {
                    mHolder.imgSupportView.changePraiseState(false, true);
                    mHolder.imgDislikeView.changePraiseState(true, true);
                    // Switching from support takes the earlier praise off its count. Example: with
                    // praise '5', tread '2' and vote '1', tapping dislike gives praise 4 and tread
                    // 3.
                    if ("1".equals(voteDirection)) {
                        // 判断是否赞过
                        mBean.setPraise(String.valueOf(changeViewNum(mBean.getPraise()) - 1));
                        setViewNum(mHolder.txtSupportView, changeViewNum(mBean.getPraise()));
                    }

                    //投踩
                    iTread = iTread + 1;
                    mBean.setTread(String.valueOf(iTread));
                    setViewNum(mHolder.txtDislikeView, iTread);

                    //投踩统计
                    String statisticid = mBean.getStatisticID();
                    // The statistic id falls back to the guid when empty, and the result passes
                    // through identityString to become pty.
                    String pty = StatisticUtil.identityString(TextUtils.isEmpty(statisticid) ? mBean.getGuid() : statisticid);

                    String xtoken = getData().getXtoken();
                    // mBean and getData() are the same bean here, because setParams received
                    // getData(). The call sends 'cai' with the bean's tokens and the page type,
                    // then records the dislike in VoteManager.
                    VoteManager.sendVote(mBean.getGuid(), "cai", getData().getrToken(), getData().getSimId(), pty, "", xtoken, mPageType,"phvideo");
                    VoteManager.markDisliked(mBean.getGuid());
                }

            } else if (R.id.layout_support == vid) {

                int iPraise = changeViewNum(mBean.getPraise());
                // Mirrors the dislike branch. Tapping support while the vote is '1' undoes the
                // praise; otherwise the vote moves to support, taking one from tread if the old
                // vote was '2', then sends 'ding' and records the support.
                if ("1".equals(voteDirection)) {
                    //取消赞动作
                    mHolder.imgSupportView.changePraiseState(false, false);
                    mHolder.imgDislikeView.changePraiseState(false, false);
                    iPraise = iPraise > 0 ? iPraise - 1 : iPraise;
                    mBean.setPraise(String.valueOf(iPraise));
                    setViewNum(mHolder.txtSupportView, iPraise);
                    VoteManager.clearVote(mBean.getGuid());
                } else {
                    mHolder.imgSupportView.changePraiseState(true, true);
                    mHolder.imgDislikeView.changePraiseState(false, false);
                    if ("2".equals(voteDirection)) {
                        //将数据减一,踩
                        mBean.setTread(String.valueOf(changeViewNum(mBean.getTread()) - 1));
                        setViewNum(mHolder.txtDislikeView, changeViewNum(mBean.getTread()));
                    }

                    //投赞
                    iPraise = iPraise + 1;
                    mBean.setPraise(String.valueOf(iPraise));
                    setViewNum(mHolder.txtSupportView, iPraise);

                    //投赞统计
                    String statisticid = mBean.getStatisticID();
                    String pty = StatisticUtil.identityString(TextUtils.isEmpty(statisticid) ? mBean.getGuid() : statisticid);

                    String xtoken = getData().getXtoken();
                    VoteManager.sendVote(mBean.getGuid(), "ding", getData().getrToken(), getData().getSimId(), pty, "", xtoken, mPageType,"phvideo");
                    VoteManager.markSupported(mBean.getGuid());
                }
            }

            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * A true argument picks the normal text color and false picks the selected color, each with a
     * night-mode variant. Callers pass the inverted praise state.
     */
    private void setTextColor(TextView tvView, boolean isPraise) {
        int normalColor = AppConfig.isNightMode ? tvView.getResources().getColor(R.color.video_thumb_text_color_night) :
                tvView.getResources().getColor(R.color.video_thumb_text_color);
        int selectedColor = AppConfig.isNightMode ? tvView.getResources().getColor(R.color.channel_left_message_night_color) :
                tvView.getResources().getColor(R.color.channel_left_message_color);
        int textColorId = isPraise ? normalColor : selectedColor;
        tvView.setTextColor(textColorId);
    }

    /**
     * Parses a count string and returns 0 for null or empty input. Integer.valueOf throws
     * NumberFormatException for text such as '1.2k' or a value past int range, and the empty catch
     * keeps 0.
     */
    private int changeViewNum(String num) {
        int numInt = 0;
        if (!TextUtils.isEmpty(num)) {
            try {
                numInt = Integer.valueOf(num);

            } catch (Exception e) {

            }
        }
        return numInt;
    }

    /**
     * Zero or negative counts show as blank so no '0' appears; positive counts go through
     * DeviceUtil.formatCount.
     */
    private void setViewNum(TextView view, int num) {
        if (num <= 0) {
            view.setText("");
        } else {
            view.setText(DeviceUtil.formatCount(num));
        }
    }

}
