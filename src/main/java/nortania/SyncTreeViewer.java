/*
 * A tree view that keeps a column layout in step with changes to input, wrapping and expansion,
 * and batches model events. onFirstUpdate creates pendingChanges, SyncTreeUpdater fills it, and
 * onLastUpdate, on the UI thread, refreshes the viewer and applies the collected changes to the
 * layout.
 */
package nortania;

import com.miratra.app.gui.UiThread;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

public final class SyncTreeViewer extends AbstractSyncTreeView {
  SyncTreeViewer(Composite parent, boolean singleSelection, Point preferredSize) {
    super(parent, singleSelection, true, true, preferredSize);
  }

  protected final TreeNodeListener createModelListener() {
    return new SyncTreeUpdater(this);
  }
  final TreeColumnLayout layout = new TreeColumnLayout();
  Column selector;
  NodeRenderer rowRenderer;
  NodeChangeSet pendingChanges;

  public final void setInput(TreeNode input) {
    // Setting the same input returns early and skips the layout rebuild.
    if (getInput() == input) {
      return;
    }
    super.setInput(input);
	layout.rebuild();
  }

  public final void setWrapInput(boolean wrapInput) {
    if (isWrapInput() == wrapInput) {
      return;
    }
    super.setWrapInput(wrapInput);
	layout.rebuild();
  }

  protected final void onExpandedChanged(@NotNull TreeNode node, boolean expanded) {
    if (expanded) {
      layout.updateNode(node);
    } else {
      layout.relayoutChildren(node);
    }
  }

  public final void expandToLevel(@NotNull TreeNode node, boolean lazy) {
    super.expandToLevel(node, lazy);
    layout.updateNode(node);
  }

  protected final void onFirstUpdate() {
    pendingChanges = new NodeChangeSet();
  }

  protected final void onLastUpdate() {
    UiThread.assertUiThread();
    viewer.refresh();
    layout.applyChanges(pendingChanges);
    // Stays null until the next onFirstUpdate creates a new set.
    pendingChanges = null;
  }
}
