/*
 * Closes the search popup as soon as its text field loses focus, for example when the user clicks
 * back into the control.
 */
package nortania;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

final class IncrementalSearchFocusListener
	extends FocusAdapter
{
	private IncrementalSearch search;
	
	IncrementalSearchFocusListener( IncrementalSearch search )
	{
		super();
		this.search = search;
	}
	
	@Override
	public final void focusLost( FocusEvent e )
	{
		search.close();
	}
}
