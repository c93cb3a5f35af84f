package nortania;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

public final class PathFilter
{
	private final Collection fileMatchers = new ArrayList ();
	private final Collection directoryMatchers = new ArrayList ();

	public PathFilter (Collection lines)
	{
		Iterator i = lines.iterator ();
		while (i.hasNext ())
		{
			String line = (String) i.next ();

			// Backslashes become slashes. A line containing a slash is anchored with a leading
			// one, e.g. "build\out" becomes "/build/out". A line without a slash is kept unchanged
			// and matches bare names only.
			String normalizedLine = line.replace ('\\', '/');

			if (Strings.containsChar (normalizedLine, '/'))
			{
				if (!normalizedLine.startsWith ("/"))
				{
					normalizedLine = "/" + normalizedLine;
				}

				this.directoryMatchers.add (new PathPattern (normalizedLine));
			}
			else
			{
				this.fileMatchers.add (new PathPattern (line));
			}
		}
	}

	public final boolean hasPatterns ()
	{
		return this.fileMatchers.size () > 0 || this.directoryMatchers.size () > 0;
	}

	/**
	 * Name patterns are tried first. Path patterns see the directory path with a trailing
	 * separator, followed by the name.
	 */
	public final boolean matches (@NotNull ResourcePath directoryPath, @NotNull String name)
	{
		if (matchesAny (name, this.fileMatchers))
		{
			return true;
		}

		String nameWithPath = Assert2.withTrailingSeparator (directoryPath.getPath ()) + name;
		return matchesAny (nameWithPath, this.directoryMatchers);
	}

	private static boolean matchesAny (String name, Collection patterns)
	{
		Iterator i = patterns.iterator ();
		while (i.hasNext ())
		{
			PathPattern pattern = (PathPattern) i.next ();
			if (pattern.matches (name))
			{
				return true;
			}
		}

		return false;
	}
}
