/*
 * Path-copy action that puts the comparison's relative path, rather than an absolute file path, on
 * the clipboard; enabling and performing defer to PathCopyAction.
 */
package nortania;

import org.eclipse.swt.widgets.Display;

final class CommonPathCopyAction extends PathCopyAction {

    CommonPathCopyAction(final DiffNode node, final Display display) {
        super(node, display);
    }

    @Override
    protected final String getPath(final AbstractDiffNode file) {
        // The node is whichever side copyPath picked, left first.
        return file.getRelativePath();
    }

    @Override
    protected final void perform(final Object node) {
        super.copyPath((DiffNode) node);
    }

    @Override
    protected final boolean isEnabled(final Object context) {
        return PathCopyAction.isApplicable((DiffNode) context);
    }

}
