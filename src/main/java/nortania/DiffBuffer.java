package nortania;

/**
 * The furthest x per diagonal k of one search direction. Diagonals are addressed relative to the
 * offset, the diagonal the search starts on; room is left for d up to (size + 1) / 2 + 2 on either
 * side.
 */
final class DiffBuffer
{
	private final int[] values;
	private final int centre;
	private int offset;

	DiffBuffer( int size )
	{
		values = new int[2 * size + 5];
		centre = size + 2;
	}

	void setOffset( int offset )
	{
		this.offset = offset;
	}

	int get( int k )
	{
		return values[centre + k - offset];
	}

	void set( int k, int x )
	{
		values[centre + k - offset] = x;
	}
}
