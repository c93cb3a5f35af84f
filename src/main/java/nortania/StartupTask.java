/*
 * Runs the rest of startup in order while the splash screen shows: logging, then config and
 * notifications, a stop on an expired build, and any required setup. It then builds the
 * AppController and schedules the requested action on the UI thread. The finally block hides the
 * splash screen whether startup ends normally or throws. The process exits with -1 when logging
 * cannot be set up, 2 when the build has expired, and 1 when setup is still required after the
 * setup operation.
 */
package nortania;

import com.miratra.shared.gui.GuiUtils;

import java.io.File;
import java.io.IOException;
import java.util.TreeSet;

import org.eclipse.swt.widgets.Display;

import com.miratra.app.gui.Gui;

final class StartupTask implements Runnable {
	private NortaNiaMain main;
	private LocalFileSystem fileSystem;
	private WindowHost window;
	private Display display;
	private LoadingProgress progress;

	StartupTask(NortaNiaMain main, LocalFileSystem fileSystem, WindowHost window, Display display, LoadingProgress progress) {
		this.main = main;
		this.fileSystem = fileSystem;
		this.window = window;
		this.display = display;
		this.progress = progress;
	}

	public final void run() {
		NortaNiaMain main = this.main;
		LocalFileSystem fileSystem = this.fileSystem;
		WindowHost window = this.window;
		Display display = this.display;
		LoadingProgress progress = this.progress;
		try {
			progress.setStatus("Setting up log...");
			AppFolders settings = main.settings;
			File logFile = new File(settings.getSettingsDir(), "log4j.properties");

			try {
				// A missing log4j.properties is first copied from the bundled resource, so an
				// existing user-edited file is kept.
				if (!logFile.isFile()) {
					ByteArrayInputSource.copyUrlToFile(GuiUtils.getResource(main.getClass(), "/nortania/log4j.properties"), logFile);
				}

				LogConfig logConfig = LogConfig.load(logFile);
				BugLog bugLog = BugLog.open(settings.getSettingsDir());
				LoggingTask task = new LoggingTask(main, logConfig, bugLog);
				Gui.runOnUi(task);
				BaseAction.setReporter(Reporter.CONSOLE);
				SystemInfo.dump("NortaNia version " + ProductInfo.getInstance().getPath(), LoggerFactory.getLogger("nortania.system"), Printer.DEFAULT);
				Logs.initialize();
				main.printArguments();
			} catch (IOException e) {
				e.printStackTrace();
				Gui.shutdown();
				System.exit(-1);
			}

			// Progress is reported as a step out of 10, for example 1 after logging and 4 once the
			// config has loaded.
			progress.setProgress(1L, 10L);
			progress.setStatus("Loading settings...");
			// The same set instance goes to AppConfig and then, as the set of corrupt files, to
			// showStartupMessages.
			TreeSet host = new TreeSet();
			AppConfig config = new AppConfig(host, main.settings);
			progress.setProgress(4L, 10L);
			NotificationHub notifier = NotificationCenter.create(config.getNotifications());
			main.showStartupMessages(notifier, host);
			if (ProductInfo.getInstance().isExpired()) {
				CompareImages.openFileCompareBlocking("Earyl Access Version Expired", "This early access version expired.", "Please download a new one or a release version from www.vendor.example/nortania/.", true, Gui.getOwner().getDefaultOwner());
				Gui.shutdown();
				System.exit(2);
			}

			UpdateType type = config.getSettings().getUpdateType();
			SetupMode mode = fileSystem.getSetupMode(type);
			SetupCommand setup = new SetupCommand(fileSystem);
			if (mode.isRequired()) {
				InitialLoader loader = new InitialLoader(main, mode, fileSystem, setup, config);
				// The setup mode is queried again after the loader, so a run that reports success
				// but still needs setup also exits.
				if (!loader.isSucceeded() || fileSystem.getSetupMode(type).isRequired()) {
					Gui.shutdown();
					System.exit(1);
				}
			}

			main.checkSetup(ProductInfo.getInstance(), mode, setup, notifier);
			AppController controller = new AppController(fileSystem, main.settings, setup, config, notifier, display, window);
			// The system menu is installed only on macOS.
			if (Platform2.isMacOs()) {
				ControllerStartTask task = new ControllerStartTask(main, display, config, controller);
				Gui.runOnUi(task);
			}

			// The requested compare, merge or welcome session is started on the UI thread once the
			// controller exists.
			CompareLauncher launcher = new CompareLauncher(main, controller);
			Gui.runOnUi(launcher);
		} finally {
			SplashScreen.hide();
		}
	}
}
