package nortania;

/**
 * What MergeAction applies: the dialog, the three chosen files, the section that asked, and
 * whether the dialog is to be called back once the merge has run.
 */
final class MergeDialogContext
{
	final MergeDialog dialog;
	final MergeDialog.Value left;
	final MergeDialog.Value right;
	final MergeDialog.Value merge;
	final ButtonSection request;
	final boolean callBack;

	MergeDialogContext (MergeDialog dialog, MergeDialog.Value left, MergeDialog.Value right, MergeDialog.Value merge, ButtonSection request, boolean callBack)
	{
		this.dialog = dialog;
		this.left = left;
		this.right = right;
		this.merge = merge;
		this.request = request;
		this.callBack = callBack;
	}
}
