package nortania;

import java.io.File;

/**
 * The licence files a settings import can bring along.
 */
public interface FileSystem extends FileSystemAccess {
	/**
	 * True when the file exists; it is not verified yet.
	 */
	boolean hasLicense(File licenseFile);

	/**
	 * Verifies the licence file and installs it into the settings folder.
	 */
	void loadLicense(File licenseFile) throws LicenseException;
}
