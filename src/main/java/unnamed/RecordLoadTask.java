package unnamed;

import com.tortemex.news2.usercenter.activity.RecordShoppingFragment;

/** Run shortly after the shopping-record tab resumes: loads its page, or reloads it when asked to. */
public class RecordLoadTask implements Runnable {
    private final RecordShoppingFragment fragment;

    public RecordLoadTask(RecordShoppingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isAdded()) {
            RecordShoppingFragment.requestLoadPage(fragment);
        }
    }
}
