/*
 * Presents connectors between a DiffPanel's two panes under the name "left-right". The canvas is
 * the view's second control, the sources are the panel's left and right panes, and a change's
 * partner is its counterpart in both directions. The left end is colored separator, border or
 * selection, and the right end current-line, gutter or caret, for inserted, removed and modified
 * changes. A null lookup throws IllegalStateException, and any other kind throws
 * MissingElementException.
 */
package nortania;

import org.eclipse.swt.graphics.Color;
import org.jetbrains.annotations.NotNull;

final class LeftRightStyle extends ConnectorPresenter {
	private DiffPanel view;
	private final ColorScheme colors;

	LeftRightStyle(final DiffPanel view, final ColorScheme colors) {
		super("left-right");
		this.view = view;
		this.colors = colors;
	}

	@Override
	protected final DiffConnectorCanvas getCanvas() {
		// The second control must be a DiffConnectorCanvas, or the cast throws.
		return (DiffConnectorCanvas) view.view.getSecondControl();
	}

	@Override
	@NotNull
	protected final ChainNode getRightPartner(@NotNull final ChainNode node) {
		Change change = (Change) node;
		// Right and left partner use the same getPartner link, so one mapping serves both
		// directions.
		final ChainNode result = change.getPartner();
		if (result == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return result;
	}

	@Override
	@NotNull
	protected final ChainNode getLeftPartner(@NotNull final ChainNode node) {
		Change change = (Change) node;
		final ChainNode result = change.getPartner();
		if (result == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return result;
	}

	@Override
	@NotNull
	protected final MergeViewBase getRightSource() {
		final MergeViewBase result = view.rightPane;
		if (result == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return result;
	}

	@Override
	@NotNull
	protected final MergeViewBase getLeftSource() {
		final MergeViewBase result = view.leftPane;
		if (result == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return result;
	}

	@Override
	@NotNull
	protected final Color getRightColor(@NotNull final HistoryNavigator kind) {
		// The kind passed in must be a ChangeKind for this cast to hold.
		final ChangeKind changeKind = (ChangeKind) kind;
		if (changeKind.isInserted()) {
			final Color color = colors.getCurrentLineColor();
			if (color != null) {
				return color;
			}
		}
		else if (changeKind.isRemoved()) {
			final Color color = colors.getGutterColor();
			if (color != null) {
				return color;
			}
		}
		else {
			if (!changeKind.isModified()) {
				throw new MissingElementException();
			}
			final Color color = colors.getCaretColor();
			if (color != null) {
				return color;
			}
		}
		// Reached only when the palette returned null for the kind's color.
		throw new IllegalStateException("@NotNull method must not return null");
	}

	@Override
	@NotNull
	protected final Color getLeftColor(@NotNull final HistoryNavigator kind) {
		final ChangeKind changeKind = (ChangeKind) kind;
		if (changeKind.isInserted()) {
			final Color color = colors.getSeparatorColor();
			if (color != null) {
				return color;
			}
		}
		else if (changeKind.isRemoved()) {
			final Color color = colors.getBorderColor();
			if (color != null) {
				return color;
			}
		}
		else {
			if (!changeKind.isModified()) {
				throw new MissingElementException();
			}
			final Color color = colors.getSelectionColor();
			if (color != null) {
				return color;
			}
		}
		throw new IllegalStateException("@NotNull method must not return null");
	}
}
