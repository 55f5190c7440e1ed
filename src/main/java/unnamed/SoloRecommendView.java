/*
 * Builds a titled two-column grid of recommendation cards. bind() sets the title, rebuilds every
 * cell and hides the panel when the list is empty. Each cell gets a cover sized from the screen
 * width, a style tag, a title, a click that opens its link, and statistic fields written onto that
 * link. An exposure is reported once per cell, from a scroll callback in which the cell's window
 * position falls within the screen height. A null context skips inflation, so getView3 returns
 * null.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortemex.news2.bean.statistics.NormalExposure;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.search.bean.SearchHotListUnit;
import com.tortemex.news2.search.bean.SearchSoloRecommendBean;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.calrebex.news.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;

public class SoloRecommendView {
    private TextView titleView;
    private GridLayout gridLayout;
    private View view;
    private Context context;
    /**
     * Stored only when it has a title, so a config without one keeps the earlier value here.
     */
    private SearchHotListUnit.ExclusiveConfig config;
    private ArrayList<SearchSoloRecommendBean> recommends;

    /**
     * Scratch values set for each cell in addItems. They are passed by value to trackExposure, so
     * each cell's listener keeps its own position.
     */
    private int row = 0;
    private int column = 0;

    public SoloRecommendView(Context cxt) {
        if (cxt == null) return;
        this.context = cxt;
        initViews();
    }

    public View getView3() {
        return view;
    }

    private void initViews() {
        view = LayoutInflater.from(context).inflate(R.layout.item_search_page_hot_word_solo_recommend, null);
        titleView = view.findViewById(R.id.tv_search_page_hot_word_solo_recommend_title);
        gridLayout = view.findViewById(R.id.gl_search_page_hot_word_solo_recommend);
    }

    public void bind(SearchHotListUnit.ExclusiveConfig config, ArrayList<SearchSoloRecommendBean> soloRecommendList) {
        if (config == null || TextUtils.isEmpty(config.getTitle())) {
            titleView.setVisibility(View.GONE);
        } else {
            this.config = config;
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(this.config.getTitle());
        }

        // An empty list hides the whole panel, title included, and returns before the grid is
        // cleared, so old cells stay in the hidden view.
        if (soloRecommendList == null || soloRecommendList.size() <= 0) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        this.recommends = soloRecommendList;
        view.setVisibility(View.VISIBLE);
        // Clearing first keeps a rebind from adding cells after the earlier ones.
        gridLayout.removeAllViews();
        gridLayout.setColumnCount(2);//设置列数，但是因为这里属于动态添加因此columnSpec中不需要添加列号
        gridLayout.setRowCount(10);
        addItems();
    }

    private void addItems() {
        for (int i = 0; i < recommends.size(); i++) {

            //使用布局的加载器初始化布局
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_gridlayout_search_solo_recommend, null);
            //初始化控件并赋值
            GalleryListRecyclingImageView searchSoloRecommendCoverImg = itemView.findViewById(R.id.img_item_gridlayout_search_solo_recommend);

            LinearLayout searchSoloRecommendTagLayout = itemView.findViewById(R.id.ll_item_gridlayout_search_solo_recommend_tag);
            TextView searchSoloRecommendTagText = itemView.findViewById(R.id.tv_item_gridlayout_search_solo_recommend_tag);
            GalleryListRecyclingImageView searchSoloRecommendTagIcon = itemView.findViewById(R.id.iv_item_gridlayout_search_solo_recommend_pic);

            TextView searchSoloRecommendTitle = itemView.findViewById(R.id.tv_item_gridlayout_search_solo_recommend);

            ChannelItemRenderUtil.applyNightTint(context, searchSoloRecommendCoverImg);

            // Example: on a 1080px screen at density 3.0, 35dp is 105px, so w = 975 / 2 = 487 and
            // h = (int)(487 × 0.565) = 275.
            int boarder = DensityUtil.getScreenWidth(context) - DensityUtil.dip2px(35);
            int w = boarder / 2;
            int h = (int) (w * 0.565);

            // This cast requires the cover image's parent in the item layout to be a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) searchSoloRecommendCoverImg.getLayoutParams();


            layoutParams.width = w;
            layoutParams.height = h;
            searchSoloRecommendCoverImg.setLayoutParams(layoutParams);

            int topSpace = DeviceInfoUtils.dpToPx(context, 10);
            int leftSpace = DeviceInfoUtils.dpToPx(context, 5);
            GridLayout.LayoutParams rowSpecGroup = new GridLayout.LayoutParams();
            //设置itemview在布局中的位置
            rowSpecGroup.topMargin = topSpace;
            // Odd indexes sit in the right column and get a 5dp left margin as the gap; every cell
            // gets a 10dp top margin.
            if (i % 2 == 1) {
                rowSpecGroup.leftMargin = leftSpace;
            }
            itemView.setLayoutParams(rowSpecGroup);
            SearchSoloRecommendBean searchSoloRecommendBean = recommends.get(i);
            // A null bean adds no cell, but i still advances, so row, column and margin follow the
            // list index.
            if (searchSoloRecommendBean != null) {
                // Example: i = 3 gives row 1, column 1 and rnum "1_1".
                row = i / 2;
                if (i % 2 == 1) {
                    column = 1;
                } else {
                    column = 0;
                }
                Extension link = searchSoloRecommendBean.getLink();
                if (link != null) {
                    // ref and rnum are written onto the same link object the click later opens, so
                    // they go with the routed page.
                    PageStatisticBean pageStatisticBean = link.getPageStatisticBean();
                    pageStatisticBean.setRef(StatisticUtil.SpecialPageId.srh.toString());
                    pageStatisticBean.setRnum(row + "_" + column);
                    //样式
                    if (searchSoloRecommendBean.getStyle() != null && !TextUtils.isEmpty(searchSoloRecommendBean.getStyle().getView())) {
                        ChannelItemBean channelItemBean = new ChannelItemBean();
                        channelItemBean.setStyle(searchSoloRecommendBean.getStyle());
                        pageStatisticBean.setShowtype(InfoFlowManager.getPicShowType(channelItemBean));
                    }
                }
                String thumbnail = searchSoloRecommendBean.getThumbnail();
                String title = searchSoloRecommendBean.getTitle();

                searchSoloRecommendCoverImg.setImageUrl(thumbnail);

                ChannelItemRenderUtil.bindStyleTag(context, searchSoloRecommendBean.getStyle(), searchSoloRecommendTagLayout, searchSoloRecommendTagIcon, searchSoloRecommendTagText);

                searchSoloRecommendTitle.setText(title);


                // The cell is the view being watched, the panel root's tree observer supplies
                // scroll callbacks, and the screen height is the lowest position that still
                // counts.
                trackExposure(itemView, DensityUtil.getScreenHeight(context), searchSoloRecommendBean, row, column, view);

                //设置点击跳转
                if (link != null && !TextUtils.isEmpty(link.getUrl())) {
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The enter and exit calls wrap the routing call for click
                            // instrumentation.
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            LinkRouter.openExtensionInChannel(context, link, 1, null);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                }

                gridLayout.addView(itemView);
            }

        }
    }

    private void trackExposure(View appShowView, int maxHeight, final SearchSoloRecommendBean item, int row, int column, View itemView) {
        // post defers the setup to a later turn of the UI thread, after addItems has returned.
        appShowView.post(new Runnable() {
            @Override
            public void run() {
                if (itemView == null || item == null) {
                    return;
                }

                // The one-element array lets the scroll listener remove the attach listener, which
                // is created after it.
                final View.OnAttachStateChangeListener[] attachHolder = new View.OnAttachStateChangeListener[1];
                final ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        int[] location = new int[2];
                        appShowView.getLocationInWindow(location);
                        // A cell counts as seen when its window y is nonzero and, if maxHeight is
                        // positive, no greater than maxHeight. Example: with maxHeight 2340, y
                        // 2500 keeps waiting. A y of 0 is taken as not placed yet.
                        if (location[1] != 0 && (maxHeight <= 0 || location[1] <= maxHeight)) {
                            ChannelItemBean channelItemBean = new ChannelItemBean();
                            channelItemBean.setStyle(item.getStyle());
                            NormalExposure.newNormalExposure()
                                    .addDocID(item.getStaticId())
                                    .addChannelStatistic(StatisticUtil.SpecialPageId.srh.toString())
                                    .addPosition(row + "_" + column)
                                    .needPosition(true)
                                    .addShowtype(InfoFlowManager.getPicShowType(channelItemBean))
                                    .addPagetype(item.getLink() != null ? InfoFlowManager.getPageType(item.getLink().getType(), item.getPagetype()) : item.getPagetype())
                                    .start();
                            // Removing both listeners makes the exposure fire only once per cell.
                            itemView.getViewTreeObserver().removeOnScrollChangedListener(this);
                            appShowView.removeOnAttachStateChangeListener(attachHolder[0]);
                        }
                    }
                };
                // The scroll listener is held only while the cell is attached, so removed cells
                // do not keep it.
                attachHolder[0] = new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        itemView.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        itemView.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
                    }
                };
                appShowView.addOnAttachStateChangeListener(attachHolder[0]);
                // If the cell is already attached when this runs, no attach callback will come for
                // it, so the scroll listener is added here directly.
                if (appShowView.getWindowToken() != null) {
                    itemView.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
                }
            }
        });
    }

}
