/*
 * Turns a Runnable into an SWT selection listener: each selection event runs the task once, and
 * the event itself is ignored.
 */
package nortania;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.jetbrains.annotations.NotNull;

/**
 * The application menu's About: runs its task.
 */
final class RunnableSelectionAdapter extends SelectionAdapter {
	private final Runnable task;

	RunnableSelectionAdapter(@NotNull Runnable task) {
		this.task = task;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		this.task.run();
	}
}
