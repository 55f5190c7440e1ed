package unnamed;

/** The "my messages" page's top bar: its back button (index 2) closes the page as a swipe does. */
public class UserMsgTopClickListener implements TopBarClickListener {

    private final OnPageCloseListener page;

    public UserMsgTopClickListener(OnPageCloseListener page) {
        this.page = page;
    }

    @Override
    public void onTopBarClick(int index) {
        page.onPageClose(index);
    }
}
