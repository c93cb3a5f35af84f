package nortania;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * A drop-down list as part of a compound editor; choosing an entry reaches the listeners.
 */
public final class ComboFieldEditor implements FieldEditor, ChangeEvent {
	private final Combo combo;
	private final List<ChangeListener2> listeners = new ArrayList<ChangeListener2>();

	/**
	 * A non-null tooltip is shown over the list.
	 */
	public ComboFieldEditor(String toolTip, Composite parent) {
		combo = new Combo(parent, SWT.DROP_DOWN | SWT.READ_ONLY);
		combo.setToolTipText(toolTip);
		combo.setVisibleItemCount(12);
		combo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				for (ChangeListener2 listener : new ArrayList<ChangeListener2>(listeners)) {
					listener.onChange(ComboFieldEditor.this);
				}
			}
		});
	}

	public Control getControl() {
		return combo;
	}

	public void setItems(List<String> items) {
		combo.setItems(items.toArray(new String[items.size()]));
	}

	public int getSelectionIndex() {
		return combo.getSelectionIndex();
	}

	public void setSelectionIndex(int index) {
		combo.select(index);
	}

	/**
	 * Selects the entry with this text; an unknown text clears the selection.
	 */
	public void setSelectedText(String text) {
		int index = combo.indexOf(text);
		if (index >= 0) {
			combo.select(index);
		} else {
			combo.deselectAll();
		}
	}

	public void attach(@NotNull ChangeListener2 listener) {
		listeners.add(listener);
	}

	public boolean isRunnable() {
		return combo.isEnabled();
	}
}
