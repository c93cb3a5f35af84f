/*
 * Shows a list of notifications in a popup anchored above a control. In manual mode the shell
 * simply opens; in auto-hide mode it is shown with its control disabled and handed to a
 * PopupFadeTimer. setNotifications stores a copy of the list and reconciles the popup's rows
 * against it in refreshItems, and it disposes the shell when the list becomes empty.
 * resizeToContent and placeAt size the popup and put its bottom-right corner at the anchor's
 * top-right corner. Helpers build the text blocks and link panels that NotificationListPopup
 * places in each row.
 */
package nortania;

import com.miratra.app.gui.WidgetFactory;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.GuiDefaults;
import com.miratra.app.gui.LayoutUtils;
import com.miratra.app.gui.StyledTextBuilder;

final class NotificationPopup {
  static final Logger logger = LoggerFactory.getLogger("sc.notifications.popup");
  private final NotificationSettings settings;
  final NotificationHub notificationManager;
  private final Control anchor;
  final ListPopup listPopup;
  boolean autoHide;
  List notifications;
  boolean pendingRefresh;

  public NotificationPopup(@NotNull List initialNotifications, @NotNull NotificationSettings settings, @NotNull NotificationHub notificationManager,
      @NotNull Control anchor, boolean autoHide) {
    // The field starts as an empty immutable list and is replaced by a mutable copy only in
    // setNotifications.
    notifications = Collections.emptyList();
    this.settings = settings;
    this.notificationManager = notificationManager;
    this.anchor = anchor;
    this.autoHide = autoHide;
    Shell anchorShell = anchor.getShell();
    listPopup = new NotificationListPopup(this, anchorShell);
    anchorShell.addControlListener(new PopupPositionListener(this, anchorShell));
    anchorShell.getDisplay();
    Shell popupShell;
    (popupShell = listPopup.getShell()).addDisposeListener(new PopupDisposeListener2(this, notificationManager));
    popupShell.addControlListener(new ShellWidthListener(this, popupShell, settings));
    // With an empty initial list nothing is inserted and the shell is not disposed, so show still
    // sizes and shows an empty popup.
    if (initialNotifications.size() > 0) {
      setNotifications(initialNotifications);
    }
    show();
  }

  public final boolean isAutoHide() {
    return autoHide;
  }

  @NotNull
  public final List getNotifications() {
    // The view is of the current list; a later setNotifications replaces the field, so earlier
    // views keep showing the old list.
    return Collections.unmodifiableList(notifications);
  }

  public final void setNotifications(@NotNull List notifications) {
    // A private copy is kept so that refreshItems can sort it in place without touching the
    // caller's list.
    this.notifications = new ArrayList(notifications);
    Shell shell = listPopup.getShell();
    if (this.notifications.isEmpty()) {
      shell.dispose();
      return;
    }
    // Checked after the empty case, because disposing an already disposed shell is avoided only by
    // returning here on later calls.
    if (shell.isDisposed()) {
      return;
    }
    pendingRefresh = true;
    // In auto-hide mode the popup is re-measured and re-placed against the anchor after every
    // update.
    if (autoHide) {
      refreshItems(false);
      resizeToContent();
      return;
    }
    // A visible manual popup is redrawn once, and it is resized only if rows changed, through
    // ListPopup.resize, which keeps its bottom-right corner in place. A hidden popup only gets its
    // rows, because show sizes it later.
    if (shell.isVisible()) {
      shell.setRedraw(false);
      boolean wereChanges = refreshItems(false);
      if (wereChanges) {
        listPopup.resize(false);
      }
      shell.setRedraw(true);
    } else {
      refreshItems(false);
    }
  }

  public final boolean isWindowDisposed() {
    return listPopup.getShell().isDisposed();
  }

  final void show() {
    Shell shell;
    if ((shell = listPopup.getShell()).isDisposed()) {
      return;
    }
    resizeToContent();
    // Manual mode opens the shell normally; auto-hide mode makes it visible with its control
    // disabled, at alpha 254, and adds a mouse-move listener and a scheduled PopupFadeTimer.
    if (!autoHide) {
      logger.debug("showing manually");
      shell.open();
      return;
    } else {
      logger.debug("showing auto-hiding");
      listPopup.getControl().setEnabled(false);
      shell.setAlpha(254);
      shell.setVisible(true);
      shell.addMouseMoveListener(new PopupMouseMoveListener(this, shell));
      GuiDefaults.schedule(200, new PopupFadeTimer(this, shell));
      return;
    }
  }

  private boolean refreshItems(boolean replaceItems) {
    ItemCallback itemCallback = notificationManager.asRegistry();
    // Sorts the field's own copy, so the second loop below visits notifications in display order.
    Collections.sort(notifications, new NotificationComparator(this, itemCallback));
    // Starts as every shown item in row order. After the first loop it holds only the kept rows,
    // still in row order.
    LinkedList toRemove = new LinkedList(listPopup.getItems());
    boolean wereChanges = false;
    for (Iterator iterator = toRemove.iterator(); iterator.hasNext();) {
      Notification toRemoveNotification = (Notification) iterator.next();
      // With replaceItems every row is removed; otherwise only rows whose notification is no
      // longer in the list are removed.
      if (!replaceItems && notifications.contains(toRemoveNotification)) {
        continue;
      }
      listPopup.removeItem(toRemoveNotification);
      iterator.remove();
      wereChanges = true;
    }

    int idx = 0;
    for (Iterator iterator3 = notifications.iterator(); iterator3.hasNext();) {
      Notification notification = (Notification) iterator3.next();
      itemCallback.onAfterChange(notification);
      // If the next kept row is this notification, it is already at idx and stays. Otherwise its
      // old row, if any, is removed and a new one is inserted at idx. For example, with rows
      // [A,B,C] and sorted list [B,A,D], C is dropped, B is moved to 0, A stays and D is appended,
      // giving [B,A,D].
      if (toRemove.size() > 0 && toRemove.getFirst() == notification) {
        toRemove.removeFirst();
      } else {
        if (toRemove.remove(notification)) {
          listPopup.removeItem(notification);
        }
        listPopup.insertItem(idx, notification);
        wereChanges = true;
      }
      idx++;
    }

    return wereChanges;
  }

  private void resizeToContent() {
    Shell shell = listPopup.getShell();
    // A saved width is used only in manual mode; 0 or less means no saved width.
    int popupWidth = autoHide ? 0 : settings.getPopupWidth();
    int defaultWidth = LayoutUtils.computeDefaultSize(shell).x;
    Point size = shell.computeSize(popupWidth > 0 ? popupWidth : SWT.DEFAULT, SWT.DEFAULT);
    // Without a saved width, a preferred width above 300 is recomputed at 300 so the text wraps.
    // For example, a 420x650 preference is recomputed at width 300, then the height is capped at
    // 500.
    if (popupWidth <= 0 && size.x > 300) {
      size = shell.computeSize(300, SWT.DEFAULT);
    }
    // The width is then raised to the shell's default width if that is larger, and the same
    // default is the minimum width the user can resize to.
    size.x = Math.max(size.x, defaultWidth);
    size.y = Math.min(size.y, 500);
    shell.setMinimumSize(defaultWidth, 100);
    placeAt(size);
  }

  void placeAt(@NotNull Point shellSize) {
    Rectangle buttonCoords = anchor.getDisplay().map(anchor.getParent(), null, anchor.getBounds());
    // Maps the anchor's bounds to display coordinates and puts the popup's bottom-right corner at
    // the anchor's top-right corner. For example, an anchor at (800,600) with width 40 and a
    // 300x200 popup gives a popup at (540,400).
    listPopup.getShell().setBounds(buttonCoords.x + buttonCoords.width - shellSize.x, buttonCoords.y - shellSize.y, shellSize.x, shellSize.y);
  }

  static StyledText createTextBlock(String text, StyleRange styleRanges[], Font font, int result[], Composite composite) {
    Composite textHolder = WidgetFactory.createComposite(composite);
    textHolder.setBackground(composite.getBackground());
    GridLayout gridLayout = new GridLayout(1, false);
    gridLayout.marginHeight = 0;
    gridLayout.marginWidth = 0;
    textHolder.setLayout(gridLayout);
    StyledText label = new StyledText(textHolder, SWT.WRAP | SWT.READ_ONLY);
    label.setCaret(null);
    label.setBackground(composite.getBackground());
    label.setFont(font);
    // one word per line gives the width of the widest word
    label.setText(text.replace(' ', '\n'));
    if (styleRanges != null) {
      label.setStyleRanges(styleRanges);
    }
    // result[0] keeps the widest word measured across every block built for the same row.
    result[0] = Math.max(LayoutUtils.computeDefaultSize(label).x, result[0]);
    label.setText(text);
    if (styleRanges != null) {
      label.setStyleRanges(styleRanges);
    }
    Point size = LayoutUtils.computeDefaultSize(label);
    GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
    // The preferred width is capped at 400 pixels so that long text wraps.
    gridData.widthHint = Math.min(size.x, 400);
    label.setLayoutData(gridData);
    // The holder's preferred size is frozen while the 400-pixel hint applies; the hint is then
    // reset to -1, which is SWT.DEFAULT.
    LayoutUtils.freezePreferredSize(textHolder);
    gridData.widthHint = -1;
    return label;
  }

  final Control createMessageText(Notification notification, StyledTextBuilder styledText, int result[], Composite parent) {
    StyledText styledTextBlock;
    // Ranges are first taken relative to the parent to style the block, then recomputed against
    // the created StyledText to locate the links.
    StyleRange ranges[] = styledText.toStyleRanges(styledTextBlock = createTextBlock(styledText.getText(),
        styledText.toStyleRanges(parent), GuiDefaults.getFonts().getNormalFont(), result, parent));
    Map linkRanges = new HashMap();
    StyleRange allRanges[];
    int length = (allRanges = ranges).length;
    for (int i = 0; i < length; i++) {
      StyleRange styleRange = allRanges[i];
      String linkUrl;
      // Only ranges that findText maps to a link are kept. The map is keyed by link, so a link
      // that appears twice keeps only its last range.
      if ((linkUrl = styledText.findText(styleRange)) != null) {
        linkRanges.put(linkUrl, styleRange);
      }
    }

    styledTextBlock.addMouseListener(new StyledLinkListener(this, notification, styledTextBlock, linkRanges));
    styledTextBlock.addFocusListener(new FocusResetListener(this, styledTextBlock));
    // The holder composite is returned, because that is the control the row layout places.
    return styledTextBlock.getParent();
  }

  final Control createLinks(Notification notification, List links, Composite parent) {
    Composite linksPanel = WidgetFactory.createComposite(parent);
    GridBuilder gridBuilder = new GridBuilder(linksPanel);
    gridBuilder.addColumn();
    for (Iterator iterator = links.iterator(); iterator.hasNext();) {
      KeyValuePair keyLabel = (KeyValuePair) iterator.next();
      Link linkButton = new Link(linksPanel, SWT.NONE);
      // The key becomes the link's href and the value becomes the visible text;
      // CommandLinkListener reports the key when the link is clicked.
      linkButton.setText("<a href=\"" + keyLabel.getKey() + "\">" + keyLabel.getValue() + "</a>");
      linkButton.addSelectionListener(new CommandLinkListener(this, keyLabel, notification));
      // A row is added only when lastColumn() is non-negative; each link then goes in column 0 of
      // the last row.
      if (gridBuilder.lastColumn() >= 0) {
        gridBuilder.addRow(0);
      }
      gridBuilder.placeControl(linkButton, gridBuilder.lastRow(), 0);
    }

    return linksPanel;
  }

}
