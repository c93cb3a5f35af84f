package nortania;

import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.Gui;
import com.miratra.app.gui.ResourceManager;
import com.miratra.app.gui.SwtUtils;

/**
 * The start window with its loading progress, and the images that the program's windows take from
 * the same place (the window icons, the file-state strip, the synchronize arrows). A click on the
 * splash, or another window coming up, closes it at once; hide() closes it once it has been shown
 * for the given number of seconds.
 */
public final class SplashScreen
{
	private static final String PATH = "/images/q/";

	private static Shell shell;
	private static long shownAt;
	private static int minimumMillis;

	private static Image filesImage;
	private static Image symbol48Image;
	private static Image synchronizeToRightImage;
	private static Image synchronizeToLeftImage;
	private static Image synchronizeConflictImage;

	private SplashScreen()
	{
	}

	@NotNull
	public static Image getSplashImage()
	{
		return load("splash.png");
	}

	/**
	 * Opens the splash centered on the primary monitor; the returned progress writes into it.
	 */
	@NotNull
	public static LoadingProgress show(@NotNull Image image, @NotNull Display display, int minimumSeconds)
	{
		Assert2.check(shell == null, "splash already shown");

		shell = new Shell(display, SWT.NO_TRIM | SWT.ON_TOP);
		shell.setImages(CompareImages.getImages());
		shell.setLayout(new FormLayout());
		shell.setBackgroundMode(SWT.INHERIT_FORCE);
		shell.setBackgroundImage(image);

		final Label status = new Label(shell, SWT.NONE);
		final ProgressBar bar = new ProgressBar(shell, SWT.HORIZONTAL | SWT.SMOOTH);
		bar.setMaximum(1);

		final FormData barData = new FormData();
		barData.left = new FormAttachment(0, 10);
		barData.right = new FormAttachment(100, -10);
		barData.bottom = new FormAttachment(100, -10);
		barData.height = 8;
		bar.setLayoutData(barData);
		final FormData statusData = new FormData();
		statusData.left = new FormAttachment(0, 10);
		statusData.right = new FormAttachment(100, -10);
		statusData.bottom = new FormAttachment(bar, -4);
		status.setLayoutData(statusData);

		final ExitMouseAdapter exitOnClick = new ExitMouseAdapter();
		shell.addMouseListener(exitOnClick);
		status.addMouseListener(exitOnClick);

		final Rectangle size = image.getBounds();
		shell.setSize(size.width, size.height);
		SwtUtils.centerShell(shell);
		shell.open();
		shell.update();

		shownAt = System.currentTimeMillis();
		minimumMillis = minimumSeconds * 1000;
		final ShellTracker tracker = Gui.getOwner();
		tracker.addListener(new OneShotActionListener(tracker));
		return new LoadingProgress(status, bar);
	}

	/**
	 * Loads the images that other classes take from here, and hands the window icons to
	 * CompareImages. Called once, on the UI thread, after the display exists.
	 */
	public static void loadImages()
	{
		filesImage = load("files.png");
		symbol48Image = load("symbol-48.png");
		synchronizeToRightImage = load("synchronize-to-right.png");
		synchronizeToLeftImage = load("synchronize-to-left.png");
		synchronizeConflictImage = load("synchronize-conflict.png");
		CompareImages.setImages(Arrays.asList(new Image[] { load("symbol-16.png"), load("symbol-32.png"), symbol48Image }));
		CompareImages.loadIcons();
	}

	/**
	 * Sixteen-pixel tiles side by side, cut by DiffIcons.
	 */
	public static Image getFilesImage()
	{
		return filesImage;
	}

	public static Image getSymbol48Image()
	{
		return symbol48Image;
	}

	public static Image getSynchronizeToRightImage()
	{
		return synchronizeToRightImage;
	}

	public static Image getSynchronizeToLeftImage()
	{
		return synchronizeToLeftImage;
	}

	public static Image getSynchronizeConflictImage()
	{
		return synchronizeConflictImage;
	}

	/**
	 * Closes the splash, at once or when its minimum time is up.
	 */
	public static void hide()
	{
		if (shell == null)
			return;

		final long left = shownAt + minimumMillis - System.currentTimeMillis();
		if (left > 0)
			shell.getDisplay().timerExec((int) left, new SplashExitRunnable());
		else
			close();
	}

	/**
	 * For the helpers of this class: closes the splash now. Does nothing once it is closed.
	 */
	static void closeNow()
	{
		close();
	}

	private static void close()
	{
		if (shell == null)
			return;

		if (!shell.isDisposed())
			shell.dispose();
		shell = null;
	}

	private static Image load(String name)
	{
		return ResourceManager.getInstance().getImage(PATH + name);
	}
}
