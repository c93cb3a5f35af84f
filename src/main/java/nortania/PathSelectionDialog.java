/*
 * A FolderDialog whose selection callback fills the ComparePanel's left and right fields and
 * activates Directories or Files according to the directoryMode flag.
 */
package nortania;

import org.eclipse.swt.widgets.Shell;

final class PathSelectionDialog extends FolderDialog {
    private ComparePanel comparePanel;

    PathSelectionDialog(ComparePanel comparePanel, boolean firstFlag, boolean secondFlag, Shell shell) {
        super(firstFlag, secondFlag, shell);
        this.comparePanel = comparePanel;
    }

    @Override
    protected final void onPathsSelected(String leftPath, String rightPath, boolean directoryMode, boolean filterDifferences) {
        this.comparePanel.leftPane.setPath(leftPath);
        this.comparePanel.rightPane.setPath(rightPath);
        if (directoryMode) {
            this.comparePanel.directoriesPane.activate();
        } else {
            this.comparePanel.filesPane.activate();
        }

    }
}
