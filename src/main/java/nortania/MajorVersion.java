/*
 * Holds the data of one major version offer; ManualCheckCallback reads it to fill the page it
 * shows and to record the release date it has notified.
 */
package nortania;

import java.net.URL;
import java.util.Date;

/**
 * A major new version offered by the update server: its version, release date, download page,
 * message and note.
 */
final class MajorVersion {
	private final String version;
	private final Date releaseDate;
	private final URL location;
	private final String message;
	private final String note;

	MajorVersion(String version, Date releaseDate, URL location, String message, String note) {
		this.version = version;
		this.releaseDate = releaseDate;
		this.location = location;
		this.message = message;
		this.note = note;
	}

	public final String getVersion() {
		return this.version;
	}

	public final String getName() {
		return this.version;
	}

	public final Date getReleaseDate() {
		return this.releaseDate;
	}

	/**
	 * getDownloadUrl and getHomepage both return the same location.
	 */
	public final URL getDownloadUrl() {
		return this.location;
	}

	public final URL getHomepage() {
		return this.location;
	}

	/**
	 * getFileName returns the message and getHash the note; ManualCheckCallback passes these as
	 * the first two arguments of the page it opens.
	 */
	public final String getFileName() {
		return this.message;
	}

	public final String getHash() {
		return this.note;
	}
}
