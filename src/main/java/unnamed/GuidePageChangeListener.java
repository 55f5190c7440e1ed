/*
 * Watches the guide pager. On each page selection it shows or hides the enter button and swaps its
 * click handler. A click runs GuideRunnable, which opens the main screen and finishes the guide,
 * and then runs the optional follow-up.
 */
package unnamed;

import android.view.View;
import android.widget.ImageButton;

import androidx.viewpager.widget.ViewPager;

import com.tortemex.news2.activity.GuideActivity;

/**
 * Shows the guide's enter button on the last page only; the button leaves the guide (then runs
 * the given follow-up, if any).
 */
public class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

    private final GuideActivity activity;
    private final Runnable afterEnter;

    public GuidePageChangeListener(GuideActivity activity, Runnable afterEnter) {
        this.activity = activity;
        this.afterEnter = afterEnter;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        ImageButton enter = GuideActivity.getEnterButton(activity);
        if (enter == null) {
            return;
        }
        // With PAGE_COUNT at 3, only position 2 is the last page. Earlier pages leave the button
        // hidden with no click handler.
        boolean last = position == GuidePagerAdapter.PAGE_COUNT - 1;
        enter.setVisibility(last ? View.VISIBLE : View.GONE);
        enter.setOnClickListener(last ? v -> {
            // afterEnter runs whether or not GuideRunnable did anything. For example, on a second
            // tap while the guide is already finishing, GuideRunnable returns early but afterEnter
            // still runs.
            new GuideRunnable(activity).run();
            if (afterEnter != null) {
                afterEnter.run();
            }
        } : null);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
