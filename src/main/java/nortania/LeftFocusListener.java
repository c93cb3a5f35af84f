package nortania;

/**
 * The left pane's caret reporter.
 */
final class LeftFocusListener extends PaneHandler {
	LeftFocusListener(DiffPanel panel, boolean left, DiffViewBase pane, DiffViewBase other, String name) {
		super(panel, left, pane, other, name);
	}
}
