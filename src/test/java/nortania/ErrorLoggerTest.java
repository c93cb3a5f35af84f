/*
 * Sets up logging from the bundled log4j.properties, as the program's start does, with bug files
 * written to a temporary folder. It then logs two errors with exceptions and checks the results:
 * exactly one bug-*.zip whose bug.txt holds the first error and its exception, and exactly one
 * shell titled "Internal Error".
 */
package nortania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.zip.ZipFile;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.miratra.app.gui.Gui;

/**
 * An internal error of the running program, with logging set up as the start does it: the session
 * log archived as bug-*.zip in the settings folder, and the bug report dialog, once per run.
 */
public class ErrorLoggerTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void tearDown()
	{
		// Drops the appenders this test installed, so later tests do not log into its temporary
		// folder.
		org.apache.log4j.LogManager.resetConfiguration();
		Gui.finish();
	}

	@Test
	public void internalErrorWritesTheBugZipAndShowsTheDialog() throws Exception
	{
		Display display = Gui.createDisplay("NortaNia");
		File config = tmp.newFile("log4j.properties");
		InputStream in = getClass().getResourceAsStream("/nortania/log4j.properties");
		try
		{
			Files.copy(in, config.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		}
		finally
		{
			in.close();
		}
		// Runs the logging setup directly on the test thread, so it is in place before the errors
		// below are logged.
		new LoggingTask(null, LogConfig.load(config), BugLog.open(tmp.getRoot())).run();

		LoggerFactory.getLogger("nortania.test").error("could not save", new IOException("disk full"));
		// A second error in the same run must add neither a zip nor a dialog, as the counts below
		// require.
		LoggerFactory.getLogger("nortania.test").error("again", new IOException("disk full"));

		File[] zips = tmp.getRoot().listFiles((dir, name) -> name.startsWith("bug-") && name.endsWith(".zip"));
		assertEquals(1, zips.length);
		try (ZipFile zip = new ZipFile(zips[0]))
		{
			String text = new String(zip.getInputStream(zip.getEntry("bug.txt")).readAllBytes());
			assertTrue(text, text.contains("ERROR nortania.test - could not save"));
			assertTrue(text, text.contains("java.io.IOException: disk full"));
		}

		// Dispatches every pending event, so any dialog the errors queued on the display is open
		// before the shells are counted.
		while (display.readAndDispatch())
		{
		}
		Shell[] shells = display.getShells();
		assertEquals(1, shells.length);
		assertEquals("Internal Error", shells[0].getText());
		shells[0].dispose();
	}
}
