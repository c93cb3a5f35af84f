package nortania;

/**
 * Runs work off the GUI thread: the update checks, the deferred updates and the update fetches.
 */
public interface TaskExecutor {
	void execute(java.lang.Runnable task);

	default void submit(java.lang.Runnable task) {
		execute(task);
	}
}
