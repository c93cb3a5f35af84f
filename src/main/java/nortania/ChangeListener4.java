package nortania;

/**
 * Where a background update check announces what it found. Each call marks the item as notified
 * in the update-check state, so the next check stays quiet about it.
 */
public interface ChangeListener4 extends UpdateCallback {
	void showUpdate(int build, String message, String note, String downloadLink, String referrerUrl, Preferences preferences);

	void showUpdate(String id, String message, String note, String visitLink, String referrerUrl, Preferences preferences);

	void showUpgrade(String version, String message, String note, String downloadLink, String upgradeNote, String referrerUrl, Preferences preferences);
}
