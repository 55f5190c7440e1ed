package unnamed;

import com.tortemex.news2.widget.IfengTop;

/** The top bar of a page: its back button closes the page (close type 2). */
public class TopBarClickListener implements IfengTop.OnContentClickListener {
    private final OnPageCloseListener page;

    public TopBarClickListener(OnPageCloseListener page) {
        this.page = page;
    }

    @Override
    public void onBackClick() {
        page.onPageClose(2);
    }
}
