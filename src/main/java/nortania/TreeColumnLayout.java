/*
 * Caches per-node cell measurements and derives column widths from them for the label provider.
 * Wrapped nodes hold one row-wide LayoutEntry in multiLayouts, and other nodes hold one entry per
 * column in singleLayouts. The public methods pick which nodes to drop or re-measure after tree
 * events. layoutNodes measures through the shared textLayout and textBuffer, and
 * computeColumnWidths turns the cache into columnWidths and moves dirty hyperlinks to their final
 * x.
 */
package nortania;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.TextLayout;
import org.eclipse.swt.widgets.TreeItem;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.Renderable;
import com.miratra.app.gui.StyledTextBuilder;

final class TreeColumnLayout {
  /**
   * Maps depth to pixel indent; being static, it is common to all instances, and depths without a
   * key are interpolated.
   */
  private static final TreeMap offsetsByIndex = new TreeMap();
  private SyncTreeViewer treeHost;
  private List columns;
  private NodeRenderer renderer;
  private Column wrapColumn;
  /**
   * Indexed like columns and like each singleLayouts list; computeColumnWidths writes one slot per
   * column.
   */
  private int[] columnWidths;
  private Map singleLayouts;
  private Map multiLayouts;
  private StyledTextBuilder textBuffer;

  /**
   * Reused for every measurement and paint, and disposed by LayoutDisposeListener.
   */
  TextLayout textLayout;

  /**
   * Drops all entries, re-measures the data of top-level items and of items under expanded ones,
   * then recomputes the widths.
   */
  public final void rebuild() {
    this.singleLayouts.clear();
    this.multiLayouts.clear();
    ArrayList list = new ArrayList();
    collectData(this.treeHost.getViewer().getTree().getItems(), list);
    layoutNodes(list, true);
  }

  /**
   * The steps run in order: expanded nodes are measured, selected and changed subtrees are
   * dropped, visible nodes that still have entries are re-measured, and widths are computed once
   * at the end.
   */
  public final void applyChanges(@NotNull NodeChangeSet changes) {
    Set set = new LinkedHashSet();
    Iterator iterator = changes.expandedNodes.iterator();

    while (iterator.hasNext()) {
      TreeNode node = (TreeNode)iterator.next();
      TreeNode parent = node.getParent();
      // A node is kept only if its parent is laid out or was kept earlier in this pass, which lets
      // parent-first lists chain down a new subtree; the parent must also be expanded.
      if (!set.contains(parent) && !hasLayout(parent)) {
        continue;
      }
      if (!this.treeHost.getViewer().getExpandedState(parent))
        continue;
      set.add(node);
    }

    layoutNodes(set, false);

    Iterator nodes = changes.selectedNodes.iterator();

    while (nodes.hasNext()) {
      TreeNode node = (TreeNode)nodes.next();
      // Selection drops the node and its subtree, while a changed node keeps its own entry and
      // loses only its descendants' entries.
      clearLayouts(node.getDescendants(), false);
      clearLayouts(Collections.singleton(node), false);
    }

    nodes = changes.changedNodes.iterator();

    while (nodes.hasNext()) {
      TreeNode node = (TreeNode)nodes.next();
      clearLayouts(node.getDescendants(), false);
    }

    List list = new ArrayList(changes.visibleNodes.size());

    for (Iterator visibleIterator = changes.visibleNodes.iterator(); visibleIterator.hasNext(); ) {
      TreeNode node = (TreeNode)visibleIterator.next();
      if (hasLayout(node))
        list.add(node);
    }

    clearLayouts(list, false);
    layoutNodes(list, false);
    computeColumnWidths();
  }

  public final void updateNode(@NotNull TreeNode node) {
    // Each ancestor is re-measured with all its children, and the set keeps overlapping nodes to
    // one measurement each.
    Set nodes = new LinkedHashSet();
    Iterator iterator = node.getAncestors().iterator();

    while (iterator.hasNext()) {
      TreeNode ancestor = (TreeNode)iterator.next();
      nodes.add(ancestor);
      nodes.addAll(ancestor.getChildren());
    }

    // the data of all expanded items below the node's tree item, if it has one
    TreeItem item;
    ArrayList children;
    // When the node has no tree item, only the ancestor set is measured.
    if ((item = (TreeItem)this.treeHost.getViewer().testFindItem(node)) == null)
      children = null;
    else {
      children = new ArrayList();
      collectData(item.getItems(), children);
    }

    if (children != null)
      nodes.addAll(children);
    layoutNodes(nodes, true);
  }

  public final void relayoutNode(@NotNull TreeNode node) {
    TreeNode parent = node.getParent();
    // The node is measured only while its parent has entries and is expanded.
    if ((hasLayout(parent)) && (this.treeHost.getViewer().getExpandedState(parent)))
      layoutNodes(Collections.singletonList(node), true);
  }

  public final void addNode(@NotNull TreeNode node) {
    // Drops the node and its subtree from the cache, then recomputes the widths without them.
    List nodes = node.getDescendants();
    nodes.add(node);
    clearLayouts(nodes, true);
  }

  public final void relayoutChildren(@NotNull TreeNode node) {
    clearLayouts(node.getDescendants(), true);
  }

  public final void removeNode(@NotNull TreeNode node) {
    // For a node with entries, the removed entry is replaced by a fresh measurement and the widths
    // are recomputed.
    if (hasLayout(node)) {
      Object removed = this.singleLayouts.remove(node);
      if ((removed != null) || ((removed = this.multiLayouts.remove(node)) != null)) {
        layoutNodes(Collections.singletonList(node), true);
      }
    }
  }

  final int[] getColumnWidths() {
    int[] widths = new int[this.columnWidths.length];
    System.arraycopy(this.columnWidths, 0, widths, 0, this.columnWidths.length);
    return widths;
  }

  /**
   * Returns the row width minus the depth indent. For a wrapped node this is its cached width;
   * otherwise, with a non-flexible last column, it is the other columns' widths plus the last
   * cell's content; failing both, it is the sum of all widths.
   */
  final int getNodeOffset(@NotNull TreeNode node) {
    int n = getRowPosition(node);

    if (this.wrapColumn.isWrapped(node)) {
      LayoutEntry entry;
      if ((entry = (LayoutEntry)this.multiLayouts.get(node)) != null)
        return entry.width - n;
    }
    else {
      List entries = (List)this.singleLayouts.get(node);

      boolean flexible = ((Column)Assert2.getLast(this.columns)).isFlexible();
      if ((entries != null) && (!flexible)) {
        // all columns but the last one, plus the content of the last cell
        int j = 0;
        // E.g. widths {120, 80, 60}, indent 20 and a last cell of 40 give 120 - 20 + 80 + 40 =
        // 220.
        for (int i = 0; i < this.columnWidths.length - 1; i++) {
          if (i == 0)
            j -= n;
          j += this.columnWidths[i];
        }
        return j + ((LayoutEntry)Assert2.getLast(entries)).width;
      }
    }
    // Fallback: widths {120, 80} at indent 20 give 180.
    int k = 0;
    int[] widths = this.columnWidths;
    int length = widths.length;
    for (int j = 0; j < length; j++) {
      k += widths[j];
    }

    return k - n;
  }

  static int getRowPosition(@NotNull TreeNode node) {
    int depth;
    Assert2.assertTrue((depth = node.getDepth()) >= 0);

    // An empty table means no indent at any depth.
    if (offsetsByIndex.isEmpty()) {
      return 0;
    }
    Integer offset;
    if ((offset = (Integer)offsetsByIndex.get(depth)) != null) {
      return offset;
    }
    // interpolate linearly for depths without an explicit offset
    int firstOffset = (Integer)offsetsByIndex.firstEntry().getValue();
    Map.Entry lastEntry = offsetsByIndex.lastEntry();
    int lastDepth = (Integer)lastEntry.getKey();
    int lastOffset = ((Integer)lastEntry.getValue()).intValue();
    // The slope runs from the first entry's offset to the last entry's offset over the last key:
    // {0:0, 2:30} gives 15 per level, so depth 5 maps to 75.
    double step = (double)(lastOffset - firstOffset) / lastDepth;
    return (int)Math.round(step * depth + firstOffset);
  }

  @NotNull
  final TextLayout getTextLayout() {
    return this.textLayout;
  }

  private void layoutNodes(@NotNull Iterable nodes, boolean refresh) {
    for (Iterator iterator = nodes.iterator(); iterator.hasNext(); ) {
      TreeNode node = (TreeNode)iterator.next();

      if (this.wrapColumn.isWrapped(node)) {
        int j = getRowPosition(node);
        int i = measureCell(node, this.renderer).x;
        LinkedList links = new LinkedList();
        // Row width is indent + renderable + 4 + text + 8, so indent 20, icon 16 and text 100 give
        // 148.
        int m = j + i + 4 + layoutCellWithLinks(node, this.renderer, links).x + 8;

        for (Iterator linkIterator = links.iterator(); linkIterator.hasNext(); ) {
          Hyperlink link = (Hyperlink)linkIterator.next();
          // Link bounds come back relative to the text; adding the indent, the renderable and two
          // 4-pixel gaps makes them row-relative.
          link.bounds.x += j + 4 + i + 4;
        }
        this.multiLayouts.put(node, new LayoutEntry(m, links));
      }
      else
      {
        List entries = new ArrayList(this.columns.size());
        for (Iterator columnIterator = this.columns.iterator(); columnIterator.hasNext(); ) {
          Column column = (Column)columnIterator.next();

          int i = measureCell(node, column).x;
          LinkedList links = new LinkedList();
          // No indent is added here; computeColumnWidths adds it to column 0.
          int m = i + 4 + layoutCellWithLinks(node, column, links).x + 8;

          for (Iterator linkIterator = links.iterator(); linkIterator.hasNext(); ) {
            Hyperlink link = (Hyperlink)linkIterator.next();
            // The links are cell-relative for now; the column start is added when
            // computeColumnWidths meets the dirty entry.
            link.bounds.x += i + 4 + 4;
          }

          entries.add(new LayoutEntry(m, links));
        }

        this.singleLayouts.put(node, entries);
      }
    }
    // Passing false lets applyChanges batch several passes before one width computation.
    if (refresh)
      computeColumnWidths();
  }

  private void clearLayouts(@NotNull Iterable nodes, boolean refresh)
  {
    for (Iterator iterator = nodes.iterator(); iterator.hasNext(); ) {
      TreeNode node = (TreeNode)iterator.next();

      this.multiLayouts.remove(node);
      this.singleLayouts.remove(node);
    }
    if (refresh)
      computeColumnWidths();
  }

  private boolean hasLayout(@NotNull TreeNode node)
  {
    return this.singleLayouts.containsKey(node) || this.multiLayouts.containsKey(node);
  }

  private void computeColumnWidths()
  {
    if (this.columns.isEmpty()) {
      return;
    }

    int i = 0;

    // i ends up as the width of the widest wrapped row.
    for (Object value : this.multiLayouts.values()) {
      LayoutEntry entry = (LayoutEntry)value;
      i = Math.max(i, entry.width);
    }

    // With no column entries, each column but the last gets 100 and the last gets the rest of the
    // widest wrapped row, at least 100: three columns and a 450-pixel row give {100, 100, 250}.
    if (this.singleLayouts.isEmpty()) {
      for (int m = 0; m < this.columns.size(); m++) {
        if (m == this.columns.size() - 1) {
          this.columnWidths[m] = Math.max(100, i - 100 * (this.columns.size() - 1));
        }
        else {
          this.columnWidths[m] = 100;
        }
      }
      return;
    }

    // Otherwise each width is the largest entry across nodes, with the indent added in column 0;
    // wrapped rows do not count here.
    Arrays.fill(this.columnWidths, 0);

    for (Iterator iterator = this.singleLayouts.entrySet().iterator(); iterator.hasNext(); ) {
      Map.Entry entry = (Map.Entry)iterator.next();

      TreeNode node = (TreeNode)entry.getKey();
      List entries = (List)entry.getValue();

      for (int j = 0; j < entries.size(); j++) {
        int n = ((LayoutEntry)entries.get(j)).width;

        int i1 = j == 0 ? getRowPosition(node) : 0;

        this.columnWidths[j] = Math.max(this.columnWidths[j], n + i1);
      }
    }

    // move the hyperlinks of freshly laid out cells to their final column position
    for (Iterator iterator = this.singleLayouts.entrySet().iterator(); iterator.hasNext(); ) {
      Map.Entry entry = (Map.Entry)iterator.next();

      TreeNode node = (TreeNode)entry.getKey();
      List entries = (List)entry.getValue();

      int index = 0;
      int k = 0;

      for (Iterator columnIterator = this.columns.iterator(); columnIterator.hasNext(); ) {
        Column column = (Column)columnIterator.next();

        LayoutEntry layoutEntry = (LayoutEntry)entries.get(index);
        // Links move only while the entry is dirty, so later width changes leave them in place.
        if (layoutEntry.dirty)
        {
          // The column start is the indent for column 0 and the sum of earlier widths otherwise;
          // flexible columns add their slack, e.g. width 150 and entry 90 add 60.
          int i1 = index == 0 ? getRowPosition(node) : k;

          if (column.isFlexible()) {
            i1 += this.columnWidths[index] - layoutEntry.width;
          }

          for (Iterator linkIterator = layoutEntry.links.iterator(); linkIterator.hasNext(); ) {
            Hyperlink link = (Hyperlink)linkIterator.next();
            link.bounds.x += i1;
          }
          layoutEntry.dirty = false;
        }

        k += this.columnWidths[index];
        index++;
      }
    }
  }

  private Point measureCell(@NotNull TreeNode node, @NotNull NodeRenderer renderer) {
    Renderable renderable = renderer.createComponent(node, new NodeAction(this.treeHost, node));
    // A null component measures as 0 by 0.
    int i = renderable != null ? renderable.getWidth() : 0;
    int j = renderable != null ? renderable.getHeight() : 0;
    return new Point(i, j);
  }

  private Point layoutCellWithLinks(@NotNull TreeNode node, @NotNull NodeRenderer renderer, @NotNull List links)
  {
    // Fills the shared buffer and layout, adds a Hyperlink for each range that findText maps to
    // text, and returns the size of the full text.
    this.textBuffer.reset();
    renderer.initEditor(node, new NodeAction(this.treeHost, node), this.textBuffer);

    String text = this.textBuffer.getText();
    StyleRange[] styleRanges = this.textBuffer.toStyleRanges(this.treeHost.getControl());

    this.textLayout.setText(text);
    this.textLayout.setStyle(null, 0, Integer.MAX_VALUE);

    StyleRange[] ranges = styleRanges;
    int k = styleRanges.length;
    for (int j = 0; j < k; j++) {
      StyleRange range = ranges[j];
      // This is an inclusive end offset, as setStyle and getBounds expect.
      int m = range.start + range.length - 1;
      this.textLayout.setStyle(range, range.start, m);

      String linkText = this.textBuffer.findText(range);
      if (linkText != null) {
        Rectangle bounds = this.textLayout.getBounds(range.start, m);
        links.add(new Hyperlink(bounds, linkText));
      }
    }
    Rectangle bounds = this.textLayout.getBounds();
    return new Point(bounds.width, bounds.height);
  }

  private static void collectData(@NotNull TreeItem[] items, @NotNull Collection collection) {
    int j = items.length;
    for (int i = 0; i < j; i++) {
      TreeItem item = items[i];

      // Items without data are skipped but their expanded children are still collected; collapsed
      // subtrees are not walked.
      Object data = item.getData();
      if (data != null) {
        collection.add(data);
      }

      if (item.getExpanded())
        collectData(item.getItems(), collection);
    }
  }
}
