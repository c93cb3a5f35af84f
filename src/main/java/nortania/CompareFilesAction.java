/*
 * A tree action on a DiffNode that hands the pair's left and right files to the controller, with
 * default encoding parameters for both sides.
 */
package nortania;

/**
 * Opens the selected file pair in the file compare; a side the pair lacks is opened empty.
 */
final class CompareFilesAction extends DiffNodeAction
{
	private final AppController controller;
	private final DialogOwner owner;

	CompareFilesAction(DiffNode node, AppController controller, DialogOwner owner)
	{
		super(node);
		this.controller = controller;
		this.owner = owner;
		setName("Open File Compare");
		node.addListener(this);
	}

	@Override
	protected final void perform(Object element)
	{
		FileComparison2 file = ((DiffNode)element).getLeft();
		CompareParams params = CompareParams.defaults();
		// A side that is not an existing regular file, such as a missing one, is passed as null.
		controller.compareFolders(file.getLeftFile().isFile() ? file.getLeftFile() : null, params, file.getRightFile().isFile() ? file.getRightFile() : null, params, owner, ProgressListener.NONE);
	}

	@Override
	protected final boolean isEnabled(Object element)
	{
		// Enabled only for an unchecked node that has a file pair.
		DiffNode node = (DiffNode)element;
		return !node.isChecked() && node.getLeft() != null;
	}
}
