/*
 * Base for dialogs. The constructor creates the shell under the parent the owner picks and hooks
 * activation, close and resize listeners. open has the subclass build the contents, sizes the
 * shell, restores the layout, disables a shared menu bar and shows the shell. close stores the
 * result and disposes the shell; a DisposeHandler then detaches the dialog, re-enables the menu
 * and passes the result to the listener. Most entry points that touch the shell assert they run on
 * the UI thread.
 */
package nortania;

import com.miratra.app.gui.Gui;
import com.miratra.app.gui.UiThread;
import com.miratra.app.gui.DialogLayout;
import com.miratra.app.gui.SwtUtils;
import com.miratra.app.gui.LayoutUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/**
 * Base class for dialogs.
 */
public abstract class Dialog2 {

	final Shell shell;
	final DialogOwner owner;
	/**
	 * The result handed to the listener stays -1 unless close is called with another value; cancel
	 * also closes with -1.
	 */
	int result = -1;
	private DialogLayout layout;
	private String title;
	private String description;

	/**
	 * Shared by all instances and used only to number the log descriptions of opened dialogs.
	 */
	private static int dialogCount;

	/**
	 * Creates the dialog's shell as a child of the owner's shell, if there is one.
	 */
	protected Dialog2(int style, @NotNull DialogOwner owner) {
		UiThread.assertUiThread();

		this.owner = owner;
		Shell parentShell = owner.getShell();

		// A disposed parent cannot own a new shell, so the dialog falls back to a top-level shell
		// on the default display.
		if (parentShell != null && parentShell.isDisposed()) {
			parentShell = null;
		}

		// a dialog on top of an application modal dialog (a shell without minimize button) is application modal, too
		if (parentShell != null && (parentShell.getStyle() & SWT.MIN) == 0) {
			if ((parentShell.getStyle() & SWT.APPLICATION_MODAL) != 0) {
				style |= SWT.APPLICATION_MODAL;
			}
		}

		// Every dialog is modal: without application modality it is at least modal to its parent.
		if ((style & SWT.APPLICATION_MODAL) == 0) {
			style |= SWT.PRIMARY_MODAL;
		}
		shell = (parentShell != null) ? new Shell(parentShell, style) : new Shell(Display.getDefault(), style);
		shell.setImages(CompareImages.getImages());

		shell.addShellListener(new DialogShellListener(this));
		shell.addControlListener(new DialogLayoutListener(this));
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		if (NotificationFormatter.debug) {
			builder.append(getClass().getName());
			builder.append(" ");
		}
		builder.append(NotificationFormatter.idOf(this));
		builder.append(" - ");
		builder.append(title);

		return builder.toString();
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;

		if (!PlatformSupport.hidesDialogTitles()) {
			shell.setText(title);
		}
	}

	public final void setDialogLayout(DialogLayout layout) {
		this.layout = layout;
	}

	public final @NotNull DialogOwner getOwner() {
		return owner;
	}

	public final @NotNull Shell getShell() {
		return shell;
	}

	protected final void setDefaultButton(Button button) {
		shell.setDefaultButton(button);
	}

	/**
	 * Displays the dialog. The listener gets the result once the dialog has been disposed.
	 */
	public final void open(@NotNull ResultListener listener) {
		UiThread.assertUiThread();

		ResultListener r = listener;
		LoggerFactory.getLogger("q.dialog").debug("Showing dialog " + this.description);

		this.shell.setLayout(new FillLayout());
		this.createContents(this.shell);

	  	// Built only after createContents, so it reflects the title as set by then.
	  	this.description = dialogCount + " (" + NotificationFormatter.idOf(this.shell) + ") '" + this.toString() + "'" +
	  			" (owner: " + NotificationFormatter.idOf(this.shell.getParent()) + ")";
	  	++dialogCount;

		// The default size also becomes the minimum, so the user cannot shrink the dialog below
		// what its contents need; the saved layout is applied after this.
		Point size = LayoutUtils.computeDefaultSize(this.shell);
		this.shell.setMinimumSize(size);
		this.shell.setSize(size);

		Shell shell = this.shell;

		DialogLayout layout = this.layout != null ? this.layout : new DialogLayout();
		layout.restore(shell);

		final Shell parent = (Shell) this.shell.getParent();

		// the parent's menu bar stays disabled while the dialog is open
		if (PlatformSupport.hasSharedMenuBar()) {
			setMenuEnabled(false, parent);
		}

		// The parent captured above is given to the handler, so the menu bar it re-enables is the
		// same one disabled here.
		this.shell.addListener(SWT.Dispose, new DisposeHandler(this, parent, r));

		owner.attach(this);

		Gui.flush();
		this.shell.open();
	}

	/**
	 * Called when a visible shell moves or is resized. It stores the shell into the layout only if
	 * one was set through setDialogLayout; the default layout created in open is not kept.
	 */
	protected final void relayout(@NotNull Shell shell) {
		if (layout != null) {
			layout.store(shell);
		}
	}

	protected void cancel() {
		close(-1);
	}

	protected void onActivated() {
		UiThread.assertUiThread();

		focusFirstControl();
	}

	protected void focusFirstControl() {
		Control child = SwtUtils.findFirstFocusableChild((Composite) shell);
		if (child != null) {
			child.setFocus();
		}
	}

	/**
	 * Disposing the shell fires the DisposeHandler, which delivers this result. Child shells are
	 * disposed along with it, which is logged with a stack trace.
	 */
	protected void close(int result) {
		UiThread.assertUiThread();

		this.result = result;

		boolean hasChildren = (this.shell.getShells().length > 0);
		if (hasChildren) {
			LoggerFactory.getLogger("q.dialog").debug("Closing dialog with child dialog(s) "
					+ this.description + " " + this.toString(), new Throwable());
		}

		shell.dispose();
	}

	/**
	 * Logs the end of the dialog's display; called while the dialog is disposed.
	 */
	protected final void onShown() {
		LoggerFactory.getLogger("q.dialog").debug("Showed dialog " + this.description);
	}

	static void setMenuEnabled(boolean enabled, Shell shell) {
		if (shell == null) {
			return;
		}

		Menu menu = shell.getMenuBar();
		if (menu == null) {
			return;
		}

		menu.setEnabled(enabled);
	}

	/**
	 * True once the DisposeHandler has marked the shell; the tracker uses this to skip shells that
	 * are being torn down.
	 */
	static boolean isDisposing(Shell shell) {
		boolean result = false;

		if (shell.getData("miratra.disposing") == Boolean.TRUE) {
			result = true;
		}

		return result;
	}

	@SuppressWarnings("CheckStyle")
	protected abstract void createContents(@NotNull Shell shell);

}
