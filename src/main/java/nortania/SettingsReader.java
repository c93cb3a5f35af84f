/*
 * Each read looks up one child of the node by its key attribute and converts it. Strings, ints and
 * booleans come from the value attribute. Objects come from a factory chosen by the type attribute
 * and are filled by a nested reader over that child. Collections are read item by item. A missing
 * value attribute, a malformed value or an unknown type raises SettingsParseException, while an
 * absent key yields the caller's default.
 */
package nortania;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reads the values that a SettingsWriter wrote as child elements of one XML node. An absent key
 * gives the default passed in.
 */
public final class SettingsReader
{
	private final XmlNode node;
	private final Mapping2 mapping;
	private final XmlOptions options;

	SettingsReader(@NotNull XmlNode node, @NotNull Mapping2 mapping, @NotNull XmlOptions options)
	{
		this.node = node;
		this.mapping = mapping;
		this.options = options;
	}

	@Nullable
	public final String readString(@NotNull String key, @Nullable String defaultValue) throws SettingsParseException
	{
		XmlNode child = find(key);
		return child == null ? defaultValue : getValue(child);
	}

	public final int readInt(@NotNull String key, int defaultValue) throws SettingsParseException
	{
		XmlNode child = find(key);
		return child == null ? defaultValue : toInt(child);
	}

	public final boolean readBoolean(@NotNull String key, boolean defaultValue) throws SettingsParseException
	{
		XmlNode child = find(key);
		return child == null ? defaultValue : toBoolean(child);
	}

	@Nullable
	public final Boolean readBoolean(@NotNull String key, @Nullable Boolean defaultValue) throws SettingsParseException
	{
		XmlNode child = find(key);
		// Returns the default unchanged, null included, when the key is absent, so callers can
		// tell an absent key from a stored false.
		return child == null ? defaultValue : Boolean.valueOf(toBoolean(child));
	}

	/**
	 * A new object of the stored type, filled from the file. An element whose type is only an
	 * alias reads as absent.
	 */
	@Nullable
	public final Settings3 readObject(@NotNull String key, @Nullable Settings3 defaultValue) throws SettingsParseException
	{
		XmlNode child = find(key);
		if (child == null)
		{
			return defaultValue;
		}
		Settings3 value = toObject(child);
		// toObject gives null for a type that is registered without a factory, and that falls back
		// to the default.
		return value == null ? defaultValue : value;
	}

	/**
	 * Replaces the content of list with the stored items, and returns it. An absent key leaves the
	 * list as it is.
	 */
	public final List readList(@NotNull String key, @NotNull List list) throws SettingsParseException
	{
		readCollection(key, list);
		return list;
	}

	public final Set readSet(@NotNull String key, @NotNull Set set) throws SettingsParseException
	{
		readCollection(key, set);
		return set;
	}

	private void readCollection(String key, Collection values) throws SettingsParseException
	{
		XmlNode child = find(key);
		if (child == null)
		{
			return;
		}
		// The collection is cleared before any item is parsed, so an exception midway leaves it
		// holding only the items read so far.
		values.clear();
		for (Iterator i = child.getChildren(); i.hasNext(); )
		{
			XmlNode item = (XmlNode) i.next();
			Object value = toItem(item);
			// Items of an alias type read as null and are dropped, so the collection can come back
			// shorter than the stored list.
			if (value != null)
			{
				values.add(value);
			}
		}
	}

	private Object toItem(XmlNode item) throws SettingsParseException
	{
		String tag = item.getName();
		if ("string".equals(tag))
		{
			return getValue(item);
		}
		if ("int".equals(tag))
		{
			return Integer.valueOf(toInt(item));
		}
		if ("boolean".equals(tag))
		{
			return Boolean.valueOf(toBoolean(item));
		}
		// Any other tag, "object" included, is read as an object and so must carry a type
		// attribute.
		return toObject(item);
	}

	private Settings3 toObject(XmlNode child) throws SettingsParseException
	{
		String type = child.getAttribute(SettingsWriter.TYPE);
		if (type == null)
		{
			throw new SettingsParseException("<" + child.getName() + "> has no type");
		}
		SettingsFactory3 factory = this.mapping.getFactory(type);
		if (factory == null)
		{
			// A registered name with no factory is an alias, and callers treat the null as absent.
			if (this.mapping.isRegistered(type))
			{
				return null;
			}
			throw new SettingsParseException("unknown type '" + type + "'");
		}
		Settings3 value = factory.create();
		// The nested reader shares this mapping and options, so objects inside objects resolve
		// their types the same way.
		value.readFrom(new SettingsReader(child, this.mapping, this.options));
		return value;
	}

	private XmlNode find(String key)
	{
		// This is a linear scan, and with duplicate keys the first matching child wins.
		for (Iterator i = this.node.getChildren(); i.hasNext(); )
		{
			XmlNode child = (XmlNode) i.next();
			if (key.equals(child.getAttribute(SettingsWriter.KEY)))
			{
				return child;
			}
		}
		return null;
	}

	private static String getValue(XmlNode child) throws SettingsParseException
	{
		String value = child.getAttribute(SettingsWriter.VALUE);
		if (value == null)
		{
			throw new SettingsParseException("<" + child.getName() + "> has no value");
		}
		return value;
	}

	private static int toInt(XmlNode child) throws SettingsParseException
	{
		String value = getValue(child);
		try
		{
			// Surrounding whitespace is allowed: " 42 " reads as 42, while "4x" raises an
			// exception that carries the NumberFormatException as its cause.
			return Integer.parseInt(value.trim());
		}
		catch (NumberFormatException e)
		{
			throw new SettingsParseException("not a number: '" + value + "'", e);
		}
	}

	private static boolean toBoolean(XmlNode child) throws SettingsParseException
	{
		// After trimming, only the exact lowercase words count: " true" is true, but "TRUE" or "1"
		// fail.
		String value = getValue(child).trim();
		if ("true".equals(value))
		{
			return true;
		}
		if ("false".equals(value))
		{
			return false;
		}
		throw new SettingsParseException("not a boolean: '" + value + "'");
	}
}
