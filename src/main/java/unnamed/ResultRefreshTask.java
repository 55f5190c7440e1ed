package unnamed;

import com.tortemex.news2.photo_text_live.PhotoTextNewActivity;

/** Back from picking a picture or video, or from the login: the input of the live shows again. */
public class ResultRefreshTask implements Runnable {

    private final PhotoTextNewActivity activity;

    public ResultRefreshTask(PhotoTextNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.setInputVisible(true);
        }
    }
}
