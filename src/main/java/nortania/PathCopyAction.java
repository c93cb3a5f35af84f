/*
 * Base for actions that copy a path from a DiffNode's selection to the clipboard. Factory methods
 * build the left, right and common variants, and each registers with its node. An action is
 * enabled when the node is unchecked and has a left or right selection. On perform it picks the
 * left comparison if present, otherwise the right directory, and asks the subclass for the path
 * string.
 */
package nortania;

import org.eclipse.swt.widgets.Display;

public abstract class PathCopyAction extends DiffNodeAction {

    private final Display display;

    /**
     * Subclasses choose which path of the chosen node is copied.
     */
    protected abstract String getPath(final AbstractDiffNode file);

    public static BaseAction createLeft(final DiffNode node, final Display display) {
        return new LeftPathCopyAction(node, display);
    }

    public static BaseAction createRight(final DiffNode node, final Display display) {
        return new RightPathCopyAction(node, display);
    }

    public static BaseAction createCommon(final DiffNode node, final Display display) {
        return new CommonPathCopyAction(node, display);
    }

    protected PathCopyAction(final DiffNode node,
                              final Display display) {
        super(node);
        if (node == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (display == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        this.display = display;
        // Registration comes after the display is stored, so callbacks from the node see a
        // complete action.
        node.addListener(this);
    }

    protected static boolean isApplicable(final DiffNode node) {
        if (node == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (node.isChecked()) {
            return false;
        }
        // At least one side must exist, so an enabled action never hands null to getPath.
        return node.getRight() != null || node.getLeft() != null;
    }

    protected final void copyPath(final DiffNode node) {
        if (node == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        AbstractDiffNode file = node.getLeft();
        // The right directory is used only when there is no left comparison.
        if (file == null) {
            file = node.getRight();
        }
        String path = getPath(file);
        com.miratra.app.gui.SwtUtils.copyToClipboard(path, display);
    }

    @Override
    protected void perform(final Object node) {
        copyPath((DiffNode) node);
    }

    @Override
    protected boolean isEnabled(final Object context) {
        return isApplicable((DiffNode) context);
    }
}
