/*
 * Builds a grid layout on an SWT composite: the constructor installs a GridLayout2 on the
 * composite, the add…Row and add…Column calls append rows and columns with a size, stretch policy
 * and optional alignment, and placeControl and addGroup attach controls to cells. Rows and columns
 * must exist before a control that reaches into them is placed, because attaching checks that the
 * grid is large enough. Every call that adds a row, column or control first asserts that it runs
 * on the UI thread. Each add method returns the index of the new row or column, which callers pass
 * back as cell coordinates.
 */
package nortania;

import com.miratra.app.gui.UiThread;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import com.miratra.app.gui.LayoutMetrics;

public final class GridBuilder {
   /**
    * Lays out a form item in its label's parent with three columns: a fixed one for the label, a
    * fixed one sized by the label gap, and one that stretches on resize for the field, all in one
    * non-stretching row. The field lands in column 2 because addGroup places it two columns after
    * the label, so the gap column holds no control.
    */
   public static void applyTo(FormItem item) {
      if(item == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         GridBuilder builder = new GridBuilder(item.getLabel().getParent());
         builder.addFixedColumn();
         builder.addStretchColumn();
         builder.addResizeColumn();
         // Size 0 with no stretch makes computeSizes take the tallest control in the row.
         builder.addRow(0, (Alignment)null);
         builder.addGroup(item, 0, 0);
      }
   }

   public GridBuilder(Composite composite) {
      this(composite, false);
   }

   /**
    * With onlyVisible, hidden children are left out of measuring and placing. The new layout
    * replaces any earlier layout of the composite, and every control attached later must be a
    * child of this composite.
    */
   public GridBuilder(Composite composite, boolean onlyVisible) {
      if(composite == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         UiThread.assertUiThread();
         this.grid = new GridLayout2(composite, onlyVisible);
         composite.setLayout(this.grid);
      }
   }

   /**
    * Gives -1 while no column has been added.
    */
   public final int lastColumn() {
      return this.grid.columnCount() - 1;
   }

   public final int lastRow() {
      return this.grid.rowCount() - 1;
   }

   public final int addColumn() {
      return this.addColumn(0, (Alignment)null);
   }

   public final int addRow(int size) {
      return this.addRow(size, (Alignment)null);
   }

   /**
    * A size above 0 on a non-stretching row is used as is, even when a control in the row is
    * taller; a size of 0 sizes the row by its controls.
    */
   public final int addRow(int size, Alignment alignment) {
      return this.addRowWithPolicy(size, StretchPolicy.NO_STRETCH, alignment);
   }

   /**
    * Unlike the sized overloads, the no-argument addRow adds a row that takes extra height on
    * resize.
    */
   public final int addRow() {
      return this.addResizeRow(0);
   }

   public final int addResizeRow(int size) {
      return this.addRowWithPolicy(size, StretchPolicy.STRETCH_ON_RESIZE, (Alignment)null);
   }

   /**
    * The row grows only when a control spanning several rows needs more height than they give, and
    * then only when none of the spanned rows stretches on resize; it never takes spare client
    * area.
    */
   public final int addRequiredRow() {
      return this.addRequiredRow(0);
   }

   public final int addRequiredRow(int size) {
      return this.addRowWithPolicy(size, StretchPolicy.STRETCH_IF_REQUIRED, (Alignment)null);
   }

   /**
    * Spacing rows and margin rows don't stretch and are fixed at the LayoutMetrics value.
    */
   public final int addSmallSpacingRow() {
      int size = LayoutMetrics.getDefault().getSmallSpacing();
      return this.addRow(size, (Alignment)null);
   }

   public final int addGroupMarginRow() {
      int size = LayoutMetrics.getDefault().getGroupMargin();
      return this.addRow(size, (Alignment)null);
   }

   public final int addFixedColumn() {
      return this.addColumn(0, (Alignment)null);
   }

   public final int addFixedColumn(int size) {
      return this.addColumn(size, (Alignment)null);
   }

   public final int addColumn(int size, Alignment alignment) {
      return this.addColumnWithPolicy(size, StretchPolicy.NO_STRETCH, alignment);
   }

   public final int addResizeColumn() {
      return this.addResizeColumn(0, (Alignment)null);
   }

   public final int addResizeColumn(int size) {
      return this.addResizeColumn(size, (Alignment)null);
   }

   public final int addResizeColumn(int size, Alignment alignment) {
      return this.addColumnWithPolicy(size, StretchPolicy.STRETCH_ON_RESIZE, alignment);
   }

   public final int addRequiredColumn() {
      return this.addRequiredColumn(0, (Alignment)null);
   }

   public final int addRequiredColumn(int size) {
      return this.addRequiredColumn(size, (Alignment)null);
   }

   public final int addRequiredColumn(int size, Alignment alignment) {
      return this.addColumnWithPolicy(size, StretchPolicy.STRETCH_IF_REQUIRED, alignment);
   }

   public final int addButtonSpacingColumn() {
      int size = LayoutMetrics.getDefault().getButtonSpacing();
      return this.addColumn(size, (Alignment)null);
   }

   /**
    * Adds a non-stretching column fixed at the label gap width from LayoutMetrics; applyTo puts it
    * between label and field.
    */
   public final int addStretchColumn() {
      int size = LayoutMetrics.getDefault().getLabelGap();
      return this.addColumn(size, (Alignment)null);
   }

   /**
    * The margin acts as a minimum: because the column stretches if required, it can widen for its
    * own controls or a spanning control.
    */
   public final int addContentMarginColumn() {
      int size = LayoutMetrics.getDefault().getContentMargin();
      return this.addRequiredColumn(size, (Alignment)null);
   }

   /**
    * Single cell, filling and grabbing in both directions.
    */
   public final void placeControl(Control control, int row, int column) {
      if(control == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         this.placeControl(control, row, column, 1, 1, true, true, true, true);
      }
   }

   public final void placeControl(Control control, int row, int column, int rowSpan, int columnSpan) {
      if(control == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         this.placeControl(control, row, column, rowSpan, columnSpan, true, true, true, true);
      }
   }

   public final void placeControl(Control control, int row, int column, boolean horizontalFill, boolean verticalFill, boolean horizontalGrab, boolean verticalGrab) {
      if(control == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         this.placeControl(control, row, column, 1, 1, horizontalFill, verticalFill, horizontalGrab, verticalGrab);
      }
   }

   /**
    * The fill and grab flags travel in GridData to LayoutUtils.setBoundsAligned during layout.
    * attach throws MissingElementException when row + rowSpan or column + columnSpan exceeds the
    * rows or columns added so far.
    */
   public final void placeControl(Control control, int row, int column, int rowSpan, int columnSpan, boolean horizontalFill, boolean verticalFill, boolean horizontalGrab, boolean verticalGrab) {
      if(control == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         UiThread.assertUiThread();
         GridData cell = new GridData(row, column, rowSpan, columnSpan, horizontalFill, verticalFill, horizontalGrab, verticalGrab);
         this.grid.attach(control, cell);
      }
   }

   public final void addGroup(FormItem item, int row, int column) {
      if(item == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         this.addGroup(item, row, column, 1, 1);
      }
   }

   /**
    * The label gets a single cell that fills vertically but neither fills nor grabs horizontally.
    * The field fills and grabs horizontally only when it spans more than one column, and grabs
    * vertically as the item asks. Example: addGroup(item, 1, 0, 1, 2) needs at least four columns,
    * since the field covers columns 2 and 3.
    */
   public final void addGroup(FormItem item, int row, int column, int rowSpan, int columnSpan) {
      if(item == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         boolean fieldVerticalGrab = item.isFieldVerticalGrab();
         if(item == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
         } else {
            this.placeControl(item.getLabel(), row, column, 1, 1, false, true, false, true);
            // the field sits two columns after its label
            column += 2;
            boolean spansColumns = columnSpan > 1;
            this.placeControl(item.getField(), row, column, rowSpan, columnSpan, spansColumns, true, spansColumns, fieldVerticalGrab);
         }
      }
   }

   /**
    * A form item placed like a control: its label at the column, its field from column + 2 over two
    * columns.
    */
   public final void placeControl(FormItem item, int row, int column) {
      this.addGroup(item, row, column, 1, 2);
   }

   /**
    * The sort reads each tab-list control's cell, so every control in the tab list must have been
    * attached.
    */
   public final void sortTabOrder() {
      this.grid.sortTabOrder();
   }

   /**
    * All row additions pass through here; the returned value is the new row's position in the
    * layout's row list.
    */
   private int addRowWithPolicy(int size, StretchPolicy policy, Alignment alignment) {
      UiThread.assertUiThread();
      return this.grid.addRow(size, policy, alignment);
   }

   private int addColumnWithPolicy(int size, StretchPolicy policy, Alignment alignment) {
      UiThread.assertUiThread();
      return this.grid.addColumn(size, policy, alignment);
   }

   private final GridLayout2 grid;
}
