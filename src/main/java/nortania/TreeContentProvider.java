/*
 * Supplies a JFace tree viewer with TreeNode elements, taking children, parent and child presence
 * straight from the node. A null input yields no roots, an ElementHolder shows its wrapped node as
 * the single root, and any other input is cast to TreeNode, whose children become the roots.
 */
package nortania;

import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

final class TreeContentProvider implements ITreeContentProvider
{
	public final void dispose()
	{
	}

	public final void inputChanged(Viewer viewer, Object oldInput, Object newInput)
	{
	}

	public final Object[] getElements(Object rootNode)
	{
		Object[] elements;
		if (rootNode == null)
		{
			elements = new Object[0];
		}
		else if (rootNode instanceof ElementHolder)
		{
			// a wrapped node is shown itself as the only root element
			elements = new Object[]{((ElementHolder)rootNode).node};
		}
		else
		{
			elements = getChildren(rootNode);
		}
		return elements;
	}

	public final Object[] getChildren(Object parentNode)
	{
		List children;
		return (children = ((TreeNode)parentNode).getChildren()).toArray();
	}

	public final Object getParent(Object childNode)
	{
		return ((TreeNode)childNode).getParent();
	}

	public final boolean hasChildren(Object node)
	{
		return ((TreeNode)node).hasChildren();
	}
}
