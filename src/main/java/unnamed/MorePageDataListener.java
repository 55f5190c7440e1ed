/*
 * Handles the result of loading one more page of the audio detail list and writes its outcome
 * straight into the activity's fields. postExecut turns a missing or empty page into a null
 * result, so loadComplete then only hides the footer. On a real page, loadComplete appends its
 * audios to the adapter and to the play service and advances the page count. isLoadingMore is
 * cleared on success and on failure, so another page can be requested after either.
 */
package unnamed;

import com.tortemex.news2.activity.AudioDetailActivity;
import com.tortemex.news2.bean.AudioDetailItem;
import com.tortemex.news2.bean.AudioRsource;

import java.util.ArrayList;

/**
 * A further page of the audio detail's list: its audios are added to the list and to the play
 * service's list, and the page becomes the current one. The footer hides either way.
 */
public class MorePageDataListener implements NetDataListener<AudioDetailItem> {

    private final AudioDetailActivity activity;

    public MorePageDataListener(AudioDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void postExecut(BeanLoadTask<?, ?, AudioDetailItem> task) {
        AudioDetailItem page = task.getResult();
        if (page == null || page.getRecommendAudioList().isEmpty()) {
            // A page with no recommended audios counts as no page, so currentPage and totalPage
            // stay as they were.
            task.setResult(null);
        }
    }

    @Override
    public void loadComplete(BeanLoadTask<?, ?, AudioDetailItem> task) {
        activity.isLoadingMore = false;
        if (activity.isFinishing()) {
            return;
        }
        activity.footerView.setVisibility(android.view.View.GONE);
        AudioDetailItem page = task.getResult();
        if (page == null || activity.adapter == null) {
            return;
        }
        ArrayList<AudioRsource> audios = page.getRecommendAudioList();
        activity.currentPage++;
        activity.totalPage = page.getPageSum();
        for (AudioRsource audio : audios) {
            // Each audio is tagged with the page number after the increment: if currentPage was 1,
            // these audios get 2.
            audio.setItemPageNo(activity.currentPage);
        }
        activity.adapter.getItems().addAll(audios);
        activity.adapter.notifyDataSetChanged();
        if (activity.playService != null) {
            activity.playService.appendRecommendAudioList(audios);
        }
    }

    @Override
    public void loadFail(BeanLoadTask<?, ?, AudioDetailItem> task) {
        activity.isLoadingMore = false;
        if (!activity.isFinishing()) {
            activity.footerView.setVisibility(android.view.View.GONE);
        }
    }
}
