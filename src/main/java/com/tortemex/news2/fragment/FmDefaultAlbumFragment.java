/*
 * Shows an album detail page for an audio program and routes its buttons to subscribe, buy,
 * download, collect and share actions. The detail comes from the fragment arguments in onCreate or
 * later from setAudioDetail. initViews finds the views, wires the top bar and a two-page pager
 * (description and program list), then calls bindData, which fills the header and the purchase
 * area from the detail. The fields audioDetail and pageId are shared by every handler: the program
 * id keys subscription, collection, purchase and download, and pageId is passed along to the
 * collection, subscription and download calls. The outcome of subscribe and collect requests
 * arrives in callbacks, which update the views and send statistics.
 */
package com.tortemex.news2.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.tablayout.SlidingTabLayout;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.activity.FMDownLoadActivity;
import com.tortemex.news2.activity.FMPurchaseActivity;
import com.tortemex.news2.activity.FmAlbumActivity;
import com.tortemex.news2.bean.AudioDetailItem;
import com.tortemex.news2.bean.AudioProgramInfo;
import com.tortemex.news2.bean.CollectionSyncBean;
import com.tortemex.news2.bean.StringUtil;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.IfengTop;
import com.tortemex.news2.widget.UniversalViewPager;
import com.jaltavia.app.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.ShareDialog2;
import unnamed.CollectionManager;
import unnamed.ViewUtils;
import unnamed.SubscribeManager;
import unnamed.ToastUtil;
import unnamed.NetworkState;
import unnamed.ImageRequest;
import unnamed.ImageUrlUtil;

/**
 * 默认的专辑详情页
 */
public class FmDefaultAlbumFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Share button target and back button; its left icon comes from a theme attribute so it
     * follows the current theme.
     */
    private IfengTop topBar;
    private ImageView coverImage;
    private TextView titleView;
    private TextView authorView;
    private TextView playNumView;
    private TextView priceView;
    private TextView subText;
    private TextView unsubText;
    private TextView buyText;
    private View subWrapper;
    private View buyWrapper;
    private View downloadWrapper;
    /**
     * updateView and endView are shown one at a time by bindData, depending on whether the program
     * has ended.
     */
    private View updateView;//连载中
    private View endView;//完结
    private UniversalViewPager viewPager;
    private SlidingTabLayout tabLayout = null;
    /**
     * Stays null when the arguments carry no detail, and then bindData leaves the views unfilled
     * until setAudioDetail supplies one.
     */
    private AudioDetailItem audioDetail;
    private AlbumPagerAdapter pagerAdapter;
    /**
     * Read from the arguments and passed to CollectionManager.add, the subscribe call and the
     * download screen; it may be null.
     */
    private String pageId;

    /**
     * The array length fixes the pager at two pages: index 0 builds the description page and index
     * 1 builds the program list page, which also gets the count badge.
     */
    private String[] tabTitles = {"简介", "节目"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, both audioDetail and pageId remain null.
        Bundle args = getArguments();
        if (args != null) {
            audioDetail = (AudioDetailItem) args.getSerializable("fm.program.content");
            pageId = args.getString("ifeng.page.attribute.id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.item_default_fm_program_detail, container, false);
        initViews(contentView);
        return contentView;
    }

    /**
     * Call this only after onCreateView, because bindData writes into the views that initViews
     * looks up and would otherwise dereference null fields when the detail is non-null.
     */
    public void setAudioDetail(AudioDetailItem audioDetail) {
        this.audioDetail = audioDetail;
        bindData();
    }

    private void initViews(View contentView) {
        coverImage = (ImageView) contentView.findViewById(R.id.fm_album_info_img);
        updateView = contentView.findViewById(R.id.fm_album_update);
        endView = contentView.findViewById(R.id.fm_album_end);
        titleView = (TextView) contentView.findViewById(R.id.fm_album_info_title);
        authorView = (TextView) contentView.findViewById(R.id.fm_album_info_author);
        playNumView = (TextView) contentView.findViewById(R.id.fm_album_info_playnum);
        priceView = (TextView) contentView.findViewById(R.id.fm_album_info_price);
        subWrapper = contentView.findViewById(R.id.fm_album_info_sub_wrapper);
        subText = (TextView) contentView.findViewById(R.id.fm_album_info_sub);
        unsubText = (TextView) contentView.findViewById(R.id.fm_album_info_unsub);
        subWrapper.setOnClickListener(this);
        buyWrapper = contentView.findViewById(R.id.fm_album_info_buy_wrapper);
        buyText = (TextView) contentView.findViewById(R.id.fm_album_info_buy);
        buyWrapper.setOnClickListener(this);
        downloadWrapper = contentView.findViewById(R.id.fm_album_info_download_wrapper);
        downloadWrapper.setOnClickListener(this);

        topBar = (IfengTop) contentView.findViewById(R.id.fm_album_top);
        TypedValue leftResId = new TypedValue();
        // The back icon is resolved through the theme attribute rather than taken from a fixed
        // drawable, so each theme can supply its own icon.
        getActivity().getTheme().resolveAttribute(R.attr.detail_bottom_back_icon_attr,leftResId, true);
        topBar.setLeftImageSource(leftResId.resourceId);
        topBar.setLeftButtonVisible(View.VISIBLE);
        topBar.setRightImageSource(R.drawable.ad_detail_title_bar_share_button);
        topBar.setRightButtonVisible(View.VISIBLE);
        topBar.setAllContentClickListener(new IfengTop.AllContentClickListener() {

            @Override
            public void onLeftClick() {
                goBack();
            }

            @Override
            public void onRightClick() {
                share();
            }

            @Override
            public void onMiddleClick() {

            }
        });

        tabLayout = (SlidingTabLayout) contentView.findViewById(R.id.fm_album_acti_tab);
        viewPager = (UniversalViewPager) contentView.findViewById(R.id.fm_album_acti_viewpager);
        tabLayout.setTabGravity(Gravity.CENTER);
        // The child fragment manager is used so the two pages are nested in this fragment and
        // follow its lifecycle.
        pagerAdapter = new AlbumPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // Binding here makes a detail that already came from the arguments appear as soon as the
        // view exists.
        bindData();
    }

    private void bindData() {
        if (audioDetail != null) {
            topBar.setTextContent("专辑详情");
            // The subscribe button's initial state is read from SubscribeManager's current follow
            // state, not from the detail.
            updateSubscribeView(SubscribeManager.isFollowed(audioDetail.getProgramId()));
            AudioProgramInfo info = audioDetail.getAudioData().getProgramInfo();
            //加载图片
            int width = getResources().getDimensionPixelSize(R.dimen.fm_program_img_width);
            int height = getResources().getDimensionPixelSize(R.dimen.fm_program_img_height);
            // The cover URL is resized to the pixel dimensions of fm_program_img_width and
            // fm_program_img_height before it is loaded into coverImage.
            String url = ImageUrlUtil.getResizedImageUrl(info.getProgramImg(), width, height);
            ViewUtils.prepareImageView(coverImage);
            IfengNewsApp.getImageLoader().load(
                    new ImageRequest(
                            url,
                            coverImage,
                            Drawable.class,
                            258,
                            getActivity()
                    ));
            //更新中/完结
            if ("1".equals(audioDetail.getAudioData().getProgramInfo().getIsEnd())) {//完结
                // Only the exact string "1" counts as ended; null, "0" or any other value shows
                // the ongoing marker instead.
                updateView.setVisibility(View.GONE);
                endView.setVisibility(View.VISIBLE);
            } else {//更新中
                updateView.setVisibility(View.VISIBLE);
                endView.setVisibility(View.GONE);
            }

            titleView.setText(info.getProgramName());
            authorView.setText("作者：" + info.getAuthor());
            //播放数
            String playNumText;
            // An unparsable or null listen count makes valueOf throw, which is swallowed, so the
            // count stays 0 and shows "0次播放".
            int playNum = 0;
            try {
                playNum = Integer.valueOf(info.getListenNumShow());
            } catch (Exception e) {
            }
            playNumText = playNum + "次播放";
            // Counts above 10000 are shown in units of 10000 using integer division, so 25000
            // becomes "2万次播放". Exactly 10000 is not above the limit and stays "10000次播放".
            if (playNum > 10000) {
                playNumText = (playNum / 10000) + "万次播放";
            }
            playNumView.setText(playNumText);
            float price = 0;
            try {
                // Parse failures leave the price at 0.
                price = Float.valueOf(info.getResourceFinalPrice());
            } catch (Exception e) {
                e.printStackTrace();
            }
            //是否购买
            boolean isNeedBuy = info.getProgramStatus() == 7;
            boolean isBought = info.isPurchased();
            if (isNeedBuy && !isBought) {
                // The price is divided by 100 as a float, so a value of "150" shows "1.5凤凰币/集".
                String priceText = price / 100 + "凤凰币/集";
                priceView.setText(priceText);
                priceView.setVisibility(View.VISIBLE);
                buyText.setVisibility(View.VISIBLE);
                buyWrapper.setVisibility(View.VISIBLE);
                downloadWrapper.setVisibility(View.GONE);
            } else {
                downloadWrapper.setVisibility(View.VISIBLE);
                priceView.setVisibility(View.GONE);
                buyText.setVisibility(View.GONE);
                buyWrapper.setVisibility(View.GONE);
            }

            // The tabs are re-attached on every bind, and notifyDataSetChanged makes the adapter
            // rebuild its pages with the new detail, because getItemPosition returns
            // POSITION_NONE.
            tabLayout.setViewPager(viewPager, tabTitles);
            pagerAdapter.notifyDataSetChanged();

            updateCollectIcon(isCollected(audioDetail.getProgramId()));
        }
    }

    /**
     * A subscribe callback can arrive after the fragment is detached, so the isAdded check
     * prevents getActivity and resource lookups from running without a host.
     */
    private void updateSubscribeView(boolean isSub) {
        if (!isAdded()) {
            return;
        }
        if (isSub) {
            // A subscribed program shows the unsubscribe label on fm_unsub_bg. An unsubscribed one
            // shows the subscribe label on a background taken from the theme.
            subWrapper.setBackgroundResource(R.drawable.fm_unsub_bg);
            subText.setVisibility(View.GONE);
            unsubText.setVisibility(View.VISIBLE);
        } else {
            TypedValue resId = new TypedValue();
            getActivity().getTheme().resolveAttribute(R.attr.fm_album_sub_bg_attr,resId, true);
            subWrapper.setBackgroundResource(resId.resourceId);
            subText.setVisibility(View.VISIBLE);
            unsubText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Each clicked view is dispatched by its id; an id that matches none of the cases does
        // nothing.
        switch (view.getId()) {
            case R.id.fm_album_info_sub_wrapper:
                toggleSubscribe();
                break;
            case R.id.bottom_share:
                share();
                break;
            case R.id.bottom_collection:
                toggleCollect();
                break;
            case R.id.fm_album_info_buy_wrapper:
                buyProgram();
                break;
            case R.id.fm_album_info_download_wrapper:
                downloadProgram();
                break;
        }
    }

    private void goBack() {
        // Going back only happens when the host is an FmAlbumActivity; under any other host the
        // back button does nothing.
        if (getActivity() instanceof FmAlbumActivity) {
            ((FmAlbumActivity) getActivity()).onBackPressed();
        }
    }

    private void share() {
        // Sharing likewise needs an FmAlbumActivity host and a detail, and is silently skipped otherwise.
        if (getActivity() instanceof FmAlbumActivity && audioDetail != null) {
            ((FmAlbumActivity) getActivity()).showShare(true, true, isCollected(audioDetail.getProgramId()), new ShareDialog2.CollectListener() {
                @Override
                public void onCollect() {
                    toggleCollect();
                }
            });
        }
    }

    /**
     * Adds the album to the collection when it is not collected, and removes it when it is.
     */
    private void toggleCollect() {
        // Without a program id there is nothing to key the collection on, so only the unavailable
        // toast is shown.
        if (audioDetail == null || audioDetail.getProgramId() == null) {
            Toast.makeText(getActivity(), "此功能不可用！", Toast.LENGTH_SHORT).show();
            return;
        }
        // Both adding and removing go through the network, so when offline the request is skipped
        // and only an error toast is shown.
        if (!NetworkState.isConnected()) {
            ToastUtil.with(getActivity())
                .showToast(R.drawable.toast_slice_wrong,
                    R.string.network_err_title,
                    R.string.network_err_message);
            return;
        }
        String programId = audioDetail.getProgramId();
        if (isCollected(programId)) {
            collectProgramId(programId);
        } else {
            // The program id fills both the id and the url of the collection item, and the type is
            // fixed to "fmProgram".
            addCollection(CollectionSyncBean.writeCollectItem()
                .id(audioDetail.getProgramId())
                .type("fmProgram")
                .url(audioDetail.getProgramId())
                .title(audioDetail.getProgramName())
                .thumbnail(audioDetail.getProgramThumbnail())
                .write());
        }
    }

    /**
     * Sends the add request with pageId, and on success calls onCollectSuccess for the toast, icon
     * and statistic.
     */
    protected void addCollection(final CollectionSyncBean item) {
        CollectionManager.add(getContext(), pageId)
            .item(item)
            .callback(new CollectionManager.Callback() {
                @Override
                public void onSuccess() {
                    onCollectSuccess();
                }

                @Override
                public void onFail() {
                    Log.e("collect", "fali");
                }
            }).execute();
    }

    /**
     * Wraps the single program id in a one-element list, then hands it to removeCollections for
     * removal.
     */
    protected void collectProgramId(String programId) {
        List<String> idList = new ArrayList<>(1);
        idList.add(programId);
        removeCollections(idList);
    }

    /**
     * On success, onCollectCancel shows the cancel toast. On failure the callback is empty, so
     * nothing changes on screen.
     */
    protected void removeCollections(List<String> collectionItemList) {
        CollectionManager.remove()
            .items(collectionItemList)
            .callback(new CollectionManager.Callback() {
                @Override
                public void onSuccess() {
                    onCollectCancel();
                }

                @Override
                public void onFail() {

                }
            }).execute();
    }

    /**
     * Resolves the collected or uncollected icon attribute from the theme into resId, chosen by
     * isCollected.
     */
    private void updateCollectIcon(boolean isCollected) {
        TypedValue resId = new TypedValue();
        if (isCollected) {
            getActivity().getTheme().resolveAttribute(R.attr.detail_bottom_collected_icon_attr,resId, true);
        } else {
            getActivity().getTheme().resolveAttribute(R.attr.detail_bottom_collection_icon_attr,resId, true);
        }
    }

    /**
     * Reached only through addCollection, whose caller toggleCollect has already checked that
     * audioDetail and its id are non-null. That check is why the statistic can read the id here.
     */
    protected void onCollectSuccess() {
        ToastUtil.with(getActivity())
            .showToast(R.drawable.toast_slice_right,
                R.string.toast_store_success_title,
                R.string.toast_store_success_content);
        updateCollectIcon(true);
        final String id = audioDetail.getProgramId();
        new ActionStatistic.Builder()
                .addType(StatisticUtil.StatisticRecordAction.store).addId(id)
                .addPty(StatisticUtil.StatisticPageType.fmpg.toString())
                .addSrc(getActivity().getIntent().getStringExtra("ifeng.page.attribute.src"))
                .builder().runStatistics();
    }

    protected void onCollectCancel() {
        ToastUtil.with(getActivity())
            .showToast(R.drawable.toast_slice_collection,
                R.string.toast_store_cancel_title,
                R.string.toast_store_cancel_content);
        updateCollectIcon(false);
    }

    /**
     * The argument is the program id, which is checked against the CollectionManager singleton.
     */
    private boolean isCollected(String url) {
        return CollectionManager.getInstance().isCollected(url);
    }

    private void buyProgram() {
        // The program id is passed as both the second and third argument of
        // FMPurchaseActivity.start.
        FMPurchaseActivity.start(
                getActivity(),
                audioDetail.getProgramId(),
                audioDetail.getProgramId()
        );
    }

    private void downloadProgram() {
        FMDownLoadActivity.start(getActivity(), audioDetail.getProgramId(), pageId);
    }

    /**
     * Does nothing when there is no detail or its program id is empty.
     */
    private void toggleSubscribe() {
        if (audioDetail != null && !TextUtils.isEmpty(audioDetail.getProgramId())) {
            // The follow state is captured before the request, and both the statistic type and the
            // new button state in onSuccess come from it. For example, if the program was not
            // followed, a success records btnsub and shows the unsubscribe label.
            final boolean isSubscribe = SubscribeManager.isFollowed(audioDetail.getProgramId());
            SubscribeManager.SubscribeCallback callback = new SubscribeManager.SubscribeCallback() {
                @Override
                public void onSuccess() {
                    //统计订阅状态
                    ActionStatistic.Builder builder = new ActionStatistic.Builder();
                    builder.addId(audioDetail.getProgramId());
                    if (!isSubscribe) {
                        builder.addType(StatisticUtil.StatisticRecordAction.btnsub);
                    } else {
                        builder.addType(StatisticUtil.StatisticRecordAction.btnunsub);
                    }
                    // The source is the program name, URL-encoded as UTF-8.
                    builder.addPty(StatisticUtil.StatisticPageType.other.toString());
                    builder.addSrc(StringUtil.encodeGetParamsByUTF_8(audioDetail.getProgramName()));
                    builder.builder().runStatistics();
                    updateSubscribeView(!isSubscribe);
                }

                @Override
                public void onFail() {
                }
            };
            // Unsubscribing goes through unsubscribe with false as its last argument, while
            // subscribing also passes the activity, the "fm" type and pageId. onFail is empty, so
            // a failed request leaves the button as it was.
            if (isSubscribe) {
                SubscribeManager.unsubscribe(audioDetail.getProgramId(), callback, false);
            } else {
                SubscribeManager.subscribeWithCallback(getActivity(), audioDetail.getProgramId(), "fm", pageId, callback);
            }
        }
    }

    /**
     * Supplies both the pager pages and the custom tab views, so the tab strip can show a count
     * next to the program list title.
     */
    class AlbumPagerAdapter extends FragmentStatePagerAdapter implements SlidingTabLayout.CustomTabProvider {

        public AlbumPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Page 0 gets the description under "des", which is left out when the detail is null.
            // Every other page gets the program id under "pid", likewise left out when the detail is null.
            Bundle bundle = new Bundle();
            Fragment fragment;
            if (position == 0) {
                if (audioDetail != null) {
                    // The description string is read through the nested program info, so
                    // getAudioData and getProgramInfo must be non-null whenever a detail is set.
                    bundle.putString("des", audioDetail.getAudioData().getProgramInfo().getProgramDetails());
                }
                fragment = Fragment.instantiate(getActivity(), FmAlbumInfoFragment.class.getName(), bundle);
            } else {
                if (audioDetail != null) {
                    bundle.putString("pid", audioDetail.getProgramId());
                }
                fragment = Fragment.instantiate(getActivity(), FmAlbumListFragment.class.getName(), bundle);
            }
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE for every page makes each notifyDataSetChanged throw away
            // the existing pages and call getItem again, which is how new detail data reaches the
            // child pages.
            return POSITION_NONE;
        }

        @Override
        public View getCustomTabView(ViewGroup tabStrip, int position) {
            View tabView = View.inflate(getActivity(), R.layout.fm_album_tab_item, null);
            TextView textView = (TextView) tabView.findViewById(R.id.tv_tab_msg);
            // Only the program list tab shows the resource count, and only once a detail is
            // present; all other tabs hide the count view.
            if (position == 1 && audioDetail != null) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(audioDetail.getAudioData().getResourceListCount());
            } else {
                textView.setVisibility(View.GONE);
            }
            return tabView;
        }

        @Override
        public void tabSelected(View tabView) {
            TextView textView = (TextView) tabView.findViewById(R.id.tv_tab_msg);
            // Only tabs whose count view is visible are recolored. A selected tab's count takes
            // its color from the theme attribute fm_price_txt_color_attr.
            if (textView.getVisibility() == View.VISIBLE) {
                TypedValue colorVal = new TypedValue();
                getActivity().getTheme().resolveAttribute(R.attr.fm_price_txt_color_attr,colorVal, true);
                textView.setTextColor(getResources().getColor(colorVal.resourceId));
            }
        }

        @Override
        public void tabUnselected(View tabView) {
            TextView textView = (TextView) tabView.findViewById(R.id.tv_tab_msg);
            if (textView.getVisibility() == View.VISIBLE) {
                // Unselected counts use a fixed color resource rather than a theme attribute.
                textView.setTextColor(getResources().getColor(R.color.menu_title_unselected_color));
            }
        }
    }
}
