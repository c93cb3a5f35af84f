package nortania;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Maps the type names stored in a settings file to classes and the factories that create them.
 */
public interface Mapping2
{
	/**
	 * The name under which objects of the class are written, or null if the class is not mapped.
	 */
	@Nullable String getName(@NotNull Class type);

	/**
	 * The factory for a stored type name, or null if the name is unknown or only an alias whose
	 * elements are skipped.
	 */
	@Nullable SettingsFactory3 getFactory(@NotNull String name);

	/**
	 * Whether the name is known, either with a factory or as an alias.
	 */
	boolean isRegistered(@NotNull String name);
}
