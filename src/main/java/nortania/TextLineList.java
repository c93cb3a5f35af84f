package nortania;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class TextLineList
{
	private final List lines = new ArrayList ();

	public TextLineList (String text)
	{
		this.setText (text);
	}

	public final List getLines ()
	{
		return Collections.unmodifiableList (this.lines);
	}

	/**
	 * Replaces the contents with the elements of lines. Later changes to the caller's list do not
	 * affect this one.
	 */
	public final void setLines (List lines)
	{
		boolean sameElements = this.lines.containsAll (lines) && lines.containsAll (this.lines);
		this.lines.clear ();
		this.lines.addAll (lines);
	}

	/**
	 * Lines from setText are never empty, so each line after the first gets exactly one '\n'
	 * before it. For example, [a, b] gives "a\nb" with no trailing newline.
	 */
	public final String getText ()
	{
		StringBuilder builder = new StringBuilder ();
		Iterator i = this.lines.iterator ();
		while (i.hasNext ())
		{
			String line = (String) i.next ();
			if (builder.length () > 0)
			{
				builder.append ('\n');
			}

			builder.append (line);
		}

		return builder.toString ();
	}

	/**
	 * null just clears the list. Each line is trimmed and blank lines are dropped. An IOException
	 * from the in-memory reader is rethrown unchecked.
	 */
	public final void setText (String text)
	{
		this.lines.clear ();
		if (text != null)
		{
			BufferedReader reader = new BufferedReader (new StringReader (text));

			try
			{
				String line;
				for (line = reader.readLine (); line != null; line = reader.readLine ())
				{
					line = Strings.trimToNull (line);
					if (line != null)
					{
						this.lines.add (line);
					}
				}
			}
			catch (IOException e)
			{
				throw new MissingElementException (e);
			}
			finally
			{
				try
				{
					reader.close ();
				}
				catch (IOException ignored)
				{
				}
			}
		}
	}

	public final PathFilter toPathFilter ()
	{
		return new PathFilter (this.lines);
	}

	public final void save (SettingsWriter writer, String name)
	{
		writer.writeList (name, this.lines);
	}

	/**
	 * Definitions found under namePrefix are appended after the strings read under name, in their
	 * stored order. A null prefix skips them.
	 */
	public final void load (SettingsReader reader, String name, @Nullable String namePrefix) throws SettingsParseException
	{
		reader.readList (name, this.lines);
		if (namePrefix != null)
		{
			Collection definitions = (Collection) reader.readList (namePrefix, new ArrayList ());
			if (definitions != null)
			{
				Iterator i = definitions.iterator ();
				while (i.hasNext ())
				{
					DefinitionSetting definition = (DefinitionSetting) i.next ();
					this.lines.add (definition.getDefinition ());
				}
			}
		}
	}
}
