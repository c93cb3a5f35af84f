package nortania;

/**
 * The "About NortaNia" box: version and build, the licence edition and the settings folder.
 */
public final class ProjectManager {
	private final UpdateSource license;
	private final AppFolders folders;

	public ProjectManager(UpdateSource license, AppFolders folders, Settings settings, WindowHost windowHost) {
		this.license = license;
		this.folders = folders;
	}

	public final void load(DialogOwner owner) {
		ProductInfo product = ProductInfo.getInstance();
		CompareImages.openFileCompare("About NortaNia", "NortaNia " + product.getPath() + " (build " + product.getSize() + ")",
				"Edition: " + this.license.getInstallation() + "\nSettings: " + this.folders.getSettingsDir().getAbsolutePath(), false, owner);
	}
}
