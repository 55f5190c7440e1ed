package unnamed;

import com.tortemex.news2.activity.UserHomePageActivity;

/**
 * The answer to a profile field written to the server: on success the user's cached info is fetched
 * again; a failed write is told in a toast.
 */
public class UpdateInfoCallback implements BeanLoadListener<String> {
    private final UserHomePageActivity page;

    public UpdateInfoCallback(UserHomePageActivity page) {
        this.page = page;
    }

    @Override
    public void loadComplete(BeanLoadTask<?, ?, String> task) {
        CacheManager.getInstance().refresh();
    }

    @Override
    public void loadFail(BeanLoadTask<?, ?, String> task) {
        ToastUtil.showToast(page, com.calrebex.news.R.string.network_err);
    }

    @Override
    public void postExecut(BeanLoadTask<?, ?, String> task) {
    }
}
