/*
 * When the search widget is disposed, drops its popup and text references and disposes the error
 * color, clearing it so it is disposed only once.
 */
package nortania;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

final class WidgetDisposeListener implements DisposeListener
{
	private IncrementalSearch owner;

	WidgetDisposeListener(IncrementalSearch owner)
	{
		this.owner=owner;
	}

	public final void widgetDisposed(DisposeEvent event)
	{
		owner.popup = null;
		owner.searchText = null;

		if (owner.errorColor!=null)
		{
			owner.errorColor.dispose();
			owner.errorColor = null;
		}
	}
}
