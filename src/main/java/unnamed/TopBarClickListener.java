package unnamed;

import com.tortemex.news2.widget.IfengTop;

/**
 * A screen that hears its IfengTop bar by index: the bar's back (left) button is index 2.
 */
public interface TopBarClickListener extends IfengTop.OnContentClickListener {

    void onTopBarClick(int index);

    @Override
    default void onBackClick() {
        onTopBarClick(2);
    }
}
