package nortania;

/**
 * Whether a choice of the welcome window is the active one and may take the focus.
 */
final class GuiChecks {
	private GuiChecks() {
	}

	static boolean isReady(ComparePane pane) {
		return pane.isActive();
	}
}
