package nortania;

/**
 * The two sequences a diff compares, seen through their sizes and the equality of one left and one
 * right element. Indices start at 0.
 */
public interface DiffInput
{
	int getLeftSize();

	int getRightSize();

	boolean isEqual( int leftIndex, int rightIndex ) throws DiffException;

	/**
	 * Lines of both sides as indices into one shared numbering, so equal indices mean equal lines,
	 * together with the line texts (null when only the indices are known).
	 */
	final class Lines extends SyncSource
	{
		private final int[] left;
		private final int[] right;
		private final String[] leftTexts;
		private final String[] rightTexts;
		private final int symbolCount;

		public Lines( int[] left, int[] right, String[] leftTexts, String[] rightTexts )
		{
			this( SyncSession.NONE, left, right, leftTexts, rightTexts );
		}

		Lines( SyncSession session, int[] left, int[] right, String[] leftTexts, String[] rightTexts )
		{
			super( session );
			this.left = left;
			this.right = right;
			this.leftTexts = leftTexts;
			this.rightTexts = rightTexts;
			int max = -1;
			for ( int index : left )
				max = Math.max( max, index );
			for ( int index : right )
				max = Math.max( max, index );
			symbolCount = max + 1;
		}

		public int getLeftSize()
		{
			return left.length;
		}

		public int getRightSize()
		{
			return right.length;
		}

		public boolean isEqual( int leftIndex, int rightIndex ) throws SyncCheckException
		{
			checkSession();
			return left[leftIndex] == right[rightIndex];
		}

		public int getSymbolCount()
		{
			return symbolCount;
		}

		public int[] getLeftIndices()
		{
			return left;
		}

		public int[] getRightIndices()
		{
			return right;
		}

		public String getLeftText( int index )
		{
			return leftTexts[index];
		}

		public String getRightText( int index )
		{
			return rightTexts[index];
		}
	}
}
