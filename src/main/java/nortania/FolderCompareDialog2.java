/*
 * A blocking dialog operation whose dialog comes from MessageDialog2.showWarning, built from the
 * stored paths, recursive flag and owner, with null as the fifth argument. BlockingOperation runs
 * createOperation through OperationStarter and waits for the result.
 */
package nortania;

final class FolderCompareDialog2 extends BlockingOperation {
    private String leftPath;
    private String rightPath;
    private String basePath;
    private boolean recursive;
    private DialogOwner callback;

    FolderCompareDialog2(final String leftPath, final String rightPath, final String basePath,
            final boolean recursive, final DialogOwner callback) {
        this.leftPath = leftPath;
        this.rightPath = rightPath;
        this.basePath = basePath;
        this.recursive = recursive;
        this.callback = callback;
    }

    @Override
    protected final Dialog2 createOperation() {
        final Dialog2 dialog;
        if ((dialog = MessageDialog2.showWarning(this.leftPath, this.rightPath, this.basePath,
                this.recursive, null, this.callback)) == null) {
            // A null dialog fails here, before OperationStarter can call open on it.
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return dialog;
    }
}
