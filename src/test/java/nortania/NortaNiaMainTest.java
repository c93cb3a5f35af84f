/*
 * Runs the main class in a child JVM and checks its exit code and the text of its output and error
 * streams. Each run uses this JVM's java binary and class path, with user.home set to the test's
 * temporary folder so the program's settings stay there.
 */
package nortania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the program's main in a new Java VM whose user home is a fresh folder.
 */
public class NortaNiaMainTest {
	@Rule
	public TemporaryFolder home = new TemporaryFolder();

	/**
	 * Output and error text of the latest run, set by run.
	 */
	private String out;
	private String err;

	private int run(String... args) throws Exception {
		List<String> command = new ArrayList<String>();
		command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
		command.add("-Duser.home=" + home.getRoot().getAbsolutePath());
		// the install root is five folders above a class folder: here the fresh folder
		command.add("-Dsmartboot.classSource=" + new File(home.getRoot(), "a/b/c/d/e").getAbsolutePath());
		command.add("-cp");
		command.add(System.getProperty("java.class.path"));
		command.add("nortania.NortaNiaMain");
		command.addAll(Arrays.asList(args));
		Process process = new ProcessBuilder(command).start();
		// Closing the child's input gives it end of input at once, so no read in it waits.
		process.getOutputStream().close();
		byte[] stdout = readAll(process.getInputStream());
		err = new String(readAll(process.getErrorStream()), StandardCharsets.UTF_8);
		out = new String(stdout, StandardCharsets.UTF_8);
		return process.waitFor();
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		// With a non-empty buffer, read blocks for at least one byte or returns -1, so the loop
		// ends at end of stream.
		for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
			bytes.write(buffer, 0, n);
		}
		return bytes.toByteArray();
	}

	@Test
	public void helpPrintsUsageAndOptionsWithoutWindow() throws Exception {
		assertEquals(0, run("--help"));
		assertTrue(out, out.startsWith("Usage: nortania [OPTION]... [--] [FILE]..."));
		assertTrue(out, out.contains("File Merge       : <left-file> <right-file> <merge-file>"));
		assertTrue(out, out.contains("-?, --help"));
		assertEquals(0, run("-?"));
		assertTrue(out, out.startsWith("Usage: nortania"));
	}

	@Test
	public void aLoneQuoteInThePropertiesFileDoesNotStopTheStart() throws Exception {
		// The test expects the program to read its properties from .nortania/3.3 under user.home;
		// a lone double quote is written there.
		File settings = new File(home.getRoot(), ".nortania/3.3");
		assertTrue(settings.mkdirs());
		Files.write(new File(settings, "nortania.properties").toPath(), "quote=\"\n".getBytes(StandardCharsets.ISO_8859_1));
		// stderr is the failure message, so a failed start shows why.
		assertEquals(err, 0, run("--help"));
		assertTrue(out, out.startsWith("Usage: nortania"));
	}

	@Test
	public void wrongOptionPrintsErrorAndHelpAndFails() throws Exception {
		assertNotEquals(0, run("--bogus"));
		assertTrue(err, err.contains("bogus"));
		assertTrue(out, out.contains("--help"));
	}
}
