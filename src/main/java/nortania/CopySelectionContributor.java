/*
 * Context menu contributor that adds a "Copy Selection" item which puts the current selection's
 * text on the clipboard. The static factory wraps a MergeViewBase in a SourceCopyContributor.
 * Subclasses supply the selection range and its text.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

public abstract class CopySelectionContributor implements ContextMenuContributor {
  protected abstract Point getSelectionPoint();

  protected abstract String getSelectedText();

  public static ContextMenuContributor forSource(MergeViewBase source) {
    if (source == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      return new SourceCopyContributor(source);
    }
  }

  protected CopySelectionContributor() {
  }

  public boolean isApplicable() {
    return true;
  }

  public final void populateMenu(int offset, Integer line, Menu menu) {
    if (menu == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    } else {
      MenuItem item;
      (item = new MenuItem(menu, SWT.PUSH)).setText("Copy Selection");
      // The item is always added but starts disabled. It stays disabled, with no listener, when
      // the selection is empty (x equals y).
      item.setEnabled(false);
      Point selection;
      if ((selection = this.getSelectionPoint()).x == selection.y) {
        return;
      }

      // The text is captured when the menu is built, so the copy uses the selection as it was when
      // the menu opened.
      String text = this.getSelectedText();
      item.setEnabled(true);
      item.addSelectionListener(new CopyTextListener(this, text, menu));
    }
  }
}
