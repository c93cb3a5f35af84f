package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;

/**
 * A message dialog with a single OK button, which closes it with result 2. The factories only
 * build the dialog; the caller opens it.
 */
public final class MessageDialog2 extends MessageDialog {

	/**
	 * applicationModal blocks every window of the program while the dialog is open; links, if
	 * given, makes links in the details react.
	 */
	private MessageDialog2(MessageType type, String title, String message, String details, Column links, boolean applicationModal, DialogOwner owner) {
		super(SWT.DIALOG_TRIM | (NotificationFormatter.isEnabled() ? 0 : SWT.RESIZE) | (applicationModal ? SWT.APPLICATION_MODAL : 0), type, title, message, details, links, owner);
	}

	public static MessageDialog2 showMessage(String title, String message, String details, Column links, boolean applicationModal, DialogOwner owner) {
		return new MessageDialog2(INFO, title, message, details, links, applicationModal, owner);
	}

	public static MessageDialog2 showWarning(String title, String message, String details, boolean applicationModal, Column links, DialogOwner owner) {
		return new MessageDialog2(WARNING, title, message, details, links, applicationModal, owner);
	}

	public static MessageDialog2 showError(String title, String message, String details, boolean applicationModal, DialogOwner owner) {
		return new MessageDialog2(ERROR, title, message, details, null, applicationModal, owner);
	}

	@Override
	protected Button createButton(ButtonBarBuilder buttonBar, MnemonicAssigner mnemonicAssigner) {
		return createButtonFor(DialogStrings.getOk(), ButtonChoiceListener.AFFIRM, ButtonKind.affirmation, buttonBar, mnemonicAssigner);
	}
}
