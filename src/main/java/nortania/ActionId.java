package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Names an action by a fixed string key. Two ids with the same key are equal, so an id made with
 * of() finds the action registered under an id read from the settings.
 */
public final class ActionId
{
	private final String key;

	private ActionId(@NotNull String key)
	{
		this.key = key;
	}

	@NotNull
	public static ActionId of(@NotNull String key)
	{
		Assert2.check(key.length() > 0, "empty action id");
		return new ActionId(key);
	}

	/**
	 * Reads the key stored by write() under the given name; a missing key fails the parse.
	 */
	@NotNull
	public static ActionId read(@NotNull String name, @NotNull SettingsReader reader)
		throws SettingsParseException
	{
		final String key = reader.readString(name, null);
		if (key == null || key.length() == 0)
			throw new SettingsParseException("missing action id \"" + name + "\"");

		return new ActionId(key);
	}

	public void write(@NotNull String name, @NotNull SettingsWriter writer)
	{
		writer.writeString(name, key);
	}

	public boolean equals(Object obj)
	{
		return obj instanceof ActionId && key.equals(((ActionId) obj).key);
	}

	public int hashCode()
	{
		return key.hashCode();
	}

	public String toString()
	{
		return key;
	}
}
