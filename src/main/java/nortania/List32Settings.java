package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * The "list32" entry of settings.xml (type "L"). It holds no value the program reads, so it
 * writes nothing and reads nothing.
 */
public final class List32Settings implements Settings3
{
	public final void writeTo(@NotNull SettingsWriter writer)
	{
	}

	public final void readFrom(@NotNull SettingsReader reader)
	{
	}
}
