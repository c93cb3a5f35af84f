/*
 * Holds the three change colours with built-in defaults and converts them to and from text entries
 * in the settings. writeTo stores each colour as "r,g,b". readFrom keeps the current colour when
 * an entry is absent and fails on one it can't parse.
 */
package nortania;

import org.eclipse.swt.graphics.RGB;
import org.jetbrains.annotations.NotNull;

/**
 * The colours of changed lines in the text views (added, removed, changed), kept in settings.xml
 * as part of PreferencesState.
 */
public final class ColorSettings implements Settings3
{
	private RGB added = new RGB(200, 240, 200);
	private RGB removed = new RGB(240, 200, 200);
	private RGB changed = new RGB(200, 215, 245);

	public final RGB getAdded()
	{
		return this.added;
	}

	public final void setAdded(@NotNull RGB added)
	{
		this.added = added;
	}

	public final RGB getRemoved()
	{
		return this.removed;
	}

	public final void setRemoved(@NotNull RGB removed)
	{
		this.removed = removed;
	}

	public final RGB getChanged()
	{
		return this.changed;
	}

	public final void setChanged(@NotNull RGB changed)
	{
		this.changed = changed;
	}

	public final void writeTo(@NotNull SettingsWriter writer)
	{
		writer.writeString("added", format(this.added));
		writer.writeString("removed", format(this.removed));
		writer.writeString("changed", format(this.changed));
	}

	public final void readFrom(@NotNull SettingsReader reader) throws SettingsParseException
	{
		// A null default makes an absent key come back as null, so parse returns the colour
		// already held.
		this.added = parse(reader.readString("added", null), this.added);
		this.removed = parse(reader.readString("removed", null), this.removed);
		this.changed = parse(reader.readString("changed", null), this.changed);
	}

	private static String format(RGB rgb)
	{
		// The values are written without spaces, a form parse reads back unchanged.
		return rgb.red + "," + rgb.green + "," + rgb.blue;
	}

	private static RGB parse(String text, RGB defaultValue) throws SettingsParseException
	{
		if (text == null)
		{
			return defaultValue;
		}
		// "200, 240, 200" splits into three parts, which are trimmed and parsed to
		// RGB(200,240,200). Parts after the third are ignored.
		String[] parts = text.split(",");
		try
		{
			return new RGB(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()));
		}
		catch (RuntimeException e)
		{
			// Fewer than three parts, a non-number, or a value the RGB constructor rejects all
			// arrive here as runtime exceptions.
			throw new SettingsParseException("invalid colour '" + text + "'", e);
		}
	}
}
