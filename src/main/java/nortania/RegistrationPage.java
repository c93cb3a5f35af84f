package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * The texts and parts of the "Register" dialog.
 */
public interface RegistrationPage {
	String getTitle();

	String getDescription();

	String getInstructions();

	@NotNull
	LicenseChooser getLicenseFileChooser();

	SetupCommand getLicense();

	void showRestartDialog(String title, DialogOwner owner, Runnable callback);
}
