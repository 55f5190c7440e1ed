/*
 * Shows the item's survey as a vote block built by SurveyVoteContainer, and a click on the
 * container opens the whole item. No view is made without a survey.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import com.tortemex.news2.bean.SurveyList;

public class VoteItem extends FooterItem {

    // 投票
    private SurveyList survey;

    public VoteItem(LinearLayout container, ChannelItemContext itemData, SurveyList survey, boolean addMargin) {
        super(container, itemData, addMargin);
        this.survey = survey;
    }

    @Override
    public View createView() {
        if (!canAttach() || survey == null) {
            return null;
        }
        SurveyVoteContainer layout = new SurveyVoteContainer(context, 0);
        layout.setOnContainerClickListener(this::refreshSurvey);
        layout.bind(survey);
        return layout.getView();
    }

    /**
     * Converts the item data to a ChannelItemBean on each click and opens it with the item's
     * position string.
     */
    private void refreshSurvey() {
        ChannelItemRenderUtil.openItem(context, ModuleDataUtils.toChannelItemBean(item),
                null,
                channel, itemData.positionStr);
    }
}
