/*
 * A one-shot Runnable that builds a dialog with MessageDialog2.showWarning from the stored
 * arguments, passing null as the fifth, and opens it with ResultListener.NONE, so no result is
 * reported back. CompareImages posts it through UiThread.runLater.
 */
package nortania;

final class FolderCompareRunnable implements Runnable {
    private String leftPath;
    private String rightPath;
    private String basePath;
    private boolean recursive;
    private DialogOwner callback;

    FolderCompareRunnable(final String leftPath, final String rightPath, final String basePath,
            final boolean recursive, final DialogOwner callback) {
        this.leftPath = leftPath;
        this.rightPath = rightPath;
        this.basePath = basePath;
        this.recursive = recursive;
        this.callback = callback;
    }

    @Override
    public final void run() {
        final Dialog2 dialog;
        (dialog = MessageDialog2.showWarning(this.leftPath, this.rightPath, this.basePath,
                this.recursive, null, this.callback)).open(ResultListener.NONE);
    }
}
