/*
 * Expands the listed tree nodes in order in the handler owner's viewer and fires an expanded event
 * for each one; TreeExpansionHandler schedules this on the display thread.
 */
package nortania;

import java.util.List;

final class ExpandPathRunnable implements Runnable {
  private List paths;
  private TreeExpansionHandler listener;

  ExpandPathRunnable(TreeExpansionHandler handler, List list) {
	listener = handler;
	paths = list;
  }

  public final void run() {
	for (TreeNode node : (List<TreeNode>)paths) {
	  listener.owner.viewer.setExpandedState(node, true);
	  listener.owner.fireExpanded(node);
	}
  }
}
