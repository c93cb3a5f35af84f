package nortania;

import java.io.File;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * Saves the settings files of an AppConfig into its settings folder. A failure shows the I/O
 * error dialog and leaves the remaining files unsaved.
 */
public final class ConfigWriter
{
	private ConfigWriter()
	{
	}

	public static void save(@NotNull AppConfig config, @NotNull DialogOwner owner)
	{
		File folder = config.getSettingsFolder();
		try
		{
			config.getSettings().save(new File(folder, AppConfig.SETTINGS_FILE));
			config.getAccelerators().save(new File(folder, AppConfig.ACCELERATORS_FILE));
			config.getHistory().save(new File(folder, AppConfig.HISTORY_FILE));
			config.getProfileSource().save();
			config.getLayout().save(new File(folder, AppConfig.LAYOUT_FILE));
			config.getNotifications().save(new File(folder, AppConfig.NOTIFICATIONS_FILE));
		}
		catch (IOException e)
		{
			IoErrorHandler.showIoError(e, owner);
		}
	}
}
