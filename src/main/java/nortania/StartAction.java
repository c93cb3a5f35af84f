/*
 * Runs the Start button. The sections are checked in a fixed order (compare, then merge, then
 * profile), and only the first active one acts. A SyncException from its validation is shown as an
 * error with the window's dialog context instead of propagating.
 */
package nortania;

final class StartAction extends BaseAction {
    private WelcomeWindow window;

    StartAction(WelcomeWindow window) {
        super();
        this.window = window;
    }

    @Override
    protected final void perform() {
        try {
            if (this.window.comparePanel.isComparing()) {
                this.window.comparePanel.startCompare(this.window, this.window.controller);
                return;
            }
            if (this.window.mergePanel.isMergeActive()) {
                this.window.mergePanel.runMerge(this.window, this.window.controller);
                return;
            }
            if (this.window.profilePanel.isProfileActive()) {
                this.window.profilePanel.openProfile(this.window, this.window.controller);
            }
        } catch (SyncException ex) {
            Assert2.showError(ex, this.window.context);
        }
    }
}
