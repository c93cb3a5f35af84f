/*
 * When a styled text block loses focus, its selection is cleared by putting the caret at offset 0
 * with no range selected.
 */
package nortania;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

final class FocusResetListener
    extends FocusAdapter
{
  private StyledText text;

  FocusResetListener(NotificationPopup notificationPopup, StyledText text)
  {
    this.text = text;
  }

  public final void focusLost(FocusEvent event)
  {
    text.setSelection(0);
  }
}
