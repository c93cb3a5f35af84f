package nortania;

import java.io.File;

/**
 * GUI-thread task that opens the bug report dialog for an archived log plus three extra detail
 * values.
 */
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

	/**
	 * The bug log argument is not stored. Only the values passed on to the dialog are kept.
	 */
	BugReportTask(BugLog bugLog, String s, String s1, String s2, File file, String s3, String s4, String s5, String s6, DialogOwner et1) {
		subject = s;
		product = s1;
		version = s2;
		zipFile = file;
		recipient = s3;
		detailsA = s4;
		detailsB = s5;
		detailsC = s6;
		reporter = et1;
	}

	/**
	 * 
	 * @see java.lang.Runnable#run()
	 */
	public final void run() {
		BugReportDialog dialog = new BugReportDialog(subject, product, version, zipFile, recipient, detailsA, detailsB, detailsC, reporter);
		dialog.open(ResultListener.NONE);		
	}	

}
