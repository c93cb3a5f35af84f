/*
 * UI-thread task that sets the status label to the normalized text, and does nothing if the label
 * was disposed before it ran.
 */
package nortania;

final class StatusTextUpdate implements Runnable {
    private String text;
    private ProgressDisplay display;

    StatusTextUpdate(ProgressDisplay display, String text) {
        this.display = display;
        this.text = text;
    }

    @Override
    public final void run() {
        if (display.statusLabel.isDisposed()) {
            return;
        }
        display.statusLabel.setText(Strings.normalize(text));
    }
}
