/*
 * Remembers which of a fixed set of controls last gained focus, through a FocusTrackerListener
 * added to each one. Before any focus event, the first control passed is reported.
 */
package nortania;

import com.miratra.shared.gui.GuiUtils;

import org.eclipse.swt.widgets.Control;

public final class FocusTracker {
  private final Control defaultControl;
  /**
   * Package-private so the listener can write it directly.
   */
  Control focusedControl;

  public FocusTracker(Control... initialControls) {
    if (initialControls == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      // The first control becomes the fallback, so at least one control must be passed. An empty
      // array fails on this index.
      this.defaultControl = GuiUtils.checkNotNull(initialControls[0]);
      Control[] initArr = initialControls;
      int initLen = initialControls.length;

      for(int i = 0; i < initLen; i++) {
        Control c;
        (c = initArr[i]).addFocusListener(new FocusTrackerListener(this, c));
      }
    }
  }

  /** Returns the control that last gained focus, or the first control if none did yet */
  public final Control getActiveControl() {
    if (this.focusedControl == null) {
      if (this.defaultControl != null) {
        return this.defaultControl;
      }
    } else if (this.focusedControl != null) {
      return this.focusedControl;
    }

    throw new IllegalStateException("@NotNull method must not return null");
  }
}
