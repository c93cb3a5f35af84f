package nortania;

/**
 * Whether a choice of the welcome window became the active one, so that its first field takes the
 * focus.
 */
final class ChangeDetector {
	private ChangeDetector() {
	}

	static boolean isChanged(ComparePane pane) {
		return pane.isActive();
	}
}
