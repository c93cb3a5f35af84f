package nortania;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

/**
 * Merge view whose content control is a LineNumberRuler built on the parent with this view and the
 * palette; the final override keeps subclasses from replacing it.
 */
public abstract class DiffViewBase extends MergeViewBase {
	protected DiffViewBase(@NotNull final Composite parent, @NotNull final LineColors colors, @NotNull final CompletionState completionState, @NotNull final DefaultColorScheme markers, @NotNull final ColorScheme palette, @NotNull final ColorCache cache) {
		super(parent, colors, completionState, markers, palette, cache);
	}

	@Override
	protected final PaintableCanvas createContentControl(@NotNull final Composite parent, @NotNull final ColorScheme palette) {
		return new LineNumberRuler(parent, this, palette);
	}
}
