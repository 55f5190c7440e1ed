/*
 * Shows an entry row linking to a survey list: a title and an optional logo, picked for night or
 * day theme and loaded at 18dp height with its width following the image's aspect ratio. Tapping
 * the row opens the bean's link extension, tagged with the channel id as referrer. The nested
 * holder looks up the icon and title views.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.tortemex.news2.bean.SurveyLink;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.calrebex.news.R;

public class SurveyLinkEnterItem extends BaseChannelItem {
    @Override
    public BaseChannelViewHolder createHolder(View view) {
        return findHeaderLayout(view);
    }

    public SurveyLinkEnterHolder findHeaderLayout(View view) {
        return new SurveyLinkEnterHolder(view);
    }

    /**
     * 绑定各视图
     */
    @Override
    protected void bindViews() {
        if (isDataInvalid()) {
            return;
        }
        SurveyLink bean = (SurveyLink) data.getData();
        if (bean == null) {
            return;
        }
        ((SurveyLinkEnterHolder) holder).title.setText(bean.getTitle());
        // An empty URL for the current theme hides the icon instead of loading it.
        String iconUrl = ThemeUtil.isNightMode() ? bean.getLogoNight() : bean.getLogo();
        if (TextUtils.isEmpty(iconUrl)) {
            ((SurveyLinkEnterHolder) holder).icon.setVisibility(View.GONE);
        } else {
            ((SurveyLinkEnterHolder) holder).icon.setVisibility(View.VISIBLE);
            // A local, typed copy of the holder is captured by the listener below, so the
            // callbacks resize the icon of the holder bound now rather than reading the field
            // later.
            SurveyLinkEnterHolder holder = (SurveyLinkEnterHolder) this.holder;
            GlideImageOptions build = new GlideImageOptions.Builder(context, iconUrl)
                    .setImageView(holder.icon)
                    .setOverrideSize(Integer.MIN_VALUE, DensityUtil.dp2px(18))
                    .setThumbnail(new ImageLoadListener<Drawable>(){
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, ImageTarget2<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (resource == null) return false;
                            int originalWidth = resource.getIntrinsicWidth();
                            int originalHeight = resource.getIntrinsicHeight();
                            // Width follows the image's aspect ratio at the layout height, which
                            // is forced to 18dp when non-positive (match or wrap). Example: a
                            // 120x40 drawable at a 54px height gets a width of 120 * 54 / 40 =
                            // 162.
                            if(originalWidth>0&&originalHeight>0){
                                ViewGroup.LayoutParams params = holder.icon.getLayoutParams();
                                if(params.height<=0)params.height = DensityUtil.dp2px(18);
                                params.width = (int) (originalWidth*(params.height*1.0f/originalHeight));
                                holder.icon.setLayoutParams(params);
                            }
                            return false;
                        }
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, ImageTarget2<Drawable> target, boolean isFirstResource) {
                            // A failed load hides the icon so no empty slot is left in the row.
                            holder.icon.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .build();
            ImageLoader.load(build);
        }
        itemView.setOnClickListener(v -> openLink(bean, v));
    }

    private void openLink(SurveyLink bean, View v) {
        Extension link = bean.getLink();
        // No link means the tap does nothing; a missing channel gives an empty referrer id.
        if (link == null) return;
        String statisticReferID = channel == null ? "":  channel.getId();
        link.getPageStatisticBean().setRef(statisticReferID);
        Context context = itemView.getContext();
        LinkRouter.openExtensionWithFlag(context, link, 0);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_survey_link_enter;
    }

    static class SurveyLinkEnterHolder extends BaseChannelViewHolder {

        ImageView icon;
        TextView title;

        public SurveyLinkEnterHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.survey_list_enter_icon);
            title = itemView.findViewById(R.id.survey_list_enter_title);
        }
    }
}
