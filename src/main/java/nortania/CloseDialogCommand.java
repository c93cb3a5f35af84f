/*
 * Action that closes its dialog with a result code fixed at construction, so each button can
 * report its own result.
 */
package nortania;

/**
 * Closes a dialog with a given result.
 */
public final class CloseDialogCommand extends BaseAction {

    private final int result;
	private Dialog2 dialog;

    public CloseDialogCommand(Dialog2 dialog, String name, int result) {
    	this.dialog = dialog;
        setName(name);
        this.result = result;
    }

    @Override
    protected final void perform() {
        dialog.close(result);
    }

}
