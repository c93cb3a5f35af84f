package nortania;

/**
 * Where the update check reports to: the notifications, the launcher (for a restart after an
 * update), the windows, and the address of the changelog text shown with a new version.
 */
public final class ChangelogSource {
	final NotificationHub notifications;
	final LauncherScriptLocator launcher;
	final FrameManager frames;
	final String changelogUrl;

	public ChangelogSource(NotificationHub notifications, LauncherScriptLocator launcher, FrameManager frames, String changelogUrl) {
		this.notifications = notifications;
		this.launcher = launcher;
		this.frames = frames;
		this.changelogUrl = changelogUrl;
	}
}
