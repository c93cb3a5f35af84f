/*
 * Moves a shell to its old location minus a size change. A shell at (500,400) that grew by 50x30
 * moves to (450,370), so its bottom-right corner stays in place. A disposed shell is left alone.
 */
package nortania;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Shell;

final class ShellRelocator
    implements Runnable {
  private Shell shell;
  private Point location;
  private int dx;
  private int dy;

  ShellRelocator(ListPopup listPopup, Shell shell, Point location, int dx, int dy) {
    this.shell = shell;
    this.location = location;
    this.dx = dx;
    this.dy = dy;
  }

  public final void run() {
    if (shell.isDisposed()) {
      return;
    } else {
      shell.setLocation(location.x - dx, location.y - dy);
      return;
    }
  }
}
