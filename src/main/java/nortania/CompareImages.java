/*
 * Keeps a shared image list and the whitespace icon as static state, and offers entry points that
 * open compare dialogs. The non-blocking variants hand a Runnable to UiThread.runLater, and that
 * Runnable opens its dialog with ResultListener.NONE. The blocking variants build a
 * BlockingOperation and call getState, which asserts it is on the UI thread and returns once the
 * dialog reports a result. getIgnoreWhitespaceIcon returns null until loadIcons has run.
 */
package nortania;

import com.miratra.shared.gui.GuiUtils;

import com.miratra.app.gui.ResourceManager;
import com.miratra.app.gui.UiThread;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.Image;


/**
 * Predefined icons.
 */
public class CompareImages {
    /**
     * Raw list copied in setImages; while it is still null, getImages treats it as empty.
     */
    private static List images;
    private static Image ignoreWhitespaceIcon;

    public static Image[] getImages() {
        if (images != null) {
            // A fresh array is built on each call, so callers cannot change the stored list
            // through it.
            return (Image[]) images.toArray(new Image[images.size()]);
        }
        return new Image[0];
    }

    public static void setImages(final List list) {
        if (list == null) {
            throw new IllegalArgumentException(
                    "Argument 0 for @NotNull parameter must not be null");
        }
        images = new ArrayList(list);
    }

    public static void openFileCompare(final String leftPath, final String rightPath,
            final String basePath, final boolean recursive, final DialogOwner callback) {
        if (callback == null) {
            throw new IllegalArgumentException(
                    "Argument 4 for @NotNull parameter must not be null");
        }
        // The job is handed to UiThread.runLater and not awaited, so this method returns without a
        // result.
        UiThread.runLater(
                new FileCompareJob(leftPath, rightPath, basePath, false, callback));
    }

    public static void openFileCompareAsync(final String leftPath, final String rightPath,
            final String basePath, final boolean recursive, final DialogOwner callback) {
        if (callback == null) {
            throw new IllegalArgumentException(
                    "Argument 4 for @NotNull parameter must not be null");
        }
        UiThread.runLater(
                new FolderCompareJob(leftPath, rightPath, basePath, recursive, callback));
    }

    public static void openFileCompareBlocking(final String leftPath, final String rightPath,
            final String basePath, final boolean recursive, final DialogOwner callback) {
        if (callback == null) {
            throw new IllegalArgumentException(
                    "Argument 4 for @NotNull parameter must not be null");
        }
        // getState opens the dialog through OperationStarter and keeps dispatching UI events until
        // the dialog calls onResult, so this returns only after the dialog finishes.
        new FileCompareDialog(leftPath, rightPath, basePath, true, callback).getState();
    }

    /**
     * Unlike the file variants, this one rejects a null left or right path; basePath may still be
     * null.
     */
    public static void openFolderCompare(final String leftPath, final String rightPath,
            final String basePath, final boolean recursive, final DialogOwner callback) {
        if (leftPath == null) {
            throw new IllegalArgumentException(
                    "Argument 0 for @NotNull parameter must not be null");
        }
        if (rightPath == null) {
            throw new IllegalArgumentException(
                    "Argument 1 for @NotNull parameter must not be null");
        }
        if (callback == null) {
            throw new IllegalArgumentException(
                    "Argument 4 for @NotNull parameter must not be null");
        }
        UiThread.runLater(
                new FolderCompareRunnable(leftPath, rightPath, basePath, recursive, callback));
    }

    public static void openFolderCompareBlocking(final String leftPath, final String rightPath,
            final String basePath, final boolean recursive, final DialogOwner callback) {
        if (leftPath == null) {
            throw new IllegalArgumentException(
                    "Argument 0 for @NotNull parameter must not be null");
        }
        if (rightPath == null) {
            throw new IllegalArgumentException(
                    "Argument 1 for @NotNull parameter must not be null");
        }
        if (callback == null) {
            throw new IllegalArgumentException(
                    "Argument 4 for @NotNull parameter must not be null");
        }
        new FolderCompareDialog2(leftPath, rightPath, basePath, recursive, callback).getState();
    }

    public static void loadIcons() {
        // Asserts that the icon is not set yet, so a second call to loadIcons trips the check.
        GuiUtils.assertTrue(ignoreWhitespaceIcon == null);
        ignoreWhitespaceIcon = loadImage("ignore-whitespaces.png");
        // The save image is requested from the resource manager, but its result is not kept here.
        loadImage("save.gif");
    }

    public static Image getIgnoreWhitespaceIcon() {
        return ignoreWhitespaceIcon;
    }

    private static Image loadImage(final String name) {
        // Every name resolves under one resource folder; for example, "save.gif" becomes
        // /images/comparesettings/save.gif.
        return ResourceManager.getInstance().getImage("/images/comparesettings/" + name);
    }
}
