/*
 * On every edit of the search text, re-runs the search from one before the current index, then
 * resizes the popup to fit.
 */
package nortania;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

final class IncrementalSearchModifyListener
	implements ModifyListener
{
	private boolean updating;
	private IncrementalSearch search;
	
	IncrementalSearchModifyListener( IncrementalSearch search )
	{
		this.search = search;
	}
	
	@Override
	public final void modifyText( ModifyEvent event )
	{
		// Guards against re-entry, since resizePopup briefly sets and clears placeholder text,
		// which fires this listener again.
		if( updating )
		{
			return;
		}
		
		updating = true;
		try
		{
			search.select( search.getMatchCount() - 1, 1 );
			search.resizePopup();
		}
		finally
		{
			updating = false;
		}
	}
}
