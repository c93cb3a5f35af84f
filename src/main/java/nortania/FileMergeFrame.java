package nortania;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The 3-way merge window, made of two compare panels: on top the left file against the right file,
 * below the base (the merge file as read) against the merged text. The merged text starts as the
 * three-way merge of the two files over the base, can be edited, and is written to the merge file
 * on save. Conflicts are marked.
 */
public final class FileMergeFrame
{
	private final File mergeFile;
	private final CompareParams mergeParams;
	private final Shell shell;
	/**
	 * Gives the shell its window actions (full screen, lock, close) for the Window menu.
	 */
	private final com.miratra.app.gui.MainWindow window;
	private final ComparePresenter.Panel sides;
	private final ComparePresenter.Panel merge;
	private final StyledTextView mergedPane;
	private final ProgressPanel statusBar;
	private Menu fileMenu;
	private FileContent mergeContent;
	/**
	 * The merge file's lines as read or last saved: the merged text is unsaved while it differs.
	 */
	private List<String> savedLines = Collections.emptyList ();

	FileMergeFrame (@NotNull PlatformFactory platform, @Nullable File leftFile, @NotNull CompareParams leftParams, @Nullable File rightFile, @NotNull CompareParams rightParams, @Nullable File mergeFile, @NotNull CompareParams mergeParams)
	{
		this.mergeFile = mergeFile;
		this.mergeParams = mergeParams;
		this.window = new com.miratra.app.gui.MainWindow (Display.getCurrent ())
		{
			protected void createContents (@NotNull Shell shell)
			{
			}
		};
		this.shell = this.window.getShell ();
		this.shell.setText (name (leftFile) + " - " + name (rightFile) + " - " + name (mergeFile) + " - 3-Way Merge");
		this.shell.setLayout (new GridLayout (1, false));
		SashForm sash = new SashForm (this.shell, SWT.VERTICAL);
		sash.setLayoutData (new GridData (SWT.FILL, SWT.FILL, true, true));
		FocusModeProvider focusMode = platform instanceof HasSettings ? ((HasSettings) platform).getSettings () : ComparePresenter.NO_FOCUS_MODE;
		this.sides = new ComparePresenter.Panel (sash, true, platform, focusMode, ComparePresenter.NO_HANDLER);
		this.merge = new ComparePresenter.Panel (sash, true, platform, focusMode, ComparePresenter.NO_HANDLER);
		this.mergedPane = (StyledTextView) this.merge.getRightPane ();
		this.statusBar = new ProgressPanel (ProgressHost.NONE);
		this.statusBar.createControl (this.window, this.shell).setLayoutData (new GridData (SWT.FILL, SWT.BOTTOM, true, false));
		createMenus ();
		FrameManager.addCloseCheck (this.shell, new Listener ()
		{
			public void handleEvent (Event event)
			{
				event.doit = confirmClose ();
			}
		});
		this.shell.setSize (1200, 700);

		try
		{
			List<String> left = read (leftFile, leftParams);
			List<String> right = read (rightFile, rightParams);
			List<String> base = Collections.emptyList ();
			if (mergeFile != null && mergeFile.isFile ())
			{
				this.mergeContent = new FileContent (mergeFile, mergeParams.getEncoding ());
				base = this.mergeContent.readLines ();
			}
			ThreeWayMerge result = ThreeWayMerge.merge (base, left, right, name (leftFile), name (rightFile));
			// only the merged text can be edited
			show (this.sides, left, right, SelectionUnit.NONE, "Left: " + path (leftFile), "Right: " + path (rightFile));
			show (this.merge, base, result.getLines (), SelectionUnit.CHARACTERS, "Base: " + path (mergeFile), "Merged: " + path (mergeFile));
			this.savedLines = base;
			int count = result.getConflicts ().size ();
			this.statusBar.setStatus (count == 0 ? "No conflicts." : count + (count == 1 ? " conflict." : " conflicts."));
		}
		catch (IOException | DiffException e)
		{
			this.statusBar.setStatus ("Merge failed: " + e.getMessage ());
		}
	}

	@NotNull
	public static FileMergeFrame open (@NotNull PlatformFactory platform, @Nullable File left, @NotNull CompareParams leftParams, @Nullable File right, @NotNull CompareParams rightParams, @Nullable File merge, @NotNull CompareParams mergeParams)
	{
		FileMergeFrame frame = new FileMergeFrame (platform, left, leftParams, right, rightParams, merge, mergeParams);
		frame.shell.open ();
		return frame;
	}

	@NotNull
	public final List<String> getMergedLines ()
	{
		if (this.mergedPane.getCharCount () == 0)
		{
			return new ArrayList<String> ();
		}
		return Arrays.asList (this.mergedPane.getLines (0, this.mergedPane.getLineCount ()));
	}

	/**
	 * Writes the merged text to the merge file, in the encoding, byte order mark and line
	 * separator it was read with.
	 */
	public final void save () throws IOException
	{
		if (this.mergeFile == null)
		{
			throw new IOException ("No merge file was chosen.");
		}
		if (this.mergeContent == null)
		{
			this.mergeContent = new FileContent (this.mergeFile, this.mergeParams.getEncoding ());
			if (this.mergeFile.isFile ())
			{
				this.mergeContent.readLines ();
			}
		}
		if (this.mergeContent.getEncoder () == null)
		{
			java.nio.file.Files.write (this.mergeFile.toPath (), String.join (System.lineSeparator (), getMergedLines ()).getBytes ());
		}
		else
		{
			this.mergeContent.save (getMergedLines ());
		}
		this.savedLines = getMergedLines ();
		this.statusBar.setStatus ("Saved.");
	}

	/**
	 * Gives the window the items of the File menu (the "New" items, Close Window, Exit) and the
	 * application's Window menu.
	 */
	final void addAppMenus (@NotNull AppController controller)
	{
		AppMenuActions actions = new AppMenuActions (controller, new FixedShellOwner (new ShellTracker (), this.shell), this.window);
		actions.addFileMenu (this.fileMenu);
		actions.addWindowMenu (this.shell.getMenuBar (), controller.getConfig ().getAccelerators ().getFileMergeAccelerators ());
		// the text font of the preferences, as the open compare windows have it
		((ConfigSettingsProvider) controller.getServiceRegistry ()).applyPreferences ();
	}

	/**
	 * Selects the next conflict marker after the caret, from the top when there is none.
	 */
	final void showNextConflict ()
	{
		StyledText mergedText = this.mergedPane.getTextWidget ();
		int caretLine = mergedText.getLineAtOffset (mergedText.getCaretOffset ());
		int count = mergedText.getLineCount ();
		for (int step = 1; step <= count; step++)
		{
			int line = (caretLine + step) % count;
			if (mergedText.getLine (line).startsWith (ThreeWayMerge.LEFT_MARKER))
			{
				int offset = mergedText.getOffsetAtLine (line);
				mergedText.setSelection (offset);
				mergedText.setTopIndex (Math.max (0, line - 3));
				return;
			}
		}
	}

	private static void show (ComparePresenter.Panel panel, List<String> left, List<String> right, SelectionUnit rightMode, String leftTitle, String rightTitle)
	{
		panel.setFont (ComparePresenter.MONOSPACE);
		panel.setTitles (leftTitle, rightTitle);
		panel.setContent (left, right, SelectionUnit.NONE, rightMode, ChangeNavigation.TO_FIRST_CHANGE, true, leftTitle, rightTitle);
		panel.refreshChanges ();
	}

	private void createMenus ()
	{
		Menu bar = new Menu (this.shell, SWT.BAR);
		this.shell.setMenuBar (bar);
		Menu file = this.fileMenu = ActionWidgets.createMenu (bar, "&File");
		addItem (file, "&Save\tCtrl+S", SWT.MOD1 | 'S', new BaseAction ()
		{
			protected void perform ()
			{
				try
				{
					save ();
				}
				catch (IOException e)
				{
					showMessage ("Saving failed: " + e.getMessage ());
				}
			}
		});
		new MenuItem (file, SWT.SEPARATOR);
		Menu view = ActionWidgets.createMenu (bar, "&View");
		addItem (view, "&Next Conflict\tF8", SWT.F8, new BaseAction ()
		{
			protected void perform ()
			{
				showNextConflict ();
			}
		});
	}

	/**
	 * The item's action takes the key stroke that Customize gives it; text is the name, a tab and
	 * the default key.
	 */
	private static void addItem (Menu menu, String text, int accelerator, BaseAction action)
	{
		action.setName (text.substring (0, text.indexOf ('\t')));
		action.setKeyStroke (org.eclipse.jface.bindings.keys.KeyStroke.getInstance (accelerator & SWT.MODIFIER_MASK, accelerator & ~SWT.MODIFIER_MASK));
		ActionWidgets.createMenuItem (action, menu);
	}

	private boolean confirmClose ()
	{
		if (getMergedLines ().equals (this.savedLines))
		{
			return true;
		}
		MessageBox box = new MessageBox (this.shell, SWT.ICON_QUESTION | SWT.YES | SWT.NO | SWT.CANCEL);
		box.setText ("3-Way Merge");
		box.setMessage ("Save the merged file?");
		int answer = box.open ();
		// Cancel, or the question closed by Escape
		if (answer != SWT.YES && answer != SWT.NO)
		{
			return false;
		}
		if (answer == SWT.YES)
		{
			try
			{
				save ();
			}
			catch (IOException e)
			{
				showMessage ("Saving failed: " + e.getMessage ());
				return false;
			}
		}
		return true;
	}

	private void showMessage (String message)
	{
		MessageBox box = new MessageBox (this.shell, SWT.ICON_ERROR | SWT.OK);
		box.setText ("3-Way Merge");
		box.setMessage (message);
		box.open ();
	}

	private static List<String> read (File file, CompareParams params) throws IOException
	{
		return file != null && file.isFile () ? new FileContent (file, params.getEncoding ()).readLines () : Collections.<String> emptyList ();
	}

	private static String name (File file)
	{
		return file != null ? file.getName () : "<none>";
	}

	private static String path (File file)
	{
		return file != null ? file.getPath () : "<none>";
	}
}
