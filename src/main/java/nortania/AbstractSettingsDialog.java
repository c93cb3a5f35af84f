package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/**
 * A settings dialog: the pages of the subclass above OK and Cancel. The attached settings are
 * loaded into the pages when the dialog is built and saved from them on OK.
 */
abstract class AbstractSettingsDialog extends Dialog2
{
	private Settings3 settings;

	/**
	 * names is the path of the dialog's pages; mapping names the settings types it edits.
	 */
	protected AbstractSettingsDialog(int style, String title, String[] names, Object mapping, DialogOwner owner)
	{
		super(style, owner);
		setTitle(title);
	}

	protected abstract void createMainControl(Composite parent);

	protected abstract void load(Settings3 settings) throws SyncException;

	protected abstract void save(Settings3 settings);

	@Override
	protected void createContents(@NotNull Shell shell)
	{
		Composite composite = new Composite(shell, SWT.NONE);
		composite.setLayout(new GridLayout(1, false));
		Composite main = new Composite(composite, SWT.NONE);
		main.setLayout(new GridLayout(1, false));
		main.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		createMainControl(main);
		ButtonBarBuilder buttons = new ButtonBarBuilder(composite);
		Button ok = buttons.addButton(new BaseAction(DialogStrings.getOk())
		{
			@Override
			protected void perform()
			{
				onOk();
			}
		}, ButtonKind.affirmation);
		buttons.addButton(new CloseDialogCommand(this, DialogStrings.getCancel(), -1), ButtonKind.cancel);
		buttons.buildPrimaryLayout().setLayoutData(new GridData(SWT.END, SWT.CENTER, true, false));
		setDefaultButton(ok);
	}

	/**
	 * Adds the main control of page to parent. The page's own shell is never shown, so it goes.
	 */
	protected final Control addPage(SettingsPage page, Object icon, Composite parent)
	{
		Control control = page.createMainControl(parent);
		control.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		page.getShell().dispose();
		return control;
	}

	/**
	 * Loads settings into the pages; a page that can't take them leaves its defaults.
	 */
	protected final void attachProfile(Settings3 settings)
	{
		this.settings = settings;
		try
		{
			load(settings);
		}
		catch (SyncException e)
		{
			LoggerFactory.getLogger("nortania.settings").warn(e.getMessage(), e);
		}
	}

	final void onOk()
	{
		if (settings != null)
		{
			save(settings);
		}
		close(0);
	}
}
