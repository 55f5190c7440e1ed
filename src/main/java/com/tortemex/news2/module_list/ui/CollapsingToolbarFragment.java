/*
 * Shows a page whose top is a collapsible header above a child list fragment, and fills both from
 * a CustomListRootBean passed in the fragment arguments. onViewCreated binds views and registers
 * an AppBarLayout offset listener. onActivityCreated then reads the arguments, builds the header
 * from one of three banner styles plus the toolbar items, and adds a ModuleListFragment to
 * list_container with the same arguments. The listener stores the collapse state in a shared field
 * and swaps icons, title alpha and status bar type. onResume and the follow click also read that
 * field. Back, share and title taps go to the child list fragment, which is found by its stored
 * tag.
 */
package com.tortemex.news2.module_list.ui;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Priority;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.module_list.CustomListDataBean;
import com.tortemex.news2.bean.module_list.CustomListRootBean;
import com.tortemex.news2.bean.module_list.ListConfigBean;
import com.tortemex.news2.bean.module_list.ListPageInfoBean;
import com.tortemex.news2.bean.module_list.TopbarBean;
import com.tortemex.news2.util.AppBarStateChangeListener;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.jaltavia.app.BaseFragment;

import java.util.List;

import unnamed.ChannelItemRenderUtil;
import unnamed.DensityUtil;
import unnamed.DeviceInfoUtils;
import unnamed.GlideImageOptions;
import unnamed.ImageLoader;
import unnamed.ImageOptions;
import unnamed.ImageRequest;
import unnamed.ModuleListPageUtil;
import unnamed.StatusBarUtil;
import unnamed.SubscribeManager;
import unnamed.TextLayoutUtil;
import unnamed.ThemeUtil;
import unnamed.ToolbarCallback;
import unnamed.ViewUtils;

/**
 * 顶部使用AppBarLayout折叠效果的页面
 */
public class CollapsingToolbarFragment extends BaseFragment implements View.OnClickListener, ToolbarCallback {
    private View rootView;
    /**
     * Container of the header background image. applyHeaderImage sets its height in the threelines
     * style, and the logowithbgimg style hides it.
     */
    private View headerImgLayout;

    /**
     * Its offset drives the collapse state and the title alpha. setHeaderHeight gives it the same
     * height as collapsingLayout, and addOffsetListener and setExpanded act on it from outside
     * this class.
     */
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingLayout;

    /**
     * The toolbar logo, title and bottom line share one alpha from updateTitleAlpha.
     */
    private GalleryListRecyclingImageView logoImage;
    private TextView titleText;
    /**
     * The back and share/more icons switch between white drawables (expanded) and grey drawables
     * (collapsed) in applyState and updateShareIcon.
     */
    private ImageView backImage, moreImage;
    /**
     * Its drawable depends on two things: whether followId is followed and the current collapse
     * state.
     */
    private ImageView followImage;
    /**
     * Its right padding depends on whether the share/more icon is visible.
     */
    private LinearLayout toolbarRightTools;
    private ImageView bottomLine;

    // column默认样式
    private ImageView foldThumbnail, foldCenterSmallThumbnail;
    /**
     * Each banner style shows its own container: picwithbgimg shows centerContainer, logowithbgimg
     * shows headerColumnLayout, and threelines shows headerTopLayout. Each branch also hides some
     * of the others.
     */
    private RelativeLayout headerColumnLayout;
    private LinearLayout centerContainer;
    private RelativeLayout headerTopLayout;
    // 专栏样式
    private GalleryListRecyclingImageView columnLogoImage;
    /**
     * The column background and column logo images are loaded only by the logowithbgimg style.
     */
    private GalleryListRecyclingImageView columnBgImage;
    /**
     * topTitle is filled by both threelines and logowithbgimg. descFirst is used only by
     * threelines, and the column name and description only by logowithbgimg.
     */
    private TextView topTitle, descFirst, columnNameText, columnDescText;
    // 蒙层
    private View layerView;

    /**
     * Last state reported by the AppBar listener. It is EXPANDED until the first event, and
     * onResume and the follow click pass it on to SubscribeManager.
     */
    private AppBarStateChangeListener.State state = AppBarStateChangeListener.State.EXPANDED;

    /**
     * Tag the child list fragment was added under. It stays null until showModuleList runs, and
     * getCurrentListFragment returns null while it is empty.
     */
    private String fragmentTag = null;
    /**
     * Time in ms of the last title tap that did not count as a double tap. The -1 start makes the
     * first tap only record its time.
     */
    private long lastClickTime = -1;

    // 二级描述布局
    private LinearLayout secondDescContainer;
    /**
     * Second description line of the threelines style. It shows only when that text is non-empty,
     * and then the list background becomes a plain colour.
     */
    private TextView secondDescText;

    /**
     * Host of the child ModuleListFragment. Each applyPageInfo call resets its background to
     * hot_spot_desc_bg, and a shown second description replaces that with a colour.
     */
    private LinearLayout listContainer;

    // Toolbar右侧"share"或"more"按钮的类型
    private String pendingToolType = null;

    // "关注"按钮使用
    private String staticId;
    /**
     * Set by applyFollowButton from the topbar data. applyState, onResume and the follow click
     * read it to look up or toggle follow status, and staticId from the list config travels with
     * it on toggle.
     */
    private String followId;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_collapsing_toolbar, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Starts with the status bar type that the expanded header uses (third argument false),
        // which matches the initial EXPANDED state. applyState switches it later.
        StatusBarUtil.setStatusBarType(getActivity(), 1, false);

        bindViews(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Data is applied here, after onViewCreated has bound the views. The apply methods use
        // those fields without null checks.
        loadListData();
    }

    /**
     * 绑定控件并注册监听
     */
    private void bindViews(@NonNull View view) {
        // Every apply method depends on the fields looked up here, so this must run before any
        // data is applied.
        headerImgLayout = view.findViewById(R.id.header_img_layout);

        appBarLayout = view.findViewById(R.id.app_bar_layout);
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            // 监听折叠状态变化
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                applyState(state);
            }

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The super call passes each offset to the base listener, so its state reporting
                // keeps working alongside the fraction computed below.
                super.onOffsetChanged(appBarLayout, verticalOffset);

                int totalScrollRange = appBarLayout.getTotalScrollRange();
                // verticalOffset runs from 0 (expanded) to -totalScrollRange (collapsed), so scale
                // runs from 0 to 1. For example, offset -150 with a range of 300 gives 0.5.
                float scale = (float) Math.abs(verticalOffset) / totalScrollRange;
                updateTitleAlpha(scale);
            }
        });

        backImage = view.findViewById(com.calrebex.news.R.id.image_back);
        moreImage = view.findViewById(R.id.image_more);

        logoImage = view.findViewById(R.id.image_logo);
        titleText = view.findViewById(com.calrebex.news.R.id.txt_title);

        followImage = view.findViewById(R.id.toolbar_follow_iv);
        toolbarRightTools = view.findViewById(R.id.toolbar_right_tools);
        bottomLine = view.findViewById(R.id.bottom_line);

        topTitle = view.findViewById(R.id.top_title);
        descFirst = view.findViewById(R.id.desc_first);
        foldThumbnail = view.findViewById(R.id.image_fold_thumbnail);
        foldCenterSmallThumbnail = view.findViewById(R.id.image_fold_center_small_thumbnail);
        collapsingLayout = view.findViewById(R.id.toolbar_layout);
        headerTopLayout = view.findViewById(R.id.header_top_rlv);
        centerContainer = view.findViewById(R.id.ll_center_container);
        layerView = view.findViewById(R.id.view_layer);

        listContainer = view.findViewById(R.id.list_container);
        secondDescText = view.findViewById(R.id.second_desc_tv);
        secondDescContainer = view.findViewById(R.id.second_desc_container);

        headerColumnLayout = (RelativeLayout) ViewUtils.findOrInflateView(view, R.id.header_column_stub, R.id.header_column_layout);
        headerColumnLayout = view.findViewById(R.id.header_column_layout);
        columnBgImage = view.findViewById(R.id.column_bg_img);
        columnLogoImage = view.findViewById(R.id.column_logo);
        columnNameText = view.findViewById(R.id.column_name);
        columnDescText = view.findViewById(R.id.column_desc);

        // Hides the logo, title and bottom line at start, matching the expanded state.
        updateTitleAlpha(0);
        titleText.setOnClickListener(this);
        backImage.setOnClickListener(this);
        moreImage.setOnClickListener(this);

        // Enlarges the more icon's tap area by the dimen_5dp offset on each side.
        int padding = getResources().getDimensionPixelOffset(R.dimen.dimen_5dp);
        ChannelItemRenderUtil.expandTouchArea(moreImage, padding, padding, padding, padding);
    }

    /**
     * 改变标题的透明度
     *
     * @param scale AppBarLayout滑动偏移的比例,范围0f~1f
     */
    private void updateTitleAlpha(float scale) {
        // Skips calls that arrive before bindViews has set the views.
        if (titleText != null) {
            // Alpha is 1 only when scale is above 0.99999, that is fully collapsed, and 0
            // otherwise. At scale 0.5 the items stay hidden.
            final float alpha = scale <= 0.00001 ? 0 : scale > 0.99999 ? 1 : 0;

            logoImage.setAlpha(alpha);
            titleText.setAlpha(alpha);
            if (bottomLine != null) {
                bottomLine.setAlpha(alpha);
            }
        }
    }

    private void applyState(AppBarStateChangeListener.State state) {
        if (state == null) {
            return;
        }

        // Stored so that onResume and the follow click use the latest state.
        this.state = state;

        // Follow status is looked up once per state change so the follow drawable matches it.
        boolean followed = SubscribeManager.isFollowed(followId);
        switch (state) {
            // The collapsed look uses the grey back icon, the "top" follow drawables, a visible
            // bottom line and a status bar type that depends on night mode.
            case COLLAPSED: // 折叠状态使用灰色图标
                backImage.setImageResource(R.drawable.custom_page_back_grey);
                bottomLine.setVisibility(state == AppBarStateChangeListener.State.COLLAPSED ? View.VISIBLE : View.GONE);

                if (state == AppBarStateChangeListener.State.COLLAPSED) {
                    if (followed) {
                        followImage.setImageResource(R.drawable.iv_followed_top);
                    } else {
                        followImage.setImageResource(R.drawable.iv_follow_top);
                    }
                    bottomLine.setVisibility(View.VISIBLE);
                } else {
                    bottomLine.setVisibility(View.GONE);
                }

                // The third argument is !isNightMode(): true in day mode and false at night. The
                // expanded branch always passes false.
                StatusBarUtil.setStatusBarType(getActivity(), 1, !ThemeUtil.isNightMode());
                break;
            // Any state other than COLLAPSED, including intermediate ones, gets the expanded look.
            default: // 展开状态使用白色图标
                backImage.setImageResource(R.drawable.custom_page_back_white);
                bottomLine.setVisibility(View.GONE);

                if (followed) {
                    followImage.setImageResource(R.drawable.iv_followed_bottom);
                } else {
                    followImage.setImageResource(R.drawable.iv_follow_bottom);
                }

                StatusBarUtil.setStatusBarType(getActivity(), 1, false);
                break;
        }

        // The share/more icon follows the same colour switch, and it stays hidden if no share or
        // more tool was configured.
        updateShareIcon(state);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-applies the follow icon for the current state on every resume, using the same source
        // string as the follow click.
        String pageType = ModuleListPageUtil.getPageType(getRootBean());
        String from = getSubscribeSource(pageType);
        SubscribeManager.updateFollowIconForState(followId, from, followImage, state);
    }

    /**
     * 从Fragment参数获取数据然后加载展示
     */
    private void loadListData() {
        // If any step is missing (no arguments, no root under module_list_root_data, or no server
        // data), the method returns early. No list fragment is added and the header keeps its
        // layout size.
        Bundle args = getArguments();
        if (args == null) {
            return;
        }

        CustomListRootBean root = (CustomListRootBean) args.getSerializable("module_list_root_data");
        if (root == null) {
            return;
        }

        CustomListDataBean data = root.getServerData();
        if (data == null) {
            return;
        }

        applyListData(data);

        // The header and toolbar are filled before the child is created. The tag "one" is stored
        // in fragmentTag for later lookup.
        showModuleList(root, "one");

    }

    /**
     * 解析并展示本页面内容
     */
    public void applyListData(@NonNull CustomListDataBean data) {
        // Without a config nothing changes.
        ListConfigBean config = data.getConfig();
        if (config != null) {
            // Cleared first so that a share/more tool from earlier data does not persist unless
            // the new topbar lists it again.
            pendingToolType = null;

            staticId = config.getStaticId();

            ListPageInfoBean pageinfo = config.getPageinfo();
            if (pageinfo != null) {
                applyPageInfo(pageinfo);
                applyTopbar(pageinfo);
            }
        }
    }

    /**
     * 应用数据：Collapsing区域
     */
    private void applyPageInfo(@NonNull ListPageInfoBean pageInfo) {
        // Resets the second description and the list background before a style is chosen. Only
        // threelines with a second line turns them back on.
        secondDescContainer.setVisibility(View.GONE);
        listContainer.setBackground(listContainer.getContext().getResources().getDrawable(R.drawable.hot_spot_desc_bg));

        ListPageInfoBean.BannerBean bannerBean = pageInfo.getBanner();
        if (bannerBean == null) {
            return;
        }

        String type = bannerBean.getType();
        // An empty type leaves the header at its layout size. Any unknown non-empty type falls
        // through to threelines.
        if (TextUtils.isEmpty(type)) {
            return;
        }

        switch (type) {
            case "picwithbgimg":
                applyPicBanner(bannerBean);
                break;
            case "logowithbgimg":
                applyLogoBanner(bannerBean);
                break;
            case "threelines":
            default:
                applyThreeLinesBanner(bannerBean);
                break;
        }
    }

    /**
     * type: picwithbgimg
     */
    private void applyPicBanner(@NonNull ListPageInfoBean.BannerBean banner) {
        final Context context = getContext();

        // View.setForeground exists only from API 23 (M), hence the version check. The call clears
        // any foreground on the background image.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            foldThumbnail.setForeground(null);
        }

        centerContainer.setVisibility(View.VISIBLE);
        headerTopLayout.setVisibility(View.GONE);
        headerColumnLayout.setVisibility(View.GONE);
        layerView.setVisibility(View.GONE);

        int statusBarHeight = getStatusBarHeight();

        // Height is the notch status bar height plus 158dp. For example, with a 72px bar at
        // density 3: 72 + 474 = 546px. Without a notch it is just 474px.
        int height = statusBarHeight + DensityUtil.dip2px(158);

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) foldCenterSmallThumbnail.getLayoutParams();
        layoutParams.bottomMargin = DensityUtil.dip2px(30);
        foldCenterSmallThumbnail.setLayoutParams(layoutParams);

        // The height is applied before the data null check, so the header is resized even when
        // picwithbgimg data is absent.
        setHeaderHeight(height);

        ListPageInfoBean.BannerBean.PicWithBgImg data = banner.getPicwithbgimg();
        if (data == null) {
            return;
        }

        // The background is requested at screen width by header height, so it is sized to the
        // header.
        GlideImageOptions.Builder picOptionBuilder = new GlideImageOptions.Builder(context, data.getBackgroundImg())
                .setFragment(this)
                .setDiskCacheStrategy(ImageOptions.DEFAULT_STRATEGY)
                .setTargetView(foldThumbnail)
                .setPriority(Priority.IMMEDIATE)
                .setOverrideSize(DensityUtil.getScreenWidth(context), height);
        ImageLoader.load((ImageRequest) picOptionBuilder.build());

        String frontgroundUrl = data.getFrontgroundImg();
        // The small front image is made visible only when a URL is present. Otherwise its
        // visibility is left unchanged.
        if (!TextUtils.isEmpty(frontgroundUrl)) {
            foldCenterSmallThumbnail.setVisibility(View.VISIBLE);

            GlideImageOptions.Builder builder2 = new GlideImageOptions.Builder(context, frontgroundUrl)
                    .setFragment(this)
                    .setPriority(Priority.IMMEDIATE)
                    .setDiskCacheStrategy(ImageOptions.DEFAULT_STRATEGY)
                    .setTargetView(foldCenterSmallThumbnail);
            ImageLoader.load((ImageRequest) builder2.build());
        }
    }

    /**
     * type: logowithbgimg
     */
    private void applyLogoBanner(@NonNull ListPageInfoBean.BannerBean banner) {
        final Context context = getContext();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            columnBgImage.setForeground(null);
        }

        // centerContainer is not touched here, so it keeps whatever visibility it already had.
        headerColumnLayout.setVisibility(View.VISIBLE);
        headerImgLayout.setVisibility(View.GONE);
        headerTopLayout.setVisibility(View.GONE);

        // 黄色栏总高度
        int statusBarHeight = getStatusBarHeight();

        // Height is the notch status bar height plus 173dp, for example 0 + 519 = 519px at density
        // 3 on a device without a notch.
        int height = statusBarHeight + DensityUtil.dip2px(173);

        setHeaderHeight(height);

        ListPageInfoBean.BannerBean.LogoWithBgImg data = banner.getLogowithbgimg();
        if (data == null) {
            return;
        }

        // The same title fills both the top title and the column name.
        topTitle.setText(data.getTitle());
        columnNameText.setText(data.getTitle());
        columnDescText.setText(data.getDesc());

        GlideImageOptions.Builder bgOptionBuilder = new GlideImageOptions.Builder(context, data.getBackgroundImg())
                .setFragment(this)
                .setPriority(Priority.IMMEDIATE)
                .setDiskCacheStrategy(ImageOptions.DEFAULT_STRATEGY)
                .setTargetView(columnBgImage);
        ImageLoader.load((ImageRequest) bgOptionBuilder.build());

        // The tint is applied before the logo load. The placeholder and the error image are both
        // column_default_logo, so a default logo shows while loading and on failure.
        ChannelItemRenderUtil.applyNightTint(columnLogoImage);

        GlideImageOptions.Builder logoOptionBuilder = new GlideImageOptions.Builder(context, data.getLogo())
                .setFragment(this)
                .setErrorResId(R.drawable.column_default_logo)
                .setPlaceholderResId(R.drawable.column_default_logo)
                .setPriority(Priority.IMMEDIATE)
                .setDiskCacheStrategy(ImageOptions.DEFAULT_STRATEGY)
                .setTargetView(columnLogoImage);
        ImageLoader.load((ImageRequest) logoOptionBuilder.build());
    }

    /**
     * 获取当前设备状态栏隐藏区域高度
     */
    private int getStatusBarHeight() {
        // Returns 0 when detached or when DeviceInfoUtils reports no notch, so those devices add
        // no extra header height. A notch device whose reported height is not positive falls back
        // to 24dp.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return 0;
        }

        // 黄色栏总高度
        boolean hasNotchScreen = DeviceInfoUtils.hasNotch(activity);
        int statusBarHeight = 0;
        if (hasNotchScreen) {
            statusBarHeight = DeviceInfoUtils.getStatusBarHeight(activity);
            if (statusBarHeight <= 0) {
                statusBarHeight = DensityUtil.dip2px(24);
            }
        }

        return statusBarHeight;
    }

    /**
     * type: threelines
     */
    private void applyThreeLinesBanner(ListPageInfoBean.BannerBean banner) {
        // Unlike the other two styles, this one later adds the status bar height from
        // DeviceInfoUtils whether or not there is a notch.
        headerColumnLayout.setVisibility(View.GONE);
        centerContainer.setVisibility(View.GONE);
        secondDescContainer.setVisibility(View.GONE);
        headerTopLayout.setVisibility(View.VISIBLE);
        layerView.setVisibility(View.GONE);

        int titleHeight = 0;
        int descFirstHeight = 0;
        int descSecondHeight = 0;

        // Missing threelines data returns after the containers are switched but before any sizing,
        // so the header keeps its previous height.
        ListPageInfoBean.BannerBean.ThreeLines data = banner.getThreelines();
        if (data == null) {
            return;
        }

        // "黄色栏"不区分Android系统版本都应使用此高
        int statusBarHeight = DeviceInfoUtils.getStatusBarHeight(getActivity());

        // Each measure call sets its text first and then measures it, as measureTextHeight
        // requires.
        titleHeight = measureTitleHeight(data.getTitle());


        ListPageInfoBean.BannerBean.ThreeLines.DescBean desc = data.getDesc();
        descFirstHeight = measureFirstDescHeight(desc);
        descSecondHeight = measureSecondDescHeight(desc);


        int margin = getResources().getDimensionPixelOffset(R.dimen.collapsing_toolbar_margin_bottom);
        // The background image covers status bar, title, first description, 16dp and the bottom
        // margin. For example, 72 + 60 + 45 + 48 + 30 = 255px.
        int height = statusBarHeight + titleHeight + descFirstHeight + DensityUtil.dip2px(16) + margin;

        applyHeaderImage(data.getBackgroundImg(), height, data.getImageEffect());
        // The header adds the second-description height on top of the image height, so that line
        // sits below the image. For example, 255 + 90 = 345px.
        setHeaderHeight(height + descSecondHeight);
    }

    /**
     * 展示标题并测量标题高度
     */
    private int measureTitleHeight(String title) {
        int titleHeight;// 标题

        // An empty title keeps whatever text the view already has, and that text is still
        // measured.
        if (!TextUtils.isEmpty(title)) {
            topTitle.setText(title);
        }
        titleHeight = measureTextHeight(topTitle);

        return titleHeight;
    }

    /**
     * 展示第一行描述并测量高度
     */
    private int measureFirstDescHeight(ListPageInfoBean.BannerBean.ThreeLines.DescBean desc) {
        // desc
        int descFirstHeight = 0;
        // Hidden first so that an absent or empty first line adds 0, because measureTextHeight
        // returns 0 for GONE views.
        descFirst.setVisibility(View.GONE);
        if (desc != null) {
            String firstText = desc.getFirst();
            if (!TextUtils.isEmpty(firstText)) {
                descFirst.setText(firstText);
                descFirst.setVisibility(View.VISIBLE);

                descFirstHeight = measureTextHeight(descFirst);
            }
        }
        return descFirstHeight;
    }

    /**
     * 展示第二行描述并测量高度
     */
    private int measureSecondDescHeight(ListPageInfoBean.BannerBean.ThreeLines.DescBean desc) {
        // secondDesc
        int descSecondHeight = 0;
        // The container is not hidden here; applyThreeLinesBanner has already hidden it. It only
        // becomes visible when the second text is non-empty.
        if (desc != null) {
            String secondTxt = desc.getSecond();
            if (!TextUtils.isEmpty(secondTxt)) {
                secondDescText.setText(secondTxt);
                secondDescContainer.setVisibility(View.VISIBLE);//二级描述高度根据内容高度适配
                listContainer.setBackgroundColor(listContainer.getContext().getResources().getColor(R.color.day_FFFFFF_night_222226));

                // 计算二级描述区域
                float lineSpacingExtra = secondDescText.getLineSpacingExtra();
                int descHeight = measureTextHeight(secondDescText);
                float portraitHeight = secondDescText.getContext().getResources().getDimension(R.dimen.divider_line_height);
                // The sum of text height, extra line spacing and divider_line_height is truncated
                // to int. For example, 80 + 6 + 1.5 = 87.5 becomes 87.
                descSecondHeight = (int) (descHeight + lineSpacingExtra + portraitHeight);
            }
        }

        return descSecondHeight;
    }

    /**
     * 计算TextView控件文本显示完整所需高度
     *
     * <p>注意：此方法使用前，TextView显示的文本应已经设置完成</p>
     */
    private int measureTextHeight(@NonNull TextView tv) {
        // GONE views take no space, so they count as 0.
        if (tv.getVisibility() == View.GONE) {
            return 0;
        }

        final Context context = getContext();

        // 计算宽度时应该使用view可能显示的最大宽度值进行计算
        int measureWidth = DensityUtil.getScreenWidth(context) - DensityUtil.dip2px(30);
        // Width is screen width minus 30dp, for example 1080 - 90 = 990px at density 3. The result
        // sums vertical margins, vertical padding and the StaticLayout height at that width.
        int height = 0;
        ViewGroup.LayoutParams lp = tv.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            height += ((ViewGroup.MarginLayoutParams) lp).topMargin;
            height += ((ViewGroup.MarginLayoutParams) lp).bottomMargin;
        }
        height += tv.getPaddingBottom();
        height += tv.getPaddingTop();


        StaticLayout staticLayout = TextLayoutUtil.createStaticLayout(tv, measureWidth);

        // A null layout leaves only the margins and padding in the height.
        if (staticLayout != null) {
            height += staticLayout.getHeight();
        }

        return height;
    }

    private void applyHeaderImage(String url, int height, String imageEffect) {
        final Context context = getContext();
        // Sizes the image container to the given height before loading, so the image and the load
        // size match.
        ViewGroup.LayoutParams lp = headerImgLayout.getLayoutParams();
        lp.height = height;
        headerImgLayout.setLayoutParams(lp);

        // With gaussianBlur, the overlay layer is shown and loadWithSize is called with radius 25
        // and sampling 4. Any other effect hides the overlay and uses a plain load with the
        // default disk cache and IMMEDIATE priority.
        if (isGaussianBlur(imageEffect)) {
            layerView.setVisibility(View.VISIBLE);

            final int radius = 25;
            final int sampling = 4;

            GlideImageOptions.Builder bigThumbOptionsBuilder = new GlideImageOptions.Builder(this, url)
                    .setOverrideSize(DensityUtil.getScreenWidth(context), height)
                    .setTargetView(foldThumbnail);
            ImageLoader.loadWithSize(bigThumbOptionsBuilder.build(), radius, sampling);
        } else {
            layerView.setVisibility(View.GONE);

            GlideImageOptions.Builder bigThumbOptionsBuilder = new GlideImageOptions.Builder(context, url)
                    .setFragment(this)
                    .setPriority(Priority.IMMEDIATE)
                    .setDiskCacheStrategy(ImageOptions.DEFAULT_STRATEGY)
                    .setOverrideSize(DensityUtil.getScreenWidth(context), height)
                    .setTargetView(foldThumbnail);
            ImageLoader.load((ImageRequest) bigThumbOptionsBuilder.build());
        }
    }

    /**
     * 修改header的高度
     *
     * @todo CollapsingToolbarLayout与AppBarLayout的高度应保持一直
     */
    private void setHeaderHeight(int height) {
        // The height is in pixels; each banner style computes it from the status bar height, dp
        // constants and measured text.
        ViewGroup.LayoutParams collapsingParam = collapsingLayout.getLayoutParams();
        collapsingParam.height = height;
        collapsingLayout.setLayoutParams(collapsingParam);

        ViewGroup.LayoutParams appBarLayoutParams = appBarLayout.getLayoutParams();
        appBarLayoutParams.height = height;
        appBarLayout.setLayoutParams(appBarLayoutParams);
    }

    private boolean isGaussianBlur(String imageEffect) {
        // The match is case-sensitive, and null or empty means no blur.
        return !TextUtils.isEmpty(imageEffect) && TextUtils.equals("gaussianBlur", imageEffect);
    }

    /**
     * 应用数据：Toolbar区域
     */
    private void applyTopbar(@NonNull ListPageInfoBean pageInfo) {
        // 默认先全部隐藏，根据解析情况决定是否展示
        logoImage.setVisibility(View.GONE);
        titleText.setVisibility(View.GONE);
        followImage.setVisibility(View.GONE);
        backImage.setVisibility(View.GONE);
        moreImage.setVisibility(View.GONE);

        // Without topbar data, every toolbar item stays hidden.
        TopbarBean topbar = pageInfo.getTopbar();
        if (topbar == null) {
            return;
        }

        String logoUrl = topbar.getLogo();
        if (!TextUtils.isEmpty(logoUrl)) {
            logoImage.setVisibility(View.VISIBLE);

            GlideImageOptions.Builder logoOptionBuilder = new GlideImageOptions.Builder(getContext(), logoUrl)
                    .setFragment(this)
                    .setErrorResId(R.drawable.column_toolbar_default_logo)
                    .setPlaceholderResId(R.drawable.column_toolbar_default_logo)
                    .setPriority(Priority.IMMEDIATE)
                    .setDiskCacheStrategy(ImageOptions.DEFAULT_STRATEGY)
                    .setTargetView(logoImage);
            ImageLoader.load((ImageRequest) logoOptionBuilder.build());
        }

        String mountingTitle = topbar.getMounting();
        if (!TextUtils.isEmpty(mountingTitle)) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(mountingTitle);

            // "center" or "right" selects that gravity. Anything else, including null, is
            // left-aligned.
            String align = topbar.getAlign();
            if ("center".equals(align)) {
                titleText.setGravity(Gravity.CENTER);
            } else if ("right".equals(align)) {
                titleText.setGravity(Gravity.RIGHT);
            } else {
                titleText.setGravity(Gravity.LEFT);
            }
        }

        List<String> tools = topbar.getTools();
        if (tools == null) {
            return;
        }

        // Tools are applied in list order. Empty entries are skipped and unknown names ignored. If
        // both share and more appear, the later one wins because each overwrites pendingToolType.
        for (String type : tools) {
            if (TextUtils.isEmpty(type)) {
                continue;
            }

            switch (type) {
                case "back":
                    showBackButton();
                    break;
                case "follow":
                    applyFollowButton(topbar.getFollow());
                    break;
                case "share":
                case "more":
                    pendingToolType = type;
                    // The icon is drawn in the expanded style whatever the current state is.
                    // applyState repaints it on the next state change.
                    updateShareIcon(AppBarStateChangeListener.State.EXPANDED);
                    break;
            }
        }
    }

    /**
     * 更新"分享"按钮图标
     */
    private void updateShareIcon(AppBarStateChangeListener.State state) {
        // With no tool type, the icon is hidden and the non-share padding is used. Otherwise
        // COLLAPSED picks grey drawables and any other state white ones, with separate drawables
        // for share and more.
        if (TextUtils.isEmpty(pendingToolType)) {
            moreImage.setVisibility(View.GONE);
            updateRightToolsPadding(false);

            return;
        }

        switch (state) {
            case COLLAPSED:
                if (TextUtils.equals("share", pendingToolType)) {
                    moreImage.setImageResource(R.drawable.top_bar_share_icon_grey);
                } else {
                    moreImage.setImageResource(R.drawable.doc_share_point);
                }
                break;
            default:
                if (TextUtils.equals("share", pendingToolType)) {
                    moreImage.setImageResource(R.drawable.top_bar_share_icon_white);
                } else {
                    moreImage.setImageResource(R.drawable.white_share);
                }
                break;
        }

        moreImage.setVisibility(View.VISIBLE);
        updateRightToolsPadding(true);
    }

    /**
     * 更新Toolbar右侧按钮排版留白
     *
     * @param hasShareIcon 右侧是否有"分享"图标，有需要画布靠右留白
     */
    private void updateRightToolsPadding(boolean hasShareIcon) {
        // Returns when the fragment is not added, because getContext() is then not guaranteed to
        // be non-null.
        if (!isAdded()) {
            return;
        }

        final Context context = getContext();
        final Resources res = context.getResources();

        int padding = res.getDimensionPixelOffset(hasShareIcon ?
                R.dimen.column_toolbar_right_tools_more_padding_right :
                R.dimen.column_toolbar_right_tools_padding_right);
        toolbarRightTools.setPadding(0, 0, padding, 0);
    }

    /**
     * 展示"返回"按钮
     */
    private void showBackButton() {
        // The back icon stays hidden unless the topbar tools list includes back.
        backImage.setVisibility(View.VISIBLE);
        backImage.setOnClickListener(this);
    }

    /**
     * 应用数据：订阅按钮
     */
    private void applyFollowButton(TopbarBean.FollowBean data) {
        if (data == null) {
            return;
        }

        // followId is assigned before the empty check, so an empty id still replaces an earlier
        // one while the button stays hidden.
        followId = data.getFollowid();
        if (TextUtils.isEmpty(followId)) {
            return;
        }

        followImage.setVisibility(View.VISIBLE);
        followImage.setOnClickListener(this);

        int padding = getResources().getDimensionPixelOffset(R.dimen.dimen_5dp);
        ChannelItemRenderUtil.expandTouchArea(followImage, padding, padding, padding, padding);
    }

    /**
     * 展示列表内容区域
     */
    private void showModuleList(@NonNull CustomListRootBean data, String tag) {
        // When ViewUtils reports the fragment gone, no child is added and fragmentTag keeps its
        // prior value.
        if (ViewUtils.isFragmentGone(this)) {
            return;
        }

        fragmentTag = tag;

        Fragment fragment = new ModuleListFragment();
        fragment.setArguments(getArguments());

        // replace swaps out any earlier child in list_container. commitAllowingStateLoss lets the
        // commit run even after state has been saved.
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.list_container, fragment, tag)
                .commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        // The back and title ids come from com.calrebex.news.R, while the more and follow ids come
        // from this module's R.
        switch (v.getId()) {
            case com.calrebex.news.R.id.image_back:
                onBackClicked();
                break;
            case R.id.image_more:
                // Sharing is delegated to the child list fragment. Nothing happens if that
                // fragment is not yet present.
                Fragment listFragment = getCurrentListFragment();
                if (listFragment instanceof ModuleListFragment) {
                    ((ModuleListFragment) listFragment).share();
                }
                break;
            case R.id.toolbar_follow_iv:
                String type = ModuleListPageUtil.getPageType(getRootBean());
                String from = getSubscribeSource(type);
                // The current collapse state, both ids, the source string and the icon view are
                // passed to SubscribeManager for the toggle.
                SubscribeManager.toggleFollowFromAppBar(getContext(), state, staticId, followId, from, type, followImage);
                break;
            case com.calrebex.news.R.id.txt_title:
                onTitleClicked();
                break;
            default:
                break;
        }
    }

    private CustomListRootBean getRootBean() {
        Bundle args = getArguments();
        if (args == null) {
            return null;
        }

        // Reads the same serialized argument as loadListData, and returns null when there are no
        // arguments.
        return (CustomListRootBean) args.getSerializable("module_list_root_data");
    }

    /**
     * 根据页面类型确定订阅来源
     */
    private String getSubscribeSource(String type) {
        // The contents page type maps to subscribe_solo_column. An empty type or any other type
        // maps to subscribe_hotspot.
        String from = TextUtils.isEmpty(type) ? "subscribe_hotspot" :
                TextUtils.equals(StatisticUtil.StatisticPageType.contents.toString(), type) ?
                        "subscribe_solo_column" :
                        "subscribe_hotspot";
        return from;
    }

    /**
     * 返回按钮点击时处理
     */
    private void onBackClicked() {
        Fragment fragment = getCurrentListFragment();
        if (fragment instanceof ModuleListFragment) {// 如果列表内容区域已经展示，则交给列表进行处理
            ((ModuleListFragment) fragment).onBackClick();
        } else {
            // Used only when no list fragment is found under fragmentTag.
            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.onBackPressed();
            }
        }
    }

    /**
     * 获取当前列表Fragment
     */
    public Fragment getCurrentListFragment() {
        // Returns null when detached, or before showModuleList has set a tag.
        if (!isAdded()) {
            return null;
        }

        if (TextUtils.isEmpty(fragmentTag)) {
            return null;
        }

        return getChildFragmentManager().findFragmentByTag(fragmentTag);
    }

    /**
     * 对外提供AppBarLayout事件状态监听绑定
     */
    void addOffsetListener(AppBarStateChangeListener listener) {
        // Ignored before bindViews has set appBarLayout, so callers must wait until the view has
        // been created.
        if (appBarLayout == null || listener == null) {
            return;
        }

        appBarLayout.addOnOffsetChangedListener(listener);
    }

    /**
     * 点击"标题"
     */
    private void onTitleClicked() {
        // Two taps less than 1000ms apart scroll the list to the top. The second tap does not
        // update lastClickTime, so with taps at 0, 600 and 900ms both later taps scroll; a tap at
        // 1200ms would then start a new pair.
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 1000) {// 快速双击
            Fragment fragment = getCurrentListFragment();
            if (fragment instanceof ModuleListFragment) {
                ((ModuleListFragment) fragment).scrollToTop();
            }
        } else {
            lastClickTime = now;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // 清除图片加载
        ImageLoader.clearFragmentView(this, foldThumbnail);
        // clearFragmentView is called for each of the five views that receive image loads, and
        // then the two header thumbnails drop their drawables.
        ImageLoader.clearFragmentView(this, foldCenterSmallThumbnail);

        ImageLoader.clearFragmentView(this, logoImage);
        ImageLoader.clearFragmentView(this, columnBgImage);
        ImageLoader.clearFragmentView(this, columnLogoImage);

        if (foldThumbnail != null) {
            foldThumbnail.setImageDrawable(null);
        }

        if (foldCenterSmallThumbnail != null) {
            foldCenterSmallThumbnail.setImageDrawable(null);
        }
    }

    public void setExpanded(boolean expanded) {
        // Expands or collapses without animation. Nothing happens before the views are bound.
        if (appBarLayout != null) {
            appBarLayout.setExpanded(expanded, false);
        }
    }
}
