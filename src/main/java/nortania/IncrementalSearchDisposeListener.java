package nortania;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

/**
 * Forgets the search popup once it is disposed, so the next typing opens a new one.
 */
final class IncrementalSearchDisposeListener implements DisposeListener
{
	private final IncrementalSearch search;

	IncrementalSearchDisposeListener(IncrementalSearch search)
	{
		this.search = search;
	}

	@Override
	public final void widgetDisposed(DisposeEvent event)
	{
		search.popup = null;
	}
}
