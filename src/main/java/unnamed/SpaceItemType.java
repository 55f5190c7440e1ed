/*
 * Renders a blank spacer row whose height comes from the SpaceParam carried by the item's data;
 * bindViews writes that value into the Space view's layout params.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import com.tortemex.news2.bean.module_list.SpaceParam;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.calrebex.news.R;

public class SpaceItemType extends BaseChannelItem {

    @Override
    public BaseChannelViewHolder createHolder(View view) {
        return findHeaderLayout(view);
    }

    public SpaceViewHolder findHeaderLayout(View view) {
        return new SpaceViewHolder(view);
    }

    @Override
    protected void bindViews() {
        if (isDataInvalid()) {
            return;
        }
        SpaceParam mData = (SpaceParam) data.getData();
        if (mData == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = ((SpaceViewHolder) itemHolder).spaceView.getLayoutParams();
        // The value goes straight into LayoutParams, so it is read as pixels, or as the
        // MATCH_PARENT or WRAP_CONTENT constants.
        layoutParams.height = mData.spaceHeight;
        ((SpaceViewHolder) itemHolder).spaceView.setLayoutParams(layoutParams);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.space_item;
    }

    static class SpaceViewHolder extends BaseChannelViewHolder {
        Space spaceView;
        public SpaceViewHolder(View itemView) {
            super(itemView);
            spaceView = (Space) itemView.findViewById(R.id.space_item_space_view);
        }
    }

}
