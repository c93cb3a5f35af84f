package nortania;

public interface RangeChangeListener {
	/**
	 * Receives the new start and end index when the observed range changes.
	 */
	void onRangeChange(int startIndex, int endIndex);
}
