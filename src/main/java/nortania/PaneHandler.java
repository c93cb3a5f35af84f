package nortania;

import org.eclipse.swt.custom.CaretEvent;
import org.eclipse.swt.custom.CaretListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;

/**
 * Reports one pane's caret position (1-based line and column) to the panel's model listeners
 * whenever that pane has focus, or is the active one (focused last) while Find or Go to Line
 * moves its caret from a dialog, and its caret or lines change; a caret move also updates the
 * panel's actions.
 */
abstract class PaneHandler implements ChoiceListener, CaretListener, FocusListener {
	final DiffPanel panel;
	final boolean left;
	final DiffViewBase pane;
	final DiffViewBase other;
	final String name;

	PaneHandler(DiffPanel panel, boolean left, DiffViewBase pane, DiffViewBase other, String name) {
		this.panel = panel;
		this.left = left;
		this.pane = pane;
		this.other = other;
		this.name = name;
		pane.getTextWidget().addCaretListener(this);
		pane.addFocusListener(this);
	}

	public final void handle(ChoiceSet set) {
		report();
	}

	public final void caretMoved(CaretEvent event) {
		report();
		// next / previous change and the takes depend on the caret's change
		panel.fireActionsChanged();
	}

	public final void focusGained(FocusEvent event) {
		report();
	}

	public final void focusLost(FocusEvent event) {
	}

	private void report() {
		if (pane.isDisposed() || !pane.getTextWidget().isFocusControl() && panel.getActivePane() != pane)
			return;
		int line = pane.getCaretLine();
		int column = pane.getCaretColumn();
		for (Object listener : panel.statusListeners)
			((RangeChangeListener) listener).onRangeChange(line + 1, column + 1);
	}
}
