/*
 * Wraps an SWT radio button that registers itself with a shared KeyFieldState, whose field list is
 * the button's group. A user click and focus() both end in fireChanged, which tells state
 * listeners first and then change listeners. focus() clears every field of the group by hand
 * before selecting this one, and fires only when the selection really changed.
 */
package nortania;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.KeyFieldState;

/**
 * One option of a group of which exactly one is chosen (a radio button). It is valid while it is
 * the chosen one.
 */
public final class KeyField implements ChangeEvent {
	private final Button button;
	private final KeyFieldState state;
	private final List changeListeners = new ArrayList();
	private final List stateListeners = new ArrayList();

	public KeyField(Object text, KeyFieldState state, Composite parent) {
		this.state = state;
		this.button = new Button(parent, SWT.RADIO);
		this.button.setText(String.valueOf(text));
		// The state's field list is what focus() walks to clear the other buttons.
		state.add(this);
		this.button.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Runs only on user clicks; setSelection from code sends no selection event, which
				// is why focus() calls fireChanged itself.
				fireChanged();
			}
		});
	}

	public final Button getControl() {
		return this.button;
	}

	public final boolean isValid() {
		return this.button.getSelection();
	}

	/**
	 * Makes this the chosen option and gives it the focus.
	 */
	public final void focus() {
		if (!this.button.getSelection()) {
			// This also clears this field; the cleared fields send no event, so their listeners
			// are not told.
			for (Iterator it = this.state.getFields().iterator(); it.hasNext(); ) {
				((KeyField)it.next()).button.setSelection(false);
			}
			this.button.setSelection(true);
			fireChanged();
		}
		// The focus is given even when the field was already chosen.
		this.button.setFocus();
	}

	public final void setActive(boolean active) {
		this.button.setEnabled(active);
	}

	public final void addListener(@NotNull StateChangeListener listener) {
		this.stateListeners.add(listener);
	}

	public final void addTo(@NotNull MnemonicAssigner group) {
		group.addButton(this.button);
	}

	public final void attach(@NotNull ChangeListener2 listener) {
		this.changeListeners.add(listener);
	}

	/**
	 * Reports whether the button is enabled, as set by setActive, whereas isValid reports the
	 * selection.
	 */
	public final boolean isRunnable() {
		return this.button.isEnabled();
	}

	public static void updateEnabled(boolean enabled, KeyField first, KeyField second) {
		first.setActive(enabled);
		second.setActive(enabled);
	}

	public static void updateEnabled(boolean enabled, KeyField first, KeyField second, KeyField third) {
		updateEnabled(enabled, first, second);
		third.setActive(enabled);
	}

	final void fireChanged() {
		// Both loops walk copies, so a listener may add listeners while being notified.
		for (Iterator it = new ArrayList(this.stateListeners).iterator(); it.hasNext(); ) {
			((StateChangeListener)it.next()).onStateChanged(this);
		}
		for (Iterator it = new ArrayList(this.changeListeners).iterator(); it.hasNext(); ) {
			((ChangeListener2)it.next()).onChange(this);
		}
	}
}
