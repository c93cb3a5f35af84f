package nortania;

import java.util.TreeMap;

/**
 * The values set under each key; the value under the greatest key is the one shown. Setting null
 * removes a key's value. Not thread-safe: callers lock.
 */
public final class PendingValue
{
	private final TreeMap<Comparable, String> values = new TreeMap<Comparable, String>();

	public void set(Comparable key, String value)
	{
		if (value == null)
			values.remove(key);
		else
			values.put(key, value);
	}

	/**
	 * Null when no key has a value.
	 */
	public Object get()
	{
		return values.isEmpty() ? null : values.lastEntry().getValue();
	}
}
