package nortania;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The 3-way merge window: the left file, the merged text and the right file side by side. The
 * merged text starts as the three-way merge of the two files over the base (the merge file), can
 * be edited, and is written to the merge file on save. Conflicts are marked and highlighted.
 */
public final class FileMergeFrame
{
	private final File mergeFile;
	private final Shell shell;
	private final StyledText leftText;
	private final StyledText mergedText;
	private final StyledText rightText;
	private final Label statusLabel;
	private FileContent mergeContent;
	private ThreeWayMerge result;
	private boolean modified;

	FileMergeFrame (@Nullable File leftFile, @NotNull CompareParams leftParams, @Nullable File rightFile, @NotNull CompareParams rightParams, @Nullable File mergeFile, @NotNull CompareParams mergeParams)
	{
		this.mergeFile = mergeFile;
		this.shell = new Shell (Display.getCurrent (), SWT.SHELL_TRIM);
		this.shell.setText (name (leftFile) + " - " + name (rightFile) + " - " + name (mergeFile) + " - 3-Way Merge");
		this.shell.setLayout (new GridLayout (1, false));
		SashForm sash = new SashForm (this.shell, SWT.HORIZONTAL);
		sash.setLayoutData (new GridData (SWT.FILL, SWT.FILL, true, true));
		this.leftText = createPane (sash, "Left: " + path (leftFile), false);
		this.mergedText = createPane (sash, "Merged: " + path (mergeFile), true);
		this.rightText = createPane (sash, "Right: " + path (rightFile), false);
		this.statusLabel = new Label (this.shell, SWT.NONE);
		this.statusLabel.setLayoutData (new GridData (SWT.FILL, SWT.BOTTOM, true, false));
		createMenus ();
		this.shell.addListener (SWT.Close, event -> event.doit = confirmClose ());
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
			this.result = ThreeWayMerge.merge (base, left, right, name (leftFile), name (rightFile));
			this.leftText.setText (String.join ("\n", left));
			this.rightText.setText (String.join ("\n", right));
			this.mergedText.setText (String.join ("\n", this.result.getLines ()));
			for (ThreeWayMerge.Conflict conflict : this.result.getConflicts ())
			{
				this.mergedText.setLineBackground (conflict.getStart (), conflict.getLength (), this.shell.getDisplay ().getSystemColor (SWT.COLOR_YELLOW));
			}
			int count = this.result.getConflicts ().size ();
			this.statusLabel.setText (count == 0 ? "No conflicts." : count + (count == 1 ? " conflict." : " conflicts."));
		}
		catch (IOException | DiffException e)
		{
			this.statusLabel.setText ("Merge failed: " + e.getMessage ());
		}
		this.modified = false;
		this.mergedText.addModifyListener (e -> this.modified = true);
	}

	@NotNull
	public static FileMergeFrame open (@Nullable File left, @NotNull CompareParams leftParams, @Nullable File right, @NotNull CompareParams rightParams, @Nullable File merge, @NotNull CompareParams mergeParams)
	{
		FileMergeFrame frame = new FileMergeFrame (left, leftParams, right, rightParams, merge, mergeParams);
		frame.shell.open ();
		return frame;
	}

	@NotNull
	public final Shell getShell ()
	{
		return this.shell;
	}

	/**
	 * The merge as found; null when reading failed.
	 */
	@Nullable
	public final ThreeWayMerge getResult ()
	{
		return this.result;
	}

	@NotNull
	public final List<String> getMergedLines ()
	{
		List<String> lines = new ArrayList<String> ();
		if (this.mergedText.getCharCount () > 0)
		{
			for (int i = 0; i < this.mergedText.getLineCount (); i++)
			{
				lines.add (this.mergedText.getLine (i));
			}
		}
		return lines;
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
			this.mergeContent = new FileContent (this.mergeFile);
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
		this.modified = false;
		this.statusLabel.setText ("Saved.");
	}

	/**
	 * Selects the next conflict marker after the caret, from the top when there is none.
	 */
	final void showNextConflict ()
	{
		int caretLine = this.mergedText.getLineAtOffset (this.mergedText.getCaretOffset ());
		int count = this.mergedText.getLineCount ();
		for (int step = 1; step <= count; step++)
		{
			int line = (caretLine + step) % count;
			if (this.mergedText.getLine (line).startsWith (ThreeWayMerge.LEFT_MARKER))
			{
				int offset = this.mergedText.getOffsetAtLine (line);
				this.mergedText.setSelection (offset);
				this.mergedText.setTopIndex (Math.max (0, line - 3));
				return;
			}
		}
	}

	private static StyledText createPane (Composite parent, String title, boolean editable)
	{
		Composite pane = new Composite (parent, SWT.NONE);
		GridLayout layout = new GridLayout (1, false);
		layout.marginWidth = layout.marginHeight = 0;
		pane.setLayout (layout);
		Label label = new Label (pane, SWT.NONE);
		label.setText (title);
		label.setLayoutData (new GridData (SWT.FILL, SWT.TOP, true, false));
		StyledText text = new StyledText (pane, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.MULTI);
		text.setEditable (editable);
		text.setFont (parent.getDisplay ().getSystemFont ());
		text.setLayoutData (new GridData (SWT.FILL, SWT.FILL, true, true));
		return text;
	}

	private void createMenus ()
	{
		Menu bar = new Menu (this.shell, SWT.BAR);
		this.shell.setMenuBar (bar);
		Menu file = addMenu (bar, "&File");
		addItem (file, "&Save\tCtrl+S", SWT.MOD1 | 'S', () -> {
			try
			{
				save ();
			}
			catch (IOException e)
			{
				showMessage ("Saving failed: " + e.getMessage ());
			}
		});
		new MenuItem (file, SWT.SEPARATOR);
		addItem (file, "&Close\tCtrl+W", SWT.MOD1 | 'W', () -> this.shell.close ());
		Menu view = addMenu (bar, "&View");
		addItem (view, "&Next Conflict\tF8", SWT.F8, () -> showNextConflict ());
	}

	private static Menu addMenu (Menu bar, String text)
	{
		MenuItem item = new MenuItem (bar, SWT.CASCADE);
		item.setText (text);
		Menu menu = new Menu (item);
		item.setMenu (menu);
		return menu;
	}

	private static void addItem (Menu menu, String text, int accelerator, java.lang.Runnable task)
	{
		MenuItem item = new MenuItem (menu, SWT.PUSH);
		item.setText (text);
		item.setAccelerator (accelerator);
		item.addListener (SWT.Selection, event -> task.run ());
	}

	private boolean confirmClose ()
	{
		if (!this.modified)
		{
			return true;
		}
		MessageBox box = new MessageBox (this.shell, SWT.ICON_QUESTION | SWT.YES | SWT.NO | SWT.CANCEL);
		box.setText ("3-Way Merge");
		box.setMessage ("Save the merged file?");
		int answer = box.open ();
		if (answer == SWT.CANCEL)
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
