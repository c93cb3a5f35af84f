package nortania;

/**
 * After an edit in either pane, the actions of the panel update their enabled state (undo, redo,
 * take).
 */
final class ActivationListener implements ChoiceListener {
	private final DiffPanel panel;

	ActivationListener(DiffPanel panel) {
		this.panel = panel;
	}

	public final void handle(ChoiceSet set) {
		panel.fireActionsChanged();
	}
}
