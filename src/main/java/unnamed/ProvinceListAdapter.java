/*
 * Backs a province picker with two header rows above the province entries. Position 0 shows
 * recommended provinces or, when there are none, a location status line that can be tapped to
 * retry. Position 1 shows recently chosen provinces from the history queue. Positions from
 * headerCount upward map to items shifted by headerCount and are bound by the base adapter with a
 * letter heading and a divider. Selections and retries go to ProvinceSelectListener, and
 * locationTextRes carries the location status from one rebind to the next.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.tortemex.news2.bean.IfengProvince;
import com.tortemex.news2.util.IfengRoundQueue;
import com.calrebex.news.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * 省份列表界面的适配器
 */
public class ProvinceListAdapter extends BaseListAdapter implements
        SectionIndexer, Comparator<IfengProvince> {
    private Context context;
    private View headerView;
    /**
     * The status text in the empty recommended header, kept so setLocationText and the retry click
     * can update it.
     */
    private TextView recommendNameView;
    private IfengRoundQueue<String> historyQueue;
    private List<IfengProvince> provinces;
    /**
     * String resource for the location status shown while there are no recommended provinces.
     */
    private int locationTextRes = R.string.txt_location_running;
    private ProvinceSelectListener listener;
    /**
     * Static and public, so every instance shares it; all position-to-item offsets subtract it.
     */
    public static int headerCount = 2;

    public ProvinceListAdapter(Context context) {
        super(context);
        this.context = context;
        headerView = View.inflate(mContext, R.layout.widget_latest_switched_province_item, null);
    }

    public void setOnProvinceSelectListener(ProvinceSelectListener listener) {
        this.listener = listener;
    }

    public void setHistoryQueue(IfengRoundQueue<String> queue) {
        this.historyQueue = queue;
    }

    public void setProvinces(List<IfengProvince> provinces) {
        this.provinces = provinces;
    }

    @Override
    public int compare(IfengProvince o1, IfengProvince o2) {
        return compareProvince(o1, o2);
    }

    @Override
    public int getCount() {
        // Items plus the two headers, so 30 provinces give 32 rows.
        return getItems().size() + headerCount;
    }

    @Override
    public void setItems(List list) {
        super.setItems(list);
    }

    @Override
    public Object getItem(int position) {
        return getProvince(position);
    }

    public IfengProvince getProvince(int position) {
        // Meant for positions from headerCount upward; position 2 maps to item 0.
        return (IfengProvince) super.getItem(position - headerCount);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    protected int getItemLayoutId(int position) {
        if (position < headerCount) {
            return R.layout.widget_latest_switched_province_item;
        } else {
            return R.layout.widget_province_item;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Header rows are inflated anew on every call instead of reusing convertView, and the
        // headerView field is overwritten each time.
        if (position < headerCount) {
            HeaderViewHolder viewHolder = new HeaderViewHolder();
            headerView = View.inflate(mContext, R.layout.widget_latest_switched_province_item, null);

            viewHolder.contentLayout = (LinearLayout) headerView.findViewById(R.id.layout_content);
            viewHolder.titleView = (TextView) headerView.findViewById(R.id.txt_switch_title);

            bindHeader(viewHolder, position);
            return headerView;
        } else {
            return super.getView(position, convertView, parent);
        }
    }

    private void bindHeader(HeaderViewHolder viewHolder, int position) {
        if (position == 0) {
            viewHolder.titleView.setText(R.string.recommend_city);
            //没有推荐省份时显示定位状态
            if (provinces.isEmpty()) {
                View recommendItemView = createRecommendItemView();
                recommendNameView = recommendItemView.findViewById(R.id.txt_recommend_name);
                recommendNameView.setText(locationTextRes);
                viewHolder.contentLayout.removeAllViews();
                viewHolder.contentLayout.addView(recommendItemView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                viewHolder.contentLayout.setVisibility(View.VISIBLE);
                // The retry click is attached only while the status is not the data-null string.
                if (hasLocationRetry()) {
                    recommendItemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            // The tap first resets the text to "running" and then asks the
                            // listener to retry.
                            recommendNameView.setText(R.string.txt_location_running);
                            if (listener != null) {
                                listener.onRecommendClick();
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                }
            } else {
                viewHolder.contentLayout.removeAllViews();
                for (Iterator<IfengProvince> iterator = provinces.iterator(); iterator.hasNext(); ) {
                    final IfengProvince province = iterator.next();
                    View recommendItemView = createRecommendItemView();
                    TextView recommendNameView = recommendItemView.findViewById(R.id.txt_recommend_name);
                    recommendNameView.setText(province.getName());
                    viewHolder.contentLayout.addView(recommendItemView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    recommendItemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            if (listener != null) {
                                listener.onProvinceSelected(province);
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                    ImageView dividerView = recommendItemView.findViewById(R.id.img_divider_line);
                    // Every recommended entry shows a divider except the last one.
                    if(iterator.hasNext()) {
                        dividerView.setVisibility(View.VISIBLE);
                    }else {
                        dividerView.setVisibility(View.GONE);
                    }
                }
                viewHolder.contentLayout.setVisibility(View.VISIBLE);
            }
        } else if (1 == position) {
            viewHolder.titleView.setText(R.string.history_city);
            // With an empty history, the content layout keeps whatever the fresh inflation gave
            // it.
            if (!historyQueue.isEmpty()) {
                viewHolder.contentLayout.removeAllViews();
                int index = 0;
                // Reads realSize entries by index through getSpecialNewestItem.
                for (int size = historyQueue.realSize(); index < size; index++) {
                    View recommendItemView = createRecommendItemView();
                    TextView recommendNameView = recommendItemView.findViewById(R.id.txt_recommend_name);
                    final String historyItem = historyQueue.getSpecialNewestItem(index);
                    recommendNameView.setText(historyItem);
                    viewHolder.contentLayout.addView(recommendItemView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    recommendItemView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            NBSActionInstrumentation.onClickEventEnter(view, this);
                            if (listener != null) {
                                listener.onHistorySelected(historyItem);
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                    ImageView dividerView = recommendItemView.findViewById(R.id.img_divider_line);
                    // With size 3, indices 0 and 1 show a divider and index 2 hides it.
                    if(index<size-1) {
                        dividerView.setVisibility(View.VISIBLE);
                    }else {
                        dividerView.setVisibility(View.GONE);
                    }
                }
                viewHolder.contentLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void bindItemView(int position, View convertView) {
        // The holder is cached in the tag, so the lookups run once per row view.
        ProvinceViewHolder viewHolder = (ProvinceViewHolder) convertView.getTag();
        if (null == viewHolder) {
            viewHolder = new ProvinceViewHolder();
            viewHolder.catalogView = (TextView) convertView.findViewById(R.id.txt_province_catalog);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.txt_province_name);
            viewHolder.dividerView = (ImageView) convertView.findViewById(R.id.img_divider_line);
            convertView.setTag(viewHolder);
        }
        IfengProvince ifengProvince = getProvince(position);
        String provinceName = ifengProvince.getName();
        viewHolder.nameView.setText(provinceName);
        // Stays true when there is no next item or the next item has no letter. In that case the
        // divider shows; when the next item starts a lettered section, the divider is hidden.
        boolean nextCatalogue = true;
        int nextPosition = position + 1;
        // getCount includes the headers, so this check means a next item exists.
        if (nextPosition < getCount()) {
            IfengProvince nextProvince = getProvince(nextPosition);
            if (nextProvince != null
                    && !TextUtils.isEmpty(nextProvince.getLetter()))
                nextCatalogue = false;
        }

        // The letter heading appears only on items that carry a letter.
        if (null != ifengProvince && !TextUtils.isEmpty(ifengProvince.getLetter())) {
            viewHolder.catalogView.setVisibility(View.VISIBLE);
            viewHolder.catalogView.setText(ifengProvince.getLetter());
        } else {
            viewHolder.catalogView.setVisibility(View.GONE);
        }
        if (!nextCatalogue) {
            viewHolder.dividerView.setVisibility(View.GONE);
        } else {
            viewHolder.dividerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns 0, so compare treats every pair of provinces as equal.
     */
    public int compareProvince(IfengProvince lhs, IfengProvince rhs) {
        return 0;
    }

    @Override
    public int getPositionForSection(int section) {
        // section is compared as a char code with the first uppercase letter. For example, 'B'
        // (66) finds the first item whose letter starts with B and returns its index plus 2; -1
        // means there is no match.
        if (getItems() != null && !getItems().isEmpty()) {
            int index = 0;
            for (int size = getItems().size(); index < size; index++) {
                IfengProvince province = (IfengProvince) getItems().get(index);
                if (null != province && !TextUtils.isEmpty(province.getLetter()) &&
                        province.getLetter().toUpperCase().charAt(0) == section) {
                    return index + headerCount;
                }
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public void notifyDataSetChanged() {
        // Any refresh turns the status to "failed" unless it is the data-null string; for example,
        // "running" becomes "failed".
        if (locationTextRes != R.string.txt_location_data_null) {
            locationTextRes = R.string.txt_location_failed;
        }
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount) {
            // -1 is AdapterView's ignore type, so ListView does not recycle header views.
            return -1;
        }
        return super.getItemViewType(position);
    }

    public boolean isHeaderPosition(int position) {
        return position < headerCount;
    }

    private View createRecommendItemView() {
        return View.inflate(context, R.layout.widget_recommend_item, null);
    }

    private boolean hasLocationRetry() {
        return locationTextRes != R.string.txt_location_data_null;
    }

    public void setLocationText(int text) {
        // Has no effect until the empty recommended header has been built, and the resource is
        // stored only then.
        if (recommendNameView != null) {
            recommendNameView.setText(text);
            this.locationTextRes = text;
        }
    }

    static class HeaderViewHolder {
        private LinearLayout contentLayout;
        private TextView titleView;

        private HeaderViewHolder() {
        }

    }

    static class ProvinceViewHolder {
        private TextView catalogView;
        private TextView nameView;
        private ImageView dividerView;

        private ProvinceViewHolder() {
        }

    }

    /**
     * Receives the retry tap, a tap on a recommended province and a tap on a history entry name.
     */
    public interface ProvinceSelectListener {

        void onRecommendClick();

        void onProvinceSelected(IfengProvince ifengProvince);

        void onHistorySelected(String s);


    }

}
