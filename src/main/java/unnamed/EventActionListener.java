/*
 * Lets a caller take over the UI for an event action from EventActionHandler: text, image or
 * banner. Each call carries an optional link, the auth flag and a statistic id.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.tortemex.news2.channel.entity.Extension;

public interface EventActionListener {
    void onTextAction(String title, String content, String image, String button, @Nullable Extension extension, int auth, String statisticId);
    void onImageAction(String url, @Nullable Extension extension, int auth, String statisticId);
    void onBannerAction(String url, @Nullable Extension extension, int auth, String statisticId);
}
