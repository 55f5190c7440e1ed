/*
 * Builds and binds one short-article card for a document detail screen. The constructor inflates
 * the layout and caches its child views in a holder, and bind() then fills them from the DocUnit
 * body. bind() hands header, subscribe and survey rendering to DocDetailHeader, then picks one
 * related area: a recommended item, the first video, or an image grid, in that priority order.
 * Video measurements taken after first layout are kept in fields and later read by playVideo to
 * place the player and by checkAutoPlay to decide when to trigger playback. Height and other
 * signals leave through the caller's Handler, and one lazily created DocVideoController serves
 * video binding, relations and release.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.tortemex.news2.activity.DocDetailActivity;
import com.tortemex.news2.bean.DocImage;
import com.tortemex.news2.bean.DocUnit;
import com.tortemex.news2.bean.SubscribeBean;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.bean.video.VideoBody;
import com.tortemex.news2.bean.video.VideoRelation;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.entity.PhVideoUnit;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.AutoSplitTextView;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.UserHeadLayout;
import com.calrebex.news.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 短头条样式控制器
 */
public class DocShortItemPresenter implements SurveyDetailComponent {


    /**
     * Caches child views found once in bindViews so the bind steps never repeat findViewById.
     * Every field stays null until bindViews runs, which happens only when the constructor
     * actually inflated a root view.
     */
    class DocShortViewHolder {
        RelativeLayout videoContainer;

        GalleryListRecyclingImageView videoThumb;

        RelativeLayout videoMask;

        GalleryListRecyclingImageView specialImage;

        LinearLayout topAreaWrapper;

        LinearLayout wrapper;

        RelativeLayout userInfoContainer;

        GridView imageGrid;

        TextView contentText;

        LinearLayout aboutContainer;

        View relateContainer;
        UserHeadLayout relateUserHead;
        TextView relateName;
        RelativeLayout relateRight;
        GalleryListRecyclingImageView relateNewsImage;
        AutoSplitTextView relateNewsTitle;
        LinearLayout relateVideoLabel;
        TextView relateVideoTime;

        ImageView followIcon;

        View shareView;

        LinearLayout surveyWrapper;

        private DocShortViewHolder() {}

        /**
         * Expects the inflated card layout; each cast assumes the id maps to that widget type, and
         * an id absent from the layout leaves its field null.
         */
        public void bindViews(View view) {

            topAreaWrapper = (LinearLayout) view.findViewById(R.id.top_area_wrapper);
            shareView = view.findViewById(R.id.ll_card_share_view);
            specialImage = (GalleryListRecyclingImageView) view.findViewById(R.id.image_special);
            followIcon = (ImageView) view.findViewById(R.id.img_follow);
            wrapper = (LinearLayout) view.findViewById(R.id.ll_detail_wrap);
            userInfoContainer = (RelativeLayout) view.findViewById(R.id.user_info_container);
            aboutContainer = (LinearLayout) view.findViewById(R.id.ll_about_container);
            contentText = (TextView) view.findViewById(R.id.txt_content);
            imageGrid = (GridView) view.findViewById(R.id.grid_img);

            relateContainer = view.findViewById(R.id.relate_container);
            relateUserHead = (UserHeadLayout) view.findViewById(R.id.relate_user_head);
            relateName = (TextView) view.findViewById(R.id.relate_txt_name);
            relateRight = (RelativeLayout) view.findViewById(R.id.rl_right);
            relateNewsImage = (GalleryListRecyclingImageView) view.findViewById(R.id.relate_news_img);
            relateNewsTitle = (AutoSplitTextView) view.findViewById(R.id.relate_news_title);
            relateVideoLabel = (LinearLayout) view.findViewById(R.id.relate_ll_video_label);
            relateVideoTime = (TextView) view.findViewById(R.id.relate_video_time);

            videoContainer = (RelativeLayout) view.findViewById(R.id.rl_video);
            videoThumb = (GalleryListRecyclingImageView) view.findViewById(R.id.thumb);
            videoMask = (RelativeLayout) view.findViewById(R.id.video_mask_layer);
            surveyWrapper = (LinearLayout) view.findViewById(R.id.detail_survey_wrapper);
        }
    }

    /**
     * Created only on the custom selection path of bindTextSelection and null otherwise, which is
     * why onScrolled, onVisible and release all check it first.
     */
    private TextSelectionHelper selectionHelper;
    private DocUnit docUnit;

    /**
     * Sum of the top area, user info and text heights, measured in layoutVideoView and passed to
     * loadVideo as the player's vertical offset.
     */
    private int textAreaHeight = 0;
    /**
     * Video size in pixels. It stays zero until the container's first layout, and playVideo
     * refuses to play while videoWidth is still zero.
     */
    private int videoHeight = 0;
    private int videoWidth = 0;

    // 自动播放
    private int triggerTop;
    /**
     * triggerTop and triggerBottom bound the window that checkAutoPlay tests against; both stay
     * zero until layoutVideoView runs.
     */
    private int triggerBottom;
    /**
     * One-shot flag, set true by the constructor and cleared the first time checkAutoPlay fires,
     * so autoplay happens at most once per presenter.
     */
    private boolean autoPlayEnabled;
    /**
     * Bottom of the related area plus a 30dp margin and the status bar height; it is set in
     * layoutVideoView.
     */
    private int contentBottom;

    private View rootView;
    private Activity activity;
    private DocShortViewHolder holder;
    private DocVideoController videoManager;
    private DocDetailParams docParams;
    private Handler handler;
    private DocDetailHeader contentBinder;

    /**
     * Only stores the unit; the public constructor chains through it.
     */
    private DocShortItemPresenter(DocUnit docUnit) {
        this.docUnit = docUnit;
    }

    /**
     * vp may be null, in which case no view is inflated and bind() returns at once. A null
     * docDetailParams leaves channelId null for the header binder.
     */
    public DocShortItemPresenter(DocUnit docUnit, Activity activity, ViewGroup vp, Handler handler, DocDetailParams docDetailParams) {
        this(docUnit);
        this.handler = handler;
        this.activity = activity;
        this.docParams = docDetailParams;
        // Inflating with the parent but attachToRoot false gives the view proper layout params
        // while leaving it to the caller to add.
        if(vp != null) this.rootView = LayoutInflater.from(vp.getContext()).inflate(getLayoutId(), vp, false);

        holder = new DocShortViewHolder();
        if(rootView != null) {
            holder.bindViews(rootView);
        }

        String channelId = null;
        if(docDetailParams != null) channelId = docDetailParams.getChannelId();
        // The header binder is created even without a root view, so setVisible can always call
        // setFollowed on it.
        contentBinder = new DocDetailHeader(docUnit, channelId, handler);

        autoPlayEnabled = true;
    }

    /**
     * Forwards the scroll delta so the custom selection handles can follow the text as it moves.
     */
    public void onScrolled(int dy) {
        if(selectionHelper != null) {
            selectionHelper.onScrolled(dy);
        }
    }

    public void onVisible() {
        if(selectionHelper != null) {
            selectionHelper.onVisible();
        }
    }


    @Override
    public void bind() {
        // Nothing is bound without a view, a holder and a body; later steps such as
        // bindVideoRelations depend on this guard.
        if(rootView == null || holder == null || !hasBody()) return;

        // The header binds its own views from the same root before loading the banner and the
        // subscribe row, since both use those views.
        contentBinder.bindViews(rootView);
        contentBinder.loadTopBanner();
        String videoUrl = null;
        String subtitle = null;
        if(docParams != null) {
            videoUrl = docParams.getVideoUrl();
            subtitle = docParams.getSubtitle();
        }
        // videoUrl and subtitle stay null when no params were given.
        contentBinder.showSubscribe(videoUrl, subtitle);
        bindShortText(rootView.getContext());
        bindRelatedArea();
        contentBinder.showSurveys(holder.surveyWrapper, getDocUnit(), 1);
        // Messages go out only when meta is present. Code 3 is delayed 1500 ms when a recovery url
        // is set and sent at once otherwise.
        if(handler != null && hasBody() && getDocUnit().getMeta() != null) {
            handler.sendEmptyMessage(1);
            //缓存的分享消息
            if (!TextUtils.isEmpty(getDocUnit().getMeta().getRecoveryurl())) {
                handler.sendEmptyMessageDelayed(3,1500);

            } else {
                handler.sendEmptyMessageDelayed(3,0);
            }

        }
        // Runs last. It reads the body without its own null check and relies on the hasBody guard
        // at the top.
        bindVideoRelations();
    }

    private DocUnit getDocUnit() {
        return docUnit;
    }

    /**
     * An empty short text hides the text view entirely. Otherwise the text is set with paragraph
     * spacing and then made selectable.
     */
    private void bindShortText(Context context) {
        if(holder == null || !hasBody()) return;

        if(TextUtils.isEmpty(getDocUnit().getBody().getShortText())) {
            holder.contentText.setVisibility(View.GONE);
        } else {
            holder.contentText.setVisibility(View.VISIBLE);
            setTextWithParagraphs(context, holder.contentText, getDocUnit().getBody().getShortText());
            bindTextSelection();
        }
    }

    /**
     * Adds spacing between paragraphs. For example, "a\nb" becomes "a\n\rb", and the '\r' at index
     * 2 gets a zero-width image span 1.5 lines tall. Text without a newline is set unchanged, and
     * empty text returns leaving the view's current text as it was.
     */
    private void setTextWithParagraphs(Context context, TextView view, String text){
        if(TextUtils.isEmpty(text)) {
            return;
        }
        if (!text.contains("\n")) {
            view.setText(text);
            return;
        }

        text = text.replaceAll("\n", "\n\r");
        float textHeight = view.getLineHeight();
        SpannableString spanText = new SpannableString(text);

        // One drawable is shared by all spans. Its width is zero, so only height counts: a 40px
        // line height gives a 60px gap.
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.paragraph_line_height);
        drawable.setBounds(0, 0, 0, (int) (textHeight * 1.5));
        // Walks the replaced text, which has the same length as spanText, so the indices line up.
        for (int i = 0; i < text.length(); i++) {
            if (spanText.charAt(i) == '\r') {
                spanText.setSpan(new ImageSpan(drawable), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        view.setText(spanText);
    }

    /**
     * Chooses exactly one related area. A recommendation wins over videos, videos win over images,
     * and with none of them the whole area is hidden.
     */
    private void bindRelatedArea() {
        if(holder == null || !hasBody()) return;

        if(getDocUnit().getBody().getRelateRecommend() != null) {
            bindRelateRecommend();
        } else if (getDocUnit().getBody().getVideos() != null && getDocUnit().getBody().getVideos().size() > 0) {
            bindVideos();
        } else if (getDocUnit().getBody().getImg() != null && getDocUnit().getBody().getImg().size() > 0) {
            bindImages();
        } else {
            holder.aboutContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the recommended item's author head, name and HTML intro. The style's view string then
     * decides whether the right thumbnail block appears.
     */
    private void bindRelateRecommend() {
        if (holder == null) {
            return;
        }
        final ChannelItemBean relateRecommend = getDocUnit().getBody().getRelateRecommend();
        if(relateRecommend != null) {
            holder.aboutContainer.setVisibility(View.VISIBLE);
            holder.relateContainer.setVisibility(View.VISIBLE);
            ChannelItemRenderUtil.bindUserHeadSimple(activity, holder.relateUserHead, holder.relateName, null, relateRecommend);
            holder.relateContainer.setOnClickListener(v -> onRelateClicked(relateRecommend, v));
            holder.relateNewsTitle.setText(Html.fromHtml(relateRecommend.getIntro()));
            String view = relateRecommend.getStyle().getView();
            if (!TextUtils.isEmpty(view)) {
                // Only "titleimg" shows the thumbnail. "singletitle" and every other non-empty
                // value hide the right block, just as an empty value does.
                switch (view) {
                    case "titleimg"://有图
                        holder.relateRight.setVisibility(View.VISIBLE);
                        holder.relateVideoLabel.setVisibility(View.GONE);
                        ChannelItemRenderUtil.applyNightTint(activity, holder.relateNewsImage);
                        holder.relateNewsImage.setImageUrl(relateRecommend.getThumbnail());

                        PhVideoUnit phUnit = relateRecommend.getPhvideo();
                        // The duration label appears only when the phvideo unit has a non-empty
                        // length; VideoUtils formats that length for display.
                        if (phUnit != null && !TextUtils.isEmpty(phUnit.getLength())) {
                            String time = VideoUtils.formatDurationString(phUnit.getLength());
                            holder.relateVideoLabel.setVisibility(View.VISIBLE);
                            holder.relateVideoTime.setText(time);
                        } else {
                            holder.relateVideoLabel.setVisibility(View.GONE);
                        }
                        break;
                    case "singletitle"://无图
                        holder.relateRight.setVisibility(View.GONE);
                        break;
                    default:
                        holder.relateRight.setVisibility(View.GONE);
                        break;
                }
            } else {
                holder.relateRight.setVisibility(View.GONE);
            }
            // Posted so the heights read in sendHeightMessage are taken after the layout pass
            // rather than before it.
            holder.relateContainer.post(() -> sendHeightMessage());
        }
    }

    /**
     * A tap only reports statistics and opens the link; the clicked view itself is not used.
     */
    private void onRelateClicked(ChannelItemBean relate, View v) {
        reportRelateClick(relate);
    }

    /**
     * Sends message code 6 with arg1 set to the sum of the top area, special image, user info and
     * text heights.
     */
    private void sendHeightMessage() {
        if(handler != null){
            Message message = handler.obtainMessage();
            message.what = 6;
            message.arg1 = holder.topAreaWrapper.getHeight() + holder.specialImage.getHeight() + holder.userInfoContainer.getHeight() + holder.contentText.getHeight();
            handler.sendMessage(message);
        }
    }

    /**
     * Fills the link's page statistic bean with recommendation fields, tag t72 and the current
     * document id as ref, then opens the link through LinkRouter with flag 1. It returns early
     * when the item or its link is null.
     */
    private void reportRelateClick(ChannelItemBean relate) {
        if (relate == null) {
            return;
        }
        Extension ext = relate.getLink();
        if (ext == null) {
            return;
        }
        PageStatisticBean pageStatBean = ext.getPageStatisticBean();

        pageStatBean.setShowtype(InfoFlowManager.getPicShowType(relate));
        pageStatBean.setReftype(ChannelItemRenderUtil.mapRemcommend(relate.getReftype()));
        pageStatBean.setSimid(relate.getSimId());
        pageStatBean.setRecomToken(relate.getRecomToken());
        pageStatBean.setPayload(relate.getPayload());
        pageStatBean.setTag(StatisticUtil.TagId.t72.toString());
        pageStatBean.setRef(getDocUnit().getBody().getDocumentId());
        Bundle bundle = new Bundle();
        SubscribeBean subscribeBean = relate.getSubscribe();
        if (subscribeBean != null){
            String cateid = subscribeBean.getCateid();
            // A non-empty cateid is URL-encoded; an empty or null one is passed through unchanged.
            pageStatBean.setSrc(TextUtils.isEmpty(cateid) ? cateid : URLEncoder.encode(cateid));
        }
        if (ext != null){
            pageStatBean.setRnum("0");
        }
        LinkRouter.openExtensionWithBundleAndFlag(activity, ext, bundle, 1);

    }

    /**
     * Grid columns follow the image count: 1 image uses 1 column, 2 or 4 use 2 columns (4 making a
     * 2x2 grid), and 3 or 5 and more use 3.
     */
    private void bindImages() {
        if (holder == null) {
            return;
        }
        if (getDocUnit().getBody().getImg() != null && getDocUnit().getBody().getImg().size() > 0) {
            holder.aboutContainer.setVisibility(View.VISIBLE);
            holder.imageGrid.setVisibility(View.VISIBLE);
            ArrayList<DocImage> images = getDocUnit().getBody().getImg();
            if (images.size() == 1) {
                holder.imageGrid.setNumColumns(1);
            } else if (images.size() == 2 || images.size() == 4) {
                holder.imageGrid.setNumColumns(2);
            } else {
                holder.imageGrid.setNumColumns(3);
            }
            holder.imageGrid.setAdapter(new DocImageGridAdapter(activity, images));
        } else {
            holder.imageGrid.setVisibility(View.GONE);
        }
    }


    /**
     * Shows only the first video. It attaches the controller's layout to the container, adjusts
     * its height, defers measurement to first layout and makes the mask start playback.
     */
    private void bindVideos() {
        if (holder == null) {
            return;
        }
        ArrayList<VideoBody> videos = getDocUnit().getBody().getVideos();
        if (videos != null && videos.size()>0) {
            holder.videoContainer.setVisibility(View.VISIBLE);
            holder.aboutContainer.setVisibility(View.VISIBLE);
            getSubComponent().attachLayout(holder.videoContainer);
            VideoUtils.adjustHeightByOrientation(holder.videoContainer, false);
            final VideoBody video = videos.get(0);
            // Measurement waits for first layout, because before then the container reports a size
            // of zero.
            LayoutCallbackUtil.runOnFirstLayout(holder.videoContainer, () -> layoutVideoView());
            ChannelItemRenderUtil.applyNightTint(activity, holder.videoThumb);
            holder.videoThumb.setImageUrl(video.getThumbnail());
            holder.videoMask.setOnClickListener(v -> playVideo(video, v));
        } else {
            holder.videoContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Stretches the thumbnail to the container's size and records the sizes and offsets used later
     * by playVideo and checkAutoPlay.
     */
    private void layoutVideoView() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.videoThumb.getLayoutParams();
        params.height = holder.videoContainer.getHeight();
        params.width = holder.videoContainer.getWidth();
        holder.videoThumb.setLayoutParams(params);

        textAreaHeight = holder.topAreaWrapper.getHeight() + holder.userInfoContainer.getHeight() + holder.contentText.getHeight();
        videoHeight = holder.videoContainer.getHeight();
        videoWidth = holder.videoContainer.getWidth();

        // 视频底部到达视口下壁
        contentBottom = holder.aboutContainer.getBottom() + DeviceInfoUtils.dpToPx(activity, 30.0F) + DeviceInfoUtils.getStatusBarResHeight(activity);

        // triggerBottom is the real screen height minus the bottom toolbar. triggerTop is the
        // video height plus the top bar and the status bar.
        triggerBottom = DeviceInfoUtils.getRealScreenHeight(activity) - activity.getResources().getDimensionPixelSize(R.dimen.bottom_toolbar_height);
        triggerTop = videoHeight + activity.getResources().getDimensionPixelSize(R.dimen.ifeng_top_height) + DeviceInfoUtils.getStatusBarResHeight(activity);
    }


    /**
     * Refuses to play, with a toast, when the video has no media or layout has not yet measured a
     * width.
     */
    private void playVideo(VideoBody video, View v) {
        if(video.getVideo() == null || videoWidth <= 0) {
            ToastUtil.show(activity, "视频暂时不能播放哦");
            return;
        }

        String url = video.getVideo().getNormal().getSrc();
        String hdUrl = video.getVideo().getHD().getSrc();

        // The HD source is used only when the app config enables HD and the device is on Wi-Fi; an
        // empty chosen url also shows the toast.
        String realUrl = url;
        if (AppConfig.hdVideoEnabled && NetworkUtil.isWifi()) {
            realUrl = hdUrl;
        }


        if(TextUtils.isEmpty(realUrl)) {
            ToastUtil.show(activity, "视频暂时不能播放哦");
            return;
        }

        // Records the video guid and static id on the shared detail params before loading.
        docParams.setSource(video.getGuid());
        docParams.setCategory(video.getStaticId());
        String videoHeader = video.getTitle();

        if (NetworkUtil.isNetworkAvailable()) {
            // Falls back to the document title when the video has no title of its own.
            if (TextUtils.isEmpty(videoHeader)) {
                videoHeader = getDocUnit().getBody().getTitle();
            }
            // Passes the measured offset and size so the controller places the player over the
            // thumbnail.
            getSubComponent().loadVideo(0, textAreaHeight, videoWidth, videoHeight, docParams.getChannel(), docParams.getChannelId(), video.getGuid(), realUrl,
                    videoHeader, video.getThumbnail(), video.getDuration(), video.getStaticId(), video.getColumnId(), docParams.getTag(), docParams.getVideoUrl(),
                    docParams.getSubtitle(), true);
        } else {
            ToastUtil.show(activity, "暂时无法播放");
        }
    }

    /**
     * Two selection paths: a custom TextSelectionHelper when RomUtils.isMiui() is true, and the
     * system selection with a custom menu otherwise. Both hand the selected text to
     * DocDetailActivity.
     */
    private void bindTextSelection() {
        if(holder == null) return;

        if (RomUtils.isMiui()) {
            selectionHelper = new TextSelectionHelper.Builder(holder.contentText)
                    .setSelectedColor(activity.getResources().getColor(R.color.day_403091f5_night_402A7FD3))
                    .setCursorSize(20.0F)
                    .setCursorColor(activity.getResources().getColor(R.color.day_3091F5_night_2A7FD3))
                    .build();
            selectionHelper.setSelectListener(new TextSelectionHelper.SelectionListener() {
                @Override
                public void onTextSelected(String startSelectStr, CharSequence selection) {
                    // Forwards text only while the activity is alive and is a DocDetailActivity.
                    if (!ViewUtils.isActivityDestroyed(activity) && activity instanceof DocDetailActivity) {
                        ((DocDetailActivity) activity).handleSelectedText(startSelectStr, selection.toString(), false);
                    }
                }
            });
        } else {
            // Turns on system selection and replaces the default action menu with
            // copy_select_menu.
            holder.contentText.setTextIsSelectable(true);
            holder.contentText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

                @Override
                public void onDestroyActionMode(ActionMode mode) {

                }

                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    return true;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    // 去掉系统自带选项
                    menu.clear();
                    // 换成自己的选项
                    mode.getMenuInflater().inflate(R.menu.copy_select_menu, menu);
                    // Returning true keeps the action mode showing the replaced menu.
                    return true;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    // Logs the tapped item's title at verbose level.
                    AppLogger.verbose("menu---", item.getTitle());
                    if (!ViewUtils.isActivityDestroyed(activity) && activity instanceof DocDetailActivity) {
                        if (holder.contentText == null) {
                            return false;
                        }
                        // Defaults to the whole text. When the view is focused it uses the
                        // selection, ordered because a backward drag gives start greater than end:
                        // selStart 10 and selEnd 4 become 4 to 10.
                        int start = 0;
                        int end = holder.contentText.length();
                        if (holder.contentText.isFocused()) {
                            int selStart = holder.contentText.getSelectionStart();
                            int selEnd = holder.contentText.getSelectionEnd();
                            start = Math.max(0, Math.min(selStart, selEnd));
                            end = Math.max(0, Math.max(selStart, selEnd));
                        }
                        String selectStr = String.valueOf(holder.contentText.getText().subSequence(start, end));
                        DocDetailActivity detailActivity = (DocDetailActivity) activity;
                        // The select-all-and-copy item ignores the range and takes the whole text.
                        if (item.getTitle().equals("全选复制") && mode != null) {
                            selectStr = holder.contentText.getText().toString();
                        }
                        detailActivity.handleSelectedText(item.getTitle().toString(), selectStr, false);
                        // Both copy items close the action mode. The method returns false on every
                        // path.
                        if ((item.getTitle().equals("复制") || item.getTitle().equals("全选复制")) && mode != null) {
                            mode.finish();
                        }
                    }
                    return false;
                }

            });
        }
    }

    /**
     * True only when both the unit and its body are non-null.
     */
    private boolean hasBody() {
        return getDocUnit() != null && getDocUnit().getBody() != null;
    }


    /**
     * Maps each video guid to its relations. Null entries are skipped, a repeated guid keeps the
     * last relation list, and with no videos an empty map is still passed on.
     */
    private void bindVideoRelations() {
        Map<String, ArrayList<VideoRelation>> relationsMap = new HashMap<>();
        ArrayList<VideoBody> videos = getDocUnit().getBody().getVideos();
        if(videos != null && !videos.isEmpty()) {
            for(VideoBody body : videos) {
                if(body != null)  relationsMap.put(body.getGuid(), body.getRelation());
            }
        }
        getSubComponent().setRelations(relationsMap, docParams, getDocUnit());
    }

    /**
     * INVISIBLE keeps the icon's space in the layout. The expanded state is forwarded only when a
     * video controller already exists.
     */
    public void setFollowVisible(boolean visible) {
        if(holder != null) {
            if(visible) {
                holder.followIcon.setVisibility(View.VISIBLE);
            } else {
                holder.followIcon.setVisibility(View.INVISIBLE);
            }
        }

        if (videoManager != null) {
            videoManager.setExpanded(visible);
        }
    }

    public View getShareView() {
        if (holder != null) {
            return holder.shareView;
        }
        return null;
    }

    /**
     * Creates the controller on first call and returns the same instance after that.
     */
    @NonNull
    @Override
    public DocVideoController getSubComponent() {
        if(videoManager == null) {
            videoManager = new DocVideoController(activity);
        }
        return videoManager;
    }

    @Override
    public int getHeight() {
        // Height of the card's wrapper, or 0 when there is no holder.
        if(holder != null) {
            return holder.wrapper.getHeight();
        }
        return 0;
    }

    @Override
    public void setVisible(boolean visible) {
        // Forwards visibility to the header's followed state.
        contentBinder.setFollowed(visible);
    }

    @Override
    public void release() {
        // If no controller was created earlier, getSubComponent creates one here just before
        // destroying it.
        getSubComponent().destroy();
        if (selectionHelper != null) {
            selectionHelper.destroy();
        }
    }

    public int getLayoutId() {
        return R.layout.doc_detail_short_item_view;
    }

    @Override
    public View getView2() {
        return rootView;
    }

    /**
     * Fires when contentBottom + parentHeight lies strictly between triggerTop and triggerBottom.
     * With 700 and 2200 as bounds, a contentBottom of 900 and a parentHeight of -100 give 800,
     * which fires. Before layout both bounds are zero, so no sum can pass.
     */
    public void checkAutoPlay(int parentHeight) {
        if(!autoPlayEnabled || ViewUtils.isActivityDestroyed(activity)) return;
        if (contentBottom + parentHeight > triggerTop && contentBottom + parentHeight < triggerBottom) {
            autoPlayEnabled = false;
            // performClick goes through the same mask listener as a tap, so playVideo's checks
            // still apply.
            holder.videoMask.performClick();
        }
    }
}
