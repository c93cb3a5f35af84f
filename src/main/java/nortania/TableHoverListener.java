package nortania;

import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.graphics.Point;
import com.miratra.app.gui.HoverListener;
import com.miratra.app.gui.StyledTextBuilder;
import com.miratra.app.gui.TooltipManager;

/**
 * Supplies tooltips for the owner's viewer. On each hover it looks up the cell under the point and
 * passes the renderer's populate output for that node to the TooltipManager. Off any cell, show
 * receives null; a cell whose element is null makes no show call at all.
 */
final class TableHoverListener implements HoverListener {
	private TooltipManager callback;
	private NodeRenderer renderer;
	private AbstractSyncTreeView owner;

	TableHoverListener(AbstractSyncTreeView owner, TooltipManager callback, NodeRenderer renderer) {
		this.owner = owner;
		this.callback = callback;
		this.renderer = renderer;
	}

	public final void onHover(Point point) {
		if (point == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			ViewerCell cell;
			if ((cell = this.owner.viewer.getCell(point)) == null) {
				this.callback.show((StyledTextBuilder) null);
			} else {
				TreeNode node;
				if ((node = (TreeNode)cell.getElement()) == null) {
					return;
				}

				StyledTextBuilder stext = new StyledTextBuilder();
				this.renderer.populate(node, stext);
				this.callback.show(stext);

			}
		}
	}
}
