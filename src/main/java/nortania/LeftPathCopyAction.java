/*
 * Path-copy action that puts the absolute path of the chosen node's left-side file on the
 * clipboard; enablement and copying come from PathCopyAction.
 */
package nortania;

import org.eclipse.swt.widgets.Display;

final class LeftPathCopyAction extends PathCopyAction {

    LeftPathCopyAction(final DiffNode node,
                                final Display display) {
        super(node, display);
    }

    @Override
    protected final String getPath(final AbstractDiffNode file) {
        // When no left comparison exists, copyPath passes the right directory node, and its left
        // file is still what is read here.
        return file.getLeftFile().getAbsolutePath();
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
