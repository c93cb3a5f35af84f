package nortania;

import java.io.File;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;

final class FolderCompareDialog extends CompareDialogBase
{
	private boolean directoryMode;

	/**
	 * The path field is 30 characters wide. Its text is watched, so every edit reaches the
	 * dialog's callback.
	 */
	public static FolderCompareDialog create (String dialogTitle, DialogOwner result, @NotNull Composite pathField)
	{
		CompareDialogBuilder builder = CompareDialogBuilder.create (dialogTitle, pathField);
		builder.setWidthChars (30);

		Text pathText = builder.getPathField ();
		TextFieldUtils.configure (pathText);

		FolderCompareDialog dialog = new FolderCompareDialog (builder, result, pathField);

		ChangeWatcher watcher = new ChangeWatcher (dialog.getCallback (), false);
		watcher.watch (pathText);

		return dialog;
	}

	private FolderCompareDialog (CompareDialogBuilder builder, DialogOwner result, @NotNull Composite pathField)
	{
		super (builder, result, false, pathField);

		this.init ();
	}

	@Override
	protected final void startCompare (File startPath, @NotNull DialogOwner result, @NotNull ResultCallback callback)
	{
		if (this.directoryMode)
		{
			Assert2.chooseDirectory (startPath, "Select the directory to compare.", result, callback);
		}
		else
		{
			FileDialogFilter fileFilter = FileDialogFilter.create (null, null, DialogStrings.getSelectFileTitle ());
			fileFilter.open (startPath, result, callback);
		}
	}

	/**
	 * Defaults to false, so browsing opens the file dialog until this is set to true.
	 */
	public final void setDirectoryMode (boolean directoryMode)
	{
		this.directoryMode = directoryMode;
	}
}
