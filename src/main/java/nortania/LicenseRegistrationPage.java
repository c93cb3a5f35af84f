package nortania;

import org.jetbrains.annotations.NotNull;

public final class LicenseRegistrationPage implements RegistrationPage
{
	final FrameManager owner;
	private final SetupCommand license;
	private final LicenseChooser licenseFileChooser;
	final Restarter restartHandler;

	public LicenseRegistrationPage (@NotNull SetupCommand license, @NotNull FrameManager owner,
			LocalFileSystem licenseHolder, Restarter restartHandler)
	{
		this.license = license;
		this.owner = owner;
		this.restartHandler = restartHandler;
		this.licenseFileChooser = new LicenseChooser (licenseHolder);
	}

	@NotNull
	public final LicenseChooser getLicenseFileChooser ()
	{
		return this.licenseFileChooser;
	}

	public final String getTitle ()
	{
		return "Register NortaNia";
	}

	public final String getDescription ()
	{
		return "To use NortaNia for commercial usage after the evaluation period, you need to purchase a license.";
	}

	public final String getInstructions ()
	{
		return "After purchase you have received an e-mail with an attached license file. Save the license file on your disk and select it below.";
	}

	public final SetupCommand getLicense ()
	{
		return this.license;
	}

	/**
	 * Offers a restart when a launcher exists, otherwise an exit. The listener hands the chosen
	 * task to the owner's close request, or runs callback for any other answer.
	 */
	public final void showRestartDialog (String title, DialogOwner result, Runnable callback)
	{
		String okCaption;
		Runnable restartTask;

		if (this.restartHandler.hasLauncher ())
		{
			okCaption = "Restart Now";
			restartTask = new RestartRunnable (this);
		}
		else
		{
			okCaption = "Exit Now";
			restartTask = new ExitRunnable (this);
		}

		CheckBoxDialog dialog = new CheckBoxDialog (MessageDialog.QUESTION, title,
				"NortaNia has to be restarted for the license change to take effect.",
				"You can do that now or manually later.", okCaption, "Exit Later", true, null, result);
		dialog.open (new RestartChoiceListener (this, restartTask, callback));
	}
}
