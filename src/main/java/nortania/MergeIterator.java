/*
 * Walks a node iterator and a value iterator in lockstep, both assumed sorted by the model's
 * order. Equal entries come out as a pair. The smaller side, or whichever side remains after the
 * other runs out, comes out alone.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

import java.util.Iterator;

final class MergeIterator
{
	private final Iterator first;
	private final Iterator second;
	private final NodeModel model;
	private TreeNode nextNode;
	private Object nextValue;
	private TreeNode currentNode;
	private Object currentValue;

	public MergeIterator(
			@NotNull final Iterator first, @NotNull final Iterator second, @NotNull final NodeModel model)
	{
		this.first = first;
		this.second = second;
		this.model = model;
	}

	public final TreeNode node()
	{
		return this.currentNode;
	}

	public final Object value()
	{
		return this.currentValue;
	}

	/**
	 * The lookahead on the unemitted side is kept for the next call. For example, nodes [a,c] and
	 * values [b,c] yield (a,-), (-,b), (c,c).
	 */
	public final boolean advance()
	{
		if (nextNode == null)
		{
			nextNode = first.hasNext() ? (TreeNode)first.next() : null;
		}

		currentNode = nextNode;

		if (nextValue == null)
		{
			nextValue = second.hasNext() ? second.next() : null;
		}

		currentValue = nextValue;

		if (currentNode == null && currentValue == null)
		{
			return false;
		}

		if (currentNode == null || currentValue == null)
		{
			nextNode = null;
			nextValue = null;
			return true;
		}

		final int compare = model.compare(currentNode, currentValue);
		if (compare == 0)
		{
			nextNode = null;
			nextValue = null;
			return true;
		}

		if (compare < 0)
		{
			currentValue = null;
			nextNode = null;
			return true;
		}

		currentNode = null;
		nextValue = null;
		return true;
	}
}
