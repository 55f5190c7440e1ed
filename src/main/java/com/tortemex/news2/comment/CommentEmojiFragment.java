/*
 * Shows emoji images in a ViewPager with a row of CheckBox page indicators below it. onCreateView
 * inflates the layout and calls initViews, which sets the header image, builds the adapter, hooks
 * the page listener and ends with showPage, which loads images and rebuilds the indicators.
 * Swiping moves the checked indicator from selectedPage to the new page. The callback is handed to
 * the adapter only during initViews, so setListener must be called before the view is created. The
 * lifecycle overrides wrap each super call with NBS instrumentation begin and end calls.
 */
package com.tortemex.news2.comment;

import android.os.Bundle;
import android.text.TextUtils;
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

import java.util.ArrayList;

import unnamed.CommentCallback;
import unnamed.EmojiUtil;
import unnamed.DeviceInfoUtils;

@NBSInstrumented
public class CommentEmojiFragment extends Fragment {

    /**
     * The index passed to EmojiUtil.getImages; showPage is only called with this same value, so it
     * stays 0.
     */
    private int currentPage = 0;
    /**
     * The indicator index currently checked; reset to 0 whenever the indicators are rebuilt.
     */
    private int selectedPage = 0;
    private EmojiPagerAdapter adapter;
    private ViewPager viewPager;
    private LinearLayout pageNumLayout;
    /**
     * Copied into the adapter once in initViews; changes made after that do not reach the adapter.
     */
    private CommentCallback listener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable  ViewGroup container,
                             @Nullable  Bundle savedInstanceState) {
        // Brackets the inflation and initViews so the instrumentation times the whole view
        // creation.
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.tortemex.news2.comment.CommentEmojiFragment", container);
        View view = inflater.inflate(R.layout.comment_emoji_layout, container, false);
        initViews(view);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.tortemex.news2.comment.CommentEmojiFragment");
        return view;
    }

    @Override
    public void onViewCreated( View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initViews(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.comment_emoji_viewpager);
        adapter = new EmojiPagerAdapter(getContext());
        ImageView emojiImg = (ImageView) view.findViewById(R.id.emoji_img);
        // Each package with a non-empty local image path replaces the header bitmap, so the last
        // such package's image is the one left showing; with no packages the layout's default
        // image stays.
        if (EmojiUtil.loadPackages().size() > 0) {
            for (int i = 0; i < EmojiUtil.loadPackages().size(); i++) {
                String path = EmojiUtil.getImagePath(EmojiUtil.loadPackages().get(i).getUrl());
                if (!TextUtils.isEmpty(path)) {
                    emojiImg.setImageBitmap(EmojiUtil.decodeBitmap(path));
                }
            }
        }

        // showPage sets the same images again and refreshes the adapter, so this first call only
        // fills the adapter before it is attached.
        adapter.setImages(EmojiUtil.getImages(currentPage));
        // Passes the listener value held now, which is null unless setListener ran earlier.
        adapter.setListener(listener);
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
        // Must be assigned before showPage, because buildPageIndicators adds views to this layout.
        pageNumLayout = (LinearLayout) view.findViewById(R.id.page_num_layout);
        showPage(currentPage);
    }

    private void buildPageIndicators(ArrayList<EmojiPackageInfo.EmojiImageInfo> data){
        // An empty or null list leaves the existing indicators untouched.
        if (data == null || data.isEmpty()) {
            return;
        }
        // Rounds up at 20 images per page: 45 images give 2 full pages plus 1, so 3 indicators; 40
        // give exactly 2.
        int size = data.size() % 20 == 0 ? data.size()/20 : data.size()/20+1;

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
            params.setMargins(DeviceInfoUtils.dpToPx(getContext(), 5),
                    0, DeviceInfoUtils.dpToPx(getContext(), 5), 0);
            button.setLayoutParams(params);
            // Replaces the default check box mark with the app's page indicator drawable.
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

    /**
     * Stores the page, refreshes the adapter and rebuilds the indicators from the same image list.
     */
    private void showPage(int page){
        currentPage = page;
        adapter.setImages(EmojiUtil.getImages(currentPage));
        adapter.notifyDataSetChanged();
        // Fetches the images a second time instead of reusing the list just given to the adapter.
        buildPageIndicators(EmojiUtil.getImages(currentPage));
    }

    /**
     * Takes effect only if called before onCreateView, since initViews is where the adapter
     * receives it.
     */
    public void setListener(CommentCallback listener) {
        this.listener = listener;
    }

    /**AOP**/
    @Override
    public void onCreate( Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends after it, so the measurement covers the
        // base class work.
        NBSTraceEngine.startTracingInFragment(getClass().getName()) ;
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.tortemex.news2.comment.CommentEmojiFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.tortemex.news2.comment.CommentEmojiFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.tortemex.news2.comment.CommentEmojiFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.tortemex.news2.comment.CommentEmojiFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isUserVisibleHint) {
        // Forwards the visibility hint to the instrumentation before the base class handles it.
        NBSFragmentSession.setUserVisibleHint(isUserVisibleHint,getClass().getName());
        super.setUserVisibleHint(isUserVisibleHint);
    }
}
