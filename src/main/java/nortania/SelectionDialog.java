package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;

/**
 * Edits one value in an OK/Cancel dialog. edit opens the dialog on the value; OK writes the
 * controls back into it and then runs the given task.
 */
public abstract class SelectionDialog extends SettingsPage
{
	private Object value;
	private Runnable onChange;

	/**
	 * description and label name the edited value for the subclass; only the title is shown.
	 */
	protected SelectionDialog(String title, String description, String label, DialogOwner owner)
	{
		super(SWT.DIALOG_TRIM | SWT.SHEET, owner);
		setTitle(title);
	}

	/**
	 * Fills the controls with their choices; runs after createMainControl.
	 */
	protected abstract void loadValues();

	protected abstract void showValue(Object value);

	/**
	 * Writes the controls into the value and hands the result to the callback.
	 */
	protected abstract void loadValue(Object value, ResultCallback callback);

	public final void edit(Object value, Runnable onChange)
	{
		this.value = value;
		this.onChange = onChange;
		open(ResultListener.NONE);
	}

	@Override
	protected void createContents(Shell shell)
	{
		super.createContents(shell);
		loadValues();
		showValue(value);
	}

	@Override
	protected void onCancel()
	{
		loadValue(value, new ResultCallback()
		{
			public void onResult(Object result)
			{
				value = result;
				if (onChange != null)
					onChange.run();
			}
		});
		super.onCancel();
	}
}
