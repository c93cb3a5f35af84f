/*
 * Wraps one check box whose state says whether to use the current selection, starting from the
 * state given at construction.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * A check box that asks to use the current selection.
 */
final class SelectionPanel
{
	private final boolean initiallyUsed;
	private Button checkBox;

	SelectionPanel (boolean initiallyUsed)
	{
		this.initiallyUsed = initiallyUsed;
	}

	final Control createControl (@NotNull Composite parent)
	{
		this.checkBox = new Button (parent, SWT.CHECK);
		this.checkBox.setText ("Use Selection");
		this.checkBox.setSelection (this.initiallyUsed);
		return this.checkBox;
	}

	/**
	 * Needs createControl first, since that is what creates the check box handed to the group.
	 */
	final void addTo (@NotNull MnemonicAssigner group)
	{
		group.addButton (this.checkBox);
	}

	final boolean isUsed ()
	{
		// Before createControl, or once the box is disposed, the constructor's value is returned
		// instead.
		return this.checkBox != null && !this.checkBox.isDisposed () ? this.checkBox.getSelection () : this.initiallyUsed;
	}
}
