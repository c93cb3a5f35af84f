/*
 * Applies tree model events to the owner viewer. While the owner is updating, the affected node is
 * only recorded in one of the sets in pendingChanges, which onLastUpdate later hands to the
 * layout; otherwise the viewer and the column layout change at once.
 */
package nortania;

import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Tree;
import org.jetbrains.annotations.NotNull;

final class SyncTreeUpdater implements TreeNodeListener {
  private SyncTreeViewer owner;

  SyncTreeUpdater(SyncTreeViewer owner) {
    this.owner = owner;
  }

  public final void onInserted(@NotNull TreeNode child, int index) {
	if (owner.isUpdating()) {
	  owner.pendingChanges.expandedNodes.add(child);
	} else {
	  owner.viewer.insert(child.getParent(), child, index);
	  owner.layout.relayoutNode(child);
	}
  }

  public final void onRemoved(@NotNull TreeNode parent, @NotNull TreeNode child) {
	if (owner.isUpdating()) {
	  owner.pendingChanges.selectedNodes.add(child);
	} else {
	  owner.viewer.remove(child);
	  owner.layout.addNode(child);
	}
  }

  public final void onChanged(@NotNull TreeNode node) {
	if (owner.isUpdating()) {
	  owner.pendingChanges.visibleNodes.add(node);
	} else {
	  owner.viewer.update(node, null);
	  Rectangle bounds;
	  // Only a node that has bounds on screen is redrawn, and across the full client width so
	  // every column repaints.
	  if ((bounds = owner.getItemBounds(node)) != null) {
		Tree tree;
		int width = (tree = owner.viewer.getTree()).getClientArea().width;
		tree.redraw(bounds.x, bounds.y, width, bounds.height, false);
	  }
	  owner.layout.removeNode(node);
	}
  }
}
