/*
 * Header for a flash-news channel that shows an image and cycles item titles through a
 * TextSwitcher every three seconds with a vertical slide. bindUnit validates the unit and passes
 * its list to showItems, which resets the index and posts a delayed message with what 2; each
 * handled message calls showNextItem, which advances the index modulo the list size and posts the
 * next message. stopAutoScroll or a new showItems removes pending messages, and a tap on the
 * switcher reports the shown index to the listener.
 */
package com.tortemex.news2.channel.header;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortemex.news2.R;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelListUnit;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

import unnamed.ChannelItemRenderUtil;
import unnamed.ThemeUtil2;

/**
 * 快讯频道列表头布局
 *
 */
public class FastMessageHeader extends FrameLayout implements ViewSwitcher.ViewFactory {

    // 头图
    private GalleryListRecyclingImageView thumbnailView;

    // 滚动文字
    private TextSwitcher titleSwitcher;
    // view切换动画
    private FlipAnimation inAnimation = null;
    /**
     * Both animations are kept so showNextItem can put them back if the switcher's animations were
     * replaced.
     */
    private FlipAnimation outAnimation = null;
    // 数据源
    private List<ChannelItemBean> items;
    /**
     * After showNextItem the index always lies in [0, items.size()).
     */
    private int currentIndex = 0;
    // 交互监听
    private AutoScrollItemClickListener autoScrollListener;

    // 底部横线
    private View bottomDivider;

    // 文字滚动handler
    private Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what 2 advances the titles; since each step posts exactly one follow-up, at
            // most one such message is pending while the loop runs.
            if (msg.what == 2) {
                showNextItem();
            }
        }
    };


    public FastMessageHeader(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public FastMessageHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with a null root skips the root's layout attributes; addView then gives the
        // content this FrameLayout's default params.
        View contentView = LayoutInflater.from(context).inflate(R.layout.fast_message_header_content, null);
        addView(contentView);
        thumbnailView = (GalleryListRecyclingImageView) contentView.findViewById(R.id.left_image);

        titleSwitcher = (TextSwitcher) contentView.findViewById(R.id.auto_scroll_text);
        bottomDivider = contentView.findViewById(R.id.bottom_divider_line);
        setupSwitcher(titleSwitcher);
    }

    private void setupSwitcher(TextSwitcher textSwitcher) {
        // The factory must be set before setText, since the switcher creates its two child views
        // from makeView.
        textSwitcher.setFactory(this);

        // setup animations
        inAnimation = createAnimation(true, true);
        outAnimation = createAnimation(false, true);

        textSwitcher.setInAnimation(inAnimation);
        textSwitcher.setOutAnimation(outAnimation);
        textSwitcher.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (autoScrollListener != null) {
                    // The position passed is the index of the title currently shown.
                    autoScrollListener.onItemClick(v, currentIndex % items.size());
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Hides the header for a null unit or a null or empty list; the thumbnail is only replaced
     * when the unit has one, so otherwise the previous image stays.
     */
    public void bindUnit(ChannelListUnit unit) {
        if (unit == null) {
            setVisibility(View.GONE);
            return;
        }
        if (unit.getItem() == null) {
            setVisibility(View.GONE);
            return;
        }
        List<ChannelItemBean> items = unit.getItem();
        if (items.isEmpty()) {
            setVisibility(View.GONE);
            return;
        }
        // 头图
        if (!TextUtils.isEmpty(unit.getAggregateThumbnail())) {
            thumbnailView.setImageUrl(unit.getAggregateThumbnail());
        }

        setVisibility(View.VISIBLE);
        showItems(unit.getItem());
    }

    private void showItems(List<ChannelItemBean> items) {
        if (items == null || items.isEmpty()) {
            // 终止快讯
            scrollHandler.removeCallbacksAndMessages(null);
            setVisibility(View.GONE);
            return;
        }
        // Pending messages are removed first so a rebind never runs two loops at once.
        scrollHandler.removeCallbacksAndMessages(null);
        this.items = items;
        currentIndex = 0;
        // The first title appears immediately and the first switch follows 3000 ms later.
        titleSwitcher.setText(this.items.get(0).getTitle());
        scrollHandler.sendEmptyMessageDelayed(2, 3 * 1000);
    }

    /**
     * 切换到下一个快讯
     */
    private void showNextItem() {
        // With no items the method returns without posting, which ends the loop.
        if (items == null || items.isEmpty()) {
            return;
        }

        if (titleSwitcher.getInAnimation() != inAnimation) {
            titleSwitcher.setInAnimation(inAnimation);
        }

        if (titleSwitcher.getOutAnimation() != outAnimation) {
            titleSwitcher.setOutAnimation(outAnimation);
        }

        currentIndex++;
        // 映射到真正可以展示的元素
        currentIndex %= items.size();
        titleSwitcher.setText(items.get(currentIndex).getTitle());

        // Each switch schedules the next one, so the cycle continues until messages are removed.
        scrollHandler.sendEmptyMessageDelayed(2, 3 * 1000);
    }

    @Override
    public View makeView() {
        // 这里把auto_scroll_text添加TextView设置给ViewSwitcher
        return LayoutInflater.from(getContext()).inflate(R.layout.fast_message_header_item, null);
    }

    /**
     * Moves a view vertically by one height through a Camera translation; no rotation is applied.
     */
    class FlipAnimation extends Animation {
        private final boolean isEntering;// 进入还是离开  true:进入动画  false:离开动画
        private final boolean isDownward; // 向下动画  true:向下 false:向上
        private Camera camera;

        private float viewWidth;
        private float viewHeight;

        public FlipAnimation(boolean isEntering, boolean isDownward) {
            super();
            this.isEntering = isEntering;
            this.isDownward = isDownward;
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            camera = new Camera();
            // Animation has no getHeight or getWidth, so these calls resolve to the enclosing
            // header, making the slide distance the header's size rather than the animated
            // child's.
            viewHeight = getHeight();
            viewWidth = getWidth();
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            final float width = viewWidth;
            final float height = viewHeight;
            final Camera camera = this.camera;
            final int flag = isDownward ? 1 : -1;
            final Matrix matrix = t.getMatrix();
            camera.save();

            if (isEntering) {
                // Entering, the offset runs from -flag*height to 0; leaving, from 0 to
                // flag*height. Example: height 100, downward, time 0.5 gives -50 entering and 50
                // leaving.
                camera.translate(0, flag * viewHeight * (interpolatedTime - 1.0f), 0);
            } else {
                camera.translate(0, flag * viewHeight * interpolatedTime, 0);
            }
            camera.getMatrix(matrix);
            camera.restore();

            // The pre- and post-translation pivot the camera transform about the point (width,
            // height).
            matrix.preTranslate(-width, -height);
            matrix.postTranslate(width, height);
        }
    }

    private FlipAnimation createAnimation(boolean isEntering, boolean isDownward) {
        FlipAnimation rotation = new FlipAnimation(isEntering, isDownward);
        // 800 ms is shorter than the 3000 ms interval, so each slide finishes before the next
        // begins.
        rotation.setDuration(800);
        rotation.setFillAfter(false);
        rotation.setInterpolator(new AccelerateInterpolator());
        return (rotation);
    }

    public void setAutoScrollItemClickListener(AutoScrollItemClickListener autoScrollListener) {
        this.autoScrollListener = autoScrollListener;
    }

    public List<ChannelItemBean> getData() {
        return items;
    }

    public interface AutoScrollItemClickListener {
        void onItemClick(View view, int position);
    }

    public void stopAutoScroll() {
        // Clears pending switches; a later showItems starts the cycle again.
        if (scrollHandler != null) {
            scrollHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 设置底部线样式
     */
    public void setBottomLineStyle(String style) {
        // An empty style falls back to the thin default; otherwise the given style is applied and
        // the adaptive line style is still set to "thin".
        if (TextUtils.isEmpty(style)) {
            applyDefaultBottomLine();
            return;
        }
        ChannelItemRenderUtil.applyDividerStyle(getContext(), style, bottomDivider);
        ThemeUtil2.setAdaptiveLineStyle(bottomDivider, "thin");
    }

    public void hideBottomLine() {
        // Only the divider style changes here; no adaptive line style is set.
        ChannelItemRenderUtil.applyDividerStyle(getContext(), "none", bottomDivider);
    }

    public void applyDefaultBottomLine() {
        ChannelItemRenderUtil.applyDividerStyle(getContext(), "thin", bottomDivider);
        ThemeUtil2.setAdaptiveLineStyle(bottomDivider, "thin");
    }
}
