/*
 * Shows GIF stickers in a ViewPager with a row of CheckBox page indicators, keeping only GIFs
 * whose file exists locally. onCreateView calls initViews to build the adapter and page listener,
 * then showPage(0) to reload the filtered list and rebuild the indicators at 10 GIFs per page.
 * Swiping moves the checked indicator from selectedPage to the new page. GIF playback in the
 * adapter is paused and resumed with the fragment's onPause and onResume. The callback reaches the
 * adapter only during initViews, so setListener must be called before the view is created.
 */
package com.tortemex.news2.comment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.tortemex.news2.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.io.File;
import java.util.ArrayList;

import unnamed.CommentCallback;
import unnamed.GifManager;
import unnamed.DeviceInfoUtils;

@NBSInstrumented
public class CommentGifFragment extends Fragment {

    /**
     * The page index passed to GifManager.getEmojiImageList; loadVisibleEmojis reads it, so
     * showPage sets it before loading.
     */
    private int currentPage = 0;
    /**
     * The indicator index currently checked; reset to 0 whenever the indicators are rebuilt.
     */
    private int selectedPage = 0;
    private GifPagerAdapter adapter;
    private ViewPager viewPager;
    private LinearLayout pageNumLayout;
    private CommentCallback listener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.tortemex.news2.comment.CommentGifFragment", container);
        View view = inflater.inflate(R.layout.comment_emoji_layout, container, false);
        initViews(view);
        // Must follow initViews, since showPage uses the adapter and pageNumLayout created there.
        showPage(0);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.tortemex.news2.comment.CommentGifFragment");
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    private void initViews(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.comment_emoji_viewpager);
        ImageView emojiImg = (ImageView) view.findViewById(R.id.emoji_img);
        // The header always uses this fixed drawable, unlike the emoji fragment, which loads a
        // package image.
        emojiImg.setImageResource(R.drawable.gif);

        adapter = new GifPagerAdapter(getContext());
        // Checks the file system for each GIF; showPage repeats the same filtering right after.
        ArrayList<EmojiPackageInfo.EmojiImageInfo> images = loadVisibleEmojis();
        adapter.setImages(images);
        // Passes the listener value held now, which is null unless setListener ran earlier.
        adapter.setClickListener(listener);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // Wrapped in instrumentation enter and exit calls so page selection is tracked as
                // a user action.
                updatePageIndicator(position);
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setAdapter(adapter);
        // Assigned last, so nothing inside initViews may touch the indicators.
        pageNumLayout = (LinearLayout) view.findViewById(R.id.page_num_layout);
    }

    private void buildPageIndicators(ArrayList<EmojiPackageInfo.EmojiImageInfo> data){
        // An empty or null list, such as when no GIF file exists yet, leaves the existing
        // indicators untouched.
        if (data == null || data.isEmpty()) {
            return;
        }
        // Rounds up at 10 GIFs per page over the filtered list: 23 visible GIFs give 2 full pages
        // plus 1, so 3 indicators; 30 give exactly 3.
        int size = data.size() % 10 == 0 ? data.size()/10 : data.size()/10+1;

        // Clears the old indicators and resets selectedPage to match the first box, which is the
        // only one checked.
        pageNumLayout.removeAllViews();
        selectedPage = 0;
        for (int i = 0; i< size; i++) {
            CheckBox button = new CheckBox(getContext());

            if (i == 0){
                button.setChecked(true);
            }else{
                button.setChecked(false);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            // Adds 5dp on the left and right, converted to pixels for the current screen density.
            params.setMargins(DeviceInfoUtils.dpToPx(getContext(), 5), 0, DeviceInfoUtils.dpToPx(getContext(), 5), 0);
            button.setLayoutParams(params);
            button.setButtonDrawable(R.drawable.emoji_page_select_background);
            pageNumLayout.addView(button);
        }
    }

    private void updatePageIndicator(int curPage){
        // getChildAt returns null for an index out of range; then no box changes, but selectedPage
        // still moves to curPage.
        CheckBox oldBtn = (CheckBox) pageNumLayout.getChildAt(selectedPage);
        CheckBox newBtn = (CheckBox) pageNumLayout.getChildAt(curPage);
        if (oldBtn != null && newBtn != null) {
            oldBtn.setChecked(false);
            newBtn.setChecked(true);
        }
        selectedPage = curPage;
    }

    private void showPage(int page){
        currentPage = page;
        // Each call to loadVisibleEmojis checks every file again, so the adapter and the
        // indicators may see different lists if files appear in between.
        adapter.setImages(loadVisibleEmojis());
        adapter.notifyDataSetChanged();
        buildPageIndicators(loadVisibleEmojis());
    }

    // Only GIFs whose file already exists locally are shown
    private ArrayList<EmojiPackageInfo.EmojiImageInfo> loadVisibleEmojis(){
        // A new list on each call; the remaining GIFs keep the order returned by GifManager.
        ArrayList<EmojiPackageInfo.EmojiImageInfo> infos = new ArrayList<EmojiPackageInfo.EmojiImageInfo>();
        for (EmojiPackageInfo.EmojiImageInfo emoji : GifManager.getEmojiImageList(currentPage)) {
            String path = GifManager.getGifPathByName(emoji.getUrl());
            // The path comes from the GIF's URL, and any GIF without a file at that path is
            // skipped.
            if (!new File(path).exists()){
                continue;
            }
            infos.add(emoji);
        }

        return infos;
    }

    public void setListener(CommentCallback listener) {
        this.listener = listener;
    }

    /**AOP**/
    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.tortemex.news2.comment.CommentGifFragment");
        super.onResume();
        // The adapter is null if the view was never created, so the check avoids calling into it.
        if (adapter != null){
            adapter.resumeGifs();
        }
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.tortemex.news2.comment.CommentGifFragment");
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
        if (adapter != null){
            // Runs after super.onPause, stopping GIF playback while the fragment is not in the
            // foreground.
            adapter.pauseGifs();
        }
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends after it, so the measurement covers the
        // base class work.
        NBSTraceEngine.startTracingInFragment(getClass().getName()) ;
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.tortemex.news2.comment.CommentGifFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.tortemex.news2.comment.CommentGifFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isUserVisibleHint) {
        // Forwards the visibility hint to the instrumentation before the base class handles it.
        NBSFragmentSession.setUserVisibleHint(isUserVisibleHint,getClass().getName());
        super.setUserVisibleHint(isUserVisibleHint);
    }
}
