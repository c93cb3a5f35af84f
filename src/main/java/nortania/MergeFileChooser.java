package nortania;

import org.eclipse.swt.widgets.Shell;

final class MergeFileChooser extends AbstractFileChooser
{
	private ThreeWayMergeDialog owner;

	MergeFileChooser (ThreeWayMergeDialog owner, Shell shell)
	{
		super (shell);

		this.owner = owner;
	}

	/**
	 * Requires createMainControl to have run, because the owner's file fields are set there. reset
	 * applies only to the left field.
	 */
	@Override
	protected final void applyPaths (String leftPath, String rightPath, String basePath, boolean reset)
	{
		this.owner.leftFileField.setPath (leftPath);
		this.owner.rightFileField.setPath (rightPath);
		this.owner.baseFileField.setPath (basePath);

		if (reset)
		{
			this.owner.leftFileField.reset ();
		}
	}
}
