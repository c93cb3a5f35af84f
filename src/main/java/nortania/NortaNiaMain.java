/*
 * Command-line entry point. The constructor sets the application identity and fixes configDir.
 * configureParser adds the compare options to the shared parser, and execute passes the parsed
 * OptionSet to OptionsTask on the UI thread. The fields settings, options and configDir are
 * package-visible state that OptionsTask, StartupTask and CompareLauncher fill and read.
 * loadSettings seeds a new settings folder and imports the newest older settings folder it finds.
 * showStartupMessages and checkSetup publish notifications during startup.
 */
package nortania;

import com.miratra.shared.gui.GuiUtils;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Iterator;
import java.util.Set;

import joptsimple.OptionParser;
import joptsimple.OptionSet;

import com.miratra.app.gui.Gui;

public final class NortaNiaMain extends CommandLineApplication {
	/**
	 * Null until OptionsTask assigns it, first from AppFolders.forApplication and then with the
	 * folders relocated by the properties file.
	 */
	AppFolders settings;
	/**
	 * Filled by OptionsTask through parse; CompareLauncher reads which mode was requested.
	 */
	final CompareOptions options = new CompareOptions();
	final File configDir;

	public static void main(String[] args) throws Exception {
		new NortaNiaMain(args).run();
	}

	public NortaNiaMain(String[] args) {
		super("nortania", args);
		if (args == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			GuiUtils.configure("NortaNia", "NortaNia", "nortania@vendor.example", "vendor");
			// A null base directory raises IllegalStateException, so configDir is never null after
			// construction.
			File baseDir = UpdatePaths.getBaseDir(GuiUtils.getAppId(), GuiUtils.getVendorName());
			if (baseDir == null) {
				throw new IllegalStateException("@NotNull method must not return null");
			} else {
				this.configDir = baseDir;
			}
		}
	}

	@Override
	protected final void configureParser(OptionParser parser) {
		if (parser == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			// The base options are registered first, then the compare options, on the same parser.
			super.configureParser(parser);
			this.options.configureParser(parser);
		}
	}

	@Override
	protected final void execute(OptionSet optionSet) throws Exception {
		if (optionSet == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			Gui.callOnUi(new OptionsTask(this, optionSet));
		}
	}

	/**
	 * OptionsTask calls this only after it has just created settingsDir. Defaults are seeded
	 * first. Candidates are then tried newest first, and the search stops at the first existing
	 * directory: if 3.2 is missing but 3.1 exists, 3.1 is imported and 3 is never examined.
	 */
	void loadSettings(AppFolders folders, File settingsDir, FileSystem fileSystem) {
		initDefaultFile("accelerators.xml", folders);
		initDefaultFile("settings.xml", folders);

		// An IOException from any import ends the search and is swallowed, so startup continues
		// with whatever was copied so far.
		try {
			String userHome = Constants.USER_HOME;
			// On macOS the candidates are version folders inside configDir. On Windows the same
			// holds, except that "3" is looked up under the user home. Elsewhere all candidates
			// sit under .nortania in configDir's parent.
			if (Platform2.isMacOs()) {
				File settings32 = new File(this.configDir, "3.2");
				boolean loaded = importOldSettings(settings32, settingsDir, fileSystem);
				File settings31;
				if (!loaded) {
					settings31 = new File(this.configDir, "3.1");
					loaded = importOldSettings(settings31, settingsDir, fileSystem);
				}

				if (!loaded) {
					settings31 = new File(this.configDir, "3");
					importOldSettings(settings31, settingsDir, fileSystem);
				}

			} else if (Platform2.isWindows()) {
				File settings32 = new File(this.configDir, "3.2");
				boolean loaded = importOldSettings(settings32, settingsDir, fileSystem);
				File settings31;
				if (!loaded) {
					settings31 = new File(this.configDir, "3.1");
					loaded = importOldSettings(settings31, settingsDir, fileSystem);
				}

				if (!loaded) {
					settings31 = new File(userHome, ".nortania/3");
					importOldSettings(settings31, settingsDir, fileSystem);
				}

			} else {
				boolean loaded;
				File settings32;
				File settings31;
				File settings30;
				settings32 = new File(this.configDir.getParent(), ".nortania/3.2");
				loaded = importOldSettings(settings32, settingsDir, fileSystem);
				if (!loaded) {
					settings31 = new File(this.configDir.getParent(), ".nortania/3.1");
					loaded = importOldSettings(settings31, settingsDir, fileSystem);
				}

				if (!loaded) {
					settings30 = new File(this.configDir.getParent(), ".nortania/3");
					importOldSettings(settings30, settingsDir, fileSystem);
				}
			}
		} catch (IOException e) {
		}
	}

	/**
	 * Seeds a missing settings file with its copy from the default folder of the installation
	 * (<app root>/default). A file that is already there is kept.
	 */
	private static void initDefaultFile(String name, AppFolders folders) {
		File file = new File(folders.getSettingsDir(), name);
		File defaultFile = new File(folders.getDefaultSettingsDir(), name);
		// A missing default file is skipped without notice. A copy failure is only printed, so
		// startup goes on without that file.
		if (!file.exists() && defaultFile.isFile()) {
			try {
				ByteArrayInputSource.copyFile(defaultFile, file);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns false only when oldDir is not a directory. Otherwise it copies the four settings
	 * files into settingsDir, lets any IOException from a copy propagate to loadSettings, tries
	 * the license, and returns true whether or not a license was loaded.
	 */
	private static boolean importOldSettings(File oldDir, File settingsDir, FileSystem fileSystem) throws IOException {
		if (!oldDir.isDirectory()) {
			return false;
		} else {
			File acc = new File(oldDir, "accelerators.xml");
			ByteArrayInputSource.copyFile(acc, settingsDir);
			File histFile = new File(oldDir, "history.xml");
			ByteArrayInputSource.copyFile(histFile, settingsDir);
			File projectsFile = new File(oldDir, "projects.xml");
			ByteArrayInputSource.copyFile(projectsFile, settingsDir);
			File setFile = new File(oldDir, "settings.xml");
			ByteArrayInputSource.copyFile(setFile, settingsDir);

			try {
				File licensePath = new File(oldDir, "license");
				// A LicenseException is ignored, so a bad old license does not stop the import.
				if (fileSystem.hasLicense(licensePath)) {
					fileSystem.loadLicense(licensePath);
				}
			} catch (LicenseException e) {
			}

			return true;
		}
	}

	/**
	 * Tells of each settings file that could not be read while the settings loaded.
	 */
	void showStartupMessages(NotificationHub notifier, Set corruptFiles) {
		// Each entry becomes a WARNING whose id is "settings.corrupt." plus the entry's string
		// form. For example, settings.xml gives settings.corrupt.settings.xml, so every file gets
		// its own notification.
		for (Iterator it = corruptFiles.iterator(); it.hasNext(); ) {
			String file = String.valueOf(it.next());
			notifier.publish(new Notification("settings.corrupt." + file, null, "The settings file " + file
					+ " could not be read; it was renamed and the defaults are used.", Severity.WARNING, null, false));
		}
	}

	/**
	 * Tells of the evaluation's days left and of an early-access build's expiry.
	 */
	void checkSetup(ProductInfo product, SetupMode mode, SetupCommand setup, NotificationHub notifier) {
		// A negative value publishes nothing. Otherwise up to 5 days is a WARNING and more is
		// INFO: for example, 5 gives WARNING and 6 gives INFO.
		int daysLeft = setup.getFileSystem().getEvaluationDaysLeft();
		if (daysLeft >= 0) {
			notifier.publish(new Notification("license.evaluation", null, "Your evaluation ends in " + daysLeft
					+ " days. To use NortaNia for commercial usage after that, register a license (Help | Register).",
					daysLeft <= 5 ? Severity.WARNING : Severity.INFO, null, false));
		}
		// The expiry date is formatted with the default locale's date style.
		if (product.getExpiryDate() != null) {
			notifier.publish(new Notification("product.expiry", null, "This early access version expires on "
					+ DateFormat.getDateInstance().format(product.getExpiryDate()) + ".", Severity.INFO, null, false));
		}
	}
}
