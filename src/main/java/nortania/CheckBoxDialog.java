package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;

/**
 * Asks the user to confirm: an affirming button, which closes the dialog with result 2, and a
 * cancel button, which closes it with -1. The caller opens it.
 */
public final class CheckBoxDialog extends MessageDialog {
	private final String okCaption;
	private final String cancelCaption;

	/**
	 * applicationModal blocks every window of the program while the dialog is open; links, if
	 * given, makes links in the details react.
	 */
	public CheckBoxDialog(MessageType type, String title, String message, String details, String okCaption, String cancelCaption, boolean applicationModal, Column links, DialogOwner owner) {
		super(SWT.DIALOG_TRIM | (NotificationFormatter.isEnabled() ? 0 : SWT.RESIZE) | (applicationModal ? SWT.APPLICATION_MODAL : 0), type, title, message, details, links, owner);
		this.okCaption = okCaption;
		this.cancelCaption = cancelCaption;
	}

	/**
	 * A question with the usual cancel button.
	 */
	public CheckBoxDialog(String title, String message, String details, String okCaption, boolean applicationModal, Column links, DialogOwner owner) {
		this(QUESTION, title, message, details, okCaption, DialogStrings.getCancel(), applicationModal, links, owner);
	}

	@Override
	protected Button createButton(ButtonBarBuilder buttonBar, MnemonicAssigner mnemonicAssigner) {
		Button ok = createButtonFor(okCaption, ButtonChoiceListener.AFFIRM, ButtonKind.affirmation, buttonBar, mnemonicAssigner);
		createButtonFor(cancelCaption, -1, ButtonKind.cancel, buttonBar, mnemonicAssigner);
		return ok;
	}
}
