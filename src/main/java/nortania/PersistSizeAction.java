/*
 * Check-box menu action tied to the dialog's persistSize flag. It reads the flag at construction
 * and writes the toggled check state back on each run.
 */
package nortania;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.JFaceResources;

final class PersistSizeAction extends Action {
    private SmartPopupDialog dialog;

    PersistSizeAction(SmartPopupDialog popupDialog) {
        super(JFaceResources.getString("PopupDialog.persistSize"), Action.AS_CHECK_BOX); //$NON-NLS-1$
        dialog = popupDialog;
        setChecked(dialog.persistSize);
    }

    public final void run() {
        dialog.persistSize = isChecked();
    }
}
