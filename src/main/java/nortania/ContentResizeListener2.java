/*
 * Recomputes the owning list popup's scroll minimum size each time the watched control is resized.
 */
package nortania;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;

final class ContentResizeListener2
    extends ControlAdapter {
  private ListPopup owner;

  ContentResizeListener2(ListPopup listPopup) {
    owner = listPopup;
  }

  public final void controlResized(ControlEvent event) {
    owner.updateMinSize();
  }
}
