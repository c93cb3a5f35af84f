/*
 * Wraps an SWT Table in a JFace TableViewer whose columns come from TableColumnDefinition objects
 * kept in a ColumnModel, with optional sorting, lazy (virtual) rows, a header menu for toggling
 * columns, and key and mouse action bindings. Columns and style flags are set first.
 * createWithSize or createWithLayout then builds the widgets, after which most setters assert and
 * most other methods need the viewer. Rows enter through updateItems, which sorts with the
 * comparator, swaps the viewer input, sizes columns, restores selection and scroll position, and
 * notifies update listeners. updateDepth holds back change notifications from fireChanged during
 * batched updates, and redrawDepth nests redraw suspension. Column visibility, order, widths and
 * sort orders can be saved to and restored from a ColumnConfiguration.
 */
package nortania;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.jface.viewers.ILazyContentProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.app.gui.ChangeHandler;
import com.miratra.app.gui.ColumnComparator;
import com.miratra.app.gui.ColumnConfiguration;
import com.miratra.app.gui.ColumnModel;
import com.miratra.app.gui.ColumnSettings;
import com.miratra.app.gui.ControlTracker;
import com.miratra.app.gui.CursorHolder;
import com.miratra.app.gui.LayoutUtils;
import com.miratra.app.gui.PointTransform;
import com.miratra.app.gui.SortDirection;
import com.miratra.app.gui.SwtUtils;
import com.miratra.app.gui.TableColumnDefinition;

public final class ColumnTable {
	static final Logger log = LoggerFactory.getLogger("q.tableViewer");
	private final Composite parent;
	private final boolean sortable;
	/**
	 * ChangeHandlers run by setEnabled, and only when the enabled state really changes.
	 */
	private final List stateListeners = new ArrayList();
	/**
	 * Stays null until createTable runs; configuration setters assert that it is still null.
	 */
	TableViewer viewer;
	/**
	 * Listeners called after every non-skipped updateItems and after every replaceItems.
	 */
	private final List updateListeners = new ArrayList();
	/**
	 * Holds every added column definition along with its visibility and width settings, and is
	 * read by createTable, rebuildColumns and the sizing methods.
	 */
	final ColumnModel columns = new ColumnModel();
	/**
	 * When true, updates repack every column to its content; when false, updateItems applies
	 * stored widths through sizeColumns instead.
	 */
	boolean autoPackColumns = true;
	/**
	 * Selects a virtual table and a LazyRowContent provider, so it must be set before the table is
	 * created.
	 */
	boolean lazy;
	private boolean singleSelect;
	private boolean movable = true;
	private boolean resizable = true;
	private boolean fixedWidth;
	/**
	 * Supplies the selected and unselected column names used by the header menu and by
	 * saveColumnState.
	 */
	final ColumnSelection columnState = new ColumnSelection(this);
	/**
	 * Set only for sortable tables; while it is null, every sort-related step is skipped.
	 */
	ColumnSorter columnLayout;
	ContentProviderBase contentProvider;
	final List pendingItems = new ArrayList();
	private final List extraItems = new ArrayList();
	final List changeListeners = new ArrayList();
	/**
	 * While above zero, fireChanged does not notify change listeners; updateItems and beginUpdate
	 * raise it.
	 */
	int updateDepth;
	Menu contextMenu;
	/**
	 * Replaced wholesale on each updateItems call and queried through isIgnored.
	 */
	final Set ignoredItems = new HashSet();
	/**
	 * Set only for sortable tables; when null, updateItems keeps rows in the order given.
	 */
	private Comparator comparator;
	Menu headerMenu;
	Point lastPoint;
	CursorHolder cursorHolder;
	/**
	 * Looked up only on Windows, and set to null after a failed invoke so that later calls skip
	 * the reflective step.
	 */
	private static Method setFocusIndexMethod;
	/**
	 * Counts nested setRedrawing(false) calls so that only the outermost pair reaches the widget.
	 */
	private int redrawDepth;

	static {
		// If the lookup fails, the error is logged and the field stays null, which makes
		// applyFocusIndex do nothing.
		if (Platform2.isWindows()) {
			try {
				setFocusIndexMethod = Table.class.getDeclaredMethod("setFocusIndex", Integer.TYPE);
				setFocusIndexMethod.setAccessible(true);
			} catch (NoSuchMethodException e) {
				log.error(e.getMessage(), e);
			}
		}

	}

	/**
	 * Does nothing; calling it only makes sure that this class has been loaded and initialized.
	 */
	public static void touch() {
		System.currentTimeMillis();
	}

	/**
	 * Sortability is fixed here and no widgets are created; the table exists only after
	 * createWithSize or createWithLayout.
	 */
	public ColumnTable(boolean sortable, @NotNull final Composite parent) {
		if (parent == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		} else {
			this.sortable = sortable;
			this.parent = parent;
		}
	}

	public final boolean isSortable() {
		return this.sortable;
	}

	public final void setLazy(boolean lazy) {
		this.lazy = lazy;
	}

	public final int getItemCount() {
		return this.viewer.getTable().getItemCount();
	}

	public final List getVisibleItems() {
		return this.contentProvider.getItems(false);
	}

	public final void setItems(@NotNull final List items) {
		if (items == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			this.updateItems(items, Collections.emptySet(), false, false);
		}
	}

	public final List getAllItems() {
		return this.contentProvider.getItems(true);
	}

	/**
	 * The sort runs on a copy, so the caller's list is never reordered; a comparator that throws
	 * IllegalArgumentException is logged and the rows keep their given order.
	 */
	public final void updateItems(@NotNull final List items, final Set ignored, final boolean force, final boolean keepScrollPosition) {
		if (items == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			List sortedItems = new ArrayList(items);
			this.ignoredItems.clear();
			this.ignoredItems.addAll(ignored);
			if (this.comparator != null && sortedItems.size() > 0) {
				try {
					Collections.sort(sortedItems, this.comparator);
				} catch (IllegalArgumentException e) {
					// A comparator exists only when sortable, so columnLayout is non-null on this
					// path.
					log.error("error sorting " + sortedItems.size() + " rows by " + this.columnLayout.toString(), e);
				}
			}

			List oldItems = this.getVisibleItems();
			// If not forced and the sorted rows equal the shown rows, the method returns without
			// touching the viewer or any listener.
			if (!force && sortedItems.equals(oldItems)) {
			} else {
				List selection = this.getSelectedItems();
				int topIndex = -1;
				// Keeps the first selected row at the same distance below the top row. Example: it
				// sat at index 40 with top index 30 (offset 10); if it moves to index 55, the new
				// top index is 45. If it is gone, or the new top would be negative (new index 5
				// gives -5), topIndex stays below zero and only the selection is restored.
				if (keepScrollPosition && !selection.isEmpty()) {
					int oldTopIndex = this.viewer.getTable().getTopIndex();
					int index;
					// The first selected row must have been among the old visible rows.
					Assert2.check((index = oldItems.indexOf(selection.get(0))) >= 0);
					int offset = index - oldTopIndex;
					if ((index = sortedItems.indexOf(selection.get(0))) >= 0) {
						topIndex = index - offset;
					}
				}

				// Raised so that selection events caused by setInput and selectItems do not reach
				// change listeners through fireChanged; the finally block restores it even if the
				// viewer throws.
				++this.updateDepth;

				try {
					this.viewer.setInput(sortedItems);
					this.viewer.setItemCount(sortedItems.size());
					// Without auto-pack, an empty list leaves the column widths as they are.
					if (this.autoPackColumns) {
						this.packColumns();
					} else if (sortedItems.size() > 0) {
						this.sizeColumns();
					}

					// The top index is set before reselecting so that selection handling starts
					// from the restored scroll position.
					if (topIndex >= 0) {
						this.viewer.getTable().setTopIndex(topIndex);
						this.selectItems((Collection) selection);
					} else {
						this.selectItems((Collection) selection);
					}
				} finally {
					--this.updateDepth;
				}

				// Runs after updateDepth is restored, so listeners see the finished state; a
				// Selection event is raised only when IntCompare.sameElements finds the old and
				// new selections differ.
				this.fireAfterUpdate();
				if (!IntCompare.sameElements(selection, this.getSelectedItems())) {
					this.fireModify();
				}

			}
		}
	}

	public final Control getTable() {
		return this.viewer.getTable();
	}

	public final Control getTableControl() {
		return this.viewer.getTable();
	}

	public final Control getControl() {
		return this.viewer.getTable();
	}

	/**
	 * Returns 0 for a selection that is not an IStructuredSelection.
	 */
	public final int getSelectionCount() {
		ISelection selection;
		if ((selection = this.viewer.getSelection()) instanceof IStructuredSelection) {
			IStructuredSelection structuredSelection;
			return (structuredSelection = (IStructuredSelection) selection).size();
		} else {
			return 0;
		}
	}

	public final int[] getSelectionIndices() {
		return this.viewer.getTable().getSelectionIndices();
	}

	public final int getSelectionIndex() {
		return this.viewer.getTable().getSelectionIndex();
	}

	/**
	 * Returns the smallest selected row index, or -1 when nothing is selected; for indices {7, 2,
	 * 5} it returns 2.
	 */
	public final int getFirstSelectedIndex() {
		int first = -1;
		int[] indices;
		int index;
		int length = (indices = this.viewer.getTable().getSelectionIndices()).length;

		for (int i = 0; i < length; ++i) {
			index = indices[i];
			if (first < 0) {
				first = index;
			} else {
				first = Math.min(first, index);
			}
		}

		return first;
	}

	/**
	 * Returns null unless exactly one element is selected.
	 */
	public final Object getSingleSelectedElement() {
		ISelection selection;
		if ((selection = this.viewer.getSelection()) instanceof IStructuredSelection) {
			IStructuredSelection structuredSelection;
			if ((structuredSelection = (IStructuredSelection) selection).size() == 1) {
				return structuredSelection.getFirstElement();
			}
		}

		return null;
	}

	public final List getSelectedItems() {
		ISelection selection;
		if ((selection = this.viewer.getSelection()) instanceof IStructuredSelection) {
			IStructuredSelection structuredSelection;
			return Collections.unmodifiableList((structuredSelection = (IStructuredSelection) selection).toList());
		} else {
			return Collections.emptyList();
		}
	}

	public final void addColumn(@NotNull final TableColumnDefinition definition) {
		if (definition == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			this.addColumn(definition, true);
		}
	}

	/**
	 * Only allowed before the table is built; the shown flag decides whether createTable makes a
	 * widget column for this definition.
	 */
	public final void addColumn(@NotNull final TableColumnDefinition definition, final boolean shown) {
		if (definition == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			Assert2.check(this.viewer == null);
			this.columns.add(definition, shown);
		}
	}

	public final void setAutoPackColumns(boolean autoPackColumns) {
		Assert2.check(this.viewer == null);
		this.autoPackColumns = autoPackColumns;
	}

	public final void setSingleSelect() {
		Assert2.check(this.viewer == null);
		this.singleSelect = true;
	}

	public final void setFixedWidth() {
		Assert2.check(this.viewer == null);
		this.fixedWidth = true;
	}

	public final void setResizable(boolean resizable) {
		Assert2.check(this.viewer == null);
		this.resizable = resizable;
	}

	public final boolean isEnabled() {
		return this.viewer.getTable().isEnabled();
	}

	/**
	 * Does nothing if the table already has the requested state, so state listeners run once per
	 * real change.
	 */
	public final void setEnabled(boolean enabled) {
		Table table;
		if ((table = this.viewer.getTable()).isEnabled() == enabled) {
		} else {
			table.setEnabled(enabled);
			Iterator iterator = this.stateListeners.iterator();

			while (iterator.hasNext()) {
				ChangeHandler listener;
				(listener = (ChangeHandler) iterator.next()).handle();
			}

		}
	}

	/**
	 * Builds the widgets from the configured flags. It must run only once, because it asserts the
	 * viewer is null and wires listeners that other methods rely on.
	 */
	private void createTable() {
		Assert2.check(this.viewer == null);
		int style = SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL;
		// A border is added unless the parent carries Boolean.FALSE under this data key.
		if (this.parent.getData("miratra.border") != Boolean.FALSE) {
			style = SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER;
		}

		if (this.lazy) {
			style |= SWT.VIRTUAL;
		}

		style |= this.singleSelect ? SWT.SINGLE : SWT.MULTI;
		Table table = new Table(this.parent, style);
		// On macOS the native table view is reached by reflection to turn on alternating row
		// colors; any failure is only logged and the table still works.
		if (Platform2.isMacOs()) {
			Table cocoaTable;
			try {
				cocoaTable = table;
				Class tableClass;
				Field viewField;
				(viewField = (tableClass = cocoaTable.getClass()).getField("view")).setAccessible(true);
				Object view = viewField.get(cocoaTable);
				Method method;
				(method = tableClass.getClassLoader().loadClass("org.eclipse.swt.internal.cocoa.NSTableView").getDeclaredMethod("setUsesAlternatingRowBackgroundColors", Boolean.TYPE)).invoke(view, true);
			} catch (Exception e) {
				log.error("Could not enable alternative row background colors", e);
			}
		}

		this.viewer = new TableViewer(table);
		this.viewer.getTable().setHeaderVisible(true);
		// The cursor holder is created only if none was set before.
		if (this.cursorHolder == null) {
			this.cursorHolder = new CursorHolder(table);
		}

		// The lazy provider fills rows on demand through updateElement; the other provider takes
		// the whole input list.
		this.contentProvider = this.lazy ? new LazyRowContent(this.viewer) : new TableInputProvider(this.viewer);
		this.viewer.setContentProvider(this.contentProvider);
		// The sorter calls ViewRefresher when the sort changes. Its comparator is wrapped in
		// SelectedFirstComparator, and that single comparator is used both by the content provider
		// and by updateItems.
		if (this.sortable) {
			this.columnLayout = new ColumnSorter(this.viewer.getTable(), new ViewRefresher(this));
			ColumnSorter sorter = this.columnLayout;
			ColumnSorterComparator sorterComparator = new ColumnSorterComparator(sorter);
			this.comparator = new SelectedFirstComparator(this, sorterComparator);
			this.contentProvider.setComparator(this.comparator);
		}

		Iterator iterator = this.columns.getAll().iterator();

		TableColumnDefinition definition;
		TableViewerColumn viewerColumn;
		boolean first = true;
		// Only visible definitions get widget columns, in model order; the first one must be left
		// aligned.
		while (iterator.hasNext()) {
			definition = (TableColumnDefinition) iterator.next();
			if (this.columns.getSettings(definition).isVisible()) {
				viewerColumn = this.createColumn(definition);
				if (first) {
					Assert2.check(viewerColumn.getColumn().getAlignment() == SWT.LEFT);
					first = false;
				}
			}
		}

		iterator = this.columns.getAll().iterator();

		// Mouse listeners are added once if any definition is a PointTransform, and getTargetAt
		// resolves the hit inside the cell.
		while (iterator.hasNext()) {
			if (iterator.next() instanceof PointTransform) {
				Table tableControl = this.viewer.getTable();
				TreeMouseListener mouseListener = new TreeMouseListener(this);
				tableControl.addListener(SWT.MouseExit, mouseListener);
				tableControl.addListener(SWT.MouseMove, mouseListener);
				tableControl.addListener(SWT.MouseUp, mouseListener);
				break;
			}
		}

		// A fixed-width table must have exactly one column and no hidden ones; that column cannot
		// be resized by the user and is kept in step with the table size by
		// ColumnWidthSyncListener.
		if (this.fixedWidth) {
			Assert2.check(this.columns.getVisibleCount() == 1);
			Assert2.check(this.columns.getHiddenCount() == 0);
			Table tableControl;
			TableColumn column;
			(column = (tableControl = this.viewer.getTable()).getColumn(0)).setResizable(false);
			tableControl.addControlListener(new ColumnWidthSyncListener(this, tableControl, column));
		} else {
			// The header menu exists only in this branch, which is why fillHeaderMenu checks it
			// for null.
			this.packColumns();
			this.headerMenu = new Menu(this.viewer.getTable().getShell(), SWT.POP_UP);
		}

		iterator = this.columns.getAll().iterator();

		while (iterator.hasNext()) {
			if ((definition = (TableColumnDefinition) iterator.next()) instanceof DateColumn) {
				((DateColumn) definition).attachTo(this.viewer.getTable());
			}
		}

		table.addDisposeListener(new DisposeCleanupListener(this));
		table.addListener(SWT.MenuDetect, new ContextMenuListener(this, table));
		this.bindActionKey(new RefreshAction(this), KeyStroke.getInstance(SWT.MOD1, 65));
		this.bindActionKey(new ClearAction2(this), KeyStroke.getInstance(SWT.MOD1, 67));
		// The MeasureItem listener is added only on Windows when isWindowsModern is false.
		if (Platform2.isWindows() && !Platform2.isWindowsModern()) {
			table.addListener(SWT.MeasureItem, new NoOpListener(this));
		}

		this.viewer.addSelectionChangedListener(new SelectionChangeListener(this));
	}

	final void visitExtraItems() {
		for (Object item : this.extraItems) {
		}
	}

	/**
	 * Builds the table, fixes its preferred size and then reports the new control to
	 * ControlTracker.
	 */
	public final void createWithSize(@NotNull final Point size) {
		if (size == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			Point checkedSize = size;
			if (checkedSize == null) {
				throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
			} else if (size == null) {
				throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
			} else {
				this.createTable();
				LayoutUtils.setPreferredSize(this.viewer.getTable(), size);
				ControlTracker.controlCreated();
			}
		}
	}

	/**
	 * The height asks for the header plus rowCount rows; for example a 25 px header, 20 px items
	 * and 10 rows give 225 px, while widthHint is passed through as the width.
	 */
	public final void createWithLayout(int columnCount, int rowCount, int heightHint, int widthHint) {
		this.createTable();
		Table table;
		Point size = (table = this.viewer.getTable()).computeSize(widthHint, table.getHeaderHeight() + table.getItemHeight() * rowCount);
		LayoutUtils.setPreferredSize(table, size);
		ControlTracker.controlCreated();
	}

	/**
	 * Binds the action to Enter, and through addActionWithKey also to double-click.
	 */
	public final void addAction(@NotNull final BaseAction action) {
		if (action == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			this.addActionWithKey(action, KeyStroke.getInstance(0, SWT.CR));
		}
	}

	/**
	 * Needs the table to exist, since both the mouse listener and the key binding attach to it.
	 */
	public final void addActionWithKey(final BaseAction action, final KeyStroke keyStroke) {
		this.viewer.getTable().addMouseListener(new DoubleClickListener(this, action));
		this.bindActionKey(action, keyStroke);
	}

	public final void addContextMenuListener() {
		this.viewer.getTable().addMenuDetectListener(new MenuFocusListener(this));
	}

	/**
	 * Registered listeners are called from fireChanged, and not while updateDepth is above zero.
	 */
	public final void addCloseListener(@NotNull final TableChangeListener listener) {
		if (listener == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			this.changeListeners.add(listener);
		}
	}

	public final void addFocusListener(@NotNull final FocusListener listener) {
		if (listener == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			this.viewer.getTable().addFocusListener(listener);
		}
	}

	/**
	 * A negative index clears the selection; otherwise the index goes into getAllItems, so an
	 * out-of-range index throws from List.get.
	 */
	public final void setSelectedIndex(int index) {
		if (index < 0) {
			this.selectItems(Collections.emptySet());
		} else {
			this.setSelectedElement(this.getAllItems().get(index));
		}
	}

	/**
	 * Passing null clears the selection; this path scrolls to the row but does not move the focus
	 * row.
	 */
	public final void setSelectedElement(Object element) {
		Collection elements = element != null ? (Collection) Collections.singleton(element) : (Collection) Collections.emptyList();
		this.applySelection(elements);
	}

	/**
	 * toSelection drops elements that are not visible rows; the true flag makes the viewer scroll
	 * to the selection.
	 */
	private void applySelection(@NotNull final Collection elements) {
		if (elements == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			this.viewer.setSelection(this.toSelection(elements), true);
		}
	}

	/**
	 * Selects without scrolling, then moves the keyboard focus row to match.
	 */
	public final void selectItems(@NotNull final Collection elements) {
		if (elements == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			this.applySelectionState(this.toSelection(elements));
		}
	}

	/**
	 * If the element is already selected, the view only scrolls to it. Otherwise it is selected
	 * with scrolling and the focus row moves.
	 */
	public final void revealItem(@NotNull final Object element) {
		if (element == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			List items;
			if ((items = this.getSelectedItems()).contains(element)) {
				Object target = element;
				if (element == null) {
					throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
				} else {
					// In a lazy table the row is first filled through updateElement so that the
					// viewer has an item to scroll to; an element missing from the visible rows is
					// left alone.
					if (this.lazy) {
						items = this.getVisibleItems();
						int index;
						if ((index = items.indexOf(target)) < 0) {
							return;
						}

						ILazyContentProvider lazyProvider;
						(lazyProvider = (ILazyContentProvider) this.viewer.getContentProvider()).updateElement(index);
					}

					this.viewer.reveal(target);
				}
			} else {
				this.applySelection(Collections.singleton(element));
				this.applyFocusIndex();
			}
		}
	}

	public final void setContextMenu(final Menu menu) {
		this.contextMenu = menu;
	}

	public final TableViewer getViewer() {
		return this.viewer;
	}

	public final void applySortOrder(@NotNull final TableSortSpec spec) {
		if (spec == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			TableSortSupport.apply(this, spec, true);
		}
	}

	/**
	 * Every changed row and selected element must already be a visible row; only labels are
	 * refreshed, and rows are not re-sorted or moved.
	 */
	public final void replaceItems(@NotNull final Collection changed, final Collection selection) {
		if (changed == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			List items;
			Assert2.check((items = this.getVisibleItems()).containsAll(changed));
			Assert2.check(selection == null || items.containsAll(selection));
			this.viewer.update(changed.toArray(), null);
			if (selection != null) {
				this.selectItems(selection);
			}

			if (this.autoPackColumns) {
				this.packColumns();
			}

			this.fireAfterUpdate();
			this.visitExtraItems();
		}
	}

	public final void addEnableListener(@NotNull final ChangeHandler listener) {
		if (listener == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			this.stateListeners.add(listener);
		}
	}

	/**
	 * The command runs on double-click and Enter, as the table's default action.
	 */
	public final void addSectionGroup(@NotNull final BaseAction command) {
		this.addAction(command);
	}

	/**
	 * The command runs on the Delete key.
	 */
	public final void removeSectionGroup(@NotNull final BaseAction command) {
		this.bindActionKey(command, KeyStroke.getInstance(0, SWT.DEL));
	}

	public final void bindAction(@NotNull final BaseAction action) {
		if (action == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			this.bindActionKey(action, action.getKeyStroke());
		}
	}

	private void bindActionKey(final BaseAction action, final KeyStroke keyStroke) {
		if (action == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			SwtUtils.bindKey(action, keyStroke, this.viewer.getTable());
		}
	}

	public final void focus() {
		this.viewer.getTable().setFocus();
	}

	public final Object getItem(int index) {
		return this.getVisibleItems().get(index);
	}

	/**
	 * Setting the same input again makes the viewer rebuild all rows from the content provider.
	 */
	public final void refresh() {
		this.viewer.setInput(this.viewer.getInput());
	}

	public final void addUpdateListener(final UpdateListener listener) {
		this.updateListeners.add(listener);
	}

	/**
	 * The model is updated first so that rebuildColumns sees the new visibility. Sort orders
	 * naming unknown columns are skipped, so stale saved names do not throw.
	 */
	public final void applyColumnState(@NotNull final ColumnConfiguration configuration) {
		if (configuration == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			this.columns.apply(configuration);
			this.rebuildColumns();
			List sortOrders;
			if (this.sortable && !(sortOrders = configuration.getSortOrders()).isEmpty()) {
				this.applyColumnSettings(sortOrders, true);
			}

		}
	}

	/**
	 * Sort orders are saved as column header text plus a descending flag, or as null for an
	 * unsortable table; the full name list is the selected names followed by the unselected ones.
	 */
	public final void saveColumnState(@NotNull final ColumnConfiguration configuration) {
		if (configuration == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			List sortOrders;
			if (this.sortable) {
				sortOrders = new ArrayList();
				Iterator iterator = this.columnLayout.getColumns().iterator();

				while (iterator.hasNext()) {
					TableColumn column = (TableColumn) iterator.next();
					sortOrders.add(new TableSortOrder(column.getText(), this.columnLayout.isDescending(column)));
				}
			} else {
				sortOrders = null;
			}

			List selectedNames = this.columnState.getSelectedNames();
			List unselectedNames = this.columnState.getUnselectedNames();
			configuration.store(Assert2.concat(new List[]{selectedNames, unselectedNames}), selectedNames, sortOrders, this.columns.getAllSettings());
		}
	}

	public final List getDisplayedColumns() {
		return new ArrayList(this.columns.getAll());
	}

	/**
	 * Converts the widget's display order into definitions, using the definition stored on each
	 * column.
	 */
	public final List getColumnOrder() {
		Table table;
		int[] order = (table = this.viewer.getTable()).getColumnOrder();
		ArrayList definitions = new ArrayList(order.length);
		int[] indices = order;
		int length = order.length;

		for (int i = 0; i < length; ++i) {
			TableColumn column;
			definitions.add(getDefinition(column = table.getColumn(indices[i])));
		}

		return Collections.unmodifiableList(definitions);
	}

	/**
	 * Replaces which definitions are visible, then brings the widget columns in line with the
	 * model.
	 */
	public final void setColumns(@NotNull final List definitions) {
		if (definitions == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			this.columns.setVisible(definitions);
			this.rebuildColumns();
		}
	}

	/**
	 * Unlike applyColumnState, an unknown column ID throws MissingElementException; columns are
	 * repacked afterwards.
	 */
	public final void setColumnSettings(@NotNull final TableSortOrder... sortOrders) {
		if (sortOrders == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			this.applyColumnSettings(Arrays.asList(sortOrders), false);
			this.packColumns();
		}
	}

	/**
	 * Programmatic selectAll raises no SWT event, so a Selection event is sent by hand; nothing
	 * happens when every row is already selected.
	 */
	public final void selectAll() {
		Table table;
		if ((table = this.viewer.getTable()).getSelectionCount() == table.getItemCount()) {
		} else {
			table.selectAll();
			table.notifyListeners(SWT.Selection, null);
		}
	}

	public final boolean isDisposed() {
		return this.viewer.getTable().isDisposed();
	}

	/**
	 * Calls must be paired with endUpdate; until then fireChanged skips change listeners.
	 */
	public final void beginUpdate() {
		Assert2.check(this.updateDepth < Integer.MAX_VALUE);
		++this.updateDepth;
	}

	public final void endUpdate() {
		Assert2.check(this.updateDepth > 0);
		--this.updateDepth;
	}

	/**
	 * Sends an SWT Selection event to the table's listeners without changing the selection.
	 */
	public final void fireModify() {
		this.viewer.getTable().notifyListeners(SWT.Selection, null);
	}

	/**
	 * Copies the selected rows as tab-separated text, one line per row, with columns in display
	 * order. A blank last cell is dropped together with its tab: columns Name, Size, Note with
	 * cells "a", "3", " " give "a\t3\n". Nothing is copied when no row is selected.
	 */
	public final void copySelection() {
		List selection;
		if ((selection = this.getSelectedItems()).isEmpty()) {
		} else {
			StringBuilder builder = new StringBuilder();
			List definitions = this.getColumnOrder();
			Iterator rows = selection.iterator();

			while (rows.hasNext()) {
				Object row = rows.next();
				int index = 0;
				int count = definitions.size();
				Iterator iterator = definitions.iterator();

				while (iterator.hasNext()) {
					TableColumnDefinition definition;
					String text;
					if (!(text = (definition = (TableColumnDefinition) iterator.next()).getText(row)).trim().isEmpty() || index != count - 1) {
						if (index > 0) {
							builder.append('\t');
						}

						builder.append(text);
					}

					++index;
				}

				builder.append('\n');
			}

			SwtUtils.copyToClipboard(builder.toString(), this.viewer.getTable().getDisplay());
		}
	}

	public final void setBackground(final Color color) {
		this.viewer.getTable().setBackground(color);
	}

	final boolean isIgnored(Object item) {
		return this.ignoredItems.contains(item);
	}

	@NotNull
	final Color getDefaultBackground() {
		Color color;
		if ((color = this.viewer.getControl().getDisplay().getSystemColor(SWT.COLOR_GRAY)) == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return color;
		}
	}

	/**
	 * Redraw is suspended while columns are disposed, created and reordered, and the finally block
	 * resumes it on any exit.
	 */
	private void rebuildColumns() {
		this.setRedrawing(false);

		try {
			List visible = this.columns.getVisible();
			Table table = this.viewer.getTable();
			ArrayList obsolete = new ArrayList();
			TableColumn[] tableColumns;
			int length = (tableColumns = table.getColumns()).length;

			for (int i = 0; i < length; ++i) {
				TableColumn column;
				if (!visible.contains(getDefinition(column = tableColumns[i]))) {
					obsolete.add(column);
				}
			}

			// Obsolete columns are unregistered from the sorter before they are disposed.
			if (this.columnLayout != null) {
				this.columnLayout.unregister(obsolete);
			}

			Iterator iterator = obsolete.iterator();

			while (iterator.hasNext()) {
				TableColumn column;
				((column = (TableColumn) iterator.next())).dispose();
			}

			// Maps each remaining column to its creation index, then gives new columns the
			// following indices. Example: remaining B and D get 0 and 1, and for visible order A,
			// B, D the column A is created as 2, so the order is {2, 0, 1}.
			HashMap indexByDefinition = new HashMap();
			TableColumn[] remaining;
			int remainingLength = (remaining = table.getColumns()).length;

			for (int i = 0; i < remainingLength; ++i) {
				TableColumn column;
				indexByDefinition.put(getDefinition(column = remaining[i]), indexByDefinition.size());
			}

			boolean added = false;
			Iterator definitions = visible.iterator();

			while (definitions.hasNext()) {
				TableColumnDefinition definition;
				if (!indexByDefinition.containsKey(definition = (TableColumnDefinition) definitions.next())) {
					this.createColumn(definition);
					added = true;
					indexByDefinition.put(definition, indexByDefinition.size());
				}
			}

			int[] order = new int[visible.size()];
			int position = 0;
			definitions = visible.iterator();

			while (definitions.hasNext()) {
				TableColumnDefinition definition = (TableColumnDefinition) definitions.next();
				order[position] = (Integer) indexByDefinition.get(definition);
				++position;
			}

			table.setColumnOrder(order);
			// New columns start with empty cells, so labels are refreshed only when a column was
			// added.
			if (added) {
				this.viewer.update(this.getVisibleItems().toArray(), null);
			}

			// With no input there is nothing to measure, so only stored widths are applied.
			if (this.viewer.getInput() == null) {
				TableColumn[] currentColumns;
				int currentLength = (currentColumns = this.viewer.getTable().getColumns()).length;

				for (int i = 0; i < currentLength; ++i) {
					TableColumn column;
					TableColumnDefinition definition = getDefinition(column = currentColumns[i]);
					ColumnSettings settings;
					Integer width;
					if ((width = (settings = this.columns.getSettings(definition)).getWidth()) != null) {
						column.setWidth(width);
					}
				}
			} else {
				this.sizeColumns();
			}
		} finally {
			this.setRedrawing(true);
		}

	}

	/**
	 * Clears the current sort, so the list replaces it entirely; hidden columns with no widget are
	 * skipped, and the table is re-sorted once at the end.
	 */
	private void applyColumnSettings(final List sortOrders, final boolean ignoreUnknown) {
		if (sortOrders == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			Assert2.notNull(this.columnLayout);
			Map columnsByDefinition = this.mapColumnsByDefinition();
			this.columnLayout.clearSort();
			Iterator iterator = sortOrders.iterator();

			while (iterator.hasNext()) {
				TableSortOrder sortOrder = (TableSortOrder) iterator.next();
				TableColumnDefinition definition;
				if ((definition = this.findDefinition(sortOrder.getId())) == null) {
					if (!ignoreUnknown) {
						throw new MissingElementException("unknown column ID " + sortOrder.getId());
					}
					continue;
				}

				TableColumn column;
				if ((column = (TableColumn) columnsByDefinition.get(definition)) != null) {
					this.columnLayout.sortBy(column, sortOrder.isDescending());
				}
			}

			this.columnLayout.updateTable();
		}
	}

	/**
	 * Selects without scrolling the view, unlike applySelection.
	 */
	private void applySelectionState(final ISelection selection) {
		this.viewer.setSelection(selection, false);
		this.applyFocusIndex();
	}

	// Moves the table's keyboard focus row to the selected row.
	private void applyFocusIndex() {
		// With no selected row there is nothing to focus; after the first failed invoke the method
		// is disabled for all tables.
		if (setFocusIndexMethod != null) {
			Table table;
			int index;
			if ((index = (table = this.viewer.getTable()).getSelectionIndex()) < 0) {
				return;
			}

			try {
				setFocusIndexMethod.invoke(table, index);
			} catch (IllegalAccessException e) {
				log.warn(e.getMessage(), e);
				setFocusIndexMethod = null;
			} catch (InvocationTargetException e) {
				log.warn(e.getMessage(), e);
				setFocusIndexMethod = null;
			}

		}
	}

	/**
	 * Every column made by createColumn stores its definition under this key, and one without it
	 * fails Assert2.notNull.
	 */
	@NotNull
	private static TableColumnDefinition getDefinition(@NotNull final TableColumn column) {
		if (column == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			TableColumnDefinition definition;
			if ((definition = (TableColumnDefinition) Assert2.notNull(column.getData("miratra.columnDefinition"))) == null) {
				throw new IllegalStateException("@NotNull method must not return null");
			} else {
				return definition;
			}
		}
	}

	private Map mapColumnsByDefinition() {
		HashMap columnsByDefinition = new HashMap();
		TableColumn[] tableColumns;
		int length = (tableColumns = this.viewer.getTable().getColumns()).length;

		for (int i = 0; i < length; ++i) {
			TableColumn column;
			columnsByDefinition.put(getDefinition(column = tableColumns[i]), column);
		}

		return columnsByDefinition;
	}

	/**
	 * Returns the first definition with this name among all columns, or null when there is none.
	 */
	private TableColumnDefinition findDefinition(@NotNull final String name) {
		if (name == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			Iterator iterator = this.columns.getAll().iterator();

			while (iterator.hasNext()) {
				TableColumnDefinition definition;
				if (name.equals((definition = (TableColumnDefinition) iterator.next()).getName())) {
					return definition;
				}
			}

			return null;
		}
	}

	private void fireAfterUpdate() {
		Iterator iterator = this.updateListeners.iterator();

		while (iterator.hasNext()) {
			UpdateListener listener;
			(listener = (UpdateListener) iterator.next()).afterUpdate();
		}

	}

	/**
	 * Keeps, in the order given, only the elements that are visible rows, using a HashSet for the
	 * lookup; returns null when none match.
	 */
	@Nullable
	private StructuredSelection toSelection(final Collection elements) {
		List items;
		if ((items = this.getVisibleItems()) == null) {
			return null;
		} else {
			Set itemSet = items instanceof Set ? (Set) items : new HashSet(items);
			ArrayList selected = new ArrayList(elements.size());
			Iterator iterator = elements.iterator();

			while (iterator.hasNext()) {
				Object element = iterator.next();
				if (itemSet.contains(element)) {
					selected.add(element);
				}
			}

			if (selected.isEmpty()) {
				return null;
			} else {
				Object[] array = selected.toArray();
				return new StructuredSelection(array);
			}
		}
	}

	/**
	 * The header text is the definition name and the definition is stored on the column;
	 * getDefinition, findColumn and the header menu depend on both.
	 */
	private TableViewerColumn createColumn(@NotNull final TableColumnDefinition definition) {
		if (definition == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			definition.attach(this);
			int style = definition.isRightAligned() ? SWT.RIGHT : SWT.LEFT;
			TableViewerColumn viewerColumn;
			(viewerColumn = new TableViewerColumn(this.viewer, style)).setLabelProvider(definition.getLabelProvider());
			TableColumn column;
			(column = viewerColumn.getColumn()).setText(definition.getName());
			column.setData("miratra.columnDefinition", definition);
			column.setMoveable(this.movable);
			column.setResizable(this.resizable && definition.isResizable());
			column.addControlListener(new ColumnResizeListener(this, (com.miratra.app.gui.ColumnDefinition) definition, column));
			// Only comparator-capable definitions are registered with the sorter, and a default
			// sort direction is applied as each column is created.
			if (this.columnLayout != null && definition instanceof ColumnComparator) {
				this.columnLayout.register(column, (ColumnComparator) definition);
			}
			SortDirection sortDirection;
			if (this.columnLayout != null && (sortDirection = definition.getDefaultSortDirection()) != null) {
				this.columnLayout.sortBy(column, sortDirection == SortDirection.DESCENDING);
			}

			return viewerColumn;
		}
	}

	/**
	 * The name must belong to a known column; CheckBoxColumn columns never get a menu entry.
	 */
	private void addMenuItem(final String name, boolean selected, final SelectionListener listener) {
		TableColumnDefinition definition;
		if ((definition = Assert2.notNull(this.findDefinition(name))) instanceof CheckBoxColumn) {
		} else {
			MenuItem item;
			(item = new MenuItem(this.headerMenu, SWT.CHECK)).setText(name);
			item.setSelection(selected);
			item.addSelectionListener(listener);
		}
	}

	/**
	 * Fixed-width tables are never packed. Lazy rows are filled first so that pack measures real
	 * content.
	 */
	final void packColumns() {
		if (this.fixedWidth) {
		} else {
			Table table = this.viewer.getTable();
			boolean hasInput;
			if (hasInput = this.viewer.getInput() != null) {
				this.prefetchItems(50);
			}

			this.setRedrawing(false);
			boolean first = true;

			try {
				TableColumn[] tableColumns;
				int length = (tableColumns = table.getColumns()).length;

				for (int i = 0; i < length; ++i) {
					TableColumn column;
					(column = tableColumns[i]).pack();
					int width = column.getWidth();
					// On GTK the first column gets 5 extra pixels, so a packed width of 80 becomes
					// 85 and is also what gets stored.
					if (first && Platform2.isGtk()) {
						width += 5;
						column.setWidth(width);
					}

					// Widths are stored only when there is input, so packing an empty table does
					// not overwrite saved widths.
					if (hasInput) {
						TableColumnDefinition definition = getDefinition(column);
						this.columns.getSettings(definition).setWidth(Integer.valueOf(width));
					}

					first = false;
				}
			} finally {
				this.setRedrawing(true);
			}

		}
	}

	/**
	 * Stored widths are reused except for CheckBoxColumn; other columns are packed and their width
	 * stored, but ColumnDefinition columns in a lazy GTK table are left as they are.
	 */
	private void sizeColumns() {
		this.prefetchItems(50);
		TableColumn[] tableColumns;
		int length = (tableColumns = this.viewer.getTable().getColumns()).length;

		for (int i = 0; i < length; ++i) {
			TableColumn column;
			TableColumnDefinition definition = getDefinition(column = tableColumns[i]);
			ColumnSettings settings;
			Integer width;
			if ((width = (settings = this.columns.getSettings(definition)).getWidth()) != null && !(definition instanceof CheckBoxColumn)) {
				column.setWidth(width);
			} else if (!this.lazy || !Platform2.isGtk() || !(definition instanceof ColumnDefinition)) {
				column.pack();
				int packedWidth = column.getWidth();
				if (log.isDebugEnabled()) {
					log.debug(definition.getName() + " : " + packedWidth);
				}

				settings.setWidth(Integer.valueOf(packedWidth));
			}
		}

	}

	/**
	 * Only lazy tables need this; it fills the first rows, up to 50 or the number of visible rows,
	 * whichever is smaller.
	 */
	private void prefetchItems(int count) {
		if (!this.lazy) {
		} else {
			int limit = Math.min(50, this.getVisibleItems().size());
			ILazyContentProvider lazyProvider = (ILazyContentProvider) this.viewer.getContentProvider();

			for (int i = 0; i < limit; ++i) {
				lazyProvider.updateElement(i);
			}

		}
	}

	/**
	 * Nested calls touch the widget only at the outermost level. Two false calls raise the depth
	 * to 2 and call setRedraw(false) once; the first true drops it to 1 and returns, and the
	 * second calls setRedraw(true).
	 */
	private void setRedrawing(boolean redraw) {
		if (redraw) {
			Assert2.check(this.redrawDepth > 0);
			--this.redrawDepth;
			if (this.redrawDepth > 0) {
				return;
			}
		} else {
			++this.redrawDepth;
			if (this.redrawDepth > 1) {
				return;
			}
		}

		this.viewer.getTable().setRedraw(redraw);
	}

	static void applySelectionState(ColumnTable columnTable, ISelection selection) {
		columnTable.applySelectionState(selection);
	}

	/**
	 * Iterates over a copy so that listeners can add or remove listeners while being notified;
	 * nothing fires while updateDepth is above zero.
	 */
	static void fireChanged(ColumnTable columnTable) {
		if (columnTable.updateDepth <= 0) {
			Iterator iterator = new ArrayList(columnTable.changeListeners).iterator();

			while (iterator.hasNext()) {
				TableChangeListener listener;
				(listener = (TableChangeListener) iterator.next()).changed();
			}
		}
	}

	/**
	 * Returns what the column's PointTransform maps the point to, with coordinates relative to the
	 * cell. Example: cell bounds at x=100, y=40 and a point (130, 52) give (30, 12). Returns null
	 * outside cells or for other columns.
	 */
	static Object getTargetAt(ColumnTable columnTable, int x, int y) {
		Table table = columnTable.viewer.getTable();
		ViewerCell cell;
		TableColumn[] tableColumns;
		TableColumnDefinition definition;
		if ((cell = columnTable.viewer.getCell(new Point(x, y))) != null && (tableColumns = table.getColumns()).length != 0
				&& (definition = getDefinition(tableColumns[cell.getColumnIndex()])) instanceof PointTransform) {
			PointTransform transform = (PointTransform) definition;
			Object element;
			if ((element = cell.getElement()) != null) {
				Rectangle bounds = cell.getBounds();
				Object target;
				if ((target = transform.transform(element, new Point(x - bounds.x, y - bounds.y))) != null) {
					return target;
				}
			}
		}

		return null;
	}

	/**
	 * Rebuilds the menu on each call: checked items for selected columns, then unchecked ones,
	 * then a separator and the copy command.
	 */
	static void fillHeaderMenu(ColumnTable columnTable, Table table) {
		if (table == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		if (columnTable.headerMenu != null) {
			MenuItem[] items;
			int length = (items = columnTable.headerMenu.getItems()).length;

			for (int i = 0; i < length; ++i) {
				MenuItem item;
				(item = items[i]).dispose();
			}

			ColumnMenuSelectionListener toggleListener = new ColumnMenuSelectionListener(columnTable, table);
			Iterator iterator = columnTable.columnState.getSelectedNames().iterator();

			while (iterator.hasNext()) {
				columnTable.addMenuItem((String) iterator.next(), true, toggleListener);
			}

			iterator = columnTable.columnState.getUnselectedNames().iterator();

			while (iterator.hasNext()) {
				columnTable.addMenuItem((String) iterator.next(), false, toggleListener);
			}

			new MenuItem(columnTable.headerMenu, SWT.SEPARATOR);
			MenuItem copyItem;
			(copyItem = new MenuItem(columnTable.headerMenu, SWT.PUSH)).setText("Copy Selection in Column");
			copyItem.addSelectionListener(new HeaderClickListener(columnTable, table));
		}
	}

	/**
	 * Matches by identity with the stored definition, and returns null for a definition that has
	 * no widget column.
	 */
	static TableColumn findColumn(ColumnTable columnTable, TableColumnDefinition definition) {
		if (definition == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		TableColumn[] tableColumns;
		int length = (tableColumns = columnTable.viewer.getTable().getColumns()).length;

		for (int i = 0; i < length; ++i) {
			TableColumn column;
			if (getDefinition(column = tableColumns[i]) == definition) {
				return column;
			}
		}

		return null;
	}

	static ColumnTableExtension getExtension(ColumnTable columnTable) {
		return null;
	}

	static TableColumnDefinition getDefinition(ColumnTable columnTable, TableColumn column) {
		return getDefinition(column);
	}
}
