package nortania;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The bug log of a session: a new one drops the temporary logs of earlier runs and bug reports
 * older than ten days.
 */
public class BugLogTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void openDropsLeftoverLogsAndOldBugReports() throws Exception
	{
		tmp.newFile("~current-log.1.tmp");
		tmp.newFile("bug-20000101120000.zip");
		tmp.newFile("bug-29990101120000.zip");
		tmp.newFile("bug-unreadable.zip");

		BugLog.open(tmp.getRoot());

		String[] names = tmp.getRoot().list();
		Arrays.sort(names);
		assertEquals(3, names.length);
		assertEquals("[bug-29990101120000.zip, bug-unreadable.zip]", Arrays.asList(names).subList(0, 2).toString());
		assertEquals(true, names[2].startsWith("~current-log.") && !names[2].equals("~current-log.1.tmp"));
	}
}
