/*
 * Wraps one radio button registered with a ChangeTracker group, and tells its own listeners on
 * user selection and on activate. Several methods are aliases: select and refreshView call
 * activate, isSelected calls isActive, addListener and attach call addChangeListener, and
 * registerButtons and registerWith call addMnemonics.
 */
package nortania;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.ChangeTracker;

/**
 * One choice of a radio group, such as the Compare, 3-Way Merge and Open Profile choices of the
 * welcome window. Its listeners hear each change of its selection.
 */
final class ComparePane implements ChangeEvent
{
	private final Button button;
	private final ChangeTracker group;
	private final List listeners = new ArrayList();

	ComparePane(String text, @NotNull ChangeTracker group, Composite parent)
	{
		this.group = group;
		button = new Button(parent, SWT.RADIO);
		button.setText(text);
		group.add(button);
		button.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				fireChanged();
			}
		});
	}

	/**
	 * Neither pane may be null, or this throws a NullPointerException.
	 */
	static void setPanesEnabled(boolean enabled, ComparePane first, ComparePane second)
	{
		first.button.setEnabled(enabled);
		second.button.setEnabled(enabled);
	}

	public Button getControl()
	{
		return button;
	}

	/**
	 * Selects this choice, clears the others of its group and tells the listeners.
	 */
	public void activate()
	{
		// Already selected: returns without firing, so repeated calls send no duplicate events.
		if (button.getSelection())
			return;
		group.select(button);
		// Only this pane's listeners are told here; the other panes of the group get no call from
		// this method.
		fireChanged();
	}

	public void select()
	{
		activate();
	}

	public void refreshView()
	{
		activate();
	}

	public boolean isActive()
	{
		return button.getSelection();
	}

	public boolean isSelected()
	{
		return isActive();
	}

	public void setAvailable(boolean available)
	{
		button.setEnabled(available);
	}

	public void addChangeListener(@NotNull ChangeListener2 listener)
	{
		listeners.add(listener);
	}

	public void addListener(@NotNull ChangeListener2 listener)
	{
		addChangeListener(listener);
	}

	public void attach(@NotNull ChangeListener2 listener)
	{
		addChangeListener(listener);
	}

	public boolean isRunnable()
	{
		return button.isEnabled();
	}

	public void addMnemonics(@NotNull MnemonicAssigner mnemonics)
	{
		mnemonics.addButton(button);
	}

	public void registerButtons(@NotNull MnemonicAssigner mnemonics)
	{
		addMnemonics(mnemonics);
	}

	public void registerWith(MnemonicAssigner mnemonics)
	{
		addMnemonics(mnemonics);
	}

	private void fireChanged()
	{
		// Iterates over an array copy, so a listener that adds another listener during the call
		// does not disturb the loop; the new one is first told at the next change.
		for (Object listener : listeners.toArray())
			((ChangeListener2) listener).onChange(this);
	}
}
