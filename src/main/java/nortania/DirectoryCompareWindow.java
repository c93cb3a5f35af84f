package nortania;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.AbstractFocusGroup;
import com.miratra.app.gui.BusyIndicator;
import com.miratra.app.gui.ColumnConfiguration;
import com.miratra.app.gui.DialogSettings;
import com.miratra.app.gui.DockManager;
import com.miratra.app.gui.FocusGroupManager;
import com.miratra.app.gui.ImageLayout;
import com.miratra.app.gui.MainWindow;
import com.miratra.app.gui.Renderable;
import com.miratra.app.gui.StyledTextBuilder;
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
	private final DirectoryTree directories = new DirectoryTree();
	private final NodeModel model = new NodeModel(directories, directories);
	private TreeViewerPanel tree;
	private DockManager dock;
	private ProgressPanel statusBar;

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

	@Override
	protected final void createContents(@NotNull Shell shell)
	{
		shell.setLayout(new GridLayout(1, false));
		ToolBar toolBar = new ToolBar(shell, SWT.FLAT);
		dock = new DockManager(shell);
		dock.getRootFolder().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		FocusGroupManager focus = new FocusGroupManager();
		dock.addDockControl(new Pane("folders", "Folders", focus)
		{
			Control createContent(Composite parent)
			{
				tree = TreeViewerPanel.create(parent, true, null, directories);
				tree.addSelectionListener(directories);
				return tree.getControl();
			}
		});
		dock.addDockControl(new Pane("files", "Files", focus)
		{
			Control createContent(Composite parent)
			{
				table = new ComparisonTable(parent, settings, controller.getConfig().getSettings().getDateFormat());
				table.getColumnTable().createWithLayout(7, 8, 300, 600);
				table.getColumnTable().applyColumnState(new FileTableState(layout.getFileTableLayout()));
				return table.getColumnTable().getControl();
			}
		});
		node = new DiffNode(table);
		previewOption.setChecked(true);
		CompareSide side = new CompareSide(session.getState());
		preview = new FolderComparison(this, platform, session.getNotifier(), session.getLocks(), side, side, this, table, previewOption, this);
		dock.addDockControl(new Pane("preview", "Preview", focus)
		{
			Control createContent(Composite parent)
			{
				return preview.createControl(parent);
			}
		});
		statusBar = new ProgressPanel(ProgressHost.NONE);
		statusBar.createControl(this, shell).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		restoreLayout();
		// DiffPanel's preferred size (700x400) would hold the preview taller than its docked pane
		preview.getView().setSize(new org.eclipse.swt.graphics.Point(0, 0));
		preview.getView().setFont(controller.getConfig().getSettings().getGlobalTextComponent().getFontModel());

		Display display = shell.getDisplay();
		BaseAction refresh = new BaseAction("Refresh")
		{
			@Override
			protected void perform()
			{
				refresh();
			}
		};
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
		item(view, new Toggle("Show Unchanged Files", settings.isShowUnchangedFiles())
		{
			void set(boolean on)
			{
				settings.setShowUnchangedFiles(on);
			}
		});
		item(view, new Toggle("Show Left-Only Files", settings.isShowLeftOnlyFiles())
		{
			void set(boolean on)
			{
				settings.setShowLeftOnlyFiles(on);
			}
		});
		item(view, new Toggle("Show Right-Only Files", settings.isShowRightOnlyFiles())
		{
			void set(boolean on)
			{
				settings.setShowRightOnlyFiles(on);
			}
		});
		item(view, new Toggle("Show Files with Changed Line Endings Only", settings.isShowEolChangedFiles())
		{
			void set(boolean on)
			{
				settings.setShowEolChangedFiles(on);
			}
		});
		item(view, new Toggle("Recursive View", settings.isRecursiveView())
		{
			void set(boolean on)
			{
				settings.setRecursiveView(on);
			}
		});
		item(view, new Toggle("Show Preview", true)
		{
			void set(boolean on)
			{
				previewOption.setChecked(on);
			}
		});
		new MenuItem(view, SWT.SEPARATOR);
		// shows a pane again that its tab's close button hid
		for (final String pane : new String[] {"Folders", "Files", "Preview"})
		{
			item(view, new BaseAction(pane)
			{
				@Override
				protected void perform()
				{
					dock.setActiveItem(pane.toLowerCase());
				}
			});
		}
		new MenuItem(view, SWT.SEPARATOR);
		item(view, refresh);
		Menu compare = ActionWidgets.createMenu(bar, "&Compare");
		item(compare, open);
		BaseAction next = new BaseAction("Next Change")
		{
			@Override
			protected void perform()
			{
				moveChange(true);
			}
		};
		BaseAction previous = new BaseAction("Previous Change")
		{
			@Override
			protected void perform()
			{
				moveChange(false);
			}
		};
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
		if (nodes != null)
		{
			// the rows take the new directories, so those kept stay expanded and selected
			if (tree.getInput() == null)
			{
				tree.setInput(model.wrap(nodes));
			}
			model.assign(tree.getInput(), nodes);
			TreeNode selected = tree.getSingleSelection();
			Synchronizer.synchronize(tree, model, ExpandMode.FIRST_LEVEL);
			// a folder that lost subfolders is added to the selection, which clears a single one
			if (selected != null && TreeNode.collectAncestors(Collections.singleton(selected)).contains(tree.getInput()))
			{
				tree.setSingleSelection(selected);
			}
			if (tree.getSelectionCount() == 0)
			{
				tree.selectInput();
			}
			directories.accept(tree.getSelectionList());
		}
		node.setChecked(false);
		setStatus(nodes == null ? "" : countChanged(nodes) + " changed files");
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

	@Override
	public final void setStatus(final String text)
	{
		statusBar.setStatus(text);
	}

	@Override
	public final void setProgress(final long current, final long total)
	{
		runOnUi(new java.lang.Runnable()
		{
			public void run()
			{
				statusBar.setProgress(current, total);
			}
		});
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
		session.close();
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
	 * A pane of the window's dock; createContent makes its control. The pane that holds the focus
	 * shows its tab as selected.
	 */
	private abstract static class Pane extends AbstractFocusGroup
	{
		private Control control;

		Pane(String name, String title, FocusGroupManager focus)
		{
			super(name, title, focus);
		}

		abstract Control createContent(Composite parent);

		@Override
		protected Control createControl(@NotNull Composite parent)
		{
			this.control = createContent(parent);
			return this.control;
		}

		/**
		 * The pane's control and every control inside it.
		 */
		@Override
		protected Set getFocusControls()
		{
			return collect(this.control, new HashSet());
		}

		private static Set collect(Control control, Set target)
		{
			target.add(control);
			if (control instanceof Composite)
			{
				for (Control child : ((Composite)control).getChildren())
				{
					collect(child, target);
				}
			}
			return target;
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

	/**
	 * A checked menu item that sets a view filter and filters the table again; invoking the action
	 * has already flipped its selection.
	 */
	private abstract class Toggle extends BaseAction
	{
		Toggle(String name, boolean selected)
		{
			super(name);
			setSelectable(true);
			setSelected(selected);
		}

		abstract void set(boolean on);

		@Override
		protected void perform()
		{
			set(isSelected());
			table.refresh();
		}
	}

	/**
	 * A menu item for action (its key stroke the one Customize gives it); its enabled state is
	 * computed again when the menu opens.
	 */
	private static MenuItem item(Menu menu, final BaseAction action)
	{
		final MenuItem item = ActionWidgets.createMenuItem(action, menu);
		menu.addListener(SWT.Show, new Listener()
		{
			public void handleEvent(Event event)
			{
				action.updateEnabled();
			}
		});
		return item;
	}

	private static void tool(ToolBar bar, final BaseAction action)
	{
		ToolItem item = new ToolItem(bar, SWT.PUSH);
		item.setText(action.getName().replace("...", ""));
		item.addListener(SWT.Selection, new Listener()
		{
			public void handleEvent(Event event)
			{
				action.updateEnabled();
				action.invoke();
			}
		});
	}

	/**
	 * The folder tree: each row holds a DirectoryNode, its children the subdirectories by name,
	 * shown with the folder icon; the selected one fills the table.
	 */
	private final class DirectoryTree implements ChildSource, KeyProvider, NodeRenderer, CollectionConsumer
	{
		private final ImageLayout icon = ImageLayout.fromImage(DiffIcons.folderIcon);

		DirectoryTree()
		{
			this.icon.addLayer().setImage(DiffIcons.folderIcon);
		}

		public List getChildren(Object value)
		{
			return ((DirectoryNode)value).getSubGroups();
		}

		public int compare(String key1, String key2)
		{
			return key1.compareTo(key2);
		}

		public String getKey(Object value)
		{
			return ((DirectoryNode)value).getName();
		}

		public Renderable createComponent(TreeNode node, NodeAction action)
		{
			return this.icon;
		}

		public void initEditor(TreeNode node, NodeAction action, StyledTextBuilder text)
		{
			text.append(getKey(((ValueNode)node).getValue()));
		}

		public void populate(TreeNode node, StyledTextBuilder text)
		{
		}

		public void accept(Collection selection)
		{
			Object selected = selection.size() == 1 ? ((ValueNode)selection.iterator().next()).getValue() : null;
			if (selected != null && selected != table.getDirectory())
			{
				table.setDirectory((DirectoryNode)selected);
			}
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
