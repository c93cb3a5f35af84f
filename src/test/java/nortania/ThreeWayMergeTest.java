/*
 * Checks ThreeWayMerge.merge on a four-line base in three cases: an edit on one side each, the
 * same edit made on both sides, and clashing edits, which come out between conflict markers
 * labelled with the two side names.
 */
package nortania;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ThreeWayMergeTest
{
	private static final List<String> BASE = Arrays.asList ("a", "b", "c", "d");

	@Test
	public void takesTheChangesOfOneSideAndOfBothSidesWhereTheyDoNotClash ()
	{
		// The left side changes b and the right side appends e, so the result carries both edits.
		ThreeWayMerge merge = ThreeWayMerge.merge (BASE, Arrays.asList ("a", "B", "c", "d"), Arrays.asList ("a", "b", "c", "d", "e"), "l", "r");
		assertEquals (Arrays.asList ("a", "B", "c", "d", "e"), merge.getLines ());
		assertEquals (0, merge.getConflicts ().size ());
	}

	@Test
	public void takesAChangeMadeAlikeOnBothSidesOnce ()
	{
		ThreeWayMerge merge = ThreeWayMerge.merge (BASE, Arrays.asList ("a", "x", "d"), Arrays.asList ("a", "x", "d"), "l", "r");
		assertEquals (Arrays.asList ("a", "x", "d"), merge.getLines ());
		assertEquals (0, merge.getConflicts ().size ());
	}

	@Test
	public void marksClashingChangesAsAConflict ()
	{
		ThreeWayMerge merge = ThreeWayMerge.merge (BASE, Arrays.asList ("a", "L", "c", "d"), Arrays.asList ("a", "R", "c", "d"), "l", "r");
		assertEquals (Arrays.asList ("a", "<<<<<<< l", "L", "=======", "R", ">>>>>>> r", "c", "d"), merge.getLines ());
		assertEquals (1, merge.getConflicts ().size ());
		// The conflict starts at index 1, the opening marker, and its 5 lines run through the
		// closing marker, with c and d after it.
		assertEquals (1, merge.getConflicts ().get (0).getStart ());
		assertEquals (5, merge.getConflicts ().get (0).getLength ());
	}
}
