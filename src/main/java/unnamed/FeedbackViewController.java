/*
 * Builds the dislike feedback panel. It holds a two-column grid of the "no interest" reasons
 * passed in, and a collapsible two-column grid of garbage reasons taken from AppConfig under its
 * own optional title. Tapping any reason sends that reason's value to the ReasonListener given to
 * setListener; taps are dropped while no listener is set. setListener also sizes both grid
 * containers at 40dp per row. Tapping the garbage header rotates the drop icon and animates the
 * garbage grid open or closed, to a height based on garbageRows.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.channel.util.dislikedialog.bean.FeedBackReason;
import com.tortemex.news2.channel.util.dislikedialog.page.FeedbackPageListAdapter;
import com.calrebex.news.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class FeedbackViewController implements View.OnClickListener {

    private RecyclerView noInterestRecycler, garbageRecycler;
    private ImageView dropIcon;
    private List<FeedBackReason> garbageReasons;
    /**
     * Number of two-column rows in the garbage grid. It stays 0 until setListener computes it, and
     * onClick uses it for the expand height.
     */
    private int garbageRows;
    /**
     * Starts as an empty list and is filled with a copy of the passed reasons, so it is never
     * null; the null checks on it always pass.
     */
    private List<FeedBackReason> noInterestReasons = new ArrayList<>();
    private RelativeLayout garbageLayout, garbageContent;
    private View rootView;
    private TextView titleText;
    private FeedbackPageListAdapter noInterestAdapter, garbageAdapter;
    private ReasonListener listener;

    public FeedbackViewController(Context context, List<FeedBackReason> feedBackReasons) {
        this.garbageRows = 0;
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_negative_layout, null);
        dropIcon = rootView.findViewById(R.id.iv_drop);
        garbageContent = rootView.findViewById(R.id.dislike_feedback_garbage_content);
        noInterestRecycler = rootView.findViewById(R.id.dislike_feedback_no_interest_recyclerView);

        titleText = rootView.findViewById(R.id.dialog_dislike_feedback_title_tip_two);
        garbageLayout = rootView.findViewById(R.id.rl_feedback_garbage_layout);
        garbageLayout.setOnClickListener(this);
        garbageRecycler = rootView.findViewById(R.id.dislike_feedback_garbage_recyclerView);
        garbageContent = rootView.findViewById(R.id.dislike_feedback_garbage_content);


        // With null or empty reasons the list stays empty and the no-interest grid gets no
        // adapter.
        if (feedBackReasons != null && feedBackReasons.size() > 0 && noInterestReasons != null) {
            noInterestReasons.clear();
            noInterestReasons.addAll(feedBackReasons);
            setupNoInterestList();
        }
        // The garbage section appears only when AppConfig has garbage reasons; otherwise its
        // header is hidden. When shown, the garbage grid starts collapsed (GONE).
        if (AppConfig.garbageFeedbackReasons != null && AppConfig.garbageFeedbackReasons.size() > 0) {
            if (!TextUtils.isEmpty(AppConfig.garbageFeedbackTitle)) {
                titleText.setText(AppConfig.garbageFeedbackTitle);
            }
            // Holds the same list object as AppConfig, not a copy.
            garbageReasons = AppConfig.garbageFeedbackReasons;
            if (garbageReasons != null && garbageReasons.size() > 0) {
                setupGarbageList();
            }
            garbageContent.setVisibility(View.GONE);
        } else {
            garbageLayout.setVisibility(View.GONE);
        }
    }

    private void setupNoInterestList() {
        noInterestAdapter = new FeedbackPageListAdapter(noInterestReasons);
        noInterestRecycler.setLayoutManager(new GridLayoutManager(noInterestRecycler.getContext(), 2));
        noInterestRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int index = parent.getChildLayoutPosition(view);
                // Even positions are the left column and odd positions the right, giving a 7dp+9dp
                // = 16dp gap between columns. The garbage grid below uses 7dp+8dp.
                if (index % 2 == 0) {
                    outRect.left = DensityUtil.dp2px(0f);
                    outRect.right = DensityUtil.dp2px(7f);
                } else {
                    outRect.left = DensityUtil.dp2px(9f);
                    outRect.right = DensityUtil.dp2px(0f);
                }
            }
        });
        noInterestRecycler.setAdapter(noInterestAdapter);

        // The selected flag is ignored, so every tap reports a reason.
        noInterestAdapter.setListener((position, selected) -> onNoInterestSelected(position, selected));
    }

    private void onNoInterestSelected(int position, boolean selected) {
        if (listener == null || noInterestAdapter == null) {
            return;
        }
        // Reports the value of the reason at the tapped adapter position, which matches the index
        // in noInterestReasons.
        listener.onReasonSelected(noInterestReasons.get(position).getValue());
    }

    private void setupGarbageList() {
        garbageAdapter = new FeedbackPageListAdapter(garbageReasons);
        garbageRecycler.setLayoutManager(new GridLayoutManager(garbageRecycler.getContext(), 2));
        garbageRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int index = parent.getChildLayoutPosition(view);
                if (index % 2 == 0) {
                    outRect.left = DensityUtil.dp2px(0f);
                    outRect.right = DensityUtil.dp2px(7f);
                } else {
                    outRect.left = DensityUtil.dp2px(8f);
                    outRect.right = DensityUtil.dp2px(0f);
                }
            }
        });
        garbageRecycler.setAdapter(garbageAdapter);

        garbageAdapter.setListener((position, selected) -> onGarbageSelected(position, selected));
    }

    private void onGarbageSelected(int position, boolean selected) {
        if (listener == null || garbageAdapter == null) {
            return;
        }
        listener.onReasonSelected(garbageReasons.get(position).getValue());

    }

    public void setListener(ReasonListener listener) {
        this.listener = listener;
        if (noInterestReasons != null) {
            RelativeLayout noInterestContent = rootView.findViewById(R.id.dislike_feedback_no_interest_content);
            RelativeLayout.MarginLayoutParams layoutParams =
                    (RelativeLayout.MarginLayoutParams) noInterestContent.getLayoutParams();
            // Rows are the reason count divided by 2, rounded up. Example: 5 reasons give 3 rows,
            // so the container is 3 × dp2px(40) pixels tall.
            int height = 0;
            int interestSize = noInterestReasons.size();
            if (interestSize % 2 == 1) {
                height = interestSize / 2 + 1;
            } else {
                height = interestSize / 2;
            }
            layoutParams.height = DensityUtil.dp2px(40f) * height;
            noInterestContent.setLayoutParams(layoutParams);
        }
        // Null when AppConfig had no garbage reasons; garbageRows then stays 0 and the garbage
        // container is not resized.
        if (garbageReasons != null) {
            RelativeLayout.MarginLayoutParams layoutParams =
                    (RelativeLayout.MarginLayoutParams) garbageContent.getLayoutParams();
            int garbageSize = garbageReasons.size();
            if (garbageSize % 2 == 1) {
                garbageRows = garbageSize / 2 + 1;
            } else {
                garbageRows = garbageSize / 2;
            }
            layoutParams.height = DensityUtil.dp2px(40f) * garbageRows;
            garbageContent.setLayoutParams(layoutParams);
        }
    }

    public View getRootView() {
        return rootView;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        if (view.getId() == R.id.rl_feedback_garbage_layout) {
            // The expand target is the row count times 40dp. Example: 3 rows give dp2px(120).
            int h = DensityUtil.dp2px(garbageRows * 40);
            toggleGarbage(garbageContent, dropIcon, h);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void toggleGarbage(View garbageList, View triggerIcon, int h) {
        // The arrow is rotated before expanding or collapsing because both steps read the grid's
        // current visibility to choose a direction.
        rotateArrow(garbageList, triggerIcon);
        if (garbageList.getVisibility() == View.VISIBLE) {
            collapseView(garbageList);
        } else {
            expandView(garbageList, h);
        }
    }

    private void rotateArrow(View garbageList, View triggerIcon) {

        RotateAnimation rotateAnimation;
        if (garbageList.getVisibility() == View.VISIBLE) {
            // Rotates from 180 back to 0 when collapsing, pivoting on the icon's centre; fillAfter
            // keeps the final angle after the animation ends.
            rotateAnimation = new RotateAnimation(180, 0, 1, 0.5f, 1, 0.5f);
        } else {
            rotateAnimation = new RotateAnimation(0f, 180f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        }
        rotateAnimation.setDuration(300);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatMode(Animation.REVERSE);
        rotateAnimation.setFillAfter(true);
        triggerIcon.startAnimation(rotateAnimation);
    }

    private void expandView(View garbageList, int h) {
        // Made visible first so the grid can be seen growing from height 0.
        garbageList.setVisibility(View.VISIBLE);
        ValueAnimator valueAnimator = animateHeight(garbageList, 0, h);
        valueAnimator.start();
    }

    private void collapseView(View garbageList) {
        // Shrinks from the current height to 0. GONE is set only when the animation ends, so the
        // grid still counts as visible while it is collapsing.
        ValueAnimator valueAnimator = animateHeight(garbageList, garbageList.getHeight(), 0);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                garbageList.setVisibility(View.GONE);
            }
        });
        valueAnimator.start();
    }

    /**
     * fromHeight and toHeight are the start and end heights in pixels, applied to the view's layout height on
     * each frame.
     */
    private ValueAnimator animateHeight(View garbageList, int fromHeight, int toHeight) {
        // Each frame writes the animated value into the view's layout height, so the view ends at
        // exactly toHeight pixels.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(fromHeight, toHeight);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = garbageList.getLayoutParams();
                layoutParams.height = animatedValue;
                garbageList.setLayoutParams(layoutParams);
            }
        });
        return valueAnimator;
    }
}
