/*
 * Label provider that draws TreeNode elements by delegating to a NodeRenderer. For the text,
 * collectText lets the renderer's initEditor append to the builder that the StyledLabelProvider
 * base supplies. For the decoration, getDecoration asks createComponent for a Renderable. Each
 * call wraps the node and the owning view in a new NodeAction, so no action object is shared
 * between rows or between repaints.
 */
package nortania;

import com.miratra.app.gui.Renderable;
import com.miratra.app.gui.StyledLabelProvider;
import com.miratra.app.gui.StyledTextBuilder;

final class ElementPresenter extends StyledLabelProvider {
	private final AbstractSyncTreeView owner;
	private final NodeRenderer renderer;

	public ElementPresenter(AbstractSyncTreeView owner, NodeRenderer renderer) {
		super();
		if (owner == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else if (renderer == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		} else {
			this.owner = owner;
			this.renderer = renderer;
		}
	}

	@Override
	protected final void collectText(TreeNode node, boolean selected, StyledTextBuilder stext) {
		if (node == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else if (stext == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		} else {
			NodeAction action = new NodeAction(this.owner, node);
			this.renderer.initEditor(node, action, stext);
		}
	}

	@Override
	protected final Renderable getDecoration(Object element) {
		// The element is cast before the null check, so an element that is not a TreeNode fails
		// here with ClassCastException instead of the argument error.
		TreeNode node = (TreeNode) element;
		if (node == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			NodeRenderer renderer = this.renderer;
			TreeNode node1 = node;
			NodeRenderer rend = renderer;
			if (rend == null) {
				throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
			} else if (node1 == null) {
				throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
			} else {
				return rend.createComponent(node1, new NodeAction(this.owner, node1));
			}
		}
	}
}
