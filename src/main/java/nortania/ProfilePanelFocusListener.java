/*
 * Refreshes the panel's header view each time the profile table gains focus, reaching it through
 * the package-visible field.
 */
package nortania;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

final class ProfilePanelFocusListener extends FocusAdapter {
    private ProfileOpenPanel panel;

    ProfilePanelFocusListener(ProfileOpenPanel panel) {
        super();
        this.panel = panel;
    }

    public final void focusGained(FocusEvent ev) {
        this.panel.profileHeader.refreshView();
    }
}
