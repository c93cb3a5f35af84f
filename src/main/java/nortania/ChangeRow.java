package nortania;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The item of one pane line: the change node the line belongs to and, for a modified line paired
 * with a line of the other side, the spans in which the two lines differ.
 */
public final class ChangeRow extends TreeNode2
{
	public ChangeRow( @NotNull Change change )
	{
		super( change );
	}

	public @NotNull Change getChange()
	{
		return (Change) getValue();
	}

	public @Nullable List<Span> getSpans()
	{
		return (List<Span>) getChildren();
	}

	/**
	 * True on the first line of the change, whose top edge may be drawn.
	 */
	public boolean showsBackground( NodeList rows, int index )
	{
		return isBoundaryBefore( rows, index );
	}

	/**
	 * True on the last line of the change, whose bottom edge may be drawn.
	 */
	public boolean showsForeground( NodeList rows, int index )
	{
		return isBoundaryAfter( rows, index );
	}
}
