/*
 * Base for text columns: subclasses give getText, and display text, labels and comparisons all
 * derive from it. The column is its own sort key. attach stores the table in sorter, which
 * ColumnLabels reads to colour ignored rows.
 */
package nortania;

import com.miratra.shared.gui.ColumnModel;
import com.miratra.shared.gui.SortKey;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.NotNull;

/**
 * Describes to a {@code ColumnTable} how to paint a column.
 *
 * @see ColumnTable
 */
public abstract class ColumnDefinition implements ColumnModel, SortKey, com.miratra.app.gui.ColumnDefinition
{
	public abstract String getText(final Object context);


	public final String getDisplayText(@NotNull final Object context)
	{
		if (context == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		final String text = Strings.nonNull(getText(context));
		if (text == null)
			throw new IllegalStateException("@NotNull method must not return null");
		return text;
	}


	/**
	 * Not sortable by default, even though getSortKey returns this column.
	 */
	@SuppressWarnings("RedundantIfStatement")
	public boolean isSortable()
	{
		return false;
	}


	@NotNull
	public final SortKey getSortKey()
	{
		return this;
	}


	private final String name;
	/**
	 * Null until attach is called; read by ColumnLabels.
	 */
	ColumnTable sorter;


	protected ColumnDefinition(final String name)
	{
		this.name = name;
	}


	public final String getName()
	{
		return name;
	}


	public final void attach(@NotNull final ColumnTable sorter)
	{
		if (sorter == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		this.sorter = sorter;
	}


	@SuppressWarnings("RedundantIfStatement")
	public final boolean isEditable()
	{
		// Text columns report themselves as editable, unlike CheckBoxColumn.
		return true;
	}


	public final CellLabelProvider getLabelProvider()
	{
		return new ColumnLabels(this);
	}


	/**
	 * No image by default; ColumnLabels forwards to this.
	 */
	protected Image getImage(final Object context)
	{
		return null;
	}


	protected final int compareValues(@NotNull final Object a, @NotNull final Object b, final boolean reverse)
	{
		if (a == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

		if (b == null)
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");

		final String objA = this.getText(a);
		final String objB = this.getText(b);

		// Returns 0 when both texts are the same reference, including both null, before the null
		// ordering is applied.
		if (objA==objB)
			return 0;

		// Handle null values first
		final int compare1 = IntCompare.compareNull(objA, objB);
		if (compare1!=0)
			return compare1;

		// Compares the texts and applies the reverse flag through IntCompare.order.
		return IntCompare.order(IntCompare.compare(objA, objB), reverse);
	}


	public String toString()
	{
		return name;
	}
}
