package nortania;

import java.util.regex.Pattern;

/**
 * A wildcard pattern matched against a whole name or path: "*" stands for any characters except
 * "/", "?" for one such character, everything else for itself. For example "*.class" matches
 * "A.class", and "/build/*" matches "/build/out" but not "/build/out/a".
 */
public final class PathPattern
{
	private final Pattern pattern;

	public PathPattern(String wildcard)
	{
		StringBuilder regex = new StringBuilder();
		StringBuilder literal = new StringBuilder();
		for (int i = 0; i < wildcard.length(); i++)
		{
			char c = wildcard.charAt(i);
			if (c == '*' || c == '?')
			{
				if (literal.length() > 0)
				{
					regex.append(Pattern.quote(literal.toString()));
					literal.setLength(0);
				}
				regex.append(c == '*' ? "[^/]*" : "[^/]");
			}
			else
			{
				literal.append(c);
			}
		}
		if (literal.length() > 0)
		{
			regex.append(Pattern.quote(literal.toString()));
		}
		pattern = Pattern.compile(regex.toString());
	}

	public final boolean matches(String text)
	{
		return pattern.matcher(text).matches();
	}
}
