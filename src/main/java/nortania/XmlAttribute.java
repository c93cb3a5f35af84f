/*
 * Holds one attribute's name and value, both fixed at construction; toString writes them as the
 * name, an equals sign and the value in double quotes.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * One name="value" pair of an AttributedXmlNode.
 */
public final class XmlAttribute
{
	private final String name;
	private final String value;

	public XmlAttribute(@NotNull String name, @NotNull String value)
	{
		this.name = name;
		this.value = value;
	}

	public final String getName()
	{
		return this.name;
	}

	public final String getValue()
	{
		return this.value;
	}

	@Override
	public final String toString()
	{
		return this.name + "=\"" + this.value + '"';
	}
}
