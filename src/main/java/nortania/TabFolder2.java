/*
 * Keeps its tabs in items, in display order, and selectionIndex points at the selected one.
 * TabFolderItem adds and removes itself through insertItem and removeItem. After each change,
 * updateLayout measures the texts, gives each item its bounds and close box, and places topRight
 * and the chevron. Mouse, paint, resize and dispose events arrive through TabFolderEventListener
 * at the static handle methods, which forward them to the private handlers. Selecting a tab shows
 * its control over the client area below the row and hides the previous control. Listeners are
 * told only when notify is set, which the mouse-down handler does.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A tab folder drawn by itself: a row of tabs above the client area that shows the selected tab's
 * control, an optional control at the right end of the row, close buttons on closable tabs, and a
 * "»" menu listing the tabs that do not fit into the row. Clicking a tab selects it, a double
 * click is a default selection, and a press and release on a close button closes the tab unless a
 * TabFolderCallback vetoes it.
 */
public class TabFolder2 extends Composite
{
	private static final int PADDING = 6;
	private static final int CLOSE_SIZE = 9;
	private static final int CHEVRON_WIDTH = 18;

	/**
	 * Items in tab order; selectionIndex is an index into this list.
	 */
	private final List items = new ArrayList();
	private final List selectionListeners = new ArrayList();
	private final List callbacks = new ArrayList();
	private final int border;
	private int tabHeight;
	private int selectionIndex = -1;
	private Control topRight;
	private boolean active;
	/**
	 * Bounds of the » button, all zero while every tab fits. The field is final, so updateLayout
	 * copies the new values into it.
	 */
	private final Rectangle chevron = new Rectangle(0, 0, 0, 0);
	private Menu listMenu;
	private TabFolderItem hoverItem;
	/**
	 * The tab whose close box got the mouse press, kept until the release decides whether to close
	 * it.
	 */
	private TabFolderItem pressedClose;
	/**
	 * Set while the folder is being disposed, so that removeItem only drops items from the list.
	 */
	private boolean disposing;

	public TabFolder2(@NotNull Composite parent, int style)
	{
		// Only BORDER and FLAT of the given style reach the composite, and DOUBLE_BUFFERED is
		// always added.
		super(parent, (style & (SWT.BORDER | SWT.FLAT)) | SWT.DOUBLE_BUFFERED);
		border = (style & SWT.BORDER) != 0 ? 1 : 0;
		final GC gc = new GC(this);
		try
		{
			// The row height is the font height plus padding above and below, for example 15 + 12
			// = 27 px. The GC is disposed even if measuring throws.
			tabHeight = gc.getFontMetrics().getHeight() + 2 * PADDING;
		}
		finally
		{
			gc.dispose();
		}
		setLayout(new TabFolderLayout());

		final TabFolderEventListener listener = new TabFolderEventListener(this);
		// One listener takes all ten event types and forwards them to the static handle methods
		// below.
		final int[] types = { SWT.MouseDown, SWT.MouseUp, SWT.MouseMove, SWT.MouseEnter, SWT.MouseExit,
			SWT.MouseDoubleClick, SWT.Paint, SWT.Resize, SWT.Dispose, SWT.DragDetect };
		for (int i = 0; i < types.length; i++)
			addListener(types[i], listener);
	}

	// -----------------------------------------------------------------------
	// hooks for subclasses

	/**
	 * Called when the user selects a tab, with the control it shows.
	 */
	protected void onControlAdded(Control child)
	{
	}

	/**
	 * The preferred size of a tab's control.
	 */
	@NotNull
	public Point computeSize(@NotNull Control control, boolean flushCache)
	{
		return control.computeSize(SWT.DEFAULT, SWT.DEFAULT, flushCache);
	}

	// -----------------------------------------------------------------------

	@NotNull
	public final Point computeControlSize(@NotNull Control control, boolean flushCache)
	{
		return computeSize(control, flushCache);
	}

	public final void addItemSelectionListener(@NotNull SelectionListener listener)
	{
		selectionListeners.add(listener);
	}

	public final void addTabFolderCallback(@NotNull TabFolderCallback callback)
	{
		callbacks.add(callback);
	}

	public final int getItemCount()
	{
		return items.size();
	}

	@NotNull
	public final TabFolderItem getItem(int index)
	{
		return (TabFolderItem) items.get(index);
	}

	@NotNull
	public final List getItemList()
	{
		// A snapshot that cannot be changed; later inserts and removals do not show in it.
		return Collections.unmodifiableList(new ArrayList(items));
	}

	public final int indexOf(@NotNull TabFolderItem item)
	{
		return items.indexOf(item);
	}

	/**
	 * The shown tab under the point, or null.
	 */
	@Nullable
	public final TabFolderItem getItemAt(int x, int y)
	{
		for (Object object : items)
		{
			final TabFolderItem item = (TabFolderItem) object;
			// Checks items in list order and skips those whose isEmpty is true, so tabs moved into
			// the menu never take clicks.
			if (!item.isEmpty() && item.getBounds().contains(x, y))
				return item;
		}
		return null;
	}

	@Nullable
	public final TabFolderItem getSelection()
	{
		return selectionIndex >= 0 ? (TabFolderItem) items.get(selectionIndex) : null;
	}

	public final int getSelectionIndex()
	{
		return selectionIndex;
	}

	/**
	 * Selects without telling the selection listeners.
	 */
	public final void setSelection(@NotNull TabFolderItem item)
	{
		final int index = indexOf(item);
		if (index >= 0)
			setSelection(index, false);
	}

	public final int getTabHeight()
	{
		return tabHeight;
	}

	public final void setTabHeight(int height)
	{
		if (height == tabHeight)
			return;
		tabHeight = height;
		layout(true);
		// The children are laid out again with the new height, and force redraws the row even if
		// no tab bounds changed.
		updateLayout(true);
	}

	/**
	 * The control at the right end of the tab row, or null.
	 */
	@Nullable
	public final Control getTopRight()
	{
		return topRight;
	}

	public final void setTopRight(@Nullable Control control)
	{
		topRight = control;
		updateLayout(true);
	}

	/**
	 * The same as getTopRight, for the layout.
	 */
	@Nullable
	public final Control getButtonsControl()
	{
		return topRight;
	}

	/**
	 * Marks the selected tab as the one holding the focus of its window.
	 */
	public final void setActive(boolean active)
	{
		if (this.active == active)
			return;
		this.active = active;
		redrawTabs();
	}

	public Rectangle getClientArea()
	{
		checkWidget();
		final Point size = getSize();
		// Everything below the tab row and inside the border, clamped at zero. For example, a
		// 200x100 folder with border 1 and a 27 px row gives (1, 28, 198, 71).
		return new Rectangle(border, tabHeight + border, Math.max(0, size.x - 2 * border),
			Math.max(0, size.y - tabHeight - 2 * border));
	}

	public Rectangle computeTrim(int x, int y, int width, int height)
	{
		checkWidget();
		// The inverse of getClientArea: adds the tab row and both border sides to the given area.
		return new Rectangle(x - border, y - tabHeight - border, width + 2 * border,
			height + tabHeight + 2 * border);
	}

	// -----------------------------------------------------------------------
	// for TabFolderItem

	final void insertItem(@NotNull TabFolderItem item, int index)
	{
		items.add(index, item);
		// An insert at or before the selection shifts it, so the same tab stays selected; for
		// example, selection 2 and an insert at 0 give 3.
		if (selectionIndex >= index)
			selectionIndex++;
		// A folder with tabs always has a selection.
		if (selectionIndex < 0)
		{
			selectionIndex = index;
			// Marks the item directly instead of calling setSelection, so no selection listener is
			// told.
			item.setSelected(true);
		}
		updateLayout(true);
	}

	final void removeItem(@NotNull TabFolderItem item)
	{
		final int index = items.indexOf(item);
		if (index < 0)
			return;

		items.remove(index);
		// While onDispose runs, removal stops here and touches neither the selection nor the
		// layout.
		if (disposing)
			return;
		if (hoverItem == item)
			hoverItem = null;
		if (pressedClose == item)
			pressedClose = null;

		if (index < selectionIndex)
			selectionIndex--;
		else if (index == selectionIndex)
		{
			item.setSelected(false);
			// Reset first so that setSelection does not treat the index as already selected. The
			// tab now at the same place is selected, or else the last tab; removing the selected
			// third of three tabs selects index 1.
			selectionIndex = -1;
			if (!items.isEmpty())
				setSelection(Math.min(index, items.size() - 1), false);
		}
		updateLayout(true);
	}

	/**
	 * Measures the texts that changed since the last call.
	 */
	final void updateItems()
	{
		if (isDisposed())
			return;
		final GC gc = new GC(this);
		try
		{
			for (Object object : items)
			{
				final TabFolderItem item = (TabFolderItem) object;
				final String text = item.getText();
				// Only items never measured, or with a changed text, are measured again, so a
				// layout pass does not measure every tab.
				if (item.getCachedText() == null || item.getChangedText() != null)
				{
					item.setCachedText(text);
					item.setTextExtent(gc.textExtent(text).x);
				}
			}
		}
		finally
		{
			gc.dispose();
		}
	}

	/**
	 * Places the tabs in the row; tabs that do not fit get an empty bounds and go into the "»"
	 * menu, but the selected tab is always shown. Returns whether anything moved, in which case
	 * the row has been redrawn; force redraws anyway.
	 */
	final boolean updateLayout(boolean force)
	{
		if (isDisposed())
			return false;
		updateItems();

		final Point size = getSize();
		// right marks the end of the space left for tabs. topRight's preferred width is taken from
		// it first, capped at the space between the borders.
		int right = size.x - border;
		if (topRight != null && !topRight.isDisposed())
		{
			final Point preferred = topRight.computeSize(SWT.DEFAULT, tabHeight);
			final int width = Math.min(preferred.x, Math.max(0, right - border));
			right -= width;
			topRight.setBounds(right, border, width, tabHeight);
		}

		final int count = items.size();
		final int[] widths = new int[count];
		int total = 0;
		for (int i = 0; i < count; i++)
		{
			widths[i] = tabWidth((TabFolderItem) items.get(i));
			total += widths[i];
		}

		final boolean[] shown = new boolean[count];
		java.util.Arrays.fill(shown, true);
		// On overflow, the chevron's width is reserved and the selected tab is counted first. The
		// other tabs are kept in order while they still fit, so a narrow tab can stay after a
		// wider one was dropped. Example: right 300, border 0, widths 120, 100, 90, index 2
		// selected. The total 310 overflows, right becomes 282 and used starts at 90; tab 0 fits
		// at 210, and tab 1 would make 310, so it is hidden.
		boolean overflow = border + total > right;
		if (overflow)
		{
			right -= CHEVRON_WIDTH;
			int used = selectionIndex >= 0 ? widths[selectionIndex] : 0;
			for (int i = 0; i < count; i++)
			{
				if (i == selectionIndex)
					continue;
				if (border + used + widths[i] <= right)
					used += widths[i];
				else
					shown[i] = false;
			}
		}

		boolean changed = false;
		int x = border;
		for (int i = 0; i < count; i++)
		{
			final TabFolderItem item = (TabFolderItem) items.get(i);
			// Hidden tabs get zero size and x advances only by the width, so the shown tabs stay
			// packed from the left in list order.
			final int width = shown[i] ? widths[i] : 0;
			final int height = shown[i] ? tabHeight : 0;
			// Any bounds that differ from the last pass mark the row for a redraw.
			changed |= item.getX() != x || item.getY() != border || item.getWidth() != width || item.getHeight() != height;
			item.setX(x);
			item.setY(border);
			item.setWidth(width);
			item.setHeight(height);
			final Rectangle trim = item.getTrim();
			if (shown[i] && (item.getStyle() & SWT.CLOSE) != 0)
			{
				// The close box sits at the tab's right end, inside the padding, and is centred
				// vertically; a 27 px row puts its top at border + 9.
				trim.x = x + width - PADDING - CLOSE_SIZE;
				trim.y = border + (tabHeight - CLOSE_SIZE) / 2;
				trim.width = CLOSE_SIZE;
				trim.height = CLOSE_SIZE;
			}
			else
				trim.x = trim.y = trim.width = trim.height = 0;
			x += width;
		}

		// The chevron takes the space reserved between the last tab position and topRight.
		final Rectangle newChevron = overflow ? new Rectangle(right, border, CHEVRON_WIDTH, tabHeight) : new Rectangle(0, 0, 0, 0);
		changed |= !newChevron.equals(chevron);
		chevron.x = newChevron.x;
		chevron.y = newChevron.y;
		chevron.width = newChevron.width;
		chevron.height = newChevron.height;

		if (changed || force)
			redrawTabs();
		return changed || force;
	}

	final void redrawTabs()
	{
		if (!isDisposed())
			redraw(0, 0, getSize().x, tabHeight + border, false);
	}

	// -----------------------------------------------------------------------
	// events, from TabFolderEventListener and TabMenuSelectionListener

	static void handleDispose(TabFolder2 folder, Event event)
	{
		folder.onDispose();
	}

	static void handleDragDetect(TabFolder2 folder, Event event)
	{
		folder.onDragDetect(event);
	}

	static void handleDoubleClick(TabFolder2 folder, Event event)
	{
		folder.onDoubleClick(event);
	}

	static void handleMouseDown(TabFolder2 folder, int x, int y)
	{
		folder.onMouseDown(x, y);
	}

	static void handleMouseEnter(TabFolder2 folder)
	{
		// Hovering is tracked by the moves.
	}

	static void handleMouseExit(TabFolder2 folder)
	{
		folder.setHoverItem(null);
	}

	static void handleMouseMove(TabFolder2 folder, int x, int y)
	{
		folder.setHoverItem(folder.getItemAt(x, y));
	}

	static void handleMouseUp(TabFolder2 folder, int x, int y, int time)
	{
		// The event time is not used.
		folder.onMouseUp(x, y);
	}

	static void handlePaint(TabFolder2 folder, Event event)
	{
		folder.onPaint(event.gc);
	}

	static void handleResize(TabFolder2 folder)
	{
		folder.onResize();
	}

	static void selectFromMenu(TabFolder2 folder, int index, boolean notify)
	{
		// Passes notify through to the private setSelection.
		folder.setSelection(index, notify);
	}

	// -----------------------------------------------------------------------

	private int tabWidth(TabFolderItem item)
	{
		// Padding on both sides of the text, plus the close box and one more padding on closable
		// tabs. A 50 px text gives 6 + 50 + 6 = 62, or 77 with a close box.
		int width = PADDING + item.getTextExtent() + PADDING;
		if ((item.getStyle() & SWT.CLOSE) != 0)
			width += CLOSE_SIZE + PADDING;
		return width;
	}

	private void setSelection(int index, boolean notify)
	{
		// Out-of-range indexes and the current selection are ignored, so selecting the selected
		// tab again tells no one.
		if (index == selectionIndex || index < 0 || index >= items.size())
			return;

		final TabFolderItem old = getSelection();
		final TabFolderItem item = (TabFolderItem) items.get(index);
		selectionIndex = index;
		if (old != null)
		{
			old.setSelected(false);
			final Control oldControl = old.getControl();
			// The old control is hidden unless the new tab shows the same control.
			if (oldControl != null && !oldControl.isDisposed() && oldControl != item.getControl())
				oldControl.setVisible(false);
		}
		item.setSelected(true);
		final Control control = item.getControl();
		if (control != null && !control.isDisposed())
		{
			// The new control is sized to the client area before it is shown.
			control.setBounds(getClientArea());
			control.setVisible(true);
		}
		updateLayout(true);

		// onControlAdded runs after the listeners, and only when notifying.
		if (notify)
		{
			fireSelection(item, false);
			if (control != null && !control.isDisposed())
				onControlAdded(control);
		}
	}

	private void fireSelection(TabFolderItem item, boolean defaultSelection)
	{
		final Event event = new Event();
		event.widget = this;
		event.display = getDisplay();
		event.item = item;
		event.type = defaultSelection ? SWT.DefaultSelection : SWT.Selection;
		final SelectionEvent selectionEvent = new SelectionEvent(event);
		// Listeners are called over a copy, so a listener may add or remove listeners while it is
		// being told.
		for (Object listener : selectionListeners.toArray())
		{
			if (defaultSelection)
				((SelectionListener) listener).widgetDefaultSelected(selectionEvent);
			else
				((SelectionListener) listener).widgetSelected(selectionEvent);
		}
	}

	private void closeItem(TabFolderItem item)
	{
		final TabFolderEvent event = new TabFolderEvent(this);
		event.item = item;
		event.doit = true;
		final Rectangle bounds = item.getBounds();
		event.x = bounds.x;
		event.y = bounds.y;
		event.width = bounds.width;
		event.height = bounds.height;
		// Each callback gets the same event. The tab is disposed only if doit is still true after
		// the last callback and the tab is not already disposed.
		for (Object callback : callbacks.toArray())
			((TabFolderCallback) callback).onSelected(event);
		if (event.doit && !item.isDisposed())
			item.dispose();
	}

	private void onMouseDown(int x, int y)
	{
		if (chevron.contains(x, y))
		{
			// A press on the chevron only opens the list of hidden tabs.
			showList();
			return;
		}
		final TabFolderItem item = getItemAt(x, y);
		if (item == null)
			return;
		if (item.getTrim().contains(x, y))
		{
			// A press on the close box only records the tab; nothing is selected, and closing
			// waits for the release.
			pressedClose = item;
			return;
		}
		setSelection(indexOf(item), true);
	}

	private void onMouseUp(int x, int y)
	{
		final TabFolderItem item = pressedClose;
		pressedClose = null;
		// Closes only when the release lands in the same tab's close box, so moving away before
		// releasing cancels the close. pressedClose is cleared either way.
		if (item != null && !item.isDisposed() && item.getTrim().contains(x, y))
			closeItem(item);
	}

	private void onDoubleClick(Event event)
	{
		final TabFolderItem item = getItemAt(event.x, event.y);
		// A double click on the close box does not count as a default selection.
		if (item != null && !item.getTrim().contains(event.x, event.y))
			fireSelection(item, true);
	}

	/**
	 * Tabs are dragged by DragController from the mouse events; the platform's own drag is not
	 * started.
	 */
	private void onDragDetect(Event event)
	{
		event.doit = false;
	}

	private void setHoverItem(TabFolderItem item)
	{
		// Redraws only when the hovered tab changes; onPaint also draws the close box on the
		// hovered tab.
		if (hoverItem == item)
			return;
		hoverItem = item;
		redrawTabs();
	}

	private void onResize()
	{
		// false redraws the row only if some bounds changed. The selected control then follows the
		// new client area.
		updateLayout(false);
		final TabFolderItem selection = getSelection();
		if (selection != null && selection.getControl() != null && !selection.getControl().isDisposed())
			selection.getControl().setBounds(getClientArea());
	}

	private void onDispose()
	{
		// Set first, so that any removeItem during the disposals below skips the selection and
		// layout work.
		disposing = true;
		if (listMenu != null && !listMenu.isDisposed())
			listMenu.dispose();
		// A copy is iterated because the list may shrink while items are disposed.
		for (Object item : items.toArray())
			((TabFolderItem) item).dispose();
	}

	private void showList()
	{
		// Any earlier menu is disposed, so only one list exists at a time.
		if (listMenu != null && !listMenu.isDisposed())
			listMenu.dispose();
		listMenu = new Menu(getShell(), SWT.POP_UP);
		for (Object object : items)
		{
			final TabFolderItem item = (TabFolderItem) object;
			// Only items whose isEmpty is true, the ones getItemAt skips, are listed. The item
			// itself is stored as the menu item's data.
			if (!item.isEmpty())
				continue;
			final MenuItem menuItem = new MenuItem(listMenu, SWT.PUSH);
			menuItem.setText(item.getText());
			menuItem.setData("QTabFolder_showList_Index", item);
			menuItem.addSelectionListener(new TabMenuSelectionListener(this));
		}
		// Opens the menu just below the chevron, converted to display coordinates.
		listMenu.setLocation(toDisplay(chevron.x, chevron.y + chevron.height));
		listMenu.setVisible(true);
	}

	private void onPaint(GC gc)
	{
		final Point size = getSize();
		final Color background = getBackground();
		final Color shadow = getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW);
		final Color selectedBackground = getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND);
		final Color foreground = getDisplay().getSystemColor(SWT.COLOR_WIDGET_FOREGROUND);
		final Color accent = getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION);

		gc.setBackground(background);
		// The whole row is cleared first, then a shadow line is drawn along its bottom edge.
		gc.fillRectangle(0, 0, size.x, tabHeight + border);
		gc.setForeground(shadow);
		gc.drawLine(0, tabHeight + border - 1, size.x, tabHeight + border - 1);

		for (Object object : items)
		{
			final TabFolderItem item = (TabFolderItem) object;
			if (item.isEmpty())
				continue;
			final Rectangle bounds = item.getBounds();
			if (item.isSelected())
			{
				gc.setBackground(selectedBackground);
				gc.fillRectangle(bounds.x, bounds.y, bounds.width, bounds.height);
				gc.setForeground(shadow);
				gc.drawRectangle(bounds.x, bounds.y, bounds.width - 1, bounds.height);
				// While the folder is active, the selected tab gets a 2 px accent bar along its
				// top.
				if (active)
				{
					gc.setBackground(accent);
					gc.fillRectangle(bounds.x, bounds.y, bounds.width, 2);
				}
			}
			else
			{
				gc.setForeground(shadow);
				// Unselected tabs get a separator line at their right edge, inset 3 px at the top
				// and 4 px at the bottom.
				gc.drawLine(bounds.x + bounds.width - 1, bounds.y + 3, bounds.x + bounds.width - 1, bounds.y + bounds.height - 4);
			}

			gc.setForeground(foreground);
			// The text is centred vertically and starts PADDING pixels in from the tab's left
			// edge.
			final int textY = bounds.y + (bounds.height - gc.getFontMetrics().getHeight()) / 2;
			gc.drawString(item.getText(), bounds.x + PADDING, textY, true);

			final Rectangle trim = item.getTrim();
			// The close cross, two diagonals across the trim, is drawn only on the selected tab
			// and the hovered tab.
			if (trim.width > 0 && (item.isSelected() || item == hoverItem))
			{
				gc.setForeground(foreground);
				gc.drawLine(trim.x, trim.y, trim.x + trim.width - 1, trim.y + trim.height - 1);
				gc.drawLine(trim.x, trim.y + trim.height - 1, trim.x + trim.width - 1, trim.y);
			}
		}

		if (chevron.width > 0)
		{
			gc.setForeground(foreground);
			final String text = "\u00bb";
			final Point extent = gc.textExtent(text);
			// The chevron glyph is centred in its rectangle using its measured extent.
			gc.drawString(text, chevron.x + (chevron.width - extent.x) / 2, chevron.y + (chevron.height - extent.y) / 2, true);
		}

		if (border > 0)
		{
			gc.setForeground(shadow);
			// With a border, an outline is drawn around the whole folder, tab row included.
			gc.drawRectangle(0, 0, size.x - 1, size.y - 1);
		}
	}
}
