/*
 * Builds the list popup's window content: a ScrolledComposite with a vertical bar holding a
 * composite with a GridLayout that uses 10-pixel margins and spacing. It writes both widgets back
 * into the owning ListPopup's scroller and content fields and returns the scroller.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

final class ListPopupShell
    extends ResizableWindow {
  private ListPopup owner;

  ListPopupShell(ListPopup listPopup, Shell parentShell) {
    owner = listPopup;
    super(parentShell);
  }

  @NotNull
  protected final Control createControl(@NotNull Composite parent) {
    owner.scroller = new ScrolledComposite(parent, SWT.V_SCROLL);
    owner.content = new Composite(owner.scroller, SWT.NULL);
    GridLayout layout = new GridLayout();
    layout.marginHeight = 10;
    layout.marginWidth = 10;
    layout.verticalSpacing = 10;
    owner.content.setLayout(layout);

    owner.scroller.setContent(owner.content);
    owner.scroller.setExpandHorizontal(true);
    // Expanding in both directions, together with the resize listener, lets updateMinSize decide
    // from the client width when the vertical bar is needed.
    owner.scroller.setExpandVertical(true);
    owner.scroller.addControlListener(new ContentResizeListener2(owner));
    
    return owner.scroller;
  }
}
