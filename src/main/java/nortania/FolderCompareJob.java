/*
 * A one-shot Runnable that builds a dialog with MessageDialog2.showMessage from the stored
 * arguments, passing null as the fourth, and opens it with ResultListener.NONE, so no result is
 * reported back. CompareImages posts it through UiThread.runLater.
 */
package nortania;

final class FolderCompareJob implements Runnable {
    private String leftPath;
    private String rightPath;
    private String basePath;
    private boolean recursive;
    private DialogOwner callback;

    FolderCompareJob(final String leftPath, final String rightPath, final String basePath,
            final boolean recursive, final DialogOwner callback) {
        this.leftPath = leftPath;
        this.rightPath = rightPath;
        this.basePath = basePath;
        this.recursive = recursive;
        this.callback = callback;
    }

    @Override
    public final void run() {
        final MessageDialog2 dialog;
        (dialog = MessageDialog2.showMessage(this.leftPath, this.rightPath, this.basePath, null,
                this.recursive, this.callback)).open(ResultListener.NONE);
    }
}
