package unnamed;

public interface PageChangeListener {
	/**
	 * positionOffset is declared int, so it carries no fractional page offset.
	 */
	void onPageScrolled(int position, int positionOffset, int positionOffsetPixels);

	void onPageSelected(int position);

	/** The reader supported the article (1) or took the support back (0). */
	void onSupportChanged(int count);

	/** The dislike pop-up is to show at (x, y) above a bar bottomHeight high. */
	void showDislikePopup(int x, int y, int bottomHeight);
}
