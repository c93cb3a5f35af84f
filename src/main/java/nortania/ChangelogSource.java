/*
 * Implements the update check's callback interface by turning each finding into a notification on
 * the shared hub. Each showUpdate or showUpgrade publishes first and then records in the given
 * preferences what was announced, keyed by build number, info id or the current date. fetch reads
 * the changelog text from the fixed address through the proxy settings. Download progress only
 * logs at the start, then publishes an info notice on completion or a warning on error.
 */
package nortania;

/**
 * Where the update check reports to: the notifications, the launcher (for a restart after an
 * update), the windows, and the address of the changelog text shown with a new version.
 */
public final class ChangelogSource implements ChangeListener4 {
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

	public final void showUpdate(int build, String message, String note, String downloadLink, String referrerUrl, Preferences preferences) {
		// The build number, as text, becomes the notification's version. No upgrade note exists
		// here, so the last part passed to join is empty.
		this.notifications.publish(linked("update.build", String.valueOf(build), join(message, note, ""), downloadLink));
		preferences.setLastNotifiedBuild(build);
	}

	public final void showUpdate(String id, String message, String note, String visitLink, String referrerUrl, Preferences preferences) {
		// The id goes into the notification id, so each info item gets a notification of its own.
		this.notifications.publish(linked("update.info." + id, null, join(message, note, ""), visitLink));
		preferences.setInfoNotified(id);
	}

	public final void showUpgrade(String version, String message, String note, String downloadLink, String upgradeNote, String referrerUrl, Preferences preferences) {
		this.notifications.publish(linked("update.major", version, join(message, note, upgradeNote), downloadLink));
		// A major upgrade is remembered by the time it was announced rather than by a number.
		preferences.setLastNotifiedMajorDate(new java.util.Date());
	}

	/**
	 * The changelog text, or null when it can't be read.
	 */
	public final String fetch(HttpProxySettings proxySettings, ProxyContext context) {
		// The whole body is read and decoded as UTF-8, and try-with-resources closes the stream on
		// every path.
		try (java.io.InputStream in = UrlConnections.openConnection(new java.net.URL(this.changelogUrl), proxySettings, context).getInputStream()) {
			return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
		} catch (java.io.IOException | OperationCancelledException e) {
			UpdateCheck.log.warn("Can't read the changelog: " + e.getMessage());
			return null;
		}
	}

	public final void onFileStarted(String version, int build) {
		UpdateCheck.log.info("Fetching update " + version + " (" + build + ").");
	}

	public final void onFileCompleted(String version, int build) {
		this.notifications.publish(new Notification("update.installed", version, "An update to version " + version + " has been installed. It will be used when the program restarts.", Severity.INFO, null, false));
	}

	public final void onError(UpdateStatus status, String message, String detail) {
		this.notifications.publish(new Notification("update.failed", null, message + " " + detail, Severity.WARNING, null, false));
	}

	private static String join(String message, String note, String link) {
		// The note and the third part are each joined with a space, and trim drops the blank left
		// by an empty part; "A", "B", "" gives "A B", and a null note with "" gives "A".
		return (note != null ? message + " " + note + " " + link : message + " " + link).trim();
	}

	/**
	 * The popup shows the text as it is; the link's markup becomes a command link below it, which
	 * opens its address in the browser.
	 */
	private static Notification linked(String id, String version, String text, String link) {
		// The first pattern matches across line breaks and keeps only the href value, and the
		// second strips every tag for the label; `<a href="x">Get</a>` gives "x" and "Get". Markup
		// without an href leaves the first value as the whole markup.
		final KeyValuePair item = new KeyValuePair(link.replaceAll("(?s).*href=\"([^\"]*)\".*", "$1"), link.replaceAll("<[^>]*>", ""));
		return new Notification(id, version, text, Severity.INFO, null, false) {
			public java.util.List getLinks(com.miratra.app.gui.StyledTextBuilder box) {
				return java.util.Collections.singletonList(item);
			}

			public void verifyName(String name) {
				Browser.open(name);
			}
		};
	}
}
