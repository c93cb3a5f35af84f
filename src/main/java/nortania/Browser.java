package nortania;

import java.io.IOException;

import org.eclipse.swt.program.Program;

/**
 * Opens an address in the system's web browser: through xdg-open on Linux, through the desktop's
 * launcher elsewhere.
 */
final class Browser
{
	private Browser()
	{
	}

	/**
	 * False when no browser could be started.
	 */
	static boolean open(String url)
	{
		if (Platform2.isMacOs() || Platform2.isWindows())
		{
			return Program.launch(url);
		}
		try
		{
			new ProcessBuilder("xdg-open", url).inheritIO().start();
			return true;
		}
		catch (IOException e)
		{
			LoggerFactory.getLogger("q.browser").warn("Can't start xdg-open: " + e.getMessage());
			return false;
		}
	}
}
