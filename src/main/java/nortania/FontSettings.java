package nortania;

import java.util.Set;
import java.util.TreeSet;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

/**
 * The font of the text views: family and size, kept in settings.xml as part of PreferencesState.
 * Without a stored family the display's monospaced font is used.
 */
public final class FontSettings implements Settings3, FontFactory
{
	private String family;
	private int size = 10;

	public final String getFamily()
	{
		return this.family;
	}

	public final void setFamily(Object family)
	{
		this.family = family == null ? null : family.toString();
	}

	public final int getSize()
	{
		return this.size;
	}

	public final void setSize(int size)
	{
		this.size = size;
	}

	/**
	 * Picks the monospaced system font when no family is set or the set one is not installed.
	 */
	public final void ensureFamily(@NotNull Display display)
	{
		if (this.family == null || !getAvailableFamilies(display).contains(this.family))
		{
			FontData[] data = JFaceResources.getTextFont().getFontData();
			this.family = data.length > 0 ? data[0].getName() : display.getSystemFont().getFontData()[0].getName();
		}
	}

	/**
	 * A new font, which the caller disposes.
	 */
	@NotNull
	public final Font createFont(@NotNull Display display)
	{
		ensureFamily(display);
		return new Font(display, this.family, this.size, SWT.NORMAL);
	}

	@NotNull
	public static Set getAvailableFamilies(@NotNull Display display)
	{
		Set families = new TreeSet();
		FontData[] list = display.getFontList(null, true);
		for (int i = 0; i < list.length; i++)
		{
			families.add(list[i].getName());
		}
		return families;
	}

	public final void writeTo(@NotNull SettingsWriter writer)
	{
		writer.writeString("family", this.family);
		writer.writeInt("size", this.size);
	}

	public final void readFrom(@NotNull SettingsReader reader) throws SettingsParseException
	{
		this.family = reader.readString("family", null);
		this.size = reader.readInt("size", 10);
	}
}
