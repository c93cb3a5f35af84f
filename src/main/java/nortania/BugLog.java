package nortania;

import com.miratra.app.gui.UiThread;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * A place where bug information can be collected. A bug report usually consists
 * of log messages from before the bug occurred. In addition, information on the
 * system configuration and a stack trace of a thrown exception is needed.
 * 
 * BugLog will allow logging of such information to a temporary file. When an
 * internal error has occurred, all data can be archived to a bug report and
 * reported.
 */
public final class BugLog {
	/**
	 * Archive names are "bug-" plus the 14-digit timestamp this format gives, plus ".zip". open
	 * parses them back with the same format to judge their age.
	 */
	private static final DateFormat dateFormat = WidgetSizes.configure(new SimpleDateFormat("yyyyMMddHHmmss"));
	
	private final File logFile;
	/**
	 * Package-visible so LogShutdownHook can close it. archive replaces it under the lock, so
	 * callers must not keep their own reference.
	 */
	PrintWriter writer;
	
	/**
	 * Opens a new bug log in the specified directory. Leftover temporary log
	 * files are deleted, as are bug archives older than ten days.
	 * 
	 * @param path Path to store the bug log in.
	 * @return bug log.
	 */
	public static BugLog open(final File path) throws IOException {
		// go through previous log files, delete those that are too old
		List<File> files = ByteArrayInputSource.listFiles(path);
		Iterator<File> iterator = files.iterator();
		while (iterator.hasNext()) {
			File file = iterator.next();
			// Temporary logs left by earlier runs are dropped unarchived. Only "bug-*.zip"
			// archives outlive a run.
			if (file.getName().startsWith("~current-log.")) {
				// delete leftover temporary log file
				file.delete();
			} else if (file.getName().startsWith("bug-") && file.getName().endsWith(".zip")) {
				// delete bug logs older than 10 days
				String bugStripped = file.getName().substring(4);
				// Removes the 4-character "bug-" prefix and the 4-character ".zip" suffix, leaving
				// only the timestamp.
				String timestamp = bugStripped.substring(0, bugStripped.length() - 4);
				try {
					Date date = dateFormat.parse(timestamp);
					// 1000*60*60*24*10 = 864,000,000 ms (ten days), which still fits in int. Names
					// that do not parse are kept.
					if (date.getTime() < System.currentTimeMillis() - 1000 * 60 * 60 * 24 * 10) {
						file.delete();
					}
				} catch (ParseException e) {
					// ignore invalid bug log files
				}
			}
		}

		// create a new temporary log file
		File logFile = new File(path, "~current-log." + System.currentTimeMillis() + ".tmp");
		// The constructor creates or truncates the file at once and registers its deletion at
		// exit.
		return new BugLog(logFile);
	}
	
	private BugLog(final File logFile) throws IOException {
		this.logFile = logFile;
		writer = new PrintWriter(new FileWriter(logFile));
		// At JVM exit the writer is closed and the temporary log is deleted. Only archived zips
		// remain.
		Runtime.getRuntime().addShutdownHook(new LogShutdownHook(this, logFile));
	}	
	
	/**
	 * Logs the given header, followed by the system information lines and an
	 * empty line.
	 * 
	 * @param key header line
	 */
	public final synchronized void log(final String key) {
		// No flush here, unlike the other log methods. This output reaches the file on the next
		// flush or close.
		writer.println(key);
		Iterator<String> entries = SystemInfo.systemProperties().iterator();
		while (entries.hasNext()) {
			writer.println((entries.next()));
		}
		writer.println();
	}
	
	public final synchronized void logWithHeader(final String message) {
		writer.println(formatEntry(message));
		writer.flush();
	}
	
	public final synchronized void logThrowable(final Throwable error) {
		writer.println(formatEntry(error.getMessage()));
		error.printStackTrace(writer);
		writer.flush();
	}
	
	/**
	 * Entry prefix is the padded sequence number, then the current thread. A null message is
	 * appended as "null".
	 */
	private static String formatEntry(final String message) {
		StringBuilder tempBuilder;
		(tempBuilder = new StringBuilder()).append(Strings.pad(String.valueOf(LoggerFactory.getSequence()), 0, 8, ' '));
		tempBuilder.append(" ");
		tempBuilder.append(Thread.currentThread());
		tempBuilder.append(" ");
		tempBuilder.append(message);
		return tempBuilder.toString();
	}
	
	private File archive(final String supportEmail, final DialogOwner shell) {
		// Second resolution: two archives made in the same second get the same name.
		File bugFile = new File(logFile.getParentFile(), "bug-" + dateFormat.format(new Date()) + ".zip");
		try {
			// Closing, copying and reopening happen under the log's lock, so no log call can write
			// to the closed writer.
			synchronized (this) {
				if (writer != null) {
					// Closing flushes pending output, so the archive holds everything logged so
					// far.
					writer.close();
				}
				// The writer is reopened in finally, in append mode, so later entries continue the
				// same file even when zipping fails.
				try {
					ZipOutputStream stream = new ZipOutputStream(new FileOutputStream(bugFile));
					try {
						ZipEntry entry = new ZipEntry("bug.txt");
						stream.putNextEntry(entry);
						InputStream fileAccess = new FileInputStream(logFile);
						try {
							ByteArrayInputSource.copyStream(fileAccess, stream);
						} finally {
							fileAccess.close();
						}
					} finally {
						stream.close();
					}
				} finally {
					// reopen log file
					writer = new PrintWriter(new FileWriter(logFile, true));
				}
			}
		} catch (IOException e) {
			// On failure the user is asked to send the raw log instead. bugFile is still returned
			// and may not exist.
			e.printStackTrace();
			StringBuilder messageBuilder;
			(messageBuilder = new StringBuilder()).append("Could not copy file\n");
			messageBuilder.append(logFile);
			messageBuilder.append("\n to \n");
			messageBuilder.append(bugFile);
			messageBuilder.append(".");
			StringBuilder detailsBuilder;
			(detailsBuilder = new StringBuilder()).append("This file contains important information on an internal error.\n");
			detailsBuilder.append("Please report this problem to ");
			detailsBuilder.append(supportEmail);
			detailsBuilder.append(" and send the file\n");
			detailsBuilder.append(logFile);
			detailsBuilder.append("\nas attachment.");
			CompareImages.openFileCompare("Internal Error", messageBuilder.toString(), detailsBuilder.toString(), false, shell);
		}
		return bugFile;
	}	
	
	/**
	 * Reports a bug using a dialog which will pop up.
	 */
	public final void reportBugAsync(final String applicationName, final String fieldBackground, final String version, final String supportEmail, final String text, final String defaultValue, final String methodText, final DialogOwner shell) {
		// The archive is written on the calling thread. Only the dialog is deferred to the GUI
		// thread.
		File bugFile = archive(supportEmail, shell);
		UiThread.runLater(new BugReportTask(this, applicationName, fieldBackground, version, bugFile, supportEmail, text, defaultValue, methodText, shell));
	}
	
	/**
	 * Reports a bug using a dialog without additional details.
	 */
	public final void reportBugSimple(final String applicationName, final String fieldBackground, final String version, final String supportEmail, final String defaultValue, final DialogOwner shell) {
		File bugFile = archive(supportEmail, shell);
		UiThread.runLater(new SimpleBugReportTask(this, applicationName, fieldBackground, version, bugFile, supportEmail, shell));
	}
	
}
