/*
 * Drives update checks for the installed product: the constructor stores configuration and builds
 * an UpdateManager, runManualCheck and runBackgroundCheck submit an UpdateChecker2 task with
 * different callbacks, and downloadLatestBuild and checkAndUpgrade handle the configured
 * latest-build URL. The static helpers are used by those callbacks to decide whether an offered
 * build may be fetched and to compose messages and HTML links, and each link carries referrer and
 * edition query parameters.
 */
package nortania;

import com.miratra.shared.gui.GuiUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;

import com.miratra.app.gui.GuiSupport;

public final class UpdateCheck {
	
	static final Logger log = LoggerFactory.getLogger("q.application.update");
	
	/**
	 * When true, runBackgroundCheck ignores the stored next check time.
	 */
	private static final boolean forceUpdateCheck = Constants.getBoolean("updateCheck.force", false);
	/**
	 * The "update-check" setting, itself defaulting to true, is passed as the default when reading
	 * "updateCheck"; the result gates only background checks.
	 */
	private static final boolean updateCheckEnabled =
			Constants.getBoolean("updateCheck", Constants.getBoolean("update-check", true));

	final UpdateManager upgrader;

	final ChangeListener4 context;
	final TaskExecutor executor;
	final Preferences preferences;
	final HttpProxySettings repository;
	final Date upgradeExpiry;
	private final String edition;
	private final String productName;

	private final URL checkUrl;
	final FileInfo installation;
	private final boolean enabled;
	final URL latestBuildUrl;

	/**
	 * upgradeExpiry, edition and latestBuildUrl are not null-checked; pair is checked but only
	 * handed to the UpdateManager.
	 */
	public UpdateCheck(ChangeListener4 context, URL checkUrl, FileInfo installation, boolean enabled, Date upgradeExpiry, String edition, Preferences preferences, HttpProxySettings repository, String productName, TaskExecutor executor, Pair pair, String latestBuildUrl) {
		if (context == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (checkUrl == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (installation == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		if (preferences == null) {
			throw new IllegalArgumentException("Argument 6 for @NotNull parameter must not be null");
		}
		if (repository == null) {
			throw new IllegalArgumentException("Argument 7 for @NotNull parameter must not be null");
		}
		if (productName == null) {
			throw new IllegalArgumentException("Argument 8 for @NotNull parameter must not be null");
		}
		if (executor == null) {
			throw new IllegalArgumentException("Argument 9 for @NotNull parameter must not be null");
		}
		if (pair == null) {
			throw new IllegalArgumentException("Argument 10 for @NotNull parameter must not be null");
		}
		this.checkUrl = checkUrl;
		this.installation = installation;
		this.enabled = enabled;
		this.productName = productName;
		this.upgradeExpiry = upgradeExpiry;
		this.edition = edition;
		this.preferences = preferences;
		this.repository = repository;
		this.context = context;
		this.executor = executor;

		// A configured "updateCheck.latestBuildUrl" value is read in place of the passed string,
		// which serves as its default.
		final String latestBuildUrlText = Constants.getString("updateCheck.latestBuildUrl", latestBuildUrl);
		URL latestBuildUrlValue = null;
		// A malformed address is only logged and leaves the field null, which makes
		// downloadLatestBuild log an error and checkAndUpgrade skip scheduling the latest build.
		try {
			latestBuildUrlValue = new URL(latestBuildUrlText);
		} catch (final MalformedURLException e) {
			UpdateCheck.log.warn(new StringBuilder("Invalid URL ").append(latestBuildUrlText).toString(), e);
		}

		this.latestBuildUrl = latestBuildUrlValue;

		this.upgrader = new UpdateManager(installation, repository, executor, pair);
	}

	public final void runManualCheck(ProxyContext context, DialogOwner owner) {
		if (context == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (owner == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		GuiSupport.checkThread();

		// A disabled instance shows an explanatory dialog instead of running the check.
		if (!this.enabled) {
			CompareImages.openFileCompareAsync("Update Check", "Update Check has been disabled in the system properties.", "Please contact your administrator.", false, owner);
		} else {
			// Manual checks pass true and the dialog owner to the task and report through
			// ManualCheckCallback, whereas background checks pass false and no owner and report
			// through ActionHandler.
			this.executor.submit(new UpdateChecker2(this.checkUrl, this.installation, true, this.preferences, this.repository, context, this.productName, new ManualCheckCallback(this, owner, context), owner));
		}
	}

	public final void runBackgroundCheck(TaskExecutor taskQueue, ProxyContext context) {
		if (taskQueue == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (context == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		// Background checks stop silently when either this instance or the system setting disables
		// them.
		if (!this.enabled || !updateCheckEnabled) {
			return;
		}

		if (this.preferences.getUpdateMode() == TransferKind.NONE) {
			UpdateCheck.log.info("Update Check disabled.");
			return;
		}

		// Times are epoch milliseconds: a stored next check time later than now skips this run
		// unless forced.
		if (!forceUpdateCheck && this.preferences.getNextCheckTime() > System.currentTimeMillis()) {
			UpdateCheck.log.info("Last Update Check too early.");
			return;
		}

		// The task goes to the supplied queue, not to this.executor.
		taskQueue.submit(new UpdateChecker2(this.checkUrl, this.installation, false, this.preferences, this.repository, context, this.productName, new ActionHandler(this, taskQueue, context), null));
	}

	public final void downloadLatestBuild(ProxyContext context, DialogOwner owner) {
		if (context == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		GuiSupport.checkThread();

		// Without a latest-build URL no confirmation dialog is opened.
		if (this.latestBuildUrl == null) {
			UpdateCheck.log.error("No latest build URL configured.");
			return;
		}
		final CheckBoxDialog dialog;
		(dialog = new CheckBoxDialog("Check for Latest Build", "Are you sure to download the latest build?",
				"Only use the latest build if requested by the support team.", "Get Latest Build", true, null, owner)).open(new InitTask(this, context, owner));
	}

	public final void checkAndUpgrade(ProxyContext context) {
		if (context == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// The latest build is scheduled only when a URL exists and the always-upgrade setting is
		// on, and this happens before the sync task is submitted.
		if (this.latestBuildUrl != null && Constants.getBoolean("updateCheck.alwaysUpgradeToLatestBuild", false)) {
			this.upgrader.scheduleCheck(new ViewDescriptor(this.latestBuildUrl, 0, 0));
		}
		this.executor.submit(new SyncTask2(this, context));
	}

	private String buildReferrerUrl(URL url) {
		// Example: a base ending in "/get" becomes "/get?referrer=program&edition=<encoded
		// edition>", while "/get?a=1" is joined with "&" instead, which keeps the existing query.
		final String base = url.toExternalForm();

		String query = new StringBuilder("referrer=program&edition=").append(GuiUtils.encodeUrlParameter(this.edition, true)).toString();
		if (base.contains("?")) {
			return base + "&" + query;
		}
		return base + "?" + query;
	}

	/**
	 * Accepts an offered build only if it carries update info, is newer than the installed build,
	 * and the installed build meets the update's minimum. Example: with build 120 installed, an
	 * offer of 120 is rejected; an offer of 130 with minimum 125 is rejected as incompatible, and
	 * with minimum 100 it is accepted.
	 */
	static boolean canFetchUpdate(UpdateCheck check, UpdateInfo info) {
		final ViewDescriptor updateInfo;
		if ((updateInfo = info.getUpdateInfo()) == null) {
			UpdateCheck.log.warn(new StringBuilder("No update-info specified for '").append(info.getVersion()).append("'.").toString());
			return false;
		}
		int build = info.getBuild();
		if (check.installation.getBuild() >= build) {
			UpdateCheck.log.warn(new StringBuilder("Won't fetch older build '").append(info.getVersion()).append("'.").toString());
			return false;
		}
		if (check.installation.getBuild() < updateInfo.getMinimumBuild()) {
			UpdateCheck.log.warn(new StringBuilder("Can't fetch update for incompatible changes at '").append(info.getVersion()).append("'.")
					.toString());
			return false;
		}
		return true;
	}

	/**
	 * The supplied message wins; only when it is null is a generic sentence built from the product
	 * name.
	 */
	static String getUpdateMessage(UpdateInfo info) {
		final String message = info.getMessage();
		if (message != null) {
			return message;
		}
		return new StringBuilder("A new version of ").append(GuiUtils.getProductName()).append(" is available.").toString();
	}

	/**
	 * Builds an HTML anchor whose href carries the referrer parameters and whose text names the
	 * offered version.
	 */
	static String getDownloadLink(UpdateCheck check, UpdateInfo info) {
		URL url = info.getDownloadUrl();
		StringBuilder builder;
		(builder = new StringBuilder()).append("<a href=\"");
		builder.append(check.buildReferrerUrl(url));
		builder.append("\">");
		builder.append("Download version ");
		builder.append(info.getName());
		builder.append("</a>");
		return builder.toString();
	}

	static String getReferrerUrl(UpdateCheck check, URL url) {
		return check.buildReferrerUrl(url);
	}

	/**
	 * Switches to automatic mode only when the box is ticked; an unticked box leaves the stored
	 * mode as it was.
	 */
	static void applyResult(UpdateCheck check, UpdateCheckPage result) {
		if (result.isAutoDownloadSelected()) {
			check.preferences.setUpdateMode(TransferKind.AUTOMATIC);
		}
	}

	/**
	 * The href carries the referrer parameters, while the visible text is the bare homepage
	 * address.
	 */
	static String getVisitLink(UpdateCheck check, ReleaseInfo page) {
		URL url = page.getHomepage();
		StringBuilder builder;
		(builder = new StringBuilder()).append("Please visit <a href=\"");
		builder.append(check.buildReferrerUrl(url));
		builder.append("\">");
		builder.append(url.toExternalForm());
		builder.append("</a>");
		return builder.toString();
	}

	/**
	 * Same anchor as getDownloadLink, but labelled with the major version instead of a name.
	 */
	static String getMajorVersionDownloadLink(UpdateCheck check, MajorVersion info) {
		URL url = info.getDownloadUrl();
		StringBuilder builder;
		(builder = new StringBuilder()).append("<a href=\"");
		builder.append(check.buildReferrerUrl(url));
		builder.append("\">");
		builder.append("Download version ");
		builder.append(info.getVersion());
		builder.append("</a>");
		return builder.toString();
	}

	/**
	 * Three outcomes: the same major version as installed is free; a release after a set expiry
	 * date gets the paid-upgrade note; otherwise, including when no expiry date is known, the
	 * free-period note is returned.
	 */
	static String getUpgradeNote(Date upgradeExpiry, MajorVersion info, FileInfo installation) {
		if (IntCompare.areEqual((Object) info.getVersion(), (Object) installation.getMajorVersion())) {
			return "You may upgrade to this new version for free.";
		}
		// released after the end of the free upgrade period
		if (upgradeExpiry != null && info.getReleaseDate().after(upgradeExpiry)) {
			return "Note that this is a major new version, but your free upgrade period has already expired. You are welcome to evaluate the new version for free. If you like it, you may purchase an update license for a reduced price.";
		}
		return "You may upgrade to this major new version for *free* because it has been released within your free upgrade period.";
	}

}
