/*
 * Keeps a vertically scrolling list of arbitrary items in a popup shell, with one child control
 * per item built by the subclass's createItemControl. Each item object is stored on its control
 * under a fixed data key, so the order of content's children is the item order, and getItems reads
 * it back from there. Every insert or remove relays out the content and recomputes the scroller's
 * minimum size. The scroller and content fields are set by ListPopupShell.createControl, so they
 * must exist before any item method is called.
 */
package nortania;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

abstract class ListPopup {
  private final ResizableWindow shellHolder;
  ScrolledComposite scroller;
  Composite content;

  protected abstract Control createItemControl(Object object, Composite composite);

  public ListPopup(@NotNull Shell parentShell) {
    shellHolder = new ListPopupShell(this, parentShell);
  }

  public final void insertItem(int index, @NotNull Object item) {
    Assert2.checkIndex(index >= 0);
    Control[] controls = content.getChildren();
    // An index at or past the end appends. For example, with 3 children, index 5 leaves before
    // null and the new control goes last.
    Control before = (index >= controls.length) ? null : controls[index];
    Control itemControl = createItemControl(item, content);
    if (before == null) {
      itemControl.moveBelow(null);
    } else {
      itemControl.moveAbove(before);
    }
    // removeItem and getItems find items through this key.
    itemControl.setData("miratra.listPopup.item", item);
    itemControl.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
    content.layout();
    updateMinSize();
  }

  public final void removeItem(@NotNull Object item) {
    Control[] children;
    int length;
    int i;
    for (i = 0, children = content.getChildren(), length = children.length; i < length;) {
      Control child = children[i];
      // Items are matched by reference, not equals, and only the first matching control is
      // disposed.
      if (child.getData("miratra.listPopup.item") != item) {
        i++;
        continue;
      }
      child.dispose();
      content.layout();
      updateMinSize();
      break;
    }
    
  }
  
  public final void resize(boolean trimWhitespace) {
    Shell shell = shellHolder.getShell();
    Point oldSize = shell.getSize();
    // With trimWhitespace the current width is kept and only the height is fitted; otherwise both
    // dimensions take the preferred size.
    Point newSize = shell.computeSize(trimWhitespace ? oldSize.x : SWT.DEFAULT, SWT.DEFAULT);
    if (oldSize.equals(newSize)) {
      return;
    }
    int dx = newSize.x - oldSize.x;
    int dy = newSize.y - oldSize.y;
    Point oldLocation = shell.getLocation();
    shell.setSize(newSize);
    // keep the bottom right corner in place once the new size has been applied
    shell.getDisplay().asyncExec(new ShellRelocator(this, shell, oldLocation, dx, dy));
  }
  
  public final List getItems() {
    Control[] children = content.getChildren();
    List result = new ArrayList(children.length);
    for (Control control : children) {
      result.add(control.getData("miratra.listPopup.item"));
    }
    return result;
  }

  @NotNull
  public final Shell getShell() {
    return shellHolder.getShell();
  }

  @NotNull
  public final Control getControl() {
    return shellHolder.getControl();
  }

  final void updateMinSize() {
    Rectangle clientArea = scroller.getClientArea();
    // A zero-width client area would give a meaningless wrapped height, so the minimum size is
    // left unchanged until the scroller has a width.
    if (clientArea.width == 0) {
      return;
    }
    Point size = content.computeSize(clientArea.width, SWT.DEFAULT);
    scroller.setMinSize(size);
  }
}
