/*
 * Applies model insert, remove and change events straight to the panel viewer, and drops them
 * while the panel is updating. A changed node is refreshed and, if it has on-screen bounds, its
 * row is redrawn across the whole client width.
 */
package nortania;

import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Tree;
import org.jetbrains.annotations.NotNull;

final class ViewTreeUpdater implements TreeNodeListener {
  private TreeViewerPanel owner;

  ViewTreeUpdater(TreeViewerPanel owner) {
    this.owner = owner;
  }

  public final void onInserted(@NotNull TreeNode child, int idx) {
	if (owner.isUpdating()) {
	  return;
	}
	owner.viewer.insert(child.getParent(), child, idx);
  }

  public final void onRemoved(@NotNull TreeNode parent, @NotNull TreeNode child) {
	if (owner.isUpdating()) {
	  return;
	}
	owner.viewer.remove(child);
  }

  public final void onChanged(@NotNull TreeNode node) {
	if (owner.isUpdating()) {
	  return;
	}
	owner.viewer.update(node, null);
	Rectangle bounds;
	if ((bounds = owner.getItemBounds(node)) != null) {
	  Tree tree;
	  int width = (tree = owner.viewer.getTree()).getClientArea().width;
	  tree.redraw(bounds.x, bounds.y, width, bounds.height, false);
	}
  }
}
