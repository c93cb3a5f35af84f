/*
 * Installs the error logger with the product path, the loaded log configuration and the bug log.
 * StartupTask runs it on the UI thread.
 */
package nortania;

final class LoggingTask implements Runnable {
	private LogConfig logConfig;
	private BugLog bugLog;

	LoggingTask(NortaNiaMain main, LogConfig logConfig, BugLog bugLog) {
		this.logConfig = logConfig;
		this.bugLog = bugLog;
	}

	public final void run() {
		ErrorLogger.install(ProductInfo.getInstance().getPath(), logConfig, bugLog);
	}
}
