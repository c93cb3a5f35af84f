/*
 * Checks that FileContent reads a file into lines without their separators and saves edited lines
 * back with the byte order mark, encoding and line separator it found on reading. Each test writes
 * raw bytes to a temporary file, reads it through FileContent, saves a list of lines and compares
 * the file's bytes exactly. A FileEncoding given by name is checked to write no mark.
 */
package nortania;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Reading and saving a compared file keeps its encoding, byte order mark and line separators:
 * the marks, separators and named encodings that FileCompareWindowTest's files don't have.
 */
public class FileEncodingTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Joins the parts in order into a fresh temporary file, so a test can put a byte order mark
	 * before the encoded text.
	 */
	private File write( byte[]... parts ) throws Exception
	{
		final File file = tmp.newFile();
		final java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		for ( byte[] part : parts )
			out.write( part );
		Files.write( file.toPath(), out.toByteArray() );
		return file;
	}

	/**
	 * Narrows each int to a byte, so 0xEF becomes the negative byte with the same bits and tests
	 * can write marks in unsigned hex.
	 */
	private static byte[] bytes( int... values )
	{
		final byte[] result = new byte[values.length];
		for ( int i = 0; i < values.length; i++ )
			result[i] = (byte) values[i];
		return result;
	}

	@Test
	public void utf8BomAndCrLfAreKept() throws Exception
	{
		// The UTF-8 mark, then two CRLF-ended lines, one non-ASCII so that the encoding matters.
		final File file = write( bytes( 0xEF, 0xBB, 0xBF ), "a\r\n\u00e4\r\n".getBytes( StandardCharsets.UTF_8 ) );
		final FileContent content = new FileContent( file );
		final List<String> lines = content.readLines();
		assertEquals( Arrays.asList( "a", "\u00e4" ), lines );
		assertEquals( LineSeparator.CR_LF, content.getEncoder().getSeparator() );

		// An inserted middle line still gets CRLF, and the mark is written again before the text.
		content.save( Arrays.asList( "a", "x", "\u00e4" ) );
		final java.io.ByteArrayOutputStream expected = new java.io.ByteArrayOutputStream();
		expected.write( bytes( 0xEF, 0xBB, 0xBF ) );
		expected.write( "a\r\nx\r\n\u00e4\r\n".getBytes( StandardCharsets.UTF_8 ) );
		assertArrayEquals( expected.toByteArray(), Files.readAllBytes( file.toPath() ) );
	}

	@Test
	public void roundTripsUnchanged() throws Exception
	{
		// UTF-16LE with a mark and LF but no final separator, UTF-16BE with a mark and CRLF, and
		// UTF-8 without a mark and with lone CR; all three must read as the same two lines.
		final byte[][] files = {
			concat( bytes( 0xFF, 0xFE ), "one\ntwo".getBytes( StandardCharsets.UTF_16LE ) ),
			concat( bytes( 0xFE, 0xFF ), "one\r\ntwo\r\n".getBytes( StandardCharsets.UTF_16BE ) ),
			"one\rtwo\r".getBytes( StandardCharsets.UTF_8 ),
		};
		for ( byte[] data : files )
		{
			final File file = write( data );
			final FileContent content = new FileContent( file );
			assertEquals( Arrays.asList( "one", "two" ), content.readLines() );
			content.save( content.readLines() );
			// Saving the lines unchanged must give the same bytes back, so the first case must
			// again end without a separator.
			assertArrayEquals( data, Files.readAllBytes( file.toPath() ) );
		}
	}

	@Test
	public void namedEncodingWritesNoBom() throws Exception
	{
		final File file = write( "\u00e9t\u00e9\n".getBytes( StandardCharsets.ISO_8859_1 ) );
		// é is the single byte 0xE9 in ISO-8859-1, so reading it as UTF-8 would not give this
		// line.
		final FileContent content = new FileContent( file, new FileEncoding( "ISO-8859-1" ) );
		assertEquals( Arrays.asList( "\u00e9t\u00e9" ), content.readLines() );
		content.save( Arrays.asList( "\u00e9" ) );
		// 0xE9 then LF, with no mark before it.
		assertArrayEquals( bytes( 0xE9, '\n' ), Files.readAllBytes( file.toPath() ) );
	}

	private static byte[] concat( byte[] a, byte[] b )
	{
		// copyOf pads a with zeros up to the combined length, and b then overwrites that tail.
		final byte[] result = Arrays.copyOf( a, a.length + b.length );
		System.arraycopy( b, 0, result, a.length, b.length );
		return result;
	}
}
