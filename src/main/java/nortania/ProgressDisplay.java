/*
 * Progress callback that posts status text and progress updates to the UI thread for a label and a
 * progress bar. An update is skipped once its widget is disposed.
 */
package nortania;

import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;

import com.miratra.app.gui.UiThread;

final class ProgressDisplay implements ProgressCallback {
    final Label statusLabel;
    final ProgressBar progressBar;

    ProgressDisplay(Label statusLabel, ProgressBar progressBar) {
        this.statusLabel = statusLabel;
        this.progressBar = progressBar;
    }

    @Override
    public final void setStatus(String s) {
        // The posted task checks disposal again, since the widget may be disposed before the task
        // runs.
        if (statusLabel.isDisposed()) {
            return;
        }
        UiThread.runLater(new StatusTextUpdate(this, s));
    }

    @Override
    public final void setProgress(long current, long total) {
        if (progressBar.isDisposed()) {
            return;
        }
        UiThread.runLater(new ProgressUpdate(this, current, total));
    }
}
