/*
 * Wraps an SWT check box and passes each change of its selection, whether from a click or from
 * setSelected, to the attached ChangeListener2 instances in attach order, with the box itself as
 * the source.
 */
package nortania;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.jetbrains.annotations.NotNull;

/**
 * A check box whose ticking and unticking reaches its listeners.
 */
public final class AcceptCheckbox implements ChangeEvent {
	private final Button button;
	private final List<ChangeListener2> listeners = new ArrayList<ChangeListener2>();

	public AcceptCheckbox(String text, Composite parent) {
		button = new Button(parent, SWT.CHECK);
		button.setText(text);
		button.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The copy lets a listener attach another listener while being notified without
				// disturbing this loop.
				for (ChangeListener2 listener : new ArrayList<ChangeListener2>(listeners)) {
					listener.onChange(AcceptCheckbox.this);
				}
			}
		});
	}

	public Button getControl() {
		return button;
	}

	public boolean isSelected() {
		return button.getSelection();
	}

	/**
	 * Listeners are told of a change made here, as of a click.
	 */
	public void setSelected(boolean selected) {
		button.setSelection(selected);
		// SWT's setSelection raises no selection event itself, so one is sent here; it is sent
		// even when the state did not change.
		button.notifyListeners(SWT.Selection, new Event());
	}

	public void setEnabled(boolean enabled) {
		button.setEnabled(enabled);
	}

	public void addTo(@NotNull MnemonicAssigner assigner) {
		assigner.addButton(button);
	}

	public void attach(@NotNull ChangeListener2 listener) {
		listeners.add(listener);
	}

	/**
	 * Answers with the enabled state only; whether the box is ticked plays no part.
	 */
	public boolean isRunnable() {
		return button.isEnabled();
	}
}
