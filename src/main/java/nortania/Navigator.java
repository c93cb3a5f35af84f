package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Steps through the changes of one side of a DiffPanel.
 */
public abstract class Navigator {
	@NotNull
	protected abstract MergeNavigation getPane();

	public final boolean hasNext() {
		return getPane().hasNext();
	}

	public final boolean hasPrevious() {
		return getPane().hasPrevious();
	}

	public final void next() {
		getPane().gotoNext();
	}

	public final void previous() {
		getPane().gotoPrevious();
	}
}
