/*
 * Applies the table row the user double-clicks or default-selects: the popup closes, and a
 * non-null item goes to applySelection if the text control still exists.
 */
package nortania;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class DefaultSelectionListener extends SelectionAdapter {
    private PopupList owner;

    DefaultSelectionListener(PopupList owner) {
        this.owner = owner;
    }
    @Override
    public final void widgetDefaultSelected(SelectionEvent e) {
        SyncItem2 item = owner.getSelectedItem();
        owner.close();
        owner.owner.pendingTrigger = false;
        if (item == null || owner.owner.control.isDisposed()) return;
        owner.owner.applySelection(item);
    }
}
