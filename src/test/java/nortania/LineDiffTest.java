/*
 * Checks the line diff end to end. Comma-separated strings become lines, and each line gets an
 * integer from one LineDictionary. CoreDiff pairs equal lines, and PacketCollector groups the
 * unpaired stretches into change packets, whose toString is compared with expected ranges. Each
 * packet reads left [start,end) -> right [start,end) in zero-based line indices. One test passes
 * the packets on to MoveDetector; another checks CoreDiff against a plain longest common
 * subsequence on random inputs.
 */
package nortania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.junit.Test;

/**
 * The line diff the compare runs (CoreDiff over DiffMatcher and the forward search, then
 * PacketCollector and MoveDetector), on known inputs and with the compare options.
 */
public class LineDiffTest
{
	private static DiffInput.Lines input( String[] left, String[] right )
	{
		// One dictionary serves both sides, so equal texts on either side get the same index.
		final LineDictionary dictionary = new LineDictionary();
		final int[] lh = new int[left.length];
		final int[] rh = new int[right.length];
		for ( int i = 0; i < left.length; i++ )
			lh[i] = dictionary.getIndex( left[i] );
		for ( int i = 0; i < right.length; i++ )
			rh[i] = dictionary.getIndex( right[i] );
		return new DiffInput.Lines( lh, rh, left, right );
	}

	private static List<ChangePacket> packets( String left, String right, DiffOptions options )
	{
		final DiffInput.Lines input = input( split( left ), split( right ) );
		final List<LineMatch> core = new CoreDiff( input, options.createComparator(), SyncSession.NONE ).compute();
		final MatchPolicy policy = options.getPolicy().createPolicy( options.isIgnoreBlankLines() );
		return PacketCollector.collect( input, core, new HashSet<LineMatch>(), policy.getMatcher(), SyncSession.NONE );
	}

	private static String diff( String left, String right, DiffOptions options )
	{
		return packets( left, right, options ).toString();
	}

	private static String diff( String left, String right )
	{
		return diff( left, right, DiffOptions.DEFAULT );
	}

	private static String[] split( String text )
	{
		// Limit -1 keeps trailing empty strings, so "a," is two lines; an empty text is zero
		// lines, where split would give one empty line.
		return text.isEmpty() ? new String[0] : text.split( ",", -1 );
	}

	@Test
	public void insertDeleteChange()
	{
		// The inserted x sits at the empty left range [1,1) and at right [1,2).
		assertEquals( "[[1,1)->[1,2)]", diff( "a,b,c", "a,x,b,c" ) );
		assertEquals( "[[1,2)->[1,1)]", diff( "a,b,c", "a,c" ) );
		assertEquals( "[[1,2)->[1,2)]", diff( "a,b,c", "a,y,c" ) );
		assertEquals( ChangeKind.MODIFIED, packets( "a,b,c", "a,y,c", DiffOptions.DEFAULT ).get( 0 ).getKind() );
		// a is deleted at left [0,1); d is added after the left end, [3,3), at right [2,3).
		assertEquals( "[[0,1)->[0,0), [3,3)->[2,3)]", diff( "a,b,c", "b,c,d" ) );
		assertEquals( "[]", diff( "a,b", "a,b" ) );
	}

	@Test
	public void emptySides()
	{
		assertEquals( "[[0,0)->[0,2)]", diff( "", "a,b" ) );
		assertEquals( "[[0,1)->[0,0)]", diff( "a", "" ) );
		assertEquals( "[]", diff( "", "" ) );
	}

	@Test
	public void movedBlock()
	{
		final DiffInput.Lines input = input( split( "m1,m2,x,y,z" ), split( "x,y,z,m1,m2" ) );
		final List<LineMatch> core = new CoreDiff( input, new LineComparator( false, false, false ), SyncSession.NONE ).compute();
		final MatchPolicy policy = DiffOptions.DEFAULT.getPolicy();
		final List<ChangePacket> packets = PacketCollector.collect( input, core, new HashSet<LineMatch>(), policy.getMatcher(), SyncSession.NONE );
		// With x,y,z matched, the m1,m2 block shows as a deletion at left [0,2) and an insertion
		// at right [3,5).
		assertEquals( "[[0,2)->[0,0), [5,5)->[3,5)]", packets.toString() );

		// The single move maps the deleted change, keyed by its left range, to the inserted one.
		final Map<Change, Change> moves = MoveDetector.detect( packets, input, policy, SyncSession.NONE );
		assertEquals( 1, moves.size() );
		final Map.Entry<Change, Change> move = moves.entrySet().iterator().next();
		assertEquals( 0, move.getKey().getLeftRange().getStart() );
		assertEquals( 2, move.getKey().getLeftRange().getEnd() );
		assertEquals( 3, move.getValue().getRightRange().getStart() );
		assertEquals( 5, move.getValue().getRightRange().getEnd() );
	}

	@Test
	public void options()
	{
		// The three DiffOptions flags, in order, make whitespace, case and blank-line differences
		// count as equal.
		assertEquals( "[[0,1)->[0,1)]", diff( "a b", " a  b" ) );
		assertEquals( "[]", diff( "a b", " a  b", new DiffOptions( true, false, false ) ) );
		assertEquals( "[[0,1)->[0,1)]", diff( "Foo", "foo" ) );
		assertEquals( "[]", diff( "Foo", "foo", new DiffOptions( false, true, false ) ) );
		assertEquals( "[[1,1)->[1,2)]", diff( "a,b", "a,,b" ) );
		assertEquals( "[]", diff( "a,b", "a,,b", new DiffOptions( false, false, true ) ) );
		// a change that also holds a non-blank line stays
		assertEquals( "[[1,1)->[1,3)]", diff( "a,b", "a,,x,b", new DiffOptions( false, false, true ) ) );
	}

	/**
	 * The pairs are equal lines in ascending order, and as many as the longest common subsequence
	 * has, on random inputs that need several splits.
	 */
	@Test
	public void shortestScript()
	{
		// A fixed seed repeats the same 300 input pairs on every run.
		final Random random = new Random( 7 );
		for ( int round = 0; round < 300; round++ )
		{
			final String[] left = randomLines( random );
			final String[] right = randomLines( random );
			final List<LineMatch> matches = new CoreDiff( input( left, right ), new LineComparator( false, false, false ), SyncSession.NONE ).compute();
			int lastLeft = -1;
			int lastRight = -1;
			for ( LineMatch match : matches )
			{
				assertEquals( left[match.getLeft()], right[match.getRight()] );
				// Strictly rising indices on both sides make the matches a common subsequence; an
				// equal count with lcs makes it a longest one.
				assertTrue( match.getLeft() > lastLeft && match.getRight() > lastRight );
				lastLeft = match.getLeft();
				lastRight = match.getRight();
			}
			assertEquals( Arrays.toString( left ) + " " + Arrays.toString( right ), lcs( left, right ), matches.size() );
		}
	}

	private static String[] randomLines( Random random )
	{
		final List<String> lines = new ArrayList<String>();
		// Each input has 0 to 29 lines, empty input included, and each line is one of a to e, so
		// repeats are common.
		final int count = random.nextInt( 30 );
		for ( int i = 0; i < count; i++ )
			lines.add( String.valueOf( (char) ( 'a' + random.nextInt( 5 ) ) ) );
		return lines.toArray( new String[0] );
	}

	/**
	 * table[i][j] is the LCS length of a[i..] and b[j..], filled backward so both neighbours are
	 * ready; the extra row and column stay 0. For a=[x,y], b=[y]: table[1][0]=1 and
	 * table[0][0]=max(1,0)=1.
	 */
	private static int lcs( String[] a, String[] b )
	{
		final int[][] table = new int[a.length + 1][b.length + 1];
		for ( int i = a.length - 1; i >= 0; i-- )
			for ( int j = b.length - 1; j >= 0; j-- )
				table[i][j] = a[i].equals( b[j] ) ? table[i + 1][j + 1] + 1 : Math.max( table[i + 1][j], table[i][j + 1] );
		return table[0][0];
	}
}
