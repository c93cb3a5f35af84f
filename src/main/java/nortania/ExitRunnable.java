package nortania;

/**
 * The page argument is not kept. run ends the JVM at once with status 0.
 */
final class ExitRunnable implements Runnable
{
	ExitRunnable (LicenseRegistrationPage page)
	{
	}

	public final void run ()
	{
		System.exit (0);
	}
}
