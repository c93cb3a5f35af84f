package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * A text column that also serves as a ColumnComparator: compare checks both arguments for null and
 * uses ColumnDefinition's text comparison.
 */
public abstract class SortableColumn extends ColumnDefinition implements com.miratra.app.gui.ColumnComparator
{
	protected SortableColumn(String name)
	{
		super(name);
	}


	public final int compare(@NotNull final Object a, @NotNull final Object b, final boolean reverse)
	{
		if (a == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

		if (b == null)
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");

		// Orders rows by their getText values, with nulls handled by IntCompare.compareNull.
		return compareValues(a, b, reverse);
	}
}
