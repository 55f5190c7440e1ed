/*
 * Passes the loaded category content to the activity. A failed load and the post-execute step do
 * nothing here.
 */
package unnamed;

import com.tortemex.news2.activity.ChannelSquareActivity;
import com.tortemex.news2.bean.SubSquareContent;

/** The channel square's answer for one category: its channels go into the channel column. */
public class ChannelSquareContentListener implements BeanLoadListener<SubSquareContent> {

    private final ChannelSquareActivity activity;

    public ChannelSquareContentListener(ChannelSquareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loadComplete(BeanLoadTask<?, ?, SubSquareContent> task) {
        SubSquareContent content = task.getResult();
        // A null result still calls showContent, with null.
        activity.showContent(content != null ? content.getContentList() : null);
    }

    /**
     * On failure this listener leaves the channel column as it was.
     */
    @Override
    public void loadFail(BeanLoadTask<?, ?, SubSquareContent> task) {
    }

    @Override
    public void postExecut(BeanLoadTask<?, ?, SubSquareContent> task) {
    }
}
