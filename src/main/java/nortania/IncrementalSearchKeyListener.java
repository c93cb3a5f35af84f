/*
 * Handles keys in the search field. Keys that leave the search close the popup, while arrows,
 * Home, End and F3 move to another match and are consumed.
 */
package nortania;

import com.miratra.shared.gui.GuiUtils;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

final class IncrementalSearchKeyListener
	extends KeyAdapter
{
	private IncrementalSearch search;
	
	IncrementalSearchKeyListener( IncrementalSearch search )
	{
		super();
		this.search = search;
	}
	
	@Override
	public final void keyPressed( KeyEvent e )
	{
		boolean backward;
		
		if( e == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}
		if( search.popup == null )
		{
			return;
		}
		GuiUtils.checkState( !search.popup.isDisposed() );
		switch( e.keyCode )
		{
			case SWT.CR:
			case SWT.ESC:
			case SWT.ARROW_LEFT:
			case SWT.ARROW_RIGHT:
			case SWT.PAGE_UP:
			case SWT.PAGE_DOWN:
			case SWT.KEYPAD_CR:
			{
				search.close();
				break;
			}
			case SWT.ARROW_UP:
			{
				e.doit = false;
				// Up and Down start at the current index itself, so the current match is skipped;
				// typing starts one before it.
				search.select( search.getMatchCount(), -1 );
				break;
			}
			case SWT.ARROW_DOWN:
			{
				e.doit = false;
				search.select( search.getMatchCount(), 1 );
				break;
			}
			case SWT.HOME:
			{
				e.doit = false;
				// Home searches forward from -1, so index 0 is the first candidate. End searches
				// backward from 0 and reaches the last item only if find wraps, as wrapIndex(-1,
				// n) = n - 1 does.
				search.select( -1, 1 );
				break;
			}
			case SWT.END:
			{
				e.doit = false;
				search.select( 0, -1 );
				break;
			}
			case SWT.F3:
			{
				e.doit = false;
				// Shift-F3 (MOD2) searches backward.
				backward = (e.stateMask & SWT.MOD2) != 0;
				search.select( search.getMatchCount(), (backward ? -1 : 1 ));
				break;
			}
		}
	}
}
