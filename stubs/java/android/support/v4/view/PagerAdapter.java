// Stand-in for the old Android support library (android.support.v4), which no registry serves: its
// pager is AndroidX's, which it became.
package android.support.v4.view;

public abstract class PagerAdapter extends androidx.viewpager.widget.PagerAdapter {
}
