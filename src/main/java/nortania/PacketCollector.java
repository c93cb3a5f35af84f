package nortania;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Turns the line pairs of a diff into the changes between them.
 */
public final class PacketCollector
{
	private PacketCollector()
	{
	}

	/**
	 * The lines between two consecutive pairs (and before the first and after the last) form one
	 * change. A change of which the matcher may ignore every line is not reported; its lines stay
	 * unchanged. The pairs that remain between changes are added to paired.
	 */
	public static List<ChangePacket> collect( DiffInput.Lines input, List<LineMatch> matches, Set<LineMatch> paired, LineMatcher matcher, SyncSession session ) throws DiffException
	{
		final List<ChangePacket> packets = new ArrayList<ChangePacket>();
		int left = 0;
		int right = 0;
		for ( int i = 0; i <= matches.size(); i++ )
		{
			session.check();
			final int leftEnd = i < matches.size() ? matches.get( i ).getLeft() : input.getLeftSize();
			final int rightEnd = i < matches.size() ? matches.get( i ).getRight() : input.getRightSize();
			if ( ( leftEnd > left || rightEnd > right ) && !isIgnorable( input, left, leftEnd, right, rightEnd, matcher ) )
				packets.add( new ChangePacket( left, leftEnd, right, rightEnd ) );
			if ( i < matches.size() )
				paired.add( matches.get( i ) );
			left = leftEnd + 1;
			right = rightEnd + 1;
		}
		return packets;
	}

	private static boolean isIgnorable( DiffInput.Lines input, int left, int leftEnd, int right, int rightEnd, LineMatcher matcher )
	{
		for ( int i = left; i < leftEnd; i++ )
			if ( !matcher.isIgnorable( input.getLeftText( i ) ) )
				return false;
		for ( int i = right; i < rightEnd; i++ )
			if ( !matcher.isIgnorable( input.getRightText( i ) ) )
				return false;
		return true;
	}
}
