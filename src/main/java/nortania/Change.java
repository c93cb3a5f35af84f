package nortania;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A node of one side's change list: a run of lines that is unchanged, inserted, removed or
 * modified. Its mirror is the node of the other side at the same place; its partner is the node
 * the connector joins it with, the mirror unless the block was moved.
 */
public final class Change extends ChainNode
{
	private final int leftStart;
	private final int leftEnd;
	private final int rightStart;
	private final int rightEnd;
	private Change mirror;
	private Change partner;

	Change( @NotNull NodeList2 owner, @NotNull ChangeKind kind, int leftStart, int leftEnd, int rightStart, int rightEnd )
	{
		super( owner, kind );
		this.leftStart = leftStart;
		this.leftEnd = leftEnd;
		this.rightStart = rightStart;
		this.rightEnd = rightEnd;
	}

	/**
	 * A list for nodes of one side.
	 */
	static @NotNull NodeList2 newList()
	{
		return new NodeList2()
		{
		};
	}

	public @NotNull ChangeKind getKind()
	{
		return (ChangeKind) getPayload();
	}

	public Change getMirror()
	{
		return mirror;
	}

	public Change getPartner()
	{
		return partner != null ? partner : mirror;
	}

	/**
	 * The left lines [start, end) when the change was computed, or null when it has none there.
	 */
	public @Nullable Span getLeftRange()
	{
		return leftStart == leftEnd ? null : new Span( leftStart, leftEnd );
	}

	public @Nullable Span getRightRange()
	{
		return rightStart == rightEnd ? null : new Span( rightStart, rightEnd );
	}

	/**
	 * True when the other node was computed for the same lines on both sides.
	 */
	final boolean hasSameLines( @NotNull Change other )
	{
		return leftStart == other.leftStart && leftEnd == other.leftEnd && rightStart == other.rightStart && rightEnd == other.rightEnd;
	}

	final void setMirror( @NotNull Change mirror )
	{
		this.mirror = mirror;
		mirror.mirror = this;
	}

	final void setPartner( @NotNull Change partner )
	{
		this.partner = partner;
		partner.partner = this;
	}
}
