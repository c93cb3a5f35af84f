/*
 * Navigator whose pane is the DiffPanel's right pane, read again on each call.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

final class RightNavigator extends Navigator {
	private final DiffPanel panel;

	RightNavigator(DiffPanel panel) {
		this.panel = panel;
	}

	@NotNull
	@Override
	protected final MergeNavigation getPane() {
		return panel.rightPane;
	}
}
