/*
 * Turns the outcome of a manual update check into one page on the given owner: a new build, a
 * major version, release info, a failure, or up to date. Each of the three offers also records in
 * the check's preferences what it has shown. The failure page's retry starts the same manual check
 * again with the same proxy context and owner.
 */
package nortania;

import com.miratra.shared.gui.GuiUtils;

/**
 * Shows the outcome of Help > Check for New Version: the new version page with its changelog, the
 * major version or info page, "up to date", or "Connection failed" with Proxy... and Retry.
 */
final class ManualCheckCallback implements UpdateCheckListener {
	private static final String TITLE = "Check for New Version";

	private final UpdateCheck check;
	private final DialogOwner owner;
	private final ProxyContext context;

	ManualCheckCallback(UpdateCheck check, DialogOwner owner, ProxyContext context) {
		this.check = check;
		this.owner = owner;
		this.context = context;
	}

	public final void onUpdate(UpdateInfo updateInfo) {
		// A changelog is fetched only when the check's context can supply one; otherwise the page
		// gets null.
		String changelog = this.check.context instanceof ChangelogSource ? ((ChangelogSource)this.check.context).fetch(this.check.repository, this.context) : null;
		UpdateCheckPage page = new UpdateCheckPage("Version " + updateInfo.getName() + " is available.", UpdateCheck.getUpdateMessage(updateInfo), UpdateCheck.getDownloadLink(this.check, updateInfo), changelog,
				UpdateCheck.getReferrerUrl(this.check, updateInfo.getUrl()), UpdateCheck.canFetchUpdate(this.check, updateInfo), this.owner);
		// Whatever result closes the page, the page itself is handed to UpdateCheck.applyResult.
		page.open(new ResultListener() {
			public void onResult(int result) {
				UpdateCheck.applyResult(ManualCheckCallback.this.check, page);
			}
		});
		// Recorded outside the listener, so it does not depend on which button closes the page.
		this.check.preferences.setLastNotifiedBuild(updateInfo.getBuild());
	}

	public final void onUpgrade(MajorVersion upgradeInfo) {
		// Where the build page has a changelog, a major version has its upgrade note, built from
		// the check's upgrade expiry and installation; false means no fetch is offered.
		new UpdateCheckPage(upgradeInfo.getFileName(), upgradeInfo.getHash(), UpdateCheck.getMajorVersionDownloadLink(this.check, upgradeInfo),
				UpdateCheck.getUpgradeNote(this.check.upgradeExpiry, upgradeInfo, this.check.installation), UpdateCheck.getReferrerUrl(this.check, upgradeInfo.getHomepage()), false, this.owner).open(ResultListener.NONE);
		this.check.preferences.setLastNotifiedMajorDate(upgradeInfo.getReleaseDate());
	}

	public final void onRelease(ReleaseInfo releaseInfo) {
		new UpdateCheckPage(releaseInfo.getFileName(), releaseInfo.getHash(), UpdateCheck.getVisitLink(this.check, releaseInfo), null,
				UpdateCheck.getReferrerUrl(this.check, releaseInfo.getHomepage()), false, this.owner).open(ResultListener.NONE);
		this.check.preferences.setInfoNotified(releaseInfo.getName());
	}

	/**
	 * The check failed: Retry (result 2) runs it again.
	 */
	public final void onMessage(String message) {
		new HttpProxyPage(message, "Please check your internet connection and proxy settings.", "as plain text", this.check.repository, this.context, this.owner).open(new ResultListener() {
			public void onResult(int result) {
				// Any other result ends without a new check.
				if (result == ButtonChoiceListener.AFFIRM) {
					ManualCheckCallback.this.check.runManualCheck(ManualCheckCallback.this.context, ManualCheckCallback.this.owner);
				}
			}
		});
	}

	public final void onFinished() {
		// The only outcome here that uses TITLE.
		CompareImages.openFileCompareAsync(TITLE, "Your version is up to date.", "You are using the latest version of " + GuiUtils.getProductName() + ".", false, this.owner);
	}
}
