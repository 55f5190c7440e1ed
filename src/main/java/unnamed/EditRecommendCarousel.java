/*
 * Renders an editor-recommendation block as a carousel of pages, each page a vertical stack of one
 * or two item views, and reports clicks and exposures for the header and the items. bindViews
 * fills the header, then builds every page into the container, leaves all but the first page
 * transparent, and starts auto-play when there are at least two pages. A java.util.Timer posts a
 * switch message every five seconds to a Handler, which cross-fades the current page into the next
 * and records it as currentPage; item clicks and page exposures are computed from that index. The
 * holder's exposure start and end, and the resume and pause of a DocDetailActivity seen through
 * application lifecycle callbacks, start and stop the timer, with pageIndex kept in savedIndex
 * across stops. exposedFlags records which items have been reported, so a page whose first item
 * was already sent is skipped.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.activity.DocDetailActivity;
import com.tortemex.news2.bean.DocBody;
import com.tortemex.news2.bean.TopLabelBean;
import com.tortemex.news2.bean.statistics.NormalExposure;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelStyle;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.UserHeadLayout;
import com.calrebex.news.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class EditRecommendCarousel extends BaseChannelItem {

    /**
     * Page views in display order; index k holds the items from k*itemsPerPage onward, and the
     * Handler and animateSwitch index into it by page number.
     */
    private ArrayList<View> pages;
    /**
     * Number of pages from the last bind; exposePage sends nothing when it is 1 or less.
     */
    private int pageCount;
    /**
     * Set in bindItems from DensityUtil.getScreenHeight and passed to scheduleExposure as the
     * largest window y at which the block counts as on screen.
     */
    private int screenWidth;
    private ArrayList<ChannelItemBean> items;
    /**
     * Set on the first header exposure attempt, so the header is reported at most once per
     * instance, even across rebinds.
     */
    private boolean headerExposed = false;
    /**
     * Index of the page the next timer tick switches away from; the Handler advances it and wraps
     * it to 0 after the last page.
     */
    private int pageIndex = 0;
    /**
     * Set by the Handler to the outgoing page; animateSwitch keeps only this page visible before
     * starting the fades.
     */
    private int shownIndex = 0; // 当前显示的页面索引
    /**
     * Chosen on each bind: 1 when viewType is "single", else 2. It drives paging, dividers, click
     * slots and exposure tags.
     */
    private int itemsPerPage = 2; // 每页展示几个
    /**
     * Message code for a page switch; the message's obj carries the boxed page index.
     */
    private final int MSG_SWITCH = 11;

    /**
     * Copy of pageIndex taken whenever the timer stops; startAutoPlay restores it so that rotation
     * resumes where it paused.
     */
    private int savedIndex = 0;
    private final int ANIM_DURATION = 700; // 页面切换的动画时长
    /**
     * Page last faded in; sendClickStatistic derives the clicked item from it rather than from the
     * clicked view.
     */
    private int currentPage = 0;
    /**
     * Active rotation timer, or null when stopped; each start cancels any previous timer first.
     */
    private Timer timer;

    @Override
    public BaseChannelViewHolder createHolder(View view) {
        return findHeaderLayout(view);
    }

    /**
     * Wires the holder's exposure callbacks to the carousel. On exposure start, rotation starts
     * and the lifecycle callbacks are registered on the Application; on exposure end, rotation
     * stops and the callbacks are removed.
     */
    public EditRecommendViewHolder findHeaderLayout(View view) {
        return new EditRecommendViewHolder(view, new CarouselListener() {
            @Override
            public void onShow() {
                startAutoPlay();
                // 注册轮播的监听
                Application applicationContext = (Application) view.getContext().getApplicationContext();
                if (applicationContext != null) {
                    applicationContext.registerActivityLifecycleCallbacks(lifecycleCallbacks);
                }
            }

            @Override
            public void onHide() {
                onHostPaused();
                // 取消轮播的监听
                Application applicationContext = (Application) view.getContext().getApplicationContext();
                if (applicationContext != null) {
                    applicationContext.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
                }
            }
        });
    }

    @Override
    protected void bindViews() {
        // Returns early on invalid data or a null payload, leaving the previously bound views as
        // they were.
        if (isDataInvalid()) {
            return;
        }
        // The payload must be a DocBody.EditRecommend; any other type fails this cast.
        DocBody.EditRecommend editRecommend = (DocBody.EditRecommend) data.getData();
        if (editRecommend == null) {
            return;
        }
        // 头部
        bindHeader(context, editRecommend, (EditRecommendViewHolder) itemHolder);
        // 主体
        bindItems(context, editRecommend, (EditRecommendViewHolder) itemHolder, itemView);
    }

    private void bindHeader(Context context, DocBody.EditRecommend editRecommend, EditRecommendViewHolder holder) {
        if (editRecommend == null) {
            return;
        }

        // 标题
        String title = editRecommend.getTitle();
        holder.titleView.setText(title);
        // 标签
        holder.labelView.setText(editRecommend.getIcon());
        // 点击事件
        Extension link = editRecommend.getLink();
        // The arrow and the header click appear only when the link has a non-empty URL; otherwise
        // the header does not respond to taps.
        if (link != null && !TextUtils.isEmpty(link.getUrl())) {
            holder.arrowView.setVisibility(View.VISIBLE);
            holder.headerRoot.setOnClickListener(v -> onHeaderClick(context, link, editRecommend, v));

        } else {
            holder.arrowView.setVisibility(View.GONE);
        }
        // 曝光
        sendHeaderExposure(editRecommend);
    }

    private void onHeaderClick(Context context, Extension link, DocBody.EditRecommend editRecommend, View v) {
        // Header clicks report rank "0", matching the "_0" suffix that sendHeaderExposure uses.
        sendStyledClick(context, link, "0", editRecommend.getStyle());
    }

    private void bindItems(Context context, DocBody.EditRecommend editRecommend, EditRecommendViewHolder holder, View itemView) {
        if (editRecommend == null) {
            return;
        }
        // Kept in the field so that clicks and exposures after binding can look items up by index.
        items = editRecommend.getItem();
        if (items == null || items.isEmpty()) {
            return;
        }

        // Clears the pages of a previous bind before rebuilding. A null or empty item list returns
        // before this point, so the old pages stay in place.
        holder.containerLayout.removeAllViews();

        String viewType = editRecommend.getViewType();
        if (TextUtils.equals(viewType, "single")) {
            itemsPerPage = 1;
        } else {
            itemsPerPage = 2;
        }

        String logo;
        // Night mode selects the night variants of both the small logo and the avatar; an empty
        // URL hides the matching view.
        if (AppSettings.isNightMode()) {
            logo = editRecommend.getSmalllogo_night();
        } else {
            logo = editRecommend.getSmalllogo();
        }
        if (TextUtils.isEmpty(logo)) {
            holder.logoView.setVisibility(View.GONE);
        } else {
            holder.logoView.setVisibility(View.VISIBLE);
            holder.logoView.setHeadUrls(logo);
        }
        String avator;
        if (AppSettings.isNightMode()) {
            avator = editRecommend.getLogo_night();
        } else {
            avator = editRecommend.getLogo();
        }
        if (!TextUtils.isEmpty(avator)) {
            holder.avatarView.setVisibility(View.VISIBLE);
            holder.avatarView.setHeadUrls(avator);
        } else {
            holder.avatarView.setVisibility(View.GONE);
        }
        String icon = editRecommend.getIcon();
        if (!TextUtils.isEmpty(icon)) {
            holder.labelView.setVisibility(View.VISIBLE);
            holder.labelView.setText(icon);
        } else {
            holder.labelView.setVisibility(View.GONE);
        }

        pages = new ArrayList<>();

        // imgMaxWidth bounds the title measurement for items without a thumbnail.
        int imgMaxWidth = DensityUtil.getScreenWidth(context);
        screenWidth = DensityUtil.getScreenHeight(context);
        // Rounded up: 3 items at 2 per page give 2 pages, the last holding one. In single mode
        // each item is its own page.
        int pageCount = (items.size() + itemsPerPage - 1) / itemsPerPage;
        this.pageCount = pageCount;
        // i is the next item to place and is shared across pages, so each page continues where the
        // previous page stopped.
        int i = 0;
        // Every slot starts as false, and all slots hold the same Boolean instance; sendExposure
        // later replaces single slots with true.
        Boolean flag = new Boolean(false);
        exposedFlags = new ArrayList<>();
        // 默认为false
        for (int j = 0; j < items.size(); j++) {
            exposedFlags.add(flag);
        }
        for (int k = 0; k < pageCount; k++) {
            LinearLayout vLayout = new LinearLayout(context);
            vLayout.setOrientation(LinearLayout.VERTICAL);
            vLayout.setGravity(Gravity.CENTER_VERTICAL);
            vLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            int next;
            // Places at most itemsPerPage items on this page and stops early when the items run
            // out. Example: 3 items at 2 per page leave page 1 holding only item index 2.
            for (int index = 1; i < items.size() && index <= itemsPerPage; index++, i = next) {
                ChannelItemBean item = items.get(i);
                String itemTitle = item.getTitle();
                String source;
                // The source falls back to the block-level source when the item's subscription has
                // no category name.
                if (item.getSubscribe() != null) {
                    source = item.getSubscribe().getCatename();
                } else {
                    source = "";
                }
                if (TextUtils.isEmpty(source)) {
                    source = editRecommend.getSource();
                }
                String commentnum = item.getCommentsall();
                String thumbnail = item.getThumbnail();
                // 1. 单图模式样式
                View rightImgView = LayoutInflater.from(context).inflate(R.layout.doc_detail_edit_recommend_title_pic_layout, null);
                RelativeLayout rightImgWrapper = rightImgView.findViewById(R.id.doc_detail_edit_recommend_right_image_wrapper);
                TextView mTVTitle = rightImgView.findViewById(R.id.doc_detail_edit_recommend_title);
                TextView mTVThread = rightImgView.findViewById(R.id.doc_detail_item_source);
                GalleryListRecyclingImageView mRightImg = rightImgView.findViewById(R.id.doc_detail_edit_recommend_right_image);
                View mLine = rightImgView.findViewById(R.id.doc_detail_edit_recommend_item_line);
                TextView commentnumTextView = rightImgView.findViewById(R.id.doc_detail_item_comments);
                // Items without a thumbnail switch to a text-only layout. The title is measured at
                // screen width minus 54dp: one line picks the single-line layout, two or more
                // lines pick the two-line layout. The views looked up above are fetched again from
                // the new layout because the first layout is dropped.
                if (TextUtils.isEmpty(thumbnail)) {
                    rightImgWrapper.setVisibility(View.GONE);
                    if (TextLayoutUtil.createStaticLayout(mTVTitle, itemTitle, imgMaxWidth - DensityUtil.dip2px(54.0F)).getLineCount() < 2) {
                        // 只有一行标题样式
                        rightImgView = LayoutInflater.from(context).inflate(R.layout.doc_detail_bottom_edit_recommend_singleline_no_pic_layout, null);
                        mTVTitle = rightImgView.findViewById(R.id.doc_detail_edit_recommend_title);
                        mTVThread = rightImgView.findViewById(R.id.doc_detail_item_source);
                        mLine = rightImgView.findViewById(R.id.doc_detail_edit_recommend_item_line);
                        commentnumTextView = rightImgView.findViewById(R.id.doc_detail_item_comments);
                    } else {
                        // 两行标题样式
                        rightImgView = LayoutInflater.from(context).inflate(R.layout.doc_detail_edit_recommend_two_line_no_pic, null);
                        mTVTitle = rightImgView.findViewById(R.id.doc_detail_edit_recommend_title);
                        mTVThread = rightImgView.findViewById(R.id.doc_detail_item_source);
                        mLine = rightImgView.findViewById(R.id.doc_detail_edit_recommend_item_line);
                        commentnumTextView = rightImgView.findViewById(R.id.doc_detail_item_comments);
                    }
                } else {
                    rightImgWrapper.setVisibility(View.VISIBLE);
                    // 实例化图片控件
                    ChannelItemRenderUtil.applyNightTint(mRightImg);
                    // 加载图片
                    mRightImg.setImageUrl(thumbnail);
                }
                // 底部分割线
                if (index == 1 && itemsPerPage == 2) {
                    // The divider shows only under the top item of a two-item page.
                    mLine.setVisibility(View.VISIBLE);
                } else {
                    mLine.setVisibility(View.GONE);
                }
                // 显示来源、评论数
                if (TextUtils.isEmpty(source)) {
                    mTVThread.setVisibility(View.GONE);
                } else {
                    mTVThread.setVisibility(View.VISIBLE);
                }
                if (TextUtils.isEmpty(commentnum)) {
                    commentnumTextView.setVisibility(View.GONE);
                } else {
                    commentnumTextView.setVisibility(View.VISIBLE);
                }

                mTVTitle.setText(itemTitle);
                mTVThread.setText(source);
                // The count gets the 评 suffix even when it is empty; in that case the view was
                // hidden above.
                commentnumTextView.setText(commentnum + "评");
                View view = rightImgView;
                // 左右只有一个时 点击左边的跳左边的，只有两个，点击右边跳右边的
                next = i + 1;
                // Slot 2 of a two-item page reports as the right item, and every other slot
                // reports as the first item. Both handlers resolve the item from currentPage, not
                // from this view.
                if (itemsPerPage == 2 && index == 2) {
                    rightImgView.setOnClickListener(v -> openSecondItem(context, v));
                } else {
                    rightImgView.setOnClickListener(v -> openFirstItem(context, v));
                }
                vLayout.addView(view);

                // 2. 单页模式样式
                if (itemsPerPage == 1) {
                    View footerView = LayoutInflater.from(context).inflate(R.layout.doc_detail_edit_recommend_footer, null);
                    TextView tvFooter = footerView.findViewById(R.id.tv_doc_detail_edit_recommend_footer);
                    TopLabelBean topLabels = item.getHotLabel();
                    // The footer is added only when the item has a hot label. A hot-label link
                    // with a URL makes the footer clickable, and the click opens that link through
                    // sendClickStatistic.
                    if (topLabels != null) {

                        tvFooter.setText(item.getHotLabel().getDesp());
                        mLine.setVisibility(View.VISIBLE);
                        Extension link = topLabels.getLink();
                        if (link != null && !TextUtils.isEmpty(link.getUrl())) {
                            footerView.setOnClickListener(v -> openHotLabel(context, v));
                        }
                        vLayout.addView(footerView);
                    }
                }

                // 第一页曝光
                if (k == 0) {
                    // Items on the first page register a scroll-triggered exposure with their
                    // 1-based position; later pages are reported by exposePage when the carousel
                    // fades to them.
                    scheduleExposure(itemView, screenWidth, item, next, holder.containerLayout, i);
                }
            }

            if (k != 0) {
                // Pages after the first start transparent until animateSwitch fades them in.
                vLayout.setAlpha(0);
            }
            this.pages.add(vLayout);
            // Auto-play starts once the last page is built, and only when there are at least two
            // pages.
            if (this.pageCount > 1 && k == this.pageCount - 1) {
                startAutoPlay();
            }
            holder.containerLayout.addView(vLayout, k);
        }
    }

    /**
     * The three click handlers differ only in the slot or target they report; the view argument is
     * ignored.
     */
    private void openFirstItem(Context context, View view) {
        sendClickStatistic(context, false, false);
    }

    private void openSecondItem(Context context, View view) {
        sendClickStatistic(context, true, false);
    }

    private void openHotLabel(Context context, View view) {
        sendClickStatistic(context, false, true);
    }

    private boolean updateContentBackground() {
        // True exactly in single mode; bindFooter and sendExposure use it to choose the tag and
        // the position numbering.
        return itemsPerPage == 1;
    }

    /**
     * Receives every activity of the app but acts only on DocDetailActivity: resume restarts
     * rotation, pause stops it, and destroy clears handler entries whose token is that activity.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (activity instanceof DocDetailActivity) {
                startAutoPlay();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (activity instanceof DocDetailActivity) {
                onHostPaused();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (activity instanceof DocDetailActivity) {
                handler.removeCallbacksAndMessages(activity);
            }
        }
    };


    /**
     * Restarts rotation from the saved page. onHostPaused first copies pageIndex into savedIndex,
     * so the restore leaves the position unchanged and only the timer is renewed.
     */
    public void startAutoPlay(){
        onHostPaused();
        pageIndex = savedIndex;
        startTimer();
    }

    /**
     * Stops rotation without resetting the position; when no timer is running, it only copies
     * pageIndex again.
     */
    public void onHostPaused() {
        savedIndex = pageIndex;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Creates a fresh Timer that fires first after 5 seconds and then every 5 seconds, but only
     * when there are at least two pages.
     */
    public void startTimer() {
        onHostPaused();
        if (pages != null && pages.size() > 1) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer thread, so it only reads the page list and the index and
                    // hands the switch to the Handler; all view work happens in handleMessage.
                    ArrayList<View> current = pages;
                    int size = current != null ? current.size() : 0;
                    if (size > 1) {
                        // Wrapping keeps the index inside the current page list. Example: index 4
                        // after a rebind to 3 pages becomes 1.
                        pageIndex = pageIndex % size;
                        Message message = handler.obtainMessage(MSG_SWITCH, pageIndex);
                        message.sendToTarget();
                    }
                }
            }, 5 * 1000, 5 * 1000);
        }
    }

    /**
     * Created without a Looper argument, so messages are handled on the thread that constructed
     * this object.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_SWITCH) {
                final int index = (int) msg.obj;
                shownIndex = index;
                final int next = index + 1;
                // Example with 3 pages: ticks carry 0, 1 and 2, fading 0 to 1, then 1 to 2, then 2
                // to 0 with pageIndex reset to 0.
                if (next >= pages.size()) {
                    // 最后一页切回第一页
                    animateSwitch(pages.get(index), 0, pages.get(0));
                    pageIndex = 0;
                    return;
                } else if (index >= 0 && index < pages.size()) {
                    animateSwitch(pages.get(index), next, pages.get(next));
                    pageIndex++;
                }
            }
        }
    };

    /**
     * 页面切换动画：当前页淡出，下一页淡入
     */
    private void animateSwitch(View visiblePage, int newIndex, View invisiblePage) {
        // 将其他不需要显示的设置成不可见
        if (pages != null && pages.size() > 0) {
            // Hides every page except the outgoing one, so a page left mid-fade cannot stay
            // visible; the incoming page is then faded up from 0.
            for (int i = 0; i < pages.size(); i++) {
                if (i != shownIndex) {
                    pages.get(i).setAlpha(0f);
                }
            }
        }
        // Both fades run 700 ms with the same interpolator and start together, which forms a
        // cross-fade.
        ObjectAnimator visibleAnimate = ObjectAnimator.ofFloat(visiblePage, "alpha", new float[]{1.0f, 0.0f});
        visibleAnimate.setDuration(ANIM_DURATION);
        visibleAnimate.setInterpolator(new AccelerateDecelerateInterpolator());
        visibleAnimate.start();

        ObjectAnimator invisibleAnimate = ObjectAnimator.ofFloat(invisiblePage, "alpha", new float[]{0f, 1.0f});
        invisibleAnimate.setDuration(ANIM_DURATION);
        invisibleAnimate.setInterpolator(new AccelerateDecelerateInterpolator());
        invisibleAnimate.start();
        // 记录当前展示的页面
        currentPage = newIndex;
        // 发送曝光
        exposePage(newIndex);
    }

    /**
     * 加载点击统计
     */
    private void sendClickStatistic(Context context, boolean isRight, boolean topLabel) {

        // 位置
        int index = currentPage * itemsPerPage;
        // index is the 0-based item: the page's first item, plus one for the right slot. Example
        // at 2 per page with currentPage 1: the left slot gives index 2 and pos 3, the right slot
        // index 3 and pos 4. In single mode, currentPage 1 gives index 1 and pos 1.
        int pos;
        if (isRight) { // 点击右边
            index++;
            pos = index + 1;
        } else if (itemsPerPage != 2) {
            pos = index;
        } else {
            pos = index + 1;
        }
        String rnum = "" + pos;

        String ref = "";
        String tag = "";
        Extension link = null;
        if (items != null && items.size() > 0) {
            // A click whose index falls past the list, such as the right slot on a short last
            // page, does nothing.
            if (index < items.size()) {
                ChannelItemBean bean = items.get(index);
                if (topLabel) {
                    // Hot-label clicks take the hot label's link, and other clicks take the item's
                    // own link; nothing opens when that link is null.
                    link = bean.getHotLabel().getLink();
                } else {
                    link = bean.getLink();
                }
                if (link != null) {
                    // The link's statistics bean is filled with channel, tag, rank, show type and
                    // page type before the link is opened.
                    PageStatisticBean psBean = link.getPageStatisticBean();
                    ref = channel != null ? channel.getId() : "";
                    tag = bindFooter();
                    psBean.setRef(ref);
                    psBean.setTag(tag);
                    psBean.setRnum(rnum);
                    psBean.setShowtype(InfoFlowManager.getPicShowType(bean));
                    psBean.setPtype(InfoFlowManager.getPageTypeName(link.getType()));
                    // 打开
                    LinkRouter.openExtensionWithBundleAndFlag(context, link, null, 4103);
                }

            }

        }
    }

    // 一般点击统计 ， 例如轮播图头部
    private void sendStyledClick(Context context, Extension link, String pos, ChannelStyle style) {

        String ref = "";
        String tag = "";
        String type = "";
        if (link != null) {
            type = link.getType();
        }
        // A temporary item carrying only the style lets InfoFlowManager derive the show type the
        // same way as for a real item.
        ChannelItemBean tempItem = new ChannelItemBean();
        tempItem.setStyle(style);

        PageStatisticBean psBean = link.getPageStatisticBean();
        ref = channel != null ? channel.getId() : "";
        tag = bindFooter();
        psBean.setRef(ref);
        psBean.setTag(tag);
        psBean.setRnum(pos);
        psBean.setShowtype(InfoFlowManager.getPicShowType(tempItem));
        psBean.setPtype(InfoFlowManager.getPageTypeName(type));
        // 打开
        LinkRouter.openExtensionWithBundleAndFlag(context, link, null, 4103);
    }

    /**
     * One flag per item, set to true once that item's exposure has been sent; rebuilt on every
     * bindItems.
     */
    private List<Boolean> exposedFlags;

    /**
     * 滚动到可见区域后发送曝光
     */
    private void scheduleExposure(View context, int topMargin, final ChannelItemBean bean, final int position, final View targetView, final int pageIndex) {
        // Posting defers the listener registration until after the current layout pass.
        context.post(new Runnable() {
            @Override
            public void run() {
                if (targetView != null && bean != null) {
                    // On each scroll, the listener waits while the block's window y is 0 or
                    // greater than topMargin, then sends one exposure and removes itself. Nothing
                    // is sent until a scroll happens.
                    targetView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                        @Override
                        public void onScrollChanged() {
                            int[] pos = new int[2];
                            context.getLocationInWindow(pos);
                            if (pos[1] == 0 || (topMargin > 0 && pos[1] > topMargin)) {
                                return;
                            }
                            sendExposure(bean, position);
                            targetView.getViewTreeObserver().removeOnScrollChangedListener(this);
                        }
                    });
                }
            }
        });
    }

    private void sendExposure(ChannelItemBean bean, int pageIndex) {
        String docId = "";
        String pageType = "";
        if (bean != null) {
            docId = bean.getStaticId();
            if (bean.getLink() != null) {
                pageType = bean.getLink().getType();
            }
        }
        // Callers pass a 1-based position, which this converts to the 0-based item index. Example:
        // position 3 gives index 2, tagged "_2" in single mode and "_3" at two per page.
        pageIndex = pageIndex - 1;
        String tag = bindFooter();
        if (updateContentBackground()) {
            tag = tag + "_" + pageIndex;
        } else {
            tag = tag + "_" + (pageIndex + 1);
        }

        // 推荐编辑统计
        NormalExposure.newNormalExposure().addDocID(docId)
                .addPosition(tag)
                .addChannelStatistic(channel != null ? channel.getId() : "")
                .addEditorType(bean.getReftype())
                .addShowtype(InfoFlowManager.getPicShowType(bean))
                .addPagetype(InfoFlowManager.getPageTypeName(pageType))
                .start();
        // Marks the item so that exposePage skips pages that were already reported.
        if (pageIndex < exposedFlags.size()) {
            exposedFlags.set(pageIndex, new Boolean(true));
        }
    }

    private void exposePage(int pageIndex) {
        // 该页首条已曝光则跳过
        int start = pageIndex * itemsPerPage;
        if (start < exposedFlags.size() && exposedFlags.get(start) != null && exposedFlags.get(start).booleanValue()) {
            return;
        }
        // When all items fit on one page there is no rotation, so no page exposure is sent.
        if (pageCount <= 1 || items == null || items.size() <= itemsPerPage) {
            return;
        }
        // Sends each existing item of the page with its 1-based position. Example: page 1 of 3
        // items at 2 per page sends only item index 2, as position 3.
        for (int i = 0; i < itemsPerPage; i++) {
            if (start < items.size()) {
                ChannelItemBean bean = items.get(start);
                sendExposure(bean, start + 1);
                start++;
            }
        }
    }

    class EditRecommendViewHolder extends BaseChannelViewHolder {
        /**
         * Looks up the header and container views from the bound layout and keeps the listener
         * that drives rotation.
         */
        public EditRecommendViewHolder(View itemView, CarouselListener listener) {
            super(itemView);
            containerLayout = itemView.findViewById(R.id.fl_doc_detail_edit_recommend_container_layout);
            headerRoot = itemView.findViewById(R.id.doc_detail_edit_recommend_single_line_header_rootview);
            logoView = itemView.findViewById(R.id.doc_detail_edit_recommend_single_line_header_logo_img);
            avatarView = itemView.findViewById(R.id.doc_detail_edit_recommend_two_line_header_avatar);
            labelView = itemView.findViewById(R.id.doc_detail_edit_recommend_two_line_header_label);
            titleView = itemView.findViewById(R.id.doc_detail_edit_recommend_two_line_header_title);
            arrowView = itemView.findViewById(R.id.doc_detail_edit_recommend_two_line_header_arrow);
            this.listener = listener;
        }

        /**
         * The holder's exposure start and end drive the carousel through the listener.
         */
        @Override
        public void reportExposureStart() {
            super.reportExposureStart();
            listener.onShow();
        }


        @Override
        public void reportExposureEnd() {
            super.reportExposureEnd();
            listener.onHide();
        }

        CarouselListener listener;
        FrameLayout containerLayout;
        RelativeLayout headerRoot;
        UserHeadLayout logoView;
        UserHeadLayout avatarView;
        TextView labelView;
        TextView titleView;
        ImageView arrowView;
    }

    public interface CarouselListener {
        void onShow();

        void onHide();
    }


    /**
     * 统计标签
     */
    private String bindFooter() {
        // Returns tag t74 in single mode and t71 otherwise; it prefixes exposure positions and is
        // set as the click tag.
        return updateContentBackground() ? String.valueOf(StatisticUtil.TagId.t74) : String.valueOf(StatisticUtil.TagId.t71);
    }

    /**
     * 编辑推荐（头）曝光
     */
    private void sendHeaderExposure(DocBody.EditRecommend body) {
        // The flag is set before the link check, so a header without a link is never reported by
        // this instance, even if a later bind adds a link.
        if (headerExposed) {
            return;
        }
        headerExposed = true;
        Extension link = body.getLink();
        if (link == null || TextUtils.isEmpty(link.getUrl())) {
            return;
        }
        String pageType = (link != null ? link.getType() : null);
        ChannelItemBean tempItem = new ChannelItemBean();
        tempItem.setStyle(body.getStyle());
        String type = body.getPageType();
        String docID = body.getStaticId();
        String pos = bindFooter();
        // The header position is the tag with the suffix "_0".
        pos = pos + "_" + 0;
        NormalExposure.newNormalExposure().addDocID(docID)
                .addChannelStatistic(channel == null ? "" : channel.getId())
                .addPosition(pos)
                .addShowtype(InfoFlowManager.getPicShowType(tempItem))
                .addPagetype(InfoFlowManager.getPageType(pageType, type))
                .start();
    }

    @Override
    public int getLayoutRes() {
        // Root layout that holds the header views and the container the pages are added to.
        return R.layout.doc_detail_bottom_edit_recommend_layout;
    }
}
