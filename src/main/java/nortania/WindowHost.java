package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Runs the program's windows: runWith starts the given task on the UI thread and keeps the event
 * loop going until no window is left. Background work (the update checks) runs through its
 * execute, off the UI thread.
 */
public interface WindowHost extends TaskExecutor
{
	void runWith(@NotNull Runnable task);
}
