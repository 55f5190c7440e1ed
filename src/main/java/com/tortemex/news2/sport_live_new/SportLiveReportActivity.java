/*
 * Hosts a three-page ViewPager of report fragments with a title bar and a bottom tab bar, keeping
 * the highlighted tab in step with the visible page. Tab clicks move the pager, and every page
 * selection, from a click or a swipe, recolors the tabs through updateTabColors. Fragments reach
 * back into the activity through the public setReportVisible and the static accessors, which take
 * the activity instance because they are static. Back presses go to the fragment on the current
 * page, found by its position used as a tag.
 */
package com.tortemex.news2.sport_live_new;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.activity.AppBaseActivity;

import unnamed.ReportFragmentAdapter;

/**
 * @"球评"详情页;
 */
public class SportLiveReportActivity extends AppBaseActivity {

    /**
     * Title-bar report button; initViews hides it, and only setReportVisible shows or hides it
     * afterwards.
     */
    private View reportView;
    private ViewPager viewPager;
    private ImageView backButton;
    // 底部按钮
    private View bottomBar;
    private TextView tabOneText;
    private TextView tabTwoText;
    private TextView tabThreeText;
    private View bottomBarDivider;

    /**
     * @影藏 和 显示"球评"按钮;
     * @param fragment
     * @param visible
     */
    public void setReportVisible(Fragment fragment, boolean visible) {
        // The fragment's tag must be its page position as a decimal string, the form onBackPressed
        // also looks up; a non-numeric tag makes parseInt throw. Calls from a fragment that is not
        // the current page change nothing, so an offscreen page cannot toggle the button.
        if (Integer.parseInt(fragment.getTag()) == viewPager.getCurrentItem()) {
            if (visible) {
                reportView.setVisibility(View.VISIBLE);
            } else {
                reportView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sportlive_report_pager);
        initViews();
    }

    public void initViews() {
        viewPager = findViewById(R.id.vp_news);
        viewPager.setAdapter(new ReportFragmentAdapter(this, getSupportFragmentManager()));
        // Pages up to two positions from the current one stay created, so with positions 0 to 2
        // all three stay alive whichever is shown.
        viewPager.setOffscreenPageLimit(2);
        // Fires for swipes and for the setCurrentItem calls in clickListener, so the tab colors
        // follow both.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updateTabColors(position);
            }
        });

        findViewById(R.id.title_share).setOnClickListener(clickListener);

        reportView = findViewById(R.id.title_report);
        reportView.setOnClickListener(clickListener);
        // Stays hidden until a fragment on the current page asks for it.
        reportView.setVisibility(View.INVISIBLE);
        findViewById(R.id.report_icon).setOnClickListener(clickListener);
        backButton = findViewById(R.id.title_back);
        backButton.setOnClickListener(clickListener);
        backButton.setVisibility(View.VISIBLE);

        bottomBar = findViewById(R.id.bottom_bar);
        tabOneText = findViewById(R.id.bottom_bar_new);
        tabTwoText = findViewById(R.id.bottom_bar_gallery);
        bottomBarDivider = findViewById(R.id.iv_tabitem_divider);
        tabThreeText = findViewById(R.id.bottom_bar_hot);

        // The first page is chosen through the bottom bar's own click id; the first tab text gets
        // no listener of its own, and the divider's id has no case in clickListener.
        bottomBar.setOnClickListener(clickListener);
        tabTwoText.setOnClickListener(clickListener);
        tabThreeText.setOnClickListener(clickListener);
        bottomBarDivider.setOnClickListener(clickListener);
    }

    /**
     * Highlights exactly one of the three tab texts; for position 1, the second turns to the
     * selected color and the other two to the normal color, and any position outside 0 to 2 leaves
     * the colors as they were.
     */
    private void updateTabColors(int position) {
        switch (position) {
            case 0:
                tabOneText.setTextColor(getResources().getColor(
                        R.color.bottom_tex_selected_color));
                tabTwoText.setTextColor(getResources().getColor(
                        R.color.bottom_tex_color));
                tabThreeText.setTextColor(getResources().getColor(
                        R.color.bottom_tex_color));
                break;

            case 1:
                tabOneText.setTextColor(getResources().getColor(
                        R.color.bottom_tex_color));
                tabTwoText.setTextColor(getResources().getColor(
                        R.color.bottom_tex_selected_color));
                tabThreeText.setTextColor(getResources().getColor(
                        R.color.bottom_tex_color));
                break;

            case 2:
                tabOneText.setTextColor(getResources().getColor(
                        R.color.bottom_tex_color));
                tabTwoText.setTextColor(getResources().getColor(
                        R.color.bottom_tex_color));
                tabThreeText.setTextColor(getResources().getColor(
                        R.color.bottom_tex_selected_color));
                break;
            default:
                break;
        }

    }

    /**
     * 设置底部按钮的颜色;
     */
    public static void setCurrentTab(SportLiveReportActivity context, int position) {
        // Recolors the tabs without moving the pager, so the pager can still show a different
        // page.
        context.updateTabColors(position);
    }

    /**
     * Static accessors that hand out the activity's private views to other classes.
     */
    public static ViewPager getViewPager(SportLiveReportActivity context) {
        return context.viewPager;
    }

    public static View getReportView(SportLiveReportActivity context) {
        return context.reportView;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the fragment on the current page alone decides
        // what back does, including whether the activity finishes.
        ReportDetailFragment reportFragment = (ReportDetailFragment) getSupportFragmentManager().findFragmentByTag(viewPager.getCurrentItem() + "");
        reportFragment.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * One listener shared by the title-bar and bottom-bar views, dispatched on view id; ids
     * without a case do nothing here.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bottom_bar:
                    // Scrolls smoothly; the tab colors change in onPageSelected, not here.
                    viewPager.setCurrentItem(0, true);
                    break;
                case R.id.bottom_bar_gallery:
                    viewPager.setCurrentItem(1, true);
                    break;
                case R.id.bottom_bar_hot:
                    viewPager.setCurrentItem(2, true);
                    break;
                case R.id.iv_back:
                case R.id.title_back:
                    finish();
                    break;
            }
        }
    };
}
