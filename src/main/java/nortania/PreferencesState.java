/*
 * Holds the four parts of the text view preferences. Each part is created empty on its first get,
 * so a getter never returns null. mappings registers this class and the four part types with
 * factories, so a reader can build them by name. writeTo stores each part under its own key, and
 * readFrom replaces all four with what was stored.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * The preferences of the text views ("globalTextComponent" in settings.xml): font, editing
 * behaviour with the find settings, colours and the language patterns, all stored. Parts are
 * created on first use.
 */
public final class PreferencesState implements Settings3
{
	private FontSettings fontModel;
	private SmartEditSettings editorSettings;
	private TextFactory patterns;
	private ColorSettings colorScheme;

	public static Mapping2 mappings()
	{
		MappingBuilder builder = new MappingBuilder();
		builder.register("PreferencesState", PreferencesState.class, new SettingsFactory3()
		{
			public Settings3 create()
			{
				return new PreferencesState();
			}
		});
		builder.register("SmartEditSettings", SmartEditSettings.class, new SmartEditSettingsFactory());
		builder.register("FontSettings", FontSettings.class, new SettingsFactory3()
		{
			public Settings3 create()
			{
				return new FontSettings();
			}
		});
		builder.register("ColorSettings", ColorSettings.class, new SettingsFactory3()
		{
			public Settings3 create()
			{
				return new ColorSettings();
			}
		});
		builder.register("TextFactory", TextFactory.class, new SettingsFactory3()
		{
			public Settings3 create()
			{
				return new TextFactory();
			}
		});
		return builder;
	}

	@NotNull
	public final FontSettings getFontModel()
	{
		// Lazy creation also covers a part that readFrom left null because its key was absent.
		if (this.fontModel == null)
		{
			this.fontModel = new FontSettings();
		}
		return this.fontModel;
	}

	@NotNull
	public final SmartEditSettings getEditorSettings()
	{
		if (this.editorSettings == null)
		{
			this.editorSettings = new SmartEditSettings();
		}
		return this.editorSettings;
	}

	@NotNull
	public final ColorSettings getColorScheme()
	{
		if (this.colorScheme == null)
		{
			this.colorScheme = new ColorSettings();
		}
		return this.colorScheme;
	}

	@NotNull
	public final TextFactory getPatterns()
	{
		if (this.patterns == null)
		{
			this.patterns = new TextFactory();
		}
		return this.patterns;
	}

	public final void writeTo(@NotNull SettingsWriter writer)
	{
		// Writes the fields, not the getters, so a part never asked for is passed as null and no
		// empty part is made just to be written.
		writer.writeObject("font", this.fontModel);
		writer.writeObject("editor", this.editorSettings);
		writer.writeObject("colors", this.colorScheme);
		writer.writeObject("patterns", this.patterns);
	}

	public final void readFrom(@NotNull SettingsReader reader) throws SettingsParseException
	{
		// An absent key yields the null default, which the getters later swap for a new part. A
		// key holding another settings type makes the cast throw ClassCastException.
		this.fontModel = (FontSettings) reader.readObject("font", null);
		this.editorSettings = (SmartEditSettings) reader.readObject("editor", null);
		this.colorScheme = (ColorSettings) reader.readObject("colors", null);
		this.patterns = (TextFactory) reader.readObject("patterns", null);
	}
}
