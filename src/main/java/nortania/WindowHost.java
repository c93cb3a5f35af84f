package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Runs the program's windows: runWith starts the given task on the UI thread and keeps the event
 * loop going until no window is left.
 */
public interface WindowHost
{
	void runWith(@NotNull Runnable task);
}
