/*
 * Pins two helpers of UpdatePaths: the digest of a list of strings and the hex hash of a file's
 * bytes.
 */
package nortania;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UpdatePathsTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void digestIsSha1OfTheNonEmptyStringsWithTheTopBitsFixed() throws Exception
	{
		final byte[] sha1 = MessageDigest.getInstance("SHA-1").digest("abcd".getBytes(StandardCharsets.UTF_8));
		// Clears the first byte's top bit and sets the bit below it; for example, 0x81 becomes
		// 0x41.
		sha1[0] = (byte)((sha1[0] & 0x7f) | 0x40);

		// The empty string adds nothing, so ab and cd are digested as abcd.
		assertEquals(BigIntCodec.fromBytes(sha1), UpdatePaths.computeDigest(Arrays.asList("ab", "", "cd")));
	}

	@Test
	public void hashFileGivesHexOfSha1AndZerosForAnEmptyFile() throws Exception
	{
		final File file = folder.newFile("a.txt");
		Files.write(file.toPath(), "abc".getBytes(StandardCharsets.US_ASCII));
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", UpdatePaths.hashFile(file));

		assertEquals("00000000000000000000000000000000", UpdatePaths.hashFile(folder.newFile("empty")));
	}
}
