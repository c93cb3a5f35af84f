/*
 * Copies the viewer's selected nodes to the clipboard as text, one line per node. Each line is
 * indented with tabs by the node's depth relative to the shallowest selected node, and editable
 * nodes are rendered through the viewer's row renderer.
 */
package nortania;

import java.util.Iterator;
import java.util.List;

import com.miratra.app.gui.StyledTextBuilder;
import com.miratra.app.gui.SwtUtils;

final class CopyAction extends BaseAction {
  private SyncTreeViewer owner;

  CopyAction(SyncTreeViewer owner) {
    this.owner = owner;
  }

  protected final void perform() {
	SyncTreeViewer viewer = owner;
	List selNodes;
	if (!(selNodes = viewer.getSelectionList()).isEmpty()) {
	  StringBuilder sb = new StringBuilder();
	  // The first pass finds the shallowest depth so indentation is relative: selected depths 3
	  // and 5 give 0 and 2 tabs.
	  int minDepth = Integer.MAX_VALUE;
	  Iterator iter = selNodes.iterator();
	  while (iter.hasNext()) {
		TreeNode node = (TreeNode)iter.next();
		minDepth = Math.min(minDepth, (node).getDepth());
	  }
	  iter = selNodes.iterator();
	  while (iter.hasNext()) {
		TreeNode node = (TreeNode)iter.next();
		int childDepth = node.getDepth();
		sb.append(Strings.repeat("\t", childDepth - minDepth));
		StyledTextBuilder styledTxtBuilder = new StyledTextBuilder();
		if (viewer.selector.isEditable(node)) {
		  NodeAction nodeAction = new NodeAction(viewer, node);
		  viewer.rowRenderer.initEditor(node, nodeAction, styledTxtBuilder);
		} else {
		  boolean columnBool = true;
		  Iterator colIter = ((TreeCellLabelProvider) null).getColumns().iterator();
		  while (colIter.hasNext()) {
			Column col = (Column)colIter.next();
		    if (!columnBool) {
			  styledTxtBuilder.append("\t");
			}
		    col.renderCell(node, new NodeAction(viewer, node), styledTxtBuilder);
		    columnBool = false;
		  }
		}
		sb.append(styledTxtBuilder.getText());
		sb.append('\n');
	  }
	  // Every line ends with a newline, and the text goes to the clipboard of the tree control's
	  // display; an empty selection copies nothing.
	  SwtUtils.copyToClipboard(sb.toString(), viewer.viewer.getControl().getDisplay());
	}
  }
}
