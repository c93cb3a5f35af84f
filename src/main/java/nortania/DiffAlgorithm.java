package nortania;

import java.util.ArrayList;
import java.util.List;

/**
 * One direction of the O(ND) difference search by E. Myers: the buffer holds, per diagonal k =
 * x - y, the furthest x reached with d differences. DiffMatcher searches backward from the end;
 * Forward searches from the start. match() runs both towards each other, splits the input where
 * they meet and goes on with both halves, so it needs linear space.
 */
abstract class DiffAlgorithm
{
	private static final int UNREACHABLE_FORWARD = Integer.MIN_VALUE / 2;
	private static final int UNREACHABLE_BACKWARD = Integer.MAX_VALUE / 2;

	protected final DiffBuffer buffer;

	protected DiffAlgorithm( DiffBuffer buffer )
	{
		this.buffer = buffer;
	}

	/**
	 * The x that diagonal k starts from at distance d, before equal elements are followed.
	 */
	protected abstract int chooseStep( DiffBuffer buffer, int k, int distance );

	/**
	 * Follows equal elements along the diagonal from (i, j) and returns the x where they end.
	 */
	protected abstract int extendSnake( DiffInput input, int i, int j ) throws DiffException;

	protected abstract void initialize( DiffInput input, DiffBuffer buffer );

	public final int getX( int k )
	{
		return buffer.get( k );
	}

	public final int getY( int k )
	{
		return buffer.get( k ) - k;
	}

	/**
	 * Moves diagonal k to distance d. A step that leaves the m x n grid is stored as unreachable,
	 * so its neighbours never continue from it.
	 */
	final void advance( DiffInput input, int k, int distance, int unreachable ) throws DiffException
	{
		final int x = chooseStep( buffer, k, distance );
		final int y = x - k;
		if ( x < 0 || y < 0 || x > input.getLeftSize() || y > input.getRightSize() )
			buffer.set( k, unreachable );
		else
			buffer.set( k, extendSnake( input, x, y ) );
	}

	/**
	 * The pairs of equal elements of a shortest edit script, in ascending order. A part of the input
	 * that needs more than maxDistance differences in one search is left without pairs.
	 */
	static List<LineMatch> match( DiffInput input, int maxDistance ) throws DiffException
	{
		final List<LineMatch> matches = new ArrayList<LineMatch>();
		diff( input, 0, input.getLeftSize(), 0, input.getRightSize(), maxDistance, matches );
		return matches;
	}

	private static void diff( DiffInput input, int left, int leftEnd, int right, int rightEnd, int maxDistance, List<LineMatch> matches ) throws DiffException
	{
		// equal elements at the start and at the end are paired without a search
		while ( left < leftEnd && right < rightEnd && input.isEqual( left, right ) )
			matches.add( new LineMatch( left++, right++ ) );
		int suffix = 0;
		while ( left < leftEnd - suffix && right < rightEnd - suffix && input.isEqual( leftEnd - suffix - 1, rightEnd - suffix - 1 ) )
			suffix++;

		if ( left < leftEnd - suffix && right < rightEnd - suffix )
		{
			final int[] split = bisect( new Window( input, left, right, leftEnd - suffix - left, rightEnd - suffix - right ), maxDistance );
			if ( split != null )
			{
				diff( input, left, left + split[0], right, right + split[1], maxDistance, matches );
				diff( input, left + split[0], leftEnd - suffix, right + split[1], rightEnd - suffix, maxDistance, matches );
			}
		}

		for ( int i = suffix; i > 0; i-- )
			matches.add( new LineMatch( leftEnd - i, rightEnd - i ) );
	}

	/**
	 * Returns the point where the forward and the backward search meet, or null when they do not
	 * meet within maxDistance.
	 */
	private static int[] bisect( DiffInput input, int maxDistance ) throws DiffException
	{
		final int m = input.getLeftSize();
		final int n = input.getRightSize();
		final Forward forward = new Forward( m, n );
		final DiffMatcher backward = new DiffMatcher( m, n );
		forward.initialize( input, forward.buffer );
		backward.initialize( input, backward.buffer );

		final int delta = m - n;
		final boolean odd = ( delta & 1 ) != 0;
		final int limit = Math.min( ( m + n + 1 ) / 2, maxDistance );
		for ( int d = 0; d <= limit; d++ )
		{
			for ( int k = -d; k <= d; k += 2 )
			{
				forward.advance( input, k, d, UNREACHABLE_FORWARD );
				if ( odd && Math.abs( k - delta ) <= d - 1 && meet( forward, backward, k, m, n ) )
					return split( forward, k, m, n );
			}
			for ( int k = delta - d; k <= delta + d; k += 2 )
			{
				backward.advance( input, k, d, UNREACHABLE_BACKWARD );
				if ( !odd && Math.abs( k ) <= d && meet( forward, backward, k, m, n ) )
					return split( forward, k, m, n );
			}
		}
		return null;
	}

	private static boolean meet( Forward forward, DiffMatcher backward, int k, int m, int n )
	{
		if ( forward.getX( k ) == UNREACHABLE_FORWARD || backward.getX( k ) == UNREACHABLE_BACKWARD )
			return false;
		return forward.getX( k ) + forward.getY( k ) + backward.diagonalDistance( k ) >= m + n;
	}

	private static int[] split( Forward forward, int k, int m, int n )
	{
		final int x = forward.getX( k );
		final int y = forward.getY( k );
		// a split at either corner would repeat the same search
		if ( ( x == 0 && y == 0 ) || ( x == m && y == n ) )
			return null;
		return new int[] { x, y };
	}

	/**
	 * Forward variant of the diagonal search: walks equal elements from index 0 towards the end.
	 */
	static final class Forward extends DiffAlgorithm
	{
		private int m;
		private int n;

		Forward( int m, int n )
		{
			super( new DiffBuffer( m + n ) );
		}

		// continue from diagonal k + 1 (down) or from diagonal k - 1 (right)
		@Override
		protected int chooseStep( DiffBuffer buffer, int k, int distance )
		{
			if ( k == -distance || ( k != distance && buffer.get( k - 1 ) < buffer.get( k + 1 ) ) )
				return buffer.get( k + 1 );
			else
				return buffer.get( k - 1 ) + 1;
		}

		@Override
		protected int extendSnake( DiffInput input, int i, int j ) throws DiffException
		{
			for ( ; i < m && j < n && input.isEqual( i, j ); j++ )
				i++;
			return i;
		}

		@Override
		protected void initialize( DiffInput input, DiffBuffer buffer )
		{
			m = input.getLeftSize();
			n = input.getRightSize();
			buffer.setOffset( 0 );
			buffer.set( 1, 0 );
		}
	}

	/**
	 * A part of another input, addressed from 0.
	 */
	private static final class Window implements DiffInput
	{
		private final DiffInput input;
		private final int left;
		private final int right;
		private final int leftSize;
		private final int rightSize;

		Window( DiffInput input, int left, int right, int leftSize, int rightSize )
		{
			this.input = input;
			this.left = left;
			this.right = right;
			this.leftSize = leftSize;
			this.rightSize = rightSize;
		}

		public int getLeftSize()
		{
			return leftSize;
		}

		public int getRightSize()
		{
			return rightSize;
		}

		public boolean isEqual( int leftIndex, int rightIndex ) throws DiffException
		{
			return input.isEqual( left + leftIndex, right + rightIndex );
		}
	}
}
