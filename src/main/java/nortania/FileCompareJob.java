/*
 * A one-shot Runnable that builds a dialog with MessageDialog2.showError from the stored arguments
 * and opens it with ResultListener.NONE, so no result comes back to the caller. CompareImages
 * posts it through UiThread.runLater.
 */
package nortania;

final class FileCompareJob implements Runnable {
    private String leftPath;
    private String rightPath;
    private String basePath;
    private boolean recursive;
    private DialogOwner callback;

    FileCompareJob(final String leftPath, final String rightPath, final String basePath,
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
        (dialog = MessageDialog2.showError(this.leftPath, this.rightPath, this.basePath,
                this.recursive, this.callback)).open(ResultListener.NONE);
    }
}
