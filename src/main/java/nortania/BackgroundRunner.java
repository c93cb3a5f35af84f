package nortania;

/**
 * Runs each submitted task on a daemon thread of its own, named after the task.
 */
public class BackgroundRunner {
	public void submit(NamedRunnable task) {
		Thread thread = new Thread(task, task.getName());
		thread.setDaemon(true);
		thread.start();
	}
}
