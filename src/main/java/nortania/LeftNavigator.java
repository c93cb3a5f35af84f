/*
 * Points Navigator at the DiffPanel's left pane, read afresh on each getPane call.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

final class LeftNavigator extends Navigator {
	private final DiffPanel panel;

	LeftNavigator(DiffPanel panel) {
		this.panel = panel;
	}

	@NotNull
	@Override
	protected final MergeNavigation getPane() {
		return panel.leftPane;
	}
}
