/*
 * A horizontal pager that shows one adapter item per page but keeps only a window of children: the
 * selected item plus up to sideCount neighbours on each side, reusing views that leave the window.
 * Children sit side by side, and paging moves this view's scroll offset through a Scroller. Touch
 * handling drags the content, and on release scrollToPage starts a 300 ms animation. When that
 * animation ends, computeScroll commits currentPage and calls shiftWindow, which slides the window
 * by one item and reuses the child that fell out. setSelection and rebuildChildren rebuild the
 * whole window and jump to it without animation.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import com.tortemex.news2.R;

import java.util.ArrayList;
import java.util.LinkedList;

import unnamed.SlideAdapter;

/**
 *  仿照listView
 *  提供child复用策略
 **/
public class ViewFlow extends AdapterView<Adapter> {
	/**
	 * When true, reaching either edge during a drag lets an ancestor five levels up intercept
	 * touches again, and an orientation change reapplies the selection after the next layout.
	 */
	private boolean parentType;
	
	private int lastTouchX;
	private int touchDownX;
	private int touchSlop;
	private int maxFlingVelocity;
	/**
	 * 0 means idle and 1 means a horizontal drag is in progress; it becomes 1 once movement passes
	 * touchSlop.
	 */
	private int touchState = 0;
	
	/**
	 * Index of the shown page within childViews, not an adapter position; the target scroll offset
	 * is currentPage * width.
	 */
	private int currentPage;
	/**
	 * Window index that a running scroll animation is heading for, or -1; computeScroll commits it
	 * to currentPage once the Scroller finishes.
	 */
	private int pendingPage = -1;
	/**
	 * Signed page change from the last scrollToPage call; shiftWindow uses only its sign to move
	 * the window by one item.
	 */
	private int pageDelta;

	/**
	 * In parent-type mode the offset is set from currentPage only on the first measure, so later
	 * measure passes keep the current position.
	 */
	private boolean firstMeasure = true;
	/**
	 * Position of the selected child in childViews; it matches currentPage once a scroll has
	 * settled.
	 */
	private int selectedChildIndex;
	private int selectedPosition;
	
	private int orientation = -1;

	private OnViewSwitchToListener viewSwitchToListener;
	private OnViewSwitchListener viewSwitchListener;
	
	private Scroller scroller;
	/**
	 * Number of neighbours kept on each side of the selected item; with 1, the window holds at
	 * most 3 children.
	 */
	private int sideCount = 1;

	private Adapter adapter;
	private AdapterDataObserver dataSetObserver;
	/**
	 * Window children in left-to-right order, which matches their order as children of this
	 * ViewGroup.
	 */
	private LinkedList<View> childViews;
	private VelocityTracker velocityTracker;

	/**
	 * Runs once after the layout that follows an orientation change, removing itself first so
	 * later layouts don't trigger it; in parent-type mode it reapplies the selection so the offset
	 * fits the new width.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		@SuppressWarnings("deprecation")
		public void onGlobalLayout() {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				getViewTreeObserver().removeOnGlobalLayoutListener(this);
			} else {
				getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
			
			if (isParentType()) {
				setSelection(selectedPosition);
			}
		}
	};
	
	public ViewFlow(Context context) {
		super(context);
		init();
	}

	public ViewFlow(Context context, int sideBuffer) {
		super(context);
		this.sideCount = sideBuffer;
		init();
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ViewFlow);
		// The first attribute of the ViewFlow styleable gives the side count, which defaults to 1.
		sideCount = array.getInt(0, 1);
		init();
		array.recycle();
	}

	private void init() {
		childViews = new LinkedList<View>();
		scroller = new Scroller(getContext());
		ViewConfiguration configuration = ViewConfiguration.get(getContext());
		touchSlop = configuration.getScaledTouchSlop();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// orientation starts at -1, so the first configuration change always registers the layout
		// listener.
		if (newConfig.orientation != orientation) {
			orientation = newConfig.orientation;
			getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
		}
	}

	private boolean isParentType() {
		return parentType;
	}

	/**
	 * 嵌套在列表中时设为true，滑到边缘时交还外层容器处理触摸
	 */
	public void setParentType(boolean isParentType) {
		this.parentType =isParentType;
	}

	/** 轮播图片的张数 ,**/
	public int getViewsCount() {
		return adapter != null ? adapter.getCount() : 0;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// Pages are placed at multiples of this view's width, so both dimensions must be exact;
		// edit mode skips the check.
		if (widthMode != MeasureSpec.EXACTLY && !isInEditMode()) {
			throw new IllegalStateException("ViewFlow can only be used in EXACTLY mode.");
		}
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		if (heightMode != MeasureSpec.EXACTLY && !isInEditMode()) {
			throw new IllegalStateException("ViewFlow can only be used in EXACTLY mode.");
		}
		
		int count = getChildCount();
		for(int i= 0;i<count;i++){
			// Each child gets this view's own specs, so each page is exactly as wide as the view.
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
		
		if (isParentType()) {
			if (firstMeasure) {
				// A zero-duration scroll places the content at the current page; for example, page
				// 2 of a 1080 px view gives x = 2160.
				scroller.startScroll(0, 0, currentPage * widthSize, 0, 0);
				firstMeasure = false;
			}
		} else {
			// Outside parent-type mode, every measure pass snaps the offset back to currentPage.
			scroller.startScroll(0, 0, currentPage * widthSize, 0, 0);
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		int count = getChildCount();
		
		for (int i = 0; i < count; i++){
			View child = getChildAt(i);
			// GONE children take no width, so the pages after them shift left.
			if (child.getVisibility() != View.GONE) {
				int childWidth = child.getMeasuredWidth();
				child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
				left += childWidth;
			}
		}
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Multi-touch and an empty view are ignored. This returns true only while dragging, so
		// children still get taps until movement passes the slop.
		if (getChildCount() == 0 || event.getPointerCount() >= 2) {
			return false;
		}
		
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);

		final int action = event.getAction();
		final int eventX = (int) event.getX();

		boolean isIntercepted = false;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			touchDownX = eventX;
			lastTouchX = eventX;
			touchState = scroller.isFinished() ? 0 : 1;
			break;

		case MotionEvent.ACTION_MOVE:
			// Until a drag starts, lastTouchX still holds the DOWN position, so this measures
			// total travel since DOWN.
			if (exceedsTouchSlop(Math.abs(eventX - lastTouchX))) {
				touchState = 1;
			}
			
			if (touchState == 1) {
				// A positive deltaX means the finger moved left, which moves the content toward
				// the next page.
				int deltaX = lastTouchX - eventX;
				lastTouchX = eventX;
				int position = getScrollX();
		
				if (deltaX < 0) {
					if (position > 0) {
						// Clamped so scrollX never drops below 0; for example, scrollX 30 with
						// deltaX -50 scrolls by only -30.
						scrollBy(Math.max(-position, deltaX), 0);
					}
				} else if (deltaX > 0) {
					// Room left before the last child's right edge reaches this view's right edge.
					int availableToScroll = getChildAt(getChildCount() - 1).getRight() - position - getWidth();
					
					if (availableToScroll > 0) {
						scrollBy(Math.min(availableToScroll, deltaX), 0);
					}
				}
			
				isIntercepted = true;
			}
			break;

		case MotionEvent.ACTION_UP:
			if (touchState == 1) {
				// Positive when the finger has moved left since DOWN.
				float swipeDistance = touchDownX - event.getX();
				
				final VelocityTracker velocityTracker = this.velocityTracker;
				velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
				int velocityX = (int) velocityTracker.getXVelocity();

				// A rightward fling over 400 px/s, or a rightward drag longer than a sixth of the
				// width, goes back one page; for example, in a 1080 px view a slow 200 px drag
				// passes the 180 px limit. The next branch mirrors this rule for going forward,
				// and anything else snaps to the nearest page.
				if ((velocityX > 400
						|| (velocityX > 0 && Math.abs(swipeDistance) > getWidth() / 6)) && currentPage > 0) {
					scrollToPage(currentPage - 1);
				} else if ((velocityX < -400
						|| (velocityX < 0 && Math.abs(swipeDistance) > getWidth() / 6)) && currentPage < getChildCount() - 1) {
					scrollToPage(currentPage + 1);
				} else {
					snapToNearestPage();
				}

				// The tracker is recycled only after a drag; otherwise it is kept for the next
				// gesture.
				if (this.velocityTracker != null) {
					this.velocityTracker.recycle();
					this.velocityTracker = null;
				}
			}
			touchState = 0;
			break;
		}
		return isIntercepted;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Mirrors the intercept logic but also treats CANCEL like UP, and it returns true for
		// every action so this view keeps getting the gesture. touchDownX is set only in
		// onInterceptTouchEvent.
		if (getChildCount() == 0 || event.getPointerCount() >= 2) {
			return false;
		}
		
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);

		final int action = event.getAction();
		final int eventX = (int) event.getX();

		boolean isHandled = true;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastTouchX = eventX;
			touchState = scroller.isFinished() ? 0 : 1;
			isHandled = true;
			break;

		case MotionEvent.ACTION_MOVE:
			if (exceedsTouchSlop(Math.abs(eventX - lastTouchX))) {
				touchState = 1;
			}
			
			if (touchState == 1) {
				int deltaX = lastTouchX - eventX;
				lastTouchX = eventX;
				int position = getScrollX();
		
				if (isMovingPrevious(deltaX)) {
					
					if (position > 0) {
						scrollBy(Math.max(-position, deltaX), 0);
					} else {
						if (isParentType()) {
							// At the first page, the view walks five parents up and lets that
							// ancestor intercept again, so the swipe passes to the outer
							// container; this requires at least five ancestor levels.
							ViewParent rvListView = getParent().getParent().getParent().getParent().getParent();
							rvListView.requestDisallowInterceptTouchEvent(false);
						}
					}
				} else if (isMovingNext(deltaX)) {
					int availableToScroll = getChildAt(getChildCount() - 1).getRight() - position - getWidth();
					
					if (availableToScroll > 0) {
						scrollBy(Math.min(availableToScroll, deltaX), 0);
					} else {
						if (isParentType()) {
							// Same hand-off at the last page.
							ViewParent rvListView = getParent().getParent().getParent().getParent().getParent();
							rvListView.requestDisallowInterceptTouchEvent(false);
						}
					}
				}
			
				isHandled = true;
			}
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (touchState == 1) {
				float swipeDistance = touchDownX - event.getX();
				
				final VelocityTracker velocityTracker = this.velocityTracker;
				velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
				int velocityX = (int) velocityTracker.getXVelocity();

				if ((velocityX > 400
						|| (velocityX > 0 && Math.abs(swipeDistance) > getWidth() / 6)) && currentPage > 0) {
					scrollToPage(currentPage - 1);
				} else if ((velocityX < -400
						|| (velocityX < 0 && Math.abs(swipeDistance) > getWidth() / 6)) && currentPage < getChildCount() - 1) {
					scrollToPage(currentPage + 1);
				} else {
					snapToNearestPage();
				}

				if (this.velocityTracker != null) {
					this.velocityTracker.recycle();
					this.velocityTracker = null;
				}
			}
			touchState = 0;
			isHandled = true;
			break;
		}
		
		return isHandled;
	}

	@Override
	protected void onScrollChanged(int horizontalScrollPosition, int verticalScrollPosition, int oldHorizontalScrollPosition, int oldVerticalScrollPosition) {
		super.onScrollChanged(horizontalScrollPosition, verticalScrollPosition, oldHorizontalScrollPosition, oldVerticalScrollPosition);
	}

	private void snapToNearestPage() {
		int itemWidth = getWidth();
		// Rounds the offset to the nearest page; for example, width 1080 and scrollX 1700 give
		// (1700 + 540) / 1080 = 2.
		scrollToPage((getScrollX() + (itemWidth / 2)) / itemWidth);
	}

	/**
	 * Does nothing while a scroll is still running, though pageDelta is updated first. The
	 * listener is notified before nextPage is clamped.
	 */
	private void scrollToPage(int nextPage) {
		pageDelta = nextPage - currentPage;
		if (scroller.isFinished()) {
			//滚动之前，页码改变，回调
			onPageChangeWhenScrolling();
			nextPage = Math.max(0, Math.min(nextPage, getChildCount() - 1));
			pendingPage = nextPage;
			int itemWidth = getWidth();
			// Distance from the current offset; for example, scrollX 1700 to page 2 at width 1080
			// is 460.
			int position = (nextPage * itemWidth) - getScrollX();
			scroller.startScroll(getScrollX(), 0, position, 0, 300);
			// invalidate leads to computeScroll, which drives the animation frame by frame.
			invalidate();
		}
	}
	
	/**
	 * 轮播滚动之前,页码改变,回调调取
	 * */
	private void onPageChangeWhenScrolling(){
		if(viewSwitchToListener != null && pageDelta != 0){
			if(pageDelta > 0){
				viewSwitchToListener.onSwitchTo(selectedPosition + 1);
			}else{
				viewSwitchToListener.onSwitchTo(selectedPosition - 1);
			}
		}
	}

	@Override
	public void computeScroll() {
		// Each frame applies the Scroller position. pendingPage is cleared before shiftWindow
		// runs, so later frames don't shift the window again.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			invalidate();
		} else if (pendingPage != -1) {
			currentPage = Math.max(0, Math.min(pendingPage, getChildCount() - 1));
			pendingPage = -1;
			shiftWindow(pageDelta);
		}
	}

	/**
	 * Sets currentPage at once and starts a zero-duration scroll from the Scroller's x to the
	 * page; the next computeScroll applies it. animate only chooses between invalidate and
	 * postInvalidate.
	 */
	private void jumpToPage(int whichPage, boolean animate) {
		whichPage = Math.max(0, Math.min(whichPage, getChildCount() - 1));

		currentPage = whichPage;
		int itemWidth = getWidth();
		int newX = whichPage * itemWidth;
		int delta = newX - scroller.getCurrX();
		
		scroller.startScroll(scroller.getCurrX(), scroller.getCurrY(), delta, 0, 0);
		// When there is nothing to scroll, onScrollChanged is still called, with the old and new
		// positions equal.
		if (delta == 0) {
			onScrollChanged(scroller.getCurrX() + delta, scroller.getCurrY(), scroller.getCurrX() + delta, scroller.getCurrY());
		}

		if (animate) {
			invalidate();
		} else {
			postInvalidate();
		}
	}

	public void setOnViewSwitchListener(OnViewSwitchListener listener) {
		this.viewSwitchListener = listener;
	}
	
	public void setOnViewSwitchToListener(OnViewSwitchToListener listener) {
		this.viewSwitchToListener = listener;
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		setAdapterAt(adapter, 0);
	}
	
	public void setAdapterAt(Adapter adapter, int startPosition) {
		// The old adapter's observer is unregistered first, so it stops rebuilding this view. An
		// empty adapter builds no children and drops the old ones.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataSetObserver);
			dataSetObserver = null;
		}
		
		this.adapter = adapter;
		
		if (this.adapter != null) {
			dataSetObserver = new AdapterDataObserver();
			this.adapter.registerDataSetObserver(dataSetObserver);
		}
		if (this.adapter != null && this.adapter.getCount() != 0) {
			setSelection(startPosition);
		} else if (this.adapter != null) {
			rebuildChildren();
		}
	}

	@Override
	public View getSelectedView() {
		// Returns null when the window is empty.
		return selectedChildIndex < childViews.size() ? childViews.get(selectedChildIndex) : null;
	}

	@Override
	public int getSelectedItemPosition() {
		return selectedPosition;
	}

	@Override
	public void setSelection(int position) {
		pendingPage = -1;
		scroller.forceFinished(true);
		
		if (adapter != null) {
			position = Math.min(Math.max(position, 0), adapter.getCount() - 1);
			
			ArrayList<View> list = new ArrayList<View>();
			// Current children are only detached and kept as a pool, so reusing them avoids a full
			// add.
			while (!childViews.isEmpty()) {
				View v = childViews.remove();
				list.add(v);
				detachViewFromParent(v);
			}
			View child = obtainView(position, true, list.isEmpty() ? null : list.remove(0));
			childViews.addFirst(child);
			
			// Loop i runs from 1 to sideCount, adding the left neighbour at the front and the
			// right one at the back. For example, with sideCount 1 and position 5 of 10 the window
			// is [4,5,6] at index 1; with position 0 it is [0,1] at index 0.
			for (int i = 1; sideCount - i >= 0; ++i) {
				int leftIndex = position - i;
				int rightIndex = position + i;

				if (leftIndex >= 0) {
					childViews.addFirst(obtainView(leftIndex, false, list.isEmpty() ? null : list.remove(0)));
				}

				if (rightIndex < adapter.getCount()) {
					childViews.addLast(obtainView(rightIndex, true, list.isEmpty() ? null : list.remove(0)));
				}
			}

			selectedChildIndex = childViews.indexOf(child);
			selectedPosition = position;
			
			// Pooled views that were not reused are removed for good.
			for (View v : list) {
				removeDetachedView(v, false);
			}
			
			requestLayout();
			jumpToPage(selectedChildIndex, false);
			
			if (viewSwitchListener != null) {
				viewSwitchListener.onSwitched(childViews.get(selectedChildIndex), selectedPosition);
			}
		}
	}

	/**
	 * Builds new children from scratch, with no recycling, over the same window bounds as
	 * setSelection. A selection past the end of shrunk data moves to the last item, and the page
	 * follows the selected child.
	 */
	private void rebuildChildren() {
		childViews.clear();
		removeAllViewsInLayout();
		selectedPosition = Math.max(0, Math.min(selectedPosition, adapter.getCount() - 1));

		for (int i = Math.max(0, selectedPosition - sideCount); i < Math.min(adapter.getCount(), selectedPosition + sideCount + 1); ++i) {
			childViews.addLast(obtainView(i, true, null));
			
			if (i == selectedPosition) {
				selectedChildIndex = childViews.size() - 1;
			}
		}
		requestLayout();
		jumpToPage(selectedChildIndex, false);
	}
	
	/**
	 * Called with pageDelta after an animation. It moves the selection one item in the sign's
	 * direction and slides the window.
	 */
	private void shiftWindow(int deltaX) {
		if (deltaX != 0) {
			View view = null;
			
			if (deltaX > 0) {
				selectedPosition++;
				selectedChildIndex++;
				// Drops the leftmost child once it lies more than sideCount items behind. For
				// example, with sideCount 1, moving from 0 to 1 keeps [0,1,2], but moving to 2
				// drops 0, giving [1,2,3].
				if (selectedPosition > sideCount) {
					view = childViews.removeFirst();
					clearAnimation(view);
					detachViewFromParent(view);
					selectedChildIndex--;
				}
				int rightIndex = selectedPosition + sideCount;
				if (rightIndex < adapter.getCount()) {
					// The dropped view is passed to the adapter for reuse as the new rightmost
					// item.
					View tempView = obtainView(rightIndex, true, view);
					childViews.addLast(tempView);
				} else if (view != null) {
					Object tag = view.getTag();
					if (tag != null && tag instanceof SlideAdapter.ViewHolder) {
						((SlideAdapter.ViewHolder)tag).image.setTag(R.drawable.default_slide, null);
						((SlideAdapter.ViewHolder)tag).image.setImageDrawable(null);
					}
				}
			} else {
				selectedPosition--;
				selectedChildIndex--;
				// Drops the rightmost child when more than sideCount items remain to the right.
				// For example, with 10 items, window [4,5,6] moving to 4 drops 6 and adds 3,
				// giving [3,4,5] at index 1.
				if (adapter.getCount() - 1 - selectedPosition > sideCount) {
					view = childViews.removeLast();
					clearAnimation(view);
					detachViewFromParent(view);
				}
				int leftIndex = selectedPosition - sideCount;
				if (leftIndex > -1) {
					View tempView = obtainView(leftIndex, false, view);
					childViews.addFirst(tempView);
					selectedChildIndex++;
				} else if (view != null) {
					Object tag = view.getTag();
					if (tag != null && tag instanceof SlideAdapter.ViewHolder) {
						((SlideAdapter.ViewHolder)tag).image.setTag(R.drawable.default_slide, null);
						((SlideAdapter.ViewHolder)tag).image.setImageDrawable(null);
					}
				}
			}
			requestLayout();
			// The window slid under the same content, so the offset jumps to the selected child's
			// new index without a visible move.
			jumpToPage(selectedChildIndex, true);

			if (viewSwitchListener != null && selectedChildIndex < adapter.getCount() && selectedChildIndex < childViews.size()) {
				viewSwitchListener.onSwitched(childViews.get(selectedChildIndex), selectedPosition);
			}
		}
	}

	private void clearAnimation(View view) {
		// Clears the image animation on views that leave the window.
		if (view.getTag() != null && view.getTag() instanceof SlideAdapter.ViewHolder) {
			((SlideAdapter.ViewHolder)view.getTag()).image.setAnimation(null);
		}
	}

	/**
	 * Reused views were only detached, so they are re-attached; new ones are added without
	 * requesting layout. Index -1 appends and 0 prepends, matching the childViews order.
	 */
	private View attachChild(View child, boolean addToEnd, boolean recycled) {
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
		}
		
		if (recycled)
			attachViewToParent(child, addToEnd ? -1 : 0, params);
		else
			addViewInLayout(child, addToEnd ? -1 : 0, params, true);
		
		return child;
	}
	
	private View obtainView(int position, boolean addToEnd, View recycledChild) {
		// The adapter must return recycledChild itself when given one, since the recycled flag
		// decides between attaching and adding.
		return attachChild(adapter.getView(position, recycledChild, this), addToEnd, recycledChild != null);
	}
	
	private boolean exceedsTouchSlop(int swipeDistance) {
		return swipeDistance > touchSlop;
	}

	private boolean isMovingPrevious(int deltaX) {
		return deltaX < 0;
	}

	private boolean isMovingNext(int deltaX) {
		return deltaX > 0;
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Rebuilds the window whenever the view is attached again.
		if (dataSetObserver != null) {
			dataSetObserver.onChanged();
		}
	}

	//这个宿主封装下的dataSetObserver
	class AdapterDataObserver extends DataSetObserver {
		@Override
		public void onChanged() {
			// Keeps the selection on the same item only when an adapter item equals the selected
			// child view. Otherwise selectedPosition is kept, within the new count.
			View selectedChild = getChildAt(selectedChildIndex);
			if (selectedChild != null) {
				for (int i = 0; i < adapter.getCount(); ++i) {
					if (selectedChild.equals(adapter.getItem(i))) {
						selectedPosition = i;
						break;
					}
				}
			}
			// Every data change rebuilds from scratch, discarding any reuse.
			rebuildChildren();
		}

		@Override
		public void onInvalidated() {
		}
	}
	//轮播切换监听(一般是轮播滚动停止后监听)
	public interface OnViewSwitchListener {
		void onSwitched(View view, int position);
	}
	//当前停止或者正在轮播到某个某个页面的监听，有可能没有轮播收尾
	public interface OnViewSwitchToListener {
		public void onSwitchTo(int position);
	}
	
}
