/*
 * Selection dialog tied to one merge panel. When files are chosen, it writes the left, right and
 * merged paths straight into that panel's three file fields.
 */
package nortania;

import org.eclipse.swt.widgets.Shell;

final class MergeFileSelectionDialog extends FileSelectionDialog {
    private ThreeWayMergePanel merge;

    MergeFileSelectionDialog(ThreeWayMergePanel mergePanel, Shell shell) {
        super(shell);
        this.merge = mergePanel;
    }

    @Override
    protected final void setFiles(String left, String right, String merged, boolean flag) {
        this.merge.leftFile.setFile(left);
        this.merge.rightFile.setFile(right);
        this.merge.mergedFile.setFile(merged);
    }
}
