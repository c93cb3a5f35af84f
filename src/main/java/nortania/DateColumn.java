package nortania;

import org.eclipse.swt.widgets.Table;

/**
 * A column showing times. Times shown relative to now go stale, so the table is redrawn once a
 * minute while it exists.
 */
public abstract class DateColumn extends SortableColumn
{
	private static final int REDRAW_MILLIS = 60000;

	protected DateColumn(String name, Object columnModel)
	{
		super(name);
	}

	final void attachTo(final Table table)
	{
		table.getDisplay().timerExec(REDRAW_MILLIS, new java.lang.Runnable()
		{
			public void run()
			{
				if (!table.isDisposed())
				{
					table.redraw();
					table.getDisplay().timerExec(REDRAW_MILLIS, this);
				}
			}
		});
	}
}
