/*
 * Runnable queued by BugLog.reportBugSimple that opens a BugReportDialog for the archived bug file
 * with all three detail strings set to null; apart from that it matches BugReportTask. The BugLog
 * argument is not stored.
 */
package nortania;

import java.io.File;

final class SimpleBugReportTask implements Runnable {
	private File zipFile;
	private String subject;
	private String recipient;
	private String version;
	private String product;
	private DialogOwner reporter;

	SimpleBugReportTask(BugLog bugLog, String subject, String product, String version, File file, String recipient, DialogOwner reporter) {
		this.subject = subject;
		this.product = product;
		this.version = version;
		zipFile = file;
		this.recipient = recipient;
		this.reporter = reporter;
	}

	/**
	 * 
	 * @see java.lang.Runnable#run()
	 */
	public final void run() {
		BugReportDialog dialog = new BugReportDialog(subject, product, version, zipFile, recipient, null, null, null, reporter);
		dialog.open(ResultListener.NONE);		
	}	

}
