package unnamed;

public interface PageChangeListener {
	/**
	 * positionOffset is declared int, so it carries no fractional page offset.
	 */
	void onPageScrolled(int position, int positionOffset, int positionOffsetPixels);

	void onPageSelected(int position);
}
