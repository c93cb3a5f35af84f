package nortania;

import java.util.Date;

/**
 * The licence state the update check and the welcome window read: the edition ("licensed",
 * "evaluation", "non-commercial" or "unregistered"), the end of the free upgrade period (null when
 * there is none) and whether registering a licence is offered.
 */
public final class UpdateSource {
	private final String edition;
	private final Date upgradeExpiry;
	private final boolean registrationOffered;

	UpdateSource(String edition, Date upgradeExpiry, boolean registrationOffered) {
		this.edition = edition;
		this.upgradeExpiry = upgradeExpiry;
		this.registrationOffered = registrationOffered;
	}

	/**
	 * The end of the licence's free upgrade period, or null.
	 */
	public final Date getRepository() {
		return this.upgradeExpiry;
	}

	/**
	 * The edition.
	 */
	public final String getInstallation() {
		return this.edition;
	}

	public final boolean isEnabled() {
		return this.registrationOffered;
	}
}
