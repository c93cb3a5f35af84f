/*
 * Passes every key field state change to LicenseSetupPage.updateControlStates, whatever the event,
 * so the page recomputes its enabled states.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

final class PageStateListener implements StateChangeListener {
    private LicenseSetupPage page;

    PageStateListener(LicenseSetupPage page) {
        this.page = page;
    }

    @Override
    public final void onStateChanged(@NotNull ChangeEvent changed) {
        page.updateControlStates();
    }
}
