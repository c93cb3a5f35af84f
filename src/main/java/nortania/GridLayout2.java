/*
 * Sizes and positions the children of one SWT composite on a grid whose rows and columns are
 * GridSlots, each with a minimum size, a stretch policy and the single-span controls attached to
 * it. computeSize and layout share one pipeline: refresh each child's GridData, take each slot's
 * base size from its minimum and its controls, then widen slots under any control that spans
 * several. layout then spreads spare client area over slots that stretch on resize, turns sizes
 * into edge positions and sets each control's bounds. Every child taking part needs a GridData
 * from attach first, since getCell throws for a child without one.
 */
package nortania;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import com.miratra.app.gui.LayoutUtils;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;

public final class GridLayout2 extends Layout {
   public GridLayout2(Composite composite, boolean onlyVisible) {
      if(composite == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         this.composite = composite;
         this.onlyVisible = onlyVisible;
      }
   }

   /**
    * The preferred size is the sum of column widths and row heights after spanning controls have
    * widened their slots; wHint and hHint play no part and no extra space is spread.
    */
   protected final Point computeSize(Composite parent, int wHint, int hHint, boolean flushCache) {
      if(this.isDebug()) {
         System.out.println("computeSize");
      }

      Collection children = this.getVisibleChildren(parent);
      // Each child's cell is refreshed before measuring, passing flushCache on.
      flushCells(children, flushCache);
      int[] widths = this.computeSizes(this.columns, WIDTH_MEASURE);
      int[] heights = this.computeSizes(this.rows, HEIGHT_MEASURE);
      Iterator iterator = children.iterator();

      while(iterator.hasNext()) {
         Control control = (Control)iterator.next();
         GridData cell = getCell(control);
         int span = cell.getColumnSpan();
         // Single-span controls were already counted in computeSizes; only wider spans need
         // distributing.
         if(span > 1) {
            distributeSpace(control, WIDTH_MEASURE, this.columns, cell.getColumn(), span, widths);
         }

         span = cell.getRowSpan();
         if(span > 1) {
            distributeSpace(control, HEIGHT_MEASURE, this.rows, cell.getRow(), span, heights);
         }
      }

      Point size = new Point(sum(widths), sum(heights));
      if(this.isDebug()) {
         System.out.println(size);
      }

      return size;
   }

   protected final void layout(Composite parent, boolean flushCache) {
      if(this.isDebug()) {
         System.out.println("layout");
      }

      Collection children = this.getVisibleChildren(parent);
      flushCells(children, flushCache);
      Rectangle clientArea = parent.getClientArea();
      int width = clientArea.width;
      int x = clientArea.x;
      int[] widths = this.computeSizes(this.columns, WIDTH_MEASURE);
      Iterator columnIterator = children.iterator();

      while(columnIterator.hasNext()) {
         Control control = (Control)columnIterator.next();
         GridData cell = getCell(control);
         int span = cell.getColumnSpan();
         if(span > 1) {
            distributeSpace(control, WIDTH_MEASURE, this.columns, cell.getColumn(), span, widths);
         }
      }

      // Stretch-on-resize columns grow to fill the client width; when the client area is narrower
      // than the total, no column shrinks.
      distributeExtra(width, widths, this.columns);
      // Edge positions start at the client x: widths [40, 100] with x = 5 give [5, 45, 145], so
      // column c runs from positions[c] to positions[c + 1].
      int[] columnPositions = prefixSums(widths, x);
      int height = clientArea.height;
      int y = clientArea.y;
      int[] heights = this.computeSizes(this.rows, HEIGHT_MEASURE);
      Iterator rowIterator = children.iterator();

      while(rowIterator.hasNext()) {
         Control control = (Control)rowIterator.next();
         GridData cell = getCell(control);
         int span = cell.getRowSpan();
         if(span > 1) {
            distributeSpace(control, HEIGHT_MEASURE, this.rows, cell.getRow(), span, heights);
         }
      }

      distributeExtra(height, heights, this.rows);
      int[] rowPositions = prefixSums(heights, y);
      Iterator iterator = children.iterator();

      while(iterator.hasNext()) {
         Control control = (Control)iterator.next();
         GridData cell = getCell(control);
         // Preferred size with the inset already taken off by getCellSize; it is added back below.
         Point size = getCellSize(control);
         int left = columnPositions[cell.getColumn()];
         int preferredWidth = size.x;
         int areaWidth;
         // a negative span is a fixed size within a single column
         if(cell.getColumnSpan() < 0) {
            preferredWidth = -cell.getColumnSpan();
            areaWidth = columnPositions[cell.getColumn() + 1] - left;
         } else {
            // The area runs to the edge after the last spanned column, which exists because
            // prefixSums returns one more position than there are columns.
            areaWidth = columnPositions[cell.getColumn() + cell.getColumnSpan()] - left;
         }

         int top = rowPositions[cell.getRow()];
         int preferredHeight = size.y;
         int areaHeight;
         // a negative span is a fixed size within a single row
         if(cell.getRowSpan() < 0) {
            preferredHeight = -cell.getRowSpan();
            areaHeight = rowPositions[cell.getRow() + 1] - top;
         } else {
            areaHeight = rowPositions[cell.getRow() + cell.getRowSpan()] - top;
         }

         // With an inset, area and preferred size grow by the inset on each side and the origin
         // moves out by it, so the control reaches past its cell by exactly what getCellSize
         // removed when measuring.
         Point inset = LayoutUtils.getInset(control);
         if(inset != null) {
            areaWidth += 2 * inset.x;
            areaHeight += 2 * inset.y;
            preferredWidth += 2 * inset.x;
            preferredHeight += 2 * inset.y;
            left -= inset.x;
            top -= inset.y;
         }

         LayoutUtils.setBoundsAligned(control, preferredWidth, preferredHeight, left, top, areaWidth, areaHeight, cell.isHorizontalFill(), cell.isVerticalFill(), cell.isHorizontalGrab(), cell.isVerticalGrab());
      }

   }

   /**
    * Flushes one child's cached cell data; the child must have been attached.
    */
   protected final boolean flushCache(Control control) {
      GridData cell = getCell(control);
      cell.flushCache();
      return true;
   }

   public final int columnCount() {
      return this.columns.size();
   }

   public final int rowCount() {
      return this.rows.size();
   }

   /**
    * Only controls spanning exactly one column are registered with that column, and likewise for
    * rows, so computeMaxSize counts single-span controls only and wider spans are left to
    * distributeSpace.
    */
   public final void attach(Control control, GridData cell) {
      if(control == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else if(cell == null) {
         throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
      } else {
         // The control must be a child of this layout's composite and must have no layout data
         // yet, so each control is attached only once.
         Assert2.check(control.getParent() == this.composite);
         Assert2.check(control.getLayoutData() == null);
         // Example: with three columns, column 2 with span 2 requires 4 and is rejected, while
         // column 1 with span 2 requires 3 and passes.
         if(cell.getColumn() + cell.getColumnSpan() > this.columns.size()) {
            throw new MissingElementException("Not enough columns defined. Available: " + this.columns.size() + ", required: " + (cell.getColumn() + cell.getColumnSpan()));
         } else if(cell.getRow() + cell.getRowSpan() > this.rows.size()) {
            throw new MissingElementException("Not enough rows defined. Available: " + this.rows.size() + ", required: " + (cell.getRow() + cell.getRowSpan()));
         } else {
            if(cell.getColumnSpan() == 1) {
               int column = cell.getColumn();
               ((GridSlot)this.columns.get(column)).addControl(control);
            }

            if(cell.getRowSpan() == 1) {
               int row = cell.getRow();
               ((GridSlot)this.rows.get(row)).addControl(control);
            }

            // The cell becomes the control's layout data, which getCell reads back during every
            // pass.
            control.setLayoutData(cell);
         }
      }
   }

   public final int addColumn(int size, StretchPolicy policy, Alignment alignment) {
      if(policy == null) {
         throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
      } else {
         this.columns.add(new GridSlot(size, policy, alignment));
         return this.columns.size() - 1;
      }
   }

   public final int addRow(int size, StretchPolicy policy, Alignment alignment) {
      if(policy == null) {
         throw new NullPointerException("stretchValue must not be null");
      } else {
         this.rows.add(new GridSlot(size, policy, alignment));
         return this.rows.size() - 1;
      }
   }

   /**
    * The composite's current tab list is sorted by grid row and column and written back.
    */
   public final void sortTabOrder() {
      Control[] tabList = this.composite.getTabList();
      Arrays.sort(tabList, new TabOrderComparator(this));
      this.composite.setTabList(tabList);
   }

   private static void flushCells(Collection controls, boolean flush) {
      Iterator iterator = controls.iterator();

      while(iterator.hasNext()) {
         Control control = (Control)iterator.next();
         getCell(control).refresh(control, flush);
      }

   }

   /**
    * Splits the available size minus the used total evenly over slots that stretch on resize. The
    * share is truncated to int, and Math.max drops a negative share, so slots never shrink.
    * Example: available 310 with sizes [100, 100, 100] and two stretching slots gives each 5 more;
    * with 311 the share 5.5 is truncated to 5, leaving one pixel unassigned. With no stretching
    * slot nothing changes.
    */
   private static void distributeExtra(int available, int[] sizes, List slots) {
      int stretchCount = 0;
      Iterator countIterator = slots.iterator();

      while(countIterator.hasNext()) {
         GridSlot slot = (GridSlot)countIterator.next();
         if(slot.getStretchPolicy() == StretchPolicy.STRETCH_ON_RESIZE) {
            ++stretchCount;
         }
      }

      if(stretchCount != 0) {
         int used = 0;

         for(int i = 0; i < sizes.length; ++i) {
            used += sizes[i];
         }

         double extra = (double)(available - used) / (double)stretchCount;
         int index = 0;
         Iterator iterator = slots.iterator();

         while(iterator.hasNext()) {
            GridSlot slot = (GridSlot)iterator.next();
            int stretches = slot.getStretchPolicy() == StretchPolicy.STRETCH_ON_RESIZE ? 1 : 0;
            // stretches is 1 only for stretch-on-resize slots, so all others keep their size;
            // sizes and slots share one index order.
            sizes[index] = Math.max(sizes[index] + (int)(extra * (double)stretches), sizes[index]);
            ++index;
         }

      }
   }

   /**
    * A non-stretching slot with a minimum above 0 takes exactly that minimum; any other slot with
    * a positive minimum takes the larger of minimum and its largest control; a minimum of 0 or
    * less takes the control maximum alone. Example: minimum 20 with a 35-pixel control gives 20
    * for no stretch and 35 otherwise.
    */
   private int[] computeSizes(List slots, SizeMeasure measure) {
      int[] sizes = new int[slots.size()];
      int index = 0;

      int size;
      for(Iterator iterator = slots.iterator(); iterator.hasNext(); ++index) {
         GridSlot slot = (GridSlot)iterator.next();
         size = slot.getMinimumSize();
         if(size > 0) {
            if(slot.getStretchPolicy() == StretchPolicy.NO_STRETCH) {
               sizes[index] = size;
            } else {
               sizes[index] = Math.max(size, this.computeMaxSize(slot, measure));
            }
         } else {
            size = this.computeMaxSize(slot, measure);
            sizes[index] = size;
         }
      }

      return sizes;
   }

   /**
    * The result is the largest measure among the slot's single-span controls, or 0 when it has
    * none; with onlyVisible, hidden controls are skipped.
    */
   private int computeMaxSize(GridSlot slot, SizeMeasure measure) {
      int max = 0;
      Iterator iterator = slot.getControls().iterator();

      while(iterator.hasNext()) {
         Control control = (Control)iterator.next();
         if(this.onlyVisible && !control.getVisible()) {
            continue;
         }

         getCell(control).refresh(control, false);
         max = Math.max(measure.measure(control), max);
      }

      return max;
   }

   /**
    * Grows the span slots starting at first when the control's measure exceeds their summed sizes;
    * non-stretching slots never grow, and when every spanned slot is non-stretching nothing
    * changes. Example: a 250-pixel control over three stretch-on-resize slots of 60 lacks 70, so
    * the slots grow by 23, 23 and 24.
    */
   private static void distributeSpace(Control control, SizeMeasure measure, List slots, int first, int span, int[] sizes) {
      int resizeCount = 0;
      int requiredCount = 0;
      int total = 0;
      int index = first;

      StretchPolicy policy;
      for(int i = 0; i < span; ++i) {
         policy = ((GridSlot)slots.get(index)).getStretchPolicy();
         if(policy == StretchPolicy.STRETCH_ON_RESIZE) {
            ++resizeCount;
         } else if(policy == StretchPolicy.STRETCH_IF_REQUIRED) {
            ++requiredCount;
         }

         total += sizes[index];
         ++index;
      }

      // A zero or negative shortfall means the spanned slots already cover the control.
      int missing = measure.measure(control) - total;
      if(missing > 0 && (resizeCount != 0 || requiredCount != 0)) {
         // slots that stretch on resize take the missing space before those that stretch if required
         boolean resizeOnly = false;
         int divisor;
         if(resizeCount > 0) {
            divisor = resizeCount;
            resizeOnly = true;
         } else {
            divisor = requiredCount;
         }

         int remaining = missing;
         int slotsLeft = divisor;
         index = first;

         for(int i = 0; i < span; ++i) {
            policy = ((GridSlot)slots.get(index)).getStretchPolicy();
            // Any stretching slot qualifies when the span has no resize slot; otherwise only the
            // resize slots do.
            if(policy != StretchPolicy.NO_STRETCH && (policy != StretchPolicy.STRETCH_IF_REQUIRED || !resizeOnly)) {
               int share = missing / divisor;
               remaining -= share;
               --slotsLeft;
               // the last slot also takes the rounding remainder
               if(slotsLeft == 0) {
                  share += remaining;
               }

               sizes[index] += share;
            }

            ++index;
         }

      }
   }

   /**
    * With onlyVisible false every child is returned, hidden or not.
    */
   private Collection getVisibleChildren(Composite parent) {
      if(this.onlyVisible) {
         ArrayList visible = new ArrayList();
         Control[] children = parent.getChildren();
         int length = children.length;

         for(int i = 0; i < length; ++i) {
            Control control = children[i];
            if(control.getVisible()) {
               visible.add(control);
            }
         }

         return visible;
      } else {
         return Arrays.asList(parent.getChildren());
      }
   }

   private boolean isDebug() {
      return this == null;
   }

   /**
    * The preferred size comes from LayoutUtils, or from the cell's default size when LayoutUtils
    * gives none, minus twice the inset on each axis and never below 0. Example: 50 x 20 with inset
    * (3, 2) gives 44 x 16.
    */
   static Point getCellSize(Control control) {
      Point size = LayoutUtils.getPreferredSize(control);
      if(size == null) {
         GridData cell = getCell(control);
         size = cell.getDefaultSize();
      }

      Point inset = LayoutUtils.getInset(control);
      if(inset != null) {
         size = new Point(Math.max(size.x - 2 * inset.x, 0), Math.max(size.y - 2 * inset.y, 0));
      }

      return size;
   }

   /**
    * Throws IllegalStateException for a control that was never attached.
    */
   static GridData getCell(Control control) {
      Object layoutData = control.getLayoutData();
      if(layoutData == null) {
         throw new IllegalStateException("@NotNull method must not return null");
      } else {
         return (GridData)layoutData;
      }
   }

   /**
    * Returns sizes.length + 1 positions starting at start, so the last one is the far edge of the
    * last slot.
    */
   private static int[] prefixSums(int[] sizes, int start) {
      int[] positions = new int[sizes.length + 1];
      positions[0] = start;

      for(int i = 1; i < positions.length; ++i) {
         positions[i] = positions[i - 1] + sizes[i - 1];
      }

      return positions;
   }

   private static int sum(int[] values) {
      int total = 0;
      int length = values.length;

      for(int i = 0; i < length; ++i) {
         total += values[i];
      }

      return total;
   }

   /**
    * Measures with no fields of their own that take width or height from getCellSize.
    */
   private static final SizeMeasure WIDTH_MEASURE = new WidthMeasure();
   private static final SizeMeasure HEIGHT_MEASURE = new HeightMeasure();
   /**
    * GridSlots in index order; a cell's row and column index into these lists.
    */
   private final List columns = new ArrayList();
   private final List rows = new ArrayList();
   private final Composite composite;
   /**
    * When true, hidden children are skipped in every pass.
    */
   private final boolean onlyVisible;
}
