/*
 * Renders a housing survey activity card with a title, a tag icon and a background image, both
 * loaded through ImageLoader with night tint applied to their views. Tapping the card opens the
 * survey's href as a web extension through LinkRouter, and does nothing when the href is empty.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.bean.HouseSurvey;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.calrebex.news.R;

/**
 * 房产问卷调查活动卡片
 */

public class HouseSurveyRender extends ChannelCardBase {

    @Override
    public BaseChannelViewHolder createHolder(View itemView) {
        return findHeaderLayout(itemView);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.doc_layout_house_survey_activity_item;
    }

    public HouseSurveyHolder findHeaderLayout(View itemView) {
        return new HouseSurveyHolder(itemView);
    }

    @Override
    protected void bindViews() {
        if (isDataInvalid()) return;
        // A payload that is not a HouseSurvey throws ClassCastException on this cast.
        HouseSurvey houseSurvey = (HouseSurvey) data.getData();

        if (houseSurvey == null) {
            return;
        }
        ((HouseSurveyHolder) holder).title.setText(houseSurvey.getTitle());

        ChannelItemRenderUtil.applyNightTint(((HouseSurveyHolder) holder).backgroundImage);
        ChannelItemRenderUtil.applyNightTint(((HouseSurveyHolder) holder).tagIcon);
        // 图标
        ImageRequest.Builder iconBuilder = new ImageRequest.Builder(context, houseSurvey.getIcon());
        iconBuilder.setImageView(((HouseSurveyHolder) holder).tagIcon);
        iconBuilder.setWidth(R.drawable.icon_doc_detail_house_survey_tag);
        ImageLoader.load(iconBuilder.build());

        // 背景图
        ImageRequest.Builder bgBuilder = new ImageRequest.Builder(context, houseSurvey.getBackground());
        bgBuilder.setImageView(((HouseSurveyHolder) holder).backgroundImage);
        bgBuilder.setWidth(R.drawable.list_normal_video_default_drawable);
        ImageLoader.load(bgBuilder.build());

        // The lambda captures this bind's houseSurvey, so a recycled card opens the link from its
        // latest bind.
        itemView.setOnClickListener(v -> openSurveyLink(houseSurvey, v));
    }

    /*
     * 打开问卷调查链接
     */
    private void openSurveyLink(HouseSurvey houseSurvey, View v) {
        // A null or empty href makes the tap do nothing.
        if (!TextUtils.isEmpty(houseSurvey.getHref())) {
            Extension extension = new Extension();
            // The extension carries only the type "web" and the URL, with no document id set.
            extension.setType("web");
            extension.setUrl(houseSurvey.getHref());
            LinkRouter.openExtension(context, extension);
        }
    }

    static class HouseSurveyHolder extends BaseChannelViewHolder {
        ImageView backgroundImage;
        ImageView tagIcon;
        TextView title;
        RelativeLayout itemLayout;

        public HouseSurveyHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_doc_detail_house_survey_activity_title);
            tagIcon = itemView.findViewById(R.id.tv_doc_detail_house_survey_activity_tag);
            backgroundImage = itemView.findViewById(R.id.doc_detail_for_house_survey_activity_bg);
            itemLayout = itemView.findViewById(R.id.doc_detail_for_house_survey_activity_layout);
        }
    }
}
