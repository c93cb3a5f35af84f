package nortania;

import java.util.ArrayList;
import java.util.List;

/**
 * Small string helpers.
 */
public final class Strings
{
	private Strings()
	{
	}

	/**
	 * Null gives "".
	 */
	public static String nonNull(String s)
	{
		return s == null ? "" : s;
	}

	/**
	 * Null gives "", anything else its toString().
	 */
	public static String normalize(Object o)
	{
		return o == null ? "" : o.toString();
	}

	public static String trim(String s)
	{
		return s == null ? null : s.trim();
	}

	/**
	 * The trimmed text, or null when nothing is left.
	 */
	public static String trimToNull(String s)
	{
		final String trimmed = trim(s);
		return trimmed == null || trimmed.length() == 0 ? null : trimmed;
	}

	/**
	 * Text longer than maxLength is cut and ends in "...", the whole being maxLength long.
	 */
	public static String truncate(String s, int maxLength)
	{
		if (s.length() <= maxLength)
		{
			return s;
		}
		return s.substring(0, Math.max(0, maxLength - 3)) + "...";
	}

	public static boolean containsChar(String s, char ch)
	{
		return s.indexOf(ch) >= 0;
	}

	public static boolean contains(String s, String part)
	{
		return s.indexOf(part) >= 0;
	}

	public static String repeat(String s, int count)
	{
		final StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++)
		{
			sb.append(s);
		}
		return sb.toString();
	}

	/**
	 * Every occurrence of part replaced, with no regular expressions involved.
	 */
	public static String replace(String s, String part, String replacement)
	{
		return s.replace(part, replacement);
	}

	/**
	 * The parts between the separators, in order. Empty parts are kept, so "a,,b," gives four
	 * parts, unless omitEmpty is set.
	 */
	public static List split(String s, String separator, boolean omitEmpty)
	{
		final List parts = new ArrayList();
		int start = 0;
		while (true)
		{
			final int end = s.indexOf(separator, start);
			final String part = end < 0 ? s.substring(start) : s.substring(start, end);
			if (!omitEmpty || part.length() > 0)
			{
				parts.add(part);
			}
			if (end < 0)
			{
				return parts;
			}
			start = end + separator.length();
		}
	}

	/**
	 * s followed by fill characters up to length; longer text is returned unchanged.
	 */
	public static String pad(String s, int length, char fill)
	{
		final StringBuilder sb = new StringBuilder(s);
		while (sb.length() < length)
		{
			sb.append(fill);
		}
		return sb.toString();
	}

	/**
	 * s padded with fill up to length: after s when alignRight is 0, else before it.
	 */
	public static String pad(String s, int alignRight, int length, char fill)
	{
		if (alignRight == 0)
		{
			return pad(s, length, fill);
		}
		return repeat(String.valueOf(fill), length - s.length()) + s;
	}

	/**
	 * Appends text left-aligned in a cell of width characters, filled with spaces.
	 */
	public static void appendLeft(String text, int width, StringBuffer sb)
	{
		sb.append(text);
		for (int i = text.length(); i < width; i++)
		{
			sb.append(' ');
		}
	}

	/**
	 * Appends text right-aligned in a cell of width characters, filled with spaces.
	 */
	public static void appendRight(String text, int width, StringBuffer sb)
	{
		for (int i = text.length(); i < width; i++)
		{
			sb.append(' ');
		}
		sb.append(text);
	}

	/**
	 * Appends value as digits hexadecimal digits (unsigned, zero-filled).
	 */
	public static void appendHex(long value, int digits, boolean upperCase, StringBuilder sb)
	{
		for (int shift = (digits - 1) * 4; shift >= 0; shift -= 4)
		{
			final int digit = (int)(value >>> shift) & 0xf;
			final char ch = Character.forDigit(digit, 16);
			sb.append(upperCase ? Character.toUpperCase(ch) : ch);
		}
	}
}
