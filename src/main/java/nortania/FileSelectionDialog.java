package nortania;

import org.eclipse.swt.widgets.Shell;

/**
 * The history button of the welcome window's merge panel; choosing an earlier merge hands its
 * paths to setFiles.
 */
abstract class FileSelectionDialog extends AbstractFileChooser
{
	FileSelectionDialog (Shell shell)
	{
		super (shell);
	}

	protected abstract void setFiles (String left, String right, String merged, boolean reset);

	@Override
	protected final void applyPaths (String leftPath, String rightPath, String basePath, boolean reset)
	{
		setFiles (leftPath, rightPath, basePath, reset);
	}

	/**
	 * The action whose control is the history button.
	 */
	final AbstractFileChooser getBrowseAction ()
	{
		return this;
	}

	final void setSelection (History history, boolean applyLatest)
	{
		init (history, applyLatest);
	}
}
