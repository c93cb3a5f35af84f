package nortania;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Line diff of two files read as bytes; a line's separator is part of the line, so lines that
 * differ only in their separators differ.
 */
public final class DiffEngine
{
	public static final DiffOptions defaultSettings = DiffOptions.DEFAULT;

	private DiffEngine()
	{
	}

	/**
	 * @param bufferSize bytes read from a file at a time
	 * @param maxDistanceRatio a part of the files that needs more differences than this share of
	 *        all their lines in one search counts as one change as a whole
	 * @param filter lines that may differ without being reported, or null
	 */
	public static DiffResult compute( RandomAccessSource left, RandomAccessSource right, DiffOptions settings, int bufferSize, double maxDistanceRatio, DiffMonitor monitor, @Nullable Filter filter ) throws IOException, DiffException
	{
		final LineList leftLines = left.readLines( bufferSize );
		final LineList rightLines = right.readLines( bufferSize );
		final LineDictionary dictionary = new LineDictionary();
		final String[] leftTexts = toTexts( leftLines );
		final String[] rightTexts = toTexts( rightLines );
		final DiffInput.Lines input = new DiffInput.Lines( monitor, toIndices( leftTexts, dictionary ), toIndices( rightTexts, dictionary ), leftTexts, rightTexts );

		final int maxDistance = Math.max( 1, (int) ( maxDistanceRatio * ( leftTexts.length + rightTexts.length ) ) );
		final List<LineMatch> matches = new CoreDiff( input, settings.createComparator(), monitor, maxDistance ).compute();
		final MatchPolicy policy = new MatchPolicy( settings.isIgnoreBlankLines(), filter != null ? filter : Filter.NONE );
		final List<ChangePacket> packets = PacketCollector.collect( input, matches, new HashSet<LineMatch>(), policy.getMatcher(), monitor );

		final List<DiffRange> changes = new ArrayList<DiffRange>( packets.size() );
		for ( ChangePacket packet : packets )
			changes.add( new DiffRange( packet.getLeftStart(), packet.getLeftEnd() - 1, packet.getRightStart(), packet.getRightEnd() - 1 ) );
		return new DiffResult( changes, leftLines, rightLines );
	}

	// every byte is one char, so equal texts mean equal bytes
	private static String[] toTexts( LineList lines )
	{
		final String[] texts = new String[lines.getCount()];
		for ( int i = 0; i < texts.length; i++ )
			texts[i] = new String( lines.getLine( i ).getBytes(), StandardCharsets.ISO_8859_1 );
		return texts;
	}

	private static int[] toIndices( String[] texts, LineDictionary dictionary )
	{
		final int[] indices = new int[texts.length];
		for ( int i = 0; i < texts.length; i++ )
			indices[i] = dictionary.getIndex( texts[i] );
		return indices;
	}
}
