/*
 * Adapts a Runnable to SWT selection events. Every selection runs the task once, and the event's
 * contents are not used.
 */
package nortania;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.jetbrains.annotations.NotNull;

/**
 * The application menu's Preferences: runs its task.
 */
final class RunnableSelectionHandler extends SelectionAdapter {
	private final Runnable task;

	RunnableSelectionHandler(@NotNull Runnable task) {
		this.task = task;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		this.task.run();
	}
}
