/*
 * Owner-draws tree rows from figures cached by TreeColumnLayout. measure reports a row's width;
 * paint draws a wrapped node as one row-wide cell, or walks the columns left to right at the
 * running sum of their widths. Each cell places a Renderable through
 * StyledLabelProvider.layoutContent and draws styled text after it, using the layout's single
 * shared TextLayout.
 */
package nortania;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.OwnerDrawLabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.TextLayout;
import org.eclipse.swt.widgets.Event;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.GtkThemeUtils;
import com.miratra.app.gui.LayoutOptions;
import com.miratra.app.gui.Renderable;
import com.miratra.app.gui.StyledLabelProvider;
import com.miratra.app.gui.StyledTextBuilder;

final class TreeCellLabelProvider extends OwnerDrawLabelProvider
{
  private SyncTreeViewer treeHost;
  private List columns;
  private NodeRenderer renderer;
  private Column wrapColumn;
  private TreeColumnLayout columnLayout;

  TreeCellLabelProvider(SyncTreeViewer treeHost, List columns, NodeRenderer renderer, Column wrapColumn, TreeColumnLayout columnLayout)
  {
    this.treeHost = treeHost;
    this.columns = columns;
    this.renderer = renderer;
    this.wrapColumn = wrapColumn;
    this.columnLayout = columnLayout;
  }

  protected final void erase(Event event, Object element)
  {
    // Clears the SWT.FOREGROUND bit (-17 is ~16), so the platform leaves foreground drawing to
    // paint.
    event.detail &= -17;
  }

  protected final void measure(Event event, Object element) {
    if (element == null)
    {
      return;
    }

    TreeNode node = (TreeNode)element;
    // The cached width has the depth indent taken off, so deeper rows report less.
    event.width = this.columnLayout.getNodeOffset(node);
  }

  protected final void paint(Event event, Object element)
  {
    if (element == null)
    {
      return;
    }

    TreeNode node = (TreeNode)element;

    StyledTextBuilder builder = new StyledTextBuilder();

    NodeAction action = new NodeAction(this.treeHost, node);

    // Wrapped nodes use the tree-wide renderer and span from offset 0 across the whole event
    // width.
    if (this.wrapColumn.isWrapped(node)) {
      Renderable renderable = this.renderer.createComponent(node, action);
      this.renderer.initEditor(node, action, builder);
      drawCell(event, 0, event.width, false, renderable, builder);
      return;
    }

    int[] widths = this.columnLayout.getColumnWidths();
    int m = 0;
    int index = 0;

    for (Iterator iterator = this.columns.iterator(); iterator.hasNext(); ) {
      Column column = (Column)iterator.next();

      int n = TreeColumnLayout.getRowPosition(node);

      Renderable renderable = column.createComponent(node, action);
      // One builder serves all columns, so it is cleared before each editor fills it.
      builder.reset();
      column.initEditor(node, action, builder);

      int k = widths[index];
      // Only the first column loses the indent: widths {120, 80} at indent 20 draw cells at
      // offsets 0 and 100, with widths 100 and 80.
      if (index == 0)
        k -= n;
      drawCell(event, m, k, column.isFlexible(), renderable, builder);
      m += k;
      index++;
    }
  }

  @NotNull
  final List getColumns() {
    return Collections.unmodifiableList(this.columns);
  }

  private void drawCell(@NotNull Event event, int offset, int width, boolean flexible, Renderable renderable, @NotNull StyledTextBuilder editor)
  {
    GC gc = event.gc;
    String text = editor.getText();
    StyleRange[] ranges = editor.toStyleRanges(this.treeHost.getControl());

    TextLayout textLayout = this.columnLayout.getTextLayout();
    textLayout.setText(text);

    // Drops any styles left by the previous cell drawn with this shared layout.
    textLayout.setStyle(null, 0, Integer.MAX_VALUE);

    if (GtkThemeUtils.isUnfocusableClick(event)) {
      Color color = event.display.getSystemColor(SWT.COLOR_LIST_FOREGROUND);
      textLayout.setStyle(new StyleRange(-1, -1, color, null), 0, text.length());
    }

    int length = ranges.length;
    for (int k = 0; k < length; k++) {
      StyleRange range = ranges[k];
      if ((range.foreground == null) && (GtkThemeUtils.isUnfocusableClick(event))) {
        range.foreground = event.display.getSystemColor(SWT.COLOR_LIST_FOREGROUND);
      }
      // setStyle takes an inclusive end, so start 3 with length 4 styles offsets 3 to 6.
      int m = range.start + range.length - 1;
      textLayout.setStyle(range, range.start, m);
    }

    // A flexible cell's x is offset + event.x + width minus the text width, the renderable width
    // and two 4-pixel gaps, e.g. 100 + 0 + 80 - 30 - 16 - 8 = 126. Other cells start 4 pixels into
    // the cell.
    Rectangle bounds = textLayout.getBounds();

    // flexible cells are right-aligned within their column
    int i = flexible ? offset + event.x + width - 4 - bounds.width - 4 - StyledLabelProvider.layoutContent(null, new Rectangle(0, 0, 0, event.height), renderable, LayoutOptions.DEFAULT, false).width : offset + event.x + 4;

    Rectangle contentBounds = StyledLabelProvider.layoutContent(event, new Rectangle(i, event.y, width, event.height), renderable, LayoutOptions.DEFAULT, false);

    // The text starts 4 pixels after the area the renderable occupies and is centred vertically,
    // never above the row's top.
    textLayout.draw(gc, contentBounds.x + contentBounds.width + 4, event.y + Math.max(0, (event.height - bounds.height) / 2));
  }
}
