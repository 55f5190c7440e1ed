/*
 * Finds and holds the views of a video item's next-video tip. bind returns this, so lookup and
 * assignment can be chained.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.calrebex.news.R;

public class NextVideoTipHolder {
    public MediaPlayerFrameLayout videoTarget;
    public RelativeLayout nextTipWrap;
    public ImageView nextCancel;
    public LinearLayout allTipLayout;


    public NextVideoTipHolder bind(View view){
        videoTarget = (MediaPlayerFrameLayout) view.findViewById(R.id.video_target);
        nextTipWrap = (RelativeLayout) view.findViewById(R.id.video_next_tip_wrap);
        nextCancel = (ImageView) view.findViewById(R.id.video_next_cancel);
        allTipLayout = (LinearLayout) view.findViewById(R.id.alltip_layout);
        return this;
    }

    /**
     * Clears only videoTarget and nextTipWrap; nextCancel and allTipLayout keep their references.
     */
    public void release() {
        videoTarget = null;
        nextTipWrap = null;
    }
}
