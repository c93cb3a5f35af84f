package nortania;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The line diff: the pairs of lines that stay, for the lines of a DiffInput.Lines compared by a
 * LineComparator. Lines without an equal line on the other side are left out of the search, which
 * cannot pair them anyway.
 */
public final class CoreDiff
{
	private final DiffInput.Lines input;
	private final LineComparator comparator;
	private final SyncSession session;
	private final int maxDistance;

	public CoreDiff( DiffInput.Lines input, LineComparator comparator, SyncSession session )
	{
		this( input, comparator, session, Integer.MAX_VALUE );
	}

	CoreDiff( DiffInput.Lines input, LineComparator comparator, SyncSession session, int maxDistance )
	{
		this.input = input;
		this.comparator = comparator;
		this.session = session;
		this.maxDistance = maxDistance;
	}

	/**
	 * Ascending in both the left and the right line.
	 */
	public List<LineMatch> compute() throws DiffException
	{
		final DiffInput.Lines keyed = toKeys();
		final LeftSideSelector left = new LeftSideSelector( keyed );
		final RightSideSelector right = new RightSideSelector( keyed );
		final IndexPredicate unmatched = new IndexPredicate( true );
		left.filter( right, unmatched );
		right.filter( left, unmatched );

		final DiffInput reduced;
		final IndexMap map;
		if ( left.getKeptCount() == keyed.getLeftSize() && right.getKeptCount() == keyed.getRightSize() )
		{
			reduced = keyed;
			map = new IdentityIndexMap( keyed );
		}
		else
		{
			reduced = new DiffInput.Lines( session, Arrays.copyOf( left.getKeptValues(), left.getKeptCount() ), Arrays.copyOf( right.getKeptValues(), right.getKeptCount() ), null, null );
			map = new FilteredIndexMap( left, right );
		}

		final List<LineMatch> matches = DiffAlgorithm.match( reduced, maxDistance );
		final List<LineMatch> result = new ArrayList<LineMatch>( matches.size() );
		for ( LineMatch match : matches )
			result.add( new LineMatch( map.mapLeft( match.getLeft() ), map.mapRight( match.getRight() ) ) );
		return result;
	}

	// one numbering of the comparator's keys for both sides, checked against the session
	private DiffInput.Lines toKeys()
	{
		final int leftSize = input.getLeftSize();
		final int rightSize = input.getRightSize();
		if ( comparator.isExact() )
			return new DiffInput.Lines( session, input.getLeftIndices(), input.getRightIndices(), null, null );

		final LineDictionary keys = new LineDictionary();
		final int[] left = new int[leftSize];
		final int[] right = new int[rightSize];
		for ( int i = 0; i < leftSize; i++ )
			left[i] = keys.getIndex( comparator.getKey( input.getLeftText( i ) ) );
		for ( int i = 0; i < rightSize; i++ )
			right[i] = keys.getIndex( comparator.getKey( input.getRightText( i ) ) );
		return new DiffInput.Lines( session, left, right, null, null );
	}
}
