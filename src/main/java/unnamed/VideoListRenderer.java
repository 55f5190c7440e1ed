package unnamed;

import android.view.View;

import com.tortemex.news2.bean.Comment;
import com.tortemex.news2.bean.VideoColumnItem;

/**
 * Draws the rows of a video list (its comments, section titles and past videos) into their views.
 */
public interface VideoListRenderer {
    void renderComment(View convertView, Comment comment);

    void renderTitle(View convertView, String title);

    void renderVideo(View convertView, VideoColumnItem video);
}
