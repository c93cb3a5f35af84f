package nortania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.HashSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * One folder compare through its window (under Xvfb): scan, table, preview and layout.
 */
public class DirectoryCompareWindowTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * A platform for the preview: system colours, no completion, default text factory.
	 */
	static PlatformFactory platform(final Display display)
	{
		final Object colors = Proxy.newProxyInstance(PlatformFactory.class.getClassLoader(), new Class[] {ColorScheme.class}, (proxy, method, args) -> method.getReturnType() == Color.class ? display.getSystemColor(SWT.COLOR_LIST_BACKGROUND) : null);
		final Object completion = Proxy.newProxyInstance(PlatformFactory.class.getClassLoader(), new Class[] {CompletionState.class}, (proxy, method, args) -> Boolean.FALSE);
		final TextFactory texts = new TextFactory();
		return (PlatformFactory)Proxy.newProxyInstance(PlatformFactory.class.getClassLoader(), new Class[] {PlatformFactory.class}, (proxy, method, args) -> {
			switch (method.getName())
			{
			case "createSettings":
				return colors;
			case "getCompletionState":
				return completion;
			case "getTextFactory":
				return texts;
			case "getRendererSettings":
				return new Object();
			default:
				return null;
			}
		});
	}

	static void waitFor(Display display, java.util.function.BooleanSupplier done)
	{
		long deadline = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < deadline)
		{
			display.timerExec(20, () -> { });
			if (!display.readAndDispatch())
			{
				display.sleep();
			}
		}
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void comparesTwoFoldersInTheWindow() throws Exception
	{
		File left = tmp.newFolder("left");
		File right = tmp.newFolder("right");
		FolderScanTest.write(new File(left, "same.txt"), "a\n");
		FolderScanTest.write(new File(right, "same.txt"), "a\n");
		FolderScanTest.write(new File(left, "sub/changed.txt"), "1\n2\n3\n");
		FolderScanTest.write(new File(right, "sub/changed.txt"), "1\nX\n3\n");
		FolderScanTest.write(new File(left, "onlyLeft.txt"), "l\n");
		Display display = Display.getDefault();
		if (SplashScreen.getFilesImage() == null)
		{
			SplashScreen.loadImages();
		}
		ProfileSource profiles = ProfileSource.load(new File(tmp.getRoot(), "projects.xml"), new HashSet<File>());
		DirectorySettings settings = new DirectorySettings();
		Settings2 layout = new Settings2();
		OpenParams params = profiles.syncFiles(left, right, settings.getDefaultProfileSettings());
		DirectoryCompareWindow window = new DirectoryCompareWindow(null, platform(display), settings, layout, new CompareState(profiles, params));
		window.show();
		waitFor(display, () -> !window.getSession().isRunning() && window.getTable().getItems().size() == 3);
		assertSame(window.getSession().getNodes(), window.getTable().getDirectory());

		FileComparison2 changed = null;
		for (Object item : window.getTable().getItems())
		{
			if (((FileComparison2)item).getRelativePath().equals("sub/changed.txt"))
			{
				changed = (FileComparison2)item;
			}
		}
		assertNotNull(changed);
		assertEquals(FileStatus.modified, changed.getStatus());
		window.getTable().select(changed);
		final FileComparison2 selected = changed;
		waitFor(display, () -> window.getPreview().getCurrentItem() == selected && window.getPreview().getView().rightPane.getTextWidget().getText().contains("X"));
		assertNull(window.getPreview().getLastError());

		window.close();
		assertTrue(layout.getDirectoryLayout().matches("\\d+,\\d+;\\d+,\\d+"));
	}
}
