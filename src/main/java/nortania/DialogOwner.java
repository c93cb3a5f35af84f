package nortania;

import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/**
 * Provides the parent shell for new dialogs and is told when a dialog is opened or disposed.
 */
public interface DialogOwner {

	/**
	 * Returns the shell to use as parent for a new dialog.
	 */
	Shell getShell();

	/**
	 * Called by open just before the shell is shown; open ignores the return value.
	 */
	boolean attach(@NotNull Dialog2 dialog);

	/**
	 * Called when the dialog's shell is being disposed.
	 */
	void detach(@NotNull Dialog2 dialog);
}
