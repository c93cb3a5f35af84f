package nortania;

import java.io.File;
import java.io.IOException;

import joptsimple.OptionParser;
import joptsimple.OptionSet;

import com.miratra.app.gui.Gui;

/**
 * Command-line entry point. It registers the compare options, then runs the rest on the UI via
 * Gui.callOnUi.
 */
public final class NortaNiaMain extends CommandLineApplication {
	AppFolders settings;
	final CompareOptions options = new CompareOptions();
	final File configDir;

	/**
	 * configDir is set only here. An IllegalStateException is thrown if no base directory resolves
	 * for the app id and version.
	 */
	public NortaNiaMain(String[] args) {
		super("nortania", args);
		if (args == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			GuiUtils.configure("NortaNia", "NortaNia", "nortania@vendor.example", "vendor");
			File baseDir = PathResolver.getBaseDir(GuiUtils.getAppId(), GuiUtils.getAppVersion());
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
			// Base options are registered before the compare options.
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
	 * Seeds the default accelerators and settings files, then imports from the first existing
	 * older folder, tried in the order 3.2, 3.1, 3. An IOException stops the import silently, and
	 * startup continues.
	 */
	void loadSettings(AppFolders folders, File settingsDir, FileSystem fileSystem) {
		initDefaultFile("accelerators.xml", folders);
		initDefaultFile("settings.xml", folders);

		try {
			String userHome = AppDirectories.userHome;
			// On macOS the candidates are version folders inside configDir. On Windows the same
			// holds, except that "3" is looked up under the user home. Elsewhere all candidates
			// sit under .nortania in configDir's parent.
			if (Platform.isMacOs()) {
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

			} else if (Platform.isWindows()) {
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
	 * Returns false only when oldDir is not a directory, so the caller tries the next candidate. A
	 * license that fails to load does not fail the import.
	 */
	private static boolean importOldSettings(File oldDir, File settingsDir, FileSystem fileSystem) throws IOException {
		if (!oldDir.isDirectory()) {
			return false;
		} else {
			File acc = new File(oldDir, "accelerators.xml");
			FileUtil.copyFile(acc, settingsDir);
			File histFile = new File(oldDir, "history.xml");
			FileUtil.copyFile(histFile, settingsDir);
			File projectsFile = new File(oldDir, "projects.xml");
			FileUtil.copyFile(projectsFile, settingsDir);
			File setFile = new File(oldDir, "settings.xml");
			FileUtil.copyFile(setFile, settingsDir);

			try {
				File licensePath = new File(oldDir, "license");
				if (fileSystem.hasLicense(licensePath)) {
					fileSystem.loadLicense(licensePath);
				}
			} catch (LicenseException e) {
			}

			return true;
		}
	}
}
