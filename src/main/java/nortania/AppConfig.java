package nortania;

import java.io.File;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * The settings files of the settings folder, read once at start: settings.xml, accelerators.xml,
 * history.xml, projects.xml (the profiles), layout.xml (Settings2) and notifications.xml. A file that cannot be read is renamed *.corrupt and
 * added to corruptFiles; its defaults are used.
 */
public final class AppConfig
{
	static final String SETTINGS_FILE = "settings.xml";
	static final String ACCELERATORS_FILE = "accelerators.xml";
	static final String HISTORY_FILE = "history.xml";
	static final String PROJECTS_FILE = "projects.xml";
	static final String LAYOUT_FILE = "layout.xml";
	static final String NOTIFICATIONS_FILE = "notifications.xml";

	private final File settingsFolder;
	private final Settings settings;
	private final AcceleratorSettings accelerators;
	private final History history;
	private final ProfileSource profileSource;
	private final Settings2 layout;
	private final NotificationSettings notifications;

	public AppConfig(@NotNull Set corruptFiles, @NotNull AppFolders folders)
	{
		this.settingsFolder = folders.getSettingsDir();
		this.settings = Settings.load(new File(this.settingsFolder, SETTINGS_FILE), corruptFiles);
		this.accelerators = AcceleratorSettings.load(new File(this.settingsFolder, ACCELERATORS_FILE), corruptFiles);
		this.history = History.load(new File(this.settingsFolder, HISTORY_FILE), corruptFiles);
		this.profileSource = ProfileSource.load(new File(this.settingsFolder, PROJECTS_FILE), corruptFiles);
		this.layout = Settings2.load(new File(this.settingsFolder, LAYOUT_FILE), corruptFiles);
		this.notifications = NotificationSettings.load(new File(this.settingsFolder, NOTIFICATIONS_FILE), corruptFiles);
	}

	@NotNull
	public final File getSettingsFolder()
	{
		return this.settingsFolder;
	}

	@NotNull
	public final Settings getSettings()
	{
		return this.settings;
	}

	@NotNull
	public final AcceleratorSettings getAccelerators()
	{
		return this.accelerators;
	}

	@NotNull
	public final History getHistory()
	{
		return this.history;
	}

	@NotNull
	public final ProfileSource getProfileSource()
	{
		return this.profileSource;
	}

	@NotNull
	public final Settings2 getLayout()
	{
		return this.layout;
	}

	/**
	 * The read state of the notifications and the popup width.
	 */
	@NotNull
	public final NotificationSettings getNotifications()
	{
		return this.notifications;
	}
}
