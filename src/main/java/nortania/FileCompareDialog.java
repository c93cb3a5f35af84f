/*
 * A blocking dialog operation whose dialog comes from MessageDialog2.showMessage, built from the
 * stored paths, recursive flag and owner, with null as the fourth argument. BlockingOperation runs
 * createOperation through OperationStarter and waits for the result.
 */
package nortania;

final class FileCompareDialog extends BlockingOperation {
    private String leftPath;
    private String rightPath;
    private String basePath;
    private boolean recursive;
    private DialogOwner callback;

    FileCompareDialog(final String leftPath, final String rightPath, final String basePath,
            final boolean recursive, final DialogOwner callback) {
        this.leftPath = leftPath;
        this.rightPath = rightPath;
        this.basePath = basePath;
        this.recursive = recursive;
        this.callback = callback;
    }

    @Override
    protected final Dialog2 createOperation() {
        final MessageDialog2 dialog;
        if ((dialog = MessageDialog2.showMessage(this.leftPath, this.rightPath, this.basePath, null,
                this.recursive, this.callback)) == null) {
            // A null dialog is turned into an exception here, so OperationStarter never calls open
            // on null.
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return dialog;
    }
}
