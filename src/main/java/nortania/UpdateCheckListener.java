package nortania;

/**
 * Receives the outcome of one update check, on the GUI thread: a newer build, a major new version,
 * an info, a failure message, or nothing new.
 */
interface UpdateCheckListener {
	void onUpdate(UpdateInfo updateInfo);

	void onUpgrade(MajorVersion upgradeInfo);

	void onRelease(ReleaseInfo releaseInfo);

	void onMessage(String message);

	void onFinished();
}
