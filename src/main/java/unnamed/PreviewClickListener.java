package unnamed;

import android.view.View;

import com.tortemex.news2.photo_text_live.PhotoTextNewActivity;

/** A tap on the picked picture's preview opens the choice of pictures, videos and recordings. */
public class PreviewClickListener implements View.OnClickListener {

    private final PhotoTextNewActivity activity;

    public PreviewClickListener(PhotoTextNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showMoreOptions();
    }
}
