/*
 * Handles keys for an open completion popup, fed by TriggerListener with the text control's
 * KeyDown and Traverse events. Keys without a character move the table selection and are kept from
 * the text; Enter applies the selected item, Escape closes, and typed characters, Backspace and
 * Left/Right let the text change and then refresh the items on a later event-loop turn. Any other
 * character-less key, except lock and modifier keys, closes the popup.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class PopupKeyListener implements Listener {
    private PopupList popup;

    PopupKeyListener(PopupList popup) {
        this.popup = popup;
    }

    @Override
    public final void handleEvent(Event e) {
        if (!popup.isTableReady()) return;
        char c = e.character;
        // Stays -1 unless a navigation key picks a row; only a non-negative value reaches
        // selectIndex, which rejects negatives.
        int previousIndex = -1;

        // Tab traversal passes untouched; other traversals with a character are cancelled, and
        // character-less ones fall through to key handling below so arrows move the selection
        // instead of focus.
        if (e.type == SWT.Traverse) {
            if (c == SWT.TAB) return;

            if (c != 0) {
                e.doit = false;
                return;
            } else {
                e.detail = SWT.TRAVERSE_NONE;
            }
        }

        e.doit = true;
        if (c == '\0') {
            previousIndex = popup.table.getSelectionIndex();
            // Rows that fit in the table minus one, e.g. 200 px high with 20 px rows gives 9.
            int page = popup.table.getSize().y / popup.table.getItemHeight() - 1;

            // Each navigation case sets doit false only on KeyDown, so the caret in the text stays
            // put while the selection moves.
            switch (e.keyCode) {
                case SWT.ARROW_UP:
                    --previousIndex;
                    // Wraps from the first row to the last; with an empty table this yields -1 and
                    // nothing is selected.
                    if (previousIndex < 0) previousIndex = popup.table.getItemCount() - 1;
                    if (e.type == SWT.KeyDown) e.doit = false;
                    break;

                case SWT.ARROW_DOWN:
                    ++previousIndex;
                    if (previousIndex > popup.table.getItemCount() - 1) previousIndex = 0;
                    if (e.type == SWT.KeyDown) e.doit = false;
                    break;

                case SWT.ARROW_LEFT:
                case SWT.ARROW_RIGHT:
                    if (e.type == SWT.Traverse) {
                        e.doit = false;
                        break;
                    }
                    e.doit = true;
                    // The caret moves first, then the refresh runs on a later turn and queries
                    // items for the new caret offset.
                    if (popup.owner.textField.getContent().length() > 0) {
                        if (popup.isTableReady())
                            popup.owner.control.getDisplay().asyncExec(new RefreshItemsTask(popup));
                        else
                            popup.resetControls();
                    }
                    break;

                case SWT.HOME:
                    previousIndex = 0;
                    if (e.type == SWT.KeyDown) e.doit = false;
                    break;

                case SWT.END:
                    previousIndex = popup.table.getItemCount() - 1;
                    if (e.type == SWT.KeyDown) e.doit = false;
                    break;

                case SWT.PAGE_UP:
                    previousIndex -= page;
                    if (previousIndex < 0) previousIndex = 0;
                    if (e.type == SWT.KeyDown) e.doit = false;
                    break;

                case SWT.PAGE_DOWN:
                    previousIndex += page;
                    if (previousIndex >= popup.table.getItemCount())
                        previousIndex = popup.table.getItemCount() - 1;
                    if (e.type == SWT.KeyDown) e.doit = false;
                    break;

                default:
                    // lock and modifier keys alone keep the popup open
                    if (e.keyCode != SWT.CAPS_LOCK && e.keyCode != SWT.NUM_LOCK && e.keyCode != SWT.MOD1
                            && e.keyCode != SWT.MOD2 && e.keyCode != SWT.MOD3 && e.keyCode != SWT.MOD4) {
                        popup.close();
                    }
                    return;
            }
        } else {
            switch (c) {
                case SWT.CR:
                case '\n':
                    e.doit = false;
                    // The item is read before close, since getSelectedItem returns null once the
                    // table is no longer ready.
                    SyncItem2 item = popup.getSelectedItem();
                    if (item == null) {
                        popup.close();
                        return;
                    }
                    popup.close();
                    popup.owner.pendingTrigger = false;
                    if (popup.owner.control.isDisposed()) return;

                    popup.owner.applySelection(item);
                    return;

                case SWT.ESC:
                    e.doit = false;
                    popup.close();
                    break;

                case SWT.BS:
                    int caret = popup.owner.textField.getCaretOffset();
                    // Backspace at offset 0 deletes nothing, so no refresh is scheduled.
                    if (caret > 0) {
                        if (popup.isTableReady())
                            popup.owner.control.getDisplay().asyncExec(new RefreshItemsTask(popup));
                        else
                            popup.resetControls();
                    }
                    break;

                default:
                    // Any defined character refreshes the list after the text has taken the
                    // character.
                    if (Character.isDefined(c)) {
                        if (popup.isTableReady())
                            popup.owner.control.getDisplay().asyncExec(new RefreshItemsTask(popup));
                        else
                            popup.resetControls();
                    }
                    break;
            }
        }

        if (previousIndex >= 0) {
            popup.selectIndex(previousIndex);
        }
    }
}
