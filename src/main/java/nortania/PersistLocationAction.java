/*
 * Check-box menu action tied to the dialog's package-visible persistLocation flag. The constructor
 * copies the flag into the check state, and each run copies the check state back.
 */
package nortania;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.JFaceResources;

/**
 * Action for toggling location persistence.
 */
final class PersistLocationAction extends Action {
    private SmartPopupDialog dialog;

    PersistLocationAction(SmartPopupDialog popupDialog) {
        super(JFaceResources.getString("PopupDialog.persistLocation"), Action.AS_CHECK_BOX); //$NON-NLS-1$
        dialog = popupDialog;
        setChecked(dialog.persistLocation);
    }

    public final void run() {
        dialog.persistLocation = isChecked();
    }
}
