package nortania;

/**
 * The update channel kept in the settings. AUTO lets the licence state choose.
 */
public enum UpdateType {
	AUTO,
	RELEASE,
	EARLY_ACCESS;

	/**
	 * The value of the update address's "type" parameter: the channel itself, or for AUTO (and
	 * null) the licence edition.
	 */
	public static String resolve(UpdateType type, UpdateSource source) {
		if (type == null || type == AUTO) {
			return source.getInstallation();
		}
		return type.name().toLowerCase().replace('_', '-');
	}
}
