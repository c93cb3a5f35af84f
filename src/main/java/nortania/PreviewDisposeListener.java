/*
 * Dispose listener on the preview text that frees the panel's current preview font when that
 * widget goes away, since the panel creates the font itself.
 */
package nortania;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

final class PreviewDisposeListener implements DisposeListener {
  private FontPanel panel;

  PreviewDisposeListener(FontPanel panel) {
    this.panel = panel;
  }

  /** Called when widget is disposed */
  public final void widgetDisposed(DisposeEvent e) {
    this.panel.disposePreviewFont();
  }
}
