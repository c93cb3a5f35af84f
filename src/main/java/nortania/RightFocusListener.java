package nortania;

/**
 * The right pane's caret reporter.
 */
final class RightFocusListener extends PaneHandler {
	RightFocusListener(DiffPanel panel, boolean left, DiffViewBase pane, DiffViewBase other, String name) {
		super(panel, left, pane, other, name);
	}
}
