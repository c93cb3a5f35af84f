/*
 * Each press of the button builds a new pop-up menu from the history's merge entries, disposing
 * the previous menu first. Picking an entry passes its three file paths to the subclass through
 * applyPaths with reset false. The button is made lazily on the shell, and the enabled flag is
 * kept apart so a state set before the button exists still reaches it. Until init supplies a
 * history, the menu lists nothing.
 */
package nortania;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;

/**
 * The history button of a merge panel: a menu of the earlier merges (left, right and base/merged
 * file); choosing one hands its paths to applyPaths.
 */
abstract class AbstractFileChooser
{
	private final Shell shell;
	private History history;
	/**
	 * Remembered so that a setEnabled call made before createControl still takes effect;
	 * createControl copies it into the new button.
	 */
	private boolean enabled = true;
	private Button button;
	private Menu historyMenu;

	AbstractFileChooser (Shell shell)
	{
		this.shell = shell;
	}

	protected abstract void applyPaths (String leftPath, String rightPath, String basePath, boolean reset);

	/**
	 * With applyLatest set, the most recent merge fills the fields at once.
	 */
	final void init (History history, boolean applyLatest)
	{
		this.history = history;
		List entries = getEntries ();
		// Entry 0 counts as the latest; an empty history, or none at all, leaves the fields as
		// they are.
		if (applyLatest && !entries.isEmpty ())
		{
			apply ((MergeEntry) entries.get (0));
		}
	}

	/**
	 * The history button, made on the shell when first asked for; the caller moves it.
	 */
	final Control getControl ()
	{
		if (this.button == null)
		{
			createControl (this.shell);
		}
		return this.button;
	}

	final Control createControl (Composite parent)
	{
		this.button = new Button (parent, SWT.PUSH);
		this.button.setText ("History");
		this.button.setEnabled (this.enabled);
		this.button.addSelectionListener (new SelectionAdapter ()
		{
			@Override
			public void widgetSelected (SelectionEvent e)
			{
				showHistory ();
			}
		});
		return this.button;
	}

	final void setEnabled (boolean enabled)
	{
		this.enabled = enabled;
		if (this.button != null && !this.button.isDisposed ())
		{
			this.button.setEnabled (enabled);
		}
	}

	final void showHistory ()
	{
		// Only one history menu is kept at a time, so repeated clicks do not pile up undisposed
		// menus on the shell.
		if (this.historyMenu != null && !this.historyMenu.isDisposed ())
		{
			this.historyMenu.dispose ();
		}
		Menu menu = new Menu (this.shell, SWT.POP_UP);
		this.historyMenu = menu;
		List entries = getEntries ();
		for (Iterator it = entries.iterator (); it.hasNext (); )
		{
			final MergeEntry entry = (MergeEntry) it.next ();
			MenuItem item = new MenuItem (menu, SWT.PUSH);
			// paths are plain text: an '&' is shown, not taken as a mnemonic
			item.setText ((name (entry.getLeft ()) + " - " + name (entry.getRight ()) + " - " + name (entry.getMerge ())).replace ("&", "&&"));
			item.addSelectionListener (new SelectionAdapter ()
			{
				@Override
				public void widgetSelected (SelectionEvent e)
				{
					apply (entry);
				}
			});
		}
		// An empty history still opens a menu, holding one disabled item, so the click shows a
		// visible result.
		if (entries.isEmpty ())
		{
			MenuItem item = new MenuItem (menu, SWT.PUSH);
			item.setText ("No History");
			item.setEnabled (false);
		}
		// Places the menu just below the button's lower-left corner in display coordinates, so
		// this.button must already exist here.
		Point location = this.button.toDisplay (0, this.button.getSize ().y);
		menu.setLocation (location);
		menu.setVisible (true);
	}

	private List getEntries ()
	{
		// A null history, as before init, is treated as empty.
		return this.history != null ? this.history.getMergeEntries () : Collections.EMPTY_LIST;
	}

	private void apply (MergeEntry entry)
	{
		applyPaths (path (entry.getLeft ()), path (entry.getRight ()), path (entry.getMerge ()), false);
	}

	private static String path (java.io.File file)
	{
		return file != null ? file.getPath () : "";
	}

	private static String name (java.io.File file)
	{
		return file != null ? file.getName () : "<none>";
	}
}
