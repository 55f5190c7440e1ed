package unnamed;

import com.tortemex.news2.usercenter.view.UserCenterViewPager;

/** Run after a layout of the expanded head: the pages start below the head again. */
public class HeadLayoutRunnable implements Runnable {
    private final UserCenterViewPager pager;

    public HeadLayoutRunnable(UserCenterViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void run() {
        PagerTouchState state = UserCenterViewPager.touchStateOf(pager);
        UserCenterViewPager.setPaddingOf(pager, 0, state.getContentTop(), 0, 0);
        UserCenterViewPager.updateHeadStateOf(pager);
    }
}
