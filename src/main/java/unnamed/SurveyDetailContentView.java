/*
 * Renders the body section of a survey detail page. It inflates its own layout for a given parent
 * and looks up three child views. On bind, a DocDetailHeader fills the header, the subscription
 * area and the survey list, while this class sets the short body text itself. After rendering, it
 * sends messages 1 and 3 to the supplied handler.
 */
package unnamed;

import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tortemex.news2.bean.DocUnit;
import com.calrebex.news.R;

/**
 * 管理调查详情内容部分的类
 */
public class SurveyDetailContentView implements SurveyDetailComponent {

    private View contentView;
    private DetailViews views;
    private Handler handler;
    private DocUnit docUnit;
    private DocDetailHeader presenter;

    private String channelStatistic;
    private String sourceType;
    private String sourceId;

    public SurveyDetailContentView(DocUnit docUnit, Handler handler, ViewGroup layoutParent, DocDetailParams params) {

        this.docUnit = docUnit;
        this.handler = handler;

        // Without a parent nothing is inflated, so bind does nothing and getView2 returns null.
        if (layoutParent != null) {
            int layoutRes = getLayoutRes();
            // attachToRoot is false, so the caller must add the returned view to the parent
            // itself.
            contentView = LayoutInflater.from(layoutParent.getContext()).inflate(layoutRes, layoutParent, false);
        }

        views = new DetailViews();
        if (contentView != null) {
            views.bindViews(contentView);
        }

        if (params != null) {
            channelStatistic = params.getChannelId();
            sourceType = params.getVideoUrl();
            sourceId = params.getSubtitle();
        }

        // Created even without params, in which case channelStatistic, sourceType and sourceId
        // stay null.
        presenter = new DocDetailHeader(docUnit, channelStatistic, handler);

    }

    public int getLayoutRes() {
        return R.layout.item_survey_detail_content;
    }

    /**
     * Presenter calls run first, and the handler messages go out only after the body and the
     * surveys are bound.
     */
    @Override
    public void bind() {
        if (contentView != null && views != null) {
            presenter.bindViews(contentView);
            presenter.loadTopBanner();
            presenter.showSubscribe(sourceType, sourceId);
            bindBody();
            presenter.showSurveys(views.surveyWrapper, docUnit, 2);
            if (handler != null) {
                handler.sendEmptyMessage(1);
                handler.sendEmptyMessage(3);
            }
        }
    }

    /**
     * Hides the text view when the document, its body or the short text is missing or empty.
     */
    private void bindBody() {
        if (views != null && views.contentText != null) {
            if (docUnit != null && docUnit.getBody() != null) {
                String text = docUnit.getBody().getShortText();
                if (!TextUtils.isEmpty(text)) {
                    views.contentText.setVisibility(View.VISIBLE);
                    views.contentText.setText(text);
                } else {
                    views.contentText.setVisibility(View.GONE);
                }
            } else {
                views.contentText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns 0 before layout, or when the wrapper view is missing.
     */
    @Override
    public int getHeight() {
        return views != null && views.detailWrap != null ? views.detailWrap.getHeight() : 0;
    }

    /**
     * Visibility is forwarded to the presenter's followed state; this view's own visibility is not
     * changed.
     */
    @Override
    public void setVisible(boolean visible) {
        presenter.setFollowed(visible);
    }

    @Override
    public View getView2() {
        return contentView;
    }

    @Nullable
    @Override
    public DocVideoController getSubComponent() {
        return null;
    }

    @Override
    public void release() {

    }

    /**
     * A field stays null when the inflated layout lacks that id.
     */
    static class DetailViews {
        LinearLayout detailWrap;
        TextView contentText;
        LinearLayout surveyWrapper;

        private DetailViews() {
        }

        public void bindViews(View view) {
            detailWrap = view.findViewById(R.id.ll_detail_wrap);
            contentText = view.findViewById(R.id.txt_content);
            surveyWrapper = view.findViewById(R.id.detail_survey_wrapper);
        }
    }

}
