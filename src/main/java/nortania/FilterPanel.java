/*
 * Dialog page that edits HTTP proxy settings through a ProxySettingsPanel. The constructor builds
 * the panel, createMainControl creates its controls, fills them from the settings and assigns
 * mnemonics. onCancel saves the panel back into the settings and starts a proxy check with a
 * callback on this page.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

public final class FilterPanel extends SettingsPage
{
	private final HttpProxySettings settings;
	private final ProxyContext context;
	private final ProxySettingsPanel panel;

	/**
	 * passwordSaveMode is passed on without a null check. The other three arguments throw
	 * IllegalArgumentException when null.
	 */
	public FilterPanel(final String passwordSaveMode,
					   @NotNull final HttpProxySettings settings,
					   @NotNull final ProxyContext context,
					   @NotNull final DialogOwner trigger)
	{
		// The superclass call must come first, so the null checks follow it.
		super(SWT.DIALOG_TRIM | SWT.RESIZE, trigger);
		if (settings == null)
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");

		if (context == null)
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");

		if (trigger == null)
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");

		this.settings = settings;
		this.context = context;
		// Only the panel object is built here; its controls come later in createMainControl.
		panel = new ProxySettingsPanel(passwordSaveMode, true);
		setTitle(DialogStrings.getProxyDialogTitle());
	}

				
	@NotNull
	protected final Control createMainControl(@NotNull final Composite parent)
	{
		if (parent == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

		Control control = panel.createControl(parent);
		// Filled only after createControl, because the controls must exist first.
		panel.updateFrom(settings, context);
		// Set up mnemonics for quick navigation by keyboard
		final MnemonicAssigner mnemonicAssigner = MnemonicAssigner.newGroup();
		// The panel's controls are registered with the group before mnemonics are assigned, so
		// they share one set of mnemonics.
		panel.setEventHandler(mnemonicAssigner);
		mnemonicAssigner.assignMnemonics();
		if (control == null)
			throw new IllegalStateException("@NotNull method must not return null");
		return control;
	}


	protected final void onCancel()
	{
		try
		{
			// Copies the edited values into the settings object.
			panel.saveTo(settings);
		}
		catch (SyncException se)
		{
			// A save failure shows the error and returns, so no check is started.
			Assert2.showError(se, getOwner());
			return;
		}
		panel.checkAndRun(context, new ProxyCheckCallback(this));
	}
}
