/*
 * Recycler view holder that looks up and exposes the single gif_img image view in its item layout,
 * for a list adapter to fill.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.calrebex.news.R;

public class GifViewHolder extends RecyclerView.ViewHolder {
    public GalleryListRecyclingImageView gifImage;

    public GifViewHolder(View itemView) {
        super(itemView);
        bindViews(itemView);
    }

    protected void bindViews(View view) {
        gifImage = view.findViewById(R.id.gif_img);
    }
}
