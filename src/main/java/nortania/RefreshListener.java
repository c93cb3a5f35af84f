/*
 * Value listener that reloads the owning SynchronizeDialog's entries whenever the date/time
 * chooser reports a change.
 */
package nortania;

final class RefreshListener implements com.miratra.app.gui.ValueListener {

    private SynchronizeDialog owner;

    RefreshListener(final SynchronizeDialog owner) {
        this.owner = owner;
    }

    public final void valueChanged(final Object source) {
        // The cast throws for any other source type before the refresh runs.
        DateTimeChooser chooser = (DateTimeChooser) source;
        owner.refreshEntries();
    }
}
