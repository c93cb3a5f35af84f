package nortania;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Writes the values of one Settings3 object as child elements of its XML node. Each value is an
 * element named by its kind ("string", "int", "boolean", "object", "list", "set") with the key in
 * the "key" attribute. Null values are left out, so they read back as the reader's default.
 */
public final class SettingsWriter
{
	static final String KEY = "key";
	static final String VALUE = "value";
	static final String TYPE = "type";

	private final XmlNode node;
	private final Mapping2 mapping;
	private final SettingsWriter root;
	private SettingsParseException error;

	SettingsWriter(@NotNull XmlNode node, @NotNull Mapping2 mapping)
	{
		this(node, mapping, null);
	}

	private SettingsWriter(@NotNull XmlNode node, @NotNull Mapping2 mapping, @Nullable SettingsWriter root)
	{
		this.node = node;
		this.mapping = mapping;
		this.root = root == null ? this : root;
	}

	public final void writeString(@NotNull String key, @Nullable String value)
	{
		if (value != null)
		{
			this.node.addChild(createValue("string", key, value));
		}
	}

	public final void writeInt(@NotNull String key, int value)
	{
		this.node.addChild(createValue("int", key, String.valueOf(value)));
	}

	public final void writeBoolean(@NotNull String key, boolean value)
	{
		this.node.addChild(createValue("boolean", key, String.valueOf(value)));
	}

	public final void writeObject(@NotNull String key, @Nullable Settings3 value)
	{
		if (value != null)
		{
			XmlNode child = createObject(value);
			if (child != null)
			{
				child.addAttribute(KEY, key);
				this.node.addChild(child);
			}
		}
	}

	/**
	 * Items may be strings, integers, booleans and Settings3 objects; null items are left out.
	 */
	public final void writeList(@NotNull String key, @Nullable List values)
	{
		writeCollection("list", key, values);
	}

	public final void writeSet(@NotNull String key, @Nullable Set values)
	{
		writeCollection("set", key, values);
	}

	/**
	 * The first problem met while writing, such as an object of a class the mapping lacks.
	 */
	@Nullable
	final SettingsParseException getError()
	{
		return this.error;
	}

	private void writeCollection(String tag, String key, Collection values)
	{
		if (values == null)
		{
			return;
		}
		XmlNode list = new AttributedXmlNode(tag);
		list.addAttribute(KEY, key);
		for (Iterator i = values.iterator(); i.hasNext(); )
		{
			XmlNode item = createItem(i.next());
			if (item != null)
			{
				list.addChild(item);
			}
		}
		this.node.addChild(list);
	}

	private XmlNode createItem(Object value)
	{
		if (value instanceof String)
		{
			return createValue("string", null, (String) value);
		}
		if (value instanceof Integer)
		{
			return createValue("int", null, value.toString());
		}
		if (value instanceof Boolean)
		{
			return createValue("boolean", null, value.toString());
		}
		if (value instanceof Settings3)
		{
			return createObject((Settings3) value);
		}
		if (value != null)
		{
			fail("cannot store " + value.getClass().getName());
		}
		return null;
	}

	private XmlNode createObject(Settings3 value)
	{
		String type = this.mapping.getName(value.getClass());
		if (type == null)
		{
			fail("no type name for " + value.getClass().getName());
			return null;
		}
		XmlNode child = new AttributedXmlNode("object");
		child.addAttribute(TYPE, type);
		value.writeTo(new SettingsWriter(child, this.mapping, this.root));
		return child;
	}

	private static XmlNode createValue(String tag, String key, String value)
	{
		XmlNode child = new AttributedXmlNode(tag);
		if (key != null)
		{
			child.addAttribute(KEY, key);
		}
		child.addAttribute(VALUE, value);
		return child;
	}

	private void fail(String message)
	{
		if (this.root.error == null)
		{
			this.root.error = new SettingsParseException(message);
		}
	}
}
