package unnamed;

import com.tortemex.news2.widget.FlowTagView;

/**
 * Where a tag of a FlowTagView sits: its row and column (from 1) and its drawn offset.
 */
public class TagInfo {

    public final FlowTagView parent;
    public int row;
    public int column;
    public int x;
    public int y;

    public TagInfo(FlowTagView parent) {
        this.parent = parent;
    }
}
