/*
 * Wraps a BigInteger and converts it to and from text in two alphabets, with the alphabet size as
 * the radix. The 64-symbol form prints dash-separated groups of five digits. The 61-symbol compact
 * form has no separators. Every parse path runs through decode and every printer through encode,
 * so text printed by one form parses back with its matching parse method.
 */
package nortania;

import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BigIntCodec
{
	/**
	 * Unchecked form of parseChecked: a character outside the alphabet becomes a
	 * MissingElementException wrapping the IOException.
	 */
	public static BigIntCodec parse(final String str)
	{
		try
		{
			return parseChecked(str);
		}
		catch (IOException ex)
		{
			throw new MissingElementException(ex);
		}
	}

	public static BigIntCodec parseChecked(final String str) throws IOException
	{
		final BigInteger uid = decode(str, digits);
		return new BigIntCodec(uid);
	}

	public static BigIntCodec parseCompact(final String str) throws IOException
	{
		final BigInteger uid = decode(str, compactDigits);
		return new BigIntCodec(uid);
	}

	public static BigIntCodec fromBytes(final byte[] bytes)
	{
		return new BigIntCodec(new BigInteger(bytes));
	}

	/**
	 * The pair's first element is the modulus and its second the exponent.
	 */
	public static BigIntCodec modPow(final BigIntCodec xValue, final Pair mod)
	{
		final BigInteger result = xValue.value.modPow(((BigIntCodec)mod.getSecond()).value, ((BigIntCodec)mod.getFirst()).value);
		return new BigIntCodec(result);
	}

	private final BigInteger value;

	private BigIntCodec(final BigInteger value)
	{
		this.value = value;
	}

	public final boolean equals(Object obj)
	{
		return this.value.equals(((BigIntCodec)obj).value);
	}

	public final int hashCode()
	{
		return this.value.hashCode();
	}

	public final String toString()
	{
		return encode(this.value, digits, 5, 0);
	}

	public final String toCompactString()
	{
		return encode(this.value, compactDigits, Integer.MAX_VALUE, 0);
	}

	public final byte[] toBytes()
	{
		return this.value.toByteArray();
	}

	/**
	 * Emits the least-significant digit first by repeated mod and divide, inserting each digit at
	 * the front, with a dash before every further group of groupSize digits. With maxLen 0 the
	 * loop stops once the quotient hits zero, so zero prints as one digit. For example, 64 in the
	 * 64-symbol alphabet gives remainder 0, then 1, so the output is "10".
	 */
	private static String encode(BigInteger uid, final List alphabet, final int groupSize, final int maxLen)
	{
		Assert2.assertTrue(alphabet.contains(new Character('-')) == false);
		final BigInteger base = new BigInteger(String.valueOf(alphabet.size()));
		final StringBuffer str = new StringBuffer();
		int len = 0;
		int groupLen = 0;

		while (true)
		{
			final BigInteger rem = uid.mod(base);
			uid = uid.divide(base);
			final char dg = ((Character)alphabet.get(rem.intValue())).charValue();
			if (groupLen == groupSize)
			{
				str.insert(0, '-');
				groupLen = 0;
			}
			++groupLen;
			++len;
			str.insert(0, dg);
			if (uid.equals(BigInteger.ZERO))
			{
				if (len >= maxLen)
				{
					break;
				}
			}
		}

		return str.toString();
	}

	/**
	 * Horner evaluation that skips dashes: "10" gives 1*64+0 = 64, and an empty string gives zero.
	 */
	private static BigInteger decode(final String str, final List alphabet) throws IOException
	{
		Assert2.assertTrue(alphabet.contains(new Character('-')) == false);
		final BigInteger base = new BigInteger(String.valueOf(alphabet.size()));
		BigInteger value = BigInteger.ZERO;

		for (int i = 0; i < str.length(); ++i)
		{
			final char ch = str.charAt(i);
			if (ch != '-')
			{
				final int index = alphabet.indexOf(new Character(ch));
				if (index == -1)
				{
					throw new IOException();
				}

				value = value.multiply(base);
				value = value.add(BigInteger.valueOf(index));
			}
		}

		return value;
	}

	/**
	 * 1 to 9, A to Z and a to z, so the zero digit is '1'.
	 */
	private static List buildCompactDigits()
	{
		final List list = new ArrayList();

		for (int i = 0; i < 61; ++i)
		{
			char ch;
			if (i < 9)
			{
				ch = (char)('1' + i);
			}
			else
			{
				if (i < 35)
				{
					ch = (char)('A' + i - 9);
				}
				else
				{
					ch = (char)('a' + i - 35);
				}
			}

			list.add(new Character(ch));
		}

		return Collections.unmodifiableList(list);
	}

	private static final List digits;
	private static final List compactDigits;

	static
	{
		final List list = new ArrayList();
		// List position is the digit value: 0 to 9, A to Z, a to z, then two fixed character
		// codes.
		for (int i = 0; i < 64; ++i)
		{
			char ch;
			if (i < 10)
			{
				ch = (char)('0' + i);
			}
			else
			{
				if (i < 36)
				{
					ch = (char)('A' + i - 10);
				}
				else
				{
					if (i < 62)
					{
						ch = (char)('a' + i - 36);
					}
					else
					{
						if (i < 63)
						{
							ch = 60;
						}
						else
						{
							ch = 62;
						}
					}
				}
			}

			list.add(new Character(ch));
		}

		digits = Collections.unmodifiableList(list);
		compactDigits = buildCompactDigits();
	}
}
