/*
 * List row that shows one location result and, when clicked, makes that result the selected
 * location. The adapter calls getItemViewType and getView, and both take their view type and
 * layout resource from the wrapped LocalDataInterface. Rows of the same type must therefore share
 * a layout that holds title, sub_title and icon views. getView fills the title through
 * getTitleWithFuzzy, which highlights the string set by setFuzzy. onItemClick copies the entry's
 * coordinates and name into static fields of FreshNewsFragment and into the app's location
 * service.
 */
package com.tortemex.news2.channel.entity.local;

import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.channel.entity.AbsListItem;
import com.tortemex.news2.channel.entity.LocalDataInterface;
import com.tortemex.news2.fragment.FreshNewsFragment;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class BaiduResultItem extends AbsListItem<LocalDataInterface> {
    /**
     * Text to highlight in the title. An empty value means no highlighting, and the empty default
     * keeps getTitleWithFuzzy off the HTML path until setFuzzy is called.
     */
    private String fuzzy = "";

    public BaiduResultItem(LocalDataInterface entity, Handler handler) {
        super(entity, handler);
    }

    @Override
    public int getItemViewType() {
        return getData().getItemType();
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        // These static fields are state shared with FreshNewsFragment, and locationSelected is set
        // only after the three values are written. The service call below takes longitude before
        // latitude.
        FreshNewsFragment.lat = this.getData().getLat();
        FreshNewsFragment.lng = this.getData().getLng();
        FreshNewsFragment.locationName = this.getData().getLocationName();
        FreshNewsFragment.locationSelected = true;
        IfengNewsApp.getInstance().getLocation().getLocationService()
                .setLocation(this.getData().getLng(), this.getData().getLat(), this.getData().getLocationName());
        NBSActionInstrumentation.onItemClickExit();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled view is reused only when its tag is this class's ViewHolder; any other view
        // is replaced by a fresh inflation of the entry's layout.
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(parent.getContext()).inflate(getData().getResId(), parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.subTitle = (TextView) convertView.findViewById(R.id.sub_title);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            convertView.setTag(holder);
        }
        
        getTitleWithFuzzy(holder.title);
        holder.subTitle.setText(getData().getSubTitle());
        if (getData().isShowIcon()) {
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            holder.icon.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder {
        TextView title;
        TextView subTitle;
        ImageView icon;
    }

    public String getFuzzy() {
        return fuzzy;
    }

    public void setFuzzy(String fuzzy) {
        this.fuzzy = fuzzy;
    }

    /**
     * Replaces every occurrence of fuzzy in the title with a red font tag and parses the result as
     * HTML. For fuzzy "park" and title "City park", the view shows "City " in plain text and
     * "park" in red. An empty fuzzy, or one not found in the title, leaves the title unchanged.
     */
    public void getTitleWithFuzzy(TextView textView) {
        if (TextUtils.isEmpty(this.fuzzy)) {
            textView.setText(getData().getTitle());
            
        } else if (!getData().getTitle().contains(fuzzy)) {
            textView.setText(getData().getTitle());
        } else {
            String formatFurry = getFormatFurry();
            Log.d("122", " - " + getData().getTitle().replace(fuzzy, formatFurry));
            textView.setText(Html.fromHtml(getData().getTitle().replace(fuzzy, formatFurry)));
        }
    }

    private String getFormatFurry() {
        StringBuilder builder = new StringBuilder();
        builder.append("<font color=\"#ff0000\">").append(this.fuzzy).append("</font>");
        return builder.toString();
    }

}
