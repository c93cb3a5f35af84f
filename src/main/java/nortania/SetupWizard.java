package nortania;

import java.io.File;

/**
 * The first-run setup's pages. The licence setup page stores what was chosen as licence data: the
 * verified licence file's bytes, an empty array for non-commercial use, null for the evaluation.
 * Moving on from the last page finishes the setup.
 */
public final class SetupWizard extends Wizard {
	private final SetupMode setupMode;
	private final LocalFileSystem fileSystem;
	private final LicenseChooser licenseVerifier;
	private final Runnable finisher;
	private byte[] licenseData;

	public SetupWizard(SetupMode setupMode, LocalFileSystem fileSystem, Runnable finisher) {
		this.setupMode = setupMode;
		this.fileSystem = fileSystem;
		this.licenseVerifier = new LicenseChooser(fileSystem);
		this.finisher = finisher;
	}

	public final SetupMode getSetupMode() {
		return this.setupMode;
	}

	public final LicenseChooser getLicenseVerifier() {
		return this.licenseVerifier;
	}

	public final File getSetupDirectory() {
		return this.fileSystem.getSettingsDir();
	}

	public final void setLicenseData(byte[] licenseData) {
		this.licenseData = licenseData;
	}

	public final byte[] getLicenseData() {
		return this.licenseData;
	}

	@Override
	public final void next() {
		Page current = getCurrentPage();
		if (current != null && getPageList().getNextPage(current) == null) {
			if (isPageValid(current)) {
				this.finisher.run();
			}
		} else {
			super.next();
		}
	}
}
