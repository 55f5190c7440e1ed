/*
 * Serves a list of string suggestions to an auto-complete view. The public suggestions list is
 * filled from outside, and the filter does not narrow it by the typed text but hands it back
 * whole, then tells observers whether anything is there. getCount treats the list as empty when it
 * is null, empty or starts with an empty string, and getView hides any row whose string is empty.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.calrebex.news.R;

import java.util.ArrayList;
import java.util.List;

public class AutoCompleteAdapter extends BaseAdapter implements Filterable {

    private Context context;
    private SuggestionFilter filter;

    /**
     * Public and mutable: callers fill or replace it directly, and the filter reads it again on
     * every pass.
     */
    public List<String> suggestions;


    public AutoCompleteAdapter(Context context) {
        this.context = context;
        suggestions = new ArrayList<>();
    }


    @Override
    public int getCount() {
        if (null == suggestions) return 0;
        if (suggestions.size() == 0) {
            return 0;
        }
        // A blank first entry counts as no suggestions at all, so ["", "a"] gives a count of 0.
        if (TextUtils.isEmpty(suggestions.get(0))) {
            return 0;
        }
        return suggestions.size();
    }

    @Override
    public Object getItem(int position) {
        return null == suggestions ? null : suggestions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.auto_complete_layout, null);
        }

        TextView tv = convertView.findViewById(R.id.auto_complete_title);
        if (TextUtils.isEmpty(suggestions.get(position))) {
            convertView.setVisibility(View.GONE);
        } else {
            convertView.setVisibility(View.VISIBLE);
            tv.setText(suggestions.get(position));
        }
        return convertView;
    }

    @Override
    public Filter getFilter() {
        // Created on first request and reused afterwards.
        if (null == filter) {
            filter = new SuggestionFilter();
        }
        return filter;
    }

    class SuggestionFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            // A null list is replaced with an empty one, so results.count becomes 0 instead of
            // throwing.
            if (null == suggestions) {
                suggestions = new ArrayList<>();
            }

            // The constraint is ignored, and the results carry the same list object.
            results.values = suggestions;
            results.count = suggestions.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // A positive count refreshes the rows; a count of zero invalidates the data set so
            // observers treat it as gone.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }

}
