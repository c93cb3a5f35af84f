/*
 * Wraps a JFace TreeViewer over a TreeNode model and keeps its own copy of the selection in step
 * with the viewer. The constructor builds the viewer and hooks helper handlers for selection,
 * expansion, disposal, double click and a key binding. SelectionChangeHandler is the one that
 * writes the selection field that the query methods read. setInput attaches two TreeNode listeners
 * to the model, and ModelChangeListener2 answers model events through refreshIfIdle, which holds
 * back while a beginUpdate/endUpdate batch is open. The wrapInput flag decides whether the root
 * node is itself a tree item, by putting an ElementHolder around it as viewer input, and the
 * visibility and selection rules depend on it.
 */
package nortania;

import com.miratra.app.gui.UiThread;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;

import com.miratra.app.gui.LayoutUtils;
import com.miratra.app.gui.SwtUtils;
import com.miratra.app.gui.TooltipManager;

public abstract class AbstractSyncTreeView {

    /**
     * Read once when the class loads; when true, every tree built by this class gets
     * SWT.FULL_SELECTION in its style.
     */
    private static final boolean forceFullSelection = Constants.getBoolean("tree.forceFullSelection", true);

    /**
     * Comes from the subclass through createModelListener, while modelListener is always a
     * ModelChangeListener2; setInput adds both to the model and detachListeners removes both, so
     * they travel as a pair.
     */
    private final TreeNodeListener treeListener;
    private final TreeNodeListener modelListener;
    private final List selectionListeners;
    private final List focusListeners;
    private final List collapseListeners;
    private final List refreshListeners;

    protected final TreeViewer viewer;
    /**
     * Package-private cache of the viewer's selection as TreeNode objects. SelectionChangeHandler
     * replaces it as a whole, and the getters, DoubleClickHandler and addToSelection read it.
     * Writing it from anywhere else would let it drift from what the viewer shows.
     */
    List selection;
    /**
     * Nesting depth of beginUpdate calls; 0 means no batch is open.
     */
    private int updateDepth;
    /**
     * When true, the viewer input is an ElementHolder around the model root, so the root itself
     * appears as a tree item. When false, the root's children are the top-level items.
     */
    private boolean wrapInput;
    protected boolean dirty;
    /**
     * Checked by SelectionChangeHandler: when true, rows entering or leaving the selection get a
     * label update.
     */
    private boolean expansionEventsEnabled;

    /**
     * The selection must be a StructuredSelection whose elements are all TreeNode objects;
     * anything else ends in a ClassCastException. Returns a new list in selection order.
     */
    protected static List toSyncNodeList(final ISelection selection) {
        if(selection == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        final StructuredSelection sel = (StructuredSelection)selection;
        final List sL = new ArrayList<>(sel.size());
        for(Iterator iI = sel.iterator(); iI.hasNext();) {
            final TreeNode f = (TreeNode)iI.next();
            sL.add(f);
        }
        return sL;
    }

    /**
     * Called by beginUpdate only when the outermost batch opens, as the depth goes from 0 to 1.
     */
    protected abstract void onFirstUpdate();

    /**
     * Called by endUpdate only when the outermost batch closes, just before refreshIfIdle.
     */
    protected abstract void onLastUpdate();

    /**
     * Invoked from the constructor before any subclass field initializers run, so an
     * implementation cannot rely on the subclass's own fields.
     */
    protected abstract TreeNodeListener createModelListener();

    AbstractSyncTreeView(Composite parent, boolean singleSelection, boolean hasHScroll, boolean hasVScroll,  Point preferredSize) {
        if(parent == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.treeListener = createModelListener();
        this.selectionListeners = new ArrayList<>(3);
        this.focusListeners = new ArrayList<>(3);
        this.collapseListeners = new ArrayList<>(3);
        new ArrayList<>(3);
        this.refreshListeners = new ArrayList<>(3);
        new ArrayList<>(3);
        this.selection = new ArrayList<>();
        this.wrapInput = true;
        int viewerStyle = singleSelection ? SWT.SINGLE : SWT.MULTI;
        if(forceFullSelection) {
            viewerStyle |= SWT.FULL_SELECTION;
        }
        // This compares by reference against Boolean.FALSE, which autoboxed false also yields. A
        // border is added when the parent has no such data (null) or holds any other value, and is
        // left off only for Boolean.FALSE.
        if(parent.getData("miratra.border") != Boolean.FALSE) {
            viewerStyle |= SWT.BORDER;
        }
        this.viewer = new TreeViewer(parent, viewerStyle);
        if(preferredSize != null) {
            LayoutUtils.setPreferredSize(this.viewer.getControl(), preferredSize);
        }
        // Hash lookup maps elements to items through equals and hashCode, so those must stay
        // stable for TreeNode objects while they are shown.
        this.viewer.setUseHashlookup(true);
        // Keeps the selection field in step with the viewer.
        this.viewer.addSelectionChangedListener(new SelectionChangeHandler(this));
        final Tree tree = this.viewer.getTree();
        this.viewer.addTreeListener(new TreeExpansionHandler2(this, tree));
        // On disposal the model listeners are removed, so a model that outlives the tree stops
        // notifying it.
        tree.addDisposeListener(new DisposeHandler2(this));
        // ParentSelectionAction handles this binding by selecting the input's descendants in a
        // multi-selection tree.
        SwtUtils.bindKey(new ParentSelectionAction(this, tree), KeyStroke.getInstance(SWT.MOD1, 65), tree);
        // On macOS no double-click expand toggling is installed.
        if(!Platform2.isMacOs()) {
            this.viewer.addDoubleClickListener(new DoubleClickHandler(this));
        }
        this.modelListener = new ModelChangeListener2(this);
    }

    /**
     * Opens a batch, and calls may nest. Example: begin, begin, end, end runs onFirstUpdate once
     * on the first call and onLastUpdate once on the last. It must run on the UI thread and be
     * paired with endUpdate.
     */
    public final void beginUpdate() {
        UiThread.assertUiThread();
        // Guards the int counter against overflow before incrementing.
        Assert2.assertTrue(this.updateDepth < Integer.MAX_VALUE);
        ++this.updateDepth;
        if(this.updateDepth != 1) {
            return;
        }
        this.onFirstUpdate();
    }

    /**
     * Closing the outermost batch runs onLastUpdate and then refreshIfIdle, which now passes its
     * depth check.
     */
    public final void endUpdate() {
        UiThread.assertUiThread();
        // Catches an unpaired endUpdate before the counter can go negative.
        Assert2.assertTrue(this.updateDepth > 0);
        --this.updateDepth;
        if(this.updateDepth != 0) {
            return;
        }
        this.onLastUpdate();
        this.refreshIfIdle();
    }

    public final boolean isUpdating() {
        if(this.updateDepth > 0) {
            return true;
        }
        return false;
    }

    /**
     * Wraps the renderer in an ElementPresenter as label provider, then attaches a TooltipManager
     * whose hover listener gets the same renderer. The provider is returned to the caller.
     */
    protected final ElementPresenter installLabelProvider(final NodeRenderer presenter) {
        if(presenter == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        final ElementPresenter labelProvider = new ElementPresenter(this, presenter);
        this.viewer.setLabelProvider(labelProvider);
        final TooltipManager tooltip = new TooltipManager(this.viewer.getTree());
        tooltip.setDelay(10000);
        tooltip.setListener(new TableHoverListener(this, tooltip, presenter));
        return labelProvider;
    }

    public final void addFocusListener(final FocusListener focusListener) {
        if(focusListener == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        final Tree tree = this.viewer.getTree();
        tree.addFocusListener(focusListener);
    }

    /**
     * Each consumer gets its own SelectionForwarder2, which is kept in selectionListeners and
     * registered on the viewer. Adding the same consumer twice registers two forwarders.
     */
    public final void addSelectionListener(final CollectionConsumer consumer) {
        if(consumer == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        final SelectionForwarder2 sl = new SelectionForwarder2(consumer);
        this.selectionListeners.add(sl);
        this.viewer.addSelectionChangedListener(sl);
    }

    /**
     * Each call adds another listener that gives the tree focus on a context-menu request.
     */
    public final void installMenuDetectHandler() {
        this.viewer.getTree().addMenuDetectListener(new MenuDetectHandler(this));
    }

    public final TreeViewer getViewer() {
        final TreeViewer viewer = this.viewer;
        if(viewer == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return viewer;
    }

    public final Control getControl() {
        final Control control = this.viewer.getControl();
        if(control == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return control;
    }

    public final Control getTreeControl() {
        final Control treeControl = this.viewer.getControl();
        if(treeControl == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return treeControl;
    }

    /**
     * detachListeners reads the old input through getInput, so it must run before viewer.setInput
     * replaces it; otherwise the old model would keep both listeners. A null model clears the
     * viewer, wrapped as an ElementHolder around null when wrapInput is set.
     */
    public void setInput(final TreeNode model) {
        this.detachListeners();
        if(model != null) {
            model.addListener(this.treeListener);
            model.addListener(this.modelListener);
        }
        final TreeViewer viewer = this.viewer;
        final TreeNode treeNode = model;
        Object input;
        if(this.wrapInput) {
            input = new ElementHolder(treeNode);
        } else {
            input = treeNode;
        }
        viewer.setInput(input);
        this.refreshIfIdle();
    }

    /**
     * Switching re-seats the current input in the other form and leaves the model listeners alone.
     * Going from wrapped to unwrapped takes the node out of its ElementHolder, the reverse wraps
     * it, and null stays null. The flag is stored last because the branch tests its old value.
     */
    public void setWrapInput(final boolean wrap) {
        if(this.wrapInput == wrap) {
            return;
        }
        if(this.wrapInput) {
            final ElementHolder root = (ElementHolder)this.viewer.getInput();
            final TreeNode input = (root == null) ? null : root.node;
            this.viewer.setInput(input);
        } else {
            final TreeNode input = (TreeNode)this.viewer.getInput();
            this.viewer.setInput((input != null) ? new ElementHolder(input) : null);
        }
        this.wrapInput = wrap;
    }

    public final boolean isWrapInput() {
        return this.wrapInput;
    }

    /**
     * Returns the model root whichever form the input has, and null when no input is set.
     */
    public final TreeNode getInput() {
        final Object root = this.viewer.getInput();
        if(root instanceof ElementHolder) {
            return ((ElementHolder)root).node;
        }
        return (TreeNode)root;
    }

    /**
     * With wrapInput the root is an item and gets selected. Without it the root has no item, so
     * its first child is selected, or nothing when it has no children.
     */
    public final void selectInput() {
        final Object rawInput = this.viewer.getInput();
        if(rawInput == null) {
            return;
        }
        TreeNode input;
        if(rawInput instanceof ElementHolder) {
            input = ((ElementHolder)rawInput).node;
        } else {
            input = (TreeNode)rawInput;
        }
        if(this.wrapInput) {
            this.viewer.setSelection(new StructuredSelection(input));
        } else if(input.hasChildren()) {
            final TreeNode node = input.getChild(0);
            this.viewer.setSelection(new StructuredSelection(node));
        }
    }

    public final void focus() {
        this.viewer.getTree().setFocus();
    }

    public final void markDirty(final boolean b) {
        this.dirty = b;
    }

    public final boolean isEnabled() {
        return this.viewer.getTree().getEnabled();
    }

    public final void setEnabled(final boolean enabled) {
        this.viewer.getTree().setEnabled(enabled);
        for(final Object listener : this.collapseListeners) {
        }
    }

    /**
     * Returns null when zero or several nodes are selected.
     */
    public final TreeNode getSingleSelection() {
        if(this.selection.size() == 1) {
            return (TreeNode)this.selection.iterator().next();
        }
        return null;
    }

    /**
     * Returns a copy, so callers can change it without touching the cache.
     */
    public final List getSelectionList() {
        return new ArrayList<>(this.selection);
    }

    public final boolean isSelected(final TreeNode model) {
        if(model == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        return this.selection.contains(model);
    }

    /**
     * Pairs each selected node with its ancestors as a NodePath, then sorts the paths in tree
     * order with NodeOrderComparator. The list holds NodePath objects, not nodes.
     */
    public final List getSortedSelection() {
        final List paths = new ArrayList<>(this.selection.size());
        for(Iterator iI = this.selection.iterator(); iI.hasNext();) {
            final TreeNode f = (TreeNode)iI.next();
            final NodePath path = new NodePath(f.getAncestors(), f);
            paths.add(path);
        }
        Collections.sort(paths, new NodeOrderComparator(this));
        return paths;
    }

    public final int getSelectionCount() {
        return this.selection.size();
    }

    /**
     * A null or hidden node clears the selection instead of selecting a row the tree doesn't show.
     */
    public final void setSingleSelection(final TreeNode model) {
        this.viewer.setSelection((ISelection)((model != null && this.isVisibleItem(model)) ? new StructuredSelection(model) : new StructuredSelection()));
    }

    /**
     * Hidden nodes are dropped first, and the collection is copied before removeAll so the
     * caller's collection stays unchanged. Example: with models {A, B} and B under a collapsed
     * parent, only A is selected. If models is null or empty, or every node in it is hidden, the
     * selection is cleared.
     */
    public final void setSelection(Collection models) {
        if(models != null) {
            final Set invisibleNodes = new HashSet<>();
            for(Iterator iI = models.iterator(); iI.hasNext();) {
                final TreeNode n = (TreeNode)iI.next();
                if(!this.isVisibleItem(n)) {
                    invisibleNodes.add(n);
                }
            }
            if(invisibleNodes.size() > 0) {
                models = new ArrayList(models);
                models.removeAll(invisibleNodes);
            }
        }
        if(models == null || models.isEmpty()) {
            this.viewer.setSelection((ISelection)new StructuredSelection());
        } else {
            this.viewer.setSelection((ISelection)new StructuredSelection(models.toArray()));
        }
    }

    /**
     * Builds the new selection from the cached list plus node; a hidden node is ignored.
     */
    public final void addToSelection(final TreeNode node) {
        if(node == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if(!this.isVisibleItem(node)) {
            return;
        }
        final List newSel = new ArrayList<>(this.selection.size() + 1);
        newSel.addAll(this.selection);
        newSel.add(node);
        this.viewer.setSelection((ISelection)new StructuredSelection(newSel.toArray()));
    }

    public final boolean isExpanded(final TreeNode node) {
        if(node == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        return this.viewer.getExpandedState(node);
    }

    /**
     * Asks the viewer to change the state, then checks whether it took effect. If it did,
     * onExpandedChanged runs at once. If not, a DeferredExpandTask retries on the display's event
     * queue and calls onExpandedChanged then.
     */
    public final void setExpanded(final TreeNode node, final boolean expand) {
        if(node == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if(expand) {
            this.viewer.expandToLevel(node, 1);
        } else {
            this.viewer.setExpandedState(node, false);
        }
        if(expand == this.viewer.getExpandedState(node)) {
            this.onExpandedChanged(node, expand);
        } else {
            this.viewer.getTree().getDisplay().asyncExec(new DeferredExpandTask(this, expand, node));
        }
    }

    /**
     * Hook for subclasses, reached after an expansion change made through setExpanded; this base
     * version only checks its argument.
     */
    protected void onExpandedChanged(final TreeNode node, final boolean expand) {
        if(node == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
    }

    public void expandToLevel(final TreeNode node, final boolean recurse) {
        if(node == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // -1 is JFace's ALL_LEVELS and expands the whole subtree, while 1 only shows the node's
        // children.
        final int level = recurse ? -1 : 1;
        this.viewer.expandToLevel(node, level);
    }

    public final void expandNode(final TreeNode node) {
        this.setExpanded(node, true);
    }

    /**
     * testFindItem returns the Tree when node is the viewer input and a TreeItem when an item
     * exists. It returns null when no item has been created for node, and then this method returns
     * null too.
     */
    public final Rectangle getItemBounds(final TreeNode node) {
        if(node == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        final Widget realE = this.viewer.testFindItem(node);
        if(realE == null) {
            return null;
        }
        if(realE instanceof Tree) {
            return ((Tree)realE).getBounds();
        }
        return ((TreeItem)realE).getBounds();
    }

    /**
     * Called by DoubleClickHandler right after it expands a row.
     */
    protected final void fireExpanded(final TreeNode row) {
        if(row == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        for(final Object listener : this.focusListeners) {
        }
    }

    protected final void fireCollapsed(final TreeNode row) {
        if(row == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        for(final Object listener : this.focusListeners) {
        }
    }

    /**
     * TreeExpansionHandler2 reads this to decide whether to queue label updates after expand and
     * collapse; here it returns false.
     */
    final boolean isExpansionTracked() {
        return false;
    }

    final boolean isExpansionEventsEnabled() {
        return this.expansionEventsEnabled;
    }

    final void setExpansionEventsEnabled(final boolean b) {
        this.expansionEventsEnabled = b;
    }

    /**
     * Returns early while any batch is open.
     */
    protected final void refreshIfIdle() {
        if(this.isUpdating()) {
            return;
        }
        for(final Object listener : this.refreshListeners) {
        }
    }

    /**
     * Decides whether a row has a shown item. A root, which has no parent, is visible only when
     * wrapped. Any other row is visible when its parent is expanded, except that when unwrapped
     * the root's own children are the top-level items and always count. Example: unwrapped, root
     * R, child C, grandchild G: C is visible, and G only when C is expanded.
     */
    private boolean isVisibleItem(final TreeNode row) {
        if(row == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        final TreeNode parent = row.getParent();
        if(parent == null) {
            return this.wrapInput;
        }
        if(this.wrapInput || parent.getParent() != null) {
            return this.viewer.getExpandedState(parent);
        }
        return true;
    }

    /**
     * Removes both listeners from whatever model is the current input; does nothing without input.
     * DisposeHandler2 also calls it.
     */
    final void detachListeners() {
        final TreeNode input = this.getInput();
        if(input != null) {
            input.removeListener(this.treeListener);
            input.removeListener(this.modelListener);
        }
    }



}
