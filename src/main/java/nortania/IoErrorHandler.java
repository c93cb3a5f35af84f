/*
 * Reports I/O failures. The two dialog methods log the exception, wrap a fixed message plus the
 * exception text and show it. One does so after closing all open dialogs and blocks; the other
 * only hides them. The two file helpers log through the caller's logger instead.
 */
package nortania;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Set;

import com.miratra.app.gui.DialogRegistry;

public final class IoErrorHandler {

    private static final Logger log;

    public static void showIoError(IOException e, DialogOwner window) {
        DialogRegistry.closeAllDialogs();
        log.error((String) null, (Throwable) e);

        final String title = "Processing Command";
        final String message;
        CompareImages.openFolderCompareBlocking(title, message = new TextWrapper(40, 50, 60).wrap("An I/O-error occured.\n\nDetails:\n" + e.getMessage()), null, false, window);
    }

    public static void showIoErrorDialog(IOException e, DialogOwner window) {
        DialogRegistry.hideAllDialogs();
        log.error((String) null, (Throwable) e);

        CompareImages.openFolderCompare("Processing Command", new TextWrapper(40, 50, 60).wrap("An I/O-error occured.\n\nDetails:\n" + e.getMessage()), null,
                false, window);
    }

    public static void renameCorruptFile(Exception e, File file, Logger logger, Set<File> corruptFiles) {
        final String absolutePath;
        // The unreadable file is moved aside under a suffixed name, e.g. settings.xml becomes
        // settings.xml.corrupt, and is then added to corruptFiles for the caller.
        new File(absolutePath = file.getAbsolutePath()).renameTo(new File(absolutePath + ".corrupt"));
        logger.error("Error reading file " + absolutePath, e);
        corruptFiles.add(file);
    }

    public static void logMissingFile(FileNotFoundException e, File file, Logger logger) {
        // Logs only: nothing is rethrown and nothing is created here.
        logger.error("File '" + file + "' not found. It will be created automatically. Details: " + e.getMessage());
    }

    static {
        log = LoggerFactory.getLogger("nortania.io-error");
    }
}
