package nortania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.zip.ZipFile;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.miratra.app.gui.Gui;

/**
 * An internal error report: the session log archived as bug-*.zip in the settings folder, and the
 * bug report dialog.
 */
public class BugLogTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void bugZipIsWrittenAndShown() throws Exception
	{
		Display display = Display.getDefault();
		BugLog bugLog = BugLog.open(tmp.getRoot());
		bugLog.log("something went wrong");
		bugLog.reportBugSimple("Internal Error", "NortaNia", "3.3", "nortania@vendor.example", "java.lang.IllegalStateException", Gui.getOwner().getDefaultOwner());

		File[] zips = tmp.getRoot().listFiles((dir, name) -> name.startsWith("bug-") && name.endsWith(".zip"));
		assertEquals(1, zips.length);
		try (ZipFile zip = new ZipFile(zips[0]))
		{
			String text = new String(zip.getInputStream(zip.getEntry("bug.txt")).readAllBytes());
			assertTrue(text, text.contains("something went wrong"));
		}

		long end = System.currentTimeMillis() + 5000;
		while (display.getShells().length == 0 && System.currentTimeMillis() < end)
		{
			if (!display.readAndDispatch())
			{
				Thread.sleep(10);
			}
		}
		Shell[] shells = display.getShells();
		assertEquals(1, shells.length);
		assertEquals("Internal Error", shells[0].getText());
		shells[0].dispose();
	}
}
