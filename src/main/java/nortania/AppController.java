/*
 * Builds and holds the long-lived services for one run of the application, and sends user requests
 * to them. The constructor rejects null required arguments and then wires everything together. It
 * creates the frame manager from a DisplayFactory bound to this controller, then the launcher
 * locator, the registration page, the update checker, the project manager, and the settings and
 * service providers, all from the shared config, file system and window host. compareFolders,
 * open, syncFiles and mergeFiles pass work to FolderCompare, FileOpen and FileMerge, with this
 * controller as context. startSession tracks at most one WelcomeWindow through progressDialog.
 */
package nortania;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.swt.widgets.Display;

import com.miratra.app.gui.Gui;

public final class AppController {
	private final ViewRegistry registry = new ViewRegistry();
	private final Preferences preferences = new Preferences();
	private final FrameManager shell;
	private final FileSystem fileSystem;
	private final NotificationHub settings;
	private final AppConfig config;
	private final UpdateCheck updateChecker;
	private final ProjectManager projectManager;
	private final RegistrationPage sessionManager;
	private final ServiceHost provider;
	private final HasSettings serviceRegistry;
	private final WindowHost windowHost;
	/**
	 * Package-visible so that DialogCallbacks can reset it to null when the window deactivates. A
	 * non-null value makes the next startSession close the window instead of opening another one.
	 */
	WelcomeWindow progressDialog;

	/**
	 * The order matters here. The shell must exist before the launcher locator and the
	 * registration page, which both take it. The same launcher locator is then shared by the
	 * registration page and the changelog source.
	 */
	public AppController(LocalFileSystem fileSystem, AppFolders appFolders, SetupCommand setupCommand, AppConfig config, NotificationHub settings, Display swtDisplay, WindowHost windowHost) {
		if (fileSystem == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else if (appFolders == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		} else if (config == null) {
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		} else if (settings == null) {
			throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
		} else if (swtDisplay == null) {
			throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
		} else if (windowHost == null) {
			throw new IllegalArgumentException("Argument 6 for @NotNull parameter must not be null");
		} else {
			this.fileSystem = fileSystem;
			this.config = config;
			this.settings = settings;
			this.windowHost = windowHost;
			// The cast depends on DisplayFactory.create returning a FrameManager built on
			// swtDisplay with callbacks bound to this controller.
			this.shell = (FrameManager)Gui.create(new DisplayFactory(this, swtDisplay));
			LauncherScriptLocator launcherScriptLocator = new LauncherScriptLocator(this, this.shell, appFolders, null);
			this.sessionManager = new LicenseRegistrationPage(setupCommand, this.shell, fileSystem, launcherScriptLocator);
			// The source supplies the update type resolution in the URL, and also the repository
			// and installation handed to UpdateCheck.
			UpdateSource source = fileSystem.getSource();
			ProductInfo productInfo = ProductInfo.getInstance();
			// Two values parsed by BigIntCodec from the fixed encoded strings, joined into one
			// Pair and passed to UpdateCheck as a single argument.
			Pair codecPair = new Pair(BigIntCodec.parse("5aI-xp9>r-gley2-e8dPX-JnTZl-R<XJQ-pqy0X-4laFU-OKEcD-r9vtI-5KIbj-lh0re-lfsNC-gZnbp-dzjCZ-OTIdB-SJdHR-2rA0C-pIP<d-7bqOX-T3qWK-PQzd4-MgO2L-Mqnkw-tcdR9-GMiVi-6WVxu-rJs<P-zm8RM-ZKLdN-c6KTF-FLXLY-Agv4D-yYWD6-KELuk-dn2gJ-E9rl0-iSm8k-PhlkW-AvsJH-k5YTY-JlR7C-Eglt<-P2cIg-Pgwqw-w9L7T-yzg4y-r02p6-8mgQe-JdaZT-<tagU-ywLdv-TzT>g->dD1o-q01PB-nk6zI-YpHt4-SpAp5-8QlYF-7k2Hq-Jjo8i-k297v-xFJEE-ExncN-gonDk-L0ETh-NwllL-FZ1kD-aA6lH-J4jw1-IDlGf-B07gn-YU8G0-9D>um-2ptYj-FQ5Bw-kvxuL-kES10-K3Y<s-jBUeb-GJ5we-kyXi8-1TTij-RQmIH-b2<ha-F225V-mIzDb-54BNi-6qIjR-6prs>-Hn>bu-DfhLu-1bzgw-ZWAp9-N>qXO-JIn5x-QAtxu-dkJA<-tXL9h-suC88-1tYJG-WD4<y-DdUqF-ce<iI-csRL9-aW8bc-5XO9>-zlwvO-Fh61e-VdT8Q-VmSep-WgBfb-h0Zlm-b1OqU-CBYYm-5OqHq-f8Ez9-Tb1YS-KZJXi-ILyBY-rOr4x-lKALo-i19Cv-gMwNS-cx4uN-ppmH6-2oLSL-Rdel3-xI1HR-WCd7n-ZKiEU-iZBvh-rfQxG-iW8Ua-FI6jc-6GFO3-y8twJ"),
					BigIntCodec.parse("3A-AhNWn-MOYBn-bxJiB-sS6vd-WgLzl-JpRRr-LZAKh-YVlbm-<Ljge-iTJKc-VYipH-bTDKP-RQrCE-5lXZH-EP6sv-wDHh2-nSSnh-4JcSe-QSQ7h-l294x-Gv5Lj-GuBiQ-Ej93k-Z6I3k-xL7aC-FFs<2-gve68-W2vU>-15OMg-zu<Zq-1o<mA-vMb0G-o8aIt-rRkiA-u2ayy-UA<9L-TVpiE-fPP87-i9aGG-gYMO<-yfDIZ-NpHyh->6RmF-vj<np-CHRmf-4IhYw-EKRPU-8fh9v-H>Cw1-nipgs-ovCbt-pGv9L-fFpdP-z0FpE-liXAE-EQIDi-dqOgn-cFeH2-q2jFv-0P4dO-ff91X-IroP7-A186o-3SsDH-Bvpua-KxCsE-RaZBb-UCrvL"));
			StringBuilder changelogUrl = new StringBuilder("http://www.vendor.example/nortania/changelog");
			productInfo.isPrerelease();
			// The ".txt" suffix is appended before the string is handed over, so ChangelogSource
			// receives the full file address.
			ChangelogSource changelogSource = new ChangelogSource(settings, launcherScriptLocator, this.shell, changelogUrl.append(".txt").toString());
			// The update URL is computed once here from the configured update type, so later
			// changes to that setting do not alter it. The last argument joins a fixed prefix with
			// the product owner.
			this.updateChecker = new UpdateCheck(changelogSource, buildUpdateUrl(config.getSettings().getUpdateType(), source, productInfo), productInfo, true, source.getRepository(), source.getInstallation(), config.getSettings().getUpgradeExpiry(), config.getSettings().getProxySettings(), "check", windowHost, codecPair, "http://www.vendor.example/updates/nortania/latest-" + productInfo.getOwner());
			this.projectManager = new ProjectManager(fileSystem.getSource(), appFolders, config.getSettings(), windowHost);
			this.serviceRegistry = new ConfigSettingsProvider(windowHost, config);
			// The cast depends on ServicesFactory.create returning a new RelativeDateFormatter.
			RelativeDateFormatter formatter = (RelativeDateFormatter)Gui.create(new ServicesFactory(this));
			this.provider = new ServiceProvider(this, config, formatter);
		}
	}

	public final ServiceHost getProvider() {
		return this.provider;
	}

	public final HasSettings getServiceRegistry() {
		return this.serviceRegistry;
	}

	public final AppConfig getConfig() {
		return this.config;
	}

	public final Preferences getPreferences() {
		return this.preferences;
	}

	public final ProjectManager getProjectManager() {
		return this.projectManager;
	}

	public final ViewRegistry getRegistry() {
		return this.registry;
	}

	public final FrameManager getShell() {
		return this.shell;
	}

	public final FileSystem getFileSystem() {
		return this.fileSystem;
	}

	public final NotificationHub getSettings() {
		return this.settings;
	}

	public final RegistrationPage getSessionManager() {
		return this.sessionManager;
	}

	public final UpdateCheck getUpdateChecker() {
		return this.updateChecker;
	}

	/**
	 * The proxy password is read from the settings on every call, so a changed password is used by
	 * the next refresh. checkAndUpgrade runs first, then the background check on the window host,
	 * and both receive the same password.
	 */
	public final void refreshUpdates() {
		ProxyPassword password = this.config.getSettings().getProxyPassword();
		this.updateChecker.checkAndUpgrade(password);
		this.updateChecker.runBackgroundCheck(this.windowHost, password);
	}

	/**
	 * Only the two parameter objects and the listener are checked. left, right and controller
	 * reach FolderCompare.compare as given, and CompareLauncher passes a null controller.
	 */
	public final void compareFolders(File left, CompareParams leftParams, File right, CompareParams rightParams, DialogOwner controller, Runnable setupListener) {
		if (leftParams == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		} else if (rightParams == null) {
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		} else if (setupListener == null) {
			throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
		} else {
			FolderCompare.compare(this, left, leftParams, right, rightParams, controller, setupListener);
		}
	}

	/**
	 * A FileOpen is obtained for this controller on each call, and params are handed over
	 * unchanged.
	 */
	public final void open(OpenParams params) {
		FileOpen open = FileOpen.forController(this);
		open.open(params);
	}

	/**
	 * History is recorded only after open returns, trimmed to the maximum history length.
	 */
	public final void syncFiles(File left, File right) {
		FileOpen open = FileOpen.forController(this);
		// Both sides share the default profile of the directory-compare settings.
		OpenParams params = new OpenParams(left, right, this.config.getSettings().getDirectoryCompare().getDefaultProfileSettings());
		open.open(params);
		this.config.getHistory().addDirectoryCompareEntry(left, right, this.config.getSettings().getMaxHistoryEntries());
	}

	/**
	 * Only the three parameter objects are checked; the three files go to FileMerge as given.
	 */
	public final void mergeFiles(File left, CompareParams leftParams, File right, CompareParams rightParams, File merge, CompareParams mergeParams) {
		if (leftParams == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		} else if (rightParams == null) {
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		} else if (mergeParams == null) {
			throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
		} else {
			FileMerge merger = FileMerge.forController(this);
			merger.merge(left, leftParams, right, rightParams, merge, mergeParams);
		}
	}

	/**
	 * With a null options object, all three paths are null and the window opens empty. If a window
	 * is already tracked, the call only closes it and returns, so refreshUpdates runs only on the
	 * branch that opens a window.
	 */
	public final void startSession(CompareOptions options) {
		if (this.progressDialog != null) {
			this.progressDialog.close();
		} else {
			File left = options != null ? options.getLeft() : null;
			File right = options != null ? options.getRight() : null;
			File merge = options != null ? options.getMerge() : null;
			this.progressDialog = new WelcomeWindow(left, right, merge, this);
			// The listener clears progressDialog on deactivate, which lets a later call open a
			// fresh window.
			this.progressDialog.addListener(new DialogCallbacks(this));
			this.progressDialog.open();
			this.refreshUpdates();
		}
	}

	/**
	 * Builds a query with type, version and os values. The type comes from UpdateType.resolve on
	 * the configured type and the install source, the version from product.getPath(), and os from
	 * the os.name system property. A MalformedURLException is rethrown wrapped in
	 * MissingElementException, so the constructor fails instead of keeping no update address.
	 */
	private static URL buildUpdateUrl(UpdateType type, UpdateSource source, ProductInfo product) {
		try {
			StringBuilder updateUrl = new StringBuilder();
			updateUrl.append("http://www.vendor.example/nortania/autoupdate");
			updateUrl.append("?type=");
			updateUrl.append(UpdateType.resolve(type, source));
			updateUrl.append("&version=");
			updateUrl.append(product.getPath());
			updateUrl.append("&os=");
			updateUrl.append(System.getProperty("os.name"));
			return new URL(updateUrl.toString());
		} catch (MalformedURLException e) {
			throw new MissingElementException(e);
		}
	}
}
