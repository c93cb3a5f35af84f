package nortania;

import java.io.File;

/**
 * Like BugReportTask, but opens the dialog with all three detail values null.
 */
final class SimpleBugReportTask implements Runnable {
	private File zipFile;
	private String subject;
	private String recipient;
	private String version;
	private String product;
	private DialogOwner reporter;

	/**
	 * The bug log argument is not stored.
	 */
	SimpleBugReportTask(BugLog bugLog, String s, String s1, String s2, File file, String s3, DialogOwner et1) {
		subject = s;
		product = s1;
		version = s2;
		zipFile = file;
		recipient = s3;
		reporter = et1;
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
