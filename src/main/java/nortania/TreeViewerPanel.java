/*
 * A tree view panel built on the synced tree base. It shows nodes through a plain label provider
 * or a supplied node renderer. When onLastUpdate is called it refreshes the viewer on the UI
 * thread. It binds MOD1+C to copy the selection as indented text. The renderer field is null
 * exactly when the plain label provider was installed, and copy uses that to decide how to get
 * each node's text.
 */
package nortania;

import com.miratra.app.gui.UiThread;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;

import com.miratra.app.gui.StyledTextBuilder;
import com.miratra.app.gui.SwtUtils;

public final class TreeViewerPanel
        extends AbstractSyncTreeView {

    final ElementPresenter renderer;

    public static TreeViewerPanel create(Composite parent, boolean scroll, Point preferredSize) {
        return new TreeViewerPanel(parent, scroll, preferredSize, null);
    }

    public static TreeViewerPanel create(Composite parent, boolean scroll, Point preferredSize, NodeRenderer nodeRenderer) {
        return new TreeViewerPanel(parent, scroll, preferredSize, nodeRenderer);
    }

    private TreeViewerPanel(Composite parent, boolean scroll, Point preferredSize, NodeRenderer nodeRenderer) {
        super(parent, scroll, false, false, preferredSize);
        viewer.setContentProvider(new TreeContentProvider());
        viewer.addTreeListener(new TreeExpansionHandler(this));
        // The renderer is kept only when one is supplied. copySelectionToClipboard relies on this
        // null check.
        if (nodeRenderer != null)
            renderer = installLabelProvider(nodeRenderer);
        else {
            renderer = null;
            viewer.setLabelProvider(new LabelProvider());
        }
        final TreeCopyAction action = new TreeCopyAction(this);
        // MOD1 is the platform's main modifier key, so the binding reacts to Ctrl+C or Command+C
        // on the tree.
        SwtUtils.bindKey(action, KeyStroke.getInstance(SWT.MOD1, 'C'), this.viewer.getTree());
    }

    @Override
    protected final TreeNodeListener createModelListener() {
        return new ViewTreeUpdater(this);
    }

    @Override
    protected final void onFirstUpdate() {

    }

    @Override
    protected final void onLastUpdate() {
        // Refreshing touches widgets, so this must run on the UI thread.
        UiThread.assertUiThread();
        viewer.refresh();
    }

    static List toSelectionList(ISelection selection) {
        // Expects a structured selection. Any other ISelection fails the cast.
        return ((IStructuredSelection) selection).toList();
    }

    public final void setContextMenu(Menu menu) {
        viewer.getTree().setMenu(menu);
    }

    static void copySelectionToClipboard(TreeViewerPanel panel) {
        final List elements = panel.getSelectionList(); // java.util.List<TreeNode>
        // An empty selection leaves the clipboard unchanged.
        if (elements.isEmpty())
            return;
        final StringBuilder builder = new StringBuilder();
        // lines are indented relative to the least nested selected element
        int minLevel = Integer.MAX_VALUE;
        // Example: selected depths 2, 3 and 2 give a minimum of 2, so the lines get 0, 1 and 0
        // tabs.
        for (Iterator i = elements.iterator(); i.hasNext();) {
            TreeNode element=(TreeNode) i.next();
            minLevel = Math.min(minLevel, element.getDepth());
        }
        if (panel.renderer == null) {
            // With no renderer, the constructor installed a plain LabelProvider, so this cast
            // matches it.
            final LabelProvider labelProvider = (LabelProvider) panel.viewer.getLabelProvider();
            for (Iterator i = elements.iterator(); i.hasNext();) {
                TreeNode element=(TreeNode) i.next();
                builder.append(Strings.repeat("\t", element.getDepth() - minLevel));
                builder.append(labelProvider.getText(element));
                builder.append('\n');
            }
        } else {
            for (Iterator i = elements.iterator(); i.hasNext();) {
                TreeNode element=(TreeNode) i.next();
                builder.append(Strings.repeat("\t", element.getDepth() - minLevel));
                final StyledTextBuilder buffer = new StyledTextBuilder();
                // Each node is rendered into a fresh buffer with the flag set to false, and only
                // its plain text is kept.
                panel.renderer.render(element, false, buffer);
                builder.append(buffer.getText());
                builder.append('\n');
            }
        }
        // Lines follow selection order, and each one ends with a newline.
        SwtUtils.copyToClipboard(builder.toString(), panel.viewer.getControl().getDisplay());
    }
}
