/*
 * Registered on the Files and Directories choices. On each change it sets both path fields to
 * directory mode exactly when Directories is active.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

final class ModeChangeListener implements ChangeListener2 {
    private ComparePanel comparePanel;

    ModeChangeListener(ComparePanel comparePanel) {
        this.comparePanel = comparePanel;
    }

    @Override
    public final void onChange(@NotNull ChangeEvent event) {

        boolean isFolderMode = this.comparePanel.directoriesPane.isActive();

        this.comparePanel.leftPane.setDirectoryMode(isFolderMode);
        this.comparePanel.rightPane.setDirectoryMode(isFolderMode);
    }
}
