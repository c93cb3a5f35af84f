package nortania;

import java.util.List;

import org.eclipse.swt.dnd.Transfer;

import com.miratra.app.gui.StyledTextBuilder;

/**
 * One column of a custom-drawn tree: how a node's cell is painted and copied, and the key and
 * drag data of its nodes.
 */
public interface Column extends NodeRenderer
{
	/**
	 * Writes the cell's text into builder for copying.
	 */
	void renderCell(TreeNode node, NodeAction action, StyledTextBuilder builder);

	boolean isEditable(TreeNode node);

	/**
	 * A flexible column takes the width left over by the others.
	 */
	boolean isFlexible();

	/**
	 * A wrapped node is painted across the whole row.
	 */
	boolean isWrapped(TreeNode node);

	Object getKey(TreeNode node);

	Transfer getTransfer();

	Object toData(List nodes);
}
