/*
 * Formats dates relative to the current day. A time from yesterday reads "Yesterday" plus the
 * time, and one from today shows the time alone or after "Today". Anything else shows the date
 * only. The constructor computes the day bounds and starts a DelayedTask with 60000 ms that runs a
 * DayBoundaryUpdater to roll them past midnight.
 */
package nortania;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import com.miratra.app.gui.DelayedTask;
import com.miratra.app.gui.RefreshListener;
import com.miratra.app.gui.RefreshListenerList;

public final class RelativeDateFormatter
{
	/**
	 * Both switches are read once at class load; with verboseDates off, format always prints the
	 * date only.
	 */
	private static final boolean verboseDates=Constants.getBoolean("ui.verboseDate",true);
	private static final boolean onlyTimeForToday=Constants.getBoolean("ui.verboseDate.showOnlyTimeForToday",true);

	final RefreshListenerList listeners=new RefreshListenerList();

	private long startOfYesterday;
	private long startOfToday;
	/**
	 * Package-visible so DayBoundaryUpdater can compare the clock against it.
	 */
	long startOfTomorrow;

	public RelativeDateFormatter()
	{
		updateDayBounds();

		final DelayedTask updateTimer=new DelayedTask(60000,new DayBoundaryUpdater(this));
		updateTimer.start();
	}

	public final void addListener(final RefreshListener dateListener)
	{
		if (dateListener==null)
			throw new IllegalArgumentException("dateListener");
		listeners.addListener(dateListener);
	}

	public final void removeListener(final RefreshListener dateListener)
	{
		if (dateListener==null)
			throw new IllegalArgumentException("dateListener");
		listeners.removeListener(dateListener);
	}

	public final String format(final Date date, final DateTextFormat dateOnlyFormat)
	{
		if (date==null)
			return null;

		String dayString=null;
		if (verboseDates)
		{
			final long timestamp=date.getTime();
			// Example: 23:30 yesterday gives "Yesterday " plus the time; 09:00 today gives only
			// the time when onlyTimeForToday holds; tomorrow or before yesterday falls through to
			// the date format.
			if (timestamp>=startOfYesterday)
			{
				if (timestamp<startOfToday)
					dayString="Yesterday ";
				else if (timestamp<startOfTomorrow)
					dayString=onlyTimeForToday?"":"Today ";
			}
		}

		if (dayString==null)
			return dateOnlyFormat.formatDate(date);
		return dayString+dateOnlyFormat.formatTime(date);
	}

	final void updateDayBounds()
	{
		final GregorianCalendar calendar=new GregorianCalendar();
		calendar.setTime(new Date());

		calendar.set(Calendar.HOUR_OF_DAY,0);
		calendar.set(Calendar.MINUTE,0);
		calendar.set(Calendar.SECOND,0);
		calendar.set(Calendar.MILLISECOND,0);

		startOfToday=calendar.getTimeInMillis();
		// Yesterday and tomorrow are fixed 24-hour offsets from today's local midnight.
		startOfYesterday=startOfToday-24L*60L*60L*1000L;
		startOfTomorrow=startOfToday+24L*60L*60L*1000L;
	}
}
