/*
 * On mouse release over a notification's message text, finds the link range that contains the
 * character under the pointer, if there is one. It then logs the link key with the notification
 * and passes the key to verifyName.
 */
package nortania;

import java.util.Iterator;
import java.util.Map;

import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Point;

final class StyledLinkListener extends MouseAdapter {
  private Notification notification;
  private StyledText text;
  private Map linkRanges;

  StyledLinkListener(NotificationPopup notificationPopup, Notification notification, StyledText text, Map linkRanges) {
    this.notification = notification;
    this.text = text;
    this.linkRanges = linkRanges;
  }

  public final void mouseUp(MouseEvent event) {
    String key;
    if ((key = findLinkAt(event.x, event.y)) != null) {
      NotificationCenter.LOG.info((new StringBuilder("Link ")).append(key).append(" clicked for ").append(notification).toString());
      notification.verifyName(key);
      return;
    } else {
      return;
    }
  }
  private String findLinkAt(int x, int y) {
    try {
      int textOffset = text.getOffsetAtLocation(new Point(x, y));
      Map.Entry e;
      for (Iterator iterator = linkRanges.entrySet().iterator(); iterator.hasNext();) {
        // Ranges are half-open: a link starting at 10 with length 5 matches offsets 10 through 14
        // only. The first matching entry in the map's iteration order wins.
        int linkStart = ((StyleRange)(e = (Map.Entry) iterator.next()).getValue()).start;
        int linkEnd = linkStart + ((StyleRange)e.getValue()).length;
        if (linkStart > textOffset || textOffset >= linkEnd) {
          continue;
        }
        return (String) e.getKey();
      }
    } catch (Exception exception) {
      return null;
    }
    return null;
  }
}
