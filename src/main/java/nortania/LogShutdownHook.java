/*
 * Shutdown hook registered by BugLog that closes the log writer and deletes the temporary log file
 * when the JVM exits.
 */
package nortania;

import java.io.File;

final class LogShutdownHook extends Thread {
	private BugLog owner;
	private File logFile;
	
	LogShutdownHook(BugLog bugLog, File file) {		
		this.owner = bugLog;
		this.logFile = file;		
	}

	@Override
	public final void run() {
		try {
			owner.writer.close();
			//noinspection ResultOfMethodCallIgnored
			logFile.delete();
		} catch (Exception e) {
			// ignore
		}			
	}

	
}
