/*
 * Menu item listener that copies the text captured when the menu was built onto the clipboard of
 * the menu's display.
 */
package nortania;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Menu;

import com.miratra.app.gui.SwtUtils;

final class CopyTextListener extends SelectionAdapter {
  private String text;
  private Menu menu;

  CopyTextListener(CopySelectionContributor contributor, String text, Menu menu) {
    this.text = text;
    this.menu = menu;
  }

  public final void widgetSelected(SelectionEvent event) {
    SwtUtils.copyToClipboard(this.text, this.menu.getDisplay());
  }
}
