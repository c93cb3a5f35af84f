/*
 * Renders a TreeNode in three forms: a decoration component, the label's styled text together with
 * an action, and tooltip text.
 */
package nortania;

import com.miratra.app.gui.Renderable;
import com.miratra.app.gui.StyledTextBuilder;

public interface NodeRenderer {
	Renderable createComponent(TreeNode node, NodeAction action);

	void initEditor(TreeNode node, NodeAction action, StyledTextBuilder stext);

	void populate(TreeNode node, StyledTextBuilder stext);
}
