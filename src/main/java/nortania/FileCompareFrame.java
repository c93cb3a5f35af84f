/*
 * Shows one window comparing two files, where each side read as text can be edited and saved back.
 * open builds the frame, adds the application's File and Window items, opens the shell and calls
 * reload. reload hands a fresh Pair to showItem; the provider from createProvider reads both files
 * into a FileComparison and stores it in loaded, and showResult then sets the filter, titles,
 * stamps and status. Edits are tracked against the stamps taken in showResult or save, and closing
 * the shell asks to save while isModified is true.
 */
package nortania;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The file compare window: the two files side by side with the File, Edit and View menus, a tool
 * bar for the change navigation and takes, and a status bar with the caret position and the
 * number of changes.
 */
public final class FileCompareFrame extends ComparePresenter {
	private final DialogOwner owner;
	private final File leftFile;
	private final File rightFile;
	private final CompareParams leftParams;
	private final CompareParams rightParams;
	private final Shell shell;
	/**
	 * Gives the shell its window actions (full screen, lock, close) for the Window menu.
	 */
	private final com.miratra.app.gui.MainWindow window;
	private final ProgressPanel2 statusBar;
	/**
	 * Null until the first compare has been read, which keeps isModified false and the title free
	 * of the leading "* "; replaced on every reload.
	 */
	private volatile FileComparison loaded;
	/**
	 * The left pane's modification stamp from the last showResult or save; stays null when there
	 * is no left file, so that side never counts as modified and is never written.
	 */
	private Object leftStamp;
	private Object rightStamp;

	FileCompareFrame(@NotNull HasSettings platform, @NotNull EditorSettings viewSettings, @NotNull PreferencesState preferences, @NotNull ProgressHost statusRows, @Nullable File leftFile, @NotNull CompareParams leftParams, @Nullable File rightFile, @NotNull CompareParams rightParams) {
		super(true, null, null, platform);
		this.leftFile = leftFile;
		this.rightFile = rightFile;
		this.leftParams = leftParams;
		this.rightParams = rightParams;
		window = new com.miratra.app.gui.MainWindow(Display.getCurrent()) {
			protected void createContents(@NotNull Shell shell) {
			}
		};
		shell = window.getShell();
		shell.setText(getTitle());
		owner = new FixedShellOwner(new ShellTracker(), shell);
		GridLayout layout = new GridLayout(1, false);
		layout.marginWidth = layout.marginHeight = 0;
		layout.verticalSpacing = 2;
		shell.setLayout(layout);
		ToolBar toolBar = new ToolBar(shell, SWT.FLAT | SWT.RIGHT);
		toolBar.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		Control compare = createControl(shell);
		compare.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		statusBar = new ProgressPanel2(statusRows);
		statusBar.createControl(window, shell).setLayoutData(new GridData(SWT.FILL, SWT.BOTTOM, true, false));

		// Each change of the panel re-titles the window, so the "* " mark follows edits as they
		// happen.
		DiffPanel panel = getView();
		statusBar.registerListeners(panel);
		panel.addChangeListener(new Refreshable() {
			public void refresh() {
				shell.setText(getTitle());
			}
		});
		viewSettings.saveState(panel);
		panel.setFont(MONOSPACE);

		createMenus(toolBar, viewSettings, new SettingsViewAdapter(preferences));
		// Setting doit to false keeps the window open when the user cancels the question or saving
		// fails.
		FrameManager.addCloseCheck(shell, new Listener() {
			public void handleEvent(Event event) {
				event.doit = confirmClose();
			}
		});
		shell.setSize(1000, 700);
	}

	/**
	 * Opens a window comparing the two files; a missing side shows empty.
	 */
	@NotNull
	public static FileCompareFrame open(@NotNull AppController controller, @Nullable File left, @NotNull CompareParams leftParams, @Nullable File right, @NotNull CompareParams rightParams) {
		// The progress host fills the status area with the notification status bar.
		FileCompareFrame frame = new FileCompareFrame(controller.getServiceRegistry(), controller.getConfig().getSettings().getDefaultTextView(), controller.getConfig().getSettings().getGlobalTextComponent(), new ProgressHost() {
			public void layout(LayoutPanel panel) {
				NotificationStatusBar.attach(panel, controller.getSettings(), controller.getConfig().getNotifications());
			}
		}, left, leftParams, right, rightParams);
		frame.getView().setFont(controller.getConfig().getSettings().getGlobalTextComponent().getFontModel());
		AppMenuActions menus = new AppMenuActions(controller, frame.owner, frame.window);
		// Item 0 of the menu bar is the File menu made by createMenus, so the constructor must
		// have run first; the application's file items land after Save, Reload and the separator.
		menus.addFileMenu(frame.shell.getMenuBar().getItem(0).getMenu());
		menus.addWindowMenu(frame.shell.getMenuBar(), controller.getConfig().getAccelerators().getFileCompareAccelerators());
		frame.shell.open();
		// Starts the first compare, which moves to the first change when it is shown.
		frame.reload();
		return frame;
	}

	@NotNull
	public final Shell getShell() {
		return shell;
	}

	/**
	 * Reads both files again and compares them.
	 */
	public final void reload() {
		statusBar.setStatus("Comparing...");
		// A new Pair on every call never equals the previous one under isSameItem's identity test,
		// so each reload is handled as a new item.
		showItem(new Pair(leftFile, rightFile), ChangeNavigation.TO_FIRST_CHANGE);
	}

	/**
	 * Writes each edited side back to its file, in the encoding, byte order mark and line
	 * separator it was read with.
	 */
	public final void save() throws IOException {
		// Taken once, so both sides are written from the same comparison even if a reload replaces
		// loaded meanwhile.
		FileComparison comparison = loaded;
		if (comparison == null)
			return;
		// Read before writing, because the refreshed stamps below make isModified false; this
		// decides between "Saved." and "Nothing saved.".
		boolean modified = isModified();
		DiffPanel panel = getView();
		StyledTextView left = (StyledTextView) panel.getLeftPane();
		StyledTextView right = (StyledTextView) panel.getRightPane();
		// A side passes only when it has a stamp (a file was given) and is in character mode (it
		// was read as text), so comparison.getLeft() holds a FileContent that readLines has
		// prepared for save.
		if (isModified(left, leftStamp)) {
			write(comparison.getLeft(), left);
			// The new stamp makes the side unmodified until the next edit.
			leftStamp = left.getModificationStamp();
		}
		if (isModified(right, rightStamp)) {
			write(comparison.getRight(), right);
			rightStamp = right.getModificationStamp();
		}
		shell.setText(getTitle());
		statusBar.setStatus(modified ? "Saved." : "Nothing saved.");
	}

	public final boolean isModified() {
		DiffPanel panel = getView();
		// A side counts only once a comparison has been loaded.
		return loaded != null && (isModified((StyledTextView) panel.getLeftPane(), leftStamp) || isModified((StyledTextView) panel.getRightPane(), rightStamp));
	}

	@Override
	protected final boolean isSameItem(@NotNull Object oldItem, @NotNull Object newItem) {
		// Identity, not file equality: two Pairs of the same files are different items.
		return oldItem == newItem;
	}

	@NotNull
	@Override
	protected final ComparisonProvider createProvider(@NotNull Object item) {
		return new ComparisonProvider() {
			@NotNull
			public ResourcePath getSource() {
				// Named after the right file, else the left one, else the empty name when neither
				// was given.
				return ResourcePath.of(rightFile != null ? rightFile.getName() : leftFile != null ? leftFile.getName() : "");
			}

			public ComparePreviewInput computeResult(@NotNull CancelSignal cancelSignal) {
				try {
					// A side gets a FileContent only when its file exists as a regular file;
					// otherwise it is null and FileComparison gives it no lines and reports it
					// absent.
					FileComparison comparison = FileComparison.compare(leftParams, rightParams, leftFile != null && leftFile.isFile() ? new FileContent(leftFile, leftParams.getEncoding()) : null, rightFile != null && rightFile.isFile() ? new FileContent(rightFile, rightParams.getEncoding()) : null, new SizeLimit(Integer.MAX_VALUE), null);
					// Stored before the result is returned, so showResult and save see this
					// comparison.
					loaded = comparison;
					// Only a side read as text can be edited and saved; a side without a file (a new
					// comparison) can be typed or pasted into, and is not saved.
					return new ComparePreviewInput(comparison, leftFile == null || comparison.isLeftPresent() && !comparison.isLeftBinary() ? SelectionUnit.CHARACTERS : SelectionUnit.NONE, rightFile == null || comparison.isRightPresent() && !comparison.isRightBinary() ? SelectionUnit.CHARACTERS : SelectionUnit.NONE);
				}
				catch (IOException e) {
					// Rethrown unchecked with the same message, since computeResult declares no
					// checked exception.
					throw new IllegalStateException(e.getMessage(), e);
				}
			}
		};
	}

	@Nullable
	@Override
	protected final Object getItemAt(int increment) {
		// The window holds just one pair, so there is no next or previous item.
		return null;
	}

	@Override
	public final void showResult(@NotNull Object context, @NotNull ComparisonResult result, @NotNull ChangeNavigation navigation) {
		// A result that arrives after the window closed is dropped.
		if (shell.isDisposed())
			return;
		// A binary side is not compared (the compare gives it no changes): no line counts as one.
		FileComparison shown = loaded;
		getView().setFilter(shown != null && (shown.isLeftBinary() || shown.isRightBinary()) ? Filter.ALL : Filter.NONE);
		// each side is highlighted by its own file's name (the compare names both by the right one)
		super.showResult(context, new ComparisonResult(result.getLeftLines(), result.getRightLines(), result.getPackets(), result.getMoves(), result.getLeftMode(), result.getRightMode(), leftFile != null ? leftFile.getName() : result.getLeftName(), result.getRightName()), navigation);
		DiffPanel panel = getView();
		((Panel) panel).setTitles(leftFile != null ? leftFile.getPath() : null, rightFile != null ? rightFile.getPath() : null);
		// Stamps are taken after the panes received the new text, so the loaded text itself is not
		// an edit; a side without a file keeps a null stamp.
		leftStamp = leftFile != null ? ((StyledTextView) panel.getLeftPane()).getModificationStamp() : null;
		rightStamp = rightFile != null ? ((StyledTextView) panel.getRightPane()).getModificationStamp() : null;
		FileComparison comparison = loaded;
		// Clears any earlier "Compare failed" or "Comparing..." text unless a side is binary.
		statusBar.setStatus(comparison != null && (comparison.isLeftBinary() || comparison.isRightBinary()) ? "Binary files are not compared." : "");
		shell.setText(getTitle());
	}

	@Override
	public final void showError(@NotNull Object context, @NotNull Throwable error) {
		super.showError(context, error);
		// The message of the exception, for a read failure the IOException's own text carried
		// through computeResult.
		statusBar.setStatus("Compare failed: " + error.getMessage());
	}

	private String getTitle() {
		String left = leftFile != null ? leftFile.getName() : "<none>";
		String right = rightFile != null ? rightFile.getName() : "<none>";
		return (loaded != null && isModified() ? "* " : "") + left + " - " + right + " - File Compare";
	}

	private static boolean isModified(StyledTextView pane, Object stamp) {
		// All three must hold: a stamp to compare with, an editable text side, and an edit since
		// the stamp.
		return stamp != null && pane.getSelectionMode() == SelectionUnit.CHARACTERS && pane.isModifiedSince(stamp);
	}

	private static void write(FileContent content, StyledTextView pane) throws IOException {
		// Every line of the pane from 0 up to the line count; FileContent.save puts separators
		// between them and after the last when the file ended with one.
		content.save(Arrays.asList(pane.getLines(0, pane.getLineCount())));
	}

	private boolean confirmClose() {
		// Nothing to lose, so the window closes without asking.
		if (!isModified())
			return true;
		MessageBox box = new MessageBox(shell, SWT.ICON_QUESTION | SWT.YES | SWT.NO | SWT.CANCEL);
		box.setText("File Compare");
		box.setMessage("Save the changed files?");
		int answer = box.open();
		// Cancel, or the question closed by Escape
		if (answer != SWT.YES && answer != SWT.NO)
			return false;
		// NO closes and drops the edits; YES closes only if saving succeeded.
		if (answer == SWT.YES) {
			try {
				save();
			}
			catch (IOException e) {
				showMessage("Saving failed: " + e.getMessage());
				// A failed save keeps the window open with the edits still in place.
				return false;
			}
		}
		return true;
	}

	private void showMessage(String message) {
		MessageBox box = new MessageBox(shell, SWT.ICON_ERROR | SWT.OK);
		box.setText("File Compare");
		box.setMessage(message);
		box.open();
	}

	private void createMenus(ToolBar toolBar, EditorSettings viewSettings, FindSettingsProvider findSettings) {
		final DiffPanel panel = getView();
		Menu bar = new Menu(shell, SWT.BAR);
		shell.setMenuBar(bar);

		Menu file = ActionWidgets.createMenu(bar, "&File");
		// The same action serves the menu item and the first tool bar button.
		BaseAction save = named(new BaseAction() {
			protected void perform() {
				try {
					save();
				}
				catch (IOException e) {
					showMessage("Saving failed: " + e.getMessage());
				}
			}
		}, "&Save", SWT.MOD1 | 'S');
		ActionWidgets.createMenuItem(save, file);
		ActionWidgets.createMenuItem(named(new BaseAction() {
			protected void perform() {
				reload();
			}
		}, "&Reload", SWT.F5), file);
		// Ends the window's own File items; open appends the application's items below it.
		new MenuItem(file, SWT.SEPARATOR);

		Menu edit = ActionWidgets.createMenu(bar, "&Edit");
		ActionWidgets.createMenuItem(named(new CheckedAction(panel), "&Undo", SWT.MOD1 | 'Z'), edit);
		ActionWidgets.createMenuItem(named(new ConditionalAction(panel), "&Redo", SWT.MOD1 | SWT.SHIFT | 'Z'), edit);
		new MenuItem(edit, SWT.SEPARATOR);
		ActionWidgets.createMenuItem(named(new CharacterUnitAction(panel), "Cu&t", SWT.MOD1 | 'X'), edit);
		ActionWidgets.createMenuItem(named(new PlainNavigableAction(panel), "&Copy", SWT.MOD1 | 'C'), edit);
		ActionWidgets.createMenuItem(named(new CharacterUnitAltAction(panel), "&Paste", SWT.MOD1 | 'V'), edit);
		new MenuItem(edit, SWT.SEPARATOR);
		FindTextAction find = named(new FindTextAction(panel, findSettings, owner), "&Find...", SWT.MOD1 | 'F');
		ActionWidgets.createMenuItem(find, edit);
		ActionWidgets.createMenuItem(named(find.getForwardTask(), "Find &Next", SWT.F3), edit);
		ActionWidgets.createMenuItem(named(find.getBackwardTask(), "Find Pre&vious", SWT.SHIFT | SWT.F3), edit);
		ActionWidgets.createMenuItem(named(new ReplaceAllAction(panel, findSettings, owner), "R&eplace...", SWT.MOD1 | 'R'), edit);
		ActionWidgets.createMenuItem(named(new GoToLineAction(panel, owner), "&Go to Line...", SWT.MOD1 | 'L'), edit);

		Menu view = ActionWidgets.createMenu(bar, "&View");
		BaseAction next = named(new DirectionalAction(panel, false), "&Next Change", SWT.ALT | SWT.ARROW_DOWN);
		BaseAction previous = named(new DirectionalAction(panel, true), "&Previous Change", SWT.ALT | SWT.ARROW_UP);
		BaseAction takeLeft = named(new ViewFlagAction(panel, true), "Take &Left", SWT.ALT | SWT.ARROW_RIGHT);
		BaseAction takeRight = named(new ViewFlagAction(panel, false), "Take &Right", SWT.ALT | SWT.ARROW_LEFT);
		ActionWidgets.createMenuItem(next, view);
		ActionWidgets.createMenuItem(previous, view);
		ActionWidgets.createMenuItem(takeLeft, view);
		ActionWidgets.createMenuItem(takeRight, view);
		new MenuItem(view, SWT.SEPARATOR);
		ActionWidgets.createMenuItem(option("Ignore &Whitespace", true, false, false), view);
		ActionWidgets.createMenuItem(option("Ignore &Case", false, true, false), view);
		ActionWidgets.createMenuItem(option("Ignore &Blank Lines", false, false, true), view);
		new MenuItem(view, SWT.SEPARATOR);
		ActionWidgets.createMenuItem(named(ViewStateToggle.forLeft(panel), "&Side by Side", 0), view);
		ActionWidgets.createMenuItem(named(ViewStateToggle.forRight(panel), "&One Above the Other", 0), view);
		new MenuItem(view, SWT.SEPARATOR);
		ActionWidgets.createMenuItem(named(new BaseAction() {
			protected void perform() {
				editViewSettings(viewSettings);
			}
		}, "&Text View Settings...", 0), view);

		// Tool bar buttons in this order: Save, Previous, Next, Take Right, Take Left.
		for (final BaseAction action : new BaseAction[] { save, previous, next, takeRight, takeLeft }) {
			final ToolItem item = new ToolItem(toolBar, SWT.PUSH);
			// Drops the mnemonic marks, so "&Save" becomes "Save".
			item.setText(action.getName().replace("&", ""));
			item.addSelectionListener(action.getSelectionListener());
			item.setEnabled(action.isEnabled());
			// The button's enabled state follows the action; the disposed check covers changes
			// that arrive after the tool bar is gone.
			action.addListener(new PropertyListener() {
				public void propertyChanged(String id) {
					if (!item.isDisposed())
						item.setEnabled(action.isEnabled());
				}
			});
		}
	}

	/**
	 * The item turns over the compare options it is given as true.
	 */
	private BaseAction option(String name, final boolean whitespace, final boolean ignoreCase, final boolean blankLines) {
		BaseAction action = new BaseAction(name) {
			protected void perform() {
				DiffOptions options = getOptions();
				// Each flag given as true is flipped and the others kept: with options (true,
				// false, false), the Ignore Case item gives (true, true, false).
				setOptions(new DiffOptions(options.getIgnoreWhitespace() != whitespace, options.isIgnoreCase() != ignoreCase, options.isIgnoreBlankLines() != blankLines));
			}
		};
		// Selectable, so the menu item shows as a check item.
		action.setSelectable(true);
		return action;
	}

	private void editViewSettings(EditorSettings settings) {
		// Modal to the compare window; the settings change only when OK is pressed.
		Shell dialog = new Shell(shell, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		dialog.setText("Text View Settings");
		dialog.setLayout(new GridLayout(2, true));
		EditorSettingsPanel editor = new EditorSettingsPanel();
		editor.createControl(dialog).setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		editor.loadSettings(settings);
		Button ok = new Button(dialog, SWT.PUSH);
		ok.setText("OK");
		ok.setLayoutData(new GridData(SWT.END, SWT.CENTER, true, false));
		Button cancel = new Button(dialog, SWT.PUSH);
		cancel.setText("Cancel");
		ok.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				// The edited settings are stored and then applied to the panel before the dialog
				// closes.
				editor.storeSettings(settings);
				settings.saveState(getView());
				dialog.close();
			}
		});
		cancel.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				dialog.close();
			}
		});
		dialog.setDefaultButton(ok);
		dialog.pack();
		dialog.open();
	}

	/**
	 * Names the action and splits the key into modifier and key: SWT.MOD1 | 'S' gives modifier
	 * MOD1 and key 'S'. A key of 0 sets no keystroke, as for the layout items.
	 */
	private static <T extends BaseAction> T named(T action, String name, int key) {
		action.setName(name);
		if (key != 0)
			action.setKeyStroke(KeyStroke.getInstance(key & SWT.MODIFIER_MASK, key & ~SWT.MODIFIER_MASK));
		return action;
	}

	/**
	 * The item of the window: its two files.
	 */
	private static final class Pair {
		final File left;
		final File right;

		Pair(File left, File right) {
			this.left = left;
			this.right = right;
		}
	}
}
