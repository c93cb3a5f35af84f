/*
 * Forwards the tree viewer's expand and collapse events to the panel. When the panel is dirty, it
 * also schedules, through asyncExec, the expansion of a chain of only-children below the expanded
 * node.
 */
package nortania;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ITreeViewerListener;
import org.eclipse.jface.viewers.TreeExpansionEvent;
import org.eclipse.swt.widgets.Display;

final class TreeExpansionHandler implements ITreeViewerListener {
  final TreeViewerPanel owner;

  TreeExpansionHandler(TreeViewerPanel owner) {
	  this.owner = owner;
  }

  public final void treeCollapsed(TreeExpansionEvent event) {
	TreeNode node = (TreeNode)event.getElement();
	owner.fireCollapsed(node);
  }

  public final void treeExpanded(TreeExpansionEvent event) {
	TreeNode node = (TreeNode)event.getElement();
	owner.fireExpanded(node);
	Display display = owner.viewer.getTree().getDisplay();
	if (owner.dirty && node.getChildCount() == 1) {
	  TreeNode child = node.getChild(0);
	  List path = new ArrayList();
	  // Follows the chain while each node has exactly one child. Expanding A, with A→B→C and C
	  // having two children, yields [B], so B is opened and shows C.
	  while (child.getChildCount() == 1) {
		path.add(child);
		child = child.getChild(0);
	  }
	  display.asyncExec(new ExpandPathRunnable(this, path));
	}
  }
}
