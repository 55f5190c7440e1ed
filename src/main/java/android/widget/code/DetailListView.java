/*
 * A ListView that drives an attached panel from touch direction and the position of an invisible
 * header row. Touches are read in dispatchTouchEvent to set mVectorUp before the list handles
 * them. onScroll then uses that direction to offset or snap the panel. The view registers itself
 * as its own scroll listener and forwards both callbacks to a listener set by the caller. The
 * three scrollbar methods count each adapter row as 100 units but replace one row with the
 * WebView's measured height, which they cache in mWebViewHeight.
 */
package android.widget.code;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;

import com.tortemex.news2.widget.MiragedLayer;

import java.io.Serializable;

import unnamed.PanelLayoutListener;

/**
 * 自定义ListView
 * <p/>
 * 根据滑动方向移动面板
 *
 */
public class DetailListView extends ListView implements AbsListView.OnScrollListener, Serializable {

    private static final long serialVersionUID = 8397193056354123642L;

    public MiragedLayer mPanelView = null;
    /**panel高度*/
    public int mPanelHeight;
    /**
     * Header added in initView; onScroll compares the first visible child against it to tell
     * whether the top of the list is showing.
     */
    public View emptyView;
    /**正文WebView的高度*/
    private int mWebViewHeight;
    /**滑动方向*/
    private int mVectorUp = 0;
    /**Y轴坐标*/
    private int mMotionY;
    /**监听**/
    private AbsListView.OnScrollListener mScrollListener;

    public DetailListView(Context context) {
        super(context);
        initView();
    }

    public DetailListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();

    }

    public DetailListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView();

    }

    @Override
    protected int computeVerticalScrollExtent() {
        // Stays 1 when smooth scrollbars are off, so the result is then 5 × height².
        int realExtent = 1;
        if (isSmoothScrollbarEnabled()) {
            final int count = getAdapter().getCount();
            final int extent = count * 100;
            View firstChild = getChildAt(0);
            if (firstChild instanceof WebView) {
                final WebView webView = (WebView) firstChild;
                // The height is refreshed only while the WebView is the first visible child.
                // Otherwise the last cached value is used.
                mWebViewHeight = webView.getMeasuredHeight();
            }

            realExtent = extent + mWebViewHeight;

            if (mWebViewHeight != 0) {
                // One 100-unit row is swapped for the WebView's pixel height. With 5 rows, a
                // 2000px WebView and a height of 1000, realExtent is 2400 and the result is
                // 1000*5000/2400 = 2083.
                realExtent -= 100;
            }
        }
        final int height = getMeasuredHeight();
        return Math.max(height * (height * 5) / realExtent, 0);
    }

    @Override
    protected int computeVerticalScrollOffset() {
        if (isSmoothScrollbarEnabled()) {
            final int position = getFirstVisiblePosition();
            final int childCount = getChildCount();
            if (position >= 0 && childCount > 0) {
                View firstChild = getChildAt(0);

                float realOffset;

                if (firstChild instanceof WebView){
                    WebView webView = (WebView) firstChild;
                    mWebViewHeight = webView.getMeasuredHeight();
                    // With the WebView on top, the offset is how far its top has scrolled above
                    // the list. After it leaves, the cached height is added to the normal offset
                    // instead.
                    realOffset = -webView.getTop();
                }else {
                    realOffset = super.computeVerticalScrollOffset() + mWebViewHeight;
                }

                // Adds a share of the view height proportional to progress. For example, an offset
                // of 500 with a range of 2400 and a height of 1000 gives 500 + 208 = 708.
                float realOffsetY = realOffset + realOffset / computeVerticalScrollRange() * getMeasuredHeight();

                return (int) Math.max(realOffsetY, 0);
            }
        }
        return 0;
    }

    @Override
    protected int computeVerticalScrollRange() {
        // This uses the same row-and-WebView sum as the extent, and returns 0 when smooth
        // scrollbars are off.
        int result = 0;
        if (isSmoothScrollbarEnabled()) {
            final int count = getAdapter().getCount();
            result = count * 100;
            View firstChild = getChildAt(0);
            if (firstChild instanceof WebView) {
                final WebView webView = (WebView) firstChild;
                mWebViewHeight = webView.getMeasuredHeight();
            }

            final int realResult = result + mWebViewHeight;

            result = realResult;

            if (mWebViewHeight != 0) {
                result -= 100;
            }
        }
        return result;
    }

    private void initView() {
        emptyView = new View(getContext());
        this.addHeaderView(this.emptyView);
        this.setHeaderDividersEnabled(false);
        //此句是为转变事件
        super.setOnScrollListener(this);
    }

    public View getPanel() {
        return mPanelView;
    }

    /**
     * 修改监听
     */
    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        // The caller's listener is stored rather than installed; the two callbacks below forward
        // to it.
        mScrollListener = l;
    }

    public void setPanel(MiragedLayer panelView) {
        // The layout listener is added only when the panel changes, so setting the same panel
        // twice does not register it twice.
        if (mPanelView != panelView) {
            mPanelView = panelView;
            mPanelView.getViewTreeObserver().addOnGlobalLayoutListener(new PanelLayoutListener(this));
        }
    }

    /**
     * 获取Y轴坐标
     *
     * @param ev 触摸时的事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Direction codes are 0 for none yet, 0x02 for the finger moving up and 0x04 for moving
        // down more than 40px; a move of 0 to 40px keeps the old code. The baseline moves only
        // when the code changes. Starting at 500: 490 gives up with baseline 490, 520 stays up,
        // and 540 gives down with baseline 540.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mMotionY = (int) ev.getY(0);
                mVectorUp = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                int diff = mVectorUp;
                int y = (int) ev.getY(0);
                int deltaY = y - mMotionY;
                if (deltaY < 0) {
                    mVectorUp = 0x02;
                } else if (deltaY > 40) {
                    mVectorUp = 0x04;
                }
                if (diff != mVectorUp) {
                    mMotionY = y;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        // The caller is notified first; the panel logic runs only once a child exists and
        // mPanelHeight is positive.
        View firstView = this.getChildAt(0);
        if (firstView != null && mPanelHeight > 0) {
            if (firstView == emptyView) {
                int emptyTop = emptyView.getTop();
                // While swiping down, the panel is left alone until the header's top reaches the
                // panel's scroll top.
                if (mVectorUp == 0x04 && mPanelView.getScrollTop() > emptyTop) {
                    return;
                }
                if (mPanelView.getScrollTop() == 0) {
                    // When the panel's scroll top is 0, the offset follows the header only while
                    // swiping up with the header above the list top; otherwise it is 0.
                    emptyTop = mVectorUp == 0x02 && emptyView.getTop() < 0 ? emptyView.getTop() : 0;
                    mPanelView.setOffset(emptyTop);
                } else {
                    mPanelView.setOffset(emptyTop);
                }
            } else {
                if (mVectorUp == 0) {
                    return;
                }
                // Once the header has scrolled off, swiping up snaps the panel to -mPanelHeight
                // and swiping down snaps it to 0.
                int y = mVectorUp == 0x02 ? -mPanelHeight : 0;
                mPanelView.snapTo(y);
            }
        }
    }
}
