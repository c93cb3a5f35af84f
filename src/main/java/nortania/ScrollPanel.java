package nortania;

/**
 * A view whose vertical position a ScrollSynchronizer drives, in pixels.
 */
public interface ScrollPanel {
	int getTopPixel();

	int getMaxTopPixel();

	void setTopPixel(int pixel);
}
