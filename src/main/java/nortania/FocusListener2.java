package nortania;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

/**
 * The pane that gains focus becomes the active view: the connector is redrawn and the actions
 * update for it.
 */
final class FocusListener2 extends FocusAdapter {
	private final DiffPanel panel;

	FocusListener2(DiffPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void focusGained(FocusEvent event) {
		panel.refresher.rebuild();
		panel.fireActionsChanged();
	}
}
