/*
 * Disposes the layout's shared TextLayout when the watched widget is disposed, so the text
 * resource goes with the widget.
 */
package nortania;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

final class LayoutDisposeListener
  implements DisposeListener
{
  private TreeColumnLayout layout;

  LayoutDisposeListener(TreeColumnLayout layout)
  {
    this.layout = layout;
  }

  public final void widgetDisposed(DisposeEvent event)
  {
    this.layout.textLayout.dispose();
  }
}
