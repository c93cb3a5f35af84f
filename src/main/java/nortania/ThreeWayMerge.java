package nortania;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The three-way merge of two texts that both grew from a base: the line diffs of left against base
 * and right against base give the lines all three share; between them, a side that alone changed
 * the base is taken, two sides that changed it alike are taken once, and two different changes
 * are a conflict, written with both sides between markers.
 */
public final class ThreeWayMerge
{
	public static final String LEFT_MARKER = "<<<<<<<";
	public static final String SEPARATOR_MARKER = "=======";
	public static final String RIGHT_MARKER = ">>>>>>>";

	private final List<String> lines = new ArrayList<String> ();
	private final List<Conflict> conflicts = new ArrayList<Conflict> ();

	private ThreeWayMerge ()
	{
	}

	@NotNull
	public static ThreeWayMerge merge (@NotNull List<String> base, @NotNull List<String> left, @NotNull List<String> right, String leftName, String rightName) throws DiffException
	{
		int[] leftOfBase = match (base, left);
		int[] rightOfBase = match (base, right);
		ThreeWayMerge result = new ThreeWayMerge ();
		int b = 0, l = 0, r = 0;
		while (true)
		{
			// the next base line that both sides kept, after the current position on each side
			int stable = b;
			while (stable < base.size () && (leftOfBase[stable] < l || rightOfBase[stable] < r))
			{
				stable++;
			}
			boolean end = stable == base.size ();
			int leftEnd = end ? left.size () : leftOfBase[stable];
			int rightEnd = end ? right.size () : rightOfBase[stable];
			result.addChunk (base.subList (b, stable), left.subList (l, leftEnd), right.subList (r, rightEnd), leftName, rightName);
			if (end)
			{
				return result;
			}
			result.lines.add (base.get (stable));
			b = stable + 1;
			l = leftEnd + 1;
			r = rightEnd + 1;
		}
	}

	/**
	 * The merged lines, with the conflicts between markers.
	 */
	@NotNull
	public List<String> getLines ()
	{
		return Collections.unmodifiableList (this.lines);
	}

	@NotNull
	public List<Conflict> getConflicts ()
	{
		return Collections.unmodifiableList (this.conflicts);
	}

	private void addChunk (List<String> base, List<String> left, List<String> right, String leftName, String rightName)
	{
		if (left.equals (base))
		{
			this.lines.addAll (right);
		}
		else if (right.equals (base) || left.equals (right))
		{
			this.lines.addAll (left);
		}
		else
		{
			Conflict conflict = new Conflict (this.lines.size (), left.size () + right.size () + 3);
			this.lines.add (LEFT_MARKER + (leftName != null ? " " + leftName : ""));
			this.lines.addAll (left);
			this.lines.add (SEPARATOR_MARKER);
			this.lines.addAll (right);
			this.lines.add (RIGHT_MARKER + (rightName != null ? " " + rightName : ""));
			this.conflicts.add (conflict);
		}
	}

	// for each base line, the line of the other text paired with it, or -1
	private static int[] match (List<String> base, List<String> other) throws DiffException
	{
		LineDictionary dictionary = new LineDictionary ();
		String[] baseTexts = base.toArray (new String[0]);
		String[] otherTexts = other.toArray (new String[0]);
		int[] baseKeys = new int[baseTexts.length];
		int[] otherKeys = new int[otherTexts.length];
		for (int i = 0; i < baseTexts.length; i++)
		{
			baseKeys[i] = dictionary.getIndex (baseTexts[i]);
		}
		for (int i = 0; i < otherTexts.length; i++)
		{
			otherKeys[i] = dictionary.getIndex (otherTexts[i]);
		}
		List<LineMatch> matches = new CoreDiff (new DiffInput.Lines (baseKeys, otherKeys, baseTexts, otherTexts), new LineComparator (false, false, false), SyncSession.NONE).compute ();
		int[] result = new int[baseTexts.length];
		Arrays.fill (result, -1);
		for (LineMatch match : matches)
		{
			result[match.getLeft ()] = match.getRight ();
		}
		return result;
	}

	/**
	 * A conflict: the merged lines from start, markers included.
	 */
	public static final class Conflict
	{
		private final int start;
		private final int length;

		Conflict (int start, int length)
		{
			this.start = start;
			this.length = length;
		}

		public int getStart ()
		{
			return this.start;
		}

		public int getLength ()
		{
			return this.length;
		}
	}
}
