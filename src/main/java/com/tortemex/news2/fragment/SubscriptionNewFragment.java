/*
 * Runs the channel subscription manager. It reads the ordered, other and default channel lists
 * from the shared subscription config and hands them, with two selection sets, to a grid adapter.
 * It switches the grid between normal and edit mode. When the fragment tagged "news" is an
 * IfengNewsFragment, it hides its own header and drives that fragment's title and edit views
 * instead. Back handling removes flagged channels, pops the back stack and refreshes the news
 * fragment. Page statistics go out when the view is built and again from onDestroy, which also
 * resets shared config flags.
 */
package com.tortemex.news2.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.activity.AppBaseActivity;
import com.tortemex.news2.activity.IfengTabMainActivity;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.SubscriptionBean;
import com.tortemex.news2.bean.statistics.ActionStatistic$Builder;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.util.StatisticUtil$StatisticPageType;
import com.tortemex.news2.util.StatisticUtil$StatisticRecordAction;
import com.tortemex.news2.widget.SubscriptionGridView;
import com.jaltavia.app.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import unnamed.ActivityHandler;
import unnamed.AppConfig;
import unnamed.DismissGuideRunnable;
import unnamed.FragmentKeyCallback;
import unnamed.FragmentPageCallback;
import unnamed.SubscriptionGridAdapter;
import unnamed.SubscriptionGridCallback;
import unnamed.TabBackRunnable;

public class SubscriptionNewFragment extends BaseFragment implements SubscriptionGridCallback, View.OnClickListener, FragmentKeyCallback, FragmentPageCallback {
    /**
     * Per instance, so each fragment tracks its own attachment. handleBack checks it so that a back press
     * after onDetach does nothing.
     */
    private boolean sAttached = false;
    private SubscriptionBean subscriptionBean;
    private SubscriptionGridView gridView;
    private SubscriptionGridAdapter adapter;
    private ArrayList<String> defaultChannel;
    private RelativeLayout editLayout;
    private TextView titleView;
    private TextView editTextView;
    private RelativeLayout headerLayout;
    /**
     * After initData this field refers to the same set object as AppConfig.selectedChannelNames,
     * so clearing that set in saveAndReset also empties this field. It stays null when the config
     * has no subscription bean.
     */
    private HashSet<String> selectedChannels;
    private LayoutInflater inflater;
    private View rootView;
    /**
     * Starts as an empty list, so the page statistic and the adapter get a list rather than null
     * when initData finds no subscription bean.
     */
    private ArrayList<String> orderMenuItems = new ArrayList();
    private ArrayList<String> otherChannelNames = new ArrayList();
    private boolean editMode = false;
    /**
     * Holds the map keys of channels whose statistic name matched a default-selected name.
     * markSelectedChannels fills it before the adapter is built, and the adapter receives it.
     */
    private HashSet<String> selectedIds = new HashSet();
    private PopupWindow guidePopup = null;
    /**
     * Starts true. onResume turns it off once StatisticUtil.channelOrderChanged is set, and
     * nothing here turns it back on. saveAndReset clears the shared selected names only while it
     * is still true.
     */
    private boolean keepSelection = true;
    private ActivityHandler handler = new ActivityHandler(getActivity());

    /**
     * Static entry point that lets other classes close the private guide popup of a given fragment
     * instance.
     */
    public static void dismissGuidePopupOf(SubscriptionNewFragment fragment) {
        fragment.dismissGuidePopup();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses an inflater from the activity instead of the one passed in, and inflates with a
        // null parent, so the root gets no layout params from a container.
        this.inflater = LayoutInflater.from(getActivity());
        this.rootView = this.inflater.inflate(2130903431, null);
        initViews();
        // initData must run after the root is inflated, because it looks up views in it. The page
        // statistic runs last, so it reports the order list that initData loaded.
        initData();
        reportPageStatistic();
        return this.rootView;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    private void initViews() {
    }

    private void reportPageStatistic() {
        // Sends one record of type chmg carrying the current order list as encoded by
        // StatisticUtil.buildChs.
        new ActionStatistic$Builder().addType(StatisticUtil$StatisticRecordAction.chmg).addChs(StatisticUtil.buildChs(this.orderMenuItems)).builder().runStatistics();
    }

    private void initData() {
        // With no subscription bean, order and other names stay empty lists, defaults and
        // selections stay null, and no ids are marked.
        this.subscriptionBean = AppConfig.subscriptionBean;
        if (this.subscriptionBean != null) {
            this.orderMenuItems = AppConfig.subscriptionBean.getDefaultOrderMenuItems();
            this.otherChannelNames = AppConfig.subscriptionBean.getOtherChannelNames();
            this.defaultChannel = AppConfig.subscriptionBean.getDefaultChannel();
            this.selectedChannels = AppConfig.selectedChannelNames;
            // Called only inside the null check, because markSelectedChannels reads the channel
            // map from the bean without checking it.
            markSelectedChannels(AppConfig.defaultSelectedStatistics);
            if (this.otherChannelNames != null) {
                // Appends one fixed label entry after the other channel names, before the adapter
                // is built from the list.
                this.otherChannelNames.add("\u66f4\u591a");
            }
        }
        this.editLayout = (RelativeLayout) this.rootView.findViewById(2131625488);
        if (getActivity() instanceof FragmentActivity) {
            Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag("news");
            // When the news fragment is present, this layout's own header is set to GONE (8), and
            // the news fragment's title, edit and header views are borrowed. Later text and color
            // changes in toggleEditMode and enterEditMode then show in that fragment's header.
            if (fragment instanceof IfengNewsFragment) {
                this.rootView.findViewById(2131625486).setVisibility(8);
                this.titleView = ((IfengNewsFragment) fragment).titleView;
                this.editTextView = ((IfengNewsFragment) fragment).editTextView;
                this.headerLayout = ((IfengNewsFragment) fragment).headerLayout;
            }
        } else {
            this.titleView = (TextView) this.rootView.findViewById(2131624827);
            this.editTextView = (TextView) this.rootView.findViewById(2131624825);
        }
        this.titleView.setText(getString(2131165350));
        TypedValue typeValue = new TypedValue();
        // Resolves a theme attribute to a color resource id. Every mode change repeats this
        // resolve-then-getColor step so the title color follows the current theme.
        getActivity().getTheme().resolveAttribute(2130772243, typeValue, true);
        this.titleView.setTextColor(getResources().getColor(typeValue.resourceId));
        this.gridView = (SubscriptionGridView) this.rootView.findViewById(2131625487);
        this.adapter = new SubscriptionGridAdapter(getActivity(), this.orderMenuItems, this.otherChannelNames, this.defaultChannel, this.selectedChannels, this.selectedIds);
        this.gridView.setIsEdit(this.editMode);
        this.gridView.setAdapter(this.adapter);
        this.gridView.setOnItemClickListener(this.gridView);
        // The grid handles its own item clicks and is given this fragment as its click listener.
        this.gridView.setClickListener(this);
        this.editLayout.setOnClickListener(this);
        this.titleView.setOnClickListener(this);
        AppBaseActivity.showFirstUseGuide(getActivity(), 2131625485, 2130838198, "first_subscription");
    }

    // Collects the keys of the channels whose statistic name is in the given list.
    private void markSelectedChannels(List<String> defaultSelectedChannels) {
        // For each non-empty name the channel map is scanned, and only the first entry met with a
        // matching statistic is added. For example, names [a, b] where only key k1 has statistic a
        // leave selectedIds as {k1}. A null or empty list leaves the set unchanged.
        HashMap<String, Channel> channels = AppConfig.subscriptionBean.getChannels();
        if (!(defaultSelectedChannels == null || defaultSelectedChannels.isEmpty())) {
            for (String defaultText : defaultSelectedChannels) {
                if (!TextUtils.isEmpty(defaultText)) {
                    for (Map.Entry<String, Channel> entry : channels.entrySet()) {
                        if (defaultText.equals(entry.getValue().getStatistic())) {
                            this.selectedIds.add(entry.getKey());
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Ignores clicks that arrive after the fragment is removed, because both branches need the
        // activity or the fragment manager.
        if (isAdded()) {
            switch (view.getId()) {
                case 2131624827:
                    toggleEditMode();
                    return;
                case 2131625488:
                    handleBack();
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Flips editMode and swaps the title text, title color attribute and edit label together. Only
     * the switch into edit mode sends the edit statistic. The grid and adapter are updated last,
     * so both see the new value.
     */
    private void toggleEditMode() {
        TypedValue typeValue = new TypedValue();
        if (this.editMode) {
            this.titleView.setText(2131165351);
            getActivity().getTheme().resolveAttribute(2130772243, typeValue, true);
            this.titleView.setTextColor(getResources().getColor(typeValue.resourceId));
            this.editTextView.setText(2131165728);
            this.editMode = false;
        } else {
            this.titleView.setText(2131165380);
            getActivity().getTheme().resolveAttribute(2130772397, typeValue, true);
            this.titleView.setTextColor(getResources().getColor(typeValue.resourceId));
            this.editTextView.setText(2131165729);
            this.editMode = true;
            reportEditStatistic();
        }
        this.gridView.setIsEdit(this.editMode);
        this.adapter.setEditMode(this.editMode);
    }

    private void reportEditStatistic() {
        new ActionStatistic$Builder().addType(StatisticUtil$StatisticRecordAction.editch).builder().runStatistics();
    }

    @Override
    public void onResume() {
        StatisticUtil.currentPageType = StatisticUtil$StatisticPageType.cmg.toString();
        StatisticUtil.refPageType = StatisticUtil$StatisticPageType.other.toString();
        // Runs before super.onResume. Once the order is reported changed, saveAndReset no longer
        // clears the shared selection.
        if (StatisticUtil.channelOrderChanged) {
            this.keepSelection = false;
        }
        super.onResume();
        // The adapter is null before initData and after onDestroy, so the refresh is skipped then.
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        // Resets shared state and sends the last page statistic before the adapter is released and
        // the base class is destroyed.
        saveAndReset();
        if (this.adapter != null) {
            this.adapter.release();
            this.adapter = null;
        }
        super.onDestroy();
    }

    // Drops channels flagged with 2 from the channel map.
    public void removeTemporaryChannels() {
        // Iterates the name list but removes entries from the channel map, a different collection,
        // so the loop never changes what it iterates. Names with no map entry are skipped.
        if (this.otherChannelNames != null && !this.otherChannelNames.isEmpty()) {
            for (String channelName : this.otherChannelNames) {
                if (!TextUtils.isEmpty(channelName)) {
                    Channel channel = (Channel) AppConfig.subscriptionBean.getChannels().get(channelName);
                    if (channel != null && 2 == channel.flag) {
                        AppConfig.subscriptionBean.getChannels().remove(channelName);
                    }
                }
            }
        }
    }

    private void saveAndReset() {
        dismissGuidePopup();
        reportPageStatistic();
        // Set on every destroy. subscriptionChanged is cleared whether or not the selection is
        // kept.
        StatisticUtil.channelManageExited = true;
        if (this.keepSelection) {
            AppConfig.selectedChannelNames.clear();
        }
        AppConfig.subscriptionChanged = false;
    }

    /**
     * Forces edit mode through the callback interface. Unlike toggleEditMode, it neither updates
     * the grid's edit flag nor sends the edit statistic. Called while already editing, it only
     * re-applies the adapter mode.
     */
    @Override
    public void enterEditMode() {
        if (!this.editMode) {
            this.titleView.setText(2131165380);
            TypedValue typeValue = new TypedValue();
            getActivity().getTheme().resolveAttribute(2130772397, typeValue, true);
            this.titleView.setTextColor(getResources().getColor(typeValue.resourceId));
            this.editTextView.setText(2131165729);
            this.editMode = true;
        }
        this.adapter.setEditMode(this.editMode);
    }

    private void showGuidePopup() {
        // The popup is built and shown only while none exists. The five-second dismiss is posted
        // on every call, even when a popup was already showing.
        if (this.guidePopup == null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Scale factor for pixel offsets. For example, densityDpi 480 gives 1.5.
            float dp = ((float) dm.densityDpi) / 320.0f;
            View view = LayoutInflater.from(getActivity()).inflate(2130903360, null);
            ((ImageView) view.findViewById(2131625166)).setImageResource(2130838651);
            // Both -2 sizes are WRAP_CONTENT. Outside touches are allowed, and focus is off, so
            // the popup does not take key input.
            this.guidePopup = new PopupWindow(view, -2, -2);
            this.guidePopup.setContentView(view);
            this.guidePopup.setOutsideTouchable(true);
            this.guidePopup.setFocusable(false);
            this.guidePopup.setAnimationStyle(2131296747);
            int offsetX = this.rootView.findViewById(2131624827).getWidth() / 2;
            // Offsets are relative to the title view's bottom-left corner. With scale 1.5 and a
            // 200-pixel-wide title, x is 100 - 630 = -530 and y is -18.
            this.guidePopup.showAsDropDown(this.rootView.findViewById(2131624827), offsetX - ((int) (420.0f * dp)), -((int) (12.0f * dp)));
        }
        this.handler.postDelayed(new DismissGuideRunnable(this), 5000);
    }

    private void dismissGuidePopup() {
        if (this.guidePopup != null) {
            if (this.guidePopup.isShowing()) {
                this.guidePopup.dismiss();
            }
            // Cleared even when the popup was no longer showing, so the next showGuidePopup builds
            // a fresh one.
            this.guidePopup = null;
        }
    }

    @Override
    public void showGuide() {
        showGuidePopup();
    }

    @Override
    public void hideGuide() {
        dismissGuidePopup();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        sAttached = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        sAttached = false;
    }

    /**
     * Returns true only when the press was consumed. That requires the fragment to be attached and
     * hosted in a FragmentActivity.
     */
    public boolean handleBack() {
        boolean result = false;
        if (sAttached && (getActivity() instanceof FragmentActivity)) {
            result = true;
            // Flagged channels are removed before the news fragment's refreshChannelViews runs.
            // popBackStack is asynchronous, so the lookup below still runs while this fragment is
            // on the stack.
            removeTemporaryChannels();
            FragmentManager fm = getActivity().getSupportFragmentManager();
            fm.popBackStack();
            Fragment newsFragment = fm.findFragmentByTag("news");
            if (newsFragment instanceof IfengNewsFragment) {
                ((IfengNewsFragment) newsFragment).viewFlipper.setDisplayedChild(0);
                ((IfengNewsFragment) newsFragment).refreshChannelViews();
            }
            if (getActivity() instanceof IfengTabMainActivity) {
                // A new Handler on the calling thread runs TabBackRunnable about 10 ms later,
                // after this back handling has returned.
                new Handler().postDelayed(new TabBackRunnable(this), 10);
            }
        }
        return result;
    }

    @Override
    public void onNewIntent(Intent newIntent) {
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        // Key code 4 is KEYCODE_BACK and action 1 is ACTION_UP. handleBack therefore runs only for
        // back-key events other than the release, and only when both checks pass.
        return event.getKeyCode() == 4 && event.getAction() != 1 && handleBack();
    }

    @Override
    public void onPageReselected() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }
}
