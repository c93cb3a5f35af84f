package nortania;

import com.miratra.shared.gui.GuiUtils;

import com.miratra.app.gui.LayoutMetrics;
import com.miratra.app.gui.LayoutUtils;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;

/**
 * <p>
 * Search-as-you-type popup for a control. Typing or pasting into the control opens a small
 * search field above it.
 * </p>
 * Subclasses need to implement the following methods:
 * <ul>
 * <li>{@link #getMatchCount()} providing the index the search starts at</li>
 * <li>{@link #find(String, int, int)} to execute a search query</li>
 * </ul>
 */
public abstract class IncrementalSearch
{
	/** The control that can be searched. */
	final Control control;
	
	/**
	 * The shell containing the search text field. May be <code>null</code> if there is no active search.
	 */
	Shell popup;
	
	/** The text field for the search text */
	Text searchText;
	
	/**
	 * A color for displaying an error in a search when no results are available. May be <code>null</code>
	 * if there is no active search.
	 */
	Color errorColor;
	
	/**
	 * @return the index the search starts at
	 */
	protected abstract int getMatchCount();
	
	/**
	 * Wraps the index back to valid bounds, if required.
	 *
	 * @param index
	 *    the index to check
	 * @param matchCount
	 *    the item count
	 * @return
	 *    a valid index, possibly wrapped back around
	 */
	protected static int wrapIndex( int index, int matchCount )
	{
		// Wraps -1 to matchCount - 1 and matchCount to 0. With matchCount 0, a negative index
		// yields -1.
		if( index < 0 )
		{
			index = matchCount - 1;
		}
		else if( index >= matchCount )
		{
			index = 0;
		}
		return index;
	}
	
	/**
	 * Creates a new incremental search and completely enables it.
	 *
	 * @param control
	 *    the control to search in
	 */
	protected IncrementalSearch( @NotNull Control control )
	{
		if( control == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}
		this.control = control;
		// The control's key listener opens the popup on typing or paste.
		control.addKeyListener(new IncrementalSearchInputListener(this, control));
	}
	
	/**
	 * Repeats the search for the current text, if the search popup is open.
	 */
	protected final void selectNext()
	{
		if( popup != null )
		{
			// Uses the same start as openPopup and text edits: getMatchCount() - 1, stepping
			// forward.
			select( getMatchCount() - 1, 1 );
		}
	}
	
	/**
	 * Closes the search input field.
	 */
	protected final void close()
	{
		if( popup != null )
		{
			// Only disposes; the popup field is not cleared here.
			popup.dispose();
		}
	}
	
	final void resizePopup()
	{
		boolean addedPlaceholder = false;
		// On platforms that need it, an empty field is measured holding one space and then emptied
		// again.
		if( Platform.needsPlaceholder() && searchText.getCharCount() == 0 )
		{
			// These edits fire the modify listener, whose updating flag keeps them from recursing.
			searchText.setText( " " );
			addedPlaceholder = true;
		}
		final Point point = LayoutUtils.computeDefaultSize( popup );
		if( addedPlaceholder )
		{
			searchText.setText( "" );
		}
		// Adds 20 px but never exceeds the control's width; e.g. control 150 and content 140 give
		// 150.
		point.x = Math.min( control.getSize().x, point.x + 20 );
		popup.setSize( point );
	}
	
	/**
	 * Opens the search popup above the control, filled with the given text.
	 */
	final void openPopup( @NotNull String text )
	{
		if( text == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}
		int style = SWT.BORDER;
		if( Platform2.isMac() )
		{
			style |= SWT.NO_TRIM;
		}
		popup = new Shell( control.getShell(), style );
		popup.setLayout( GridLayoutFactory.fillDefaults()
			.numColumns( 2 )
			.extendedMargins( LayoutMetrics.getDefault().getLabelGap(), 0, 0, 0 )
			.create() );
		final Control label = GuiUtils.createLabel( "Search For", popup );
		label.setLayoutData( new GridData( SWT.FILL,
			SWT.CENTER,
			false,
			true ) );
		
		searchText = new Text( popup, SWT.SINGLE );
		searchText.setText( text );
		// Caret goes after the initial text, so further typing appends.
		searchText.setSelection( text.length() );
		searchText.setLayoutData( new GridData( SWT.FILL,
			SWT.FILL,
			true,
			true ) );
		searchText.addFocusListener( new IncrementalSearchFocusListener( this ) );
		searchText.addKeyListener( new IncrementalSearchKeyListener( this ) );
		searchText.addModifyListener( new IncrementalSearchModifyListener( this ) );
		
		// Sized before positioning, since the y offset uses the popup height.
		resizePopup();
		
		final Point location = control.toDisplay( 0, 0 );
		if( control instanceof Table )
		{
			// For tables, the popup's bottom edge sits at the header's lower edge. The y value is
			// clamped to 0 near the screen top.
			location.y += ((Table)control).getHeaderHeight();
		}
		popup.setLocation( location.x,
			Math.max( 0, location.y - popup.getSize().y ) );
		
		final Display display = label.getDisplay();
		final Color background = display.getSystemColor( SWT.COLOR_INFO_BACKGROUND );
		final Color foreground = display.getSystemColor( SWT.COLOR_INFO_FOREGROUND );
		label.setBackground( background );
		label.setForeground( foreground );
		popup.setBackground( background );
		popup.setForeground( foreground );
		
		popup.addDisposeListener( new WidgetDisposeListener( this ) );
		popup.open();
		
		// Runs the initial search for the opening text.
		select( getMatchCount() - 1, 1 );
	}
	
	/**
	 * Selects the next item in the given direction that matches the search text and
	 * colors the search field when nothing matches.
	 *
	 * @param currentIndex
	 *    the index the search starts at
	 * @param step
	 *    the search direction
	 */
	final void select( int currentIndex, int step )
	{
		// Does nothing until a popup has been opened.
		if( searchText == null )
		{
			return;
		}
		
		// Indices below -1 are raised to -1, the start-before-first position HOME uses.
		currentIndex = Math.max( currentIndex, -1 );
		
		final String text = searchText.getText();
		final boolean found = find( text, currentIndex, step );
		if( found )
		{
			searchText.setBackground( null );
		}
		else
		{
			// The error color is created once and reused.
			if( errorColor == null )
			{
				Color background = searchText.getBackground();
				if( background == null )
				{
					background = searchText.getDisplay().getSystemColor( SWT.COLOR_LIST_BACKGROUND );
				}
				
				// Blends 20% toward red; white (255,255,255) gives (255,204,204).
				final double pull = 0.2;
				final Display display = searchText.getDisplay();
				final RGB result = background.getRGB();
				final RGB pullTowards = new RGB( 255, 0, 0 );
				final double towards = pull;
				errorColor = new Color( display,
					new RGB( blend( result.red, pullTowards.red, towards ),
						blend( result.green, pullTowards.green, towards ),
						blend( result.blue, pullTowards.blue, towards ) ) );
			}
			searchText.setBackground( errorColor );
		}
	}
	
	/**
	 * Executes the search query on the control.
	 *
	 * @param text
	 *    the text to find
	 * @param currentIndex
	 *    the current index the search starts at
	 * @param step
	 *    the step to increase away from the current index
	 * @return
	 *    <code>true</code> if the matched entry was found, <code>false</code> otherwise
	 */
	protected abstract boolean find( String text, int currentIndex, int step );
	
	private static int blend( int color1, int color2, double ratio )
	{
		// Rounds and clamps to 0..255; e.g. blend(100, 255, 0.2) = 131.
		return GuiUtils.clamp( 0, (int)Math.round( color1 * (1.0 - ratio) + color2 * ratio ), 255 );
	}
}
