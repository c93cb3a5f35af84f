package nortania;

import java.text.ParseException;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Replaces each ${name} in a template by the value of name in a map, for example
 * "${user.home}/settings".
 */
public final class PropertyExpander
{
	private PropertyExpander()
	{
	}

	/**
	 * @throws ParseException if a ${ is not closed or names a key the map lacks
	 */
	@NotNull
	public static String expand(@NotNull String template, @NotNull Map values) throws ParseException
	{
		StringBuilder result = new StringBuilder(template.length());
		int pos = 0;
		for (int start = template.indexOf("${"); start >= 0; start = template.indexOf("${", pos))
		{
			int end = template.indexOf('}', start + 2);
			if (end < 0)
			{
				throw new ParseException("unclosed ${ in '" + template + "'", start);
			}
			String name = template.substring(start + 2, end);
			Object value = values.get(name);
			if (value == null)
			{
				throw new ParseException("unknown property '" + name + "' in '" + template + "'", start);
			}
			result.append(template, pos, start).append(value);
			pos = end + 1;
		}
		return result.append(template.substring(pos)).toString();
	}
}
