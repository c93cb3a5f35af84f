package nortania;

/**
 * One line of a file as its bytes, with the line separator it ends with.
 */
public final class Line
{
	private final byte[] bytes;

	public Line( byte[] bytes )
	{
		this.bytes = bytes;
	}

	public byte[] getBytes()
	{
		return bytes;
	}
}
