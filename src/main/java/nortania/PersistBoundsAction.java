/*
 * Check-box action that toggles size and location persistence together. It starts checked only
 * when both flags are set, and each run writes its check state to both flags.
 */
package nortania;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.JFaceResources;

final class PersistBoundsAction extends Action {
    private SmartPopupDialog dialog;

    PersistBoundsAction(SmartPopupDialog popupDialog) {
        super(JFaceResources.getString("PopupDialog.persistBounds"), Action.AS_CHECK_BOX); //$NON-NLS-1$
        dialog = popupDialog;
        setChecked(dialog.persistLocation && dialog.persistSize);
    }

    public final void run() {
        dialog.persistSize = isChecked();
        dialog.persistLocation = dialog.persistSize;
    }
}
