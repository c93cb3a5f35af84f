/*
 * Runs on the UI thread and turns parsed options into a running application. It resolves the
 * settings folders, possibly relocated by a properties file, loads the license holder, creates and
 * seeds the settings directory on a first run, and loads the properties. With ? or help it prints
 * usage and returns. Otherwise it parses the compare options, prepares a folder for SWT's native
 * library, creates the display and splash screen, and hands the rest of startup to StartupTask
 * inside MainWindowHost.runWith. call returns null on both paths.
 */
package nortania;

import com.miratra.shared.gui.GuiUtils;

import java.io.File;
import java.util.concurrent.Callable;

import joptsimple.OptionSet;

import org.eclipse.swt.widgets.Display;

import com.miratra.app.gui.Gui;

final class OptionsTask implements Callable {
	private NortaNiaMain main;
	private OptionSet set;

	OptionsTask(NortaNiaMain main, OptionSet optionSet) {
		this.main = main;
		set = optionSet;
	}

	public final Object call() {
		NortaNiaMain main = this.main;
		OptionSet set = this.set;
		if (set == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			ProductInfo.getInstance();
			main.settings = AppFolders.forApplication(ProductInfo.getVersionString(), main.configDir);
			SystemProperties properties = new SystemProperties(new File(main.settings.getSettingsDir(), "nortania.properties"));
			// main.settings is replaced by the relocated folders, and every later read, including
			// settingsDir below, uses them.
			main.settings = properties.relocate(main.settings);
			LocalFileSystem fileSystem = LicenseHolder.load(main.settings.getDefaultSettingsDir(), ProductInfo.getInstance());
			File settingsDir = main.settings.getSettingsDir();
			fileSystem.initialize(settingsDir);
			// Only a newly created settings directory triggers loadSettings, so older settings are
			// imported only on that run. If mkdirs fails, the process exits with -1.
			if (!settingsDir.isDirectory()) {
				if (!settingsDir.mkdirs()) {
					System.err.println("Could not find or create directory \"" + settingsDir.getAbsolutePath() + "\"!");
					System.exit(-1);
				}

				main.loadSettings(main.settings, settingsDir, fileSystem);
			}

			properties.createDefaultFile("/nortania/nortania.properties");
			properties.loadProperties();
			// Help is checked before the compare options are parsed, so it works alongside any
			// other arguments.
			boolean help = set.has("?") || set.has("help");
			if (help) {
				System.out.println("Usage: nortania [OPTION]... [--] [FILE]...");
				System.out.println(" [FILE]...:");
				System.out.println("  Directory Compare: <left-dir>  <right-dir>");
				System.out.println("  File Compare     : <left-file> <right-file>");
				System.out.println("                     <left-dir>  <right-file>");
				System.out.println("                     <left-file> <right-dir>");
				System.out.println("  File Merge       : <left-file> <right-file> <merge-file>");
				System.out.println();
				System.out.println("  If just one file/dir is specified, the welcome dialog shows and suggests the");
				System.out.println("  path in the clipboard as second path for the file or directory compare.");
				System.out.println();
				System.out.println("  Use -- to separate options from files, even if a file is named \'--help\'.");
				System.out.println();
				main.printHelp();
				return null;
			} else {
				main.options.parse(set);
				// The swt.tmp folder under the settings is emptied and recreated on every start,
				// and swt.library.path points SWT at it. This is set before createDisplay.
				File tempDir = new File(main.settings.getSettingsDir(), "swt.tmp");
				ByteArrayInputSource.deleteRecursively(tempDir);
				ByteArrayInputSource.ensureDirectory(tempDir);
				System.getProperties().put("swt.library.path", tempDir.getAbsolutePath());
				Display display = Gui.createDisplay(GuiUtils.getAppName());
				LoadingProgress progress = SplashScreen.show(SplashScreen.getSplashImage(), display, 1);
				SearchField.detectNativeSearch(display);
				GuiUtils.setDebug(true);
				GuiUtils.setVerbose(true);
				SplashScreen.loadImages();
				MainWindowHost window = new MainWindowHost();
				// StartupTask receives the display and the splash progress. Gui.finish runs after
				// runWith returns.
				window.runWith(new StartupTask(main, fileSystem, window, display, progress));
				Gui.finish();
				return null;
			}
		}
	}
}
