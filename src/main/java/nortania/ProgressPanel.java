/*
 * Shows a status line and a progress bar in the main window. createControl builds both, placing
 * rows from the host in between. It must run before setStatus or setProgress, because those write
 * straight to the controls it creates.
 */
package nortania;

import com.miratra.app.gui.MainWindow;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

public final class ProgressPanel implements ProgressListener {
   private static final Comparable readyPriority = new Priority(1);
   private static final Comparable idlePriority = new Priority(2);
   private ValueControl statusLine;
   private ProgressControl progress;
   private final ProgressHost host;

   public ProgressPanel(@NotNull ProgressHost host) {
      if (host == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         this.host = host;
      }
   }

   public final void setStatus(String status) {
      // Each status passed here is set with priority 1, while createControl binds the line to the
      // window with priority 2.
      statusLine.setValue(readyPriority, status);
   }

   public final void setProgress(long value, long max) {
      progress.setProgress(value, max);
   }

   public final Control createControl(MainWindow parent, Composite parentGui) {
      LayoutPanel panel = new LayoutPanel(parentGui);
      statusLine = panel.addValueRow("Ready");
      host.layout(panel);
      progress = panel.addProgressBar();
      Control control = panel.getControl();
      Assert2.bind(parent, statusLine, idlePriority);
      return control;
   }
}
