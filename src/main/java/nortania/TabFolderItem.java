/*
 * Tab entry of a TabFolder2 that pairs one child control with layout state the folder computes:
 * bounds, cached text and its measured extent, priority, sort key and selection. The constructor
 * checks the control, appends the item to the folder, and shows or hides the control based on the
 * folder's selection. Text changes reset the cached text and ask the folder to relayout or redraw.
 * dispose removes the item from the folder before the widget itself is released.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Item;

public final class TabFolderItem extends Item {
    public TabFolderItem(Control control, TabFolder2 folder, int style) {
        // NO_FOCUS is always added to the given style, and SWT.CLOSE in that style makes the tab
        // closable.
        super(folder, style | SWT.NO_FOCUS);
        trim = new Rectangle(0, 0, 0, 0);
        // Priority 8 and sort key 0 are defaults until the folder sets them.
        priority = 8;
        sortKey = 0;
        // The control must be live and a direct child of the folder, or SWT.error throws.
        if (control.isDisposed()) {
            SWT.error(SWT.ERROR_WIDGET_DISPOSED);
        }
        if (control.getParent() != folder) {
            SWT.error(SWT.ERROR_UNSPECIFIED);
        }
        this.folder = folder;
        this.control = control;
        closable = (style & SWT.CLOSE) != 0;
        // The item is always appended at the end; after insertion, the folder's selection index
        // decides whether the control is shown.
        folder.insertItem(this, folder.getItemCount());
        int index = folder.indexOf(this);
        if (index == folder.getSelectionIndex()) {
            control.setBounds(folder.getClientArea());
            control.setVisible(true);
        } else {
            TabFolderItem current = folder.getSelection();
            // A control shared with the selected item stays visible; any other control is hidden.
            if (current == null || control != current.control) {
                control.setVisible(false);
            }
        }
    }

    @Override
    public final void dispose() {
        // A second dispose returns at once.
        if (isDisposed()) {
            return;
        } else {
            // The folder drops the item before the widget is disposed; afterwards, the control and
            // text references are cleared.
            folder.removeItem(this);
            super.dispose();
            control = null;
            changedText = null;
            cachedText = null;
            return;
        }
    }

    public final void setImage(Image image) {
        // Always throws, since tabs of this folder carry no image.
        throw new UnsupportedOperationException();
    }

    @Override
    public final void setText(String text) {
        checkWidget();
        if (text == null) {
            SWT.error(SWT.ERROR_NULL_ARGUMENT);
        }
        // Null is rejected first, and setting the same text returns early without any relayout.
        if (text.equals(getText())) {
            return;
        }
        super.setText(text);
        // Clearing the cached text and its extent makes the folder measure the new text again.
        cachedText = null;
        textExtent = 0;
        // When updateLayout(false) returns false, the items are updated and the tabs redrawn
        // directly.
        if (!folder.updateLayout(false)) {
            folder.updateItems();
            folder.redrawTabs();
        }
    }

    /**
     * An item with zero width or height counts as empty.
     */
    final boolean isEmpty() {
        return width == 0 || height == 0;
    }

    final Rectangle getBounds() {
        return new Rectangle(x, y, width, height);
    }

    public final Control getControl() {
        checkWidget();
        return control;
    }

    final String getChangedText() {
        checkWidget();
        // Returns the current text only when a cached text exists and differs from it; otherwise
        // returns null. Example: cached "Report" with current text "Report 2" gives "Report 2".
        if (cachedText != null) {
            String s = getText();
            if (!cachedText.equals(s)) {
                return s;
            }
        }
        return null;
    }

    final boolean isSelected() {
        checkWidget();
        return selected;
    }

    public final TabFolder2 getFolder() {
        return folder;
    }

    final int getX() {
        return x;
    }

    final void setX(int x) {
        this.x = x;
    }

    final int getY() {
        return y;
    }

    final void setY(int y) {
        this.y = y;
    }

    final int getWidth() {
        return width;
    }

    final void setWidth(int width) {
        this.width = width;
    }

    final int getHeight() {
        return height;
    }

    final void setHeight(int height) {
        this.height = height;
    }

    final String getCachedText() {
        return cachedText;
    }

    final void setCachedText(String s) {
        cachedText = s;
    }

    final int getTextExtent() {
        return textExtent;
    }

    final void setTextExtent(int i) {
        textExtent = i;
    }

    final int getPriority() {
        return priority;
    }

    final void setPriority(int i) {
        priority = i;
    }

    final int getSortKey() {
        return sortKey;
    }

    final void setSortKey(int i) {
        sortKey = i;
    }

    /**
     * Returns the stored rectangle itself, so a caller that changes it changes the item's trim; it
     * starts at 0, 0, 0, 0.
     */
    public final Rectangle getTrim() {
        return trim;
    }

    final boolean isClosable() {
        return closable;
    }

    final void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Owning folder, fixed for the item's lifetime.
     */
    private final TabFolder2 folder;
    private int x;
    private int y;
    private int width;
    private int height;
    private org.eclipse.swt.widgets.Control control;
    private String changedText;
    private String cachedText;
    private int textExtent;
    private Rectangle trim;
    private int priority;
    private int sortKey;
    private boolean closable;
    private boolean selected;
}
