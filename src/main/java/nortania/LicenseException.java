package nortania;

/**
 * A licence file that cannot be read or does not verify.
 */
public class LicenseException extends Exception {
	public LicenseException(String message) {
		super(message);
	}

	public LicenseException(String message, Throwable cause) {
		super(message, cause);
	}
}
