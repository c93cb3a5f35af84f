/*
 * Focus listener bound to one control that records it as the tracker's focused control when focus
 * arrives. Focus loss is ignored, so the last focused control stays active.
 */
package nortania;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.widgets.Control;

final class FocusTrackerListener extends FocusAdapter {
  private FocusTracker tracker;
  private Control control;

  FocusTrackerListener(FocusTracker tracker, Control control) {
    this.tracker = tracker;
    this.control = control;
  }

  /** Called when focus is gained */
  public final void focusGained(FocusEvent event) {
    this.tracker.focusedControl = this.control;
  }
}
