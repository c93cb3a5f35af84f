package nortania;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.BusyIndicator;
import com.miratra.app.gui.ColumnConfiguration;
import com.miratra.app.gui.DialogSettings;
import com.miratra.app.gui.DockItem;
import com.miratra.app.gui.DockManager;
import com.miratra.app.gui.MainWindow;
import com.miratra.app.gui.TableLayout;

/**
 * The folder compare window: the directory tree at the left, the file table of the selected
 * directory at the right, the view filters, copy, open and synchronize actions in the menus and
 * the toolbar. Its panes are docked (DockManager): a tab dragged to another folder or its side,
 * double-clicked to maximize, closed to hide. The dock layout is kept in Settings2 under
 * "directory.layout" and the file table's columns under "directory.fileTable".
 */
public final class DirectoryCompareWindow extends MainWindow implements DialogOwner, BusyIndicator, ViewContext, CompareSession.Listener
{
	private static final DialogSettings dialogSettings = new DialogSettings();
	private final AppController controller;
	private final PlatformFactory platform;
	private final DirectorySettings settings;
	private final Settings2 layout;
	private final CompareSession session;
	private ComparisonTable table;
	private DiffNode node;
	private final ToggleOption previewOption = new ToggleOption()
	{
	};
	private FolderComparison preview;
	private TreeViewer tree;
	private DockManager dock;
	private Label status;

	/**
	 * Opens a window for params and starts the scan.
	 */
	public static DirectoryCompareWindow open(@NotNull AppController controller, @NotNull OpenParams params)
	{
		AppConfig config = controller.getConfig();
		// The welcome window preselects the profile opened last; a plain folder pair clears it.
		config.getProfileSource().setProfile(params instanceof Profile ? (Profile)params : null);
		DirectoryCompareWindow window = new DirectoryCompareWindow(controller, controller.getServiceRegistry(), config.getSettings().getDirectoryCompare(), config.getLayout(), new CompareState(config.getProfileSource(), params));
		window.show();
		AppMenuActions menus = new AppMenuActions(controller, window, window);
		menus.addFileMenu(window.getShell().getMenuBar().getItem(0).getMenu());
		menus.addWindowMenu(window.getShell().getMenuBar(), config.getAccelerators().getDirectoryCompareAccelerators());
		return window;
	}

	/**
	 * Builds and shows the window, then starts the scan.
	 */
	final void show()
	{
		createShell();
		getShell().setSize(1000, 700);
		open();
		refresh();
	}

	/**
	 * controller opens pairs in the file compare; platform sets up the preview.
	 */
	DirectoryCompareWindow(AppController controller, PlatformFactory platform, DirectorySettings settings, Settings2 layout, CompareState state)
	{
		super(Display.getCurrent());
		this.controller = controller;
		this.platform = platform;
		this.settings = settings;
		this.layout = layout;
		this.session = new CompareSession(state, this, this);
		updateTitle();
	}

	public final CompareSession getSession()
	{
		return session;
	}

	public final ComparisonTable getTable()
	{
		return table;
	}

	final DiffNode getNode()
	{
		return node;
	}

	final FolderComparison getPreview()
	{
		return preview;
	}

	final TreeViewer getTree()
	{
		return tree;
	}

	@Override
	protected final void createContents(@NotNull Shell shell)
	{
		shell.setLayout(new GridLayout(1, false));
		ToolBar toolBar = new ToolBar(shell, SWT.FLAT);
		dock = new DockManager(shell);
		dock.getRootFolder().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		dock.addDockControl(new Pane("folders", "Folders", parent -> {
			tree = new TreeViewer(parent, SWT.SINGLE | SWT.BORDER);
			tree.setContentProvider(new DirectoryContent());
			tree.setLabelProvider(new DirectoryLabels());
			tree.addSelectionChangedListener(event -> directorySelected(event));
			return tree.getControl();
		}));
		dock.addDockControl(new Pane("files", "Files", parent -> {
			table = new ComparisonTable(parent, settings);
			table.getColumnTable().createWithLayout(7, 8, 300, 600);
			table.getColumnTable().applyColumnState(new FileTableState(layout.getFileTableLayout()));
			return table.getColumnTable().getControl();
		}));
		node = new DiffNode(table);
		previewOption.setChecked(true);
		CompareSide side = new CompareSide(session.getState());
		preview = new FolderComparison(this, platform, session.getNotifier(), session.getLocks(), side, side, this, table, previewOption, this);
		dock.addDockControl(new Pane("preview", "Preview", parent -> preview.createControl(parent)));
		status = new Label(shell, SWT.NONE);
		status.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		restoreLayout();

		Display display = shell.getDisplay();
		BaseAction refresh = action("Refresh", () -> refresh());
		BaseAction open = new CompareFilesAction(node, controller, this);
		BaseAction synchronize = new SynchronizeHandler(node, settings, session, session.getLocks(), dialogSettings, this);
		synchronize.setName("Synchronize...");
		table.getColumnTable().addAction(open);

		Menu bar = new Menu(shell, SWT.BAR);
		Menu file = ActionWidgets.createMenu(bar, "&File");
		item(file, new SaveProfileAction(session.getState(), this));
		item(file, new ProfileSettingsAction(session.getState(), this));
		new MenuItem(file, SWT.SEPARATOR);
		Menu edit = ActionWidgets.createMenu(bar, "&Edit");
		item(edit, named(PathCopyAction.createLeft(node, display), "Copy Left Path"));
		item(edit, named(PathCopyAction.createRight(node, display), "Copy Right Path"));
		item(edit, named(PathCopyAction.createCommon(node, display), "Copy Relative Path"));
		item(edit, named(new CopyTableAction(node, display), "Copy Table"));
		Menu view = ActionWidgets.createMenu(bar, "&View");
		item(view, toggle("Show Unchanged Files", settings.isShowUnchangedFiles(), on -> settings.setShowUnchangedFiles(on)));
		item(view, toggle("Show Left-Only Files", settings.isShowLeftOnlyFiles(), on -> settings.setShowLeftOnlyFiles(on)));
		item(view, toggle("Show Right-Only Files", settings.isShowRightOnlyFiles(), on -> settings.setShowRightOnlyFiles(on)));
		item(view, toggle("Show Files with Changed Line Endings Only", settings.isShowEolChangedFiles(), on -> settings.setShowEolChangedFiles(on)));
		item(view, toggle("Recursive View", settings.isRecursiveView(), on -> settings.setRecursiveView(on)));
		item(view, toggle("Show Preview", true, on -> previewOption.setChecked(on)));
		new MenuItem(view, SWT.SEPARATOR);
		// shows a pane again that its tab's close button hid
		for (String pane : new String[] {"Folders", "Files", "Preview"})
			item(view, action(pane, () -> dock.setActiveItem(pane.toLowerCase())));
		new MenuItem(view, SWT.SEPARATOR);
		item(view, refresh);
		Menu compare = ActionWidgets.createMenu(bar, "&Compare");
		item(compare, open);
		BaseAction next = action("Next Change", () -> moveChange(true));
		BaseAction previous = action("Previous Change", () -> moveChange(false));
		item(compare, next);
		item(compare, previous);
		item(compare, synchronize);
		shell.setMenuBar(bar);

		tool(toolBar, refresh);
		tool(toolBar, open);
		tool(toolBar, synchronize);
		tool(toolBar, previous);
		tool(toolBar, next);
		// the shell was laid out before the tool items existed
		shell.layout(true);
	}

	/**
	 * Scans both folders again, keeping the selected directory.
	 */
	public final void refresh()
	{
		node.setChecked(true);
		setStatus("Comparing...");
		session.scan();
	}

	@Override
	public final void scanFinished(DirectoryNode nodes)
	{
		if (getShell().isDisposed())
		{
			return;
		}
		ResourcePath selected = table.getDirectory() != null ? table.getDirectory().getResourcePath() : ResourcePath.ROOT;
		tree.setInput(nodes != null ? new Object[] {nodes} : new Object[0]);
		tree.expandToLevel(2);
		DirectoryNode directory = nodes != null ? find(nodes, selected) : null;
		table.setDirectory(directory);
		if (directory != null)
		{
			tree.setSelection(new StructuredSelection(directory), true);
		}
		node.setChecked(false);
		setStatus(nodes == null ? "" : countChanged(nodes) + " changed files");
	}

	/**
	 * The directory at path, or root when it is gone.
	 */
	private static DirectoryNode find(DirectoryNode root, ResourcePath path)
	{
		DirectoryNode found = root;
		for (Object child : SyncList.collect(root, new ArrayList()))
		{
			if (child instanceof DirectoryNode && ((DirectoryNode)child).getResourcePath().equals(path))
			{
				found = (DirectoryNode)child;
			}
		}
		return found;
	}

	private static int countChanged(DirectoryNode root)
	{
		int count = 0;
		for (Object child : SyncList.collect(root, new ArrayList()))
		{
			if (child instanceof FileComparison2 && ((FileComparison2)child).getStatus() != FileStatus.unchanged)
			{
				count++;
			}
		}
		return count;
	}

	/**
	 * Moves to the next or previous change of the previewed pair, and past its last change to the
	 * next modified pair.
	 */
	final void moveChange(boolean forward)
	{
		MergeNavigation pane = preview.getView().getActivePane();
		if (forward ? pane.hasNext() : pane.hasPrevious())
		{
			if (forward)
			{
				pane.gotoNext();
			}
			else
			{
				pane.gotoPrevious();
			}
		}
		else
		{
			preview.showNextItem(forward);
		}
	}

	private void directorySelected(SelectionChangedEvent event)
	{
		Object selected = ((IStructuredSelection)event.getSelection()).getFirstElement();
		if (selected instanceof DirectoryNode && selected != table.getDirectory())
		{
			table.setDirectory((DirectoryNode)selected);
		}
	}

	@Override
	public final void setStatus(final String text)
	{
		runOnUi(() -> {
			if (!status.isDisposed())
			{
				status.setText(text);
			}
		});
	}

	@Override
	public final void setProgress(final long current, final long total)
	{
		if (total > 0)
		{
			setStatus("Synchronizing... " + current * 100 / total + "%");
		}
	}

	private void runOnUi(java.lang.Runnable task)
	{
		if (Display.getCurrent() != null)
		{
			task.run();
		}
		else if (!getShell().isDisposed())
		{
			getShell().getDisplay().asyncExec(task);
		}
	}

	final void updateTitle()
	{
		OpenParams params = session.getState().getParams();
		Profile profile = session.getState().getCurrentEntry();
		setTitle((profile != null ? profile.getName() + " - " : "") + params.getLeft() + " - " + params.getRight());
	}

	@Override
	protected final void onShellClosed()
	{
		session.cancel();
		dock.restoreLayout();
		layout.setDirectoryLayout(DockLayoutSplit.store(dock.getLayout()));
		table.getColumnTable().saveColumnState(new FileTableState(layout.getFileTableLayout()));
		super.onShellClosed();
	}

	/**
	 * The dock layout kept in "directory.layout"; when there is none that fits, the folders beside
	 * the files above the preview.
	 */
	private void restoreLayout()
	{
		try
		{
			DockLayoutSplit stored = DockLayoutSplit.parse(layout.getDirectoryLayout());
			if (dock.matchesControls(stored))
			{
				dock.setLayout(stored);
				return;
			}
		}
		catch (RuntimeException e)
		{
			// none stored, or not readable
		}
		DockLayoutSplit root = new DockLayoutSplit();
		DockLayoutSplit main = new DockLayoutSplit();
		root.add(main);
		main.addItem("folders", 250, 600, true);
		DockLayoutSplit right = new DockLayoutSplit();
		main.add(right);
		right.addItem("files", 750, 350, true);
		right.addItem("preview", 750, 250, true);
		dock.setLayout(root);
	}

	/**
	 * A pane of the window's dock; factory makes its control.
	 */
	private static final class Pane extends DockItem
	{
		private final java.util.function.Function<Composite, Control> factory;

		Pane(String name, String title, java.util.function.Function<Composite, Control> factory)
		{
			super(name, title);
			this.factory = factory;
		}

		@Override
		protected Control createControl(@NotNull Composite parent)
		{
			return factory.apply(parent);
		}
	}

	@Override
	public final boolean attach(@NotNull Dialog2 dialog)
	{
		return true;
	}

	@Override
	public final void detach(@NotNull Dialog2 dialog)
	{
	}

	private static BaseAction named(BaseAction action, String name)
	{
		action.setName(name);
		return action;
	}

	private static BaseAction action(String name, final java.lang.Runnable task)
	{
		return new BaseAction(name)
		{
			@Override
			protected void perform()
			{
				task.run();
			}
		};
	}

	interface Switch
	{
		void set(boolean on);
	}

	/**
	 * A checked menu item that sets a view filter and filters the table again; invoking the action
	 * has already flipped its selection.
	 */
	private BaseAction toggle(String name, boolean selected, final Switch target)
	{
		final BaseAction[] holder = new BaseAction[1];
		holder[0] = new BaseAction(name)
		{
			@Override
			protected void perform()
			{
				target.set(isSelected());
				table.refresh();
			}
		};
		holder[0].setSelectable(true);
		holder[0].setSelected(selected);
		return holder[0];
	}

	/**
	 * A menu item for action (its key stroke the one Customize gives it); its enabled state is
	 * computed again when the menu opens.
	 */
	private static MenuItem item(Menu menu, final BaseAction action)
	{
		final MenuItem item = ActionWidgets.createMenuItem(action, menu);
		menu.addListener(SWT.Show, event -> action.updateEnabled());
		return item;
	}

	private static void tool(ToolBar bar, final BaseAction action)
	{
		ToolItem item = new ToolItem(bar, SWT.PUSH);
		item.setText(action.getName().replace("...", ""));
		item.addListener(SWT.Selection, event -> {
			action.updateEnabled();
			action.invoke();
		});
	}

	/**
	 * The directories of the tree; the input is an array holding the root.
	 */
	private static final class DirectoryContent implements ITreeContentProvider
	{
		public Object[] getElements(Object input)
		{
			return (Object[])input;
		}

		public Object[] getChildren(Object element)
		{
			return ((DirectoryNode)element).getSubGroups().toArray();
		}

		public Object getParent(Object element)
		{
			return ((DirectoryNode)element).getParent();
		}

		public boolean hasChildren(Object element)
		{
			return !((DirectoryNode)element).getSubGroups().isEmpty();
		}

		public void dispose()
		{
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
		{
		}
	}

	private static final class DirectoryLabels extends LabelProvider
	{
		@Override
		public String getText(Object element)
		{
			return ((DirectoryNode)element).getName();
		}

		@Override
		public Image getImage(Object element)
		{
			return DiffIcons.folderIcon;
		}
	}

	/**
	 * The stored file table layout as the table reads and writes it.
	 */
	private static final class FileTableState implements ColumnConfiguration
	{
		private final TableLayout stored;

		FileTableState(TableLayout stored)
		{
			this.stored = stored;
		}

		public List getSortOrders()
		{
			return stored.getSortOrders();
		}

		public List getVisibleNames()
		{
			return stored.getVisibleColumns();
		}

		public void store(List names, List visibleNames, List sortOrders, Object columnSettings)
		{
			replace(stored.getColumns(), names);
			replace(stored.getVisibleColumns(), visibleNames);
			replace(stored.getSortOrders(), sortOrders);
		}

		private static void replace(List target, List values)
		{
			target.clear();
			if (values != null)
			{
				target.addAll(values);
			}
		}
	}
}
