package nortania;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One finished preview comparison: the lines of both sides (null for a missing side), the changes,
 * the moved blocks (null when none were looked for), the selection modes and the file names.
 */
public final class ComparisonResult
{
	private final List<String> leftLines;
	private final List<String> rightLines;
	private final List<ChangePacket> packets;
	private final Map<Change, Change> moves;
	private final SelectionUnit leftMode;
	private final SelectionUnit rightMode;
	private final String leftName;
	private final String rightName;

	public ComparisonResult( @Nullable List<String> leftLines, @Nullable List<String> rightLines, @NotNull List<ChangePacket> packets, @Nullable Map<Change, Change> moves, @NotNull SelectionUnit leftMode, @NotNull SelectionUnit rightMode, String leftName, String rightName )
	{
		this.leftLines = leftLines;
		this.rightLines = rightLines;
		this.packets = packets;
		this.moves = moves;
		this.leftMode = leftMode;
		this.rightMode = rightMode;
		this.leftName = leftName;
		this.rightName = rightName;
	}

	public @Nullable List<String> getLeftLines()
	{
		return leftLines;
	}

	public @Nullable List<String> getRightLines()
	{
		return rightLines;
	}

	public @NotNull List<ChangePacket> getPackets()
	{
		return packets;
	}

	public @Nullable Map<Change, Change> getMoves()
	{
		return moves;
	}

	public @NotNull SelectionUnit getLeftMode()
	{
		return leftMode;
	}

	public @NotNull SelectionUnit getRightMode()
	{
		return rightMode;
	}

	public String getLeftName()
	{
		return leftName;
	}

	public String getRightName()
	{
		return rightName;
	}
}
