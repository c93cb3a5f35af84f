/*
 * Holds the state that dialog owners share: a recency-ordered stack of shells, fed by an
 * activation listener registered with Gui, and a map of window shells that have an owner. Owners
 * created here call findVisibleShell and findModalChild to pick the parent for a new dialog.
 * Registering and removing listeners is synchronized. notifyListeners copies the list under the
 * lock and calls the listeners outside it, so a listener may add or remove listeners during the
 * call.
 */
package nortania;

import com.miratra.app.gui.Gui;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import com.miratra.app.gui.MainWindow;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ShellListener;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Tracks the application's shells to find the parent shell for new dialogs.
 */
public final class ShellTracker {

	/**
	 * Most recently active shell first. It holds raw Shell entries, written by ShellChangeListener
	 * and pruned of disposed shells by it and by DefaultShellOwner.
	 */
	final List shellStack;
	/**
	 * Maps each window shell to an empty child list. Only the keys are used here: they allow one
	 * owner per shell until that shell closes.
	 */
	final Map listsByShell;
	private final List listeners;
	private final DialogOwner defaultOwner;
	private final ShellListener shellListener;

	public ShellTracker() {
		listsByShell = new HashMap();
		listeners = new LinkedList();

		shellStack = new ArrayList();
		defaultOwner = new DefaultShellOwner(this);
		shellListener = new ShellRemovalListener(this);

		Gui.addActiveShellListener(new ShellChangeListener(this));
	}

	public final DialogOwner getDefaultOwner() {
		return defaultOwner;
	}

	/**
	 * Registers a listener that is called by {@link #notifyListeners()}.
	 */
	public final synchronized void addListener(@NotNull ShellTrackerListener listener) {
		// Duplicates are rejected, and removing a listener that was never registered also fails an
		// assertion.
		Assert2.assertTrue(!listeners.contains(listener));
		listeners.add(listener);
	}

	public final synchronized void removeListener(@NotNull ShellTrackerListener listener) {
		boolean result = listeners.remove(listener);
		Assert2.assertTrue(result);
	}

	public final synchronized DialogOwner getOwner(@NotNull MainWindow window) {
		return createOwner(window.getShell());
	}

	/**
	 * Each call returns a new owner, and a second call for the same open shell fails the
	 * assertion. The listener added here clears the entry when the shell closes.
	 */
	private synchronized DialogOwner createOwner(@NotNull Shell shell) {
		Assert2.assertTrue(!listsByShell.containsKey(shell));

		shell.addShellListener(shellListener);

		LinkedList children = new LinkedList();

		FixedShellOwner owner = new FixedShellOwner(this, shell);
		listsByShell.put(shell, children);

		return owner;
	}

	public final void notifyListeners() {
		ShellTrackerListener[] array;
		synchronized (this) {
			if (listeners.isEmpty()) {
				return;
			}
			array = (ShellTrackerListener[]) listeners.toArray(new ShellTrackerListener[listeners.size()]);
		}
		for (ShellTrackerListener listener : array) {
			listener.changed();
		}
	}

	/**
	 * Depth-first search for a childless application-modal shell, starting from all of the
	 * display's shells when parent is null; shells being disposed are skipped along with their
	 * subtrees. A shell with children is only ever reached through them. For example, a modal
	 * dialog with an open non-modal child returns null for that branch.
	 */
	final @Nullable Shell findVisibleShell(@Nullable Shell parent) {
		Shell[] children = (parent != null) ? parent.getShells() : Display.getCurrent()
				.getShells();
		if (children.length == 0) {
			return (parent != null && (parent.getStyle() & SWT.APPLICATION_MODAL) != 0) ? parent : null;
		}

		for (final Shell child : children) {
			Assert2.assertTrue(!child.isDisposed());

			if (!Dialog2.isDisposing(child)) {
				Shell visible = findVisibleShell(child);
				if (visible != null) {
					return visible;
				}
			}
		}

		return null;
	}

	/**
	 * At each level it follows the first primary- or application-modal child that is not being
	 * disposed and returns the deepest one. For example, window → modal A → modal B yields B; the
	 * result is null when no child is modal.
	 */
	@Nullable Shell findModalChild(@NotNull Shell parent) {
		for (Shell child : parent.getShells()) {
			Assert2.assertTrue(!child.isDisposed());

			if (Dialog2.isDisposing(child)) {
				continue;
			}

			int modality = child.getStyle() & (SWT.PRIMARY_MODAL | SWT.APPLICATION_MODAL);
			if (modality != 0) {
				Shell modalChild = findModalChild(child);
				return (modalChild != null) ? modalChild : child;
			}
		}
		return null;
	}

	/**
	 * Uses the owner's current choice of parent, so for a tracked window this may bring an open
	 * modal dialog to the front instead of the window.
	 */
	public static void activate(@NotNull DialogOwner frame) {
		Shell shell = frame.getShell();
		if (shell != null) {
			shell.setActive();
		}
	}

}
