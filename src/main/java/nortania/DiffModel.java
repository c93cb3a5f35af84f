package nortania;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The changes between the texts of two panes. Each pane gets one item per line, a ChangeRow naming
 * the line's change node; every run of unchanged, inserted, removed or modified lines is one node
 * in each side's list, and the two nodes are each other's mirror.
 */
public final class DiffModel
{
	private final DiffViewBase left;
	private final DiffViewBase right;
	private final NodeList2 leftChanges = Change.newList();
	private final NodeList2 rightChanges = Change.newList();
	private DiffOptions options = DiffOptions.DEFAULT;
	private Filter filter = Filter.NONE;

	public DiffModel( @NotNull DiffViewBase left, @NotNull DiffViewBase right )
	{
		this.left = left;
		this.right = right;
	}

	/**
	 * Shows new texts in both panes, given as lists of lines without separators; null shows an
	 * empty side.
	 */
	public void setContent( @Nullable List left, @Nullable List right )
	{
		final String[] leftLines = toArray( left );
		final String[] rightLines = toArray( right );
		final List leftItems = new ArrayList();
		final List rightItems = new ArrayList();
		build( leftLines, rightLines, leftItems, rightItems );
		show( this.left, leftLines, leftItems, leftChanges );
		show( this.right, rightLines, rightItems, rightChanges );
	}

	public void setFilter( @NotNull Filter filter )
	{
		this.filter = filter;
		update( options );
	}

	public @NotNull NodeList2 getLeftChanges()
	{
		return leftChanges;
	}

	public @NotNull NodeList2 getRightChanges()
	{
		return rightChanges;
	}

	/**
	 * Compares the panes' current texts again with the given options, keeping the texts.
	 */
	void update( @NotNull DiffOptions options )
	{
		this.options = options;
		final String[] leftLines = getLines( left );
		final String[] rightLines = getLines( right );
		final List leftItems = new ArrayList();
		final List rightItems = new ArrayList();
		build( leftLines, rightLines, leftItems, rightItems );
		setItems( left, leftItems, leftChanges );
		setItems( right, rightItems, rightChanges );
	}

	/**
	 * Joins each moved block with the block it moved to, where this model holds nodes for the same
	 * lines as the given ones.
	 */
	void applyMoves( @NotNull Map moves )
	{
		for ( Map.Entry entry : (Iterable<Map.Entry>) moves.entrySet() )
		{
			final Change source = find( leftChanges, (Change) entry.getKey() );
			final Change target = find( rightChanges, (Change) entry.getValue() );
			if ( source == null || target == null )
				continue;
			source.setPartner( target );
			source.getMirror().setPartner( target.getMirror() );
		}
	}

	private static @Nullable Change find( NodeList2 changes, Change lines )
	{
		for ( Object node : changes )
			if ( ( (Change) node ).hasSameLines( lines ) )
				return (Change) node;
		return null;
	}

	private void build( String[] leftLines, String[] rightLines, List leftItems, List rightItems )
	{
		leftChanges.clear();
		rightChanges.clear();

		final LineDictionary dictionary = new LineDictionary();
		final DiffInput.Lines input = new DiffInput.Lines( toIndices( leftLines, dictionary ), toIndices( rightLines, dictionary ), leftLines, rightLines );
		final List<LineMatch> matches = new CoreDiff( input, options.createComparator(), SyncSession.NONE ).compute();
		final MatchPolicy policy = new MatchPolicy( options.isIgnoreBlankLines(), filter );
		final List<ChangePacket> packets = PacketCollector.collect( input, matches, new HashSet<LineMatch>(), policy.getMatcher(), SyncSession.NONE );

		int leftStart = 0;
		int rightStart = 0;
		for ( ChangePacket packet : packets )
		{
			if ( packet.getLeftStart() > leftStart || packet.getRightStart() > rightStart )
				addNodes( ChangeKind.UNCHANGED, leftStart, packet.getLeftStart(), rightStart, packet.getRightStart(), leftLines, rightLines, leftItems, rightItems );
			addNodes( packet.getKind(), packet.getLeftStart(), packet.getLeftEnd(), packet.getRightStart(), packet.getRightEnd(), leftLines, rightLines, leftItems, rightItems );
			leftStart = packet.getLeftEnd();
			rightStart = packet.getRightEnd();
		}
		if ( leftLines.length > leftStart || rightLines.length > rightStart )
			addNodes( ChangeKind.UNCHANGED, leftStart, leftLines.length, rightStart, rightLines.length, leftLines, rightLines, leftItems, rightItems );

		applyMoves( MoveDetector.detect( packets, input, policy, SyncSession.NONE ) );
	}

	private void addNodes( ChangeKind kind, int leftStart, int leftEnd, int rightStart, int rightEnd, String[] leftLines, String[] rightLines, List leftItems, List rightItems )
	{
		// each side's node tells its kind as seen from that side: lines only on the left are
		// inserted there and removed on the right
		final ChangeKind leftKind = kind.isInserted() ? ChangeKind.REMOVED : kind.isRemoved() ? ChangeKind.INSERTED : kind;
		final Change leftNode = new Change( leftChanges, leftKind, leftStart, leftEnd, rightStart, rightEnd );
		final Change rightNode = new Change( rightChanges, kind, leftStart, leftEnd, rightStart, rightEnd );
		leftNode.setMirror( rightNode );
		final int leftFirst = leftItems.size();
		final int rightFirst = rightItems.size();
		for ( int i = leftStart; i < leftEnd; i++ )
			leftItems.add( new ChangeRow( leftNode ) );
		for ( int i = rightStart; i < rightEnd; i++ )
			rightItems.add( new ChangeRow( rightNode ) );

		if ( kind.isModified() )
		{
			// lines at the same offset in the block are compared character by character
			final int count = Math.min( leftEnd - leftStart, rightEnd - rightStart );
			for ( int i = 0; i < count; i++ )
				addSpans( leftLines[leftStart + i], rightLines[rightStart + i], (ChangeRow) leftItems.get( leftFirst + i ), (ChangeRow) rightItems.get( rightFirst + i ) );
		}
	}

	/**
	 * Each run of differing characters gets a span on each line, the two linked; a side with no
	 * characters in the run gets an empty span.
	 */
	private static void addSpans( final String leftLine, final String rightLine, ChangeRow leftRow, ChangeRow rightRow )
	{
		final List<LineMatch> matches = DiffAlgorithm.match( new DiffInput()
		{
			public int getLeftSize()
			{
				return leftLine.length();
			}

			public int getRightSize()
			{
				return rightLine.length();
			}

			public boolean isEqual( int leftIndex, int rightIndex )
			{
				return leftLine.charAt( leftIndex ) == rightLine.charAt( rightIndex );
			}
		}, Integer.MAX_VALUE );

		final List<Span> leftSpans = new ArrayList<Span>();
		final List<Span> rightSpans = new ArrayList<Span>();
		int leftStart = 0;
		int rightStart = 0;
		for ( int i = 0; i <= matches.size(); i++ )
		{
			final int leftEnd = i < matches.size() ? matches.get( i ).getLeft() : leftLine.length();
			final int rightEnd = i < matches.size() ? matches.get( i ).getRight() : rightLine.length();
			if ( leftEnd > leftStart || rightEnd > rightStart )
			{
				final Span leftSpan = new Span( leftStart, leftEnd );
				final Span rightSpan = new Span( rightStart, rightEnd );
				leftSpan.setNext( rightSpan );
				leftSpans.add( leftSpan );
				rightSpans.add( rightSpan );
			}
			leftStart = leftEnd + 1;
			rightStart = rightEnd + 1;
		}
		if ( !leftSpans.isEmpty() )
		{
			leftRow.setChildren( leftSpans );
			rightRow.setChildren( rightSpans );
		}
	}

	// an empty text still shows one line, which belongs to no change
	private static void show( DiffViewBase pane, String[] lines, List items, NodeList2 changes )
	{
		if ( lines.length == 0 )
			pane.setLines( Arrays.asList( "" ), Arrays.asList( (Object) null ) );
		else
			pane.setLines( Arrays.asList( lines ), items );
		pane.getNavigation().rebuild( changes );
	}

	private static void setItems( DiffViewBase pane, List items, NodeList2 changes )
	{
		pane.lines.clear();
		if ( items.isEmpty() )
			pane.lines.add( null );
		else
			pane.lines.addAll( items );
		pane.getNavigation().rebuild( changes );
		pane.updateAll( false );
	}

	private static String[] getLines( DiffViewBase pane )
	{
		if ( pane.getCharCount() == 0 )
			return new String[0];
		return pane.getLines( 0, pane.getTextWidget().getLineCount() );
	}

	private static String[] toArray( @Nullable List lines )
	{
		if ( lines == null )
			return new String[0];
		final String[] array = new String[lines.size()];
		for ( int i = 0; i < array.length; i++ )
			array[i] = (String) lines.get( i );
		return array;
	}

	private static int[] toIndices( String[] lines, LineDictionary dictionary )
	{
		final int[] indices = new int[lines.length];
		for ( int i = 0; i < lines.length; i++ )
			indices[i] = dictionary.getIndex( lines[i] );
		return indices;
	}
}
