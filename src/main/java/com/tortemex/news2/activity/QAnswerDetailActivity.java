/*
 * Shows two order tabs over a container whose fragment is chosen by the view model's first page of
 * data. The view model is created in onCreate after the tabs, and tab taps ask it to refresh in
 * the tapped order. Each first-page emission swaps the container's fragment. The container's view
 * id is saved and restored so a recreated activity keeps the id its restored fragment was placed
 * in.
 */
package com.tortemex.news2.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.calrebex.news.R;
import com.jaltavia.app.BaseFragmentActivity;
import com.tortemex.news2.fragment.QAnswerDetailEmptyFragment;
import com.tortemex.news2.fragment.QAnswerDetailListFragment;
import com.tortemex.news2.viewmodel.QAnswerDetailViewModel;

/**
 * A question-and-answer topic: the hot/newest order tabs over the answer list, or the empty page
 * with its ask button when the topic has no answers yet. The topic comes from the link's URL
 * (extra "extra.com.ifeng.news2.url"); the fragments share this activity's QAnswerDetailViewModel.
 */
public class QAnswerDetailActivity extends BaseFragmentActivity {

    private QAnswerDetailViewModel viewModel;
    private TextView hotTab;
    private TextView newTab;
    private FrameLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout tabs = new LinearLayout(this);
        hotTab = createTab(R.string.qanswer_order_hot, true);
        newTab = createTab(R.string.qanswer_order_new, false);
        tabs.addView(hotTab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        tabs.addView(newTab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(tabs);
        container = new FrameLayout(this);
        // Reusing the saved id keeps it equal to the one the fragment manager recorded, so a
        // restored page finds its container; a fresh id is generated only on first creation.
        container.setId(savedInstanceState != null
                ? savedInstanceState.getInt("container_id") : View.generateViewId());
        root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        viewModel = new ViewModelProvider(this).get(QAnswerDetailViewModel.class);
        // Every emission rebuilds the page: a list the view model calls empty gets the empty
        // fragment, any other the list fragment.
        viewModel.getFirstPageData().observe(this, bean -> {
            Fragment page = viewModel.isEmptyList(bean) ? new QAnswerDetailEmptyFragment() : new QAnswerDetailListFragment();
            // commitAllowingStateLoss lets the swap go through even when data arrives after the
            // state was saved, at the cost of that swap not being saved.
            getSupportFragmentManager().beginTransaction().replace(container.getId(), page).commitAllowingStateLoss();
        });
        // The URL extra is null when absent; initData receives it as it is.
        viewModel.initData(getIntent().getStringExtra("extra.com.ifeng.news2.url"));
        // The tabs' marks start from the view model's current order.
        selectOrder(viewModel.isOrderByHot());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("container_id", container.getId());
    }

    private TextView createTab(int textId, boolean orderByHot) {
        TextView tab = new TextView(this);
        tab.setText(textId);
        tab.setGravity(Gravity.CENTER);
        tab.setPadding(0, 24, 0, 24);
        // viewModel is read at click time, so the listener works even though the tabs are built
        // before the view model is assigned.
        tab.setOnClickListener(v -> viewModel.refresh(orderByHot));
        return tab;
    }

    /** Marks the tab of the list's order: hot when true, newest otherwise. */
    public void selectOrder(boolean orderByHot) {
        hotTab.setSelected(orderByHot);
        newTab.setSelected(!orderByHot);
        // The selected tab gets the first colour and the other the second; both tabs are set on
        // each call, so exactly one is marked.
        hotTab.setTextColor(orderByHot ? 0xFFF54343 : 0xFF222222);
        newTab.setTextColor(orderByHot ? 0xFF222222 : 0xFFF54343);
    }

    /** The empty page's ask button: asks for the question and sends it. */
    public void onResetRequested() {
        EditText input = new EditText(this);
        input.setHint(R.string.qanswer_ask_hint);
        new AlertDialog.Builder(this)
                .setView(input)
                .setPositiveButton(R.string.qanswer_ask_send, (dialog, which) -> {
                    // Whitespace-only input trims to empty and is not sent; the dialog closes
                    // either way.
                    String question = input.getText().toString().trim();
                    if (!TextUtils.isEmpty(question)) {
                        viewModel.ask(question);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
