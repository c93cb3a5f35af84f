package nortania;

/**
 * A callback that does nothing.
 */
final class NoOpCallback implements Runnable
{
	static final NoOpCallback NONE = new NoOpCallback ();

	private NoOpCallback ()
	{
	}

	public void run ()
	{
	}
}
