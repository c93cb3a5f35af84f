package nortania;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Finds moved blocks: the left lines of one change that stand, line for line, as the right lines of
 * another change.
 */
public final class MoveDetector
{
	private MoveDetector()
	{
	}

	/**
	 * Maps the left node of each moved block to the right node of the block it moved to. The nodes
	 * carry the line ranges of their changes; DiffRenderer.applyMoves finds the model's nodes by
	 * them. Every change is the target of one move at most.
	 */
	public static Map<Change, Change> detect( List<ChangePacket> packets, DiffInput.Lines input, MatchPolicy policy, SyncSession session ) throws DiffException
	{
		final Map<Change, Change> moves = new LinkedHashMap<Change, Change>();
		final NodeList2 leftNodes = Change.newList();
		final NodeList2 rightNodes = Change.newList();
		final Set<ChangePacket> targets = new HashSet<ChangePacket>();
		for ( ChangePacket source : packets )
		{
			if ( source.getLeftStart() == source.getLeftEnd() || !policy.isMovable( input, source ) )
				continue;

			for ( ChangePacket target : packets )
			{
				session.check();
				if ( target == source || targets.contains( target ) || !isSameBlock( input, source, target ) )
					continue;

				targets.add( target );
				moves.put( toNode( leftNodes, source ), toNode( rightNodes, target ) );
				break;
			}
		}
		return moves;
	}

	private static boolean isSameBlock( DiffInput.Lines input, ChangePacket source, ChangePacket target )
	{
		final int length = source.getLeftEnd() - source.getLeftStart();
		if ( target.getRightEnd() - target.getRightStart() != length )
			return false;
		final int[] left = input.getLeftIndices();
		final int[] right = input.getRightIndices();
		for ( int i = 0; i < length; i++ )
			if ( left[source.getLeftStart() + i] != right[target.getRightStart() + i] )
				return false;
		return true;
	}

	private static Change toNode( NodeList2 list, ChangePacket packet )
	{
		return new Change( list, packet.getKind(), packet.getLeftStart(), packet.getLeftEnd(), packet.getRightStart(), packet.getRightEnd() );
	}
}
