/*
 * Feeds the guide's ViewPager a fixed number of pages. getItem makes a new PageFragment for a
 * position, and the fragment reads that position back from its arguments to choose its colour and
 * label.
 */
package unnamed;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.tortemex.news2.activity.GuideActivity;

/**
 * The guide's pages, one fragment each.
 */
public class GuidePagerAdapter extends FragmentPagerAdapter {

    /**
     * GuidePageChangeListener also reads this to find the last page, so changing it moves the
     * enter button as well.
     */
    public static final int PAGE_COUNT = 3;

    public GuidePagerAdapter(GuideActivity activity, FragmentManager fm) {
        // Only the fragment on screen is resumed. The activity parameter is not stored.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return PageFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    /** One guide page: a coloured page with its number. */
    public static class PageFragment extends Fragment {

        private static final int[] COLORS = {0xFFF54343, 0xFF3091F5, 0xFF2BB673};

        /**
         * The position goes into the arguments rather than a field, so it survives the fragment
         * being recreated from saved state.
         */
        static PageFragment newInstance(int position) {
            PageFragment fragment = new PageFragment();
            Bundle args = new Bundle();
            args.putInt("position", position);
            fragment.setArguments(args);
            return fragment;
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // Missing arguments fall back to page 0. The modulo wraps the colours, so position 3
            // would take COLORS[0]. The label is 1-based: position 0 reads "1 / 3".
            int position = getArguments() == null ? 0 : getArguments().getInt("position");
            TextView page = new TextView(inflater.getContext());
            page.setBackgroundColor(COLORS[position % COLORS.length]);
            page.setTextColor(Color.WHITE);
            page.setTextSize(28);
            page.setGravity(Gravity.CENTER);
            page.setText((position + 1) + " / " + PAGE_COUNT);
            return page;
        }
    }
}
