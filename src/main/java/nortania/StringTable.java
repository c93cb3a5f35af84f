package nortania;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Numbers strings in the order they are first added.
 */
public final class StringTable
{
	private final Map indexes = new HashMap();

	/**
	 * A string already in the table keeps its number.
	 */
	public final void addString(@NotNull String text)
	{
		if (!indexes.containsKey(text))
			indexes.put(text, Integer.valueOf(indexes.size()));
	}

	/**
	 * The number of the string, or -1 if it was never added.
	 */
	public final int getIndex(String text)
	{
		final Integer index = (Integer) indexes.get(text);
		return index != null ? index.intValue() : -1;
	}
}
