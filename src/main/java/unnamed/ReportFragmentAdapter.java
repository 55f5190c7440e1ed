/*
 * Pager adapter that backs three fixed pages with ReportDetailFragment instances tagged by their
 * position. Fragments created while the pager instantiates pages are batched into one transaction,
 * which finishUpdate commits. Fragments already found by tag are reused, and destroyItem removes
 * nothing, so each page's fragment stays attached once created.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import com.tortemex.news2.sport_live_new.ReportDetailFragment;
import com.tortemex.news2.sport_live_new.SportLiveReportActivity;

/**
 * The three pages of SportLiveReportActivity (its bottom tabs). Each page's fragment is added under
 * its position as tag, which is how the activity finds the current page's fragment.
 */
public class ReportFragmentAdapter extends PagerAdapter {
    private final FragmentManager fragmentManager;
    /**
     * Open only between the first new fragment in instantiateItem and the next finishUpdate; null
     * when nothing is pending.
     */
    private FragmentTransaction transaction;

    public ReportFragmentAdapter(SportLiveReportActivity activity, FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String tag = String.valueOf(position);
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        // A fragment already in the manager under this tag is returned as it is rather than added
        // a second time.
        if (fragment == null) {
            fragment = new ReportDetailFragment();
            if (transaction == null) {
                transaction = fragmentManager.beginTransaction();
            }
            transaction.add(container.getId(), fragment, tag);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            // commitNow runs the adds synchronously, so the fragments and their views exist when
            // this returns. The state-loss variant lets the commit run even after the state was
            // saved.
            transaction.commitNowAllowingStateLoss();
            transaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page only matches its view once the fragment has created that view.
        return ((Fragment) object).getView() == view;
    }
}
