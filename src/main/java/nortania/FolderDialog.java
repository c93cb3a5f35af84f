/*
 * Builds a History button whose click opens a pop-up menu of earlier compared pairs, taken from
 * the History given to setHistory and filtered by the files and directories flags given at
 * construction. Choosing an item passes its two paths, whether it is a directory pair and the
 * stored filterDifferences flag to the subclass's onPathsSelected. Panel.createControl makes the
 * button and must run before showHistory, which places the menu under it. setEnabled may be called
 * before the button exists; the stored flag is applied when it is made.
 */
package nortania;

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
import org.jetbrains.annotations.NotNull;

/**
 * The history button of a compare panel: a menu of the earlier compared pairs (files, directories
 * or both); choosing one hands its paths to onPathsSelected.
 */
abstract class FolderDialog {
	private final boolean files;
	private final boolean directories;
	private final Shell shell;
	/**
	 * Null until setHistory runs; showHistory then shows only the disabled "No History" item.
	 */
	private History history;
	private boolean filterDifferences;
	/**
	 * Kept so that createControl can apply a state that was set before the button existed.
	 */
	private boolean enabled = true;
	private Button button;
	private Menu historyMenu;

	FolderDialog(boolean files, boolean directories, Shell shell) {
		this.files = files;
		this.directories = directories;
		this.shell = shell;
	}

	protected abstract void onPathsSelected(String leftPath, String rightPath, boolean directoryMode, boolean filterDifferences);

	final void setHistory(@NotNull History history, boolean filterDifferences) {
		this.history = history;
		this.filterDifferences = filterDifferences;
	}

	final void setEnabled(boolean enabled) {
		this.enabled = enabled;
		if (this.button != null && !this.button.isDisposed()) {
			this.button.setEnabled(enabled);
		}
	}

	final Panel createPanel() {
		return new Panel();
	}

	final void showHistory() {
		// Each call disposes the previous menu, so at most one pop-up menu of this dialog is alive
		// at a time.
		if (this.historyMenu != null) {
			this.historyMenu.dispose();
		}
		Menu menu = new Menu(this.shell, SWT.POP_UP);
		this.historyMenu = menu;
		List entries = this.history != null ? this.history.getEntries(this.files, this.directories) : java.util.Collections.EMPTY_LIST;
		for (Iterator it = entries.iterator(); it.hasNext(); ) {
			final CompareEntry entry = (CompareEntry)it.next();
			MenuItem item = new MenuItem(menu, SWT.PUSH);
			// paths are plain text: an '&' is shown, not taken as a mnemonic
			item.setText(entry.getDescription().replace("&", "&&"));
			item.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					// Each listener holds its own final entry, so each item reports its own pair;
					// filterDifferences is read from the field at click time, so a later
					// setHistory changes it.
					onPathsSelected(entry.getLeft().getPath(), entry.getRight().getPath(), entry.isDirectory(), filterDifferences);
				}
			});
		}
		if (entries.isEmpty()) {
			MenuItem item = new MenuItem(menu, SWT.PUSH);
			item.setText("No History");
			item.setEnabled(false);
		}
		// The point is the button's bottom-left corner in display coordinates, so the menu drops
		// down below the button.
		Point location = this.button.toDisplay(0, this.button.getSize().y);
		menu.setLocation(location);
		menu.setVisible(true);
	}

	/**
	 * Creates the history button.
	 */
	final class Panel {
		Control createControl(Composite parent) {
			// The new button replaces the one that setEnabled and showHistory use, so calling this
			// again moves the menu to the latest button.
			button = new Button(parent, SWT.PUSH);
			button.setText("History");
			button.setEnabled(enabled);
			button.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					showHistory();
				}
			});
			return button;
		}
	}
}
