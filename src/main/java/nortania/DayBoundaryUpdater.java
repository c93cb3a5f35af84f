/*
 * Once the clock reaches the formatter's start of tomorrow, recomputes its day bounds and notifies
 * its refresh listeners.
 */
package nortania;

final class DayBoundaryUpdater implements Runnable
{
	private RelativeDateFormatter formatter;

	DayBoundaryUpdater(RelativeDateFormatter formatter)
	{
		this.formatter=formatter;
	}

	public final void run()
	{
		if (System.currentTimeMillis()<formatter.startOfTomorrow)
			return;

		formatter.updateDayBounds();
		formatter.listeners.notifyListeners(formatter);
	}
}
