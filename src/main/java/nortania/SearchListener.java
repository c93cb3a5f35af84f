package nortania;

/**
 * Told by a TextFinder when nothing more is found, or asked whether to go on from the other end
 * of the text.
 */
public interface SearchListener {
	void notFound();

	/**
	 * The continuation runs the search again from the start (forward) or the end (backward).
	 */
	void confirmWrap(boolean forward, Runnable continuation);
}
