package nortania;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Logging as the start sets it up: the shipped log4j.properties, and every logged event in the
 * bug log of the session.
 */
public class ErrorLoggerTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void tearDown()
	{
		org.apache.log4j.LogManager.resetConfiguration();
	}

	@Test
	public void loggedErrorsReachTheBugLog() throws Exception
	{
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
		BugLog bugLog = BugLog.open(tmp.getRoot());
		ErrorLogger.install("3.3", LogConfig.load(config), bugLog);

		LoggerFactory.getLogger("nortania.test").error("could not save", new IOException("disk full"));

		File[] logs = tmp.getRoot().listFiles((dir, name) -> name.startsWith("~current-log."));
		assertTrue(logs.length == 1);
		String text = new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
		assertTrue(text, text.contains("NortaNia 3.3"));
		assertTrue(text, text.contains("ERROR nortania.test - could not save"));
		assertTrue(text, text.contains("java.io.IOException: disk full"));
	}
}
