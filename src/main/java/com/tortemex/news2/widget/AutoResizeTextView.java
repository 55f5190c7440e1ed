package com.tortemex.news2.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.widget.TextView;

import unnamed.TextFitLayout;
import unnamed.ResizeListener;

/**
 * Text view that auto adjusts text size to fit within the view. If the text
 * size equals the minimum text size and still does not fit, the text is
 * truncated.
 * 
 */
public class AutoResizeTextView extends TextView {
	// Minimum text size for this text view
	private float minTextSize;
	// Maximum text size for this text view
	private float maxTextSize;

	/**
	 * Reference size that autoResize starts from. Both setTextSize overrides update it, and
	 * autoResize ends with setTextSize, so after a shrink the next resize starts from the shrunken
	 * size. Example: 40 px fitted to 34 px makes this 34.
	 */
	private float originalTextSize;

	// Interface for resize notifications
	private ResizeListener resizeListener;


	// Flag to force a resize on the next layout
	private boolean forceLayout = false;
	private float lineSpacingMultiplier = 1.0f;
	private float lineSpacingExtra = 0.0f;
	private boolean addEllipsis = true;
	private boolean useNormalText = false;
	
	public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		// Retrieve the text size and set the default size limits
		originalTextSize = getTextSize();

		// Zero means no upper cap in autoResize. The floor of 20 is in pixels, because it is
		// compared with getTextSize().
		maxTextSize = 0;
		minTextSize = 20;

	}

	public AutoResizeTextView(Context context) {
		this(context, null);
	}

	public AutoResizeTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if(useNormalText) {
			super.onDraw(canvas);
		}else {
			// The color is copied onto the paint on every draw because TextFitLayout draws with
			// this paint directly, not through TextView's own text drawing.
			TextPaint tp = getPaint();
			tp.setColor(getCurrentTextColor());

			// Lays the text out across the full view width with the stored line spacing.
			TextFitLayout textFitLayout = new TextFitLayout(getText(), tp, getWidth(),  Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, true);
			
			int reallyLines = textFitLayout.getLineCount();
			int lines = getLineCount();
			// When the fitted layout needs fewer lines than TextView's own layout, and at least
			// two, the view height is set to the fitted layout's height.
			if(reallyLines < lines && reallyLines >= 2) {
				if(textFitLayout.getHeight() != getHeight()) {
					Log.w("Sdebug", "reset height of AutoResizeTextView from " + getHeight() + " to " + textFitLayout.getHeight());
					setHeight(textFitLayout.getHeight());
				}
			}
			textFitLayout.draw(canvas);
		}
	}

	
	public void setUseNormalText(boolean ifX) {
		useNormalText = ifX;
	}

	@Override
	protected void onTextChanged(final CharSequence text, final int start,
			final int before, final int after) {
		// Every text change pins min and max to the current size. The shrink loop in autoResize
		// then has no room until setMinTextSize lowers the floor again.
		resetTextSizes();
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Do nothing, this is taken care of in onLayout()
	}

	/**
	 * Register listener to receive resize notifications
	 */
	public void setOnResizeListener(ResizeListener listener) {
		resizeListener = listener;
	}

	/**
	 * Override the set text size to update our internal reference values
	 */
	@Override
	public void setTextSize(float size) {
		super.setTextSize(size);
		originalTextSize = getTextSize();
	}

	/**
	 * Override the set text size to update our internal reference values
	 */
	@Override
	public void setTextSize(int unit, float size) {
		super.setTextSize(unit, size);
		originalTextSize = getTextSize();
	}

	/**
	 * Override the set line spacing to update our internal reference values
	 */
	@Override
	public void setLineSpacing(float add, float mult) {
		super.setLineSpacing(add, mult);
		// These are kept because TextFitLayout needs the spacing values, and autoResize re-applies
		// them after changing the size.
		lineSpacingMultiplier = mult;
		lineSpacingExtra = add;
	}

	/**
	 * Set the upper text size limit and invalidate the view
	 */
	public void setMaxTextSize(float maxTextSize) {
		this.maxTextSize = maxTextSize;
		requestLayout();
		invalidate();
	}

	/**
	 * Return upper text size limit
	 */
	public float getMaxTextSize() {
		return maxTextSize;
	}

	/**
	 * Set the lower text size limit and invalidate the view
	 */
	public void setMinTextSize(float minTextSize) {
		this.minTextSize = minTextSize;
		requestLayout();
		invalidate();
	}

	/**
	 * Return lower text size limit
	 */
	public float getMinTextSize() {
		return minTextSize;
	}

	/**
	 * Set flag to truncate text that overflows at the smallest text size
	 */
	public void setAddEllipsis(boolean addEllipsis) {
		this.addEllipsis = addEllipsis;
	}

	/**
	 * Return flag to truncate text that overflows at the smallest text
	 * size
	 */
	public boolean getAddEllipsis() {
		return addEllipsis;
	}


	/**
	 * Pin both text size limits to the current text size
	 */
	public void resetTextSizes() {
		originalTextSize = this.getTextSize();

		maxTextSize = originalTextSize;
		minTextSize = originalTextSize;
	}

	/**
	 * Resize the text size with default width and height
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (changed || forceLayout) {
			// The limits are the content area inside the compound paddings, so drawables and
			// padding do not count as room for text.
			final int widthLimit = (r - l) - getCompoundPaddingLeft()
					- getCompoundPaddingRight();
			final int heightLimit = (b - t) - getCompoundPaddingBottom()
					- getCompoundPaddingTop();
			// This resizes before super.onLayout so TextView lays out with the fitted size.
			autoResize(widthLimit, heightLimit);
		}
		super.onLayout(changed, l, t, r, b);
	}

	/**
	 * Resize the text size with specified width and height
	 */
	public void autoResize(int width, int height) {
		final CharSequence text = getText();
		// Do not resize if the view does not have dimensions or there is no text
		if (text == null || text.length() == 0 || height <= 0 || width <= 0 || originalTextSize == 0) {
			return;
		}

		// Get the text view's paint object
		final TextPaint textPaint = getPaint();

		// Store the current text size
		final float oldTextSize = textPaint.getTextSize();

		// If there is a max text size set, use the lesser of that and the
		// default text size
		float targetTextSize = originalTextSize;

		if (maxTextSize > 0) {
			// Example: original 30 px and max 24 px give a start of 24 px.
			targetTextSize = Math.min(maxTextSize, targetTextSize);
		}
		
		// Get the required text height
		int textHeight = measureTextHeight(text, textPaint, width, targetTextSize);

		// Until we either fit within our text view or we had reached our min
		// text size, incrementally try smaller sizes
		while (((textHeight > height)) && targetTextSize > minTextSize) {
			// The size steps down one pixel at a time, clamped to the floor. Example: 25.5 with a
			// floor of 20 goes 24.5, 23.5, 22.5, 21.5, 20.5, 20. The loop stops once the text fits
			// or the size equals the floor.
			targetTextSize = Math.max(targetTextSize - 1, minTextSize);
			textHeight = measureTextHeight(text, textPaint, width, targetTextSize);
		}
		
		// If we had reached our minimum text size and still don't fit,
		// truncate the text
		if (addEllipsis && targetTextSize == minTextSize
				&& ((textHeight > height))) {
			
			TextPaint paintT = new TextPaint(textPaint);

			TextFitLayout textFitLayout = new TextFitLayout(text, paintT, width,
					Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier,
					lineSpacingExtra, false);

			// Truncation happens only when the layout has more than two lines. The do-while runs
			// once, because every branch breaks.
			final int totalLineCounts = textFitLayout.getLineCount();
			do {
				if (totalLineCounts > 2) {
					// This is the line above the one at the height limit. When it falls before the
					// first line, the text is cleared.
					final int startLine = textFitLayout.getLineForVertical(height) - 1;
					if (startLine < 0) {
						setText("");
						break;
					} else {
						final int lineStart = textFitLayout.getLineStart(startLine);
						int lineEnd = textFitLayout.getLineEnd(startLine);
						float lineWidth = textFitLayout.getLineWidth(startLine);

						// Characters are dropped from the end until the last kept line fits the
						// width.
						while (width < lineWidth) {
							lineEnd--;
							lineWidth = paintT.measureText(text.subSequence(lineStart, lineEnd + 1).toString());
						}
						// The cut text gets no ellipsis character appended. setText also triggers
						// onTextChanged, which pins both size limits to the current size.
						setText(text.subSequence(0, lineEnd));
						break;
					}

				} else {
					break;
				}
			} while (true);
		}

		// Apply the fitted size and keep the current line spacing
		setTextSize(TypedValue.COMPLEX_UNIT_PX, targetTextSize);
		setLineSpacing(lineSpacingExtra, lineSpacingMultiplier);

		// Notify the listener if registered
		if (resizeListener != null) {
			// The listener is called even when the size did not change.
			resizeListener.onTextResized(this, oldTextSize, targetTextSize);
		}
		// Reset force resize flag
		forceLayout = false;
	}

	private int measureTextHeight(CharSequence text, TextPaint textPaint,
			int width, float targetTextSize) {
		// A copy is used so that trying sizes never changes the view's own paint.
		final TextPaint paint = new TextPaint(textPaint);
		paint.setTextSize(targetTextSize);
		TextFitLayout textFitLayout = new TextFitLayout(text, paint, width,
				Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra,
				true);

		return textFitLayout.getHeight();
	}

}
