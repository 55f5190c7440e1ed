/*
 * Serves one header row per ad material, and getCount equals the list size. getView inflates or
 * reuses a row, gives its container weight 1, and fills the ad's text and an image loaded from its
 * URL. setAds keeps the caller's list itself, and release clears that same list before dropping
 * it. start does nothing here.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortemex.news2.plutus.core.model.bean.AdMaterial;
import com.calrebex.news.R;

import java.util.ArrayList;
import java.util.List;

public class LocalAdHeaderAdapter extends BaseHeaderAdapter {
    private Context context;
    /**
     * Starts empty, so getCount returns 0 until setAds supplies a list.
     */
    private List<AdMaterial> ads;
    private String channelId;

    public LocalAdHeaderAdapter(Context context, String channelId) {
        ads = new ArrayList<>();
        this.context = context;
        this.channelId = channelId;
    }



    public void setAds(List<AdMaterial> ads) {
        this.ads = ads;
    }

    public List<AdMaterial> getAds() {
        return ads;
    }

    @Override
    public int getCount() {
        return ads.size();
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.channel_list_header_item_local_v, parent, false);
        }
        TextView TextView = (TextView) convertView.findViewById(R.id.header_text);
        ImageView buttonView = (ImageView) convertView.findViewById(R.id.header_button);
        LinearLayout linearLayout = (LinearLayout) convertView.findViewById(R.id.head_conver);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        // The weight is set on the existing LayoutParams object on every bind, reused rows
        // included.
        params.weight = 1;
        if (ads != null && !ads.isEmpty()) {
            // A null entry returns the row early, so a reused row keeps the text and image it
            // showed before.
            if (ads.get(pos) == null) {
                return convertView;
            }
            TextView.setText(ads.get(pos).getText());
            // The row's button image is the load target, and the request is handed to ImageLoader.
            ImageRequest request = new ImageRequest.Builder(context, ads.get(pos).getImageURL())
                    .setHeight(R.drawable.local_channel_ad_default)
                    .setWidth(R.drawable.local_channel_ad_default)
                    .setImageView(buttonView)
                    .build();
            ImageLoader.load(request);
        }

        return convertView;
    }



    @Override
    public void start() {

    }

    @Override
    public void release() {
        if (ads != null) {
            ads.clear();
            ads = null;
        }
    }
}
