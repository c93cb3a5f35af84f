package nortania;

import java.io.File;

/**
 * Shortens paths for display: a path inside the user's home folder starts with "~".
 */
final class PathShortener {
	private static final PathShortener INSTANCE = new PathShortener(System.getProperty("user.home"));

	private final String home;

	private PathShortener(String home) {
		this.home = home;
	}

	static PathShortener getInstance() {
		return INSTANCE;
	}

	final String shorten(String path) {
		if (this.home != null && this.home.length() > 1
				&& (path.equals(this.home) || path.startsWith(this.home + File.separator))) {
			return "~" + path.substring(this.home.length());
		}
		return path;
	}
}
