/*
 * Key listener on the searched control that opens the search popup. MOD1+V seeds it with the
 * trimmed clipboard text, and a printable key without modifiers seeds it with that character.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.TransferData;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Control;

final class IncrementalSearchInputListener
	extends KeyAdapter
{
	private Control control;
	private IncrementalSearch search;
	
	IncrementalSearchInputListener( IncrementalSearch search, Control control )
	{
		super();
		this.search = search;
		this.control = control;
	}
	
	@Override
	public final void keyPressed( KeyEvent e )
	{
		// MOD1+V starts a search with the clipboard text
		if( e.stateMask == SWT.MOD1 && e.keyCode == 118 )
		{
			final Clipboard clipboard = new Clipboard( control.getDisplay() );
			final TextTransfer textTransfer = TextTransfer.getInstance();
			// Only the first text-capable clipboard type is used, and the clipboard is disposed on
			// both the found and the not-found path.
			for( final TransferData data : clipboard.getAvailableTypes() )
			{
				if( textTransfer.isSupportedType( data ) )
				{
					final String text = (String)clipboard.getContents( textTransfer );
					clipboard.dispose();
					search.openPopup( text.trim() );
					return;
				}
			}
			clipboard.dispose();
		}
		// Shift alone counts as unmodified, so capitals and shifted symbols still start a search.
		// A MOD1+V with no clipboard text falls through to here and is dropped.
		final boolean hasModifier = e.stateMask != SWT.SHIFT && (e.stateMask & SWT.MODIFIER_MASK) != 0;
		if( hasModifier )
		{
			return;
		}
		final char ch = e.character;
		boolean isSearchCharacter = Character.isLetterOrDigit( ch ) || (ch > ' ' && ch < 127);
		if( isSearchCharacter )
		{
			// The key is consumed so the control does not also act on it.
			e.doit = false;
			
			search.openPopup( String.valueOf( ch ) );
		}
	}
}
