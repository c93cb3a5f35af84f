/*
 * Builds the popup row for one notification: a panel with a border painter, a severity icon and a
 * bold title, laid out with GridBuilder. In auto-hide mode the row stops there. Otherwise it also
 * gets a close icon, the styled message text and a panel of command links. The widest word found
 * in the title and message is collected in a one-element array and passed to the text column's
 * addResizeColumn.
 */
package nortania;

import com.miratra.app.gui.WidgetFactory;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.GuiDefaults;
import com.miratra.app.gui.StyledTextBuilder;

final class NotificationListPopup
    extends ListPopup {
  private NotificationPopup owner;

  NotificationListPopup(NotificationPopup notificationPopup, Shell parentShell) {
    super(parentShell);
    owner = notificationPopup;
  }

  @NotNull
  protected final Control createItemControl(@NotNull Object object, @NotNull Composite parent) {
    Notification notification = (Notification) object;

    StyledTextBuilder styledText = new StyledTextBuilder();
    // getLinks receives the builder that createMessageText renders later; the builder and the
    // links are used only in the non-auto-hide branch.
    List links = notification.getLinks(styledText);
    Composite panel = WidgetFactory.createComposite(parent);
    panel.addPaintListener(new NotificationBorderPainter(owner, panel, notification));
    Label severityImage = new Label(panel, SWT.NONE);
    switch (notification.getSeverity()) {
    case ERROR:
      severityImage.setImage(Icons.getErrorIcon());
      break;
    case WARNING:
      severityImage.setImage(Icons.getWarningIcon());
      break;
    case INFO:
      severityImage.setImage(Icons.getInfoIcon());
      break;
    default:
    	break;
    }
    Label severityImageFinal = severityImage;
    
    // One-element out parameter: each createTextBlock call raises result[0] to the widest
    // single-word width seen so far.
    int result[] = new int[1];
    Composite titleControl =
        NotificationPopup.createTextBlock(notification.getDescription(), null, GuiDefaults.getFonts().getBoldFont(), result, panel).getParent();
    // In auto-hide mode the icon goes at cell (1,1) and the title at (1,3), between 5-pixel
    // padding rows and columns, with no close icon, message or links.
    if (owner.autoHide) {
      GridBuilder gridBuilder = new GridBuilder(panel);
      gridBuilder.addRow(5);
      gridBuilder.addRow(0);
      gridBuilder.addFixedColumn(5);
      gridBuilder.addColumn();
      gridBuilder.addRow(5);
      gridBuilder.addFixedColumn(5);
      gridBuilder.addResizeColumn();
      gridBuilder.addFixedColumn(5);
      gridBuilder.placeControl(severityImageFinal, 1, 1, true, true, false, false);
      gridBuilder.placeControl(titleControl, 1, 3, true, true, false, true);
      return panel;
    }
    Label close;
    (close = new Label(panel, SWT.NONE)).setImage(Icons.getErrorSmallIcon());
    close.addMouseListener(new CloseButtonListener(owner, notification));
    close.setCursor(panel.getDisplay().getSystemCursor(SWT.CURSOR_HAND));
    Label closeLabel;
    (closeLabel = close).setVisible(notification.isPersistent());
    Control messageText = owner.createMessageText(notification, styledText, result, panel);
    Control linksControl = owner.createLinks(notification, links, panel);
    GridBuilder gridBuilder;
    (gridBuilder = new GridBuilder(panel)).addRow(5);
    gridBuilder.addRow(0);
    gridBuilder.addSmallSpacingRow();
    gridBuilder.addRow(0);
    gridBuilder.addSmallSpacingRow();
    gridBuilder.addRow(0);
    gridBuilder.addRow(5);
    gridBuilder.addFixedColumn(5);
    gridBuilder.addColumn();
    gridBuilder.addFixedColumn(5);
    // The text column gets result[0], the widest word across the title and the message.
    gridBuilder.addResizeColumn(result[0]);
    gridBuilder.addFixedColumn(5);
    gridBuilder.addColumn();
    gridBuilder.addFixedColumn(5);
    gridBuilder.placeControl(severityImageFinal, 1, 1, 5, 1, true, true, false, false);
    gridBuilder.placeControl(titleControl, 1, 3);
    gridBuilder.placeControl(closeLabel, 1, 5, true, true, false, true);
    gridBuilder.placeControl(messageText, 3, 3, 1, 3);
    gridBuilder.placeControl(linksControl, 5, 3, 1, 3, true, true, false, false);
    return panel;
  }
}
