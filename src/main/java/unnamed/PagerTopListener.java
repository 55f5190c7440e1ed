package unnamed;

import com.tortemex.news2.usercenter.view.UserCenterViewPager;

/** Keeps the pager's "current page is at its top" flag in step with the page's scrolling. */
public class PagerTopListener implements ScrollTopListener {
    private final UserCenterViewPager pager;

    public PagerTopListener(UserCenterViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onScrollTop() {
        UserCenterViewPager.setTopOf(pager, true);
    }

    @Override
    public void onScrollNotTop() {
        UserCenterViewPager.setTopOf(pager, false);
    }
}
