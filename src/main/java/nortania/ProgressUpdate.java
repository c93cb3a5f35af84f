/*
 * UI-thread task that sets the progress bar to the current share of the total, in percent.
 */
package nortania;

import com.miratra.shared.gui.GuiUtils;

final class ProgressUpdate implements Runnable {
    private ProgressDisplay display;
    private long current;
    private long total;

    ProgressUpdate(ProgressDisplay display, long current, long total) {
        this.display = display;
        this.current = current;
        this.total = total;
    }

    @Override
    public final void run() {
        if (display.progressBar.isDisposed()) {
            return;
        }
        // For example, 37 of 150 gives 24.67, which rounds to 25. Values outside 0 to 100 are
        // clamped before they reach the bar.
        int value = (int) Math.round((double) current * 100 / (double) total);
        display.progressBar.setSelection(GuiUtils.clamp(0, value, 100));
    }
}
