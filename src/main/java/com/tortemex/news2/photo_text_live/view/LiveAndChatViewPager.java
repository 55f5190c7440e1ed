/*
 * Moves a header view (a MiragedLayer) up and down above a pager as the user drags, while
 * horizontal swipes still change pages. Every gesture passes through dispatchTouchEvent, which
 * picks a touchMode. When that mode is 2, onInterceptTouchEvent takes the gesture from the
 * children and onTouchEvent hands it to onVerticalTouch, which the header also calls through its
 * listener. ScrollState, shared by all of these and by HeadAnimation, holds the touch points and
 * the header offset, which is kept between getMinOffset() and 0. During a drag the children's top
 * padding drops to 1 and onDraw shifts the canvas instead; the padding is set back to
 * getMaxOffset() when the header comes to rest.
 */
package com.tortemex.news2.photo_text_live.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;

import com.tortemex.news2.R;
import com.tortemex.news2.widget.MiragedLayer;
import com.tortemex.news2.widget.UniversalViewPager;

public class LiveAndChatViewPager extends UniversalViewPager implements MiragedLayer.VerticalTouchListener{
	
	/**
	 * Must be set through setHeadTopView before touches arrive, because getMinOffset and
	 * getMaxOffset read it.
	 */
	private MiragedLayer headTopView;
	private View currentChild;
	private int touchSlop = 5;
	private ScrollState scrollState = new ScrollState();
	
	/**
	 * 0 means the gesture is not yet decided, 2 that it drags the header, and 4 that it is left to
	 * the pager and its children; it is reset to 0 on each ACTION_DOWN.
	 */
	private int touchMode = 0;
	/**
	 * Read when a HeadAnimation ends: true settles at offset 0 (expanded), false settles at
	 * getMinOffset() (collapsed).
	 */
	private boolean headCollapsed;
	private boolean animating;
	private boolean touchable = true;
	
	/**
	 * Stays 0 if the first call is already landscape, in which case portrait restores a height of
	 * 0.
	 */
	private int savedHeight = 0;
	
	public LiveAndChatViewPager(Context context) {
		super(context);
	}
	
	public LiveAndChatViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public View getHeadTopView() {
		return headTopView;
	}
	
	public void setHeadTopView(MiragedLayer headTopView) {
		this.headTopView = headTopView;
		this.headTopView.setVerticalTouchEventListener(this);
	}
	
	/**
	 * Example: a height of 600 makes landscape save 600 and set 0. A second landscape call keeps
	 * 600 because the height is already 0, and portrait then sets 600 again.
	 */
	public void adjustHeadHeight(Configuration newConfig){
		ViewGroup.LayoutParams layoutParams = headTopView.getLayoutParams();
		
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
			if(layoutParams.height != 0){
				savedHeight = layoutParams.height;
			}
			layoutParams.height = 0;
		}else if(layoutParams.height == 0){
			layoutParams.height = savedHeight;
		}
		
		headTopView.setLayoutParams(layoutParams);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Only recomputed while the header is fully expanded, so a layout pass during a drag or
		// collapse leaves the padding alone.
		if(headTopView != null && scrollState.offset == 0){
			scrollState.topOffset = (int) getResources().getDimension(R.dimen.livechat_pager_top);
			currentChild = getChildAt(getCurrentItem());
			// Posted so it runs after this layout pass; at offset 0 this padding equals
			// getMaxOffset().
			post(new Runnable() {
				@Override
				public void run() {
					setChildPadding(0, headTopView.getMeasuredHeight() - scrollState.topOffset, 0, 0);
				}
			});
		}
		super.onLayout(changed, l, t, r, b);
	}
	
	private void setChildPadding(int l, int t, int r, int b) {
		for(int i=0; i<getChildCount(); i++){
			View child = getChildAt(i);
			child.setPadding(l, t, r, b);
		}
	}

	/** Brings the header back to fully expanded (offset 0). */
	public void resetPosition() {
		headCollapsed = true;
		headTopView.startAnimation(new HeadAnimation(scrollState.offset, 0));
	}

	/**
	 * headCollapsed records whether the header starts fully collapsed, and the animation runs to
	 * the opposite end. Example: with min -300, an offset of -300 animates to 0, while -120 or 0
	 * animates to -300.
	 */
	public void toggleHead(){
		headCollapsed = (scrollState.offset == scrollState.getMinOffset());
		float destOffset = headCollapsed ? 0 : scrollState.getMinOffset();
		
		HeadAnimation headAnimation = new HeadAnimation(scrollState.offset, destOffset);
		headTopView.startAnimation(headAnimation);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The shift is the gap between the header's boundary and the child's top padding. With
		// getMaxOffset() at 200 and padding 1 during a drag it is 199; it is 0 once the padding
		// equals getMaxOffset().
		canvas.translate(0, Math.max(0, scrollState.getMaxOffset() - currentChild.getPaddingTop()));
	}
	
	private void updateHeadPosition(){
		headTopView.setOffset(scrollState.offset);
		invalidate();
		// The padding changes once per drag, not on every frame; onDraw's translation covers the
		// gap until the padding is restored.
		if(currentChild.getPaddingTop() != 1){
			for (int i=0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				child.setPadding(0, 1, 0, 0);
			}
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = false;
		try {
			
			if (!touchable) {
				if (scrollState.touchY <= scrollState.getMaxOffset()) {
					result = true;
				} else {
					result = super.onTouchEvent(event);
				}
			} else {
				// The vertical handler runs first, and the pager sees the event only when that
				// handler returns false.
				if (onVerticalTouch(event) || super.onTouchEvent(event)) {
					result = true;
				} 
			}
			
		} catch (IllegalArgumentException ex) {
			ex.printStackTrace();
		}
		return result;
	}
	
	/**
	 * When true, a downward drag can reopen a collapsed header, but only while the current page's
	 * content is scrolled to its top.
	 */
	boolean intercept = false;
	public void setIntercept(boolean intercept) {
		this.intercept = intercept;
	}

	@Override
	public boolean onVerticalTouch(MotionEvent event) {
		boolean result = false;
		if (headTopView == null || !touchable) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_POINTER_DOWN:
			scrollState.downX = event.getX(0);
			scrollState.downY = event.getY(0);
			break;
		case MotionEvent.ACTION_POINTER_UP: {
			int pointerIndex = event.getPointerCount() - 1;
			scrollState.downX = event.getX(pointerIndex);
			scrollState.downY = event.getY(pointerIndex);
			break;
		}
		case MotionEvent.ACTION_MOVE:
			scrollState.touchX = event.getX(0);
			scrollState.touchY = event.getY(0);

			// A zero down point means none was recorded yet, as after ACTION_UP. The first move
			// only records a start and enters header drag, so the offset does not jump.
			if (scrollState.downX == 0 && scrollState.downY == 0) {
				scrollState.downX = scrollState.touchX;
				scrollState.downY = scrollState.touchY;
				touchMode = 2;
			} else if (touchMode == 2) {
				// Example: with min -300, offset -250 and a step of -80, the sum is -330, which is
				// clamped to -300. The down point then follows the finger, so each move adds only
				// its own step.
				scrollState.offset += (int) scrollState.getDeltaY();
				if (scrollState.offset <= scrollState.getMinOffset()) {
					scrollState.offset = scrollState.getMinOffset();
				} else if (scrollState.offset >= 0) {
					scrollState.offset = 0;
				}
				updateHeadPosition();
				scrollState.downX = scrollState.touchX;
				scrollState.downY = scrollState.touchY;
				result = true;
			}

			break;
		case MotionEvent.ACTION_UP:
			scrollState.downX = 0;
			scrollState.downY = 0;
			if (touchMode == 2) {
				// A release between the two ends always animates. Because the offset is then not
				// equal to getMinOffset(), toggleHead collapses the header. At either end the
				// collapsed flag is set directly.
				if (scrollState.offset > scrollState.getMinOffset()
						&& scrollState.offset < 0) {
					toggleHead();
					result = true;
				} else {
					animating = false;
					if (scrollState.offset <= scrollState.getMinOffset()) {
						headTopView.setCollapsed(Boolean.valueOf(true));
					} else if (scrollState.offset <= 0) {
						headTopView.setCollapsed(Boolean.valueOf(false));
					}
					touchMode = 4;
				}
			}
			break;
		}
		return result;
	}
	
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		scrollState.touchX = event.getX();
		scrollState.touchY = event.getY();
		
		boolean ret = false;
		
		if (!touchable) {
			 ret = super.dispatchTouchEvent(event);
		} else {
			// Keeps ancestors from intercepting for as long as this pager is touchable.
			getParent().requestDisallowInterceptTouchEvent(true);
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchMode = 0;
				scrollState.downX = event.getX();
				scrollState.downY = event.getY();
				currentChild = getChildAt(getCurrentItem());
				break;

			case MotionEvent.ACTION_MOVE:
				if (animating) {
					touchMode = 4;
				}
				if (touchMode == 0) {
					if (scrollState.touchY <= scrollState.getMaxOffset()) {
						touchMode = 2;
					} else {
						float dx = Math.abs(scrollState.getDeltaX());
						float dy = Math.abs(scrollState.getDeltaY());
						
						// Only a vertical move larger than touchSlop (5 px) and larger than the
						// horizontal move is judged here; anything else leaves the mode at 0 so
						// paging continues.
						if (dy > touchSlop && dy > dx) {
							// When fully expanded, an upward drag collapses the header (mode 2)
							// and a downward drag goes to the content (mode 4).
							if (scrollState.offset == 0) {
								touchMode = (scrollState.getDeltaY() < 0 ? 2
										: 4);
							}
							// With intercept on and the header collapsed, a downward drag while
							// the content is at its top pulls the header back; any other drag
							// stays with the content.
							if (intercept && scrollState.offset <= scrollState
									.getMinOffset()) {
								touchMode = (isChildAtTop()
										&& scrollState.getDeltaY() > 0 ? 2
										: 4);
							}
						}
					}
				}
				break;

			case MotionEvent.ACTION_UP:
				if (scrollState.offset == scrollState.getMinOffset()
						|| scrollState.offset == 0) {
					setChildPadding(0, scrollState.getMaxOffset(), 0, 0);
				}
				break;
			}

			ret = super.dispatchTouchEvent(event);
		}
		
		return ret;
	}
	
	private boolean isChildAtTop() {
		boolean result = false;
		if (currentChild != null) {
			View child = currentChild.findViewById(Integer.MAX_VALUE);
			if (child instanceof AbsListView) {
				result = ((AbsListView) child).getFirstVisiblePosition() == 0;
				if (result) {
					View view = ((AbsListView) child).getChildAt(0);
					// A list counts as at its top when position 0 is first and that row's top is
					// within 10 px, which is twice touchSlop.
					result = (view != null && view.getTop() <= touchSlop * 2);
				}
			} else {
				result = child.getScrollY() == 0;
			}
		}
		return result;
	}
	
	class ScrollState {
		public float touchX = 0;
		public float touchY = 0;
		public int topOffset = 0;
		public int offset = 0;
		
		public float downX = 0;
		public float downY = 0;
		
		public float getDeltaX() {
			return touchX - downX;
		}
		
		public float getDeltaY() {
			return touchY - downY;
		}
		
		public int getMinOffset() {
			return headTopView.getZoomHeight()
					- headTopView.getMeasuredHeight();
		}
		
		/**
		 * Touches whose y is at or above this value count as header touches. Example: height 500,
		 * topOffset 100 and offset -200 give 200.
		 */
		public int getMaxOffset() {
			return headTopView.getMeasuredHeight() - topOffset + offset;
		}
		
	}
	
	public void setTouchable(boolean touchable) {
		this.touchable = touchable;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean result = true;
		try {
			
			if (!touchable) {
				result = super.onInterceptTouchEvent(event);
			} else {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					
					break;
				
				case MotionEvent.ACTION_MOVE:
					// Once header drag is chosen, the move is taken from the children, and later
					// events reach onTouchEvent.
					if (touchMode == 2) {
						return result;
					}
					break;
					
				case MotionEvent.ACTION_UP:
					result = touchMode == 2;
					return result;
				}
				result = super.onInterceptTouchEvent(event);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}
	
	/**
	 * applyTransformation never calls the superclass, so no translation is applied to the view;
	 * the visible movement comes from updateHeadPosition on each frame over 400 ms.
	 */
	class HeadAnimation extends TranslateAnimation{
		private float distance;
		private float startOffset;
		
		public HeadAnimation(float fromYDelta, float toYDelta) {
			super(0, 0, fromYDelta, toYDelta);
			distance = toYDelta - fromYDelta;
			startOffset = fromYDelta;
			setInterpolator(new DecelerateInterpolator());
			setDuration(400);
			setAnimationListener(new AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					animating = true;
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					scrollState.offset = headCollapsed ? 0 : scrollState.getMinOffset();
					headTopView.setCollapsed(Boolean.valueOf(!headCollapsed));
					headTopView.setOffset(scrollState.offset);
					post(new Runnable() {
						@Override
						public void run() {
							setChildPadding(0, scrollState.getMaxOffset(), 0, 0);
						}
					});
					animating = false;
				}
			});
		}
		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			int offset = (int) (startOffset + distance * interpolatedTime);
			int minOffset = scrollState.getMinOffset();
			scrollState.offset = offset > 0 ? 0 : offset < minOffset ? minOffset : offset;
			updateHeadPosition();
			// The header counts as collapsed once the offset passes half of min. Example: from 0
			// to -300, interpolated time 0.5 gives -150, which already counts as collapsed.
			headTopView.setCollapsed(Boolean.valueOf(offset <= minOffset / 2));
		}
	}
	
}
