/*
 * Base class for UI actions that hold display properties (name, icon, tool tip, key stroke, id),
 * selection and enabled state, and that run a subclass's perform() when a widget is selected or
 * invoke() is called. Every setter runs on the UI thread and notifies the registered
 * PropertyListeners only when the value really changes. The enabled flag is derived as available
 * && computeEnabled() and is recomputed by updateEnabled, either now or later through
 * EnabledRefresher. Before perform runs, execute updates the selection state and logs a line that
 * describes the action and the widget that triggered it, sent through the shared Reporter.
 */
package nortania;

import java.util.ArrayList;
import java.util.List;

import com.miratra.app.gui.UiThread;
import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;
import org.jetbrains.annotations.NotNull;

public abstract class BaseAction
{
	// -----------------------------------------------------------------------

	private static Reporter reporter = Reporter.DEFAULT;

	public static Reporter getReporter()
	{
		return reporter;
	}

	public static void setReporter(Reporter newReporter)
	{
		reporter = newReporter;
	}

	/**
	 * Listeners are notified in registration order; addListener checks for duplicates, so each
	 * listener is held at most once.
	 */
	private final List listeners = new ArrayList(2);
	private ActionId id;
	private String name;
	private String iconText;
	private String toolTip;
	private Image icon;

	private KeyStroke keyStroke;
	private boolean selectable;
	private boolean selected;
	private boolean radioStyle;

	/**
	 * Cached result of available && computeEnabled(); only updateEnabled changes it, and execute
	 * does nothing while it is false.
	 */
	private boolean enabled = true;
	private boolean available = true;

	/**
	 * Called by execute only after the enabled check and the selection update, so a subclass reads
	 * the new selection state here.
	 */
	protected abstract void perform();

	// -----------------------------------------------------------------------

 	protected BaseAction()
	{
	}

 	/**
 	 * setName asserts the UI thread, so this constructor must also run on the UI thread.
 	 */
 	protected BaseAction(String text)
	{
		setName(text);
	}

	// -----------------------------------------------------------------------

	public final boolean isEnabled()
	{
		return enabled;
	}

	// -----------------------------------------------------------------------

	public final KeyStroke getKeyStroke()
	{
		return keyStroke;
	}

	/**
	 * Every setter below follows the same pattern: assert the UI thread, return early when the
	 * value is unchanged, then store it and notify listeners with the matching PropertyListener
	 * id.
	 */
	public final void setKeyStroke(KeyStroke newValue)
	{
		UiThread.assertUiThread();

		if (IntCompare.equal(newValue, keyStroke))
			return;

		keyStroke = newValue;

		notifyListeners(PropertyListener.KEYSTROKE);
	}

	// -----------------------------------------------------------------------

	public final boolean isSelectable()
	{
		return selectable;
	}

	public final void setSelectable(boolean newValue)
	{
		UiThread.assertUiThread();

		if (newValue == selectable)
			return;

		selectable = newValue;

		notifyListeners(PropertyListener.SELECTABLE);
	}

	// -----------------------------------------------------------------------

	public final boolean isRadioStyle()
	{
		return radioStyle;
	}

	public final void setRadioStyle(boolean value)
	{
		UiThread.assertUiThread();

		if (value == radioStyle)
			return;

		radioStyle = value;

		notifyListeners(PropertyListener.RADIOSTYLE);
	}

	public final boolean isSelected()
	{
		// Reading the selection of a non-selectable action fails this check.
		Assert2.check(selectable, "must be selectable");

		return selected;
	}

	public final void setSelected(boolean newValue)
	{
		UiThread.assertUiThread();
		Assert2.check(selectable, "must be selectable");

		if (selected == newValue)
			return;

		selected = newValue;

		notifyListeners(PropertyListener.SELECTED);
	}

	public final Image getIcon()
	{
		return icon;
	}

	public final void setIcon(Image newValue)
	{
		UiThread.assertUiThread();

		if (icon == newValue)
			return;

		icon = newValue;

		notifyListeners(PropertyListener.ICON);
	}

	public final String getName()
	{
		return name;
	}

	public final void setName(String newValue)
	{
		UiThread.assertUiThread();

		if (IntCompare.equal(name, newValue))
			return;

		name = newValue;

		notifyListeners(PropertyListener.NAME);
	}

	public final String getToolTip()
	{
		return toolTip;
	}

	public final void setToolTip(String newValue)
	{
		UiThread.assertUiThread();

		if (IntCompare.equal(toolTip, newValue))
			return;

		toolTip = newValue;

		notifyListeners(PropertyListener.TOOLTIP);
	}

	public final String getFullToolTip()
	{
		String result = toolTip;

		// The key stroke is appended only when there is also a tool tip: tool tip "Save" with a
		// stroke formatted as "Ctrl+S" gives "Save   Ctrl+S", while a null tool tip stays null.
		if ( null != result && null != keyStroke)
			result += "   " + KeyStrokeField.KEY_FORMATTER.format(keyStroke);

		return result;
	}

	public final String getIconText()
	{
		return iconText;
	}

	public final void setIconText(String newValue)
	{
		UiThread.assertUiThread();

		if (IntCompare.equal(iconText, newValue))
			return;

		iconText = newValue;

		notifyListeners(PropertyListener.ICON_TEXT);
	}

	public final ActionId getId()
	{
		return id;
	}

	public final void setId(ActionId newValue)
	{
		UiThread.assertUiThread();

		if (IntCompare.equal(id, newValue))
			return;

		id = newValue;

		notifyListeners(PropertyListener.ID);
	}

	public boolean isVisible()
	{
		return true;
	}

	// -----------------------------------------------------------------------

	public final void setAvailable(boolean newValue)
	{
		// This method does not assert the UI thread itself; updateEnabled below does.
		if (available == newValue)
			return;

		available = newValue;

		updateEnabled();
	}

	// -----------------------------------------------------------------------

	protected boolean computeEnabled()
	{
		// Subclasses override this to add their own conditions; updateEnabled combines the result
		// with the available flag.
		return true;
	}

	public void updateEnabled()
	{
		UiThread.assertUiThread();

		// available is checked first, so computeEnabled is not called while the action is
		// unavailable.
		final boolean newEnabled = available && computeEnabled();

		if (enabled == newEnabled)
			return;

		enabled = newEnabled;

		notifyListeners(PropertyListener.ENABLED);
	}

	public final void updateEnabledLater()
	{
		// Defers the recomputation by passing an EnabledRefresher to UiThread.runLater instead of
		// running it now.
		UiThread.runLater(new EnabledRefresher(this));
	}

	// -----------------------------------------------------------------------

	public final SelectionListener getSelectionListener()
	{
		// A new forwarder is built on each call, so a widget has to keep the instance it
		// registered in order to remove it later.
		return new SelectionForwarder(this);
	}

	// -----------------------------------------------------------------------

	public final void invoke()
	{
		// The null event makes logPerforming leave out the widget and window details.
		execute(null);
	}

 	public final void handleSelection(@NotNull SelectionEvent event)
	{
		execute(event);
	}

	public final void addListener(@NotNull PropertyListener listener)
	{
		Assert2.check(!listeners.contains(listener));

		listeners.add(listener);
	}

	public final void removeListener(@NotNull PropertyListener listener)
	{
		Assert2.check(listeners.contains(listener));

		listeners.remove(listener);
	}

	// -----------------------------------------------------------------------

	private void execute(SelectionEvent dataSelectionEvent)
	{
		UiThread.assertUiThread();

		if (!enabled)
			return;

		// A radio action that is already selected ignores further triggers, so perform does not
		// run again.
		if ( selectable && radioStyle && selected)
			return;

		if ( selectable )
		{
			if (radioStyle)
				setSelected(false);
			// A check-style action toggles (selected true becomes false), while a radio action
			// becomes selected; SELECTED listeners fire before the log line and perform.
			setSelected(radioStyle ? true : !isSelected());
		}

		logPerforming(dataSelectionEvent);

		perform();
	}

	private void notifyListeners(@NotNull String id)
	{
		// iterate over a copy, so listeners may unregister while being notified
		final PropertyListener[] array = (PropertyListener[])listeners.toArray(new PropertyListener[listeners.size()]);
		for (final PropertyListener listener : array)
		{
			try
			{
				listener.propertyChanged(id);
			}
			catch (Exception e)
			{
				// The exception is logged rather than rethrown, so the remaining listeners are
				// still notified and the setter returns normally.
				Assert2.logException("Exception occurred", e);
			}
		}
	}

	// -----------------------------------------------------------------------

	private void logPerforming(SelectionEvent dataSelectionEvent)
	{
		// Builds a line such as "Performing 'OPEN, Open, Open a file' menu item in File from menu
		// in window ...", joining id, name and tool tip with ", ".
		final StringBuilder text = new StringBuilder();

		if (id != null)
			text.append(id);

		if (name != null)
		{
			appendSeparator(text);
			text.append(name);
		}

		if (toolTip != null)
		{
			appendSeparator(text);
			text.append(toolTip);
		}

		// The icon text, or '@' plus the class name, is used only when id, name and tool tip are
		// all null.
		if (name == null && toolTip == null && id == null)
		{
			if (iconText != null)
				text.append(iconText);
			else
			{
				text.append('@');
				text.append(getClass().getName());
			}
		}

		// In compact mode the class-name prefix is left out.
		if (!NotificationFormatter.isCompact())
			text.insert(0, getClass().getName() + " - ");
		text.insert(0, "Performing '");
		text.append("'");

		if (dataSelectionEvent != null)
		{
			final Widget item = dataSelectionEvent.widget;
			if (item instanceof MenuItem)
			{
				text.append(" menu item");
				// appendAt is the current length, so the menu path is inserted right after " menu
				// item".
				appendMenuPath(
					(MenuItem) item,
					text.length(),
					text);
			}
			else if (item instanceof Button)
				text.append(" button");

			if (item instanceof Control)
			{
				final Control control = (Control) item;
				final Shell shell = control.getShell();
				if (shell != null)
				{
					text.append(" in window ");
					text.append(NotificationFormatter.describe(shell));
					Composite parent = shell.getParent();
					// Walks the whole owner chain of the shell and describes each parent composite
					// in turn.
					while (parent != null)
					{
						text.append(" owner ");
						text.append(NotificationFormatter.describe(parent));
						parent = parent.getParent();
					}
				}
			}
		}

		reporter.report(LoggerFactory.getLogger("q.action"), text.toString());
	}

	private void appendMenuPath(
		MenuItem item,
		int appendAt,
		final StringBuilder text)
	{
		// Works recursively: the text of each ancestor item is inserted at the same position
		// appendAt, so outer menus end up before inner ones. For an item under Recent under File:
		// "Recent" is inserted, then "|" and "File" in front of it, and then " from menu in window
		// ..." is appended once the menu bar is reached.
		final Menu parent = item.getParent();
		if ((parent.getStyle() & SWT.BAR) != 0)
		{
			text.append(" from menu in window ");
			text.append(NotificationFormatter.describeWindow(parent.getShell()));
			return;
		}

		final MenuItem parentItem = parent.getParentItem();
		if(parentItem != null)
		{
			// This is true only at the first level, before any parent text has been inserted;
			// deeper levels add the '|' separator instead of " in ".
			final boolean appendedAtEnd
				= (appendAt == text.length());

			if(!appendedAtEnd)
				text.insert(appendAt, '|');

			text.insert(appendAt, parentItem.getText());
			appendMenuPath(parentItem, appendAt, text);
			if(appendedAtEnd)
				text.insert(appendAt, " in ");

			return;
		}

		// A menu that is neither a menu bar nor under a parent item is treated as a context menu.
		text.append(" from context menu in window ");
		text.append(NotificationFormatter.describeWindow(parent.getShell()));
	}

	// -----------------------------------------------------------------------

	private static void appendSeparator(StringBuilder buffer)
	{
		// A separator is added only when something has already been written, so "" plus "Open"
		// gives "Open" with no leading comma.
		if (buffer.length() > 0)
			buffer.append(", ");
	}
}
