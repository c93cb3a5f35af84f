/*
 * Queue owned by a CompareDialogPage: outcomes go to the page's setMessage, and after the items
 * pass, onQueueRun runs and can fail the pass by throwing.
 */
package nortania;

import org.eclipse.swt.widgets.Shell;

final class PageOperationQueue extends OperationQueue {
    private CompareDialogPage page;

    PageOperationQueue(final CompareDialogPage page, final Shell shell) {
        super(shell);
        this.page = page;
    }

    @Override
    protected final void notifyPage(final String message, final boolean valid) {
        this.page.setMessage(message, valid);
    }

    @Override
    protected final void runItems(final ChangeEvent item) throws OperationException {
        super.runItems(item);
        this.page.onQueueRun();
    }
}
