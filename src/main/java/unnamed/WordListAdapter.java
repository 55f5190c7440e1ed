package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.SearchBean;

import java.util.List;

/**
 * The words of the old search page's grids (hot words, history): a tap on a word goes to the page's
 * click listener as a tap on search_item_layout, which searches the word.
 */
public class WordListAdapter extends BaseAdapter {

    private final Context context;
    private final List<SearchBean> words;

    /** kind: the grid the words fill (2: hot words, 3: the history); both show the same rows. */
    public WordListAdapter(Context context, List<SearchBean> words, int kind) {
        this.context = context;
        this.words = words;
    }

    @Override
    public int getCount() {
        return words == null ? 0 : words.size();
    }

    @Override
    public SearchBean getItem(int position) {
        return words.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.search_word_item, parent, false);
        }
        ((TextView) row.findViewById(R.id.word_text)).setText(getItem(position).getWord());
        if (context instanceof View.OnClickListener) {
            row.setOnClickListener((View.OnClickListener) context);
        }
        return row;
    }
}
