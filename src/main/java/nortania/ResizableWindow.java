/*
 * A borderless child shell whose subclass-supplied control fills it inside a 5-pixel margin, and
 * that margin acts as a resize border. The listeners share resizeDirection and startBounds. A
 * press in the margin records the direction and the shell's bounds; moves then resize the shell
 * from those starting bounds; a release clears both. The shell is disposed as soon as it is
 * deactivated.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

@SuppressWarnings("Convert2MethodRef")
abstract class ResizableWindow {
	final Shell shell;
	final Control control;

	protected abstract @NotNull Control createControl(Composite parent);

	/**
	 * Set by a press in the margin and cleared on release; null means no drag is active.
	 */
	ResizeDirection resizeDirection;
	/**
	 * Holds the shell's display-relative bounds when the drag began; every resize step works from
	 * these, not from the current bounds.
	 */
	Rectangle startBounds;

	public ResizableWindow(@NotNull Shell parentShell) {
		shell = new Shell(parentShell, SWT.NO_TRIM);

		FillLayout fillLayout = new FillLayout();
		// The margin is the only area where the shell itself receives mouse events, so it works as
		// the resize border.
		fillLayout.marginWidth = fillLayout.marginHeight = 5;
		shell.setLayout(fillLayout);

		shell.addPaintListener(new ResizePaintListener(this));
		shell.addShellListener(new ShellDeactivateListener2(this));
		shell.addMouseMoveListener(new ResizeMouseMoveListener(this));
		shell.addMouseTrackListener(new ResizeMouseTrackListener(this));
		shell.addMouseListener(new ResizeMouseListener(this));


		// createControl runs inside this constructor, before any subclass field initializers have
		// run; its control fills the shell through the FillLayout.
		control = createControl(shell);

	}

	public final @NotNull Shell getShell() {
		return shell;
	}

	public final @NotNull Control getControl() {
		return control;
	}

	// Resizes the shell relative to the bounds it had when dragging started; no side gets smaller than 50 pixels.
	static void resize(@NotNull MouseEvent e, ResizableWindow host) {
		// Converts the event point from shell to display coordinates so it can be compared with
		// startBounds.
		Point point = host.shell.getDisplay().map(host.shell, null, e.x, e.y);
		Rectangle bounds = host.startBounds;
		switch (host.resizeDirection) {
			case TOP_LEFT: {
				// A left or top edge follows the pointer but stops 50 pixels short of the fixed
				// opposite edge: x 100 and width 200 with the pointer at 280 give x 250 and width
				// 50.
				int x = Math.min(point.x, bounds.x + bounds.width - 50);
				int y = Math.min(point.y, bounds.y + bounds.height - 50);
				int width = Math.max(50, bounds.x + bounds.width - point.x);
				int height = Math.max(50, bounds.y + bounds.height - point.y);
				host.shell.setBounds(x, y, width, height);
				return;
			}
			case TOP: {
				int y = Math.min(point.y, bounds.y + bounds.height - 50);
				int height = Math.max(50, bounds.y + bounds.height - point.y);
				host.shell.setBounds(bounds.x, y, bounds.width, height);
				return;
			}
			case TOP_RIGHT: {
				int y = Math.min(point.y, bounds.y + bounds.height - 50);
				int width = Math.max(50, point.x - bounds.x);
				int height = Math.max(50, bounds.y + bounds.height - point.y);
				host.shell.setBounds(bounds.x, y, width, height);
				return;
			}
			case LEFT: {
				int x = Math.min(point.x, bounds.x + bounds.width - 50);
				int width = Math.max(50, bounds.x + bounds.width - point.x);
				host.shell.setBounds(x, bounds.y, width, bounds.height);
				return;
			}
			case RIGHT: {
				// Right and bottom edges use the shell-relative event point directly as the new
				// size; setSize keeps the location.
				int width = Math.max(50, e.x);
				host.shell.setSize(width, bounds.height);
				return;
			}
			case BOTTOM_LEFT: {
				int x = Math.min(point.x, bounds.x + bounds.width - 50);
				int y = bounds.y;
				int width = Math.max(50, bounds.x + bounds.width - point.x);
				int height = Math.max(50, point.y - bounds.y);
				host.shell.setBounds(x, y, width, height);
				return;
			}
			case BOTTOM: {
				int height = Math.max(50, e.y);
				host.shell.setSize(bounds.width, height);
				return;
			}
			case BOTTOM_RIGHT: {
				int width = Math.max(50, e.x);
				int height = Math.max(50, e.y);
				host.shell.setSize(width, height);
				break;
			}
			// Also covers CENTER, which a press never stores, so it changes nothing.
			default:
				break;
		}
	}
}
