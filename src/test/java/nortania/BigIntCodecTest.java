/*
 * Checks that both text forms of a BigIntCodec value, grouped and compact, parse back to an equal
 * value, and that each parser refuses a character outside its alphabet.
 */
package nortania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.math.BigInteger;

import org.junit.Test;

public class BigIntCodecTest
{
	private static final BigIntCodec VALUE = BigIntCodec.fromBytes(new BigInteger("123456789012345678901234567890").toByteArray());

	@Test
	public void printIsGroupedAndParsesBack()
	{
		assertEquals("10", BigIntCodec.fromBytes(new byte[] { 64 }).toString());

		final String text = VALUE.toString();
		// The grouped form is a head group of one to five characters, then groups of exactly five,
		// each after a hyphen.
		assertTrue(text, text.matches("[0-9A-Za-z<>]{1,5}(-[0-9A-Za-z<>]{5})+"));
		assertEquals(VALUE, BigIntCodec.parse(text));
		// The hyphens are ignored on parsing, so the ungrouped text gives the same value.
		assertEquals(VALUE, BigIntCodec.parse(text.replace("-", "")));
	}

	@Test
	public void compactFormParsesBack() throws IOException
	{
		final String text = VALUE.toCompactString();
		assertTrue(text, text.indexOf('-') < 0 && text.indexOf('0') < 0);
		assertEquals(VALUE, BigIntCodec.parseCompact(text));
	}

	@Test
	public void characterOutsideTheAlphabetIsRefused()
	{
		try
		{
			BigIntCodec.parse("12#45");
			fail();
		}
		catch (MissingElementException e)
		{
			// The grouped parser wraps the IOException in a MissingElementException; the compact
			// parser throws the IOException itself.
			assertTrue(e.getCause() instanceof IOException);
		}
		try
		{
			BigIntCodec.parseCompact("120");
			fail();
		}
		catch (IOException e)
		{
			// '0' is not in the compact alphabet
		}
	}
}
