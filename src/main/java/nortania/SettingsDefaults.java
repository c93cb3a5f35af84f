/*
 * Builds the mapping from element type names to settings classes, with the factories that make the
 * empty instances that are filled when a file is read.
 */
package nortania;

/**
 * The element names under which profile settings are stored.
 */
final class SettingsDefaults
{
	private SettingsDefaults()
	{
	}

	public static Mapping2 getDefaults()
	{
		MappingBuilder builder = new MappingBuilder();
		builder.register("ProfileSettings", ProfileSettings.class, new SettingsFactory3()
		{
			public Settings3 create()
			{
				return new ProfileSettings();
			}
		});
		builder.register("ComparatorSettings", ComparatorSettings.class, new ComparatorFactory());
		return builder;
	}
}
