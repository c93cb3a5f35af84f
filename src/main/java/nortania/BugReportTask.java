/*
 * Carries a bug report's arguments to a Runnable that later builds a BugReportDialog from them and
 * opens it with ResultListener.NONE. BugLog.reportBugAsync archives the log first and then hands
 * this task to UiThread.runLater, so the dialog is only created when that queued run happens.
 */
package nortania;

import java.io.File;

final class BugReportTask implements Runnable {
	private File zipFile;
	private String subject;
	private String recipient;
	private String version;
	private String detailsA;
	private String detailsB;
	private String detailsC;
	private DialogOwner reporter;
	private String product;

	BugReportTask(BugLog bugLog, String subject, String product, String version, File file, String recipient, String detailsA, String detailsB, String detailsC, DialogOwner reporter) {
		this.subject = subject;
		this.product = product;
		this.version = version;
		zipFile = file;
		this.recipient = recipient;
		this.detailsA = detailsA;
		this.detailsB = detailsB;
		this.detailsC = detailsC;
		this.reporter = reporter;
	}

	/**
	 * 
	 * @see java.lang.Runnable#run()
	 */
	public final void run() {
		// The three detail strings are passed through unchanged, while SimpleBugReportTask passes
		// null for them.
		BugReportDialog dialog = new BugReportDialog(subject, product, version, zipFile, recipient, detailsA, detailsB, detailsC, reporter);
		dialog.open(ResultListener.NONE);		
	}	

}
