package nortania;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * Checks a licence file the user chose: the verified bytes go to the callback, a file that does not
 * verify is refused with a message.
 */
public final class LicenseChooser {
	private final LocalFileSystem fileSystem;

	public LicenseChooser(@NotNull LocalFileSystem fileSystem) {
		this.fileSystem = fileSystem;
	}

	/**
	 * The licence file in use, or null.
	 */
	public final File getLicenseFile() {
		return this.fileSystem.getLicenseFile();
	}

	public final void verify(@NotNull File file, ChangeEvent source, File setupDirectory, @NotNull DialogOwner owner, @NotNull ResultCallback callback) {
		byte[] data;
		try {
			data = this.fileSystem.readLicense(file);
		} catch (LicenseException e) {
			CompareImages.openFolderCompare("Invalid License File", e.getMessage(), file.getAbsolutePath(), false, owner);
			return;
		}
		callback.onResult(data);
	}
}
