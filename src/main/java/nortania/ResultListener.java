package nortania;

/**
 * Gets the result of a dialog opened with {@link Dialog2#open}.
 */
public interface ResultListener {

	/**
	 * Shared listener for callers that ignore the result.
	 */
	ResultListener NONE = new NoOpResultListener();

	/**
	 * result is -1 on cancel or window close.
	 */
	@SuppressWarnings("CheckStyle")
	void onResult(int result);

}
