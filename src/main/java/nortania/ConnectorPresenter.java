/*
 * Builds the connector bands between two merge views and gives them to a canvas. rebuild gathers
 * the visible nodes on each side together with their neighbours. It pairs each node with its
 * partner on the other side when neither node's payload has a next entry. It then converts each
 * pair's start and end indices into canvas y coordinates and sets each side's patch flags from
 * editability, selectability and dual state. Subclasses supply the two sources, the canvas,
 * partner lookup and the colors.
 */
package nortania;

import com.miratra.shared.gui.GuiUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;

public abstract class ConnectorPresenter {
  /**
   * Used only by toString.
   */
  private final String name;

  protected abstract Color getLeftColor(HistoryNavigator navigator);

  protected abstract Color getRightColor(HistoryNavigator navigator);

  protected abstract MergeViewBase getLeftSource();

  protected abstract MergeViewBase getRightSource();

  protected abstract DiffConnectorCanvas getCanvas();

  protected abstract ChainNode getLeftPartner(ChainNode node);

  protected abstract ChainNode getRightPartner(ChainNode node);

  protected ConnectorPresenter(String name) {
    if (name == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      this.name = name;
    }
  }

  public final void rebuild() {
    DiffConnectorCanvas canvas;
    // Nothing is rebuilt for a missing, disposed or hidden canvas. In that case the previous bands
    // stay in place.
    if ((canvas = this.getCanvas()) != null && !canvas.isDisposed() && canvas.isVisible()) {
      MergeViewBase leftSource = this.getLeftSource();
      MergeViewBase rightSource = this.getRightSource();
      RangeIndex leftNav = leftSource.getNavigation();
      RangeIndex rightNav = rightSource.getNavigation();
      boolean leftEditable = leftSource.isTextEnabled();
      boolean rightEditable = rightSource.isTextEnabled();
      boolean leftSelectable = leftSource.getSelectionMode() != SelectionUnit.NONE;
      boolean rightSelectable = rightSource.getSelectionMode() != SelectionUnit.NONE;
      // Keyed by left node, so a pair found from both sides is stored once. A later put for the
      // same left node replaces its right partner.
      Map nodePairs = new HashMap();

      for (ChainNode leftNode : (Collection<ChainNode>) collectEntries(this.getLeftSource())) {
        ChainNode right;
        // The partner is looked up only for nodes whose payload has no next entry. The partner's
        // payload is read at once, so getRightPartner must not return null here.
        if (!leftNode.getPayload().hasNext() && !(right = this.getRightPartner(leftNode)).getPayload().hasNext()) {
          nodePairs.put(leftNode, right);
        }
      }

      for (ChainNode rightNode : (Collection<ChainNode>) collectEntries(this.getRightSource())) {
        ChainNode left;
        if (!rightNode.getPayload().hasNext() && !(left = this.getLeftPartner(rightNode)).getPayload().hasNext()) {
          nodePairs.put(left, rightNode);
        }
      }

      Map nodeMap;
      // Pairs where either node lacks a start or end index in its navigation are skipped, so the
      // list can end up shorter than its capacity.
      List bands = new ArrayList((nodeMap = nodePairs).size());

      for (Map.Entry entry : (Set<Map.Entry>) nodeMap.entrySet()) {
        ChainNode leftNode = (ChainNode)entry.getKey();
        Integer leftStart = leftNav.getStartIndex(leftNode);
        Integer leftEnd = leftNav.getEndIndex(leftNode);
        if (leftStart != null && leftEnd != null) {
          ChainNode rightNode = (ChainNode)entry.getValue();
          Integer rightStart = rightNav.getStartIndex(rightNode);
          Integer rightEnd = rightNav.getEndIndex(rightNode);
          if (rightStart != null && rightEnd != null) {
            int leftTopY = this.toLineY(leftSource, leftStart);
            int leftBottomY = this.toLineY(leftSource, leftEnd) - 1;
            int rightTopY = this.toLineY(rightSource, rightStart);
            int rightBottomY = this.toLineY(rightSource, rightEnd) - 1;
            // A node counts as dual when its payload has a previous entry or its side's navigation
            // contains it.
            boolean leftIsDual = leftNode.getPayload().hasPrevious() || leftNav.contains(leftNode);
            boolean rightIsDual = rightNode.getPayload().hasPrevious() || rightNav.contains(rightNode);
            // Top flags are set when the opposite side is editable and selectable and this side is
            // not dual. Bottom flags are set when this side is editable and selectable and the
            // opposite side is dual.
            boolean leftWinsSingle = rightEditable && rightSelectable && !leftIsDual;
            boolean rightWinsSingle = leftEditable && leftSelectable && !rightIsDual;
            boolean leftWinsDual = leftEditable && leftSelectable && rightIsDual;
            boolean rightWinsDual = rightEditable && rightSelectable && leftIsDual;
            SideRange leftRange = new SideRange(leftWinsSingle, leftWinsDual, leftTopY, leftBottomY, leftNode);
            SideRange rightRange = new SideRange(rightWinsSingle, rightWinsDual, rightTopY, rightBottomY, rightNode);
            // Both colors come from the right node's payload. The left color becomes the band's
            // fill and the right color its edge lines.
            HistoryNavigator context = rightNode.getPayload();
            Color leftColor = this.getLeftColor(context);
            Color rightColor = this.getRightColor(context);
            GuiUtils.checkNotNull(leftColor);
            GuiUtils.checkNotNull(rightColor);
            ConnectorBand band = new ConnectorBand(leftColor, rightColor, leftRange, rightRange);
            bands.add(band);
          }
        }
      }

      // setBands drops the old hit areas and repaints, and painting adds the new ones.
      canvas.setBands(bands);
    }
  }

  /**
   * Takes the editor's y for the line and maps it from the editor's text widget into canvas
   * coordinates through Display.map, so bands line up with the text even though the widgets sit at
   * different positions.
   */
  private int toLineY(MergeViewBase editor, Integer lineNumber) {
    if (editor == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else if (lineNumber == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    } else {
      int rawY = editor.getLineY(lineNumber.intValue());
      DiffConnectorCanvas canvas;
      return (canvas = this.getCanvas()).getDisplay().map(editor.getTextWidget(), canvas, new Point(0, rawY)).y;
    }
  }

  /**
   * Returns each visible line's node plus its next and previous nodes, inserted in the order next,
   * node, previous. The LinkedHashSet drops repeats, so two adjacent visible lines add each other
   * only once.
   */
  private static Collection collectEntries(MergeViewBase source) {
    if (source == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      RangeIndex navigation = source.getNavigation();
      Collection loadedEntries = source.getVisibleLines();
      Set linkedEntries = new LinkedHashSet(loadedEntries.size());

      for (ChangeRow line : (Collection<ChangeRow>) loadedEntries) {
        ChainNode node = (ChainNode)line.getValue();
        ChainNode next = navigation.findNext(node);
        ChainNode prev = navigation.findPrevious(node);
        if (next != null) {
          linkedEntries.add(next);
        }

        linkedEntries.add(node);
        if (prev != null) {
          linkedEntries.add(prev);
        }
      }

      return linkedEntries;
    }
  }

  @Override
  public String toString() {
    return ConnectorPresenter.class.getSimpleName() + " (" + this.name + ")";
  }
}
